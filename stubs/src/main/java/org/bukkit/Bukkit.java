// Stand-in for Bukkit's static access to the server, holding the stand-in server's state.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    // Online players by lower-case name; nobody leaves, so these are also all players ever seen.
    static final Map<String, Player> players = new LinkedHashMap<>();
    static PluginManager pluginManager;
    static ServicesManager servicesManager;

    /**
     * Exact name only, any case; Bukkit's getPlayer also matches a name prefix.
     */
    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return new OfflinePlayer(uuid, null);
    }

    public static void broadcastMessage(String message) {
        System.out.println("[broadcast] " + ChatColor.stripColor(message));
    }

    /**
     * The holder is dropped here; Bukkit keeps it.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }
}
