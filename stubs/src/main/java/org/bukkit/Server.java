// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    CommandSender getConsoleSender();
}
