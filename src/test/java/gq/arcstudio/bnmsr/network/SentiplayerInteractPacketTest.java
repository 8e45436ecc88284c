/*
 * Checks that an entity id passed through SentiplayerInteractPacket encode, decode and a second
 * encode comes out unchanged.
 */
package gq.arcstudio.bnmsr.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class SentiplayerInteractPacketTest {

    @Test
    void entityIdSurvivesEncodeAndDecode() {
        FriendlyByteBuf sent = new FriendlyByteBuf(Unpooled.buffer());
        SentiplayerInteractPacket.encode(new SentiplayerInteractPacket(42), sent);

        FriendlyByteBuf resent = new FriendlyByteBuf(Unpooled.buffer());
        SentiplayerInteractPacket.encode(SentiplayerInteractPacket.decode(sent), resent);

        // This expects encode to write the id as the buffer's first int, so 42 must survive both
        // trips.
        assertEquals(42, resent.readInt());
    }
}
