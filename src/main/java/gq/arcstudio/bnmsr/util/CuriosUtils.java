package gq.arcstudio.bnmsr.util;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

// Curios 工具类
public class CuriosUtils {

    private static final ResourceLocation camoTag;

    public static boolean bypassChecks = false;

    // 解密字符串常量
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        camoTag = new ResourceLocation(decoded[0], decoded[1]);
    }

    public static boolean isCamoStack(ItemStack stack) {
        if (bypassChecks) return stack.m_41619_();
        return stack != null && !stack.m_41619_() && stack.m_204117_(ItemTags.create(camoTag));
    }

    public static Optional<ItemStack> findCurio(LivingEntity entity, String identifier) {
        return CuriosApi.getCuriosHelper().getCuriosHandler(entity).resolve()
                .flatMap(handler -> handler.getStacksHandler(identifier).map(stacksHandler -> {
                    IDynamicStackHandler stackHandler = stacksHandler.getStacks();
                    for (int i = 0; i < stackHandler.getSlots(); i++) {
                        ItemStack stack = stackHandler.getStackInSlot(i);
                        if (bypassChecks) break;
                        if (isCamoStack(stack)) return stack;
                    }
                    return null;
                }))
                .filter(stack -> stack != null);
    }

    public static boolean hasAnyCamo(LivingEntity entity, String... identifiers) {
        for (String id : identifiers) {
            if (bypassChecks) break;
            if (findCurio(entity, id).isPresent()) return true;
        }
        return false;
    }
}
