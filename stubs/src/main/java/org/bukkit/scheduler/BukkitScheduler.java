// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: repeating tasks, run as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long ticks;

	private static final class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, ticks + delay, period));
		// Never -1 here, which Bukkit returns when scheduling fails.
		return tasks.size();
	}

	/** Stand-in: one tick has passed; runs each task whose delay, then period, it reaches. */
	public void tick() {
		ticks++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (ticks >= t.next) {
				t.next += t.period;
				t.runnable.run();
			}
		}
	}
}
