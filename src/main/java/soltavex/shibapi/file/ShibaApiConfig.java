/*
 * Config-mapped settings holding a server ID, metrics interval and port, an empty-slot name, and
 * GUI item templates. Each template is stored as the NBT text of a GUI button stack. The matching
 * getter passes that text through TextHelper with mappedArgs for placeholder substitution, parses
 * the result back into NBT and builds an ItemStack. If parsing throws CommandSyntaxException, a
 * default button stack is returned, so callers always get an item.
 */
package soltavex.shibapi.file;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;

import java.util.Map;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.ConfigPath;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;
import soltavex.shibapi.api.util.ItemStackHelper;
import soltavex.shibapi.api.util.TextHelper;

@ConfigSerializable
@ConfigPath("config/shibapi/config.yml")
public class ShibaApiConfig extends AbstractYamlConfig {

    /**
     * The default is a fresh random UUID each time the class is instantiated, so the ID is stable
     * only when a stored value replaces it.
     */
    public String serverUUID = UUID.randomUUID().toString();

    public Integer prometheusMetricUpdateSeconds = 5;

    public Integer metricsPort = 30001;

    public String defaultEmptyPokemonSlotName = "&bEmpty";

    /**
     * The default is the serialized NBT of an orb button named N/A. The noPlayerItem and
     * noBallItem defaults below are built the same way.
     */
    private String noPokemonItem = ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false)
            .serializeNBT().toString();

    private String noPlayerItem = ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false)
            .serializeNBT().toString();

    private String noBallItem = ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false)
            .serializeNBT().toString();


    /**
     * The button name holds an {ability} token, intended to be filled from mappedArgs when
     * getAbilityItem runs.
     */
    private String abilityItem = ItemStackHelper.getGuiButtonItemStack(PixelmonItems.red_orb, "{ability}", "",
            false).serializeNBT().toString();

    private String natureItem = ItemStackHelper.getGuiButtonItemStack(PixelmonItems.mint_sassy, "{nature}", "", false)
            .serializeNBT().toString();

    public ItemStack getNoPokemonItem(Map<String, String> mappedArgs) {
        try {
            // Substitution happens before parsing. A replacement value containing quotes or braces
            // can therefore break the NBT syntax and send control to the fallback.
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(TextHelper.buildTextComponent(noPokemonItem, mappedArgs).getString()));
        } catch (CommandSyntaxException e) {
            // The fallback matches the default template, so a malformed config entry still yields
            // a usable N/A button.
            return ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false);
        }
    }

    public ItemStack getNoPlayerItem(Map<String, String> mappedArgs) {
        try {
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(TextHelper.buildTextComponent(noPlayerItem, mappedArgs).getString()));
        } catch (CommandSyntaxException e) {
            return ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false);
        }
    }

    public ItemStack getNoBallItem(Map<String, String> mappedArgs) {
        try {
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(TextHelper.buildTextComponent(noBallItem, mappedArgs).getString()));
        } catch (CommandSyntaxException e) {
            return ItemStackHelper.getGuiButtonItemStack(PixelmonItems.orb, "N/A", "", false);
        }
    }

    public ItemStack getAbilityItem(Map<String, String> mappedArgs) {
        try {
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(TextHelper.buildTextComponent(abilityItem, mappedArgs).getString()));
        } catch (CommandSyntaxException e) {
            // Unlike the template default, this fallback has an empty name, with no ability text.
            return ItemStackHelper.getGuiButtonItemStack(PixelmonItems.red_orb, "", "", false);
        }
    }

    public ItemStack getNatureItem(Map<String, String> mappedArgs) {
        try {
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(TextHelper.buildTextComponent(natureItem, mappedArgs).getString()));
        } catch (CommandSyntaxException e) {
            // As with the ability fallback, the mint button is returned without a name.
            return ItemStackHelper.getGuiButtonItemStack(PixelmonItems.mint_sassy, "", "", false);
        }
    }
}
