package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.variant.TealVariant;
import gq.arcstudio.bnmsr.util.ItemTiers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class TierSwitchPacket {

	private final TealVariant mode;

	private static final String[] nbtKeys;

	// Decodes the key table: each chunk is XOR-ed with a 7-byte rotating key
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0005';
		int pos = -1;
		outer: while (true) {
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				for (int idx = 0; idx < chars.length; idx++) {
					int key;
					switch (idx % 7) {
						case 0:
							key = 2;
							break;
						case 1:
							key = 95;
							break;
						case 2:
							key = 54;
							break;
						case 3:
							key = 54;
							break;
						case 4:
							key = 84;
							break;
						case 5:
							key = 94;
							break;
						default:
							key = 104;
							break;
					}
					chars[idx] = (char) (chars[idx] ^ key);
				}
				String value = new String(chars).intern();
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
						chunkLength = '\u0018';
						pos = -1;
						break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public TierSwitchPacket(TealVariant mode) {
		this.mode = mode;
	}

	public static void encode(TierSwitchPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130068_(packet.mode);
	}

	public static TierSwitchPacket decode(FriendlyByteBuf buffer) {
		return new TierSwitchPacket(buffer.m_130066_(TealVariant.class));
	}

	public static void handle(TierSwitchPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			int flag = BnmsrPacketHandler.mode;
			ServerPlayer player = context.getSender();
			if (flag == 0) {
				if (player == null)
					return; // Exit if player is null
			}

			ItemStack heldItem = player.m_21120_(InteractionHand.MAIN_HAND);
			int currentTier = heldItem.m_41619_() ? 1 : 0;
			if (flag == 0) {
				if (currentTier != 0)
					return; // Exit if no item is held
				currentTier = ItemTiers.getTier(heldItem);
			}

			Item newItem = ItemTiers.getItem(packet.mode, currentTier);
			if (newItem != null) {
				ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(newItem);
				if (flag == 0) {
					if (registryName == null)
						return; // Exit if registry name is null
				}
				String newPath = registryName.m_135815_();
				ItemStack newItemStack = new ItemStack(newItem);
				CompoundTag nbt;
				if (flag == 0) {
					nbt = heldItem.m_41782_() ? heldItem.m_41783_().m_6426_() : new CompoundTag();
				} else {
					nbt = heldItem.m_41783_().m_6426_();
				}
				boolean flag2 = newPath.equals(nbtKeys[2]);
				if (flag == 0 ? flag2 : false) {
					nbt.m_128405_(nbtKeys[4], currentTier);
				} else if (flag == 0 ? newPath.equals(nbtKeys[1]) : false) {
					nbt.m_128405_(nbtKeys[3], currentTier);
				} else if (flag == 0 ? newPath.equals(nbtKeys[6]) : flag2) {
					nbt.m_128405_(nbtKeys[5], currentTier);
				}
				// 处理 BOX 类型的特殊 NBT
				if (packet.mode == TealVariant.BOX) {
					nbt.m_128359_(nbtKeys[0], player.m_6302_());
					nbt.m_128379_("", true);
				}
				// 设置新物品的 NBT
				newItemStack.m_41751_(nbt);
				player.m_21008_(InteractionHand.MAIN_HAND, newItemStack); // 替换物品
			}
		});
		context.setPacketHandled(true);
	}
}
