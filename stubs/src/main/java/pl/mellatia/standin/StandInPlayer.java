// Stand-in for a Paper player, not Paper: slot 0 is the main hand.
package pl.mellatia.standin;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer implements Player, PlayerInventory {

    public final ItemStack[] slots = new ItemStack[36];
    private final String name;
    private Location location;
    private boolean op;

    public StandInPlayer(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Every permission follows op status, unlike Bukkit's defaults.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(Component message) {
        System.out.println("[" + name + "] " + MiniMessage.miniMessage().serialize(message));
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return this;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Takes the first empty slot without stacking and never returns leftovers, unlike Bukkit.
        for (ItemStack item : items) slots[Arrays.asList(slots).indexOf(null)] = item;
        return new HashMap<>();
    }

    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item == null || item.getType().isAir() ? null : item;
    }
}
