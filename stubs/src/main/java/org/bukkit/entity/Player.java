// Stand-in for an online player: what it receives and the inventories it opens print to standard output.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends OfflinePlayer implements CommandSender {
    // Set by the stand-in server: the permissions granted by default, less those the console denied.
    public final Set<String> permissions;
    public Player killer;
    private InventoryView view;

    public Player(String name, Set<String> permissions) {
        super(UUID.nameUUIDFromBytes(name.getBytes()), name);
        this.permissions = permissions;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    /**
     * Only this set counts; Bukkit also weighs operator status and defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Player getKiller() {
        return killer;
    }

    /**
     * Null before any open here; Bukkit always returns a view.
     */
    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        sendMessage("opens \"" + view.getTitle() + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String line = "  " + slot + ": " + item.getType() + " \"" + meta.getDisplayName() + "\" " + String.join(" | ", meta.getLore());
            System.out.println(ChatColor.stripColor(line).stripTrailing());
        }
        return view;
    }
}
