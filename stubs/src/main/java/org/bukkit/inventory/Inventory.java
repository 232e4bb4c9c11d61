// Stand-in for Bukkit's org.bukkit.inventory.Inventory: numbered slots of item stacks.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Puts each stack into the first empty slot; one that finds none is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			if (firstEmpty() >= 0) {
				slots[firstEmpty()] = item;
			}
		}
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}
}
