// Stand-in for Bukkit's OfflinePlayer: the name is null for a player the server has never seen.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
