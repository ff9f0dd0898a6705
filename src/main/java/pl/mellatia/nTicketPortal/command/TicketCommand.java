/*
 * Handles the admin command: the entry point checks nticketportal.admin, then dispatches on the
 * first argument to set a world's teleport spawn, toggle a world's portal, give a chosen number of
 * tickets, or reload; any other first word is taken as a player name for a single-ticket give.
 * Handlers read and write the config passed in at construction, persist changes through
 * ConfigManager.save, and report through sendMsg, which takes text from message paths. Tickets are
 * items built from a world's item settings and tagged with the world name under the shared key,
 * and toggling also updates NTicketPortal's open map directly.
 */
package pl.mellatia.nTicketPortal.command;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.StringUtil;

import pl.mellatia.nTicketPortal.NTicketPortal;
import pl.mellatia.nTicketPortal.config.ConfigManager;
import pl.mellatia.nTicketPortal.task.OpenTask;
import pl.mellatia.nTicketPortal.util.ColorFixer;

public class TicketCommand implements CommandExecutor, TabCompleter {

    private final FileConfiguration config;
    private final NamespacedKey key;

    public TicketCommand(FileConfiguration config, NamespacedKey key) {
        this.config = config;
        this.key = key;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("nticketportal.admin")) {
            sendMsg(sender, "messages.no-permission");
            // Returning false lets Bukkit also print the command's usage from plugin.yml, unlike
            // the other paths, which return true.
            return false;
        }
        if (args.length == 0) {
            sendMsg(sender, "messages.ticket-usage");
            return true;
        }
        return switch (args[0].toLowerCase()) {
            case "setspawn" -> handleSetSpawn(sender, args);
            case "toggle" -> handleToggle(sender, args);
            case "give" -> handleGive(sender, args);
            case "reload" -> handleReload(sender);
            // Fallback form: /nticketportal Steve nether reaches handleGiveTicket with args[0]
            // Steve and args[1] nether and gives one ticket.
            default -> handleGiveTicket(sender, args, 0);
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> suggestions = new ArrayList<>(List.of("setspawn", "toggle", "give", "reload"));
            // Player names are offered alongside subcommands because the fallback form starts with
            // a player name.
            Bukkit.getOnlinePlayers().forEach(p -> suggestions.add(p.getName()));
            return partial(args[0], suggestions);
        }
        if (args.length == 2) {
            // World names are suggested for the second word whatever the first word is.
            return partial(args[1], getWorldNames());
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            return partial(args[2], List.of("1", "16", "64"));
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("give")) {
            List<String> players = new ArrayList<>();
            Bukkit.getOnlinePlayers().forEach(p -> players.add(p.getName()));
            return partial(args[3], players);
        }
        return Collections.emptyList();
    }

    private boolean handleSetSpawn(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sendMsg(sender, "messages.player-only");
            return true;
        }
        if (args.length < 2) {
            sendMsg(sender, "messages.setspawn-usage");
            return true;
        }
        String worldName = args[1];
        ConfigurationSection section = getWorldSection(worldName);
        if (section == null) {
            sendMsg(sender, "messages.world-not-found");
            return true;
        }
        // Enables the teleport and stores the sender's current location in the world's section,
        // saved at once so it survives a restart.
        section.set("teleport.enabled", true);
        section.set("teleport.location", player.getLocation());
        ConfigManager.save();
        sendMsg(sender, "messages.setspawn-success", "[WORLD]", worldName);
        return true;
    }

    private boolean handleToggle(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sendMsg(sender, "messages.toggle-usage");
            return true;
        }
        String worldName = args[1];
        ConfigurationSection section = getWorldSection(worldName);
        if (section == null) {
            sendMsg(sender, "messages.world-not-found");
            return true;
        }
        // A missing enabled flag counts as enabled, so the first toggle on a fresh world disables
        // it.
        boolean wasEnabled = section.getBoolean("enabled", true);
        section.set("enabled", !wasEnabled);
        ConfigManager.save();
        // Keeps the open map in step without waiting for the next scheduled run.
        updateOpenState(worldName, section, !wasEnabled);
        String msgKey = wasEnabled ? "messages.portal-disabled" : "messages.portal-enabled";
        sendMsg(sender, msgKey, "[WORLD]", worldName);
        return true;
    }

    private boolean handleGive(CommandSender sender, String[] args) {
        if (args.length < 4) {
            sendMsg(sender, "messages.give-usage");
            return true;
        }
        String worldName = args[1];
        int amount = parseAmount(sender, args[2]);
        // parseAmount has already sent the error; -1 marks failure.
        if (amount < 1) return true;

        Player target = resolvePlayer(sender, args[3]);
        // resolvePlayer has already sent player-not-found.
        if (target == null) return true;

        return giveTickets(sender, target, worldName, amount);
    }

    // <player> <world>: gives a single ticket
    private boolean handleGiveTicket(CommandSender sender, String[] args, int startIndex) {
        // With startIndex 0 both the player and the world are needed, so fewer than 2 arguments
        // shows usage.
        if (args.length < startIndex + 2) {
            sendMsg(sender, "messages.ticket-usage");
            return true;
        }
        Player target = resolvePlayer(sender, args[startIndex]);
        if (target == null) return true;

        return giveTickets(sender, target, args[startIndex + 1], 1);
    }

    private boolean handleReload(CommandSender sender) {
        NTicketPortal.getInstance().reload();
        // Reads the success text from this instance's config, falling back to a built-in string
        // when the key is absent.
        sender.sendMessage(ColorFixer.colors(
                config.getString("messages.reload-success", "&aKonfiguracja przeładowana.")));
        return true;
    }

    private boolean giveTickets(CommandSender sender, Player target, String worldName, int amount) {
        ConfigurationSection ticketSection = resolveTicketSection(worldName);
        if (ticketSection == null) {
            sendMsg(sender, "messages.world-not-found");
            return true;
        }
        // Receives null when the chosen section has no item subsection; createTicket then returns
        // null and the invalid-item message is sent.
        ItemStack ticket = createTicket(worldName, ticketSection.getConfigurationSection("item"));
        if (ticket == null) {
            sendMsg(sender, "messages.ticket-item-invalid");
            return true;
        }
        ticket.setAmount(amount);
        target.getInventory().addItem(ticket);

        sendMsg(sender, "messages.ticket-given",
                "[PLAYER]", target.getName(), "[WORLD]", worldName, "[AMOUNT]", String.valueOf(amount));
        // The target gets its own message with the same placeholders, even when it is also the
        // sender.
        sendMsg(target, "messages.ticket-received",
                "[PLAYER]", target.getName(), "[WORLD]", worldName, "[AMOUNT]", String.valueOf(amount));
        return true;
    }

    private ItemStack createTicket(String worldName, ConfigurationSection item) {
        if (item == null) return null;

        Material material = parseMaterial(item.getString("material", "PAPER"));
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();

        // -1 is the sentinel for no custom model data, so 0 and above are applied.
        int modelData = item.getInt("modeldata", -1);
        if (modelData > -1) {
            meta.setCustomModelData(modelData);
        }

        // Without a configured name the ticket is called <green>Ticket, after the <!italic>
        // prefix.
        meta.displayName(ColorFixer.colors("<!italic>" + item.getString("name", "<green>Ticket")));
        applyLore(meta, item.getStringList("lore"));

        if (item.getBoolean("glow", false)) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // A hidden level-1 enchantment gives the glint; true lets it be added regardless of
            // the item's normal enchant limits.
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
        }

        // The world name stored under the plugin key is what ties the item to its world.
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, worldName);
        stack.setItemMeta(meta);
        return stack;
    }

    private void applyLore(ItemMeta meta, List<String> rawLore) {
        // An empty list leaves the lore unset rather than writing an empty one.
        if (rawLore.isEmpty()) return;
        meta.lore(rawLore.stream()
                .map(line -> ColorFixer.colors("<!italic>" + line))
                .toList());
    }

    private Material parseMaterial(String name) {
        Material mat = Material.matchMaterial(name);
        // Unknown or misspelled material names fall back to PAPER instead of failing.
        return mat != null ? mat : Material.PAPER;
    }

    private ConfigurationSection resolveTicketSection(String worldName) {
        // Prefer "ticket" subsection if present, otherwise the world section if it defines an item
        ConfigurationSection ticket = config.getConfigurationSection("teleports." + worldName + ".ticket");
        if (ticket != null) return ticket;
        ConfigurationSection world = getWorldSection(worldName);
        // Without a ticket subsection the world section is used only if it has an item key; so for
        // nether, createTicket reads teleports.nether.ticket.item or else teleports.nether.item.
        return (world != null && world.contains("item")) ? world : null;
    }

    private ConfigurationSection getWorldSection(String worldName) {
        // World names are used as raw config path segments, so a name containing a dot points into
        // a nested section.
        return config.getConfigurationSection("teleports." + worldName);
    }

    private List<String> getWorldNames() {
        ConfigurationSection section = config.getConfigurationSection("teleports");
        return section != null ? new ArrayList<>(section.getKeys(false)) : Collections.emptyList();
    }

    private void updateOpenState(String worldName, ConfigurationSection section, boolean nowEnabled) {
        // Enabling recomputes from the schedule at the configured zone's current day and hour, so
        // a portal outside its hours stays closed; disabling forces false.
        if (nowEnabled) {
            ZonedDateTime now = OpenTask.zonedNow(config);
            NTicketPortal.getOpen().put(worldName, OpenTask.worldState(section, now.getDayOfWeek(), now.getHour()));
        } else {
            NTicketPortal.getOpen().put(worldName, false);
        }
    }

    private int parseAmount(CommandSender sender, String raw) {
        try {
            // Example: 16 returns 16, 0 or -3 sends amount-too-low, and abc sends
            // amount-not-number; both failures return -1.
            int amount = Integer.parseInt(raw);
            if (amount < 1) {
                sendMsg(sender, "messages.amount-too-low");
                return -1;
            }
            return amount;
        } catch (NumberFormatException e) {
            sendMsg(sender, "messages.amount-not-number");
            return -1;
        }
    }

    private Player resolvePlayer(CommandSender sender, String name) {
        // Needs the full name of an online player; no prefix matching is done.
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            sendMsg(sender, "messages.player-not-found");
        }
        return player;
    }

    private void sendMsg(CommandSender sender, String path, String... replacements) {
        // A missing message path sends an empty string.
        String message = config.getString(path, "");
        // Replacements are read as token, value pairs and a trailing unpaired token is ignored;
        // for example [WORLD], nether turns "Set [WORLD]" into "Set nether".
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        sender.sendMessage(ColorFixer.colors(message));
    }

    private List<String> partial(String token, List<String> options) {
        List<String> result = new ArrayList<>();
        // Keeps options that start with the token, ignoring case, then sorts them alphabetically.
        StringUtil.copyPartialMatches(token, options, result);
        Collections.sort(result);
        return result;
    }
}
