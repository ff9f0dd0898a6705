// Stand-in for Paper's API, not Paper.
package org.bukkit.event;

public interface Listener {
}
