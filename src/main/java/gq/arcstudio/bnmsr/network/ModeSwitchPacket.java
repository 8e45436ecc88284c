/*
 * Handles a client request to switch the item held in the main hand to another variant of the same
 * curio, identified by the CurioType it carries. On the server thread, handle always applies the
 * CLASSIC variant first; for any other target it then schedules a second applyMode 150 ms later on
 * a daemon thread, which hands the work back through execute. applyMode picks the replacement item
 * and its name strings, stores the variant name on the player through a reflected capability, or
 * by rewriting the player's serialized NBT if that lookup throws, then puts a new stack with an
 * updated tag into the main hand. All names and keys come from the STRINGS table built once in the
 * static block.
 */
package gq.arcstudio.bnmsr.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import gq.arcstudio.bnmsr.types.CurioType;
import gq.arcstudio.bnmsr.util.CurioVariants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 切换手持物品变体的网络包
 */
public class ModeSwitchPacket {
    
    /**
     * Target variant, sent from the client and read back unchanged on the server.
     */
    private final CurioType mode;
    
    /**
     * One thread serves every delayed switch; as a daemon it never keeps the JVM running, and it
     * only waits, so no game state is touched from it directly.
     */
    private static final ScheduledExecutorService scheduler = 
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable);
                thread.setDaemon(true);
                return thread;
            });

    /**
     * Filled once by the static block; applyMode reads it only at fixed indices.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[27];
        int count = 0;
        // 字符串以两段数据存储，每段由带长度前缀、逐字符异或的片段组成
        String data = "";
        int dataLength = "".length();
        int chunkLength = 19;
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            // Steps past the length character; starting pos at -1 makes the first chunk begin at
            // index 0.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key repeats every seven characters, chosen by the character's position
                // within its chunk.
                switch (j % 7) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 28;
                        break;
                    case 4:
                        key = 91;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Strings are stored in decoding order, so each index in applyMode depends on the
            // order of chunks in the data.
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                // The character just after a chunk gives the length of the next chunk.
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // When the first block runs out, the loop resets for the second block; running out of
            // the second ends the loop.
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = 13;
            pos = -1;
        }
        STRINGS = strings;
    }
    
    public ModeSwitchPacket(CurioType mode) {
        this.mode = mode;
    }

    public static void encode(ModeSwitchPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.mode);
    }

    /**
     * Must read the same type that encode writes, or the two sides fall out of step.
     */
    public static ModeSwitchPacket decode(FriendlyByteBuf buf) {
        return new ModeSwitchPacket(buf.m_130066_(CurioType.class));
    }

    public static void handle(ModeSwitchPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        
        // Player and stack access run inside enqueueWork, on the server's main thread rather than
        // the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // No sender means the packet did not arrive from a player, so it is ignored.
            if (player == null) return;
            
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            if (stack.m_41619_()) return;
            
            // Read from the stack before any switch and reused by the delayed step, so both steps
            // use the same variant name and kind.
            CurioVariants.VariantInfo info = CurioVariants.getVariant(stack);
            
            if (msg.mode == CurioType.CLASSIC) {
                applyMode(player, CurioType.CLASSIC, info, stack);
                return;
            }
            // 先切换到CLASSIC，150ms后再切换到目标模式
            applyMode(player, CurioType.CLASSIC, info, stack);
            // Captured after the CLASSIC switch; the delayed step acts only if this same stack
            // object is still in hand, so a swap or a later packet within 150 ms cancels the
            // second step.
            ItemStack classicStack = player.m_21120_(InteractionHand.MAIN_HAND);
            scheduler.schedule(() -> {
                player.m_20194_().execute(() -> {
                    if (player.m_9232_()) return;
                    ItemStack currentStack = player.m_21120_(InteractionHand.MAIN_HAND);
                    if (!currentStack.m_41619_() && currentStack == classicStack) {
                        applyMode(player, msg.mode, info, currentStack);
                    }
                });
            }, 150, TimeUnit.MILLISECONDS);
        });
        
        context.setPacketHandled(true);
    }
    
    /**
     * 应用模式到玩家物品栈
     */
    private static void applyMode(ServerPlayer player, CurioType targetMode, CurioVariants.VariantInfo info, ItemStack originalStack) {
        // 获取新物品
        Item newItem = CurioVariants.getItem(targetMode, info.variantName);
        // No item for this mode and variant leaves the stack and player unchanged.
        if (newItem == null) return;
        
        // 获取新物品的注册名路径
        ResourceLocation newItemId = ForgeRegistries.ITEMS.getKey(newItem);
        if (newItemId == null) return;
        String bagType = newItemId.m_135815_();
        
        // 根据模式确定显示名称和变体名称
        String newDisplayName;
        String newVariantName;
        
        if (targetMode == CurioType.CLASSIC) {
            newDisplayName = STRINGS[10];
            newVariantName = STRINGS[20];
        } else if (targetMode == CurioType.EXTENDED) {
            newDisplayName = STRINGS[25];
            newVariantName = STRINGS[11];
        } else if (targetMode == CurioType.POLE) {
            newDisplayName = STRINGS[19];
            newVariantName = STRINGS[13];
        } else if (targetMode == CurioType.UMBRELLA) {
            newDisplayName = STRINGS[2];
            newVariantName = STRINGS[5];
        } else {
            newDisplayName = STRINGS[15];
            newVariantName = STRINGS[26];
        }
        
        // 通过反射更新服务端capability
        try {
            // Errors inside the lambda are caught there, so the NBT path below runs only when
            // looking up the capability token itself throws.
            player.getCapability(
                (Capability) Class.forName(STRINGS[21])
                    .getField(STRINGS[23]).get(null),
                null
            ).ifPresent(capability -> {
                try {
                    // 写入字段
                    Class<?> capClass = capability.getClass();
                    java.lang.reflect.Field variantField = capClass.getField(STRINGS[16]);
                    variantField.set(capability, newVariantName);
                    
                    // 通过反射调用静态方法
                    Class.forName(STRINGS[4])
                        .getMethod(STRINGS[0], Entity.class)
                        .invoke(null, player);
                } catch (Exception e) {
                    // 忽略反射错误
                }
            });
        } catch (Exception e) {
            // 反射失败时改写序列化后的NBT
            CompoundTag playerData = player.serializeNBT();
            CompoundTag curiosData = playerData.m_128469_(STRINGS[6]);
            // The variant name is written only if the checked key exists; the whole tag is then
            // loaded back onto the player either way.
            if (curiosData.m_128441_(STRINGS[1])) {
                CompoundTag qtlibsData = curiosData.m_128469_(STRINGS[3]);
                qtlibsData.m_128359_(STRINGS[18], newVariantName);
            }
            player.deserializeNBT(playerData);
        }
        
        // 创建新物品栈
        ItemStack newStack = new ItemStack(newItem);
        // Starts from the original stack's tag when it has one, so its other data is kept on the
        // new item.
        CompoundTag tag = originalStack.m_41782_() ? originalStack.m_41783_().m_6426_() : new CompoundTag();
        
        // 按注册名路径写入序号
        if (bagType.equals(STRINGS[17])) {
            // The stored number is one above kind, for example kind 0 is written as 1.
            tag.m_128405_(STRINGS[14], info.kind + 1);
        } else if (bagType.equals(STRINGS[22])) {
            tag.m_128405_(STRINGS[7], info.kind + 1);
        }
        
        // 更新显示名称和变体
        tag.m_128359_(STRINGS[8], newDisplayName);
        // The same display name goes under a second key as well.
        tag.m_128359_(STRINGS[24], newDisplayName);
        tag.m_128359_(STRINGS[18], newVariantName);
        tag.m_128379_(STRINGS[12], true);
        
        // PHONE和BOX模式写入当前玩家名
        if (targetMode == CurioType.PHONE || targetMode == CurioType.BOX) {
            tag.m_128359_(STRINGS[9], player.m_6302_());
            tag.m_128379_("", true);
        }
        
        newStack.m_41751_(tag);
        // The old stack is replaced outright; nothing of it survives except the tag data built
        // above.
        player.m_21008_(InteractionHand.MAIN_HAND, newStack);
        
        // 重新载入玩家数据以同步状态
        player.deserializeNBT(player.serializeNBT());
    }
}
