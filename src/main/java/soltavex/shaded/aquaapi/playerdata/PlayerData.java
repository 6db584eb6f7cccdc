/*
 * Holds one player's identity (UUID and name), cached skin data and login and skin-fetch
 * timestamps, and persists them through AquaConfig under "atlantis". Missing pieces are filled by
 * SkinQuery, UUIDQuery and UsernameQuery lookups aimed back at this object with to(this); the
 * constructors start them, and so do getName, getUUID and getSkin when data is missing or stale.
 * onLogin refreshes identity from the live player, stamps the login time, requests a new skin when
 * more than three hours have passed, and saves. getSkullItemStack turns the cached skin into a
 * skull item's SkullOwner tag.
 */
package soltavex.shaded.aquaapi.playerdata;

import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.comm.Skin;
import soltavex.shaded.aquaapi.comm.SkinQuery;
import soltavex.shaded.aquaapi.comm.UUIDQuery;
import soltavex.shaded.aquaapi.comm.UsernameQuery;
import soltavex.shaded.aquaapi.file.AquaConfig;

public class PlayerData implements soltavex.shaded.aquaapi.file.datatypes.PlayerData
{
    /**
     * Sentinel for "UUID not known yet"; getUUID and getName treat it the same as null.
     */
    private static final UUID NULL_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    private UUID uuid = NULL_UUID;
    private String name = "";
    private Skin skinObject = new Skin();
    /**
     * -1 means never logged in; for lastSkinFetch it means the refetch clock has not started.
     */
    private long lastLogin = -1L;
    private long lastSkinFetch = -1L;

    public PlayerData()
    {

    }

    public PlayerData(ServerPlayerEntity player)
    {
        // Takes the player's UUID and display-name string and delegates to the (UUID, String)
        // constructor, which starts a skin query.
        this(player.func_110124_au(), player.func_200200_C_().getString());
    }

    public PlayerData(UUID uuid, String name)
    {
        this.uuid = uuid;
        this.name = name;
        SkinQuery.from(uuid).to(this).query();
    }

    /**
     * Only the name is known here, so the UUID stays the sentinel until UUIDQuery delivers one
     * into this object.
     */
    public PlayerData(String name)
    {
        this.name = name;
        UUIDQuery.from(name).to(this).query();
    }

    public PlayerData(UUID uuid)
    {
        this.uuid = uuid;
        UsernameQuery.from(uuid).to(this).query();
        SkinQuery.from(uuid).to(this).query();
    }

    @Override
    public void onLogin(ServerPlayerEntity player)
    {
        this.uuid = player.func_110124_au();
        this.name = player.func_200200_C_().getString();
        // setLastLogin() stamps now and returns the elapsed millis; 10,800,000 ms is three hours.
        // On a first login lastLogin is -1, so the gap is now + 1 and the skin is always
        // requested.
        if (this.setLastLogin() > 10800000L) // 3 hours
            SkinQuery.from(uuid).to(this).query();
        this.save();
    }

    @Override
    public void onLogout(ServerPlayerEntity player)
    {

    }

    public ItemStack getSkullItemStack()
    {
        // Without a skin the plain stack is returned with no tag; if building the tag throws, the
        // error is logged and the same untagged stack is returned.
        ItemStack stack = new ItemStack(Blocks.field_196710_eS, 1);
        Skin skin = this.getSkin();
        if (skin.hasSkin())
        {
            try
            {
                CompoundNBT tag = new CompoundNBT();
                CompoundNBT skullOwner = new CompoundNBT();
                // Builds SkullOwner { Id, Name, Properties { textures: [ { Value, Signature? } ] }
                // }, the layout Minecraft reads for skull textures.
                skullOwner.func_186854_a("Id", this.getUUID());
                skullOwner.func_74778_a("Name", this.getName());
                CompoundNBT properties = new CompoundNBT();
                ListNBT textures = new ListNBT();
                CompoundNBT texture = new CompoundNBT();
                texture.func_74778_a("Value", skin.getSkin());
                // The signature is optional; only the texture value is always written.
                if (skin.hasSignature())
                    texture.func_74778_a("Signature", skin.getSignature());
                textures.add(texture);
                properties.func_218657_a("textures", textures);
                skullOwner.func_218657_a("Properties", properties);
                tag.func_218657_a("SkullOwner", skullOwner);
                stack.func_77982_d(tag);
            }
            catch (Exception e)
            {
                AtlantisLogger.error(e.toString());
                e.printStackTrace();
            }
        }
        return stack;
    }

    @Override
    public synchronized void save()
    {
        AquaConfig.save("atlantis", this);
    }

    @Override
    public String getName()
    {
        // A name lookup starts only when the name is empty and a real UUID is known. The current
        // value is returned right after starting it, so it may still be empty.
        if (this.name.isEmpty() && this.uuid != null && !this.uuid.equals(NULL_UUID))
        {
            UsernameQuery.from(this.uuid).to(this).query();
        }
        return this.name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public ServerPlayerEntity getPlayerEntity()
    {
        // Asks the running server for the online player with this UUID.
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(this.uuid);
    }

    @Override
    public UUID getUUID()
    {
        // While the UUID is unknown this starts a lookup by name and returns null, so callers must
        // handle null.
        if (uuid == null || uuid.equals(NULL_UUID))
        {
            UUIDQuery.from(name).to(this).query();
            return null;
        }
        return uuid;
    }

    @Override
    public void setUUID(UUID uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public String getUniqueName()
    {
        // Reads the field directly, so unlike getUUID it never starts a lookup.
        return this.uuid.toString();
    }

    public long getLastLogin()
    {
        return lastLogin;
    }

    public Skin getSkin()
    {
        long time = System.currentTimeMillis();
        // The first call only starts the clock, so a time-based refetch first happens one gap
        // later; a missing skin is still fetched at once.
        if (this.lastSkinFetch == -1L)
            this.lastSkinFetch = time;
        if (!this.skinObject.hasSkin() || (time - this.lastSkinFetch) >= Settings.getSettings().getSkinRefetchGapMillis())
        {
            // If getUUID returns null, lastSkinFetch is not advanced, so the next call retries.
            if (this.getUUID() != null)
            {
                this.lastSkinFetch = time;
                SkinQuery.from(uuid).to(this).query();
            }
        }
        return this.skinObject;
    }

    /**
     * Raw field access with no lookup and no null mapping, unlike getUUID.
     */
    public UUID getUuid()
    {
        return uuid;
    }

    public void setLastLogin(long lastLogin)
    {
        this.lastLogin = lastLogin;
    }


    public long setLastLogin()
    {
        // Returns the time in millis since last login
        long lastLogin = this.lastLogin;
        this.setLastLogin(System.currentTimeMillis());
        // Example: lastLogin 1,000 and now 5,000 give 4,000.
        return this.lastLogin - lastLogin;
    }

    public void setSkinObject(Skin skinObject)
    {
        this.skinObject = skinObject;
    }
}
