// Stand-in for Bukkit's Material: the item types the plug-in uses.
package org.bukkit;

public enum Material {
    BLACK_STAINED_GLASS_PANE, BOOK, DIAMOND_SWORD, EMERALD, GOLD_INGOT, PLAYER_HEAD
}
