// Stand-in for the Bukkit API: the six faces of a block, each beside its opposite.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, 0, -1), SOUTH(0, 0, 1), EAST(1, 0, 0), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    final int modX;
    final int modY;
    final int modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public BlockFace getOppositeFace() {
        return values()[ordinal() ^ 1];
    }
}
