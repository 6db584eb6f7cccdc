package soltavex.shaded.aquaapi.comm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import soltavex.shaded.aquaapi.playerdata.PlayerData;

/**
 * Fetches the skin of a player by UUID from Mojang's session server; the future completes with
 * null when the lookup fails or the profile has no textures.
 */
public class SkinQuery implements Query<Skin>
{

    private PlayerData pd;
    private final UUID uuid;
    private final CompletableFuture<Skin> result;

    private SkinQuery(UUID uuid)
    {
        this.uuid = uuid;
        this.result = new CompletableFuture<>();
    }

    public static SkinQuery from(UUID uuid)
    {
        return new SkinQuery(uuid);
    }

    /**
     * Optional; when set, the skin is stored in it and saved before the future completes.
     */
    public SkinQuery to(PlayerData pd)
    {
        this.pd = pd;
        return this;
    }

    @Override
    public void run()
    {
        Skin skin = null;
        // Any failure (no network, unknown profile, unexpected JSON) leaves skin null.
        try
        {
            String addr = "https://sessionserver.mojang.com/session/minecraft/profile/"
                    + this.uuid.toString().replace("-", "") + "?unsigned=false";
            JsonObject profile = MojangAPI.getJson(addr);
            for (JsonElement element : profile.getAsJsonArray("properties"))
            {
                JsonObject property = element.getAsJsonObject();
                if ("textures".equals(property.get("name").getAsString()))
                {
                    String signature = property.has("signature") ? property.get("signature").getAsString() : null;
                    skin = new Skin(property.get("value").getAsString(), signature);
                    break;
                }
            }
        }
        catch (Exception ignored)
        {
        }
        if (skin != null && this.pd != null)
        {
            this.pd.setSkinObject(skin);
            this.pd.save();
        }
        this.result.complete(skin);
    }

    @Override
    public CompletableFuture<Skin> getResult()
    {
        return this.result;
    }
}
