/* Stand-in for the Bukkit API's Event; the cancelled flag stands for Bukkit's Cancellable. */
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
