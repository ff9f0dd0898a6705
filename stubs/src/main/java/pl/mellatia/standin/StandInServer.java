// Stand-in for a Paper server, not Paper.
package pl.mellatia.standin;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements PluginManager, GlobalRegionScheduler {

    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long currentTick;

    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public void sendMessage(Component message) {
            System.out.println(MiniMessage.miniMessage().serialize(message));
        }
    };

    public StandInServer() {
        for (String name : List.of("world", "world_nether", "world_the_end")) worlds.put(name, new StandInWorld(name));
        Bukkit.setServer(this);
        System.setProperty("bstats.relocatecheck", "false");
    }

    public JavaPlugin load(File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Map<String, ?>> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = "" + description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName("" + description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        // Only name, main and the command names are read from plugin.yml; commands get no
        // permission, usage or aliases, as they would on Paper.
        description.get("commands").keySet().forEach(command -> commands.put(command, new PluginCommand()));
        plugin.setEnabled(true);
        return plugin;
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(name, spawn(worlds.get("world")));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public static Location spawn(World world) {
        return new Location(world, 0.5, 64, 0.5);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // Vanilla commands such as say do not exist here, unlike on a real server.
        if (command == null) System.out.println("Unknown command: " + commandLine);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // No EventPriority ordering: handlers run in hash-map order.
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    public boolean teleport(StandInPlayer player, Location to, PlayerTeleportEvent.TeleportCause cause) throws ReflectiveOperationException {
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, player.getLocation(), to, cause);
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            // Cancelled events still reach every later handler, where Paper skips handlers marked
            // ignoreCancelled.
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
        }
        if (!event.isCancelled()) player.setLocation(event.getTo());
        return !event.isCancelled();
    }

    /**
     * Tasks run only inside tick(), on whichever thread calls it, not on a server tick thread as
     * in Paper.
     */
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        long[] next = {currentTick + initialDelayTicks};
        boolean[] cancelled = {false};
        ScheduledTask scheduled = () -> {
            cancelled[0] = true;
            return ScheduledTask.CancelledState.CANCELLED_BY_CALLER;
        };
        tasks.add(() -> {
            if (cancelled[0] || next[0] > currentTick) return;
            next[0] += periodTicks;
            task.accept(scheduled);
        });
        return scheduled;
    }

    public synchronized void tick() {
        currentTick++;
        List.copyOf(tasks).forEach(Runnable::run);
    }

    public synchronized void console(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        StandInPlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "op" -> player.setOp(true);
            case "as" -> dispatchCommand(player, line.split(" ", 3)[2]);
            case "tab" -> {
                String[] args = line.split(" ", -1);
                System.out.println(commands.get(args[1]).tabComplete(console, args[1], Arrays.copyOfRange(args, 2, args.length)));
            }
            case "tp" -> {
                World world = worlds.get(words[2]);
                boolean moved = teleport(player, words.length < 6 ? spawn(world) : new Location(world, Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), Double.parseDouble(words[5])), PlayerTeleportEvent.TeleportCause.COMMAND);
                System.out.println((moved ? "" : "cancelled: ") + words[1] + " is at " + player.getLocation());
            }
            case "inv" -> Arrays.stream(player.slots).filter(Objects::nonNull).forEach(item -> System.out.println(words[1] + ": " + item));
            default -> dispatchCommand(console, line);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer();
        JavaPlugin plugin = server.load(new File("plugins"));
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            public void run() {
                server.tick();
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        synchronized (server) {
            plugin.setEnabled(false);
        }
    }

    private record StandInWorld(String getName) implements World {
    }
}
