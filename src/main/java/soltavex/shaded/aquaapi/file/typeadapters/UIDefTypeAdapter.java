/*
 * Converts a UIDef to and from a JSON object with "rows", "title" and a "data" array of entries.
 * The title and each entry are delegated to the Gson context, so entries go through whatever
 * adapter is registered for UIDef.Data and the title through the one for Text. serialize and
 * deserialize use the same three keys, so the output can be read back in.
 */
package soltavex.shaded.aquaapi.file.typeadapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import soltavex.shaded.aquaapi.util.Text;
import soltavex.shaded.aquaapi.util.UIDef;

public class UIDefTypeAdapter implements JsonSerializer<UIDef>, JsonDeserializer<UIDef> {
    @Override
    public UIDef deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        int rows = object.getAsJsonPrimitive("rows").getAsInt();
        Text title = context.deserialize(object.get("title"), Text.class);
        JsonArray data = object.getAsJsonArray("data");
        // Entries keep their JSON array order; an empty array gives an empty entry array.
        UIDef.Data[] entries = new UIDef.Data[data.size()];
        int i = 0;
        for (JsonElement e : data)
            entries[i++] = context.deserialize(e, UIDef.Data.class);
        return UIDef.of(rows, title, entries);
    }

    @Override
    public JsonElement serialize(UIDef src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("rows", src.getRows());
        object.add("title", context.serialize(src.getTitle()));
        JsonArray array = new JsonArray();
        // Writes entries in the order getData() returns them, which is the order deserialize
        // rebuilds them in.
        for (UIDef.Data data : src.getData())
            array.add(context.serialize(data));
        object.add("data", array);
        return object;
    }
}
