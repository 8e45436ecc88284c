package gq.arcstudio.bnmsr.util;

import java.util.HashMap;
import java.util.Map;

import gq.arcstudio.bnmsr.variant.RedVariant;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemVariants3 {
    public static final Map<String, String[]> variants;
    private static final String[] 颜色;

    public static Variant getVariant(ItemStack 物品) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(物品.m_41720_());
        if (id == null || !id.m_135827_().equals(颜色[16]) && !id.m_135827_().equals(颜色[9])) return new Variant(颜色[15], 0);
        String path = id.m_135815_();
        String color = 颜色[30];
        int 耐久 = 0;
        if (path.contains(颜色[12])) { color = 颜色[40]; 耐久 = 1; }
        else if (path.contains(颜色[13])) { color = 颜色[0]; 耐久 = 2; }
        else if (path.contains(颜色[17])) { color = 颜色[31]; 耐久 = 3; }
        else if (path.contains(颜色[35])) { color = 颜色[11]; 耐久 = 4; }
        else if (path.contains(颜色[7])) { color = 颜色[36]; 耐久 = 5; }
        else {
            CompoundTag tag = 物品.m_41783_();
            if (tag != null) {
                // 兼容多种 NBT 键名
                if (tag.m_128441_(颜色[24])) 耐久 = tag.m_128451_(颜色[4]);
                else if (tag.m_128441_(颜色[6])) 耐久 = tag.m_128451_(颜色[44]);
                else if (tag.m_128441_(颜色[42])) 耐久 = tag.m_128451_(颜色[38]);

                switch (耐久) {
                    case 2: color = 颜色[0]; break;
                    case 1: color = 颜色[40]; break;
                    case 3: color = 颜色[31]; break;
                    case 4: color = 颜色[11]; break;
                    case 5: color = 颜色[36]; break;
                    default: color = 颜色[30]; break;
                }
            }
        }
        return new Variant(color, 耐久);
    }

    public static Item getItem(RedVariant color, String name) {
        String[] 纹理 = variants.get(name);
        if (纹理 == null) 纹理 = variants.get(颜色[30]);  // 回退到默认变体
        String 路径 = 纹理[color.ordinal()];
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(颜色[8], 路径));
    }

    public static ItemStack createStack(RedVariant 颜色0, String 纹理, int 耐久) {
        Item 物品 = getItem(颜色0,纹理);
        if (物品 == null) return ItemStack.f_41583_;
        ItemStack 物品2 = new ItemStack(物品);
        String 名称 = ForgeRegistries.ITEMS.getKey(物品).m_135815_();
        CompoundTag 标签 = new CompoundTag();
        if (名称.equals(颜色[41])) {
            标签.m_128405_(颜色[4], 耐久);
            物品2.m_41751_(标签);
            return 物品2;
        }
        if (名称.equals(颜色[14])) {
            标签.m_128405_(颜色[44], 耐久);
            物品2.m_41751_(标签);
            return 物品2;
        }
        if (名称.equals(颜色[43])) {
            标签.m_128405_(颜色[38], 耐久);
            物品2.m_41751_(标签);
            return 物品2;
        }
        物品2.m_41751_(标签);
        return 物品2;
    }

    public static class Variant {
        public final String texture;
        public final int tier;

        public Variant(String texture, int durability) {
            this.texture = texture;
            this.tier = durability;
        }
    }

    static {
        // 字符串经异或混淆，类加载时分两段按长度前缀逐个解码
        String[] 解码 = new String[45];
        int 计数 = 0;
        String 密文 = "";
        int 密文长度 = ""
                .length();
        char 段长 = '\u0004';
        int 位置 = -1;
        boolean 末段 = false;
        while (true) {
            位置++;
            char[] 字符 = 密文.substring(位置, 位置 + 段长).toCharArray();
            for (int i = 0; i < 字符.length; i++) {
                int 密钥;
                switch (i % 7) {
                    case 0: 密钥 = 102; break;
                    case 1: 密钥 = 124; break;
                    case 2: 密钥 = 25; break;
                    case 3: 密钥 = 30; break;
                    case 4: 密钥 = 21; break;
                    case 5: 密钥 = 80; break;
                    default: 密钥 = 79; break;
                }
                字符[i] = (char) (字符[i] ^ 密钥);
            }
            解码[计数++] = new String(字符).intern();
            if ((位置 += 段长) < 密文长度) {
                段长 = 密文.charAt(位置);
                continue;
            }
            if (末段) {
                break;
            }
            密文 = "";
            密文长度 = ""
                    .length();
            段长 = '\u000f';
            位置 = -1;
            末段 = true;
        }

        颜色 = 解码;
        variants = new HashMap<>();
        variants.put(颜色[30], new String[]{颜色[5], 颜色[23], 颜色[32], 颜色[22], 颜色[29], 颜色[27]});
        variants.put(颜色[40], new String[]{颜色[33], 颜色[26], 颜色[37], 颜色[41], 颜色[14], 颜色[43]});
        variants.put(颜色[0], new String[]{颜色[20], 颜色[19], 颜色[25], 颜色[41], 颜色[14], 颜色[43]});
        variants.put(颜色[31], new String[]{颜色[10], 颜色[28], 颜色[2], 颜色[41], 颜色[14], 颜色[43]});
        variants.put(颜色[11], new String[]{颜色[18], 颜色[21], 颜色[34], 颜色[41], 颜色[14], 颜色[43]});
        variants.put(颜色[36], new String[]{颜色[39], 颜色[1], 颜色[3], 颜色[41], 颜色[14], 颜色[43]});
    }
}
