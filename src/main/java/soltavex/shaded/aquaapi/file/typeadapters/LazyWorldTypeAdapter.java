/*
 * Stores a LazyWorld as a single JSON string and rebuilds it from that string. Serializing goes
 * through the world's key and writes the string form of the value it yields. Deserializing passes
 * the JSON string straight to the LazyWorld constructor, reading it with json.getAsString() rather
 * than through getAsJsonPrimitive() as the other string adapters here do.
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

import soltavex.shaded.aquaapi.util.LazyWorld;

public class LazyWorldTypeAdapter
    implements JsonSerializer<LazyWorld>, JsonDeserializer<LazyWorld> {
    @Override
    public LazyWorld deserialize(JsonElement json,
                                 Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
        return new LazyWorld(json.getAsString());
    }

    @Override
    public JsonElement serialize(LazyWorld src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.getKey().func_240901_a_().toString());
    }
}
