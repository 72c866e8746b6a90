/*
 * Handles the /bounty command for players: with no arguments it opens the bounty menu, and
 * otherwise it dispatches on the first argument to placing a bounty, listing the leaderboard or
 * checking one player's total. It also supplies tab completion. Every reply is built from the
 * plugin's message strings, given the configured prefix and passed through ChatUtil.color, with
 * placeholders such as %amount% filled by plain string replacement. Placing a bounty withdraws
 * money through the plugin's economy before the amount is added in the bounty manager, which is
 * also the source of every amount shown.
 */
package welrirex.dynamicBounties.command;

import welrirex.dynamicBounties.DynamicBounties;
import welrirex.dynamicBounties.manager.BountyManager;
import welrirex.dynamicBounties.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class BountyCommand implements CommandExecutor, TabCompleter {

    private final DynamicBounties plugin;
    /**
     * Captured once at construction, so plugin.getBountyManager() must already return the manager
     * when this command object is created.
     */
    private final BountyManager bountyManager;

    public BountyCommand(DynamicBounties plugin) {
        this.plugin = plugin;
        this.bountyManager = plugin.getBountyManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders get a plain, uncoloured refusal, and everything below
        // can treat the sender as a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length == 0) {
            if (!player.hasPermission("dynamicbounties.gui")) {
                player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("no-permission")));
                return true;
            }
            plugin.getBountyGUI().openMainMenu(player);
            return true;
        }

        // Subcommand names are matched case-insensitively, and extra arguments are ignored. Any
        // unknown name, including a typo, shows the usage list rather than an error.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "place" -> handlePlace(player, args);
            case "top" -> handleTop(player);
            case "check" -> handleCheck(player, args);
            default -> sendUsage(player);
        }
        return true;
    }

    /**
     * Checks run in a fixed order: permission, argument count, online target, not self, numeric
     * amount, positive amount, configured minimum, optional maximum, then balance. The first
     * failure sends its message and returns, so nothing is charged unless every check passes.
     */
    private void handlePlace(Player player, String[] args) {
        if (!player.hasPermission("dynamicbounties.place")) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("no-permission")));
            return;
        }

        if (args.length < 3) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + "&cUsage: /bounty place <player> <amount>"));
            return;
        }

        // Bukkit.getPlayer only finds online players, so a bounty can only be placed on someone
        // who is currently online.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("player-not-found")));
            return;
        }

        if (target.equals(player)) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("self-bounty")));
            return;
        }

        double amount;
        try {
            // Double.parseDouble also accepts forms such as "1e3" (read as 1000) and ignores
            // surrounding whitespace.
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + "&cInvalid amount!"));
            return;
        }

        // This test still matters when min-bounty is configured at 0 or below, because the minimum
        // check alone would then let an amount of 0 through.
        if (amount <= 0) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + "&cAmount must be positive!"));
            return;
        }

        // The minimum defaults to 100 when the key is absent. For example, an amount of 50 is
        // rejected, and %min% is filled with the formatted 100.
        double minBounty = plugin.getConfig().getDouble("min-bounty", 100);
        if (amount < minBounty) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
                    plugin.getMessage("min-bounty-error").replace("%min%", ChatUtil.formatMoney(minBounty))));
            return;
        }

        // A max-bounty of 0 (the default) or below disables the upper limit. With a max of 10000,
        // an amount of 10000 passes and 10000.01 is rejected.
        double maxBounty = plugin.getConfig().getDouble("max-bounty", 0);
        if (maxBounty > 0 && amount > maxBounty) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
                    plugin.getMessage("max-bounty-error").replace("%max%", ChatUtil.formatMoney(maxBounty))));
            return;
        }

        if (!plugin.getEconomy().has(player, amount)) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("not-enough-money")));
            return;
        }

        // Withdraw and place bounty
        plugin.getEconomy().withdrawPlayer(player, amount);
        // The total is read back after adding, so the confirmation shows the manager's current
        // figure for the target rather than only this payment.
        bountyManager.addBounty(target.getUniqueId(), amount);
        double totalBounty = bountyManager.getBounty(target.getUniqueId());

        String formattedAmount = ChatUtil.formatMoney(amount);
        String formattedTotal = ChatUtil.formatMoney(totalBounty);

        player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
                plugin.getMessage("bounty-added")
                        .replace("%amount%", formattedAmount)
                        .replace("%target%", target.getName())
                        .replace("%total%", formattedTotal)));

        // Broadcast
        if (plugin.getConfig().getBoolean("broadcast-place", true)) {
            // The broadcast reports this placement's amount, not the target's total, and it is
            // sent only when broadcast-place is true (the default).
            String broadcastMsg = plugin.getMessage("bounty-placed")
                    .replace("%placer%", player.getName())
                    .replace("%target%", target.getName())
                    .replace("%amount%", formattedAmount);
            Bukkit.broadcastMessage(ChatUtil.color(plugin.getMessage("prefix") + broadcastMsg));
        }

        // Log
        plugin.getLogger().info(player.getName() + " placed $" + formattedAmount + " bounty on " + target.getName());
    }

    /**
     * Asks the manager for top-entries rows (default 10). The header is always sent, but an empty
     * list returns early, so the player's own bounty line appears only when at least one entry
     * exists.
     */
    private void handleTop(Player player) {
        if (!player.hasPermission("dynamicbounties.top")) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("no-permission")));
            return;
        }

        int topCount = plugin.getConfig().getInt("top-entries", 10);
        List<Map.Entry<UUID, Double>> topBounties = bountyManager.getTopBounties(topCount);

        player.sendMessage(ChatUtil.color(plugin.getMessage("top-header")));

        if (topBounties.isEmpty()) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("top-empty")));
            return;
        } else {
            int rank = 1;
            for (Map.Entry<UUID, Double> entry : topBounties) {
                // Names are resolved through getOfflinePlayer, so entries for players who are
                // offline still show, and a null name becomes "Unknown". Ranks count from 1 in the
                // order the manager returns.
                String playerName = Bukkit.getOfflinePlayer(entry.getKey()).getName();
                if (playerName == null) playerName = "Unknown";
                String msg = plugin.getMessage("top-entry")
                        .replace("%rank%", String.valueOf(rank))
                        .replace("%player%", playerName)
                        .replace("%amount%", ChatUtil.formatMoney(entry.getValue()));
                player.sendMessage(ChatUtil.color(msg));
                rank++;
            }
        }

        double yourBounty = bountyManager.getBounty(player.getUniqueId());
        player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
                plugin.getMessage("your-bounty").replace("%amount%", ChatUtil.formatMoney(yourBounty))));
    }

    /**
     * Without a name it reports the caller's own bounty, even when that is 0. With a name the
     * target must be online, and a total of 0 or less gets the no-bounty message instead of an
     * amount.
     */
    private void handleCheck(Player player, String[] args) {
        if (!player.hasPermission("dynamicbounties.check")) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("no-permission")));
            return;
        }

        if (args.length < 2) {
            double yourBounty = bountyManager.getBounty(player.getUniqueId());
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") +
                    plugin.getMessage("your-bounty").replace("%amount%", ChatUtil.formatMoney(yourBounty))));
            return;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("player-not-found")));
            return;
        }

        double bounty = bountyManager.getBounty(target.getUniqueId());
        if (bounty <= 0) {
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + plugin.getMessage("no-bounty")));
        } else {
            // This reply is written inline rather than read from the message strings, so only the
            // prefix is configurable here.
            player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + "&e" + target.getName() + "&7's bounty: &a$" + ChatUtil.formatMoney(bounty)));
        }
    }

    private void sendUsage(Player player) {
        player.sendMessage(ChatUtil.color(plugin.getMessage("prefix") + "&cBounty Commands:"));
        player.sendMessage(ChatUtil.color("  &e/bounty &7- Open bounty menu"));
        player.sendMessage(ChatUtil.color("  &e/bounty place <player> <amount> &7- Place a bounty"));
        player.sendMessage(ChatUtil.color("  &e/bounty top &7- View top bounties"));
        player.sendMessage(ChatUtil.color("  &e/bounty check [player] &7- Check a bounty"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            List<String> subs = List.of("place", "top", "check");
            for (String sub : subs) {
                if (sub.startsWith(args[0].toLowerCase())) {
                    completions.add(sub);
                }
            }
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("place") || args[0].equalsIgnoreCase("check"))) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                    completions.add(p.getName());
                }
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("place")) {
            // These amounts are offered as they are, without filtering against the typed text or
            // the configured minimum and maximum.
            completions.addAll(List.of("100", "500", "1000", "5000"));
        }
        return completions;
    }
}
