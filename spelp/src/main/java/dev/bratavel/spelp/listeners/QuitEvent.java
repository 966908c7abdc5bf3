/*
 * Replaces the default quit message. The leaving player is dropped from the vanish and AFK lists.
 * Then, when enableQuitMessage is on, staffQuitMessage or quitMessage is broadcast with {player}
 * and {prefix} filled in, the staff one chosen by the spelp.staffquit permission.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Lists;
import dev.bratavel.spelp.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitEvent implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Null suppresses the built-in quit line, so with enableQuitMessage off nothing is
        // announced at all.
        e.setQuitMessage(null);
        if(Lists.vanishlist.contains(p)) {
            Lists.vanishlist.remove(p);
        }
        // Only the AFK flag is cleared; the name-keyed countdown entry stays. The countdown walks
        // online players only, so that entry lies idle until the player returns.
        if(Lists.afk.contains(p)) {
            Lists.afk.remove(p);
        }

        if(Main.getInstance().getConfig().getBoolean("enableQuitMessage")) {

            if(p.hasPermission("spelp.staffquit")) {
                String staffQuitMessage = Main.getInstance().getConfig().getString("staffQuitMessage");
                staffQuitMessage = staffQuitMessage.replace("{player}", p.getName());
                staffQuitMessage = staffQuitMessage.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', staffQuitMessage));
            } else {
                String quitMessage = Main.getInstance().getConfig().getString("quitMessage");
                quitMessage = quitMessage.replace("{player}", p.getName());
                quitMessage = quitMessage.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', quitMessage));
            }
        }
    }
}
