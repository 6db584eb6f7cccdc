/*
 * Looks up a player's UUID by name from Mojang's public profile endpoint. from creates the query,
 * the optional to attaches a PlayerData that receives the UUID and is saved, and run, called on a
 * pool thread once the query is submitted, completes the future with the UUID or with null.
 */
package soltavex.shaded.aquaapi.comm;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import soltavex.shaded.aquaapi.playerdata.PlayerData;
import soltavex.shaded.aquaapi.util.UUIDUtils;

public class UUIDQuery implements Query<UUID>
{

    private PlayerData pd;
    private final String name;
    private final CompletableFuture<UUID> result;

    private UUIDQuery(String name)
    {
        this.name = name;
        this.result = new CompletableFuture<>();
    }

    public static UUIDQuery from(String name)
    {
        return new UUIDQuery(name);
    }

    public UUIDQuery to(PlayerData pd)
    {
        // Must be set before the query is submitted, because run reads pd only once, after the
        // lookup.
        this.pd = pd;
        return this;
    }

    @Override
    public void run()
    {
        UUID uuid = null;
        try
        {
            String addr = "https://api.mojang.com/users/profiles/minecraft/" + this.name;
            URL url = new URL(addr);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream())))
            {
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null)
                {
                    sb.append(line).append("\n");
                }

                JsonElement json = new JsonParser().parse(sb.toString().trim());
                uuid = UUIDUtils.fromString(json.getAsJsonObject().get("id").getAsString());
            }
        }
        catch (Exception ignored)
        {
        }
        // Any failure above, whether a bad name, a network error or a reply without an id, is
        // swallowed and leaves uuid null, so callers get a null result rather than an exceptional
        // future.
        if (uuid != null)
        {
            if (this.pd != null)
            {
                this.pd.setUUID(uuid);
                // The PlayerData is updated and saved before the future completes, so code woken
                // by the future runs after the save call.
                this.pd.save();
            }
            this.result.complete(uuid);
        }
        else
        {
            this.result.complete(null);
        }
    }

    @Override
    public CompletableFuture<UUID> getResult()
    {
        return this.result;
    }
}
