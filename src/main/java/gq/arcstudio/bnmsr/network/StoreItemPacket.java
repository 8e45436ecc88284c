/*
 * Swaps the item in the sending player's main hand for a storage item picked by the packet's
 * RedVariant and the held item's texture, keeping the held stack's tag data. encode and decode
 * carry only that enum. handle queues its work, reads BnmsrPacketHandler.mode once, and runs its
 * guard checks and tier-key choice only when that value is 0. The static block fills nbtKeys once,
 * and handle uses those entries as tag keys and as registry paths to compare against.
 */
package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.variant.RedVariant;
import gq.arcstudio.bnmsr.util.StorageVariants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class StoreItemPacket {

	/**
	 * The only per-packet state: it selects the item returned by StorageVariants.getItem and
	 * whether the owner entry is written.
	 */
	private final RedVariant storageType;

	/**
	 * handle reads indexes 0 through 6, so the table must be filled before any packet is handled.
	 */
	private static final String[] nbtKeys;

	// Decodes the key table: each chunk is XOR-ed with a 7-byte rotating key
	static {
		// One slot per decoded chunk; count advances once per chunk.
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\n';
		int pos = -1;
		outer: while (true) {
			pos++;
			// Chunks are length-prefixed: the char at pos gives the next chunk's length, and the
			// chunk starts one char after it.
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				for (int idx = 0; idx < chars.length; idx++) {
					int key;
					switch (idx % 7) {
						case 0:
							key = 85;
							break;
						case 1:
							key = 81;
							break;
						case 2:
							key = 49;
							break;
						case 3:
							key = 119;
							break;
						case 4:
							key = 63;
							break;
						case 5:
							key = 61;
							break;
						default:
							key = 56;
							break;
					}
					chars[idx] = (char) (chars[idx] ^ key);
				}
				String value = new String(chars).intern();
				// Stage -1 walks the first source; when it is used up, the second source is loaded
				// with a starting length of 12 and stage becomes 0. When stage 0 runs out, the
				// filled array is published to nbtKeys.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						nbtKeys = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\f';
						pos = -1;
						break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public StoreItemPacket(RedVariant storageType) {
		this.storageType = storageType;
	}

	public static void encode(StoreItemPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130068_(packet.storageType);
	}

	public static StoreItemPacket decode(FriendlyByteBuf buffer) {
		return new StoreItemPacket(buffer.m_130066_(RedVariant.class));
	}

	public static void handle(StoreItemPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
	    NetworkEvent.Context context = contextSupplier.get();
	    context.enqueueWork(() -> {
	        // Read once inside the queued work, so every check in this run sees the same value.
	        int flag = BnmsrPacketHandler.mode;
	        ServerPlayer player = context.getSender();
	        if (flag == 0) {
	            if (player == null) return; // Exit if player is null
	        }

	        ItemStack heldItem = player.m_21120_(InteractionHand.MAIN_HAND);
	        if (flag == 0) {
	            if (heldItem.m_41619_()) return; // Exit if no item is held
	        }

	        // The texture picks the replacement item; the tier is copied into the new stack's tag
	        // below.
	        StorageVariants.Variant variant = StorageVariants.getVariant(heldItem);
	        Item newItem = StorageVariants.getItem(packet.storageType, variant.texture);
	        if (newItem != null) {
	            ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(newItem);
	            if (flag == 0) {
	                if (registryName == null) return; // Exit if registry name is null
	            }
	            String newPath = registryName.m_135815_();
	            ItemStack newItemStack = new ItemStack(newItem);
	            CompoundTag nbt;
	            if (flag == 0) {
	                // A held stack with no tag gets a fresh CompoundTag, so the new stack starts
	                // with an empty tag.
	                nbt = heldItem.m_41782_() ? heldItem.m_41783_().m_6426_() : new CompoundTag();
	            } else {
	                nbt = heldItem.m_41783_().m_6426_();
	            }
	            // At most one tier key is written, chosen by matching newPath against three
	            // entries in order. When flag is not 0, only the third branch can fire, and it
	            // fires when newPath matches entry 5.
	            boolean flag2 = newPath.equals(nbtKeys[5]);
	            if (flag == 0 ? flag2 : false) {
	                nbt.m_128405_(nbtKeys[4], variant.tier);
	            } else if (flag == 0 ? newPath.equals(nbtKeys[0]) : false) {
	                nbt.m_128405_(nbtKeys[2], variant.tier);
	            } else if (flag == 0 ? newPath.equals(nbtKeys[1]) : flag2) {
	                nbt.m_128405_(nbtKeys[6], variant.tier);
	            }
	            // Handle STORAGE or BOX variant
	            if (packet.storageType == RedVariant.STORAGE) {
	                nbt.m_128359_(nbtKeys[3], player.m_6302_());
	                nbt.m_128379_("", true);
	            } else if (flag == 0 && packet.storageType == RedVariant.BOX) {
	                nbt.m_128359_(nbtKeys[3], player.m_6302_());
	                nbt.m_128379_("", true);
	            }
	            // Set new NBT data in the new item
	            newItemStack.m_41751_(nbt);
	            player.m_21008_(InteractionHand.MAIN_HAND, newItemStack); // Replace item in player's hand
	        }
	    });
	    // Runs right away, before the queued work has executed.
	    context.setPacketHandled(true);
	}
}
