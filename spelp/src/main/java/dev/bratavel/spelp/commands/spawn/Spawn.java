/*
 * Teleports either the caller or a named online player to the spawn point that the set-spawn
 * command stored in SpawnConfig, rebuilding a Location from the saved world name, coordinates, yaw
 * and pitch. Checks run in a fixed order: an unset spawn section, then the spelp.spawn permission,
 * then the enableSpawn flag, then the argument count, and moving someone else also needs
 * spelp.spawnother. Messages come from the main config with {player}, {target} and {prefix} filled
 * in and '&' colour codes translated, and an optional enderman teleport sound is played for the
 * teleported player.
 */
package dev.bratavel.spelp.commands.spawn;

import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spawn implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// A missing spawn section means no spawn was ever set, so the command stops before any
		// permission check, and every sender, console included, gets spawnNotSetMsg.
		if (SpawnConfig.getSpawnConfig().getConfigurationSection("spawn") == null) {
			String spawnNotSetMsg = Main.getInstance().getConfig().getString("spawnNotSetMsg");
			spawnNotSetMsg = spawnNotSetMsg.replace("{player}", sender.getName());
			spawnNotSetMsg = spawnNotSetMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', spawnNotSetMsg));
			return true;
		}

		if (!sender.hasPermission("spelp.spawn")) {
			String noPermMsg = Main.getInstance().getConfig().getString("noPermMsg");
			noPermMsg = noPermMsg.replace("{player}", sender.getName());
			noPermMsg = noPermMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermMsg));
			return true;
		}

		if (Main.getInstance().getConfig().getBoolean("enableSpawn")) {
			// No arguments means the caller teleports itself and one argument names a target; with
			// two or more arguments and spelp.spawnother held, no branch below sends anything.
			if (args.length == 0) {
				if (sender instanceof Player) {
					Player p = (Player) sender;
					// The spawn keys are read again on each call; x, y and z hold whole block
					// values as saved by the set-spawn command, and yaw and pitch are narrowed
					// back to float for Location.
					World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
					double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
					double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
					double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
					float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
					float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");
					p.teleport(new Location(world, x, y, z, yaw, pitch));
					String tpPlayerMsg = Main.getInstance().getConfig().getString("tpPlayerMsg");
					tpPlayerMsg = tpPlayerMsg.replace("{player}", sender.getName());
					tpPlayerMsg = tpPlayerMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', tpPlayerMsg));

					if (Main.getInstance().getConfig().getBoolean("enableTeleportSound")) {
						// Sound names differ between server versions: 1.8, 1.9 to 1.12, and 1.13 on
						if (Bukkit.getVersion().contains("MC: 1.9") || Bukkit.getVersion().contains("MC: 1.10") || Bukkit.getVersion().contains("MC: 1.11") || Bukkit.getVersion().contains("MC: 1.12")) {
							p.playSound(p.getLocation(), Sound.valueOf("ENTITY_ENDERMEN_TELEPORT"), 1, 1);

						} else {
							// Any version not matched above lands here: 1.8 uses ENDERMAN_TELEPORT
							// and later versions such as 1.16 use ENTITY_ENDERMAN_TELEPORT, while
							// a version string like 'MC: 1.12.2' has already matched the 1.12 test
							// above.
							p.playSound(p.getLocation(), Sound.valueOf(Bukkit.getVersion().contains("MC: 1.8") ? "ENDERMAN_TELEPORT" : "ENTITY_ENDERMAN_TELEPORT"), 1, 1);
						}
					}
				} else {
					// The console cannot be teleported, so a bare spawn command from the console
					// only gets this notice, which is sent to the console itself.
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix")
									+ " &cOnly a Player may run this command!"));
				}
			} else {
				if (sender.hasPermission("spelp.spawnother")) {
					if (args.length == 1) {
						if (Main.getInstance().getConfig().getBoolean("enableSpawn")) {
							// Bukkit.getPlayer returns null when no online player matches the
							// given name, and that ends the command with an 'is not online'
							// notice.
							Player p = Bukkit.getPlayer(args[0]);
							if (p == null) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + " &c" + args[0] + " is not online!"));
								return true;
							}
							World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
							double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
							double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
							double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
							float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
							float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");
							p.teleport(new Location(world, x, y, z, yaw, pitch));
							String tpOtherPlayerMsg = Main.getInstance().getConfig().getString("tpOtherPlayerMsg");
							tpOtherPlayerMsg = tpOtherPlayerMsg.replace("{player}", sender.getName());
							tpOtherPlayerMsg = tpOtherPlayerMsg.replace("{target}", p.getName());
							tpOtherPlayerMsg = tpOtherPlayerMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));

							String tpedOtherPlayerMsg = Main.getInstance().getConfig().getString("tpedOtherPlayerMsg");
							tpedOtherPlayerMsg = tpedOtherPlayerMsg.replace("{player}", sender.getName());
							tpedOtherPlayerMsg = tpedOtherPlayerMsg.replace("{target}", p.getName());
							tpedOtherPlayerMsg = tpedOtherPlayerMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
							// tpOtherPlayerMsg goes to the target and tpedOtherPlayerMsg goes to
							// the sender; both can use {player} for the sender's name and {target}
							// for the target's.
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', tpOtherPlayerMsg));
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', tpedOtherPlayerMsg));

							// The sound is played only for the target, not for the sender who ran
							// the command.
							if (Main.getInstance().getConfig().getBoolean("enableTeleportSound")) {
								if (Bukkit.getVersion().contains("MC: 1.9") || Bukkit.getVersion().contains("MC: 1.10") || Bukkit.getVersion().contains("MC: 1.11") || Bukkit.getVersion().contains("MC: 1.12")) {
									p.playSound(p.getLocation(), Sound.valueOf("ENTITY_ENDERMEN_TELEPORT"), 1, 1);

								} else {
									p.playSound(p.getLocation(), Sound.valueOf(Bukkit.getVersion().contains("MC: 1.8") ? "ENDERMAN_TELEPORT" : "ENTITY_ENDERMAN_TELEPORT"), 1, 1);
								}
							}

						} else {
							String disabled = Main.getInstance().getConfig().getString("disabledMsg");
							disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
							disabled = disabled.replace("{player}", sender.getName());
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
						}
					}
				} else {
					// A player who has spelp.spawn but not spelp.spawnother can teleport only
					// themselves, and naming a target gets noPermMsg.
					String noPermMsg = Main.getInstance().getConfig().getString("noPermMsg");
					noPermMsg = noPermMsg.replace("{player}", sender.getName());
					noPermMsg = noPermMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermMsg));
					return true;
				}
			}
		} else {
			// The enableSpawn switch is checked after the spawn-set and permission checks, so an
			// unset spawn or a missing permission is still reported while the command is disabled.
			String disabled = Main.getInstance().getConfig().getString("disabledMsg");
			disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
			disabled = disabled.replace("{player}", sender.getName());
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
		}

		// Returning true in every path keeps Bukkit from printing the command's usage text.
		return true;
	}

}
