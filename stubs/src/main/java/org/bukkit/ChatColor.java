// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit;

/** Prints as Minecraft's chat format: '§' and the colour's code. */
public enum ChatColor {
    GOLD('6'), GREEN('a'), LIGHT_PURPLE('d'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
