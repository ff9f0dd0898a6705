// Stand-in for Paper's API, not Paper.
package org.bukkit;

import java.util.Locale;

/**
 * Only AIR and PAPER exist here, unlike Bukkit's full list.
 */
public enum Material {
    AIR,
    PAPER;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isAir() {
        return this == AIR;
    }
}
