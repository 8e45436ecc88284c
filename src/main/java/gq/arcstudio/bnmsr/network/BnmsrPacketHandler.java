package gq.arcstudio.bnmsr.network;

import gq.arcstudio.bnmsr.util.BnmsrUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class BnmsrPacketHandler {
	private static final String PROTOCOL_VERSION="";
	public static final SimpleChannel CHANNEL;
	public static int mode;

	static{
		// Decode the channel namespace and path, chunk by chunk
		String[]decoded=new String[2];
		int count=0;
		String encoded="";
		int length="".length();
		char chunkLength='\u0005';
		int index=-1;
		while(true){
			index++;
			char[]chars=encoded.substring(index,index+chunkLength).toCharArray();
			for(int pos=0;pos<chars.length;pos++){
				int key;
				switch(pos%7){
					case 0:key=109;break;case 1:key=30;break;case 2:key=51;break;case 3:key=91;break;case 4:key=67;break;case 5:key=5;break;default:key=29;break;}
				chars[pos]=((char)(chars[pos]^key));
			}
			decoded[count++]=new String(chars).intern();
			if((index+=chunkLength)>=length){
				break;
			}
			chunkLength=encoded.charAt(index);
		}
		CHANNEL=NetworkRegistry.newSimpleChannel(new ResourceLocation(decoded[0],decoded[1]),()->"",version->"".equals(version),version->"".equals(version));
	}

	public static void register(){
		int id=0;
		int savedMode=mode;
		CHANNEL.registerMessage(id++,StoreItemPacket.class,StoreItemPacket::encode,StoreItemPacket::decode,StoreItemPacket::handle);
		CHANNEL.registerMessage(id++,ModeSwitchPacket.class,ModeSwitchPacket::encode,ModeSwitchPacket::decode,ModeSwitchPacket::handle);
		CHANNEL.registerMessage(id++,ItemTypePacket.class,ItemTypePacket::encode,ItemTypePacket::decode,ItemTypePacket::handle);
		CHANNEL.registerMessage(id++,ItemStackPacket.class,ItemStackPacket::encode,ItemStackPacket::decode,ItemStackPacket::handle);
		CHANNEL.registerMessage(id++,ItemPacket.class,ItemPacket::encode,ItemPacket::decode,ItemPacket::handle);
		CHANNEL.registerMessage(id++,ItemModePacket.class,ItemModePacket::encode,ItemModePacket::decode,ItemModePacket::handle);
		CHANNEL.registerMessage(id++,TierSwitchPacket.class,TierSwitchPacket::encode,TierSwitchPacket::decode,TierSwitchPacket::handle);
		CHANNEL.registerMessage(id++,ModePacket.class,ModePacket::encode,ModePacket::decode,ModePacket::handle);
		CHANNEL.registerMessage(id++,SentiplayerSyncPacket.class,SentiplayerSyncPacket::encode,SentiplayerSyncPacket::decode,SentiplayerSyncPacket::handle);
		CHANNEL.registerMessage(id++,SentiplayerInteractPacket.class,SentiplayerInteractPacket::encode,SentiplayerInteractPacket::decode,SentiplayerInteractPacket::handle);
		if(savedMode!=0){
			BnmsrUtils.enabled=!BnmsrUtils.enabled;
		}
	}
}
