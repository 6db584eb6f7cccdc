/*
 * Reads and writes one UIDef.Data entry: an index plus an item, a name and lore lines. Two JSON
 * shapes are accepted on input, told apart by whether a "lore" key is present. Output is always
 * the newer shape, so loading and then saving an old file converts its entries. The item, name and
 * lore lines are delegated to the context, which uses whatever adapters the Gson instance has for
 * ParsedItemStack and Text.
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

import soltavex.shaded.aquaapi.util.ParsedItemStack;
import soltavex.shaded.aquaapi.util.Text;
import soltavex.shaded.aquaapi.util.TextUtils;
import soltavex.shaded.aquaapi.util.UIDef;

public class UIDefDataTypeAdapter implements JsonSerializer<UIDef.Data>,
        JsonDeserializer<UIDef.Data> {
    @Override
    public UIDef.Data deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        int index = object.getAsJsonPrimitive("index").getAsInt();
        // An empty lore array still selects this branch and yields an empty lore array.
        if (object.has("lore")) {
            ParsedItemStack item = context.deserialize(object.get("item"), ParsedItemStack.class);
            Text name = context.deserialize(object.get("name"), Text.class);
            JsonArray loreArr = object.getAsJsonArray("lore");
            Text[] lore = new Text[loreArr.size()];
            int i = 0;
            for (JsonElement e : loreArr)
                lore[i++] = context.deserialize(e, Text.class);
            return UIDef.Data.of(index, item, name, lore);
        } else {
            // legacy form: a single "text" string whose first line is the name and the rest the lore
            String item = object.getAsJsonPrimitive("item").getAsString();
            // String.split drops trailing empty strings, so "Sword\nSharp\n\n" gives the name
            // "Sword" and the lore ["Sharp"], and text with no newline gives empty lore.
            String[] lines = object.getAsJsonPrimitive("text").getAsString().split("\n");
            String[] lore = new String[lines.length - 1];
            if (lore.length > 0)
                System.arraycopy(lines, 1, lore, 0, lines.length - 1);
            return UIDef.Data.of(
                    index,
                    ParsedItemStack.of(item),
                    Text.of(lines[0]),
                    TextUtils.toArray(lore)
            );
        }
    }

    @Override
    public JsonElement serialize(UIDef.Data src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("index", src.getIndex());
        object.add("item", context.serialize(src.getItem()));
        object.add("name", context.serialize(src.getName()));
        JsonArray lore = new JsonArray();
        for (Text line : src.getLore())
            lore.add(context.serialize(line));
        // Written even when empty, because its presence is what deserialize uses to recognise this
        // shape.
        object.add("lore", lore);
        return object;
    }
}
