// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
