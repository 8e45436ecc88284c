/*
 * Converts between item stacks and a tier from 1 to 4 for a TealVariant. getTier checks the
 * registry id path first, then values in the tag. getItem turns a tier and a variant into an item
 * through TIER_ITEMS, and createStack builds that item's stack and stores the tier in its tag.
 * NAMES and TIER_ITEMS are both built in the one static block, with NAMES first because the table
 * rows are drawn from it.
 */
package gq.arcstudio.bnmsr.util;

import gq.arcstudio.bnmsr.variant.TealVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemTiers {

    /**
     * Rows are tiers 1 to 4 and columns are TealVariant ordinals, and only column 0 draws a
     * different NAMES entry in each row.
     */
    public static final String[][] TIER_ITEMS;
    private static final String[] NAMES;

    public static int getTier(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Missing ids, ids that fail both the NAMES[12] and NAMES[21] checks, and untagged stacks
        // all count as tier 1.
        if (id == null) {
            return 1;
        }
        if (!id.m_135827_().equals(NAMES[12]) && !id.m_135827_().equals(NAMES[21])) {
            return 1;
        }
        String path = id.m_135815_();
        // Four exact paths map straight to tiers 1 to 4, and any other path of an accepted id
        // reads its tier from the tag.
        if (path.equals(NAMES[8])) {
            return 1;
        }
        if (path.equals(NAMES[1])) {
            return 2;
        }
        if (path.equals(NAMES[0])) {
            return 3;
        }
        if (path.equals(NAMES[4])) {
            return 4;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 1;
        }
        // Tag values are checked in this key order and returned unclamped, so a stored 7 comes
        // back as 7, and only getItem clamps it.
        if (tag.m_128441_(NAMES[11])) {
            return tag.m_128451_(NAMES[11]);
        }
        if (tag.m_128441_(NAMES[15])) {
            return tag.m_128451_(NAMES[15]);
        }
        return tag.m_128441_(NAMES[9]) ? tag.m_128451_(NAMES[9]) : 1;
    }

    public static Item getItem(TealVariant variant, int tier) {
        // The tier is clamped to 1..4 and then shifted to a row index: tier 0 gives row 0, tier 2
        // gives row 1, and tier 9 gives row 3.
        int index = Math.max(1, Math.min(4, tier)) - 1;
        // Rows have three entries, so a TealVariant ordinal of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        String itemId = TIER_ITEMS[index][variant.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(NAMES[17], itemId));
    }

    public static ItemStack createStack(TealVariant variant, int tier) {
        Item item = getItem(variant, tier);
        // When the registry gives no item, the result is ItemStack.f_41583_ with no tag.
        if (item == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        // The tier is written as given, without clamping, under one of three keys chosen by the
        // item path, and any other path still gets an empty tag.
        String t = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        if (t.equals(NAMES[19])) {
            tag.m_128405_(NAMES[18], tier);
        } else if (t.equals(NAMES[5])) {
            tag.m_128405_(NAMES[7], tier);
        } else if (t.equals(NAMES[20])) {
            tag.m_128405_(NAMES[10], tier);
        }
        stack.m_41751_(tag);
        return stack;
    }

    static {
        // Decodes the string table from XOR-ed chunks
        String[] array = new String[22];
        // Uses the same chunked XOR scheme as CurioVariants, with its own key, a first chunk
        // length of 15 and a chunk length of 19 for the second part.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 15;
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chs = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chs.length; k++) {
                int mod = k % 7;
                chs[k] ^= mod == 0 ? 70 : mod == 1 ? 25 : mod == 2 ? 47 : mod == 3 ? 76
                        : mod == 4 ? 54 : mod == 5 ? 62 : 88;
            }
            array[count++] = new String(chs).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (!lastPart) {
                lastPart = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = 19;
                offset = -1;
            } else {
                break;
            }
        }
        NAMES = array;
        // Columns 1 and 2 are NAMES[16] and NAMES[2] in every tier, so those two variants resolve
        // to one item whatever the tier.
        String[][] tiers = new String[4][];
        tiers[0] = new String[3];
        tiers[0][0] = NAMES[14];
        tiers[0][1] = NAMES[16];
        tiers[0][2] = NAMES[2];
        tiers[1] = new String[3];
        tiers[1][0] = NAMES[13];
        tiers[1][1] = NAMES[16];
        tiers[1][2] = NAMES[2];
        tiers[2] = new String[3];
        tiers[2][0] = NAMES[6];
        tiers[2][1] = NAMES[16];
        tiers[2][2] = NAMES[2];
        tiers[3] = new String[3];
        tiers[3][0] = NAMES[3];
        tiers[3][1] = NAMES[16];
        tiers[3][2] = NAMES[2];
        TIER_ITEMS = tiers;
    }
}
