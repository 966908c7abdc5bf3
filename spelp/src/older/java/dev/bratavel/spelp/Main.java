/*
 * Plugin entry point. On enable it stores a static instance, registers listeners, commands and the
 * spawn and AFK config files, writes the default config, and can check for updates. Other classes
 * reach the plugin and its config through getInstance, so that static field must be set before any
 * of them read it.
 */
package dev.bratavel.spelp;

import dev.bratavel.spelp.commands.Discord;
import dev.bratavel.spelp.commands.Forums;
import dev.bratavel.spelp.commands.Halp;
import dev.bratavel.spelp.commands.MainCommands;
import dev.bratavel.spelp.commands.Ranks;
import dev.bratavel.spelp.commands.Store;
import dev.bratavel.spelp.commands.Website;
import dev.bratavel.spelp.commands.afk.Afk;
import dev.bratavel.spelp.commands.afk.AfkList;
import dev.bratavel.spelp.commands.spawn.SetSpawn;
import dev.bratavel.spelp.commands.spawn.Spawn;
import dev.bratavel.spelp.commands.vanish.Vanish;
import dev.bratavel.spelp.commands.vanish.VanishList;
import dev.bratavel.spelp.configmanager.AfkConfig;
import dev.bratavel.spelp.configmanager.SpawnConfig;
import dev.bratavel.spelp.listeners.AfkEvent;
import dev.bratavel.spelp.listeners.AntiHopper;
import dev.bratavel.spelp.listeners.BlockCommands;
import dev.bratavel.spelp.listeners.JoinEvent;
import dev.bratavel.spelp.listeners.QuitEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set in onEnable, so getInstance returns null before the plugin has been enabled.
	 */
	private static Main instance;

	public static Main getInstance() {
		return instance;
	}
	PluginDescriptionFile pdf = this.getDescription();
	public void onEnable() {
		// This assignment must run first, because the registrations below create classes whose
		// static fields call getInstance().getConfig() when they load.
		instance = this;
		getLogger().info("Spelp " + pdf.getVersion() + " Enabled");
		registerEvents();
		registerCommands();
		registerCustomConfigs();
		// Defaults are merged and written only after commands and listeners are registered.
		// Handlers still read the config lazily, when they run.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		// The update check runs only when checkUpdates is true. Any exception from it is caught
		// and logged to the console, so the plugin still finishes enabling.
		if(getConfig().getBoolean("checkUpdates")) {
			Updater updater = new Updater(this, 51382);
			try {
				if (updater.checkForUpdates()) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cAn update was found! New version: &6" + updater.getLatestVersion() + "&c! Download Update: " + updater.getResourceURL()));
				} else {                 		
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aYou are running the latest version: " + Main.getInstance().getDescription().getVersion() + "!"));
				}
			} catch (Exception e) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cCould not check for updates! Error (stacktrace):"));
				e.printStackTrace();
			}
		}
		
	}
	public void onDisable() {
		getLogger().info("Spelp " + pdf.getVersion() + " Disabled");
	}
	/**
	 * Each name must be declared in the plugin's plugin.yml. getCommand returns null for an
	 * undeclared name, and setExecutor would then throw.
	 */
	public void registerCommands() {
		getCommand("website").setExecutor(new Website());
		getCommand("ranks").setExecutor(new Ranks());
		getCommand("spelp").setExecutor(new MainCommands());
		getCommand("store").setExecutor(new Store());
		getCommand("forums").setExecutor(new Forums());
		getCommand("discord").setExecutor(new Discord());
		getCommand("setspawn").setExecutor(new SetSpawn());
		getCommand("spawn").setExecutor(new Spawn());
		getCommand("vanish").setExecutor(new Vanish());
		getCommand("vanishlist").setExecutor(new VanishList());
		getCommand("halp").setExecutor(new Halp());
		getCommand("afk").setExecutor(new Afk());
		getCommand("afklist").setExecutor(new AfkList());
	}
	
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		// The AFK countdown is started once here, before any listener is registered.
		AfkEvent.afkCountdown();
		pm.registerEvents(new JoinEvent(), this);
		pm.registerEvents(new QuitEvent(), this);
		pm.registerEvents(new BlockCommands(), this);
        pm.registerEvents(new AntiHopper(), this);
        pm.registerEvents(new AfkEvent(), this);
	}
	
	/**
	 * Each custom file goes through setup, save and then reload, in that order, before any command
	 * can read it.
	 */
	public void registerCustomConfigs() {
		SpawnConfig.setupSpawnConfig();
		SpawnConfig.saveSpawnConfig();
		SpawnConfig.reloadSpawnConfig();
		AfkConfig.setupAfkConfig();
		AfkConfig.saveAfkConfig();
		AfkConfig.reloadAfkConfig();
	}
}
