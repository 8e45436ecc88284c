// Stand-in for the game's ItemStack: an item with an optional tag and its enchantment levels.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;
    public final Map<Object, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    /**
     * Empty only for a null item; the game also counts air or zero count.
     */
    public boolean m_41619_() {
        return item == null;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean m_204117_(Set<Item> itemTag) {
        return itemTag.contains(item);
    }
}
