// Stand-in for Paper's API, not Paper: no header is written.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    public YamlConfigurationOptions header(String value) {
        return this;
    }

    /**
     * Ignored; addDefault here already stores values.
     */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
