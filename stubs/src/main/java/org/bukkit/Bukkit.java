// Stand-in for Paper's API, not Paper.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import pl.mellatia.standin.StandInServer;

public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {}

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static GlobalRegionScheduler getGlobalRegionScheduler() {
        return server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        // Unlike Bukkit's read-only view, this collection allows removal.
        return server.players.values();
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.commands.get(name);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }
}
