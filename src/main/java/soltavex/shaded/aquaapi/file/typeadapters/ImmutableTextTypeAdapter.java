/*
 * Lets Gson store an ImmutableText as a plain JSON string. serialize writes the value's
 * toString(), and deserialize passes the string back to ImmutableText.of. Deserializing anything
 * other than a JSON primitive fails in getAsJsonPrimitive, so an object or array in that field is
 * rejected rather than read.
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

import soltavex.shaded.aquaapi.util.ImmutableText;

public class ImmutableTextTypeAdapter implements JsonSerializer<ImmutableText>,
        JsonDeserializer<ImmutableText> {
    @Override
    public ImmutableText deserialize(JsonElement json,
                                     Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        return ImmutableText.of(json.getAsJsonPrimitive().getAsString());
    }

    @Override
    public JsonElement serialize(ImmutableText src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
