// Stand-in for Paper's API, not Paper: sections are views on YAML's maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration implements ConfigurationSection {

    private Map<String, Object> map = new LinkedHashMap<>();

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        Map<String, Object> loaded;
        try {
            loaded = new Yaml().load(Files.readString(file.toPath()));
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        map.clear();
        if (loaded != null) map.putAll(loaded);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }

    @SuppressWarnings("unchecked")
    private static FileConfiguration section(Object map) {
        FileConfiguration section = new YamlConfiguration();
        section.map = (Map<String, Object>) map;
        return section;
    }

    private Object get(String path) {
        String[] split = path.split("\\.", 2);
        Object value = map.get(split[0]);
        return split.length == 1 ? value : value instanceof Map ? section(value).get(split[1]) : null;
    }

    public void set(String path, Object value) {
        String[] split = path.split("\\.", 2);
        if (split.length == 2) {
            if (!(map.get(split[0]) instanceof Map)) map.put(split[0], new LinkedHashMap<>());
            section(map.get(split[0])).set(split[1], value);
        } else if (value instanceof Location l) {
            // Stores a Location as a sorted map of world, x, y and z only; Bukkit also serializes
            // yaw and pitch.
            map.put(path, new TreeMap<>(Map.of("==", "org.bukkit.Location", "world", l.getWorld().getName(), "x", l.x(), "y", l.y(), "z", l.z())));
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    public Location getLocation(String path) {
        if (!(get(path) instanceof Map<?, ?> l && l.containsKey("=="))) return null;
        return new Location(Bukkit.getWorld("" + l.get("world")), number(l, "x"), number(l, "y"), number(l, "z"));
    }

    private static double number(Map<?, ?> location, String key) {
        return ((Number) location.get(key)).doubleValue();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> child && !child.containsKey("==") ? section(child) : null;
    }

    /**
     * Returns this level's keys only, ignoring deep, unlike Bukkit, which then lists nested paths
     * too.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    /**
     * Writes the value itself when the path is absent, so save() outputs it; Bukkit keeps it in a
     * separate defaults section instead.
     */
    public void addDefault(String path, Object value) {
        if (!contains(path)) set(path, value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
