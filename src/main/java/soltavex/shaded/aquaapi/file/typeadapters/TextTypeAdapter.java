/*
 * Maps Text to and from a plain JSON string holding its raw form, so a config file can contain
 * formatting codes directly.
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

import soltavex.shaded.aquaapi.util.Text;

/**
 * Stores Text as the string it was written as, formatting codes included.
 */
public class TextTypeAdapter implements JsonSerializer<Text>, JsonDeserializer<Text> {
    @Override
    public Text deserialize(JsonElement json,
                            Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        // A non-primitive JSON value throws here.
        return Text.of(json.getAsJsonPrimitive().getAsString());
    }

    @Override
    public JsonElement serialize(Text src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Writes whatever get returns; deserialize passes that same string back to Text.of.
        return new JsonPrimitive(src.get());
    }
}
