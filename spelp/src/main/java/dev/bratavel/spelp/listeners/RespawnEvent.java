/*
 * Sends respawning players to the spawn saved in the spawn config when the respawnToSpawn setting
 * is on.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class RespawnEvent implements Listener {

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {

		// While no spawn is set, the player respawns where the server puts them.
		if (Main.getInstance().getConfig().getBoolean("respawnToSpawn") == true && SpawnConfig.getSpawnConfig().getConfigurationSection("spawn") != null) {
			Location spawn = new Location(Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world")),
					SpawnConfig.getSpawnConfig().getDouble("spawn.x"),
					SpawnConfig.getSpawnConfig().getDouble("spawn.y"),
					SpawnConfig.getSpawnConfig().getDouble("spawn.z"),
					(float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw"),
					(float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch"));
			// Setting the respawn location inside the event, instead of teleporting afterwards,
			// makes the server place the player at spawn as part of the respawn itself.
			e.setRespawnLocation(spawn);

		}
	}
}
