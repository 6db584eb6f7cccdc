/*
 * Lets Gson store a ParsedItemStack as a JSON string. serialize writes getOriginalString(), and
 * deserialize hands the string back to ParsedItemStack.of. A value that is not a JSON primitive,
 * such as an object or array, fails in getAsJsonPrimitive and is not read.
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

import soltavex.shaded.aquaapi.util.ParsedItemStack;

public class ParsedItemStackTypeAdapter implements JsonSerializer<ParsedItemStack>,
        JsonDeserializer<ParsedItemStack> {
    @Override
    public ParsedItemStack deserialize(JsonElement json,
                                       Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        return ParsedItemStack.of(json.getAsJsonPrimitive().getAsString());
    }

    @Override
    public JsonElement serialize(ParsedItemStack src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.getOriginalString());
    }
}
