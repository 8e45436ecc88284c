// Stand-in for the Curios API's stack handler: the stacks in one kind of curio slot.
package top.theillusivec4.curios.api.type.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class IDynamicStackHandler {
    private final List<ItemStack> stacks;

    public IDynamicStackHandler(List<ItemStack> stacks) {
        this.stacks = stacks;
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }
}
