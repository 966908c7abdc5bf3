/* Stand-in for the Bukkit API's Sound: the sound the plugin plays, by its 1.9-1.12 and its 1.13+ name. */
package org.bukkit;

public enum Sound {
	ENTITY_ENDERMEN_TELEPORT, ENTITY_ENDERMAN_TELEPORT
}
