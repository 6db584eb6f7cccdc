package soltavex.shaded.aquaapi.comm;

import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import soltavex.shaded.aquaapi.playerdata.PlayerData;

/**
 * Resolves a UUID to the player's current name through Mojang's session server; the future
 * completes with null when the lookup fails or finds nothing.
 */
public class UsernameQuery implements Query<String>
{

    private PlayerData pd;
    private final UUID uuid;
    private final CompletableFuture<String> result;

    private UsernameQuery(UUID uuid)
    {
        this.uuid = uuid;
        this.result = new CompletableFuture<>();
    }

    public static UsernameQuery from(UUID uuid)
    {
        return new UsernameQuery(uuid);
    }

    /**
     * Optional; when set, the name is stored in it and saved before the future completes.
     */
    public UsernameQuery to(PlayerData pd)
    {
        this.pd = pd;
        return this;
    }

    @Override
    public void run()
    {
        String name = null;
        // Any failure (no network, unknown profile, a reply without "name") leaves name null.
        try
        {
            String addr = "https://sessionserver.mojang.com/session/minecraft/profile/" + this.uuid.toString().replace("-", "");
            JsonObject profile = MojangAPI.getJson(addr);
            name = profile.get("name").getAsString();
        }
        catch (Exception ignored)
        {
        }
        if (name != null && this.pd != null)
        {
            this.pd.setName(name);
            this.pd.save();
        }
        this.result.complete(name);
    }

    @Override
    public CompletableFuture<String> getResult()
    {
        return this.result;
    }
}
