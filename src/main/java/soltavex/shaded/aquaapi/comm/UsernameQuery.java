package soltavex.shaded.aquaapi.comm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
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
            URLConnection connection = new URL(addr).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line).append("\n");
                }
            }

            JsonObject profile = new JsonParser().parse(sb.toString().trim()).getAsJsonObject();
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
