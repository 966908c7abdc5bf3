/*
 * Prints the shared Lists.vanishlist, which the vanish command fills, to any sender, console
 * included, who passes the enableVanishlist flag and the spelp.vanishlist permission: first a
 * header message, then one line per vanished player, or emptyVanishlist when nobody is vanished.
 */
package dev.bratavel.spelp.commands.vanish;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishList implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// When the flag is off or the permission is missing, nothing at all is sent back.
		if (Main.getInstance().getConfig().getBoolean("enableVanishlist")) {
			if (sender.hasPermission("spelp.vanishlist")) {
				if (!Lists.vanishlist.isEmpty()) {
					String vanishedList = Main.getInstance().getConfig().getString("vanishedList");
					vanishedList = vanishedList.replace("{player}", sender.getName());
					vanishedList = vanishedList.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', vanishedList));
					for (Player all : Lists.vanishlist) {
						// Each line is built as '&7- ' plus vanishListColor plus the name and then
						// colour-translated; with vanishListColor '&a' and a player named Steve,
						// the raw line is '&7- &aSteve'.
						sender.sendMessage(
								ChatColor.translateAlternateColorCodes('&', "&7- " + Main.getInstance().getConfig().getString("vanishListColor") + all.getName()));
					}
				} else {
					String emptyVanishlist = Main.getInstance().getConfig().getString("emptyVanishlist");
					emptyVanishlist = emptyVanishlist.replace("{player}", sender.getName());
					emptyVanishlist = emptyVanishlist.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', emptyVanishlist));
				}
			}
		}
		return true;
	}

}
