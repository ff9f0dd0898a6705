/*
 * Tracks whether each configured world is open and runs console commands when that changes. run
 * evaluates every world under teleports at the current hour in the configured zone and stores the
 * result in the state map. Only on a change does it dispatch the commands listed under
 * time.actions.open or time.actions.close. worldState and zonedNow are static so the teleport
 * listener applies the same rules.
 */
package pl.mellatia.nTicketPortal.task;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class OpenTask implements Runnable {

    private final Map<String, Boolean> stateMap;
    private final FileConfiguration config;

    public OpenTask(Map<String, Boolean> stateMap, FileConfiguration config) {
        this.stateMap = stateMap;
        this.config = config;
    }

    @Override
    public void run() {
        ConfigurationSection teleports = config.getConfigurationSection("teleports");
        if (teleports == null) return;

        ZonedDateTime date = zonedNow(config);

        for (String worldName : teleports.getKeys(false)) {
            ConfigurationSection worldSection = teleports.getConfigurationSection(worldName);
            if (worldSection == null) continue;

            boolean newState = worldState(worldSection, date.getDayOfWeek(), date.getHour());
            // A world not yet in the map counts as closed, so a world that is open on the first
            // run fires its open actions.
            boolean oldState = stateMap.getOrDefault(worldName, false);
            stateMap.put(worldName, newState);

            if (oldState == newState) continue;

            String actionKey = newState ? "time.actions.open" : "time.actions.close";
            List<String> commands = worldSection.getStringList(actionKey);
            executeCommands(commands, worldName, newState);
        }
    }

    public static boolean worldState(ConfigurationSection worldSection, DayOfWeek dayOfWeek, int hour) {
        // disabled = closed
        boolean enabled = worldSection.getBoolean("enabled", true);
        if (!enabled) return false;

        // time disabled = always open
        boolean timeEnabled = worldSection.getBoolean("time.enabled", false)
                || worldSection.getBoolean("ticket.time.enabled", false);
        if (!timeEnabled) return true;

        // day key is the upper-case enum name, e.g. "SUNDAY"
        ConfigurationSection daySection = worldSection.getConfigurationSection("time.days." + dayOfWeek.name());
        if (daySection == null) {
            daySection = worldSection.getConfigurationSection("ticket.time.days." + dayOfWeek.name());
        }
        // No entry for today means closed all day.
        if (daySection == null) return false;

        int openHour = daySection.getInt("open", 0);
        int closeHour = daySection.getInt("close", 0);

        // Equal hours mean closed, including when both are missing and default to 0. With open 8
        // and close 20, hours 8 through 19 are open and hour 20 is not.
        if (openHour == closeHour) return false;
        if (openHour < closeHour) return hour >= openHour && hour < closeHour;

        // range past midnight, e.g. 22 -> 10 (or 20 -> 8)
        return hour >= openHour || hour < closeHour;
    }

    public static ZonedDateTime zonedNow(FileConfiguration config) {
        String timezone = config.getString("settings.time", "Europe/Warsaw");
        try {
            // An unknown or malformed zone id in settings.time throws DateTimeException and falls
            // back to Europe/Warsaw.
            return ZonedDateTime.now(ZoneId.of(timezone));
        } catch (DateTimeException e) {
            return ZonedDateTime.now(ZoneId.of("Europe/Warsaw"));
        }
    }

    private void executeCommands(List<String> commands, String worldName, boolean opened) {
        // A null list is treated as empty, null or blank entries are skipped, and each command
        // runs as the console sender.
        for (String command : commands == null ? Collections.<String>emptyList() : commands) {
            if (command == null || command.isBlank()) continue;
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }
    }
}
