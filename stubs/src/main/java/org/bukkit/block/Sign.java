// Stand-in for Bukkit's org.bukkit.block.Sign: the four lines of a sign. As in Bukkit, getState() gives a copy,
// whose lines reach the sign in the world only on update().
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines = { "", "", "", "" };
	private Sign placed;

	/** Stand-in: a copy of this sign, that update() writes back to it. */
	Sign copy() {
		Sign copy = new Sign();
		copy.placed = this;
		System.arraycopy(lines, 0, copy.lines, 0, 4);
		return copy;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		if (placed != null) {
			System.arraycopy(lines, 0, placed.lines, 0, 4);
		}
		return true;
	}
}
