/*
 * Pays a victim's bounty to the killer when one player kills another. On each death it requires a
 * player killer other than the victim and an existing bounty, deposits the amount through the
 * plugin's economy and clears the bounty. It then messages both players, optionally broadcasts the
 * claim and logs it.
 */
package welrirex.dynamicBounties.listener;

import welrirex.dynamicBounties.DynamicBounties;
import welrirex.dynamicBounties.manager.BountyManager;
import welrirex.dynamicBounties.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class BountyListener implements Listener {
    private final DynamicBounties plugin;
    private final BountyManager bountyManager;

    public BountyListener(DynamicBounties plugin) {
        this.plugin = plugin;
        // The manager is fetched once here, so the plugin must have created it before this
        // listener is built.
        this.bountyManager = plugin.getBountyManager();
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Deaths with no killing player, and self-kills, pay nothing.
        if (killer == null || killer.equals(victim)) {
            return;
        }

        if (!bountyManager.hasBounty(victim.getUniqueId())) {
            return;
        }

        // The amount is read before clearing, and that saved value drives the deposit and every
        // message.
        double bountyAmount = bountyManager.getBounty(victim.getUniqueId());

        plugin.getEconomy().depositPlayer(killer, bountyAmount);
        bountyManager.clearBounty(victim.getUniqueId());

        String formattedAmount = ChatUtil.formatMoney(bountyAmount);
        killer.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
            "&aYou claimed a &e$" + formattedAmount + " &abounty on &e" + victim.getName() + "&a!"));

        victim.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
            "&cYour bounty of &e$" + formattedAmount + " &cwas claimed by &e" + killer.getName() + "&c!"));

        // Broadcasting stays on when the config key is absent.
        if (plugin.getConfig().getBoolean("broadcast-claim", true)) {
            String broadcastMsg = plugin.getMessage("bounty-claimed")
                .replace("%killer%", killer.getName())
                .replace("%victim%", victim.getName())
                .replace("%amount%", formattedAmount);
            Bukkit.broadcastMessage(ChatUtil.color(plugin.getMessage("prefix") + broadcastMsg));
        }

        plugin.getLogger().info(killer.getName() + " claimed $" + formattedAmount + " bounty on " + victim.getName());
    }
}
