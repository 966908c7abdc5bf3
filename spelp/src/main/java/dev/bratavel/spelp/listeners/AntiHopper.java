/*
 * Handles each block placement by reading the flag, message and prefix from
 * Main.getInstance().getConfig() at event time, so a config reload changes what it does without
 * registering the listener again. Only the player who placed the hopper is told.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Cancels placing hoppers while enableAntiHopper is on, unless the player has the bypass
 * permission.
 */
public class AntiHopper implements Listener {

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();

        if(Main.getInstance().getConfig().getBoolean("enableAntiHopper")) {
            if(e.getBlockPlaced().getType() == Material.HOPPER && !p.hasPermission("spelp.bypassantihopper")) {
                e.setCancelled(true);
                String hopperBlockedMsg = Main.getInstance().getConfig().getString("hopperBlockedMsg");
                // {player} and {prefix} are filled in before '&' codes are translated, so a Prefix
                // value written with '&' codes comes out coloured too.
                hopperBlockedMsg = hopperBlockedMsg.replace("{player}", p.getName());
                hopperBlockedMsg = hopperBlockedMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', hopperBlockedMsg));
            }
        }
    }
}
