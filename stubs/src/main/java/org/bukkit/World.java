/* Stand-in for the Bukkit API's World: a name, and effects shown on the stand-in server's console. */
package org.bukkit;

public class World {
	private final Server server;
	private final String name;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Only prints, ignoring the location; Bukkit shows the effect there to nearby players.
		server.print("[" + name + "] effect " + effect + " " + data);
	}
}
