/*
 * Handles the afk command, toggling a player's membership in the shared Lists.afk collection and
 * broadcasting the change when broadcastAFK is true. When the AFK config has no "Afk" section, the
 * toggle only changes membership. Otherwise, going AFK stores the player's current position in the
 * AFK config under their name and teleports them to the "Afk" location, and leaving AFK teleports
 * them back to the stored position. Messages come from the main config, with {player} and {prefix}
 * replaced and '&' color codes translated.
 */
package dev.bratavel.spelp.commands.afk;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.AfkConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Afk implements CommandExecutor {

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// A sender without spelp.afk gets the no-permission message in the else branch and still
		// falls through to the block below. For a player, that block sends the disabled message
		// when enableAFKSystem is false and otherwise does nothing more.
		if (sender.hasPermission("spelp.afk")) {
			// Only players with no "Afk" section configured, while the AFK system is on, take this
			// branch, and it returns early. In every other case, execution continues to the second
			// block below.
			if (sender instanceof Player && AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null && Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
				// Membership sets the direction of the toggle: a sender already in the list is
				// leaving AFK, and any other sender is entering it.
				if (Lists.afk.contains(sender)) {
					Lists.afk.remove(sender);
					if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
						String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");
						notAfkMsg = notAfkMsg.replace("{player}", sender.getName());
						notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
					}
				} else {
					Lists.afk.add((Player) sender);
					if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
						String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");
						AfkMsg = AfkMsg.replace("{player}", sender.getName());
						AfkMsg = AfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));
					}
				}
				
				// Returning here skips the teleport block, since no "Afk" location is configured
				// to send the player to.
				return true;
			}
		} else {
			String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
			noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			noPerm = noPerm.replace("{player}", sender.getName());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
		}
		
		// Non-player senders, such as the console, take the else branch and get an only-players
		// message.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			if (Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
				// Only if player has permission to use it
				
				if(p.hasPermission("spelp.afk")) {
					// When a permitted player reaches this point, the "Afk" section exists,
					// because the first block returns for such a player when it is missing.
					if(Lists.afk.contains(p)) {
						Lists.afk.remove(p);
						
						// The return position is read from keys prefixed with the player's name,
						// as written by the branch below. For a player named Steve, these are
						// Steve.world, Steve.x, Steve.y and so on.
						World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
						double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
						double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
						double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
						float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
						float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
						
						p.teleport(new Location(w, x, y, z, yaw, pitch));
						
						if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
							String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");
							notAfkMsg = notAfkMsg.replace("{player}", p.getName());
							notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
						}
						
					} else {
						Lists.afk.add(p);
						
						// The current position is stored before the teleport away, so that leaving
						// AFK can restore it, and saveAfkConfig is called right after the writes.
						AfkConfig.getAfkConfig().set(p.getName() + ".x", p.getLocation().getX());
						AfkConfig.getAfkConfig().set(p.getName() + ".y", p.getLocation().getY());
						AfkConfig.getAfkConfig().set(p.getName() + ".z", p.getLocation().getZ());
						// Yaw and pitch are floats. They are cast to double here, and read back
						// as doubles above.
						AfkConfig.getAfkConfig().set(p.getName() + ".yaw", (double) p.getLocation().getYaw());
						AfkConfig.getAfkConfig().set(p.getName() + ".pitch", (double) p.getLocation().getPitch());
						AfkConfig.getAfkConfig().set(p.getName() + ".world", p.getLocation().getWorld().getName());
						AfkConfig.saveAfkConfig();
						
						// The AFK destination is read from the "Afk" section.
						World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString("Afk.world"));
						p.teleport(new Location(w, AfkConfig.getAfkConfig().getDouble("Afk.x"), AfkConfig.getAfkConfig().getDouble("Afk.y"), AfkConfig.getAfkConfig().getDouble("Afk.z"), (float) AfkConfig.getAfkConfig().getDouble("Afk.yaw"), (float) AfkConfig.getAfkConfig().getDouble("Afk.pitch")));
						
						if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
							String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");
							AfkMsg = AfkMsg.replace("{player}", p.getName());
							AfkMsg = AfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));
						}
					}
				}
			} else {
				String afkSystemDisabledMsg = Main.getInstance().getConfig().getString("afkSystemDisabledMsg");
				afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{player}", p.getName());
				afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSystemDisabledMsg));
			}
		} else {
			// This message goes to the server console rather than back to the sender.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cOnly a Player may run this command!"));
		}
		
		return true;
	}

}
