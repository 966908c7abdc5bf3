package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Main;
import dev.bratavel.spelp.configmanager.SpawnConfig;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Sends respawning players to the configured spawn.
 */
public class RespawnEvent implements Listener {

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {

		// The spawn section is not checked here. Turning on respawnToSpawn while no spawn is set
		// builds a Location from missing config values.
		if (Main.getInstance().getConfig().getBoolean("respawnToSpawn") == true) {
			Location spawn = new Location(Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world")),
					SpawnConfig.getSpawnConfig().getDouble("spawn.x"),
					SpawnConfig.getSpawnConfig().getDouble("spawn.y"),
					SpawnConfig.getSpawnConfig().getDouble("spawn.z"),
					SpawnConfig.getSpawnConfig().getInt("spawn.yaw"),
					SpawnConfig.getSpawnConfig().getInt("spawn.pitch"));
			e.setRespawnLocation(spawn);

		}
	}
}
