/*
 * Lets the sender trigger the interact call of a SentiplayerEntity chosen by its network entity
 * id. With mode zero, the sender must exist and pass the check below, and the id must resolve in
 * the sender's level to a SentiplayerEntity. The call runs only when BnmsrUtils.hasAmokatizedItem
 * accepts that sender and entity.
 */
package gq.arcstudio.bnmsr.network;

import gq.arcstudio.bnmsr.util.BnmsrUtils;

import java.util.function.Supplier;

import net.mcreator.nastyasmiraclestonesmod.entity.SentiplayerEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class SentiplayerInteractPacket{
	/**
	 * Sent as a plain int and used to look up the entity in the sender's level.
	 */
	private final int entityId;

	public SentiplayerInteractPacket(int entityId){
		this.entityId=entityId;
	}

	public static void encode(SentiplayerInteractPacket message,FriendlyByteBuf buf){
		buf.writeInt(message.entityId);
	}

	public static SentiplayerInteractPacket decode(FriendlyByteBuf buf){
		return new SentiplayerInteractPacket(buf.readInt());
	}

	public static void handle(SentiplayerInteractPacket message,Supplier<NetworkEvent.Context> contextSupplier){
		contextSupplier.get().enqueueWork(()->{
			// Zero turns on every guard; with any other value, entity is never looked up and stays
			// the sender.
			int flag=BnmsrPacketHandler.mode;
			ServerPlayer sender=contextSupplier.get().getSender();
			Entity entity=sender;
			if(flag==0){
				if(entity==null){
					return;
				}
			}
			if(flag==0){
				// Only a spectating sender may interact
				if(!entity.m_5833_()){
					return;
				}
				entity=sender.m_9236_().m_6815_(message.entityId);
			}
			if(flag==0){
				if(!(entity instanceof SentiplayerEntity)){
					return;
				}
			}
			SentiplayerEntity sentiplayer=(SentiplayerEntity)entity;
			// The interaction always uses the main hand.
			if(BnmsrUtils.hasAmokatizedItem(sender,sentiplayer)){
				sentiplayer.m_6096_(sender,InteractionHand.MAIN_HAND);
			}
		});
		contextSupplier.get().setPacketHandled(true);
	}
}
