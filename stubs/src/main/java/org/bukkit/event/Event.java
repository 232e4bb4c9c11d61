// Stand-in for Bukkit's org.bukkit.event.Event, with the Type and Priority of its older listener API.
// Every event here can be cancelled.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		PLAYER_MOVE, PLAYER_INTERACT, PLAYER_RESPAWN, PLAYER_JOIN, BLOCK_DAMAGE, BLOCK_BREAK, BLOCK_PLACE, CREATURE_SPAWN
	}

	public enum Priority {
		Normal
	}

	private final Type type;
	private boolean cancelled;

	/** @param type what the older API registers this event by; null for events it has no type for */
	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
