// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Players are equal when their names are, as a server's are by their unique id. */
public class Player extends Entity implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(String name, Location location, Set<String> permissions, PrintStream out) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("to " + name + ": " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Player && ((Player) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
