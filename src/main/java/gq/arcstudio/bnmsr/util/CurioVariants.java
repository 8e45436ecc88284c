/*
 * Maps curio item stacks to a variant name plus a numeric kind, and back again. getVariant first
 * reads a stack's registry id, then matches fragments of its path, and falls back to a value
 * stored in the tag. getItem looks up a row of item paths for a variant and picks the entry at the
 * CurioType ordinal. createStack builds a stack from that item and writes a tag. NAMES and
 * VARIANT_ITEMS are filled in static blocks, and every method reads NAMES.
 */
package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.types.CurioType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CurioVariants {

    /**
     * Maps a variant name to a row of eight item paths, one per CurioType ordinal, and is built
     * once in the second static block.
     */
    public static final Map<String, String[]> VARIANT_ITEMS;
    /**
     * Holds 49 strings that the class uses as namespaces, tag keys, path fragments and variant
     * names.
     */
    private static final String[] NAMES;

    public static VariantInfo getVariant(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A stack with no id, or with an id that fails both the NAMES[0] and NAMES[42] checks,
        // gets NAMES[1] with kind 0.
        if (id == null) {
            return new VariantInfo(NAMES[1], 0);
        }
        if (!id.m_135827_().equals(NAMES[0]) && !id.m_135827_().equals(NAMES[42])) {
            return new VariantInfo(NAMES[1], 0);
        }
        String path = id.m_135815_();
        String variantName = NAMES[34];
        int kind = 0;
        // Path fragments win over any tag and are tested in this order, so a path containing both
        // NAMES[18] and NAMES[5] yields NAMES[45] with kind 1.
        if (path.contains(NAMES[18])) {
            variantName = NAMES[45];
            kind = 1;
        } else if (path.contains(NAMES[5])) {
            variantName = NAMES[39];
            kind = 2;
        } else if (path.contains(NAMES[17])) {
            variantName = NAMES[27];
            kind = 3;
        } else {
            // Fall back to the value stored in the item's tag
            CompoundTag tag = stack.m_41783_();
            // With no tag, the defaults set above stand: NAMES[34] with kind 0.
            if (tag != null) {
                // The key that is tested differs from the key that is read (NAMES[4] then
                // NAMES[28], and NAMES[14] then NAMES[32]), and the result is 1 when neither check
                // holds, which the switch maps to the default.
                int stored = tag.m_128441_(NAMES[4]) ? tag.m_128451_(NAMES[28])
                        : tag.m_128441_(NAMES[14]) ? tag.m_128451_(NAMES[32]) : 1;
                // Stored values are kind + 1, the same offset that createStack writes, so a stored
                // 3 gives NAMES[39] with kind 2, while 1, 0 or any value above 4 falls to the
                // default.
                switch (stored) {
                    case 2:
                        variantName = NAMES[45];
                        kind = 1;
                        break;
                    case 3:
                        variantName = NAMES[39];
                        kind = 2;
                        break;
                    case 4:
                        variantName = NAMES[27];
                        kind = 3;
                        break;
                    default:
                        variantName = NAMES[34];
                        kind = 0;
                        break;
                }
            }
        }
        return new VariantInfo(variantName, kind);
    }

    public static Item getItem(CurioType curioType, String variantName) {
        // An unknown variant name falls back to the NAMES[34] row instead of failing.
        String[] row = VARIANT_ITEMS.get(variantName);
        if (row == null) {
            row = VARIANT_ITEMS.get(NAMES[34]);
        }
        // Each row holds eight entries, so a CurioType ordinal of 8 or more throws
        // ArrayIndexOutOfBoundsException.
        String itemId = row[curioType.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(NAMES[30], itemId));
    }

    public static ItemStack createStack(CurioType curioType, String variantName, int kind) {
        Item item = getItem(curioType, variantName);
        // When the registry gives no item, the result is ItemStack.f_41583_ and no tag is built.
        if (item == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        String type = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        CompoundTag tag = new CompoundTag();
        // Only the item paths NAMES[43] and NAMES[12] store the kind, and they fill the last two
        // columns of the NAMES[45], NAMES[39] and NAMES[27] rows; for example, kind 2 is stored as
        // 3, and getVariant's switch reads it back as kind 2.
        if (type.equals(NAMES[43])) {
            tag.m_128405_(NAMES[28], kind + 1);
        } else if (type.equals(NAMES[12])) {
            tag.m_128405_(NAMES[32], kind + 1);
        }
        // These values apply to any curio type other than the four tested below.
        String cloth = NAMES[47];
        String icon = NAMES[19];
        if (curioType == CurioType.CLASSIC) {
            cloth = NAMES[23];
            icon = NAMES[26];
        } else if (curioType == CurioType.EXTENDED) {
            cloth = NAMES[24];
            icon = NAMES[16];
        } else if (curioType == CurioType.POLE) {
            cloth = NAMES[20];
            icon = NAMES[25];
        } else if (curioType == CurioType.UMBRELLA) {
            cloth = NAMES[3];
            icon = NAMES[8];
        }
        // The same cloth value is written under two keys.
        tag.m_128359_(NAMES[44], cloth);
        tag.m_128359_(NAMES[2], cloth);
        tag.m_128359_(NAMES[48], icon);
        tag.m_128379_(NAMES[31], true);
        // The tag is attached only after all of its entries have been written.
        stack.m_41751_(tag);
        return stack;
    }

    static {
        // Decodes the string table from XOR-ed chunks
        String[] array = new String[49];
        // Each pass takes a chunk of chunkLength chars, XORs every char with a seven-value key
        // that cycles on k % 7, and interns the result; the char right after a chunk gives the
        // length of the next chunk. When the first packed string runs out, the loop restarts on a
        // second one with a first chunk of 5, and it ends when that one runs out too.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 26;
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chs = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chs.length; k++) {
                int mod = k % 7;
                chs[k] ^= mod == 0 ? 13 : mod == 1 ? 45 : mod == 2 ? 82 : mod == 3 ? 83
                        : mod == 4 ? 1 : mod == 5 ? 25 : 16;
            }
            array[count++] = new String(chs).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (!lastPart) {
                lastPart = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = 5;
                offset = -1;
            } else {
                break;
            }
        }
        NAMES = array;
    }

    static {
        // This block runs after the one above because Java runs static initializers in textual
        // order, and every key and entry here comes from NAMES.
        VARIANT_ITEMS = new HashMap<>();
        // In every row, columns 2 to 4 repeat the same NAMES entry.
        VARIANT_ITEMS.put(NAMES[34], new String[]{NAMES[15], NAMES[46], NAMES[9], NAMES[9], NAMES[9], NAMES[7], NAMES[6], NAMES[40]});
        VARIANT_ITEMS.put(NAMES[45], new String[]{NAMES[36], NAMES[10], NAMES[29], NAMES[29], NAMES[29], NAMES[13], NAMES[43], NAMES[12]});
        VARIANT_ITEMS.put(NAMES[39], new String[]{NAMES[38], NAMES[22], NAMES[33], NAMES[33], NAMES[33], NAMES[11], NAMES[43], NAMES[12]});
        VARIANT_ITEMS.put(NAMES[27], new String[]{NAMES[35], NAMES[21], NAMES[37], NAMES[37], NAMES[37], NAMES[41], NAMES[43], NAMES[12]});
    }

    /**
     * An immutable pair returned by getVariant, whose kind 0 to 3 lines up with the variant names
     * chosen there.
     */
    public static class VariantInfo {

        public final String variantName;
        public final int kind;

        public VariantInfo(String variantName, int kind) {
            this.variantName = variantName;
            this.kind = kind;
        }
    }
}
