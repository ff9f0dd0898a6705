// Stand-in for Paper's API, not Paper.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
