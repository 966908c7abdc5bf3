/*
 * Tracks player inactivity and moves idle players into an AFK state. The countdown task adds one
 * to each tracked player's counter every second. When a counter equals the afkDelay setting, the
 * task marks that player AFK; if the AFK config has an Afk section, it also saves the player's
 * spot under their name and teleports them to that section's location. The four activity handlers
 * share Lists.afk and Lists.afkTime with the task: each resets the counter to 1, takes the player
 * off the AFK list with an optional broadcast, and returns them to any saved spot. Nothing counts
 * until afkCountdown has been called.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.AfkConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Has no fields of its own; every value it reads or changes lives in the static Lists collections,
 * the plugin config and the AFK config.
 */
public class AfkEvent implements Listener {

	/**
	 * PlayerMoveEvent also fires when only the head turns, so looking around counts as activity
	 * too.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();

		// With no Afk section, the countdown only lists the player and saves no spot, so this
		// block ends AFK without a teleport. Because it empties the entry, the later block that
		// teleports can only run when the section exists.
		if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null) {
			if (Lists.afk.contains(p)) {
				Lists.afk.remove(p);
				if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			}
		}

		if (Main.getInstance().getConfig().getBoolean("enableAFKSystem") == true) {
			if (!p.hasPermission("spelp.bypassafk")) {
				// Any activity restarts the count at 1; with afkDelay 300, the countdown reads 1,
				// 2, 3 and so on, and acts on its 300th run after the reset.
				Lists.afkTime.put(p.getName(), 1);
			} else {
				// The two-argument remove drops a bypassing player's entry only while it still
				// holds 1, so a counter that has already moved past 1 stays.
				Lists.afkTime.remove(p.getName(), 1);
			}
		}

		// The player leaves AFK and is sent back to the spot the countdown saved under their name
		// before it moved them.
		if (Lists.afk.contains(p)) {
			Lists.afk.remove(p);
			if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

				String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

				notAfkMsg = notAfkMsg.replace("{player}", p.getName());
				notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));

			}
			// The world is found by its saved name; yaw and pitch were stored as doubles and are
			// narrowed back to float for Location.
			World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
			double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
			double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
			double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
			float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
			float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
			p.teleport(new Location(w, x, y, z, yaw, pitch));

		}

	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Chat arrives off the main thread, so it is handed to the main thread, which owns the AFK
		// lists and the teleport below.
		if (!Bukkit.isPrimaryThread()) {
			// runTask queues a call of this same method for a later tick on the main thread; that
			// call passes the isPrimaryThread check and carries on instead of rescheduling.
			Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
				public void run() {
					onChat(e);
				}
			});
			return;
		}
		Player p = e.getPlayer();
		String message = e.getMessage();

		if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null) {
			if (Lists.afk.contains(p)) {
				Lists.afk.remove(p);
				if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			}
		}

		if (Main.getInstance().getConfig().getBoolean("enableAFKSystem") == true) {
			if (!p.hasPermission("spelp.bypassafk")) {
				Lists.afkTime.put(p.getName(), 1);
			} else {
				Lists.afkTime.remove(p.getName(), 1);
			}
		}

		// Only the afk command, which sets AFK itself, is taken out of the countdown; chat never
		// starts with a slash, so chatting keeps the counter just reset.
		if (message.equalsIgnoreCase("/afk")) {
			Lists.afkTime.remove(p.getName(), 1);
		}

		if (Lists.afk.contains(p)) {
			Lists.afk.remove(p);
			if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

				String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

				notAfkMsg = notAfkMsg.replace("{player}", p.getName());
				notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));

			}
			World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
			double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
			double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
			double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
			float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
			float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
			p.teleport(new Location(w, x, y, z, yaw, pitch));

		}

	}

	/**
	 * Command preprocessing runs before the command is dispatched, so this listener acts before
	 * the afk command's own handling.
	 */
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		String message = e.getMessage();

		// The afk command ends AFK itself, so it is not taken as activity here.
		if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null && !message.equalsIgnoreCase("/afk")) {
			if (Lists.afk.contains(p)) {
				Lists.afk.remove(p);
				if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			}
		}

		if (Main.getInstance().getConfig().getBoolean("enableAFKSystem") == true) {
			if (!p.hasPermission("spelp.bypassafk")) {
				Lists.afkTime.put(p.getName(), 1);
			} else {
				Lists.afkTime.remove(p.getName(), 1);
			}
		}

		// equalsIgnoreCase matches only the bare command, so "/AFK" matches but "/afk" with
		// anything after it counts as ordinary activity and ends AFK. On a match, the counter just
		// set to 1 is dropped, and the return leaves the player where they are and still on the
		// AFK list.
		if (message.equalsIgnoreCase("/afk")) {
			Lists.afkTime.remove(p.getName(), 1);
			return;
		}

		if (Lists.afk.contains(p)) {
			Lists.afk.remove(p);
			if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

				String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

				notAfkMsg = notAfkMsg.replace("{player}", p.getName());
				notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));

			}
			World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
			double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
			double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
			double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
			float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
			float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
			p.teleport(new Location(w, x, y, z, yaw, pitch));

		}

	}

	/**
	 * PlayerInteractEvent covers clicks on air or blocks and physical actions such as stepping on
	 * a pressure plate, and all of them count as activity.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();

		if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null) {
			if (Lists.afk.contains(p)) {
				Lists.afk.remove(p);
				if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {

					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			}
		}
		if (Main.getInstance().getConfig().getBoolean("enableAFKSystem") == true) {
			if (!p.hasPermission("spelp.bypassafk")) {
				Lists.afkTime.put(p.getName(), 1);
			} else {
				Lists.afkTime.remove(p.getName(), 1);
			}
		}

		if (Lists.afk.contains(p)) {
			Lists.afk.remove(p);
			if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {
				// In this branch only a left click in the air announces the return; other actions
				// still end AFK and teleport the player back, but silently, unlike the no-section
				// block above, which broadcasts for any action.
				if (e.getAction() == Action.LEFT_CLICK_AIR) {
					String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");

					notAfkMsg = notAfkMsg.replace("{player}", p.getName());
					notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
				}
			}
			World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
			double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
			double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
			double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
			float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
			float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
			p.teleport(new Location(w, x, y, z, yaw, pitch));

		}

	}

	/**
	 * Starts a repeating main-thread task with no delay and a 20-tick period, one second at the
	 * normal tick rate, and returns at once. Each call adds another such task, and each task adds
	 * one to every counter.
	 */
	public static void afkCountdown() {
		Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
			public void run() {
				for (Player all : Bukkit.getOnlinePlayers()) {
					// Players with no counter entry are skipped entirely.
					if (Lists.afkTime.containsKey(all.getName())) {
						// The test is equality, not at-least, so the AFK step runs once as the
						// counter reaches afkDelay; the increment at the end then carries the
						// counter past it.
						if (Lists.afkTime.get(all.getName()) == Main.getInstance().getConfig().getInt("afkDelay")) {
							// The continue also skips the increment, so a bypassing player's
							// counter stays at afkDelay and this check repeats every second.
							if (all.hasPermission("spelp.bypassafk")) {
								continue;
							}
							if (AfkConfig.getAfkConfig().getConfigurationSection("Afk") == null) {
								if (!Lists.afk.contains(all)) {
									Lists.afk.add(all);
									if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {
										String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");

										AfkMsg = AfkMsg.replace("{player}", all.getName());
										AfkMsg = AfkMsg.replace("{prefix}",
												Main.getInstance().getConfig().getString("Prefix"));

										Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));
									}
								}
								// Skipping the increment holds the counter at afkDelay; the
								// contains check keeps the broadcast from repeating each second
								// until activity ends AFK and resets the counter to 1.
								continue;
							}
							// The current spot is written under the player's name before the
							// teleport because the activity handlers read it back to return the
							// player; saveAfkConfig then writes it to the file.
							Lists.afk.add(all);
							AfkConfig.getAfkConfig().set(all.getName() + ".x", all.getLocation().getX());
							AfkConfig.getAfkConfig().set(all.getName() + ".y", all.getLocation().getY());
							AfkConfig.getAfkConfig().set(all.getName() + ".z", all.getLocation().getZ());
							AfkConfig.getAfkConfig().set(all.getName() + ".yaw", (double) all.getLocation().getYaw());
							AfkConfig.getAfkConfig().set(all.getName() + ".pitch",
									(double) all.getLocation().getPitch());
							AfkConfig.getAfkConfig().set(all.getName() + ".world",
									all.getLocation().getWorld().getName());
							AfkConfig.saveAfkConfig();

							// The destination is read from the Afk section's keys in the same
							// layout as the saved spot.
							World w = Bukkit.getServer()
									.getWorld(AfkConfig.getAfkConfig().getString("Afk.world"));
							all.teleport(new Location(w, AfkConfig.getAfkConfig().getDouble("Afk.x"),
									AfkConfig.getAfkConfig().getDouble("Afk.y"),
									AfkConfig.getAfkConfig().getDouble("Afk.z"),
									(float) AfkConfig.getAfkConfig().getDouble("Afk.yaw"),
									(float) AfkConfig.getAfkConfig().getDouble("Afk.pitch")));

							if (Main.getInstance().getConfig().getBoolean("broadcastAFK") == true) {
								String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");

								AfkMsg = AfkMsg.replace("{player}", all.getName());
								AfkMsg = AfkMsg.replace("{prefix}",
										Main.getInstance().getConfig().getString("Prefix"));

								Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));
							}
							// Unlike the broadcast, this note goes to the AFK player whatever
							// broadcastAFK is set to.
							String sentToAfkSectionMsg = Main.getInstance().getConfig()
									.getString("sentToAfkSectionMsg");

							sentToAfkSectionMsg = sentToAfkSectionMsg.replace("{player}", all.getName());
							sentToAfkSectionMsg = sentToAfkSectionMsg.replace("{prefix}",
									Main.getInstance().getConfig().getString("Prefix"));

							all.sendMessage(ChatColor.translateAlternateColorCodes('&', sentToAfkSectionMsg));
						}

						// Reached for every tracked player not skipped above, including right
						// after the teleport; this lifts the counter to afkDelay + 1, so the
						// equality does not match again until activity resets it.
						Lists.afkTime.put(all.getName(), Lists.afkTime.get(all.getName()) + 1);
					}
				}
			}
		}, 0, 20);
	}

}
