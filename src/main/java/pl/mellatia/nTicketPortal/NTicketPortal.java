/*
 * Bootstraps the portal plugin: on enable it stores a static instance and key, starts bStats
 * metrics, loads the config through ConfigManager, registers the world-change listener and the
 * ticket command, and schedules OpenTask on the global region scheduler. The static open map holds
 * a flag per configured world; loadStates fills it at startup and on reload, OpenTask is handed
 * the same map instance, and TicketCommand writes to it when toggling. ConfigManager.start must
 * run before getConfig, and loadStates before the listener and task are created.
 */
package pl.mellatia.nTicketPortal;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import org.bstats.bukkit.Metrics;
import pl.mellatia.nTicketPortal.command.TicketCommand;
import pl.mellatia.nTicketPortal.config.ConfigManager;
import pl.mellatia.nTicketPortal.listener.onChangeWorld;
import pl.mellatia.nTicketPortal.task.OpenTask;

public final class NTicketPortal extends JavaPlugin {

    @Getter
    private static NTicketPortal instance;

    /**
     * Keyed by world name; a world has no entry if it is not under teleports or its entry there is
     * not a section.
     */
    @Getter
    private static final Map<String, Boolean> open = new HashMap<>();

    @Getter
    private NamespacedKey key;

    private ScheduledTask openTask;

    @Override
    public void onEnable() {
        instance = this;
        key = new NamespacedKey(this, "nticketportal");

        int pluginId = 30613;
        new Metrics(this, pluginId);

        ConfigManager.start();
        FileConfiguration config = ConfigManager.getConfig();

        loadStates(config);

        Bukkit.getPluginManager().registerEvents(new onChangeWorld(config, key), this);

        // getCommand returns null when the command is not declared in plugin.yml, so registration
        // is skipped instead of throwing.
        if (getCommand("nticketportal") != null) {
            TicketCommand command = new TicketCommand(config, key);
            getCommand("nticketportal").setExecutor(command);
            getCommand("nticketportal").setTabCompleter(command);
        }

        OpenTask stateTask = new OpenTask(NTicketPortal.open, config);
        // First run after 1 tick, then every 1200 ticks (one minute at the normal 20 ticks per
        // second); the handle is kept so onDisable can cancel it.
        openTask = Bukkit.getGlobalRegionScheduler()
                .runAtFixedRate(this, task -> stateTask.run(), 1L, 1200L);
    }

    public void reload() {
        ConfigManager.reload();
        loadStates(ConfigManager.getConfig());
    }

    @Override
    public void onDisable() {
        if (openTask != null) {
            openTask.cancel();
            openTask = null;
        }
        open.clear();
    }

    private void loadStates(FileConfiguration config) {
        // Cleared first so worlds removed from the config on reload do not keep a stale flag.
        NTicketPortal.open.clear();

        ConfigurationSection teleports = config.getConfigurationSection("teleports");
        if (teleports == null) {
            return;
        }

        // One timestamp serves every world, so all are judged against the same day and hour.
        ZonedDateTime now = OpenTask.zonedNow(config);
        for (String worldName : teleports.getKeys(false)) {
            ConfigurationSection section = teleports.getConfigurationSection(worldName);
            if (section == null) {
                continue;
            }
            boolean isOpen = OpenTask.worldState(section, now.getDayOfWeek(), now.getHour());
            NTicketPortal.open.put(worldName, isOpen);
        }
    }
}
