/*
 * Handles the discord command for players by choosing one of three config messages: disabledMsg
 * when enableDiscord is false, noPermMsg without spelp.discord, otherwise discordMsg. The chosen
 * text has {prefix} and {player} filled in and & colour codes translated before it is sent to the
 * player.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Discord implements CommandExecutor {
	    @Override
		public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
	    	if(sender instanceof Player) {
        		final Player p = (Player) sender;
        		// The feature flag is checked before the permission, so while it is off, even
        		// players without permission receive disabledMsg.
        		if(Main.getInstance().getConfig().getBoolean("enableDiscord") == false) {
       			 String disabled = Main.getInstance().getConfig().getString("disabledMsg");
    			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    			disabled = disabled.replace("{player}", p.getName());
    		    p.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
       		} else {
				if(!p.hasPermission("spelp.discord")) {
	   				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
	   			    noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
	   			    noPerm = noPerm.replace("{player}", p.getName());
	   			    p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm)); 
				} else {
					String discord = Main.getInstance().getConfig().getString("discordMsg");
		   			discord = discord.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
		   			discord = discord.replace("{player}", p.getName());
		   		    p.sendMessage(ChatColor.translateAlternateColorCodes('&', discord));
				}
       		}
        	} else {
        		// This goes to the server console, not to the sender, so a non-player sender such
        		// as a command block sees no reply.
        		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only a Player mayb run this command!");
        	}
		    // Returning true on every path keeps Bukkit from printing the command's usage text.
		    return true;
	    }
}
