// Stand-in for Bukkit's PluginManager: the enabled plug-ins, and the listeners whose handlers get events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    // An event reaches each @EventHandler method whose parameter is of its type.
    public void callEvent(Object event) {
        for (Listener listener : List.copyOf(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                // Priority is ignored here; Bukkit orders handlers by it.
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    // A failing handler stops the event here; Bukkit logs it and goes on.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugins.remove(plugin)) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        listeners.values().removeIf(plugin::equals);
    }
}
