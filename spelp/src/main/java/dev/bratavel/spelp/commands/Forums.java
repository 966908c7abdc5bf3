/*
 * Handles the forums command for players. It checks enableForums first and then spelp.forums, and
 * sends disabledMsg, noPermMsg or forumsMsg. Each message has {prefix} and {player} replaced and &
 * colour codes translated.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Forums implements CommandExecutor {
	    @Override
		public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
	    	if(sender instanceof Player) {
        		final Player p = (Player) sender;
        		// Because the flag is tested first, disabledMsg wins over the permission check
        		// whenever the feature is switched off.
        		if(Main.getInstance().getConfig().getBoolean("enableForums") == false) {
       			 String disabled = Main.getInstance().getConfig().getString("disabledMsg");
    			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    			disabled = disabled.replace("{player}", p.getName());
    		    p.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
       		} else {
				if(!p.hasPermission("spelp.forums")) {
	   				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
	   			    noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
	   			    noPerm = noPerm.replace("{player}", p.getName());
	   			    p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm)); 
				} else {
					String forums = Main.getInstance().getConfig().getString("forumsMsg");
		   			forums = forums.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
		   			forums = forums.replace("{player}", p.getName());
		   		    p.sendMessage(ChatColor.translateAlternateColorCodes('&', forums));
				}
       		}
        	} else {
        		// Non-player senders get no direct reply, because the notice is written to the
        		// console.
        		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only a Player mayb run this command!");
        	}
		    // Always true, so the usage string from the command's registration is never shown.
		    return true;
	    }
}
