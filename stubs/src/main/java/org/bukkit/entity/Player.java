// Stand-in for Paper's API, not Paper.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    Location getLocation();

    PlayerInventory getInventory();
}
