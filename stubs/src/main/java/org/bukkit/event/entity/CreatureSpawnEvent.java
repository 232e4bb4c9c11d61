// Stand-in for Bukkit's org.bukkit.event.entity.CreatureSpawnEvent: a creature is about to appear.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * Has no spawn reason, unlike Bukkit's event.
 */
public class CreatureSpawnEvent extends Event {
	private final Entity entity;
	private final EntityType entityType;

	public CreatureSpawnEvent(Entity entity, EntityType entityType) {
		super(Type.CREATURE_SPAWN);
		this.entity = entity;
		this.entityType = entityType;
	}

	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public Location getLocation() {
		return entity.getLocation();
	}
}
