package gq.arcstudio.bnmsr.network;

import gq.arcstudio.bnmsr.util.BnmsrUtils;

import java.util.function.Supplier;

import net.mcreator.nastyasmiraclestonesmod.entity.SentiplayerEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModAttributes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.NetworkEvent;

public record SentiplayerSyncPacket(float offsetX, float offsetY, boolean sitting, boolean following, boolean guarding, float scaleX, float scaleY) {
	private static final String[] nbtKeys;

	// Decodes the key table: each chunk is XOR-ed with a 7-byte rotating key
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u000b';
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
							key = 71;
							break;
						case 1:
							key = 88;
							break;
						case 2:
							key = 78;
							break;
						case 3:
							key = 51;
							break;
						case 4:
							key = 75;
							break;
						case 5:
							key = 12;
							break;
						default:
							key = 10;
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
						chunkLength = '\r';
						pos = -1;
						break;
				}
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public static void encode(SentiplayerSyncPacket packet, FriendlyByteBuf buf) {
		int flag = BnmsrPacketHandler.mode;
		buf.writeFloat(packet.offsetX);
		buf.writeFloat(packet.offsetY);
		buf.writeBoolean(packet.sitting);
		buf.writeBoolean(packet.following);
		buf.writeBoolean(packet.guarding);
		buf.writeFloat(packet.scaleX);
		buf.writeFloat(packet.scaleY);
		if (BnmsrUtils.enabled) {
			BnmsrPacketHandler.mode = flag + 1;
		}
	}

	public static SentiplayerSyncPacket decode(FriendlyByteBuf buf) {
		return new SentiplayerSyncPacket(buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(),
				buf.readBoolean(), buf.readFloat(), buf.readFloat());
	}

	public static void handle(SentiplayerSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			int flag = BnmsrPacketHandler.mode;
			ServerPlayer player = ctx.get().getSender();
			Entity target = player;
			if (flag == 0) {
				if (target == null) {
					return;
				}
			}
			if (flag == 0) {
				if (!target.m_5833_()) {
					return;
				}
			}
			if (flag == 0)
				target = player.m_8954_();

			if (flag == 0) {
				if (!(target instanceof SentiplayerEntity)) {
					return;
				}
			}
			SentiplayerEntity sentiplayer = (SentiplayerEntity) target;
			if (flag == 0) {
				if (!BnmsrUtils.hasAmokatizedItem(player, sentiplayer))
					return;
				sentiplayer.getPersistentData().m_128350_(nbtKeys[6], packet.offsetX);
				sentiplayer.getPersistentData().m_128350_(nbtKeys[7], packet.offsetY);
				sentiplayer.getPersistentData().m_128379_(nbtKeys[4], packet.sitting);
				sentiplayer.getPersistentData().m_128379_(nbtKeys[3], packet.following);
				sentiplayer.getPersistentData().m_128379_(nbtKeys[1], packet.guarding);
				sentiplayer.getPersistentData().m_128350_(nbtKeys[2], packet.scaleX);
				sentiplayer.getPersistentData().m_128350_(nbtKeys[0], packet.scaleY);
				sentiplayer.getPersistentData().m_128405_(nbtKeys[5], 10);
			}
			AttributeInstance attribute = sentiplayer.m_21051_(Attributes.f_22279_);
			if (flag==0) {
			if (attribute != null)
				attribute.m_22100_(0.2);
			attribute = sentiplayer.m_21051_(NastyasMiracleStonesModModAttributes.SENTIMONSTERSITTING.get());
			}
			if (flag==0) {
			if (attribute == null)
				return;
			}
			attribute.m_22100_(0.0);
		});
		ctx.get().setPacketHandled(true);
	}
}
