// Stand-in for Bukkit's ChatColor: Minecraft's colour codes are a section sign and one character.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=(?i)[0-9a-fk-or])", "§");
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
