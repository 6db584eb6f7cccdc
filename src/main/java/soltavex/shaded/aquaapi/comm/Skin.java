package soltavex.shaded.aquaapi.comm;

/**
 * A player's "textures" profile property as Mojang's session server gives it: the base64 value and
 * its signature. Kept in the player's data file.
 */
public class Skin
{
    private String skin = "";
    private String signature = "";

    public Skin()
    {
    }

    public Skin(String skin, String signature)
    {
        this.skin = skin == null ? "" : skin;
        this.signature = signature == null ? "" : signature;
    }

    public boolean hasSkin()
    {
        return this.skin != null && !this.skin.isEmpty();
    }

    public boolean hasSignature()
    {
        return this.signature != null && !this.signature.isEmpty();
    }

    public String getSkin()
    {
        return this.skin;
    }

    public String getSignature()
    {
        return this.signature;
    }
}
