/*
 * Stand-in for the Bukkit API's BukkitScheduler: repeating tasks on server ticks, 20 to a second,
 * and tasks that other threads hand to the server's thread.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<long[]> timings = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<Runnable> handedOn = new ArrayList<>();
	private long tick;

	public void runTask(JavaPlugin plugin, Runnable task) {
		// Runs only when runHandedOn is called, not on a tick; Bukkit runs it on the next tick.
		handedOn.add(task);
	}

	/** Runs on the server's thread the tasks handed to it, once the thread that handed them has ended. */
	public void runHandedOn() {
		while (!handedOn.isEmpty()) {
			handedOn.remove(0).run();
		}
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		timings.add(new long[] { tick + delay, Math.max(1, period) });
		tasks.add(task);
	}

	/** Moves time on by that many ticks, running each task whose tick has come. */
	public void runTicks(long ticks) {
		for (long end = tick + ticks; tick < end; tick++) {
			for (int i = 0; i < tasks.size(); i++) {
				long[] timing = timings.get(i);
				if (timing[0] <= tick) {
					timing[0] += timing[1];
					tasks.get(i).run();
				}
			}
		}
	}
}
