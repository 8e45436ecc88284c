/*
 * Constructing this class calls BnmsrPacketHandler.register() once per instance.
 */
package gq.arcstudio.bnmsr;

import gq.arcstudio.bnmsr.network.BnmsrPacketHandler;
import net.minecraftforge.fml.common.Mod;

@Mod("bnmsr")
public class BnmsrMod {

    public BnmsrMod() {
        BnmsrPacketHandler.register();
    }
}
