// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit;

public enum Material {
    AIR, STONE, ENDER_PEARL
}
