// Stand-in for Paper's API, not Paper.
package org.bukkit;

/**
 * No yaw or pitch, unlike Paper's Location.
 */
public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }
}
