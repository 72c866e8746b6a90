// Stand-in for Bukkit's SkullMeta.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    // The owner only picks the skin a client draws, and no client is rebuilt here.
    public void setOwningPlayer(OfflinePlayer owner) {
    }
}
