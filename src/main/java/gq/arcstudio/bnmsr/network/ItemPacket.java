/*
 * Carries a DeviceType from client to server and, on the server thread, swaps the sender's
 * main-hand item for that device's version of the held item's variant. The handler resolves the
 * held stack's variant and level through ItemVariants, then finds the target item. It copies the
 * old tag, or starts a new one, and adjusts level entries by the target's registry path. For two
 * device types it also stamps the player's name, then puts the new stack in the main hand. Tag
 * keys and compared paths come from the string table built once in the static block.
 */
package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.enums.DeviceType;
import gq.arcstudio.bnmsr.util.ItemVariants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemPacket {
	
    /**
     * The device chosen on the client, and the only value written to or read from the buffer.
     */
    private final DeviceType device;
    /**
     * Filled once in the static initialiser; handle reads indices 0 to 6, so all seven slots must
     * be set before any packet is handled.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[7];
        // The second call starts at the count the first one returns, so both blobs fill one array
        // back to back.
        int count = unpack(strings, 0, "", 17);
        unpack(strings, count, "", 22);
        STRINGS = strings;
    }

    // 首段长度已知，之后每段前有一个表示长度的字符；逐段异或解码
    private static int unpack(String[] out, int count, String blob, int firstLength) {
        int length = blob.length();
        // Only the first chunk's length comes from the argument; each later length is the char
        // just before that chunk.
        int chunkLength = firstLength;
        int index = -1;
        while (true) {
            index++;
            // index has just moved past the length char, or from -1 to 0 on the first pass, so the
            // substring starts at the chunk body.
            out[count++] = xorChunk(blob.substring(index, index + chunkLength));
            index += chunkLength;
            // Stops once the cursor reaches the end of the blob.
            if (index >= length) {
                return count;
            }
            chunkLength = blob.charAt(index);
        }
    }

    private static String xorChunk(String chunk) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // i is the position within the chunk, so the seven-step key restarts for every chunk.
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 10;
            case 1:
                return 67;
            case 2:
                return 109;
            case 3:
                return 10;
            case 4:
                return 97;
            case 5:
                return 103;
            default:
                return 1;
        }
    }

    public ItemPacket(DeviceType device) {
        this.device = device;
    }

    /**
     * decode must read the same enum class that is written here, in the same order.
     */
    public static void encode(ItemPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.device);
    }

    public static ItemPacket decode(FriendlyByteBuf buf) {
        return new ItemPacket(buf.m_130066_(DeviceType.class));
    }

    public static void handle(ItemPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued so the inventory change runs on the server thread rather than the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player does nothing.
            if (player == null) return;
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            if (stack.m_41619_()) return;

            ItemVariants.VariantInfo info = ItemVariants.resolveVariant(stack);
            Item target = ItemVariants.findItem(msg.device, info.variant);
            // With no item for this device and variant, the held stack stays as it is.
            if (target == null) return;

            ResourceLocation key = ForgeRegistries.ITEMS.getKey(target);
            if (key == null) return;
            String path = key.m_135815_();

            ItemStack newStack = new ItemStack(target);
            // Copying the old tag carries its data onto the new stack without the two stacks
            // sharing one compound.
            CompoundTag tag = stack.m_41782_() ? stack.m_41783_().m_6426_() : new CompoundTag();

            // Each of the two target paths has its own level key: a positive level is written as
            // an int, while zero or less removes a key instead.
            if (path.equals(STRINGS[2])) {
                if (info.level > 0) {
                    tag.m_128405_(STRINGS[6], info.level);
                } else {
                    tag.m_128473_(STRINGS[1]);
                }
            } else if (path.equals(STRINGS[0])) {
                if (info.level > 0) {
                    tag.m_128405_(STRINGS[4], info.level);
                } else {
                    tag.m_128473_(STRINGS[5]);
                }
            }

            // Both device branches write the player's name under one key and set a boolean flag;
            // other devices get neither entry.
            if (msg.device == DeviceType.PHONE) {
            	tag.m_128359_(STRINGS[3], player.m_6302_());
            	tag.m_128379_("", true);
            }else if (msg.device == DeviceType.BOX) {
            	tag.m_128359_(STRINGS[3], player.m_6302_());
            	tag.m_128379_("", true);
            }
            // The tag is attached before the stack enters the hand, so the held item always
            // carries it.
            newStack.m_41751_(tag);
            player.m_21008_(InteractionHand.MAIN_HAND, newStack);
        });
        // Marked handled at once; the queued work still runs later.
        context.setPacketHandled(true);
    }
    
}
