package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.variant.RedVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class StorageVariants {
    public static final Map<String, String[]> variants;
    private static final String[] NAMES;

    public static Variant getVariant(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || !id.m_135827_().equals(NAMES[16]) && !id.m_135827_().equals(NAMES[9])) return new Variant(NAMES[15], 0);
        String path = id.m_135815_();
        String texture = NAMES[30];
        int tier = 0;
        if (path.contains(NAMES[12])) { texture = NAMES[40]; tier = 1; }
        else if (path.contains(NAMES[13])) { texture = NAMES[0]; tier = 2; }
        else if (path.contains(NAMES[17])) { texture = NAMES[31]; tier = 3; }
        else if (path.contains(NAMES[35])) { texture = NAMES[11]; tier = 4; }
        else if (path.contains(NAMES[7])) { texture = NAMES[36]; tier = 5; }
        else {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                // 兼容多种 NBT 键名
                if (tag.m_128441_(NAMES[24])) tier = tag.m_128451_(NAMES[4]);
                else if (tag.m_128441_(NAMES[6])) tier = tag.m_128451_(NAMES[44]);
                else if (tag.m_128441_(NAMES[42])) tier = tag.m_128451_(NAMES[38]);

                switch (tier) {
                    case 2: texture = NAMES[0]; break;
                    case 1: texture = NAMES[40]; break;
                    case 3: texture = NAMES[31]; break;
                    case 4: texture = NAMES[11]; break;
                    case 5: texture = NAMES[36]; break;
                    default: texture = NAMES[30]; break;
                }
            }
        }
        return new Variant(texture, tier);
    }

    public static Item getItem(RedVariant storageType, String texture) {
        String[] row = variants.get(texture);
        if (row == null) row = variants.get(NAMES[30]);  // 回退到默认变体
        String itemId = row[storageType.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(NAMES[8], itemId));
    }

    public static ItemStack createStack(RedVariant storageType, String texture, int tier) {
        Item item = getItem(storageType, texture);
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item);
        String path = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        CompoundTag tag = new CompoundTag();
        if (path.equals(NAMES[41])) {
            tag.m_128405_(NAMES[4], tier);
            stack.m_41751_(tag);
            return stack;
        }
        if (path.equals(NAMES[14])) {
            tag.m_128405_(NAMES[44], tier);
            stack.m_41751_(tag);
            return stack;
        }
        if (path.equals(NAMES[43])) {
            tag.m_128405_(NAMES[38], tier);
            stack.m_41751_(tag);
            return stack;
        }
        stack.m_41751_(tag);
        return stack;
    }

    public static class Variant {
        public final String texture;
        public final int tier;

        public Variant(String texture, int tier) {
            this.texture = texture;
            this.tier = tier;
        }
    }

    static {
        // 字符串经异或混淆，类加载时分两段按长度前缀逐个解码
        String[] decoded = new String[45];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0004';
        int offset = -1;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0: mask = 102; break;
                    case 1: mask = 124; break;
                    case 2: mask = 25; break;
                    case 3: mask = 30; break;
                    case 4: mask = 21; break;
                    case 5: mask = 80; break;
                    default: mask = 79; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '\u000f';
            offset = -1;
            secondPart = true;
        }

        NAMES = decoded;
        variants = new HashMap<>();
        variants.put(NAMES[30], new String[]{NAMES[5], NAMES[23], NAMES[32], NAMES[22], NAMES[29], NAMES[27]});
        variants.put(NAMES[40], new String[]{NAMES[33], NAMES[26], NAMES[37], NAMES[41], NAMES[14], NAMES[43]});
        variants.put(NAMES[0], new String[]{NAMES[20], NAMES[19], NAMES[25], NAMES[41], NAMES[14], NAMES[43]});
        variants.put(NAMES[31], new String[]{NAMES[10], NAMES[28], NAMES[2], NAMES[41], NAMES[14], NAMES[43]});
        variants.put(NAMES[11], new String[]{NAMES[18], NAMES[21], NAMES[34], NAMES[41], NAMES[14], NAMES[43]});
        variants.put(NAMES[36], new String[]{NAMES[39], NAMES[1], NAMES[3], NAMES[41], NAMES[14], NAMES[43]});
    }
}
