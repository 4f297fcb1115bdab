// Stand-in for the Bukkit API: a stack of one item, and how worn it is.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private volatile short durability;

    public ItemStack(Material type) {
        this.type = type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }
}
