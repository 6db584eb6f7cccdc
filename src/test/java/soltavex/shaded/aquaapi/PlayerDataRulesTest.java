/*
 * Checks PlayerData without a host. Each remote query must complete with null when lookups cannot
 * reach the network, and leave the name, UUID and skin unchanged. The skull stack's tag must carry
 * the owner and, once a skin is set, its texture properties.
 */
package soltavex.shaded.aquaapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import soltavex.shaded.aquaapi.comm.Skin;
import soltavex.shaded.aquaapi.comm.SkinQuery;
import soltavex.shaded.aquaapi.comm.UUIDQuery;
import soltavex.shaded.aquaapi.comm.UsernameQuery;
import soltavex.shaded.aquaapi.playerdata.PlayerData;

/** A3: the skull built from the skin, and Mojang lookups that fail (no network here). */
class PlayerDataRulesTest {
    /**
     * The UUID's two 64-bit halves become the four ints in the expected tag. 0x0000000000004000
     * splits into 0 and 16384, and 0x8000000000000001 into -2147483648 and 1.
     */
    static final UUID DEV = UUID.fromString("00000000-0000-4000-8000-000000000001");

    @Test
    void failedLookupsCompleteWithNullAndLeaveTheDataAsItWas() throws Exception {
        PlayerData data = new PlayerData(DEV, "Dev");
        assertNull(SkinQuery.from(DEV).to(data).query().get(30, TimeUnit.SECONDS));
        assertNull(UsernameQuery.from(DEV).to(data).query().get(30, TimeUnit.SECONDS));
        assertNull(UUIDQuery.from("Dev").to(data).query().get(30, TimeUnit.SECONDS));
        assertEquals("Dev", data.getName());
        assertEquals(DEV, data.getUUID());
        assertFalse(data.getSkin().hasSkin());
        // With no skin, the stack has no tag at all.
        assertNull(data.getSkullItemStack().func_77978_p());
    }

    @Test
    void theSkullCarriesTheOwnerAndTheSkinWithItsSignatureIfAny() {
        PlayerData data = new PlayerData(DEV, "Dev");
        data.setSkinObject(new Skin("dGV4dHVyZXM=", "c2ln"));
        assertEquals("{SkullOwner:{Id:[I;0,16384,-2147483648,1],Name:\"Dev\",Properties:{textures:[{Value:\"dGV4dHVyZXM=\",Signature:\"c2ln\"}]}}}",
                data.getSkullItemStack().func_77978_p().toString());
        // With a null signature the Signature key is left out, not written empty.
        data.setSkinObject(new Skin("dGV4dHVyZXM=", null));
        assertEquals("{textures:[{Value:\"dGV4dHVyZXM=\"}]}",
                data.getSkullItemStack().func_77978_p().func_74775_l("SkullOwner").func_74775_l("Properties").toString());
    }
}
