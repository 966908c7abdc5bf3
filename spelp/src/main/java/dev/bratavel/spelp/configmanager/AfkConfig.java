/*
 * Keeps afk.yml from the plugin data folder as one shared, static YAML configuration.
 * setupAfkConfig has to run first, because both fields stay null until it does. Callers change
 * values on the object from getAfkConfig and then call saveAfkConfig to write them to disk, while
 * reloadAfkConfig swaps in a freshly parsed copy. Every step reports to the console, prefixed with
 * the main config's Prefix and with & color codes translated.
 */
package dev.bratavel.spelp.configmanager;

import dev.bratavel.spelp.Main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AfkConfig {
    // File, FileConfiguration
    private static File afkf;
    private static FileConfiguration afk;

    //SETUP THE CONFIG
    public static void setupAfkConfig() {
        if(!Main.getInstance().getDataFolder().exists()) Main.getInstance().getDataFolder().mkdir();
        afkf  = new File(Main.getInstance().getDataFolder(), "afk.yml");

        // An empty file is created so later saves and reloads have a target. If creation fails,
        // only a console message is sent and loading still goes ahead.
        if(!afkf.exists()) {
            try {
                afkf.createNewFile();
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + "  &aafk.yml has been created!"));
            } catch (IOException e) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aafk.yml could not be created!"));
            }
        }
        afk = YamlConfiguration.loadConfiguration(afkf);
    }
    //GET THE CONFIG
    public static FileConfiguration getAfkConfig() {
        return afk;
    }
    //SAVE THE CONFIG
    public static void saveAfkConfig() {
        try {
            afk.save(afkf);
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aafk.yml has been saved!"));
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aafk.yml could not be saved!"));
        }
    }

    //RELOAD THE CONFIG
    public static void reloadAfkConfig() {
        // This replaces the object, so unsaved in-memory edits are dropped and any old reference
        // held elsewhere stops matching the file; fetch it again through getAfkConfig.
        afk = YamlConfiguration.loadConfiguration(afkf);
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aafk.yml has been reloaded!"));
    }

}
