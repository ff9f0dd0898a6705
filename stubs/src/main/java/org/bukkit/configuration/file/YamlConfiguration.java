// Stand-in for Paper's API, not Paper.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Unlike Bukkit, which logs load failures, errors are dropped silently.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            // left empty
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions();
    }
}
