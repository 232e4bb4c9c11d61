// Stand-in for Bukkit's org.bukkit.event.entity.EntityExplodeEvent: an entity, such as primed TNT, is about to explode,
// or something without one, such as a bed.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {
	private final Entity entity;
	private final Location location;

	public EntityExplodeEvent(Entity entity, Location location) {
		super(null);
		this.entity = entity;
		this.location = location;
	}

	/** The entity that explodes; null where none does. */
	public Entity getEntity() {
		return entity;
	}

	public Location getLocation() {
		return location;
	}
}
