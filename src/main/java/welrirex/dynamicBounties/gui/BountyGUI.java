/*
 * Builds a five-row, read-only chest menu with a framed border, a title item, up to seven leading
 * bounties shown as player heads, the viewer's own bounty and two hint items. It also listens for
 * inventory clicks and cancels any click in a view whose title equals the menu title. Opening the
 * menu and locking it share only the GUI_TITLE string, so that title is the sole link between the
 * two.
 */
package welrirex.dynamicBounties.gui;

import welrirex.dynamicBounties.DynamicBounties;
import welrirex.dynamicBounties.manager.BountyManager;
import welrirex.dynamicBounties.util.ChatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class BountyGUI implements Listener {

    /**
     * Coloured once at class load. Any other inventory whose title has the same text would also
     * have its clicks cancelled.
     */
    private static final String GUI_TITLE = ChatUtil.color("&c⚔ &lBounty Hunter &c⚔");
    private final DynamicBounties plugin;
    private final BountyManager bountyManager;

    public BountyGUI(DynamicBounties plugin) {
        this.plugin = plugin;
        this.bountyManager = plugin.getBountyManager();
    }

    public void openMainMenu(Player player) {
        // No holder is attached, and 45 slots make five rows of nine.
        Inventory gui = Bukkit.createInventory(null, 45, GUI_TITLE);
        // The border is drawn first, so the later setItem calls on slots 4, 38, 40 and 42 replace
        // border panes.
        fillBorder(gui);

        // Title item
        gui.setItem(4, createItem(Material.DIAMOND_SWORD, "&c&lBounty Hunter",
                "&7Place bounties on players,",
                "&7hunt them down, claim rewards!"));

        // Top bounties (slots 19-25)
        List<Map.Entry<UUID, Double>> topBounties = bountyManager.getTopBounties(7);
        // Slots 19 to 25 are the seven inner cells of the third row, between border slots 18 and
        // 26, which is why exactly seven top bounties are requested.
        int slot = 19;
        int rank = 1;
        for (Map.Entry<UUID, Double> entry : topBounties) {
            String playerName = Bukkit.getOfflinePlayer(entry.getKey()).getName();
            if (playerName == null) playerName = "Unknown";
            String formattedAmount = ChatUtil.formatMoney(entry.getValue());

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
            skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(entry.getKey()));
            skullMeta.setDisplayName(ChatUtil.color("&e#" + rank + " &f" + playerName));
            skullMeta.setLore(Arrays.asList(
                    ChatUtil.color("&7Bounty: &a$" + formattedAmount),
                    ChatUtil.color("&8Click for info")
            ));
            skull.setItemMeta(skullMeta);
            gui.setItem(slot, skull);
            slot++;
            rank++;
        }

        // Your bounty info
        double yourBounty = bountyManager.getBounty(player.getUniqueId());
        // Slots 38, 40 and 42 lie in the bottom border row (36 to 44), alternating with the panes
        // that remain.
        gui.setItem(38, createItem(Material.GOLD_INGOT, "&e&lYour Bounty",
                "&7Current: &a$" + ChatUtil.formatMoney(yourBounty)));

        // Place bounty button
        gui.setItem(40, createItem(Material.EMERALD, "&a&lPlace Bounty",
                "&7Use &f/bounty place <player> <amount>",
                "&7to place a bounty on someone!"));

        // Info
        gui.setItem(42, createItem(Material.BOOK, "&6&lTop Bounties",
                "&7Use &f/bounty top &7to see",
                "&7the full leaderboard."));

        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Cancelling stops items being taken or moved while this view is open, including clicks in
        // the player's own inventory section of the same view.
        if (event.getView().getTitle().equals(GUI_TITLE)) {
            event.setCancelled(true);
        }
    }

    /**
     * Each lore line is coloured separately, and calling with no lore sets an empty lore list.
     */
    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatUtil.color(name));
        List<String> loreList = new ArrayList<>();
        for (String line : lore) {
            loreList.add(ChatUtil.color(line));
        }
        meta.setLore(loreList);
        item.setItemMeta(meta);
        return item;
    }

    private void fillBorder(Inventory inv) {
        // One ItemStack is reused for every border slot. Its name is a single space, so hovering
        // over a pane shows a blank name.
        ItemStack glass = createItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < inv.getSize(); i++) {
            // Selects the first row, the last row, column 0 and column 8. For 45 slots that is
            // 0–8, 36–44 and 9, 17, 18, 26, 27 and 35, which makes 24 panes.
            if (i < 9 || i >= inv.getSize() - 9 || i % 9 == 0 || i % 9 == 8) {
                inv.setItem(i, glass);
            }
        }
    }
}
