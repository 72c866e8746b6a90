package welrirex.dynamicBounties.util;

import java.util.Locale;

import org.bukkit.ChatColor;

public class ChatUtil {

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    // Two decimals with thousands separators, whatever the server's locale: 1500 gives 1,500.00.
    public static String formatMoney(double amount) {
        return String.format(Locale.US, "%,.2f", amount);
    }
}
