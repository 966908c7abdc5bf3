/*
 * Toggles a player's vanish state: membership in the shared Lists.vanishlist decides whether a
 * call hides or reveals the sender, and the vanish-list command prints that same list. Hiding and
 * showing go through each online player's hidePlayer and showPlayer calls, with an optional
 * potion-break effect at the player's spot when enableParticleOnVanish is set. The disabled,
 * no-permission and console cases each get their own message.
 */
package dev.bratavel.spelp.commands.vanish;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Vanish implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (Main.getInstance().getConfig().getBoolean("enableVanish")) {
				if (p.hasPermission("spelp.vanish")) {
					// The list is the only record here of who is vanished, so it must stay in step
					// with the hide and show calls below; adding in this branch and removing in
					// the other keeps the toggle symmetrical.
					if (!Lists.vanishlist.contains(p)) {
						String vanishMsg = Main.getInstance().getConfig().getString("vanishMsg");
						vanishMsg = vanishMsg.replace("{player}", p.getName());
						vanishMsg = vanishMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', vanishMsg));
						Lists.vanishlist.add(p);
						// Loops over every player online at the moment of the command, the
						// vanisher included.
						for (Player all : Bukkit.getOnlinePlayers()) {
							all.hidePlayer(p);
						}
						if (Main.getInstance().getConfig().getBoolean("enableParticleOnVanish")) {
							// The effect is played in the world at the player's location rather
							// than for the player alone; the early return gives the same true
							// result as falling through.
							p.getWorld().playEffect(p.getLocation(), Effect.POTION_BREAK, 20);
							return true;
						}
					} else {
						String unVanishMsg = Main.getInstance().getConfig().getString("unVanishMsg");
						unVanishMsg = unVanishMsg.replace("{player}", p.getName());
						unVanishMsg = unVanishMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', unVanishMsg));
						Lists.vanishlist.remove(p);
						for (Player all : Bukkit.getOnlinePlayers()) {
							all.showPlayer(p);
						}
						if (Main.getInstance().getConfig().getBoolean("enableParticleOnVanish")) {
							p.getWorld().playEffect(p.getLocation(), Effect.POTION_BREAK, 9);
							return true;
						}
					}
				} else {
					String noPermMsg = Main.getInstance().getConfig().getString("noPermMsg");
					noPermMsg = noPermMsg.replace("{player}", sender.getName());
					noPermMsg = noPermMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermMsg));
					return true;
				}
			} else {
				String disabled = Main.getInstance().getConfig().getString("disabledMsg");
				disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				disabled = disabled.replace("{player}", sender.getName());
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
			}

		} else {
			Bukkit.getConsoleSender()
					.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cOnly a Player may run this command!"));
		}
		return true;
	}

}
