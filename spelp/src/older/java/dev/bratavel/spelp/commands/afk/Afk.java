/*
 * Toggles a player's AFK state, which is tracked only by membership in the shared Lists.afk
 * collection. Going AFK records the player's position under keys named after the player in the AFK
 * config, saves that file, and teleports the player to the single zone stored under the Afk
 * section. Leaving AFK removes the player and teleports them back to the recorded position. When
 * broadcastAFK is on, each change is announced to the whole server. The Afk section must exist
 * before anything else runs, and it is checked even for console senders.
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

public class Afk implements CommandExecutor{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Check if Afk Section is set in the afk config
		
		if(AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null) {
			// This runs before the Player check, so console and command blocks also get
			// afkSectionNotSetMsg when the zone has never been set.
			String afkSectionNotSetMsg = Main.getInstance().getConfig().getString("afkSectionNotSetMsg");
			afkSectionNotSetMsg = afkSectionNotSetMsg.replace("{player}", sender.getName());
			afkSectionNotSetMsg = afkSectionNotSetMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSectionNotSetMsg));
			return true;
		}
		
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			// Check if Afk System is enable in config.yml
			
			if(!Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
				String afkSystemDisabledMsg = Main.getInstance().getConfig().getString("afkSystemDisabledMsg");
				afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{player}", p.getName());
				afkSystemDisabledMsg = afkSystemDisabledMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', afkSystemDisabledMsg));
				return true;
			}
			
			// Permission Check
			
			if(!p.hasPermission("spelp.afk")) {
				String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
				noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				noPerm = noPerm.replace("{player}", sender.getName());
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
				
				return true;
			}
			
			// The in-memory list decides the direction; the file is only read on return and
			// written on entry.
			if(Lists.afk.contains(p)) { // NOT AFK
				Lists.afk.remove(p);
				
				// READ LOCATION OF PLAYER FROM FILE
				
				World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
				// Reads the keys written in the else branch, e.g. "Alex.x" for player Alex.
				double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
				double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
				double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
				
				// Yaw and pitch were stored as doubles, so they are narrowed back to float for
				// Location.
				float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
				float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
				
				// The stored entries stay in the file after return; the next entry to AFK
				// overwrites them.
				p.teleport(new Location(w, x, y, z, yaw, pitch)); // TELEPORT TO LOCATION
				
				if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");
					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			} else { // AFK
				Lists.afk.add(p);
				
				// Set Location of Player
				
				// Set X
				AfkConfig.getAfkConfig().set(p.getName() + ".x", p.getLocation().getX());
				
				// Set Y
				AfkConfig.getAfkConfig().set(p.getName() + ".y", p.getLocation().getY());
				
				// Set Z
				AfkConfig.getAfkConfig().set(p.getName() + ".z", p.getLocation().getZ());
				
				// Set Yaw
				AfkConfig.getAfkConfig().set(p.getName() + ".yaw", (double) p.getLocation().getYaw());
				// Set Pitch
				AfkConfig.getAfkConfig().set(p.getName() + ".pitch", (double) p.getLocation().getPitch());
				
				// Set World
				AfkConfig.getAfkConfig().set(p.getName() + ".world", p.getLocation().getWorld().getName());
				
				// Writes the recorded position to disk before the player is moved; the zone
				// teleport below only reads the config.
				AfkConfig.saveAfkConfig();
				
				
				// Teleport Player to Afk Zone
				
				World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString("Afk" + ".world"));						// World
				
				// Keys resolve to "Afk.x", "Afk.y" and so on, one shared zone for every player;
				// yaw and pitch are cast to float as on return.
				p.teleport(new Location(w, AfkConfig.getAfkConfig().getDouble("Afk" + ".x"), 								// X
						AfkConfig.getAfkConfig().getDouble("Afk" + ".y"),											// Y
						AfkConfig.getAfkConfig().getDouble("Afk" + ".z"),											// Z
						(float) AfkConfig.getAfkConfig().getDouble("Afk" + ".yaw"),											// Yaw
						(float) AfkConfig.getAfkConfig().getDouble("Afk" + ".pitch")));										// Pitch
				
				// This is the same broadcastAFK flag as on return, so announcements are either on
				// for both directions or off for both.
				if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
					String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");
					AfkMsg = AfkMsg.replace("{player}", p.getName());
					AfkMsg = AfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));
				}
			}
			
			
		} else {
			// This refusal includes the configured Prefix and goes through & translation; it is
			// sent to the server console, not to the sender.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &cOnly a Player may run this command!"));
		}

		return true;
	}

}
