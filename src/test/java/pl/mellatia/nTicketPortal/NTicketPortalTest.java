package pl.mellatia.nTicketPortal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.time.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pl.mellatia.nTicketPortal.config.ConfigManager;
import pl.mellatia.nTicketPortal.task.OpenTask;
import pl.mellatia.standin.*;

class NTicketPortalTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Maps each portal world's name to whether the scheduled task last found it open; the tests
     * read it to see what that task decided.
     */
    private final Map<String, Boolean> open = NTicketPortal.getOpen();
    @TempDir
    private File plugins;
    private File config;
    private StandInServer server;
    private JavaPlugin plugin;
    private StandInPlayer steve;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new StandInServer();
        plugin = server.load(plugins);
        config = new File(plugins, "nTicketPortal/config.yml");
        steve = server.join("Steve");
        steve.setOp(true);
    }

    /**
     * Returns what was printed since the last call and empties the buffer, so each check sees only
     * new output.
     */
    private String said() {
        String said = out.toString();
        out.reset();
        return said;
    }

    private String run(CommandSender sender, String args) {
        // Drops earlier output, so the returned text holds only this command's replies.
        said();
        Bukkit.dispatchCommand(sender, "nticketportal " + args);
        return said();
    }

    private boolean tp(String world) throws Exception {
        return server.teleport(steve, StandInServer.spawn(Bukkit.getWorld(world)), TeleportCause.COMMAND);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    @Test
    void enable() {
        assertTrue(new File(plugins, "bStats/config.yml").exists());
        // Enabling fills the map with the two portal worlds only; after clearing it, a single tick
        // refills it, so the task first runs at tick 1.
        assertEquals(Set.of("world_nether", "world_the_end"), open.keySet());
        open.clear();
        ticks(1);
        assertTrue(open.get("world_the_end"));
    }

    @Test
    void give() {
        // (?s) lets .* cross line breaks: the console's reply comes first, then Steve's message
        // with its [Steve] prefix.
        assertTrue(run(server.console, "give world_nether 2 Steve").matches("(?s).*Dano 2 .*\\[Steve] .*Otrzymano 2 .*"));
        // Both tickets share one stack in slot 0, carrying the display name, the enchantment and,
        // last, a persistent entry holding world_nether.
        assertTrue(steve.slots[0].toString().matches("PAPER x2 .*Bilet do Netheru.*DURABILITY.*nticketportal=world_nether}"));
        // The short form, a player then a world with no give, hands over one ticket, which lands
        // in the next free slot, 1.
        run(server.console, "Steve world_the_end");
        assertEquals(1, steve.slots[1].getAmount());
    }

    @Test
    void setSpawn() throws Exception {
        Location here = new Location(Bukkit.getWorld("world"), 10, 70, -5);
        steve.setLocation(here);
        run(steve, "setspawn world_the_end");
        // Read back from disk, so setspawn wrote the file and did not only change memory.
        assertEquals(here, YamlConfiguration.loadConfiguration(config).getLocation("teleports.world_the_end.teleport.location"));
        run(server.console, "Steve world_the_end");
        // Once a spawn is set, the teleport lands on it instead of the world's default spawn.
        assertTrue(tp("world_the_end") && here.equals(steve.getLocation()));
    }

    @Test
    void toggle() throws Exception {
        assertTrue(run(server.console, "toggle world_the_end").contains("world_the_end wyłączony"));
        assertFalse(YamlConfiguration.loadConfiguration(config).getBoolean("teleports.world_the_end.enabled"));
        // a || b fails if either side is true, so the map must say closed and the teleport must be
        // refused.
        assertFalse(open.get("world_the_end") || tp("world_the_end"));
        // The reply is the disabled-portal one, not the missing-ticket one, although Steve holds
        // no ticket at this point.
        assertTrue(said().contains("Portal jest wyłączony"));
    }

    @Test
    void reload() throws Exception {
        // Changes message text on disk only; the reply after the teleport shows that reload
        // re-read it.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Potrzebujesz", "Brak"));
        run(server.console, "reload");
        tp("world_the_end");
        assertTrue(said().contains("Brak biletu"));
        // Broken YAML makes the load fail; the open map still holds both worlds after that failed
        // reload.
        Files.writeString(config.toPath(), "teleports: [");
        run(server.console, "reload");
        assertEquals(2, open.size());
    }

    @Test
    void tabComplete() {
        // With an empty first argument, online player names come before the subcommands.
        assertEquals(List.of("Steve", "give", "reload", "setspawn", "toggle"), complete(""));
        assertEquals(List.of("world_nether", "world_the_end"), complete("give", "w"));
        assertEquals(List.of("1", "16", "64"), complete("give", "world_nether", ""));
        // Matching ignores case, so s completes to Steve.
        assertEquals(List.of("Steve"), complete("give", "world_nether", "1", "s"));
    }

    private List<String> complete(String... args) {
        return server.commands.get("nticketportal").tabComplete(server.console, "nticketportal", args);
    }

    @Test
    void portalCheck() throws Exception {
        // The nether ticket takes slot 0, the main hand; the next give puts the two end tickets in
        // slot 1.
        run(server.console, "give world_nether 1 Steve");
        run(server.console, "give world_the_end 2 Steve");
        // Refused because the main hand holds a nether ticket, not an end one.
        assertFalse(tp("world_the_end"));
        assertTrue(said().contains("Potrzebujesz biletu"));
        // Slot 0 now refers to the same stack object as slot 1, so the nether ticket leaves the
        // hand.
        steve.setItemInMainHand(steve.slots[1]);
        assertTrue(tp("world_the_end") && tp("world_the_end"));
        // Two teleports took the shared stack from 2 to 1, so the second one, made from inside the
        // end, cost no ticket.
        assertEquals(1, steve.slots[0].getAmount());
        assertTrue(tp("world") && server.teleport(steve, steve.getLocation(), TeleportCause.SPECTATE));
        // Set in memory only, with no save or reload, and the next teleport already sees it.
        ConfigManager.getConfig().set("teleports.world_the_end.teleport.enabled", true);
        assertFalse(tp("world_the_end"));
        // With teleport.enabled on but no location stored under it, the teleport is refused with
        // the no-arrival-point message.
        assertTrue(said().contains("Brak punktu przybycia"));
    }

    @Test
    void openingHours() throws Exception {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Warsaw"));
        String today = "teleports.world_nether.time.days." + now.getDayOfWeek();
        // Open and close both at the current hour make a closed portal, as the 5-to-5 row of
        // worldState shows.
        ConfigManager.getConfig().set(today + ".open", now.getHour());
        ConfigManager.getConfig().set(today + ".close", now.getHour());
        // Runs the task at tick 1, so the map reflects the new hours before the teleport.
        ticks(1);
        run(server.console, "give world_nether 1 Steve");
        assertFalse(tp("world_nether"));
        assertTrue(said().contains("Portal jest teraz zamknięty"));
        // Opens the current hour; the map only changes on the task's next run.
        ConfigManager.getConfig().set(today + ".close", now.getHour() + 1);
        // 1199 more ticks reach tick 1200, one short of the run at 1201, so the map still says
        // closed.
        ticks(1199);
        assertFalse(open.get("world_nether"));
        ticks(1);
        assertTrue(said().contains("Unknown command: say Portal do Netheru jest otwarty!"));
    }

    @Test
    void disable() {
        // Disabling runs onDisable, which leaves the map empty; 1201 ticks pass the task's next
        // run at tick 1201, and the map stays empty.
        plugin.setEnabled(false);
        ticks(1201);
        assertTrue(open.isEmpty());
    }

    /**
     * Row two shows a range wrapping past midnight, 22 to 4, open at 2; row three shows equal
     * hours closed at 5; with time disabled the world is open.
     */
    @ParameterizedTest
    @CsvSource({
            "'time: {enabled: true, days: {MONDAY: {open: 10, close: 20}}}', 15, true",
            "'time: {enabled: true, days: {MONDAY: {open: 22, close: 4}}}', 2, true",
            "'time: {enabled: true, days: {MONDAY: {open: 5, close: 5}}}', 5, false",
            "'time: {enabled: true, days: {}}', 5, false",
            "'{enabled: false}', 5, false",
            "'time: {enabled: false}', 5, true",
            "'ticket: {time: {enabled: true, days: {MONDAY: {open: 1, close: 9}}}}', 5, true",
    })
    void worldState(String yaml, int hour, boolean expected) throws Exception {
        // Each row's YAML stands for one world's section, and the file root is passed straight to
        // worldState for Monday at the given hour.
        Files.writeString(config.toPath(), yaml);
        assertEquals(expected, OpenTask.worldState(YamlConfiguration.loadConfiguration(config), DayOfWeek.MONDAY, hour));
    }

    /**
     * Only Alex lacks op, so his row hits the permission check; the console rows hit the
     * players-only, usage and argument checks.
     */
    @ParameterizedTest
    @CsvSource({
            "Alex, reload, Brak uprawnień",
            "CONSOLE, setspawn world_nether, Tylko dla graczy",
            "Steve, setspawn, nticketportal setspawn",
            "CONSOLE, toggle, nticketportal toggle",
            "CONSOLE, give world_nether 1, nticketportal give",
            "CONSOLE, give world_nether x Steve, musi być liczbą",
            "CONSOLE, give world_nether 0 Steve, większa od 0",
            "CONSOLE, give world_nether 1 Bob, offline",
            "CONSOLE, give nowhere 1 Steve, Nieznany świat",
            "CONSOLE, Steve, \\<świat>|give",
    })
    void commandErrors(String sender, String args, String message) {
        // Joined in every run so the permission row has a non-op player to send as.
        server.join("Alex");
        assertTrue(run(sender.equals("CONSOLE") ? server.console : Bukkit.getPlayerExact(sender), args).contains(message));
    }
}
