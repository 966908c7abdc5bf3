/*
 * Starts and stops the plugin on the Bukkit server, wiring up the command executors, event
 * listeners and the spawn and AFK configuration files when it is enabled. onEnable first stores
 * the running instance in a static field, so other classes can reach the plugin and its config
 * through getInstance. It then registers listeners, commands and custom configs, writes the
 * default config, and checks for an update if the config asks for it. Chat messages are built from
 * the config's Prefix value and use '&' color codes.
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
import dev.bratavel.spelp.listeners.RespawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Set only in onEnable, so getInstance returns null until the plugin has been enabled.
	 */
	private static Main instance;
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * Read once when the plugin object is created, and used for the version shown in the enable
	 * and disable log lines.
	 */
	PluginDescriptionFile pdf = this.getDescription();
	
	@Override
	public void onEnable() {
		// Assigned before anything else so that the listeners, commands and config helpers called
		// below can already use getInstance.
		instance = this;
        getLogger().info("Spelp " + pdf.getVersion() + " Enabled");
        registerEvents();
        registerCommands();
        registerCustomConfigs();
        
        // copyDefaults merges the bundled defaults into the loaded config, and saveDefaultConfig
        // writes the bundled config.yml only when no such file exists yet.
        this.getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        
        // The check runs synchronously during enable, and the number is passed to Updater as it
        // stands. Any exception is caught and its stack trace printed, so enabling still
        // completes.
        if(this.getConfig().getBoolean("checkUpdates")) {
		    Updater updater = new Updater(this, 51382);
		    try {
		    	if (updater.checkForUpdates()) {
			    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("Prefix") + " &cAn update was found! New version: &6" + updater.getLatestVersion() + "&c! Download Update: " + updater.getResourceURL()));
		    	} else {
			    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("Prefix") + " &aYou are running the latest version: " + this.getDescription().getVersion() + "!"));
		    	}
		    } catch (Exception e) {
		    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getInstance().getConfig().getString("Prefix") + " &cCould not check for updates! Error (stacktrace):"));
		    	e.printStackTrace();
		    }
        }
	}

	@Override
	public void onDisable() {
		getLogger().info("Spelp " + pdf.getVersion() + " Disabled");
		
	}
	
	public void registerCommands() {
		// Each name must be declared in the plugin's command list, because getCommand returns null
		// for an undeclared name and the setExecutor call would then throw.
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
		// Called once here, before any listener is registered.
		AfkEvent.afkCountdown();
		
		pm.registerEvents(new JoinEvent(), this);
		pm.registerEvents(new QuitEvent(), this);
		pm.registerEvents(new BlockCommands(), this);
        pm.registerEvents(new AntiHopper(), this);
        pm.registerEvents(new AfkEvent(), this);
        pm.registerEvents(new RespawnEvent(), this);
	}
	
	/**
	 * Each custom config is set up, saved and then reloaded, in that order.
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
