// Stand-in for Paper's API, not Paper.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    PAPER;

    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        try {
            return valueOf(filtered);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isAir() {
        return this == AIR;
    }
}
