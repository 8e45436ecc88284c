/*
 * Maps an item stack to a slot name and an integer level, and builds a stack back from a variant,
 * a slot name and a level. Every namespace, item path, slot name and tag key comes from a string
 * table that is rebuilt when the class loads. The slot map is filled from that table in a second
 * static block, so that block must run after the first. getSlotInfo reads the item's registry key
 * and, when no fixed path matches, its tag; getItem turns a slot and variant into a registered
 * item; createStack wraps that item and writes the level into a new tag.
 */
package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.variant.OrangeVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CurioSlots {
    /**
     * Slot name to item paths, indexed by variant ordinal; each array holds three paths, so a
     * variant's ordinal must be below 3.
     */
    public static final Map<String, String[]> slotMap;

    /**
     * Filled once by the first static block; every lookup below uses fixed positions in it, so the
     * order of entries must not change.
     */
    private static final String[] stringTable;

    static {
        String[] table = new String[31];
        // Shared across both sources, so entries from the second source follow straight after
        // those of the first.
        int lastPos = 0;
        // Two packed sources; each is a run of pieces, every piece after the first prefixed by its length
        String[] bases = {"", ""};
        int[] firstPieces = {4, 14};
        for (int part = 0; part < bases.length; part++) {
            String base = bases[part];
            int piece = firstPieces[part];
            int index = 0;
            while (true) {
                table[lastPos++] = decrypt(base.substring(index, index + piece));
                index += piece;
                // The last piece has no length char after it, so the loop ends once the source is
                // used up.
                if (index >= base.length()) {
                    break;
                }
                // The char's numeric value is the next piece's length: a char with code 6 after a
                // 4-char piece makes the next entry 6 chars long.
                piece = base.charAt(index++);
            }
        }
        stringTable = table;
    }

    static {
        slotMap = new HashMap<>();
        slotMap.put(stringTable[18], new String[]{stringTable[23], stringTable[12], stringTable[10]});
        slotMap.put(stringTable[28], new String[]{stringTable[30], stringTable[21], stringTable[25]});
        slotMap.put(stringTable[7], new String[]{stringTable[8], stringTable[21], stringTable[25]});
        slotMap.put(stringTable[22], new String[]{stringTable[29], stringTable[21], stringTable[25]});
        slotMap.put(stringTable[17], new String[]{stringTable[20], stringTable[21], stringTable[25]});
    }

    /**
     * XORs each char with one of seven fixed keys chosen by its index mod 7, so running it twice
     * gives back the input; interning lets equal results share one instance.
     */
    private static String decrypt(String piece) {
        char[] chars = piece.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key = switch (i % 7) {
                case 0 -> 76;
                case 1 -> 90;
                case 2 -> 55;
                case 3 -> 72;
                case 4 -> 26;
                case 5 -> 62;
                default -> 52;
            };
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static class CurioSlotInfo {
        public final String slotName;
        public final int level;

        public CurioSlotInfo(String slotName, int level) {
            this.slotName = slotName;
            this.level = level;
        }
    }

    public static CurioSlotInfo getSlotInfo(ItemStack stack) {
        ResourceLocation itemName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A stack with no registry key, or one outside both accepted namespaces, gets the default
        // slot at level 1.
        if (itemName == null || (!itemName.m_135827_().equals(stringTable[27]) && !itemName.m_135827_().equals(stringTable[14])))
            return new CurioSlotInfo(stringTable[1], 1);

        String name = itemName.m_135815_();
        String slot = stringTable[18];
        int level = 1;
        // Four fixed paths set levels 2 to 5 directly, and a fifth path maps explicitly to the
        // default slot at level 1.
        if (name.equals(stringTable[26])) {
            slot = stringTable[6];
            level = 2;
        } else if (name.equals(stringTable[19])) {
            slot = stringTable[0];
            level = 3;
        } else if (name.equals(stringTable[16])) {
            slot = stringTable[3];
            level = 4;
        } else if (name.equals(stringTable[24])) {
            slot = stringTable[2];
            level = 5;
        } else if (name.equals(stringTable[13])) {
            slot = stringTable[18];
            level = 1;
        } else {
            // Any other path takes its level from the tag; with no tag, the default slot and level
            // 1 set above stand.
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                int tagLevel = 1;
                if (tag.m_128441_(stringTable[11])) {
                    tagLevel = tag.m_128451_(stringTable[9]);
                } else if (tag.m_128441_(stringTable[5])) {
                    tagLevel = tag.m_128451_(stringTable[4]);
                }
                // The raw tag value is kept as the level even when the switch does not know it: a
                // stored 7 gives the default slot with level 7.
                level = tagLevel;
                switch (tagLevel) {
                    case 2 -> slot = stringTable[28];
                    case 3 -> slot = stringTable[7];
                    case 4 -> slot = stringTable[22];
                    case 5 -> slot = stringTable[17];
                    default -> slot = stringTable[18];
                }
            }
        }

        return new CurioSlotInfo(slot, level);
    }

    public static Item getItem(OrangeVariant variant, String slot) {
        String[] variantList = slotMap.get(slot);
        if(variantList == null) {
            // An unknown slot name uses the list stored under the default slot.
            variantList = slotMap.get(stringTable[18]);
        }
        String variantName = variantList[variant.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(stringTable[15], variantName));
    }

    public static ItemStack createStack(OrangeVariant variant, String slot, int level) {
        Item item = getItem(variant, slot);
        // Returns the empty-stack constant when nothing is registered under that path.
        if (item == null) return ItemStack.f_41583_;

        ItemStack stack = new ItemStack(item);
        String itemName = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        CompoundTag tag = new CompoundTag();
        // The level is written under one key for one item path and under another key for a second
        // path; any other item still gets a tag attached, but it is empty.
        if(itemName.equals(stringTable[21])) {
            tag.m_128405_(stringTable[9], level);
            stack.m_41751_(tag);
            return stack;
        }
        if(itemName.equals(stringTable[25])) tag.m_128405_(stringTable[4], level);

        stack.m_41751_(tag);
        return stack;
    }
}
