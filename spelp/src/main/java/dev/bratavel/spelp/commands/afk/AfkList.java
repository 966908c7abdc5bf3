/*
 * Lists the players currently marked AFK to any sender, console included, since it relies only on
 * CommandSender. Checks run in order: spelp.afklist permission, the enableAFKSystem flag, then
 * enableAFKList, and each failure sends its own config message and stops. The names come from the
 * shared Lists.afk collection, which the AFK toggle command adds to and removes from. An empty
 * collection produces emptyAfklist instead of the heading.
 */
package dev.bratavel.spelp.commands.afk;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AfkList implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Permission Check
		if(!sender.hasPermission("spelp.afklist")) {
			String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
			noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			noPerm = noPerm.replace("{player}", sender.getName());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
			return true;
		}
		
		// Enable/Disable Check
		if(!Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
			String afkSystemDisabledMsg = Main.getInstance().getConfig().getString("afkSystemDisabledMsg");
			// Here {player} is replaced before {prefix}, so a literal "{player}" inside the Prefix
			// stays untouched.
			afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{player}", sender.getName());
			afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSystemDisabledMsg));
			return true;
		}
		
		if(!Main.getInstance().getConfig().getBoolean("enableAFKList")) {
			String disabled = Main.getInstance().getConfig().getString("disabledMsg");
			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			disabled = disabled.replace("{player}", sender.getName());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
			return true;
		}
		
		if(Lists.afk.isEmpty()) {
			String emptyAfklist = Main.getInstance().getConfig().getString("emptyAfklist");
			emptyAfklist = emptyAfklist.replace("{player}", sender.getName());
			emptyAfklist = emptyAfklist.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', emptyAfklist));
		} else {
			// The afkList message, then a "- name" line in afkListColor for each AFK player.
			String afkList = Main.getInstance().getConfig().getString("afkList");
			afkList = afkList.replace("{player}", sender.getName());
			afkList = afkList.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', afkList));
			for(Player all : Lists.afk) {
				// afkListColor is concatenated before translation, so its & codes take effect:
				// with "&a" and player Steve the line is "&7- &aSteve", a gray dash and a green
				// name.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7- " + Main.getInstance().getConfig().getString("afkListColor") + all.getName()));
			}
		}

		// Always true, so Bukkit never prints usage text for this command.
		return true;
	}

}
