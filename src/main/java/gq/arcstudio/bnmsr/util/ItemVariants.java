/*
 * Classifies an item stack into a variant name and level, and turns a variant plus device type
 * back into a registered item or a levelled stack. Every name, namespace and tag key is taken from
 * the STRINGS table, which the first static block builds once. The map in the later static block
 * reads that table, which works because static initializers run in textual order. resolveVariant
 * returns a VariantInfo whose variant can be passed to findItem or createStack, and both fall back
 * to the default variant's entry when the name is not a map key.
 */
package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.enums.DeviceType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 统一管理道具的变体命名规则，按变体与装置查找对应物品，找不到时回退到默认变体。
 */
public class ItemVariants {

    /**
     * Value pair returned by resolveVariant; level is 0 when the stack gives no level, and
     * otherwise holds whatever integer was read.
     */
    public static class VariantInfo {
        public final String variant;
        public final int level;

        public VariantInfo(String variant, int level) {
            this.variant = variant;
            this.level = level;
        }
    }

    private static final String[] STRINGS;

    static {
        // 解码两段加密的字符串表
        String[] table = new String[35];
        // The second block starts writing at the index the first one returns, so the two blocks
        // fill consecutive slots of the table.
        int count = decodeBlock(table, 0, "", 17);
        decodeBlock(table, count, "", 18);
        STRINGS = table;
    }

    /**
     * 逐段解码：每段长度由段后的一个字符给出，首段长度固定。
     */
    private static int decodeBlock(String[] table, int count, String data, int firstLength) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            // Each entry is framed by a length: the first uses firstLength, and after each entry
            // one character is read as the next length, so with 17 the characters 0–16 form entry
            // one and the character at 17 sets the size of entry two; the method returns the next
            // free index.
            table[count++] = decode(data.substring(pos, pos + length));
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by its position in a seven-step cycle, so
            // position 8 uses the same key as position 1.
            switch (i % 7) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 64;
                    break;
                case 5:
                    key = 83;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 变体名称到各装置对应物品名的映射，按装置序号取值。
     */
    public static final Map<String, String[]> itemsByVariant = new HashMap<>();
    static {
        // Arrays are indexed by DeviceType ordinal; the last two positions hold the same names for
        // every variant, so variants differ only in the first two.
        itemsByVariant.put(STRINGS[6], new String[]{STRINGS[24], STRINGS[27], STRINGS[8], STRINGS[0]});
        itemsByVariant.put(STRINGS[22], new String[]{STRINGS[16], STRINGS[7], STRINGS[8], STRINGS[0]});
        itemsByVariant.put(STRINGS[5], new String[]{STRINGS[25], STRINGS[31], STRINGS[8], STRINGS[0]});
        itemsByVariant.put(STRINGS[3], new String[]{STRINGS[9], STRINGS[12], STRINGS[8], STRINGS[0]});
        itemsByVariant.put(STRINGS[2], new String[]{STRINGS[32], STRINGS[28], STRINGS[8], STRINGS[0]});
    }

    /**
     * 检测输入物品的命名变体与等级。
     */
    public static VariantInfo resolveVariant(ItemStack stack) {
        // A stack whose item has no registry key, or whose namespace is neither of the two
        // accepted ones, gets the fallback variant at index 18 with level 0.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return new VariantInfo(STRINGS[18], 0);
        }
        String namespace = id.m_135827_();
        if (!namespace.equals(STRINGS[1]) && !namespace.equals(STRINGS[11])) {
            return new VariantInfo(STRINGS[18], 0);
        }
        String path = id.m_135815_();
        // Path substrings are tested in order and the first hit wins, setting both variant and a
        // level from 1 to 4 without reading NBT.
        String variant = STRINGS[6];
        int level = 0;
        // 先按物品路径判定，未命中时再读取 NBT 中的等级
        if (path.contains(STRINGS[13])) {
            variant = STRINGS[17];
            level = 1;
        } else if (path.contains(STRINGS[19])) {
            variant = STRINGS[23];
            level = 2;
        } else if (path.contains(STRINGS[26])) {
            variant = STRINGS[10];
            level = 3;
        } else if (path.contains(STRINGS[21])) {
            variant = STRINGS[14];
            level = 4;
        } else {
            // Without a tag the default variant and level 0 are kept; the second key pair is tried
            // only when the first presence check fails.
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                if (tag.m_128441_(STRINGS[33])) {
                    level = tag.m_128451_(STRINGS[15]);
                } else if (tag.m_128441_(STRINGS[29])) {
                    level = tag.m_128451_(STRINGS[30]);
                }
                // Only levels 1–4 select a variant; any other value keeps the default variant but
                // is still returned, so a stored 7 yields the default variant with level 7.
                switch (level) {
                    case 1:
                        variant = STRINGS[22];
                        break;
                    case 2:
                        variant = STRINGS[5];
                        break;
                    case 3:
                        variant = STRINGS[3];
                        break;
                    case 4:
                        variant = STRINGS[2];
                        break;
                    default:
                        variant = STRINGS[6];
                        break;
                }
            }
        }
        return new VariantInfo(variant, level);
    }

    /**
     * 根据装置与变体名称返回对应物品。
     */
    public static Item findItem(DeviceType deviceType, String variant) {
        // Each array holds four names, so the device ordinal must be below four.
        String[] names = itemsByVariant.get(variant);
        if (names == null) {
            names = itemsByVariant.get(STRINGS[6]);
        }
        String itemName = names[deviceType.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(STRINGS[34], itemName));
    }

    /**
     * 创建带等级的物品。
     */
    public static ItemStack createStack(DeviceType deviceType, String variant, int level) {
        Item item = findItem(deviceType, variant);
        if (item == null) {
            // A missing item yields the shared constant stack instead of null.
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        String path = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        CompoundTag tag = new CompoundTag();
        // The level goes under a different tag key for each of the two matched paths, and only
        // when positive; otherwise the tag stays empty but is still attached to the stack.
        if (path.equals(STRINGS[4])) {
            if (level > 0) {
                tag.m_128405_(STRINGS[15], level);
            }
        } else if (path.equals(STRINGS[20]) && level > 0) {
            tag.m_128405_(STRINGS[30], level);
        }
        stack.m_41751_(tag);
        return stack;
    }
}
