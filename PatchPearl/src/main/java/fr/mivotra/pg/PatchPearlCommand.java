/*
 * Handles /patchpearl reload: with exactly one argument equal to "reload" and the
 * patchpearl.reload permission, it rereads the plugin config from disk, so the listeners that read
 * Main.get().getConfig() see the new values.
 */
package fr.mivotra.pg;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PatchPearlCommand implements CommandExecutor {

    public PatchPearlCommand(Main main) {

    }

    public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {

        if (cmd.getName().equalsIgnoreCase("patchpearl") && args.length == 1) {

            String name = args[0];

            if (name != null && name.equals("reload")) {


                if (!sender.hasPermission("patchpearl.reload")) {
                    sender.sendMessage("§cYou don't have the permission to do this !");
                    return true;
                }

                Main.get().reloadConfig();
                sender.sendMessage(ChatColor.GOLD + "The config has been reload from the disk.");
                return true;
            }

            }

        // Returning false for any other argument or argument count lets Bukkit show the command's
        // usage message.
        return false;

    }

}
