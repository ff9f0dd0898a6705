// Stand-in for Paper's API, not Paper: any section, in YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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

    private final Map<String, Object> map = new LinkedHashMap<>();

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        Object values;
        try {
            Object yaml = new Yaml().load(Files.readString(file.toPath()));
            values = read(yaml == null ? Map.of() : yaml);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (!(values instanceof FileConfiguration loaded)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        map.putAll(loaded.map);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(write(this)));
    }

    private static Object read(Object value) {
        if (!(value instanceof Map<?, ?> values)) return value;
        if (values.containsKey("==")) {
            return new Location(Bukkit.getWorld("" + values.get("world")), number(values, "x"), number(values, "y"),
                    number(values, "z"), (float) number(values, "yaw"), (float) number(values, "pitch"));
        }
        FileConfiguration section = new YamlConfiguration();
        values.forEach((key, child) -> section.map.put("" + key, read(child)));
        return section;
    }

    private static double number(Map<?, ?> values, String key) {
        return ((Number) values.get(key)).doubleValue();
    }

    private static Object write(Object value) {
        if (value instanceof Location l) {
            return new TreeMap<>(Map.of("==", "org.bukkit.Location", "world", l.getWorld().getName(),
                    "x", l.x(), "y", l.y(), "z", l.z(), "yaw", (double) l.yaw(), "pitch", (double) l.pitch()));
        }
        if (!(value instanceof FileConfiguration section)) return value;
        Map<String, Object> values = new LinkedHashMap<>();
        section.map.forEach((key, child) -> values.put(key, write(child)));
        return values;
    }

    private Object get(String path) {
        String[] split = path.split("\\.", 2);
        Object value = map.get(split[0]);
        return split.length == 1 ? value : value instanceof FileConfiguration child ? child.get(split[1]) : null;
    }

    public void set(String path, Object value) {
        String[] split = path.split("\\.", 2);
        if (split.length == 2) {
            FileConfiguration child = map.get(split[0]) instanceof FileConfiguration found ? found : new YamlConfiguration();
            map.put(split[0], child);
            child.set(split[1], value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    // its only caller copies defaults in
    public void addDefault(String path, Object value) {
        if (!contains(path)) set(path, value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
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

    public Location getLocation(String path) {
        return get(path) instanceof Location location ? location : null;
    }
}
