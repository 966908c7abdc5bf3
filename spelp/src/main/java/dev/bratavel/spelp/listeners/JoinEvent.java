/*
 * Handles a player's arrival. It hides the server's default join line, takes the player off the
 * vanish list, and broadcasts a first-join or returning message chosen by whether they have played
 * before and whether they hold the staff permission. Along the way it may start the AFK counter
 * that AfkEvent's countdown advances. It then sends the player to the spawn stored in the spawn
 * config, or, when none is set, writes a notice to the console.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.AfkConfig;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// A null join message suppresses the default line, so the only announcement is the
		// configured one below, if enabled.
		e.setJoinMessage(null);

		// Clears any vanish-list entry left from before, so the joining player starts off that
		// list.
		if (Lists.vanishlist.contains(p)) {
			Lists.vanishlist.remove(p);
		}

		if (!p.hasPlayedBefore()) {
			if (Main.getInstance().getConfig().getBoolean("enableFirstJoinMsg") == true) {
				if (!p.hasPermission("spelp.staffjoin")) {
					// The counter starts at join only for non-staff players, only with this
					// message enabled, and only when an Afk section exists; otherwise it waits for
					// the first move, chat, command or click, which start it when enableAFKSystem
					// is on.
					if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") != null) {
						Lists.afkTime.put(p.getName(), 1);
					}

					String firstJoinMsg = Main.getInstance().getConfig().getString("firstJoinMsg");
					firstJoinMsg = firstJoinMsg.replace("{player}", p.getName());
					firstJoinMsg = firstJoinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', firstJoinMsg));
				} else {
					// Staff get their own message and no AFK counter from joining.
					String staffFirstJoinMsg = Main.getInstance().getConfig().getString("staffFirstJoinMsg");
					staffFirstJoinMsg = staffFirstJoinMsg.replace("{player}", p.getName());
					staffFirstJoinMsg = staffFirstJoinMsg.replace("{prefix}",
							Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', staffFirstJoinMsg));
				}
			}
		}

		else {
			if (Main.getInstance().getConfig().getBoolean("enableJoinMsg") == true) {
				if (!p.hasPermission("spelp.staffjoin")) {
					// Same counter start as for a first join.
					if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") != null) {
						Lists.afkTime.put(p.getName(), 1);
					}

					String joinMsg = Main.getInstance().getConfig().getString("joinMsg");
					joinMsg = joinMsg.replace("{player}", p.getName());
					joinMsg = joinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', joinMsg));
				} else {
					String staffJoinMsg = Main.getInstance().getConfig().getString("staffJoinMsg");
					staffJoinMsg = staffJoinMsg.replace("{player}", p.getName());
					staffJoinMsg = staffJoinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', staffJoinMsg));
				}
			}
		}

		// Checked on every join, so the console notice repeats for each arriving player until a
		// spawn section is saved.
		if (SpawnConfig.getSpawnConfig().getConfigurationSection("spawn") == null) {
			// If the spawn is not set

			String spawnNotSetMsg = Main.getInstance().getConfig().getString("spawnNotSetMsg");

			spawnNotSetMsg = spawnNotSetMsg.replace("{player}", p.getName());
			spawnNotSetMsg = spawnNotSetMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', spawnNotSetMsg)); // Sends message to console if spawn is not set

		}

		else {
			// If the spawn is set:

			if (Main.getInstance().getConfig().getBoolean("onJoinSpawn") == true) {
				// If onJoinSpawn is true

				World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
				// The world is found by the name under spawn.world; yaw and pitch are stored as
				// doubles and narrowed to float for Location.
				double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
				double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
				double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
				float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
				float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");

				p.teleport(new Location(world, x, y, z, yaw, pitch)); // Teleports every joining player to spawn

			}
			// This runs whatever onJoinSpawn says, so a new player is always sent to spawn; with
			// onJoinSpawn on, they are teleported twice to the same spot.
			if (!(p.hasPlayedBefore())) {
				// If the player is a new user

				World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
				double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
				double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
				double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
				float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
				float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");

				p.teleport(new Location(world, x, y, z, yaw, pitch)); // Teleports the player to spawn if the player is a new player
			}
		}
	}
}
