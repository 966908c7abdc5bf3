/*
 * Handles the set-spawn command: a player who passes the enableSetspawn config flag and the
 * spelp.setspawn permission has their current world, facing and block position written under the
 * spawn section of SpawnConfig, which is then saved and later read back by the spawn command.
 * Every outcome sends a config-defined message with {player} and {prefix} filled in and '&' colour
 * codes translated, except for console senders, who get a fixed notice instead.
 */
package dev.bratavel.spelp.commands.spawn;

import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawn implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// The feature switch is checked before the permission, so while the command is
			// disabled even players who hold the permission get disabledMsg.
			if (Main.getInstance().getConfig().getBoolean("enableSetspawn")) {
				if (p.hasPermission("spelp.setspawn")) {

					SpawnConfig.getSpawnConfig().set("spawn.world", p.getLocation().getWorld().getName());
					SpawnConfig.getSpawnConfig().set("spawn.yaw", (double) p.getLocation().getYaw());
					SpawnConfig.getSpawnConfig().set("spawn.pitch", (double) p.getLocation().getPitch());
					// Position is stored as whole block coordinates because getBlockX floors: x
					// 12.7 becomes 12.0 and x -0.3 becomes -1.0, while yaw and pitch keep their
					// fractions.
					SpawnConfig.getSpawnConfig().set("spawn.x", (double) p.getLocation().getBlockX());
					SpawnConfig.getSpawnConfig().set("spawn.y", (double) p.getLocation().getBlockY());
					SpawnConfig.getSpawnConfig().set("spawn.z", (double) p.getLocation().getBlockZ());
					// The save runs after all six keys are set, so the spawn is written to disk
					// before the confirmation message is sent.
					SpawnConfig.saveSpawnConfig();

					String setSpawnMsg = Main.getInstance().getConfig().getString("setSpawnMsg");
					setSpawnMsg = setSpawnMsg.replace("{player}", p.getName());
					setSpawnMsg = setSpawnMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', setSpawnMsg));

				} else {
					String noPerm = Main.getInstance().getConfig().getString("noPermMsg");
					noPerm = noPerm.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
					noPerm = noPerm.replace("{player}", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
				}
			} else {
				String disabled = Main.getInstance().getConfig().getString("disabledMsg");
				disabled = disabled.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
				disabled = disabled.replace("{player}", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', disabled));
			}

		} else {
			Bukkit.getConsoleSender()
					.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix")
							+ " Only a Player may run this command!"));
		}

		return true;

	}

}
