/*
 * Replaces the default join message and places joining players. It drops the player from the
 * vanish list, then broadcasts one of four messages chosen by first join versus return and by the
 * spelp.staffjoin permission. Each message is gated by enableFirstJoinMsg or enableJoinMsg, and
 * the same branches start the AFK countdown at 1. Afterwards it reads the spawn section of
 * spawn.yml: with none set it logs spawnNotSetMsg to the console, otherwise it teleports the
 * player there. SpawnConfig must be set up first, since it is read on every join.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;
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
        // Null suppresses the built-in join line, so with the message toggle off nothing is
        // announced.
        e.setJoinMessage(null);
        //REMOVE PLAYER FROM VANISH LIST IF THEY JOIN
        if(Lists.vanishlist.contains(p)) {
            Lists.vanishlist.remove(p);
        }
        //IF THEY JOIN FOR THE FIRST TIME
        if(!(p.hasPlayedBefore())) {
            if(Main.getInstance().getConfig().getBoolean("enableFirstJoinMsg")) {

                if(p.hasPermission("spelp.staffjoin")) {
                    // The countdown entry is created only inside the enabled-message branches.
                    // With the toggle off, the player enters the countdown only when an activity
                    // event adds it.
                    Lists.afkTime.put(p.getName(), 1);
                    String staffFirstJoinMsg = Main.getInstance().getConfig().getString("staffFirstJoinMsg");
                    staffFirstJoinMsg = staffFirstJoinMsg.replace("{player}", p.getName());
                    staffFirstJoinMsg = staffFirstJoinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', staffFirstJoinMsg));
                } else {
                    Lists.afkTime.put(p.getName(), 1);
                    String firstJoinMsg = Main.getInstance().getConfig().getString("firstJoinMsg");
                    firstJoinMsg = firstJoinMsg.replace("{player}", p.getName());
                    firstJoinMsg = firstJoinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', firstJoinMsg));
                }
            }
        } else {

            if(Main.getInstance().getConfig().getBoolean("enableJoinMsg")) {

                if(p.hasPermission("spelp.staffjoin")) {
                    Lists.afkTime.put(p.getName(), 1);
                    String staffJoinMsg = Main.getInstance().getConfig().getString("staffJoinMsg");
                    staffJoinMsg = staffJoinMsg.replace("{player}", p.getName());
                    staffJoinMsg = staffJoinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', staffJoinMsg));
                } else {
                    Lists.afkTime.put(p.getName(), 1);
                    String joinMsg = Main.getInstance().getConfig().getString("joinMsg");
                    joinMsg = joinMsg.replace("{player}", p.getName());
                    joinMsg = joinMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', joinMsg));
                }
            }
        }





        //SPAWN SECTION
        if(SpawnConfig.getSpawnConfig().getConfigurationSection("spawn") == null) {
            // The player name is filled in even though this text goes only to the console, not to
            // the player.
            String spawnNotSetMsg = Main.getInstance().getConfig().getString("spawnNotSetMsg");
            spawnNotSetMsg = spawnNotSetMsg.replace("{player}", p.getName());
            spawnNotSetMsg = spawnNotSetMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', spawnNotSetMsg));
        } else {


            // With onJoinSpawn on, every joining player goes to spawn. The check below also sends
            // first-time players there when it is off, so with it on a first-time player is
            // teleported twice to the same spot.
            if (Main.getInstance().getConfig().getBoolean("onJoinSpawn")) {
                // Keys are spawn.world, spawn.x, spawn.y, spawn.z, spawn.yaw and spawn.pitch. Yaw
                // and pitch come back as doubles and are narrowed to float for Location.
                World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
                double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
                double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
                double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
                float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
                float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");

                p.teleport(new Location(world, x, y, z, yaw, pitch));
            }
            if (!(p.hasPlayedBefore())) {
                World world = Bukkit.getWorld(SpawnConfig.getSpawnConfig().getString("spawn.world"));
                double x = SpawnConfig.getSpawnConfig().getDouble("spawn.x");
                double y = SpawnConfig.getSpawnConfig().getDouble("spawn.y");
                double z = SpawnConfig.getSpawnConfig().getDouble("spawn.z");
                float yaw = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.yaw");
                float pitch = (float) SpawnConfig.getSpawnConfig().getDouble("spawn.pitch");

                p.teleport(new Location(world, x, y, z, yaw, pitch));
            }
        }
    }
}
