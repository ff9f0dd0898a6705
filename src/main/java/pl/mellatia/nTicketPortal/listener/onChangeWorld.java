/*
 * Gates moves between worlds using per-world settings under teleports.<world>. A teleport event
 * goes through portalRequest, which checks in turn that the world is enabled, open at the current
 * hour, and that the player holds a ticket for it, and then may redirect the destination. Any
 * failed check sends a configured message and cancels the event. Opening hours use OpenTask's
 * static helpers, and the result is written into the map from NTicketPortal.getOpen(). A passed
 * ticket check consumes one item from the main hand before the redirect settings are read.
 */
package pl.mellatia.nTicketPortal.listener;

import java.time.ZonedDateTime;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import pl.mellatia.nTicketPortal.NTicketPortal;
import pl.mellatia.nTicketPortal.task.OpenTask;
import pl.mellatia.nTicketPortal.util.ColorFixer;

public class onChangeWorld implements Listener {

    private final FileConfiguration config;
    /**
     * Key whose string value in an item's persistent data names the world that ticket opens.
     */
    private final NamespacedKey key;

    public onChangeWorld(FileConfiguration config, NamespacedKey key) {
        this.config = config;
        this.key = key;
    }

    @EventHandler
    public void onChange(PlayerTeleportEvent e) {

        // Spectator teleports skip every check. Any other cause is gated, and a false result
        // cancels the move.
        switch (e.getCause()) {
            case SPECTATE -> {
                return;
            }
            default -> {
                if (!portalRequest(e)) e.setCancelled(true);
            }
        }
    }

    private boolean portalRequest(PlayerTeleportEvent e) {
        Player player = e.getPlayer();
        Location location = e.getTo();

        // A missing destination or destination world, or a move inside the same world, is not a
        // world change and passes untouched. So does a world with no section under teleports.
        if (location == null) return true;

        World world = location.getWorld();
        if (world == null) return true;
        if (world.equals(e.getFrom().getWorld())) return true;
        String worldName = world.getName();

        ConfigurationSection worldSection = config.getConfigurationSection("teleports." + worldName);
        if (worldSection == null) return true;

        // enabled
        if (!worldSection.getBoolean("enabled", true)) {
            player.sendMessage(ColorFixer.colors(config.getString("messages.disabled-world", "&cPortal jest wyłączony.")));
            return false;
        }

        // time check
        ConfigurationSection timeSection = resolveTimeSection(worldSection);
        // Hours apply only when the resolved time section has enabled set. worldState then reads
        // the same settings from either time or ticket.time.
        if (timeSection != null && timeSection.getBoolean("enabled")) {
            ZonedDateTime now = OpenTask.zonedNow(config);
            boolean isOpen = OpenTask.worldState(worldSection, now.getDayOfWeek(), now.getHour());
            NTicketPortal.getOpen().put(worldName, isOpen);

            if (!isOpen) {
                player.sendMessage(
                        ColorFixer.colors(config.getString("messages.disabled-hours"))
                );
                return false;
            }
        }

        // ticket check
        ConfigurationSection ticketSection = resolveTicketSection(worldSection);
        // A ticket is needed only when its section says enabled. When the world section itself is
        // used as the ticket section, the world's own enabled flag decides.
        if (ticketSection != null && ticketSection.getBoolean("enabled")) {
            if (!takeTicket(player, worldName)) {
                player.sendMessage(
                        ColorFixer.colors(config.getString("messages.no-ticket"))
                );
                return false;
            }
        }

        // teleport
        return teleport(player, e, worldSection);
    }

    /**
     * Prefers time directly under the world, then falls back to ticket.time. Null means no hours
     * are configured.
     */
    private ConfigurationSection resolveTimeSection(ConfigurationSection worldSection) {
        ConfigurationSection timeSection = worldSection.getConfigurationSection("time");
        if (timeSection != null) return timeSection;
        return worldSection.getConfigurationSection("ticket.time");
    }

    private ConfigurationSection resolveTicketSection(ConfigurationSection worldSection) {
        ConfigurationSection ticketSection = worldSection.getConfigurationSection("ticket");
        if (ticketSection != null) return ticketSection;

        // world section used directly as ticket section when it defines an item
        if (worldSection.contains("item")) return worldSection;

        return null;
    }

    // Teleport player
    private boolean teleport(Player player, PlayerTeleportEvent event, ConfigurationSection worldSection) {
        // Either teleport or ticket.teleport can turn on a redirect. Without one, the original
        // destination is kept and the move is allowed.
        boolean teleportEnabled = worldSection.getBoolean("teleport.enabled")
                || worldSection.getBoolean("ticket.teleport.enabled");
        if (!teleportEnabled) return true;

        Location newLocation = worldSection.getLocation("teleport.location");
        if (newLocation == null) newLocation = worldSection.getLocation("ticket.teleport.location");
        // A redirect is on but no location is stored under either path, so the move is refused.
        if (newLocation == null) {
            player.sendMessage(ColorFixer.colors(config.getString("messages.location-not-set")));
            return false;
        }

        event.setTo(newLocation);
        player.sendMessage(ColorFixer.colors(config.getString("messages.teleported")));

        return true;
    }

    // Check for a ticket for the world in main hand and consume one.
    private boolean takeTicket(Player player, String worldName) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType().isAir()) return false;

        if (!item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // The held item must carry the key as a string equal to the target world name. A ticket
        // for another world is refused.
        if (!pdc.has(key, PersistentDataType.STRING)) return false;

        String storedWorld = pdc.get(key, PersistentDataType.STRING);
        if (storedWorld == null || !storedWorld.equals(worldName)) return false;

        int amount = item.getAmount();
        // One ticket is used per teleport. A stack of 3 becomes 2 and is written back to the hand,
        // and a single item clears the hand.
        if (amount > 1) {
            item.setAmount(amount - 1);
            player.getInventory().setItemInMainHand(item);

        } else {
            player.getInventory().setItemInMainHand(null);
        }

        return true;
    }
}
