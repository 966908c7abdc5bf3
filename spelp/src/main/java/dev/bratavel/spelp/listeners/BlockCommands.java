/*
 * Cancels any player command that contains an entry of the BlockedCommands list, when
 * enableBlockCommands is on and the player lacks spelp.bypassblockedcmds, and answers the player
 * with cmdBlockedMsg after filling in {player} and {prefix}.
 */
package dev.bratavel.spelp.listeners;

import dev.bratavel.spelp.Main;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BlockCommands implements Listener {

    @EventHandler
    public void BlockCmd(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        
        if(Main.getInstance().getConfig().getBoolean("enableBlockCommands")) {
            if(p.hasPermission("spelp.bypassblockedcmds")) {

            } else {

                List<String> list = Main.getInstance().getConfig().getStringList("BlockedCommands");
                for(String blockedCommand : list) {

                    // The whole typed line, slash and arguments included, is lowercased and
                    // searched for the entry as a substring, so an entry "pl" also blocks "/reply
                    // hi". Entries with capitals never match, and each matching entry sends the
                    // message again.
                    if(e.getMessage().toLowerCase().contains(blockedCommand)) {
                        e.setCancelled(true);
                        String cmdBlockedMsg = Main.getInstance().getConfig().getString("cmdBlockedMsg");
                        cmdBlockedMsg = cmdBlockedMsg.replace("{player}", p.getName());
                        cmdBlockedMsg = cmdBlockedMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', cmdBlockedMsg));
                    }
                }
            }
        }
    }
}
