/*
 * Maps an item stack to a slot name and a level, where 0 stands for the default, and builds stacks
 * back from a variant, a slot name and a level. Every name and key comes from a string table that
 * is built when the class loads. The second static block fills the slot map from that table, so it
 * must run after the first. getSlotInfo checks the item's registry namespace, then substrings of
 * its path, then its tag; getItem and createStack go the other way, from a variant and slot to a
 * tagged stack.
 */
package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.variant.BrownVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemSlots {
    /**
     * Each array holds four paths indexed by variant ordinal, so an ordinal of 4 or more overruns
     * it.
     */
    public static final Map<String, String[]> slotMap;

    private static final String[] stringTable;

    static {
        String[] table = new String[32];
        // Runs on across both sources, so their entries sit one after another in the table.
        int lastPos = 0;
        // Two packed sources; each is a run of pieces, every piece after the first prefixed by its length
        String[] bases = {"", ""};
        int[] firstPieces = {25, 32};
        for (int part = 0; part < bases.length; part++) {
            String base = bases[part];
            int piece = firstPieces[part];
            int index = 0;
            while (true) {
                table[lastPos++] = decrypt(base.substring(index, index + piece));
                index += piece;
                if (index >= base.length()) {
                    break;
                }
                // The next piece's length is the numeric value of this char; for example, code 9
                // means the following 9 chars form one entry.
                piece = base.charAt(index++);
            }
        }
        stringTable = table;
    }

    static {
        slotMap = new HashMap<>();
        slotMap.put(stringTable[4], new String[]{stringTable[16], stringTable[26], stringTable[18], stringTable[19]});
        slotMap.put(stringTable[23], new String[]{stringTable[17], stringTable[0], stringTable[18], stringTable[19]});
        slotMap.put(stringTable[11], new String[]{stringTable[22], stringTable[8], stringTable[18], stringTable[19]});
        slotMap.put(stringTable[7], new String[]{stringTable[6], stringTable[5], stringTable[18], stringTable[19]});
        slotMap.put(stringTable[20], new String[]{stringTable[2], stringTable[28], stringTable[18], stringTable[19]});
    }

    /**
     * Same position-keyed XOR as the companion class but with a different set of seven keys,
     * followed by interning.
     */
    private static String decrypt(String piece) {
        char[] chars = piece.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key = switch (i % 7) {
                case 0 -> 89;
                case 1 -> 23;
                case 2 -> 123;
                case 3 -> 12;
                case 4 -> 95;
                case 5 -> 41;
                default -> 92;
            };
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static class ItemSlotInfo {
        public final String slotName;
        public final int level;

        public ItemSlotInfo(String slotName, int level) {
            this.slotName = slotName;
            this.level = level;
        }
    }
    public static ItemSlotInfo getSlotInfo(ItemStack stack) {
        ResourceLocation itemName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Stacks with no key or a foreign namespace fall back to the default slot at level 0.
        if (itemName == null || (!itemName.m_135827_().equals(stringTable[14]) && !itemName.m_135827_().equals(stringTable[30]))) {
            return new ItemSlotInfo(stringTable[1], 0);
        }
        String name = itemName.m_135815_();
        String slot = stringTable[1];
        int level = 0;
        // Matches are substrings checked in this order, so a path containing both the level-1 and
        // level-2 names gets level 1; the fourth branch accepts either of two names but always
        // reports the same slot.
        if (name.contains(stringTable[15])) {
            slot = stringTable[15];
            level = 1;
        } else if (name.contains(stringTable[10])) {
            slot = stringTable[10];
            level = 2;
        } else if (name.contains(stringTable[3])) {
            slot = stringTable[3];
            level = 3;
        } else if (name.contains(stringTable[29]) || name.contains(stringTable[24])) {
            slot = stringTable[24];
            level = 4;
        } else {
            // With no tag, the default slot and level 0 remain.
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                int tagLevel = 0;
                if (tag.m_128441_(stringTable[27])) {
                    tagLevel = tag.m_128451_(stringTable[27]);
                } else if (tag.m_128441_(stringTable[31])) {
                    tagLevel = tag.m_128451_(stringTable[31]);
                }
                // An unrecognised stored value is still returned as the level; a stored -3 gives
                // the default slot with level -3.
                level = tagLevel;

                switch (tagLevel) {
                    case 1 -> slot = stringTable[15];
                    case 2 -> slot = stringTable[10];
                    case 3 -> slot = stringTable[3];
                    case 4 -> slot = stringTable[24];
                    default -> slot = stringTable[1];
                }
            }
        }
        return new ItemSlotInfo(slot, level);
    }

    public static Item getItem(BrownVariant variant, String slot) {
        String[] variantList = slotMap.get(slot);
        if(variantList == null) {
            variantList = slotMap.get(stringTable[1]);
        }
        // The ordinal is used directly as the array index.
        String variantName = variantList[variant.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(stringTable[12], variantName));
    }

    public static ItemStack createStack(BrownVariant variant, String slot, int level) {
        Item item = getItem(variant, slot);
        // Returns the empty-stack constant when no item is registered for that path.
        if (item == null) return ItemStack.f_41583_;

        ItemStack stack = new ItemStack(item);
        String itemName = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        CompoundTag tag = new CompoundTag();
        if(itemName.equals(stringTable[21])) {
            // The level is written only when positive, so a zero or negative level leaves the tag
            // empty.
            if(level > 0) {
                tag.m_128405_(stringTable[9], level);
            }
            stack.m_41751_(tag);
            return stack;
        }
        // Items matching neither special path get an empty tag and no level.
        if(!(itemName.equals(stringTable[25]))) {
            stack.m_41751_(tag);
            return stack;
        }

        if(level > 0) tag.m_128405_(stringTable[13], level);

        stack.m_41751_(tag);
        return stack;
    }
}
