/*
 * Reads and writes a ResourceLocation as a single JSON string. Writing uses its toString form, and
 * reading hands the string to the ResourceLocation constructor, which splits off the namespace.
 */
package soltavex.shaded.aquaapi.file.typeadapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import net.minecraft.util.ResourceLocation;

/**
 * Stores a ResourceLocation as its "namespace:path" string; a string without a namespace reads as
 * "minecraft".
 */
public class ResourceLocationTypeAdapter implements JsonSerializer<ResourceLocation>,
        JsonDeserializer<ResourceLocation> {
    @Override
    public ResourceLocation deserialize(JsonElement json,
                                        Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // The constructor throws a runtime exception on characters it does not allow; it is
        // rewrapped as JsonParseException so that Gson reports bad input as a parse failure naming
        // the JSON that caused it.
        try {
            return new ResourceLocation(json.getAsString());
        } catch (RuntimeException e) {
            throw new JsonParseException("Invalid resource location " + json, e);
        }
    }

    @Override
    public JsonElement serialize(ResourceLocation src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
