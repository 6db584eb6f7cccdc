package soltavex.shaded.aquaapi.file.typeadapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * For fields declared with an interface type: the value is written together with the name of its
 * class, {"class": "...", "data": {...}}, so that the same class is built again on read.
 */
public class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    private static final String CLASS = "class";
    private static final String DATA = "data";

    @Override
    public JsonElement serialize(T src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty(CLASS, src.getClass().getName());
        // Serialized as its own class, so this adapter is not asked again for the same value.
        object.add(DATA, context.serialize(src, src.getClass()));
        return object;
    }

    @Override
    public T deserialize(JsonElement json,
                         Type typeOfT,
                         JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        if (!object.has(CLASS)) {
            throw new JsonParseException("No \"" + CLASS + "\" entry for a value of " + typeOfT.getTypeName());
        }
        String name = object.getAsJsonPrimitive(CLASS).getAsString();
        try {
            Class<?> clazz = Class.forName(name);
            return context.deserialize(object.get(DATA), clazz);
        } catch (ClassNotFoundException e) {
            throw new JsonParseException("Unknown class " + name, e);
        }
    }
}
