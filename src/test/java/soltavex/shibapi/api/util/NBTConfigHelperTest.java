/*
 * Feeds NBTConfigHelper.setNBTFromDataList one entry for each NBTType plus four that cannot be
 * stored, together with a compound that already holds a key. The result is then compared as SNBT
 * text. The in-process host runs only so that the warnings for rejected entries land in its
 * captured output.
 */
package soltavex.shibapi.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundNBT;
import soltavex.shibapi.api.config.objects.NBTData;
import soltavex.testing.Host;

/** S15: a compound from config entries of every NBTType; an entry that fails to parse is logged and skipped. */
class NBTConfigHelperTest {

    @Test
    void everyTypeIsParsedIntoTheCompoundAndBadEntriesAreLoggedAndSkipped() throws Exception {
        try (Host.InProcess host = new Host.InProcess()) {
            UUID uuid = UUID.fromString("00000000-0000-0001-0000-000000000002");
            CompoundNBT start = new CompoundNBT();
            start.func_74778_a("kept", "yes");
            CompoundNBT nbt = NBTConfigHelper.setNBTFromDataList(Arrays.asList(
                    new NBTData("s", "text", NBTType.STRING),
                    new NBTData("z", "TRUE", NBTType.BOOLEAN),
                    new NBTData("i", "-7", NBTType.INT),
                    new NBTData("f", "1.5", NBTType.FLOAT),
                    new NBTData("b", "127", NBTType.BYTE),
                    new NBTData("ba", "1, 2,3", NBTType.BYTE_ARRAY),
                    new NBTData("d", "2.25", NBTType.DOUBLE),
                    new NBTData("ia", "4, 5", NBTType.INT_ARRAY),
                    new NBTData("l", "9000000000", NBTType.LONG),
                    new NBTData("la", "6,7", NBTType.LONG_ARRAY),
                    new NBTData("sh", "300", NBTType.SHORT),
                    new NBTData("u", uuid.toString(), NBTType.UUID),
                    new NBTData("badInt", "x", NBTType.INT),
                    new NBTData("badByte", "200", NBTType.BYTE),
                    new NBTData("badUuid", "nope", NBTType.UUID),
                    new NBTData("noType", "1", null)), start);

            // The result equals the compound passed in, with kept still first, so the entries end
            // up among its existing contents.
            assertEquals(start, nbt);
            // TRUE becomes 1b, the spaces in "1, 2,3" are tolerated, 9000000000 is kept as a long
            // and 300 as a short. badInt's x and badByte's 200, past a byte's 127, are dropped.
            assertEquals("{kept:\"yes\",s:\"text\",z:1b,i:-7,f:1.5f,b:127b,ba:[B;1B,2B,3B],d:2.25d,ia:[I;4,5],"
                    + "l:9000000000L,la:[L;6L,7L],sh:300s,u:[I;0,1,0,2]}", nbt.toString());
            // The UUID is stored as four ints, high bits first, giving 0,1,0,2, and it reads back
            // equal.
            assertEquals(uuid, nbt.func_186857_a("u"));

            String log = host.output();
            assertTrue(log.contains("couldn't be parsed as a number") && log.contains("key='badByte'"), log);
            assertTrue(log.contains("an UUID with an invalid value") && log.contains("key='badUuid'"), log);
            // An entry with a null type is logged and skipped like the unparseable ones.
            assertTrue(log.contains("NBT Data that was null") && log.contains("key='noType'"), log);
        }
    }
}
