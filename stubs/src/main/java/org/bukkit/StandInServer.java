// Stand-in for the Minecraft server: loads the plug-in jars on its command line, then runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    private static final CommandSender CONSOLE = message -> System.out.println("[console] " + ChatColor.stripColor(message));
    private static final Set<String> defaultPermissions = new HashSet<>();
    private static Economy economy;

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.servicesManager = new ServicesManager();
        defaultPermissions.clear();
        List<String> jars = new ArrayList<>(List.of(args));
        economy = jars.remove("--no-economy") ? null : new Economy();
        if (economy != null) Bukkit.servicesManager.register(Economy.class, economy);
        for (String jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader());
            Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
            ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((name, permission) -> {
                // Only default: true grants a permission here; Bukkit also handles op, not op and
                // false defaults.
                if (Boolean.TRUE.equals(permission.get("default"))) defaultPermissions.add(name);
            });
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(description);
            Bukkit.pluginManager.plugins.add(plugin);
            plugin.getLogger().info("Enabling " + plugin.getName() + " v" + description.get("version"));
            plugin.onEnable();
        }

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("[server] cannot run \"" + line + "\": " + e);
            }
        }
        for (JavaPlugin plugin : List.copyOf(Bukkit.pluginManager.plugins)) Bukkit.pluginManager.disablePlugin(plugin);
    }

    private static void run(String line) {
        String[] words = line.split(" ");
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                player = new Player(words[1], new HashSet<>(defaultPermissions));
                Bukkit.players.put(words[1].toLowerCase(), player);
                if (words.length > 2) economy.depositPlayer(player, Double.parseDouble(words[2]));
            }
            case "deny" -> player.permissions.remove(words[2]);
            case "kill" -> {
                player.killer = words.length > 2 ? Bukkit.getPlayer(words[2]) : null;
                Bukkit.pluginManager.callEvent(new PlayerDeathEvent(player));
            }
            case "open" -> player.openInventory(Bukkit.createInventory(null, 27, "Chest"));
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory());
                Bukkit.pluginManager.callEvent(event);
                player.sendMessage("click " + words[2] + ": " + (event.isCancelled() ? "cancelled" : "not cancelled"));
            }
            case "balance" -> player.sendMessage(String.format(Locale.ROOT, "balance: %.2f", economy.getBalance(player)));
            case "tab" -> command(line.substring(4), true);
            default -> command(line, false);
        }
    }

    // "NAME: /label args" runs as that player, "/label args" as the console.
    private static void command(String line, boolean tab) {
        int slash = line.indexOf('/');
        CommandSender sender = slash == 0 ? CONSOLE : Bukkit.getPlayer(line.substring(0, line.indexOf(':')));
        // For completion a trailing space leaves an empty last word.
        String[] words = line.substring(slash + 1).split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = null;
        for (JavaPlugin plugin : Bukkit.pluginManager.plugins) {
            if (command == null) command = plugin.getCommand(words[0]);
        }
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (tab) {
            // A command without a completer fails here; Bukkit then offers online player names.
            sender.sendMessage("tab: " + String.join(", ", command.tabComplete(sender, words[0], args)));
        } else {
            // The result is ignored and plugin.yml permissions go untested; Bukkit sends the usage
            // text when onCommand returns false.
            command.execute(sender, words[0], args);
        }
    }
}
