package soltavex.shibapi.api.config.objects;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.util.NBTType;

/**
 * One NBT entry as written in a config: the key, the value as text and the type it is parsed as
 * (see NBTConfigHelper).
 */
@ConfigSerializable
public class NBTData {

    private String key;
    private String value;
    private NBTType type;

    public NBTData() {
    }

    public NBTData(String key, String value, NBTType type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public NBTType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NBTData{key='" + key + "', value='" + value + "', type=" + type + "}";
    }
}
