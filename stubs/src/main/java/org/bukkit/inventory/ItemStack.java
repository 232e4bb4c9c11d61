// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: a stack of one item type; a book keeps its stored enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class ItemStack {
	private final int type;
	private final int amount;
	private final Map<Enchantment, Integer> storedEnchants = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getTypeId() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public EnchantmentStorageMeta getItemMeta() {
		return new EnchantmentStorageMeta(storedEnchants);
	}

	public boolean setItemMeta(EnchantmentStorageMeta meta) {
		storedEnchants.clear();
		storedEnchants.putAll(meta.getStoredEnchants());
		return true;
	}

	/** Stand-in: the enchantments stored in this item, live. */
	public Map<Enchantment, Integer> getStoredEnchants() {
		return storedEnchants;
	}

	@Override
	public String toString() {
		String s = type + "x" + amount;
		for (Map.Entry<Enchantment, Integer> e : storedEnchants.entrySet()) {
			s += " " + e.getKey() + " " + e.getValue();
		}
		return s;
	}
}
