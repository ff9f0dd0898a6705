// Stand-in for Paper's API, not Paper.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {

    /**
     * Unlike Bukkit, key characters are not validated here.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public String toString() {
        return namespace + ":" + key;
    }
}
