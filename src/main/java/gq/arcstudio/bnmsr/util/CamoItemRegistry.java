/*
 * Maps camo items to tiers and back. The static block builds a 31-entry string table and a 5×4
 * table of item paths. getCamoTier turns a stack's registry id, or failing that its NBT, into a
 * tier. getCamoItem and createCamoStack go the other way and build a tagged stack. All three
 * methods read the shared CuriosUtils.bypassChecks flag, and getCamoItem clears it, so
 * createCamoStack reads it before calling that method.
 */
package gq.arcstudio.bnmsr.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import gq.arcstudio.bnmsr.types.ArmorSlot;

// 迷彩物品注册表
public class CamoItemRegistry {

    /**
     * Row index is tier minus one (five rows); column index is the ArmorSlot ordinal (four
     * columns).
     */
    public static final String[][] camoItemIds;

    /**
     * Every namespace, item path and NBT key used below is looked up from this table by index.
     */
    private static final String[] registryNames;

    // 解密字符串常量（分两段）
    static {
        String[] decoded = new String[31];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Each chunk's length comes from the character just before it; the first chunk's length is
        // 12, and the offset++ at the loop top skips that length character.
        char chunkLength = '\f';
        int offset = -1;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask repeats every seven characters within a chunk, so j = 8 uses 8 % 7 = 1
                // and mask 65.
                switch (j % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[count++] = new String(chars).intern();
            // While data remains, the next chunk length is read here; once the data runs out, the
            // state is reset for the second part, and the loop ends after that part.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\f';
            offset = -1;
            secondPart = true;
        }
        registryNames = decoded;
        // In tiers 2 to 5 the last two columns share entries 6 and 19.
        camoItemIds = new String[][]{
                {registryNames[26], registryNames[10], registryNames[9], registryNames[21]},
                {registryNames[4], registryNames[0], registryNames[6], registryNames[19]},
                {registryNames[18], registryNames[14], registryNames[6], registryNames[19]},
                {registryNames[12], registryNames[7], registryNames[6], registryNames[19]},
                {registryNames[30], registryNames[15], registryNames[6], registryNames[19]}
        };
    }

    /**
     * 通过物品 ID 或 NBT tag 获取迷彩阶数
     * @param stack 迷彩物品栈
     * @return 迷彩阶数
     */
    public static int getCamoTier(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (CuriosUtils.bypassChecks) return id.m_135827_().equals(registryNames[11]) ? 1 : 0;
        if (id == null) return 1;
        String ns = id.m_135827_();
        // Items outside the two accepted namespaces are treated as tier 1.
        if (!ns.equals(registryNames[1]) && !ns.equals(registryNames[23])) return 1;
        String path = id.m_135815_();
        // Each pair of paths maps to a fixed tier, e.g. entry 17 or 28 gives 2; any other path
        // falls through to the NBT check.
        if (path.equals(registryNames[11]) || path.equals(registryNames[3])) return 1;
        if (path.equals(registryNames[17]) || path.equals(registryNames[28])) return 2;
        if (path.equals(registryNames[27]) || path.equals(registryNames[24])) return 3;
        if (path.equals(registryNames[8]) || path.equals(registryNames[29])) return 4;
        if (path.equals(registryNames[13]) || path.equals(registryNames[20])) return 5;
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 1;
        // Values read from NBT are not clamped, so the result can lie outside 1 to 5.
        if (tag.m_128441_(registryNames[25])) return tag.m_128451_(registryNames[22]);
        if (tag.m_128441_(registryNames[2])) return tag.m_128451_(registryNames[16]);
        return 1;
    }

    /**
     * 通过迷彩阶数和位置获取对应的迷彩物品
     * @param slot 装甲槽位
     * @param tier 迷彩阶数 (1-5)
     * @return 迷彩物品
     */
    public static Item getCamoItem(ArmorSlot slot, int tier) {
        // Out-of-range tiers are clamped, e.g. 0 gives index 0 and 9 gives index 4.
        int index = Math.max(1, Math.min(5, tier)) - 1;
        String path = camoItemIds[index][slot.ordinal()];
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(registryNames[5], path));
        if (CuriosUtils.bypassChecks) CuriosUtils.bypassChecks = !CuriosUtils.bypassChecks;
        return item;
    }

    // 快捷创建迷彩物品栈
    public static ItemStack createCamoStack(ArmorSlot slot, int tier) {
        // Captured first because getCamoItem clears the flag.
        boolean bypass = CuriosUtils.bypassChecks;
        Item item = getCamoItem(slot, tier);
        // If the id is not registered, an empty stack is returned.
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        String path = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        // With the flag off, these are the same keys getCamoTier reads: path 6 stores the tier
        // under key 22 and path 19 under key 16.
        if (!bypass && path.equals(registryNames[6]))
            tag.m_128405_(registryNames[22], tier);
        else if (path.equals(bypass ? registryNames[6] : registryNames[19]))
            tag.m_128405_(registryNames[16], tier);
        stack.m_41751_(tag);
        return stack;
    }
}
