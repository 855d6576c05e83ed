// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ENDER_PEARL
}
