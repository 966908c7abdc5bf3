/*
 * Holds spawn.yml from the plugin data folder as one static YAML configuration. Its spawn section
 * (world, x, y, z, yaw, pitch) is read by the join listener to place players. setupSpawnConfig has
 * to run before the getter, save or reload, because both fields stay null until it does. Edits
 * made on the returned object reach disk only through saveSpawnConfig, and reloadSpawnConfig
 * replaces the object with the file's current contents.
 */
package dev.bratavel.spelp.configmanager;

import dev.bratavel.spelp.Main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpawnConfig {
    // File, FileConfiguration
    private static File spawnf;
    private static FileConfiguration spawn;

    //SETUP THE CONFIG
    public static void setupSpawnConfig() {
        if(!Main.getInstance().getDataFolder().exists()) Main.getInstance().getDataFolder().mkdir();
        spawnf  = new File(Main.getInstance().getDataFolder(), "spawn.yml");

        if(!spawnf.exists()) {
            try {
                spawnf.createNewFile();
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + "  &aspawn.yml has been created!"));
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cspawn.yml could not be created!"));
            }
        }
        // Loading runs even when the file could not be created, so the field is set after every
        // setup call.
        spawn = YamlConfiguration.loadConfiguration(spawnf);
    }
    //GET THE CONFIG
    public static FileConfiguration getSpawnConfig() {
        return spawn;
    }
    //SAVE THE CONFIG
    public static void saveSpawnConfig() {
        try {
            // Writes the whole in-memory configuration over spawn.yml. A failed write leaves the
            // in-memory values in place and is only reported to the console.
            spawn.save(spawnf);
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aspawn.yml has been saved!"));
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cspawn.yml could not be saved!"));
        }
    }

    //RELOAD THE CONFIG
    public static void reloadSpawnConfig() {
        spawn = YamlConfiguration.loadConfiguration(spawnf);
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aspawn.yml has been reloaded!"));
    }
}
