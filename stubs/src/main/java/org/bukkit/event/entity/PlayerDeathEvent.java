// Stand-in for Bukkit's PlayerDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
    private final Player victim;

    public PlayerDeathEvent(Player victim) {
        this.victim = victim;
    }

    public Player getEntity() {
        return victim;
    }
}
