/*
 * Lets a player call for help. Every online player holding spelp.receivehelpmsg receives helpMsg
 * naming the requester, and the requester then gets notifyHelpMsgSent. The flow is gated first by
 * enableRequestHelp and then by spelp.requesthelp. Message templates have {player} and {prefix}
 * replaced and & codes translated; non-players only trigger a console notice.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Halp implements CommandExecutor {

    /**
     * Filled once, when the class is first loaded, from the Lore list; a later config reload does
     * not refresh this copy.
     */
    public static List<String> configLore = Main.getInstance().getConfig().getStringList("Lore");
 	List<String> lore = new ArrayList<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	if(sender instanceof Player) {
    		Player p = (Player) sender;
    		// This check is positive, unlike the other commands, so the help flow sits in the true
    		// branch and disabledMsg sits in the else.
    		if(Main.getInstance().getConfig().getBoolean("enableRequestHelp")) {
    			if(!p.hasPermission("spelp.requesthelp")) {
    				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
    			    noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    			    noPerm = noPerm.replace("{player}", p.getName());
    			    p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm)); 
    				// Returning early keeps players without permission from notifying staff.
    				return true;
    			}
    			
    			// Each online player is checked on their own. A requester who also holds
    			// spelp.receivehelpmsg receives their own help message too.
    			for(Player staff : Bukkit.getOnlinePlayers()) {
    				if(staff.hasPermission("spelp.receivehelpmsg")) {
            			String helpMsg = Main.getInstance().getConfig().getString("helpMsg");
            			helpMsg = helpMsg.replace("{player}", p.getName());
            			helpMsg = helpMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
            		    staff.sendMessage(ChatColor.translateAlternateColorCodes('&', helpMsg));
    				}
    			}
    			// The confirmation is sent even when no staff member was online to receive the
    			// request.
    			String notifyHelpMsgSent = Main.getInstance().getConfig().getString("notifyHelpMsgSent");
    			notifyHelpMsgSent = notifyHelpMsgSent.replace("{player}", p.getName());
    			notifyHelpMsgSent = notifyHelpMsgSent.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    			p.sendMessage(ChatColor.translateAlternateColorCodes('&', notifyHelpMsgSent));
    			
    		} else {
    			String disabled = Main.getInstance().getConfig().getString("disabledMsg");
    			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
    			disabled = disabled.replace("{player}", sender.getName());
    		    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled)); 
    		}
    	} else {
    		// The prefix from the config is joined with a fixed red text before colour codes are
    		// translated.
    		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cOnly a Player may run this command!"));
    	}
    	return true;
    }
}
