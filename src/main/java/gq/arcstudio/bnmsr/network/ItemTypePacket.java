/*
 * Replaces the sender's main-hand stack with the CamoItemRegistry item for an ArmorSlot and a
 * tier. When mode is zero, the tier comes from the held stack. The tier is then written into the
 * new tag under a key that depends on the item's registry path. BOX stacks are also tagged with
 * the sender.
 */
package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.types.ArmorSlot;
import gq.arcstudio.bnmsr.util.CamoItemRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemTypePacket{
	private final ArmorSlot itemType;
	/**
	 * Set by the static block: indices 0, 1 and 4 are tag keys, and indices 2 and 3 are compared
	 * with the registry path.
	 */
	private static final String[]tagNames;

	public ItemTypePacket(ArmorSlot itemType){
		this.itemType=itemType;
	}

	public static void encode(ItemTypePacket message,FriendlyByteBuf buf){
		buf.m_130068_(message.itemType);
	}

	public static ItemTypePacket decode(FriendlyByteBuf buf){
		return new ItemTypePacket(buf.m_130066_(ArmorSlot.class));
	}

	public static void handle(ItemTypePacket message,Supplier<NetworkEvent.Context> contextSupplier){
		NetworkEvent.Context context=contextSupplier.get();
		context.enqueueWork(()->{
			// Zero turns on the guards below; any other value skips them and also changes how the
			// tier is found.
			int flag=BnmsrPacketHandler.mode;
			ServerPlayer sender=context.getSender();
			if(flag==0){
				if(sender==null){
					return;
				}
			}
			ItemStack held=sender.m_21120_(InteractionHand.MAIN_HAND);
			// The emptiness test is stored in tier. With mode zero it only stops an empty hand and
			// is then replaced by the held stack's camo tier. With any other mode it stays as the
			// tier, 1 for an empty hand and 0 otherwise.
			int tier=held.m_41619_()?1:0;
			if(flag==0){
				if(tier!=0){
					return;
				}
				tier=CamoItemRegistry.getCamoTier(held);
			}
			// A null item, meaning no camo item for this slot and tier, leaves the held stack
			// unchanged.
			Item item=CamoItemRegistry.getCamoItem(message.itemType,tier);
			if(item!=null){
				ResourceLocation location=ForgeRegistries.ITEMS.getKey(item);
				if(flag==0){
					if(location==null){
						return;
					}
				}
				String path=location.m_135815_();
				ItemStack result=new ItemStack(item);
				CompoundTag tag;
				// With mode zero, a stack without a tag starts from an empty one; otherwise the
				// tag comes from the held stack's tag.
				if(flag==0){
					if(!held.m_41782_()){
						tag=new CompoundTag();
					}else{
						tag=held.m_41783_().m_6426_();
					}
				}else{
					tag=held.m_41783_().m_6426_();
				}
				boolean matches=path.equals(tagNames[2]);
				// With mode zero, a tagNames[2] path stores the tier under tagNames[1], and a
				// tagNames[3] path stores it under tagNames[0]. With any other mode, only a
				// tagNames[2] path stores it, under tagNames[0]. For example, tier 3 with a
				// tagNames[3] path and mode zero gives tagNames[0]=3.
				tagging:{
					if(flag==0){
						if(matches){
							tag.m_128405_(tagNames[1],tier);
							if(flag==0){
								break tagging;
							}
						}
						matches=path.equals(tagNames[3]);
					}
					if(matches){
						tag.m_128405_(tagNames[0],tier);
					}
				}
				// Only BOX results get the sender's string under tagNames[4] and the boolean.
				if(message.itemType==ArmorSlot.BOX){
					tag.m_128359_(tagNames[4],sender.m_6302_());
					tag.m_128379_("",true);
				}
				result.m_41751_(tag);
				sender.m_21008_(InteractionHand.MAIN_HAND,result);
			}
		});
		context.setPacketHandled(true);
	}

	static{
		// Decode the tag name table from two encoded parts
		String[]decoded=new String[5];
		int count=0;
		String encoded="";
		int length="".length();
		char chunkLength=' ';
		int index=-1;
		boolean secondPart=false;
		while(true){
			index++;
			char[]chars=encoded.substring(index,index+chunkLength).toCharArray();
			for(int pos=0;pos<chars.length;pos++){
				int key;
				switch(pos%7){
					case 0:key=46;break;case 1:key=65;break;case 2:key=101;break;case 3:key=9;break;case 4:key=21;break;case 5:key=123;break;default:key=51;break;}
				chars[pos]=((char)(chars[pos]^key));
			}
			decoded[count++]=new String(chars).intern();
			if((index+=chunkLength)<length){
				chunkLength=encoded.charAt(index);
				continue;
			}
			if(secondPart){
				break;
			}
			encoded="";
			length="".length();
			chunkLength='\u001b';
			index=-1;
			secondPart=true;
		}
		tagNames=decoded;
	}
}
