/*
 * Turns config entries of NBTData, each a type, key and text value, into tags on a CompoundNBT.
 * The list methods pass every entry in order to setNBTFromData, which parses the text by the
 * entry's NBTType and writes it under the key. An entry that fails is logged and skipped.
 */
package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;

import org.apache.commons.lang3.ArrayUtils;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.config.objects.NBTData;

public class NBTConfigHelper {

    public static CompoundNBT setNBTFromDataList(List<NBTData> nbtDataList, CompoundNBT nbt){
        // A null compound becomes a fresh one; an empty list returns it untouched.
        CompoundNBT compoundNBT = nbt != null ? nbt : new CompoundNBT();
        // A bad entry only logs, so later entries are still applied.
        for(NBTData data : nbtDataList){
            setNBTFromData(data, compoundNBT);
        }
        return compoundNBT;
    }

    public static CompoundNBT setNBTFromDataList(List<NBTData> nbtDataList){
        return setNBTFromDataList(nbtDataList, new CompoundNBT());
    }

    public static CompoundNBT setNBTFromData(NBTData data, CompoundNBT nbt){
        // A null data or a null type fails at getType().equals and lands in the
        // NullPointerException handler; each branch parses before it writes, so a failed entry
        // adds nothing.
        try {
            if (data.getType().equals(NBTType.STRING)) {
                nbt.func_74778_a(data.getKey(), data.getValue());
            }
            if (data.getType().equals(NBTType.BOOLEAN)) {
                // parseBoolean never throws: only "true" in any case gives true, so "yes" is
                // stored as false.
                nbt.func_74757_a(data.getKey(), Boolean.parseBoolean(data.getValue()));
            }
            if (data.getType().equals(NBTType.INT)) {
                // Integer.parseInt does not trim, so " 5" is logged as non-numeric.
                nbt.func_74768_a(data.getKey(), Integer.parseInt(data.getValue()));
            }
            if (data.getType().equals(NBTType.INT_ARRAY)) {
                // "1, 2 ,3" becomes {1, 2, 3}; split drops trailing empty pieces, so "1,2," gives
                // two values, but "1,,2" or an empty value throws.
                String[] intValues = data.getValue().split(",");
                int[] intsOutput = new int[intValues.length];
                for (int i = 0; i < intValues.length; i++) {
                    intsOutput[i] = Integer.parseInt(intValues[i].replace(" ", ""));
                }
                nbt.func_74783_a(data.getKey(), intsOutput);
            }
            if (data.getType().equals(NBTType.FLOAT)) {
                nbt.func_74776_a(data.getKey(), Float.parseFloat(data.getValue()));
            }
            if (data.getType().equals(NBTType.BYTE)) {
                nbt.func_74774_a(data.getKey(), Byte.parseByte(data.getValue()));
            }
            if (data.getType().equals(NBTType.BYTE_ARRAY)) {
                String[] values = data.getValue().split(",");
                Byte[] bytesOutput = new Byte[values.length];
                for (int i = 0; i < values.length; i++) {
                    // Each piece must fit a byte, so "200" throws NumberFormatException.
                    bytesOutput[i] = Byte.valueOf(values[i].replace(" ", ""));
                }
                nbt.func_74773_a(data.getKey(), ArrayUtils.toPrimitive(bytesOutput));
            }
            if (data.getType().equals(NBTType.LONG)) {
                nbt.func_74772_a(data.getKey(), Long.parseLong(data.getValue()));
            }
            if (data.getType().equals(NBTType.LONG_ARRAY)) {
                List<Long> longs = Lists.newArrayList();
                for (String s : data.getValue().split(",")) {
                    longs.add(Long.parseLong(s.replace(" ", "")));
                }
                nbt.func_202168_c(data.getKey(), longs);
            }
            if (data.getType().equals(NBTType.SHORT)) {
                nbt.func_74777_a(data.getKey(), Short.parseShort(data.getValue()));
            }
            if (data.getType().equals(NBTType.DOUBLE)) {
                nbt.func_74780_a(data.getKey(), Double.parseDouble(data.getValue()));
            }
            if (data.getType().equals(NBTType.UUID)) {
                nbt.func_186854_a(data.getKey(), UUID.fromString(data.getValue()));
            }
        } catch(NumberFormatException e){
            // NumberFormatException extends IllegalArgumentException, so this handler must come
            // before the UUID one or the later catch would not compile.
            Shibapi.LOGGER.error("You have entered NBT Data that is supposed to be numeric but couldn't be parsed as a number! Please correct this data.");
            Shibapi.LOGGER.error(data);
        } catch(NullPointerException e){
            // Also reached when nbt itself is null, at the first write.
            Shibapi.LOGGER.error("You have entered NBT Data that was null! Please correct this data.");
            Shibapi.LOGGER.error(data);
        } catch(IllegalArgumentException e){
            Shibapi.LOGGER.error("You have entered an UUID with an invalid value, please use a valid UUID.");
            Shibapi.LOGGER.error(data);
        }
        return nbt;
    }
}
