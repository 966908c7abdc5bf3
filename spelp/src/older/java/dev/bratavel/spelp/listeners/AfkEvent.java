/*
 * Tracks idleness with a per-name counter in Lists.afkTime and a set of AFK players in Lists.afk.
 * Moving, chatting or clicking resets the counter to 1 for players without spelp.bypassafk while
 * enableAFKSystem is on. The same actions take an AFK player out of the set and back to the spot
 * saved under their name in afk.yml. afkCountdown starts a repeating task that raises each counter
 * once per second; when a counter equals afkDelay, it saves the player's spot, moves them to the
 * Afk location from afk.yml and announces it. AfkConfig must be set up before any of this runs.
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

//Players going AFK gets tracked by this event
public class AfkEvent implements Listener {

    //PLAYER MOVES COUNT AS ACTIVITY
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        // The reset sits under the enableAFKSystem check but the return from AFK below does not,
        // so an AFK player is still released with the system turned off.
        if(Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
            if(p.hasPermission("spelp.bypassafk")) {

            } else {
    
                // Putting 1 rather than removing keeps the player in the countdown and starts it
                // over. Bypass players never get an entry from here.
                Lists.afkTime.put(p.getName(), 1);
            }
        }
        if(Lists.afk.contains(p)) {
            // Leaving the set first means later activity events skip this block instead of
            // broadcasting and teleporting again.
            Lists.afk.remove(p);
            if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
                String notAfkMsg = Main.getInstance().getConfig().getString("notAfkMsg");
                notAfkMsg = notAfkMsg.replace("{player}", p.getName());
                notAfkMsg = notAfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', notAfkMsg));
            }

            // Sends the player back to the spot stored when they went AFK.
            World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString(p.getName() + ".world"));
            // Keys are the player name plus .x, .y, .z, .yaw and .pitch, as written by
            // afkCountdown. Yaw and pitch are stored as doubles and narrowed back to float.
            double x = AfkConfig.getAfkConfig().getDouble(p.getName() + ".x");
            double y = AfkConfig.getAfkConfig().getDouble(p.getName() + ".y");
            double z = AfkConfig.getAfkConfig().getDouble(p.getName() + ".z");
            float yaw = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".yaw");
            float pitch = (float) AfkConfig.getAfkConfig().getDouble(p.getName() + ".pitch");
            p.teleport(new Location(w, x, y, z, yaw, pitch));
        }
    }

    //PLAYER CHATS COUNT AS ACTIVITY
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // Chat arrives off the main thread, so it is handed to the main thread, which owns the AFK
        // lists and the teleport below.
        if(!Bukkit.isPrimaryThread()) {
            // runTask runs the body on the main thread on a later tick, where the isPrimaryThread
            // check passes and the same event is processed.
            Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
                public void run() {
                    onChat(e);
                }
            });
            return;
        }
        Player p = e.getPlayer();
        String message = e.getMessage();

        if(Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
            if(p.hasPermission("spelp.bypassafk")) {

            } else {
    
                Lists.afkTime.put(p.getName(), 1);
            }
        }
        // Only the afk command, which sets AFK itself, is taken out of the countdown; chat never
        // starts with a slash, so chatting keeps the counter just reset.
        if(message.equalsIgnoreCase("/afk")) {
            // The two-argument remove deletes the entry only while it still holds 1, which is true
            // right after the reset above. When that reset was skipped (system off or bypass), any
            // older entry is kept.
            Lists.afkTime.remove(p.getName(), 1);
        }
        if(Lists.afk.contains(p)) {
            Lists.afk.remove(p);
            if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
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

    //PLAYER CLICKS COUNT AS ACTIVITY
    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if(Main.getInstance().getConfig().getBoolean("enableAFKSystem")) {
            if(p.hasPermission("spelp.bypassafk")) {

            } else {
    
                Lists.afkTime.put(p.getName(), 1);
            }
        }
        if(Lists.afk.contains(p)) {
            Lists.afk.remove(p);
            if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
                // Only a left click in the air triggers the broadcast; other clicks still end AFK
                // and teleport back, silently.
                if(e.getAction() == Action.LEFT_CLICK_AIR) {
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

    //AFK COUNTDOWN UPDATES EVERY SECOND, SENDS THE PLAYER TO THE AFK SECTION IF AFK
    public static void afkCountdown() {
        // Runs every 20 ticks with no initial delay, which is one second at the normal tick rate.
        // Each call starts another such task.
        Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {

            @Override
            public void run() {
                for(Player all : Bukkit.getOnlinePlayers()) {

                    // Only players holding an entry are counted; an entry comes from joining or
                    // from an activity event.
                    if(Lists.afkTime.containsKey(all.getName())) {
                        // Equality, not at-least, makes this fire once per reset. With afkDelay
                        // 300, a counter reset to 1 is checked as 1, 2, and so on, and matches on
                        // the 300th tick, about five minutes later. It then moves past 300 and
                        // never matches again until reset.
                        if(Lists.afkTime.get(all.getName()) == Main.getInstance().getConfig().getInt("afkDelay")) {
                            Lists.afk.add(all);
                            // The spot is stored before the teleport below, since afterwards
                            // getLocation would give the AFK location. saveAfkConfig writes it to
                            // disk and logs a console line each time.
                            AfkConfig.getAfkConfig().set(all.getName() + ".x", all.getLocation().getX());
                            AfkConfig.getAfkConfig().set(all.getName() + ".y", all.getLocation().getY());
                            AfkConfig.getAfkConfig().set(all.getName() + ".z", all.getLocation().getZ());
                            AfkConfig.getAfkConfig().set(all.getName() + ".yaw", (double) all.getLocation().getYaw());
                            AfkConfig.getAfkConfig().set(all.getName() + ".pitch", (double) all.getLocation().getPitch());
                            AfkConfig.getAfkConfig().set(all.getName() + ".world", all.getLocation().getWorld().getName());
                            AfkConfig.saveAfkConfig();
    
                            World w = Bukkit.getServer().getWorld(AfkConfig.getAfkConfig().getString("Afk.world"));
                            all.teleport(new Location(w, AfkConfig.getAfkConfig().getDouble("Afk.x"), AfkConfig.getAfkConfig().getDouble("Afk.y"), AfkConfig.getAfkConfig().getDouble("Afk.z"), (float) AfkConfig.getAfkConfig().getDouble("Afk.yaw"), (float) AfkConfig.getAfkConfig().getDouble("Afk.pitch")));

                            if(Main.getInstance().getConfig().getBoolean("broadcastAFK")) {
                                String AfkMsg = Main.getInstance().getConfig().getString("AfkMsg");
                                AfkMsg = AfkMsg.replace("{player}", all.getName());
                                AfkMsg = AfkMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AfkMsg));    
                            }
                            // This private notice is sent whether or not broadcastAFK is on.
                            String sentToAfkSectionMsg = Main.getInstance().getConfig().getString("sentToAfkSectionMsg");
                            sentToAfkSectionMsg = sentToAfkSectionMsg.replace("{player}", all.getName());
                            sentToAfkSectionMsg = sentToAfkSectionMsg.replace("{prefix}", Main.getInstance().getConfig().getString("Prefix"));
                            all.sendMessage(ChatColor.translateAlternateColorCodes('&', sentToAfkSectionMsg));
                        }
                        // Runs for every counted player on every tick, AFK or not, so the counter
                        // keeps climbing past afkDelay until an activity event resets it.
                        Lists.afkTime.put(all.getName(), Lists.afkTime.get(all.getName()) + 1);
                    }
                }
            }
            
        }, 0L, 20L);
    }

    
}
