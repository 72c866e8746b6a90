/*
 * Enables the bounty plug-in. It copies the default config if none exists, takes the economy from
 * the services manager, builds the shared bounty store and menu, and hooks the /bounty command and
 * two listeners to this instance. The menu is registered as a listener and is also handed out
 * through getBountyGUI. The command object serves as both executor and tab completer.
 */
package welrirex.dynamicBounties;

import welrirex.dynamicBounties.command.BountyCommand;
import welrirex.dynamicBounties.gui.BountyGUI;
import welrirex.dynamicBounties.listener.BountyListener;
import welrirex.dynamicBounties.manager.BountyManager;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class DynamicBounties extends JavaPlugin {

    private Economy economy;
    private BountyManager bountyManager;
    private BountyGUI bountyGUI;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        economy = Bukkit.getServicesManager().load(Economy.class);
        if (economy == null) {
            getLogger().severe("No Vault economy found, disabling DynamicBounties.");
            // Returning here leaves the command and listeners unregistered, so nothing runs
            // against a null economy.
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // BountyGUI and the others read getBountyManager() in their constructors, so it comes first.
        bountyManager = new BountyManager();
        bountyGUI = new BountyGUI(this);

        BountyCommand bountyCommand = new BountyCommand(this);
        getCommand("bounty").setExecutor(bountyCommand);
        getCommand("bounty").setTabCompleter(bountyCommand);

        Bukkit.getPluginManager().registerEvents(new BountyListener(this), this);
        Bukkit.getPluginManager().registerEvents(bountyGUI, this);
    }

    public BountyManager getBountyManager() {
        return bountyManager;
    }

    public BountyGUI getBountyGUI() {
        return bountyGUI;
    }

    public Economy getEconomy() {
        return economy;
    }

    public String getMessage(String key) {
        // A key missing under messages gives an empty string, never null.
        return getConfig().getString("messages." + key, "");
    }
}
