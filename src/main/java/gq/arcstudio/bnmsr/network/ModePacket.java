/*
 * Sends a Mode from client to server. The server handler may first write the mode's value into a
 * capability of the sender. It then calls a static method with the player's level, position and
 * the player itself. The capability class, field and method names, and the target class and method
 * names, all come from the string table built in the static block, so they are looked up by
 * reflection at run time. The static flag on BnmsrUtils is raised only around that reflective
 * call, and lowered after it even when the call throws.
 */
package gq.arcstudio.bnmsr.network;

import gq.arcstudio.bnmsr.enums.Mode;
import gq.arcstudio.bnmsr.util.BnmsrUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.network.NetworkEvent;

public class ModePacket {
    
	/**
	 * The requested mode; PROCEED leaves the capability untouched and runs only the second step.
	 */
	private final Mode mode;
    /**
     * Six entries filled from two blobs in the static block; handle reads indices 0 to 5.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[6];
        int count = unpack(strings, 0, "", 19);
        // Continues filling the array at the count the first blob returned.
        unpack(strings, count, "", 15);
        STRINGS = strings;
    }

    // 首段长度已知，之后每段前有一个表示长度的字符；逐段异或解码
    private static int unpack(String[] out, int count, String blob, int firstLength) {
        int length = blob.length();
        int chunkLength = firstLength;
        int index = -1;
        while (true) {
            index++;
            out[count++] = xorChunk(blob.substring(index, index + chunkLength));
            index += chunkLength;
            if (index >= length) {
                return count;
            }
            // Each later chunk's length is the char just before it.
            chunkLength = blob.charAt(index);
        }
    }

    private static String xorChunk(String chunk) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key cycles every seven chars by position within the chunk.
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 62;
            case 1:
                return 17;
            case 2:
                return 118;
            case 3:
                return 48;
            case 4:
                return 41;
            case 5:
                return 126;
            default:
                return 92;
        }
    }

    public ModePacket(Mode mode) {
        this.mode = mode;
    }

    public static void encode(ModePacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.mode);
    }

    public static ModePacket decode(FriendlyByteBuf buf) {
        return new ModePacket(buf.m_130066_(Mode.class));
    }

    public static void handle(ModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // 1. 切换玩家 Mode (处理 mode 值，若为 PROCEED 则跳过)
            if (msg.mode != Mode.PROCEED) {
                try {
                    // The public static field on this class holds the Capability token, so it is
                    // read with a null instance.
                    Class<?> capabilityHolder = Class.forName(STRINGS[5]);
                    Field capabilityField = capabilityHolder.getField(STRINGS[3]);
                    // ifPresent runs only when the player has the capability; otherwise both the
                    // write and the method call are skipped.
                    player.getCapability((Capability<?>) capabilityField.get(null), null).ifPresent(cap -> {
                        try {
                            // The field is set before the method taking the entity is invoked, so
                            // that call sees the new value.
                            cap.getClass().getField(STRINGS[4]).set(cap, msg.mode.getValue());
                            cap.getClass().getMethod(STRINGS[0], Entity.class).invoke(cap, player);
                        } catch (Exception ignored) {
                        }
                    });
                } catch (Exception ignored) {
                }
            }

            // 2. 通过反射调用目标静态方法，调用期间开启 bypassTransformationStall
            try {
                Class<?> targetClass = Class.forName(STRINGS[1]);
                Method targetMethod = null;
                // Takes the first public method with a matching name, whatever its parameters, so
                // with overloads the result depends on the order getMethods returns.
                for (Method method : targetClass.getMethods()){
                    if(method.getName().equals(STRINGS[2])) {
                        targetMethod = method;
                        break;
                    }
                }
                if(targetMethod!=null){
                    // Raised just before the call so code reached from it can read the flag.
                    BnmsrUtils.bypassTransformationStall = true;
                    // Passes level, x, y, z and the player; the null receiver marks a static call.
                    targetMethod.invoke(null, player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
                    BnmsrUtils.bypassTransformationStall = false;
                }
            }catch (Exception ignored){
                // Lowers the flag again when the lookup or the call throws, so it is not left
                // raised.
                BnmsrUtils.bypassTransformationStall = false;
            }
        });
        // Marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }
    
}
