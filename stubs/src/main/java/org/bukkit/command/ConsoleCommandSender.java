// Stand-in for Paper's API, not Paper.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
