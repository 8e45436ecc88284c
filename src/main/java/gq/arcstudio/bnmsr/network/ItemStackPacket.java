/*
 * Replaces the sender's main-hand stack with the ItemSlots item for a BrownVariant and the held
 * stack's slot name. The new item's registry path decides whether a level is set or a key is
 * removed. PHONE stacks, and BOX stacks as well when mode is zero, are tagged with the sender.
 * Each guard and branch checks BnmsrPacketHandler.mode, as the other item packets do.
 */
package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.variant.BrownVariant;
import gq.arcstudio.bnmsr.util.ItemSlots;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStackPacket{
	private final BrownVariant itemType;
	/**
	 * Set by the static block: indices 1, 2, 4 and 5 are used as tag keys, and indices 0 and 6 are
	 * compared with the registry path.
	 */
	private static final String[]tagNames;

	public ItemStackPacket(BrownVariant itemType){
		this.itemType=itemType;
	}

	public static void encode(ItemStackPacket message,FriendlyByteBuf buf){
		buf.m_130068_(message.itemType);
	}

	public static ItemStackPacket decode(FriendlyByteBuf buf){
		return new ItemStackPacket(buf.m_130066_(BrownVariant.class));
	}

	public static void handle(ItemStackPacket message,Supplier<NetworkEvent.Context> contextSupplier){
		NetworkEvent.Context context=contextSupplier.get();
		// Queued to run on the server thread, which is where the sender's inventory is changed.
		context.enqueueWork(()->{
			// Zero turns on the null, empty and registry-key guards; any other value skips them.
			int flag=BnmsrPacketHandler.mode;
			ServerPlayer sender=context.getSender();
			if(flag==0){
				if(sender==null){
					return;
				}
			}
			ItemStack held=sender.m_21120_(InteractionHand.MAIN_HAND);
			if(flag==0){
				if(held.m_41619_()){
					return;
				}
			}
			ItemSlots.ItemSlotInfo info=ItemSlots.getSlotInfo(held);
			// Nothing changes when no item is mapped for this variant and slot name.
			Item item=ItemSlots.getItem(message.itemType,info.slotName);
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
				int matches=path.equals(tagNames[0])?1:0;
				// With mode zero, a tagNames[0] path stores a positive level under tagNames[5] or
				// else removes tagNames[4]. A tagNames[6] path stores a positive level under
				// tagNames[1] or else removes tagNames[3]. Any other path leaves the tag alone.
				// For example, level 0 with a tagNames[6] path removes tagNames[3].
				tagging:{
					if(flag==0){
						if(matches!=0){
							if(info.level>0){
								tag.m_128405_(tagNames[5],info.level);
								if(flag==0){
									break tagging;
								}
							}
							tag.m_128473_(tagNames[4]);
							if(flag==0){
								break tagging;
							}
						}
						matches=path.equals(tagNames[6])?1:0;
					}
					if(flag==0){
						if(matches==0){
							break tagging;
						}
						matches=info.level;
					}
					// Outside mode zero, matches still holds the tagNames[0] result, so a match
					// stores the level and removes tagNames[3], and no match only removes it.
					if(matches>0){
						tag.m_128405_(tagNames[1],info.level);
						if(flag!=0){
							tag.m_128473_(tagNames[3]);
						}
					}else{
						tag.m_128473_(tagNames[3]);
					}
				}
				BrownVariant type=message.itemType;
				BrownVariant target=BrownVariant.PHONE;
				// With mode zero, PHONE and BOX both receive the sender's string under tagNames[2]
				// and the boolean; with any other mode, only PHONE receives them.
				owner:{
					if(flag==0){
						if(type==target){
							tag.m_128359_(tagNames[2],sender.m_6302_());
							tag.m_128379_("",true);
							break owner;
						}
						type=message.itemType;
						target=BrownVariant.BOX;
					}
					if(type==target){
						tag.m_128359_(tagNames[2],sender.m_6302_());
						tag.m_128379_("",true);
					}
				}
				result.m_41751_(tag);
				sender.m_21008_(InteractionHand.MAIN_HAND,result);
			}
		});
		context.setPacketHandled(true);
	}

	static{
		// Decode the tag name table from two encoded parts
		String[]decoded=new String[7];
		int count=0;
		String encoded="";
		int length="".length();
		char chunkLength='\u0018';
		int index=-1;
		boolean secondPart=false;
		while(true){
			index++;
			char[]chars=encoded.substring(index,index+chunkLength).toCharArray();
			for(int pos=0;pos<chars.length;pos++){
				int key;
				switch(pos%7){
					case 0:key=82;break;case 1:key=86;break;case 2:key=45;break;case 3:key=120;break;case 4:key=25;break;case 5:key=83;break;default:key=44;break;}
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
			chunkLength='\u001d';
			index=-1;
			secondPart=true;
		}
		tagNames=decoded;
	}
}
