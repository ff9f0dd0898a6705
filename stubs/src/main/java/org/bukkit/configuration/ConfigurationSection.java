// Stand-in for Paper's API, not Paper.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;

/**
 * Declares only a small part of Bukkit's ConfigurationSection members.
 */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean isSet(String path);

    void set(String path, Object value);

    void addDefault(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    Location getLocation(String path);
}
