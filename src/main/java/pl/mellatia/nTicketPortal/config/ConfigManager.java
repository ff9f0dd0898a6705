/*
 * Holds the plugin's single shared configuration: start() copies the bundled config.yml into the
 * data folder when it is absent, creates one YamlConfiguration and loads it, and reload() and
 * save() then read and write that same file. start() has to run before the other two, because
 * config and file stay null until it does. Read and write failures are logged as SEVERE and never
 * thrown, so callers go on with whatever the object holds.
 */
package pl.mellatia.nTicketPortal.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import lombok.Getter;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import pl.mellatia.nTicketPortal.NTicketPortal;

public final class ConfigManager {

    @Getter
    private static FileConfiguration config;

    private static File file;

    private ConfigManager() {}

    public static void start() {
        NTicketPortal plugin = NTicketPortal.getInstance();
        file = new File(plugin.getDataFolder(), "config.yml");
        if (!file.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = new YamlConfiguration();
        reload();
    }

    // loads into the same object: the command, the listener and the task keep it
    public static void reload() {
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            NTicketPortal.getInstance().getLogger().log(Level.SEVERE, "Nie można wczytać config.yml", e);
        }
    }

    public static void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            NTicketPortal.getInstance().getLogger().log(Level.SEVERE, "Nie można zapisać config.yml", e);
        }
    }
}
