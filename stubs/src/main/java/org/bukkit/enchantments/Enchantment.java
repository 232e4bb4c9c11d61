// Stand-in for Bukkit's org.bukkit.enchantments.Enchantment: some of Minecraft's enchantments with their highest level.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION(4), FIRE_PROTECTION(4), FEATHER_FALLING(4), SHARPNESS(5), KNOCKBACK(2), FIRE_ASPECT(2),
	LOOTING(3), EFFICIENCY(5), SILK_TOUCH(1), UNBREAKING(3), FORTUNE(3), POWER(5), INFINITY(1);

	private final int maxLevel;

	Enchantment(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}
}
