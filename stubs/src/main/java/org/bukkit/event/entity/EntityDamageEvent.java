// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageEvent: an entity is about to be hurt.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	private final Entity entity;

	public EntityDamageEvent(Entity entity) {
		super(null);
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
