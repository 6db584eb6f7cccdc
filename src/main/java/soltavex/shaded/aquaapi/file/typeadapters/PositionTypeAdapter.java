/*
 * Converts a Position to and from a JSON object with one entry per coordinate and angle. In both
 * directions the world is handed to the Gson context as LazyWorld, so whichever adapter is
 * registered for LazyWorld decides how it is stored, while coordinates and angles are plain
 * numbers.
 */
package soltavex.shaded.aquaapi.file.typeadapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import soltavex.shaded.aquaapi.util.LazyWorld;
import soltavex.shaded.aquaapi.util.Position;

/**
 * Stores a Position as {"world", "x", "y", "z", "yaw", "pitch"}. The world goes through the
 * LazyWorld adapter; a missing yaw or pitch reads as 0.
 */
public class PositionTypeAdapter implements JsonSerializer<Position>, JsonDeserializer<Position> {
    @Override
    public Position deserialize(JsonElement json,
                                Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // Delegated to the context, so how the world is stored is decided in one adapter only.
        LazyWorld world = context.deserialize(object.get("world"), LazyWorld.class);
        // x, y and z are required; if one is missing, reading it throws.
        double x = object.getAsJsonPrimitive("x").getAsDouble();
        double y = object.getAsJsonPrimitive("y").getAsDouble();
        double z = object.getAsJsonPrimitive("z").getAsDouble();
        float yaw = object.has("yaw") ? object.getAsJsonPrimitive("yaw").getAsFloat() : 0f;
        float pitch = object.has("pitch") ? object.getAsJsonPrimitive("pitch").getAsFloat() : 0f;
        return Position.of(world, x, y, z, yaw, pitch);
    }

    @Override
    public JsonElement serialize(Position src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.add("world", context.serialize(src.getWorld(), LazyWorld.class));
        object.addProperty("x", src.getX());
        object.addProperty("y", src.getY());
        object.addProperty("z", src.getZ());
        // Yaw and pitch are always written, even when they are 0, although reading accepts their
        // absence.
        object.addProperty("yaw", src.getYaw());
        object.addProperty("pitch", src.getPitch());
        return object;
    }
}
