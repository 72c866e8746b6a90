// Stand-in for Bukkit's EventPriority: the plug-in uses only the normal one.
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
