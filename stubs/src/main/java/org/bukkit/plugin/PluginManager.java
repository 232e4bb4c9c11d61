// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: registers listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	// each listener with the event types registered for it (older API), or null for its @EventHandler methods
	private final Map<Listener, Set<Event.Type>> listeners = new LinkedHashMap<Listener, Set<Event.Type>>();

	/**
	 * Priority and plugin are ignored; listeners run in registration order, not by priority as in
	 * Bukkit.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		if (!listeners.containsKey(listener)) {
			listeners.put(listener, EnumSet.noneOf(Event.Type.class));
		}
		listeners.get(listener).add(type);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, null);
	}

	/** Calls, once, each registered listener's public method that takes this event's class. */
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Set<Event.Type>> l : listeners.entrySet()) {
			for (Method m : l.getKey().getClass().getMethods()) {
				if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == event.getClass()
						&& (l.getValue() == null ? m.isAnnotationPresent(EventHandler.class) : l.getValue().contains(event.getType()))) {
					try {
						m.invoke(l.getKey(), event);
					} catch (InvocationTargetException e) {
						e.getCause().printStackTrace();
						Bukkit.getServer().print("error in " + m.getName() + ": " + e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
