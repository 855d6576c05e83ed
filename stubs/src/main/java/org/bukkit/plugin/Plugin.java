// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
