// Stand-in for Bukkit's JavaPlugin: a plug-in's name, commands, data folder, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();
    // Each record prints on one line, as the stand-in server's console shows it.
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
        }
    };
    private FileConfiguration config;

    // Called by the stand-in server with the plug-in's plugin.yml before onEnable.
    public final void init(Map<String, Object> description) {
        name = (String) description.get("name");
        dataFolder = new File("plugins", name);
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put((String) command, new Command()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream in = Files.newInputStream(new File(dataFolder, "config.yml").toPath())) {
                // Only the data-folder file is read; Bukkit also uses the jar's config.yml as
                // defaults for missing keys.
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
