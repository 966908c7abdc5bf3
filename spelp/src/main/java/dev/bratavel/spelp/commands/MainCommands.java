/*
 * Dispatches the admin /spelp command by its first argument. reload re-reads the main, spawn and
 * AFK configs. version asks an Updater whether a newer release exists. setafk stores the caller's
 * location as the AFK point in the AFK config. help prints one of two pages of command
 * descriptions. The spelp.admincmd permission gates every subcommand. Most subcommands then check
 * their own permission, and setafk and help also check a config feature flag. Replies come from
 * config templates with {prefix} and {player} replaced and & colour codes translated.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.Updater;
import dev.bratavel.spelp.configmanager.AfkConfig;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommands implements CommandExecutor {

    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// The admin permission gates everything, so without it even the usage line is withheld and
    	// only noPermMsg is sent.
    	if(sender.hasPermission("spelp.admincmd")) {
    		// Checking for no arguments is required before reading args[0], which would otherwise
    		// throw on an empty array.
    		if(args.length == 0) {
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cCorrect Usage: /spelp reload | /spelp setafk | /spelp help | /spelp version"));
    			return true;
    		}

    		// String switch matching is exact and case-sensitive, so "Reload" falls through to the
    		// default usage message.
    		switch(args[0]) {
    		case "reload":
    			if(sender.hasPermission("spelp.reload")) {
	    			// The main config is reloaded first, then the spawn and AFK files, so the
	    			// confirmation text below is already read from the refreshed config.
	    			Main.getInstance().reloadConfig();
	    			SpawnConfig.reloadSpawnConfig();
	    			AfkConfig.reloadAfkConfig();
	    			String reload = Main.getInstance().getConfig().getString("relaodMsg");
	    			reload = reload.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
	    			reload = reload.replace("{player}", sender.getName());
	    		    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', reload));
    			 } else {
		   			String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
		   			noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					noPerm = noPerm.replace("{player}", sender.getName());
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));   			
    			 }
    			return true;
    		case "version":
    			// A sender without spelp.version gets no reply at all, because there is no else
    			// branch.
    			if(sender.hasPermission("spelp.version")) {
					try {
						// A new Updater is built for each call, so every /spelp version performs a
						// fresh check rather than reusing an earlier result.
						Updater updater = new Updater(Main.getInstance(), 51382);
						if (updater.checkForUpdates()) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cAn update was found! New version: &6" + updater.getLatestVersion() + "&c! Download Update: " + updater.getResourceURL()));
						} else {                 		
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &aYou are running the latest version: " + Main.getInstance().getDescription().getVersion() + "!"));
						}
					} catch (Exception e) {
						// Failures are reported to the console with a stack trace; the sender who
						// ran the command is told nothing.
						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cCould not check for updates! Error (stacktrace):"));
						e.printStackTrace();
					}
				}
    			return true;
    		case "setafk":
    			// A location is needed, so only players can set the AFK point; other senders
    			// trigger a console notice.
    			if(sender instanceof Player) {
    				Player p = (Player) sender;
    				if(Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
	    				// Without spelp.setafk the player receives no message, since this if has
	    				// no else.
	    				if(p.hasPermission("spelp.setafk")) {
	    					// The location is stored as six separate keys under Afk. Yaw and pitch
	    					// are floats and are widened to double. The world is saved by name so
	    					// it can be looked up again later.
	    					AfkConfig.getAfkConfig().set("Afk.x", p.getLocation().getX());
	    					AfkConfig.getAfkConfig().set("Afk.y", p.getLocation().getY());
	    					AfkConfig.getAfkConfig().set("Afk.z", p.getLocation().getZ());
	    					AfkConfig.getAfkConfig().set("Afk.yaw", (double) p.getLocation().getYaw());
	    					AfkConfig.getAfkConfig().set("Afk.pitch", (double) p.getLocation().getPitch());
	    					AfkConfig.getAfkConfig().set("Afk.world", p.getLocation().getWorld().getName());
	    					// All six values are written to the AFK file in one save, after every
	    					// key has been set.
	    					AfkConfig.saveAfkConfig();
	    					String afkSectionSetMsg = Main.getInstance().getConfig().getString("afkSectionSetMsg");
	    					afkSectionSetMsg = afkSectionSetMsg.replace("{player}", p.getName());
	    					afkSectionSetMsg = afkSectionSetMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
	    					p.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSectionSetMsg));
	    				} 
    				} else {
    					String afkSystemDisabledMsg = Main.getInstance().getConfig().getString("afkSystemDisabledMsg");
    					afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{player}", p.getName());
    					afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					    p.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSystemDisabledMsg));
				}} else {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cOnly a Player may run this command!"));
				}
				return true;
    		case "help":
    			// The enableHelpMsg flag is checked before the permission, so a disabled help
    			// feature reports disabledMsg even to senders lacking spelp.help.
    			if(Main.getInstance().getConfig().getBoolean("enableHelpMsg")) {
    				if(sender.hasPermission("spelp.help")) {
    					// With only "help" given, args.length is 1 and page one is shown. For
    					// "/spelp help 2", args is ["help","2"], so args[1] selects page two. Any
    					// other second word falls to the default, which prints page one again.
    					if(args.length == 1) {
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &r &7------- &6Spelp &7-------"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/website: &aDisplays website URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/discord: &aDisplays discord invite URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/store: &aDisplays store URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/forums: &aDisplays forums URL"));
   					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/ranks: &aDisplays ranks available for the server"));
   					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/halp: &aCall online staff members for help"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp reload: &aReloads the config file"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp help: &aShows this message"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp setafk: &aSets the AFK Section"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f          ")); //Blank spacer line
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aDo &6/spelp help 2 &a for more info"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &7---------------------"));
	    					} else {
    						// This second switch is safe to index because the branch is reached
    						// only when args.length is at least 2.
    						switch(args[1]) {
    						case "2":
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &7------- &6Spelp 2 &7-------"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/setspawn: &aSets the spawn location"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spawn: &aTeleports you to spawn"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/vanish: &aVanish/Unvanish yourself"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/vanishlist: &aList all vanished players"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/afk: &aMarks you as AFK"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/afklist: &aList all afk players"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &7---------------------"));
    						// Returning here stops page two from falling through into the default
    						// page-one listing below.
    						return true;
    						
    						default:
    	    				    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &r &7------- &6Spelp &7-------"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/website: &aDisplays website URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/discord: &aDisplays discord invite URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/store: &aDisplays store URL"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/forums: &aDisplays forums URL"));
   					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/ranks: &aDisplays ranks available for the server"));
   					        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/helpme: &aCall online staff members for help"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp reload: &aReloads the config file"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp help: &aShows this message"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/spelp setafk: &aSets the AFK Section"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f          ")); //Blank spacer line
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aDo &6/spelp help 2 &a for more info"));
	    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&r &7---------------------"));
    					}}									
    				} else {
    		   			String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
    		   			noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    					noPerm = noPerm.replace("{player}", sender.getName());
    					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));         			
    				}} else {
    	    			String disabled = Main.getInstance().getConfig().getString("disabledMsg");
    	    			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    	    			disabled = disabled.replace("{player}", sender.getName());
    	    		    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));         			
						}
    			// Reached after the help branch finishes on every path except page two, which has
    			// already returned.
    			return true;
    		default: 
    			// Unknown subcommands get the same usage line as an empty argument list.
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cCorrect Usage: /spelp reload | /spelp setafk | /spelp help | /spelp version"));
    			return true;
    		}
    	} else {
    	    String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
			noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			noPerm = noPerm.replace("{player}", sender.getName());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));   
    	}
    	// Only the no-permission branch reaches this line, since each switch case returns on its
    	// own.
    	return true;
    }
}
