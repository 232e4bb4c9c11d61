// Stand-in for Bukkit's org.bukkit.inventory.meta.EnchantmentStorageMeta: a copy of the enchantments an enchanted book stores.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta {
	private final Map<Enchantment, Integer> stored;

	public EnchantmentStorageMeta(Map<Enchantment, Integer> stored) {
		this.stored = new LinkedHashMap<Enchantment, Integer>(stored);
	}

	public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		stored.put(enchantment, level);
		return true;
	}

	public Map<Enchantment, Integer> getStoredEnchants() {
		return stored;
	}
}
