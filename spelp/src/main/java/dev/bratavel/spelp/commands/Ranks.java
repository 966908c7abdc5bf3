/*
 * Sends a player every line of the config's Ranks list once the enableRanks flag is on and the
 * player holds spelp.ranks; otherwise it sends disabledMsg or noPermMsg, checked in that order.
 * Every message gets {prefix} and {player} filled in and & color codes translated. Returning true
 * on all paths keeps Bukkit from printing usage text.
 */
package dev.bratavel.spelp.commands;

import dev.bratavel.spelp.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ranks implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(sender instanceof Player) {
			Player p = (Player) sender;

			// Enable/Disable Check

			if(!Main.getInstance().getConfig().getBoolean("enableRanks")) {
				String disabled = Main.getInstance().getConfig().getString("disabledMsg");
				// Prefix goes in first: with Prefix "&6[S]" and player Alex, "{prefix} Hi
				// {player}" becomes "&6[S] Hi Alex".
				disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				disabled = disabled.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
				return true;
			}
			
			// Permission Check
			
			if(!p.hasPermission("spelp.ranks")) {
				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
				noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				noPerm = noPerm.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
				return true;
			}
			
			// Each entry is sent as its own chat line, in list order; an absent list is empty, so
			// nothing is sent.
			for(String ranks : Main.getInstance().getConfig().getStringList("Ranks")) {
				ranks = ranks.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				ranks = ranks.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', ranks));
			}
		} else {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Only a Player mayb run this command!");
		}

		return true;
	}

}
