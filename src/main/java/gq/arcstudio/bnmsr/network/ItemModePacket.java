/*
 * Swaps the item in the sender's main hand for the one that CurioSlots maps to the requested
 * OrangeVariant and the held stack's slot name. The client sends only the variant, and handle does
 * the work on the server. The new stack takes the held stack's tag, and a level is written into it
 * only when the registry path of the new item matches one of two names. Every guard depends on
 * BnmsrPacketHandler.mode.
 */
package gq.arcstudio.bnmsr.network;

import java.util.function.Supplier;

import gq.arcstudio.bnmsr.variant.OrangeVariant;
import gq.arcstudio.bnmsr.util.CurioSlots;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemModePacket{

	/**
	 * The only payload: the variant that, together with the held stack's slot name, picks the
	 * replacement item.
	 */
	private final OrangeVariant itemType;
	/**
	 * Set once by the static block: indices 0, 1 and 4 are tag keys, and indices 2 and 3 are
	 * compared with the new item's registry path.
	 */
	private static final String[]tagNames;

	public ItemModePacket(OrangeVariant type){
		this.itemType=type;
	}

	// 序列化
	public static void encode(ItemModePacket pkt,FriendlyByteBuf buf){
		buf.m_130068_(pkt.itemType);
	}

	// 反序列化
	public static ItemModePacket decode(FriendlyByteBuf buf){
		return new ItemModePacket(buf.m_130066_(OrangeVariant.class));
	}

	// 处理包
	public static void handle(ItemModePacket pkt,Supplier<NetworkEvent.Context> context){
		NetworkEvent.Context ctx = context.get();
		// The body runs later on the server's work queue, while setPacketHandled below marks the
		// packet as consumed straight away.
		ctx.enqueueWork(()->{
			// Read once per packet: zero turns on every guard below, and any other value skips the
			// sender, empty-stack and registry-key checks.
			int flag=BnmsrPacketHandler.mode;
			ServerPlayer player = ctx.getSender();
			if(flag==0){
				if(player==null){
					return;
				}
			}
			ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
			if(flag==0){
				if(held.m_41619_()){
					return;
				}
			}
			CurioSlots.CurioSlotInfo info = CurioSlots.getSlotInfo(held);
			// A null item means this variant has no item for that slot, so the held stack stays as
			// it is.
			Item item = CurioSlots.getItem(pkt.itemType,info.slotName);
			if(item==null){
				return;
			}
			ResourceLocation location = ForgeRegistries.ITEMS.getKey(item);
			if(flag==0){
				if(location==null){
					return;
				}
			}
			String path = location.m_135815_();
			// 创建新物品并设置 NBT（直接回写到主手）
			ItemStack stack = new ItemStack(item);
			CompoundTag nbt;
			// With mode zero, a held stack without a tag starts from an empty tag; otherwise the
			// tag comes from the held stack's tag.
			if(flag==0){
				if(!held.m_41782_()){
					nbt = new CompoundTag();
				}else{
					nbt = held.m_41783_().m_6426_();
				}
			}else{
				nbt = held.m_41783_().m_6426_();
			}
			boolean matches = path.equals(tagNames[3]);
			// With mode zero, a path equal to tagNames[3] stores the level under tagNames[1] and
			// leaves the block; otherwise a path equal to tagNames[2] stores it under tagNames[0].
			// For example, level 2 with tagNames[2] gives tagNames[0]=2.
			tagging:{
				if(flag==0){
					if(matches){
						nbt.m_128405_(tagNames[1],info.level);
						if(flag==0){
							break tagging;
						}
					}
					matches = path.equals(tagNames[2]);
				}
				if(matches){
					nbt.m_128405_(tagNames[0],info.level);
				}
			}
			// Only BOX stacks get the sender's string under tagNames[4] and a boolean flag.
			if(pkt.itemType==OrangeVariant.BOX){
				nbt.m_128359_(tagNames[4],player.m_6302_());
				nbt.m_128379_("",true);
			}
			stack.m_41751_(nbt);
			player.m_21008_(InteractionHand.MAIN_HAND,stack);
		});
		ctx.setPacketHandled(true);
	}

	static{
		// Decode the tag name table from two encoded parts
		String[]decoded=new String[5];
		int count=0;
		String encoded="";
		int length="".length();
		char chunkLength='\u0013';
		int index=-1;
		boolean secondPart=false;
		while(true){
			index++;
			char[]chars=encoded.substring(index,index+chunkLength).toCharArray();
			for(int pos=0;pos<chars.length;pos++){
				int key;
				switch(pos%7){
					case 0:key=84;break;case 1:key=120;break;case 2:key=28;break;case 3:key=13;break;case 4:key=111;break;case 5:key=71;break;default:key=90;break;}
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
			chunkLength='\t';
			index=-1;
			secondPart=true;
		}
		tagNames=decoded;
	}
}
