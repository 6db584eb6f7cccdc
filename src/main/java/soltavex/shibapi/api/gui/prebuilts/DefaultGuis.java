/*
 * Builds selection menus whose buttons hold party photos, growth sizes, stat names, Poke Balls,
 * natures, abilities, palettes or online player heads, plus a plain confirm menu, on top of the
 * stored per-mod configs that ShibaGuiConfigProxy returns. A config can come back already bound by
 * an earlier call, so each factory first drops the consumers that call left, then binds the
 * caller's new ones by page name and button name. Highlights and per-player items written into the
 * config stay there until the next call overwrites them. Two shared click handlers move
 * highlights: selectionConsumer picks one enchantable button per page and refreshes the container,
 * and the handler from getPokemonSelectConsumer picks one party slot button only when that party
 * position holds a Pokemon.
 */
package soltavex.shibapi.api.gui.prebuilts;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.ShibaGuiConfig;
import soltavex.shibapi.api.gui.ShibaGuiConfigProxy;
import soltavex.shibapi.api.gui.data.ClickData;
import soltavex.shibapi.api.gui.data.ShibaButtonData;
import soltavex.shibapi.api.gui.data.ShibaGuiPageData;
import soltavex.shibapi.api.util.ItemStackHelper;
import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibapi.file.ShibapiConfigProxy;

/**
 * Static factories for the prebuilt selection GUIs. Each loads the stored config for its gui name
 * and mod id, builds a default 9x3 layout only when that config has no pages, attaches the
 * caller's click consumers to buttons by name, then sets per-player items before returning a new
 * ShibaGui, or null when the proxy has no config. Slots count row by row from 0, so
 * slot = row * 9 + column; 16 is row 1, column 7, where every confirm button sits.
 */
public class DefaultGuis {
    /**
     * Highlights one choice per page. It walks every button on the gui's current page, enchants
     * the clicked slot only when the clicked button is enchantable, and un-enchants every other
     * slot, including confirm and cosmetic buttons. The growth, IV, EV, ball, nature, ability and
     * palette choice buttons all receive this one instance, so a change here changes all of them.
     */
    public static Consumer<ClickData> selectionConsumer = clickMetadata -> {
        clickMetadata.getGui().getCurrentPage().getIndexToButtonData().forEach((slot, button) -> {
            if (slot == clickMetadata.getSlot()) {
                // A clicked button that is not enchantable keeps its flag, but the else branch
                // still clears every other slot. For example, a palette button built without
                // enchantable(true) leaves the page with nothing highlighted after a click.
                if (clickMetadata.getButtonData().isEnchantable()) clickMetadata.getGui().getCurrentPage().getButtonData(clickMetadata.getSlot()).setEnchanted(true);
            }
            else {
                clickMetadata.getGui().getCurrentPage().getButtonData(slot).setEnchanted(false);
            }
        });
        // Runs once, after every button on the page has its flag set, so the container is
        // refreshed a single time for each click.
        clickMetadata.getContainer().updateAndRefresh();
    };

    /**
     * Builds a one-page menu whose only default control is a confirm button at slot 16. The
     * caller's consumer goes onto each button named "confirm", case ignored, on every page the
     * stored config holds.
     */
    public static ShibaGui getGenericConfirm(String modid, Consumer<ClickData> consumer) {
        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("confirm", modid);
        // A null config ends the call before anything is built or bound, so callers must check the
        // result.
        if (shibaGuiConfig == null) return null;
        // The default layout is written only into a config with no pages. A stored config that
        // already has pages keeps its own buttons, and the binding below works on whatever names
        // those buttons have.
        if (shibaGuiConfig.getPages().isEmpty()) {
            // The page name passed here, "default", matches both the key the page is stored under
            // below and the start page given to ShibaGui.
            shibaGuiConfig.init("confirm", "&aClick green to confirm", "9x3", "default", Maps.newHashMap());
            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            // The map key and the builder's slot are both 16, row 1 column 7. Each factory keeps
            // the two equal for every button it builds.
            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            shibaGuiConfig.getPages().put("default", new ShibaGuiPageData("default", buttons));

            shibaGuiConfig.addCosmeticButtons();

            // Saving is handed to Shibapi.THREAD_POOL, so this method returns without waiting for
            // the write. The other factories call save on the calling thread.
            Shibapi.THREAD_POOL.execute(shibaGuiConfig::save);
        }
        // The config is shared by every call for this gui name and mod id. A button bound by an
        // earlier call drops those consumers first, so each call's consumers replace the last
        // call's and no button is bound twice.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) metadata.getClickData().clear();
            // Only confirm buttons get the flag here. Other buttons are cleared only when already
            // flagged, so unflagged ones keep whatever click data they hold.
            if (metadata.getName().equalsIgnoreCase("confirm")) {
                metadata.getClickData().add(consumer);
                metadata.setClickDataInited(true);
            }
        }));
        // Opens on "default", the page the default layout puts its buttons on.
        return new ShibaGui("confirm", modid, "default", shibaGuiConfig);
    }

    /**
     * Two-page picker that opens on a "growth" page holding nine size buttons and a confirm. A
     * "pokemon" page holds one button per party photo plus its own confirm. Each of the four
     * consumers goes to one kind of button, chosen by page name and button name.
     */
    public static ShibaGui getGrowthSelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> growthConsumer, Consumer<ClickData> growthConfirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer){
        String guiName = "growthselect";
        // The photo count decides how many slot buttons a freshly built pokemon page gets, and the
        // photos themselves are put on those buttons at the end.
        List<ItemStack> items = ItemStackHelper.getPartyPokemonPhotos(player);
        // Lowercase names of the size buttons. The binding loop lowercases each stored name with
        // Locale.ROOT before looking it up here, so a name saved as "Pygmy" still matches and the
        // result does not depend on the server's locale.
        List<String> growthButtons = Lists.newArrayList("microscopic", "pygmy", "runt", "small", "ordinary", "huge", "giant", "enormous", "ginormous");


        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("growthselect", modid);
        if (shibaGuiConfig == null) return null;
        if (shibaGuiConfig.getPages().isEmpty()) {
            // The start page passed here, "growth", is the key the size page is stored under below
            // and the page the returned gui opens on.
            shibaGuiConfig.init("growthselect", "Click a growth to select it", "9x3", "growth", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            // Party buttons go at 10 + i. With six photos that is slots 10 to 15, named slot1 to
            // slot6, which fills row 1 up to the confirm at 16.
            int buttonLocation = 10;
            for (int i = 0; i < items.size(); i++) {
                // The item given here is only a placeholder. The loop at the end puts the photo
                // with the same index on the button.
                pokemonButtons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), buttonLocation + i, new ItemStack(Items.field_221847_fH)).build());
            }

            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            // The nine sizes fill columns 1, 3 and 5, top to bottom: microscopic, pygmy and runt
            // at 1, 10 and 19; small, ordinary and huge at 3, 12 and 21; giant, enormous and
            // ginormous at 5, 14 and 23. Each is enchantable, so selectionConsumer can mark the
            // chosen one.
            buttons.put(1, new ShibaButtonData.ShibaButtonBuilder("microscopic", 1, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Microscopic").build());
            buttons.put(10, new ShibaButtonData.ShibaButtonBuilder("pygmy", 10, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Pygmy").build());
            buttons.put(19, new ShibaButtonData.ShibaButtonBuilder("runt", 19, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Runt").build());
            buttons.put(3, new ShibaButtonData.ShibaButtonBuilder("small", 3, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Small").build());
            buttons.put(12, new ShibaButtonData.ShibaButtonBuilder("ordinary", 12, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Ordinary").build());
            buttons.put(21, new ShibaButtonData.ShibaButtonBuilder("huge", 21, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Huge").build());
            buttons.put(5, new ShibaButtonData.ShibaButtonBuilder("giant", 5, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Giant").build());
            buttons.put(14, new ShibaButtonData.ShibaButtonBuilder("enormous", 14, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Enormous").build());
            buttons.put(23, new ShibaButtonData.ShibaButtonBuilder("ginormous", 23, new ItemStack(PixelmonItems.growth_mulch))
                    .enchantable(true).displayName("Ginormous").build());
            // The growth page has its own confirm at 16, separate from the pokemon page's. The
            // binding loop tells the two apart by page name and gives each a different consumer.
            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            // The binding loop reads the page data's own name, not the map key, so the key and the
            // name passed to the constructor are kept equal.
            shibaGuiConfig.getPages().put("growth", new ShibaGuiPageData("growth", buttons));
            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.addCosmeticButtons();

            // Saved on the calling thread, so the layout is written before the method goes on to
            // bind and return.
            shibaGuiConfig.save();
        }

        // Unlike the single-page factories, this loop also resets the flag to false, and every
        // test below requires the flag to be false. As a result, each button receives at most one
        // group of consumers per call, even when its name matches more than one test.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) {
                metadata.getClickData().clear();
                metadata.setClickDataInited(false);
            }
            // The page is chosen by the page data's name, case ignored. A page with any other name
            // gets no consumers from this loop.
            if (val.getName().equalsIgnoreCase("growth")) {
                // The confirm test comes first, so a confirm on the growth page gets
                // growthConfirmConsumer and is then skipped by the size test because its flag is
                // now true.
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(growthConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // A size button gets selectionConsumer, which moves the page's highlight, and then
                // growthConsumer, the caller's handler for the chosen size.
                if (growthButtons.contains(metadata.getName().toLowerCase(Locale.ROOT)) && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(selectionConsumer);
                    metadata.getClickData().add(growthConsumer);
                    metadata.setClickDataInited(true);
                }
            }
            if (val.getName().equalsIgnoreCase("pokemon")) {
                // Any name containing "slot" qualifies. The handler from getPokemonSelectConsumer
                // parses the text after "slot" as a number, so these names must be "slot" followed
                // by digits.
                if (metadata.getName().contains("slot") && !metadata.isClickDataInited()) {
                    // A fresh handler is made for each slot button on each call, and it captures
                    // this call's player.
                    metadata.getClickData().add(getPokemonSelectConsumer(player, items));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }

        }));

        // Precondition: the pokemon page has a button named slotN for each photo N. That holds
        // when the stored layout was first built from a party at least this large. Clearing the
        // enchant removes a highlight an earlier call left in the config.
        for (int i = 0; i < items.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(items.get(i));
            data.setEnchanted(false);
        }
        // Opens on the growth page, although the pokemon page's items were also refreshed above.
        return new ShibaGui(guiName, modid, "growth", shibaGuiConfig);

    }

    /**
     * Same two-page structure and binding rules as the growth picker. An "ivs" page holds six stat
     * buttons instead of nine sizes, and the caller's IV consumers take the place of the growth
     * ones.
     */
    public static ShibaGui getIVSelectionGui(String modid, ServerPlayerEntity player, Consumer<ClickData> ivsConsumer, Consumer<ClickData> ivsConfirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer) {
        String guiName = "ivsselect";
        List<ItemStack> items = ItemStackHelper.getPartyPokemonPhotos(player);
        // Lowercase stat button names, matched after Locale.ROOT lowercasing. The EV picker uses
        // the same six names; the two stay apart because each gui name loads its own config.
        List<String> ivsButtons = Lists.newArrayList("hp", "attack", "defense", "specialattack", "specialdefense", "speed");


        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("ivsselect", modid);
        if (shibaGuiConfig == null) return null;
        if (shibaGuiConfig.getPages().isEmpty()) {
            // The start page passed here, "ivs", matches the key of the stat page below and the
            // page the returned gui opens on.
            shibaGuiConfig.init("ivsselect", "Click an IV amount to select it", "9x3", "ivs", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            int buttonLocation = 10;
            // Party buttons at 10 + i, as in the growth picker: six photos give slot1 to slot6 at
            // 10 to 15.
            for (int i = 0; i < items.size(); i++) {
                pokemonButtons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), buttonLocation + i, new ItemStack(Items.field_221847_fH)).build());
            }

            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            // The stats take columns 2 and 5: hp, attack and defense at 2, 11 and 20, then special
            // attack, special defense and speed at 5, 14 and 23. The "{amount}" token in each
            // display name is stored as written; nothing in this class replaces it.
            buttons.put(2, new ShibaButtonData.ShibaButtonBuilder("hp", 2, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} HP").build());
            buttons.put(11, new ShibaButtonData.ShibaButtonBuilder("attack", 11, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Attack").build());
            buttons.put(20, new ShibaButtonData.ShibaButtonBuilder("defense", 20, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Defense").build());
            buttons.put(5, new ShibaButtonData.ShibaButtonBuilder("specialattack", 5, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Special Attack").build());
            buttons.put(14, new ShibaButtonData.ShibaButtonBuilder("specialdefense", 14, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Special Defense").build());
            buttons.put(23, new ShibaButtonData.ShibaButtonBuilder("speed", 23, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Speed").build());

            // The ivs page's own confirm at 16, bound to ivsConfirmConsumer rather than the
            // pokemon page's confirm consumer.
            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            shibaGuiConfig.getPages().put("ivs", new ShibaGuiPageData("ivs", buttons));
            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.addCosmeticButtons();

            // Saved on the calling thread before the binding loop runs.
            shibaGuiConfig.save();
        }

        // Same reset-then-bind rule as the growth picker: flags are set false first, so each
        // button gets at most one consumer group per call.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) {
                metadata.getClickData().clear();
                metadata.setClickDataInited(false);
            }
            if (val.getName().equalsIgnoreCase("ivs")) {
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(ivsConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // A stat button gets selectionConsumer for the highlight and ivsConsumer for the
                // caller's handling, once per call.
                if (ivsButtons.contains(metadata.getName().toLowerCase(Locale.ROOT)) && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(selectionConsumer);
                    metadata.getClickData().add(ivsConsumer);
                    metadata.setClickDataInited(true);
                }
            }
            if (val.getName().equalsIgnoreCase("pokemon")) {
                // Party slot buttons get a new handler capturing this call's player and photos,
                // followed by pokemonConsumer.
                if (metadata.getName().contains("slot") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, items));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Same per-photo refresh as the growth picker, on the "pokemon" page, and it relies on a
        // slotN button existing for each photo.
        for (int i = 0; i < items.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(items.get(i));
            data.setEnchanted(false);
        }

        // Opens on the "ivs" page.
        return new ShibaGui(guiName, modid, "ivs", shibaGuiConfig);
    }

    /**
     * Mirror of the IV picker under the gui name "evsselect" with an "evs" page. The layout, the
     * lookups and the binding rules match it button for button, and the caller's EV consumers take
     * the IV ones' places.
     */
    public static ShibaGui getEVSelectionGui(String modid, ServerPlayerEntity player, Consumer<ClickData> evsConsumer, Consumer<ClickData> evsConfirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer) {
        String guiName = "evsselect";
        List<ItemStack> items = ItemStackHelper.getPartyPokemonPhotos(player);
        List<String> evsButtons = Lists.newArrayList("hp", "attack", "defense", "specialattack", "specialdefense", "speed");


        // A separate config from the IV picker's, so customizing one layout leaves the other alone
        // even though their button names are the same.
        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("evsselect", modid);
        if (shibaGuiConfig == null) return null;
        if (shibaGuiConfig.getPages().isEmpty()) {
            // "evs" here, the key of the stat page below and the argument to ShibaGui at the end,
            // must stay the same string.
            shibaGuiConfig.init("evsselect", "Click an EV amount to select it", "9x3", "evs", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            int buttonLocation = 10;
            for (int i = 0; i < items.size(); i++) {
                pokemonButtons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), buttonLocation + i, new ItemStack(Items.field_221847_fH)).build());
            }

            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            // Same positions as the IV picker: hp, attack and defense down column 2, the special
            // stats and speed down column 5.
            buttons.put(2, new ShibaButtonData.ShibaButtonBuilder("hp", 2, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} HP").build());
            buttons.put(11, new ShibaButtonData.ShibaButtonBuilder("attack", 11, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Attack").build());
            buttons.put(20, new ShibaButtonData.ShibaButtonBuilder("defense", 20, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Defense").build());
            buttons.put(5, new ShibaButtonData.ShibaButtonBuilder("specialattack", 5, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Special Attack").build());
            buttons.put(14, new ShibaButtonData.ShibaButtonBuilder("specialdefense", 14, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Special Defense").build());
            buttons.put(23, new ShibaButtonData.ShibaButtonBuilder("speed", 23, new ItemStack(PixelmonItems.jade_orb))
                    .enchantable(true).displayName("{amount} Speed").build());

            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            shibaGuiConfig.getPages().put("evs", new ShibaGuiPageData("evs", buttons));
            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.addCosmeticButtons();

            // Saved on the calling thread before binding.
            shibaGuiConfig.save();
        }

        // Flags are reset first, and every test below requires a false flag, so each button gets
        // one consumer group at most.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) {
                metadata.getClickData().clear();
                metadata.setClickDataInited(false);
            }
            if (val.getName().equalsIgnoreCase("evs")) {
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(evsConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // Stored names are lowercased with Locale.ROOT before the lookup in evsButtons, so
                // their case in the saved config does not matter.
                if (evsButtons.contains(metadata.getName().toLowerCase(Locale.ROOT)) && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(selectionConsumer);
                    metadata.getClickData().add(evsConsumer);
                    metadata.setClickDataInited(true);
                }
            }
            // The pokemon page binds the same way as in the IV and growth pickers: slot buttons
            // first, then its confirm.
            if (val.getName().equalsIgnoreCase("pokemon")) {
                if (metadata.getName().contains("slot") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, items));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm") && !metadata.isClickDataInited()) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Each photo goes on slotN of the pokemon page, and that button's highlight is cleared.
        for (int i = 0; i < items.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(items.get(i));
            data.setEnchanted(false);
        }

        // Opens on the "evs" page.
        return new ShibaGui(guiName, modid, "evs", shibaGuiConfig);
    }



    /**
     * Single-page party picker with slot buttons for each photo plus a confirm, on a page named
     * "default". Unlike the multi-page factories, buttons are matched by name alone, on every page
     * the stored config has.
     */
    public static ShibaGui getPokemonSelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> confirmConsumer) {
        String guiName = "pokemonselect";


        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("pokemonselect", modid);
        if (shibaGuiConfig == null) return null;
        // Photos are read only after the null check, while several other factories fetch them
        // first.
        List<ItemStack> items = ItemStackHelper.getPartyPokemonPhotos(player);
        if (shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("pokemonselect", "&aClick a Pokemon to select it", "9x3", "default", Maps.newHashMap());

            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            int buttonLocation = 10;
            for (int i = 0; i < items.size(); i++) {
                // The placeholder comes from the mod config's no-Pokemon item, built with an empty
                // map. Each slot that has a photo gets the photo at the end of the method.
                buttons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), buttonLocation + i, ShibapiConfigProxy.getConfig().getNoPokemonItem(Maps.newHashMap())).build());
            }
            shibaGuiConfig.getPages().put("default", new ShibaGuiPageData("default", buttons));
            shibaGuiConfig.addCosmeticButtons();

            shibaGuiConfig.save();
        }

        // The flag is never reset here, so each test below depends only on the name. In the
        // default layout, "confirm" and "slotN" do not overlap, so no button matches both tests.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            // A button bound by an earlier call drops those consumers first, which keeps the
            // caller's consumers from being added a second time on a later call.
            if (metadata.isClickDataInited()) metadata.getClickData().clear();
            if (metadata.getName().equalsIgnoreCase("confirm")) {
                metadata.getClickData().add(confirmConsumer);
                metadata.setClickDataInited(true);
            }
            if (metadata.getName().contains("slot")) {
                // For a slot button, pokemonConsumer is added before the highlight handler, the
                // reverse of the order the multi-page pickers use.
                metadata.getClickData().add(pokemonConsumer);
                metadata.getClickData().add(getPokemonSelectConsumer(player, items));
                metadata.setClickDataInited(true);
            }
        }));

        // Each photo goes on slotN of the "default" page, which must exist for every photo, and
        // any earlier highlight is cleared.
        for (int i = 0; i < items.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("default", "slot" + String.valueOf(i + 1));
            data.setItem(items.get(i));
            data.setEnchanted(false);
        }
        return new ShibaGui(guiName, modid, "default", shibaGuiConfig);
    }

    /**
     * Two-page picker that opens on "pokemon", with party slots and a confirm. A "ball" page holds
     * six ball buttons at 10 to 15, back and forward at 21 and 23, and its own confirm. The
     * blacklist goes only to getPokeBallItems, which supplies the ball stacks on every call.
     */
    public static ShibaGui getBallSelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> ballConsumer, Consumer<ClickData> backConsumer, Consumer<ClickData> forwardConsumer, Consumer<ClickData> confirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer, List<String> ballBlacklist) {
        String guiName = "ballselect";

        // Party photos are fetched before the null check and decide how many slot buttons a fresh
        // pokemon page gets.
        List<ItemStack> pokemonItems = ItemStackHelper.getPartyPokemonPhotos(player);

        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("ballselect", modid);
        if (shibaGuiConfig == null) return null;
        // Fetched on every call, not only when the layout is first built. The number of stacks
        // returned decides how many ball buttons are refilled at the end.
        List<ItemStack> ballItems = ItemStackHelper.getPokeBallItems(0, 6, ballBlacklist);
        if (shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("ballselect", "&aClick a PokeBall to select it", "9x3", "pokemon", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            // Party slots start at 10, so with six photos they fill 10 to 15 next to the confirm
            // at 16.
            int pokemonButtonLocation = 10;
            for (int i = 0; i < pokemonItems.size(); i++) {
                pokemonButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), pokemonButtonLocation + i, new ItemStack(Items.field_221847_fH)).build());
            }

            Map<Integer, ShibaButtonData> ballButtons = Maps.newHashMap();
            ballButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            // Back and forward sit at 21 and 23, row 2 columns 3 and 5, leaving 22 between them
            // empty in the default layout.
            ballButtons.put(21, new ShibaButtonData.ShibaButtonBuilder("backward", 21, new ItemStack(PixelmonItems.trade_holder_left))
                    .displayName("&aClick here to go back a page").build());
            ballButtons.put(23, new ShibaButtonData.ShibaButtonBuilder("forward", 23, new ItemStack(PixelmonItems.trade_holder_right))
                    .displayName("&aClick here to go forward a page").build());
            int buttonLocation = 10;
            // There are always six ball buttons, ball1 to ball6 at slots 10 to 15, whatever the
            // party size. Each is enchantable, so selectionConsumer can mark the chosen one.
            for (int i = 0; i < 6; i++) {
                ballButtons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("ball" + String.valueOf(i + 1), buttonLocation + i, new ItemStack(Items.field_221847_fH)).enchantable(true).build());
            }

            // Both keys match the page names the binding loop tests, and "pokemon" is also the
            // start page.
            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.getPages().put("ball", new ShibaGuiPageData("ball", ballButtons));
            shibaGuiConfig.addCosmeticButtons();

            // Saved on the calling thread before binding.
            shibaGuiConfig.save();
        }

        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            // The flag clears an earlier call's consumers, and the tests below do not re-check it.
            // A name that matches several of them gets every matching consumer. In the default
            // names, "confirm", "ball", "forward" and "backward" do not overlap as substrings.
            if (metadata.isClickDataInited()) metadata.getClickData().clear();

            if (val.getName().equalsIgnoreCase("pokemon")) {
                if (metadata.getName().contains("slot")) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, pokemonItems));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }

            // Only buttons on the page named "ball" get the ball, confirm and page-turn consumers,
            // so the pokemon page's confirm keeps pokemonConfirmConsumer.
            if (val.getName().equalsIgnoreCase("ball")) {
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(confirmConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("ball")) {
                    metadata.getClickData().add(ballConsumer);
                    metadata.getClickData().add(selectionConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("forward")) {
                    metadata.getClickData().add(forwardConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("backward")) {
                    metadata.getClickData().add(backConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Each party photo goes on slotN of the pokemon page, and that button's highlight is
        // cleared.
        for (int i = 0; i < pokemonItems.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(pokemonItems.get(i));
            data.setEnchanted(false);
        }
        // Only the first ballItems.size() ball buttons get new stacks. With four stacks, for
        // example, ball5 and ball6 keep the items they held before, while ball1 to ball4 change
        // and lose their highlight.
        for (int i = 0; i < ballItems.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("ball", "ball" + String.valueOf(i + 1));
            data.setItem(ballItems.get(i));
            data.setEnchanted(false);
        }
        // Opens on the pokemon page.
        return new ShibaGui(guiName, modid, "pokemon", shibaGuiConfig);
    }

    /**
     * Same layout and binding scheme as the ball picker, with a "nature" page whose six buttons,
     * nature1 to nature6, show nature names on jade orb stacks instead of ball items.
     */
    public static ShibaGui getNatureSelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> natureConsumer, Consumer<ClickData> backConsumer, Consumer<ClickData> forwardConsumer, Consumer<ClickData> confirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer, List<String> natureBlacklist) {
        String guiName = "natureselect";

        List<ItemStack> pokemonItems = ItemStackHelper.getPartyPokemonPhotos(player);

        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("natureselect", modid);
        if (shibaGuiConfig == null) return null;
        // These are names, not stacks: the stored items stay, and only their names change at the
        // end of the method.
        List<String> natureNames = ItemStackHelper.getNatureNames(0, 6, natureBlacklist);
        if (shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("natureselect", "&aClick a Nature to select it", "9x3", "pokemon", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            int pokemonButtonLocation = 10;
            for (int i = 0; i < pokemonItems.size(); i++) {
                // Here the party slot placeholders come from the no-Pokemon item and are
                // enchantable, unlike the ball picker's.
                pokemonButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), pokemonButtonLocation + i, ShibapiConfigProxy.getConfig().getNoPokemonItem(Maps.newHashMap())).enchantable(true).build());
            }

            Map<Integer, ShibaButtonData> natureButtons = Maps.newHashMap();
            natureButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            natureButtons.put(21, new ShibaButtonData.ShibaButtonBuilder("backward", 21, new ItemStack(PixelmonItems.trade_holder_left))
                    .displayName("&aClick here to go back a page").build());
            natureButtons.put(23, new ShibaButtonData.ShibaButtonBuilder("forward", 23, new ItemStack(PixelmonItems.trade_holder_right))
                    .displayName("&aClick here to go forward a page").build());
            int buttonLocation = 10;
            for (int i = 0; i < 6; i++) {
                // Six buttons, nature1 to nature6 at 10 to 15, each enchantable so
                // selectionConsumer can highlight the chosen one.
                natureButtons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("nature" + String.valueOf(i + 1), buttonLocation + i, new ItemStack(PixelmonItems.jade_orb)).enchantable(true).build());
            }

            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.getPages().put("nature", new ShibaGuiPageData("nature", natureButtons));
            shibaGuiConfig.addCosmeticButtons();

            shibaGuiConfig.save();
        }

        // No flag reset, as in the ball picker. The page name splits party consumers from nature
        // consumers.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) metadata.getClickData().clear();

            if (val.getName().equalsIgnoreCase("pokemon")) {
                if (metadata.getName().contains("slot")) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, pokemonItems));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }

            if (val.getName().equalsIgnoreCase("nature")) {
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(confirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // A name containing "nature" gets natureConsumer and then selectionConsumer.
                // "confirm", "forward" and "backward" do not contain it.
                if (metadata.getName().contains("nature")) {
                    metadata.getClickData().add(natureConsumer);
                    metadata.getClickData().add(selectionConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("forward")) {
                    metadata.getClickData().add(forwardConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("backward")) {
                    metadata.getClickData().add(backConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Each party photo goes on slotN of the pokemon page, with its highlight cleared.
        for (int i = 0; i < pokemonItems.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(pokemonItems.get(i));
            data.setEnchanted(false);
        }
        // For each fetched name, this reads the stored stack of natureN, gives it a text component
        // built from the name, writes it back with setItem and clears its highlight. Writing the
        // stack back means the button holds the renamed stack whether getItemStack hands out the
        // stored stack or a copy. Buttons past natureNames.size() keep their old names.
        for (int i = 0; i < natureNames.size(); i++) {
            // Each step looks the button up by name again. All three lookups reach the same
            // natureN button on the nature page.
            ItemStack natureStack = shibaGuiConfig.getButtonWithName("nature", "nature" + String.valueOf(i + 1)).getItemStack();
            natureStack.func_200302_a(TextHelper.buildTextComponent(natureNames.get(i)));
            shibaGuiConfig.getButtonWithName("nature", "nature" + String.valueOf(i + 1)).setItem(natureStack);
            shibaGuiConfig.getButtonWithName("nature", "nature" + String.valueOf(i + 1)).setEnchanted(false);
        }
        // Opens on the pokemon page.
        return new ShibaGui(guiName, modid, "pokemon", shibaGuiConfig);
    }

    /**
     * Two-page picker that opens on "pokemon", with party slots and a confirm. An "ability" page
     * holds six orb buttons, ability1 to ability6 at 10 to 15, and a confirm. There are no
     * page-turn buttons, and only the party slots get per-player items; the ability buttons keep
     * the items in the stored layout.
     */
    public static ShibaGui getAbilitySelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> abilityConsumer, Consumer<ClickData> confirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer) {
        String guiName = "abilityselect";

        List<ItemStack> pokemonItems = ItemStackHelper.getPartyPokemonPhotos(player);

        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("abilityselect", modid);
        if (shibaGuiConfig == null) return null;
        if (shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("abilityselect", "&aClick an Ability to select it", "9x3", "pokemon", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            int pokemonButtonLocation = 10;
            for (int i = 0; i < pokemonItems.size(); i++) {
                // Party slots here are built enchantable, though the highlight handler on them
                // does not check that flag.
                pokemonButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), pokemonButtonLocation + i, new ItemStack(Items.field_221847_fH)).enchantable(true).build());
            }

            Map<Integer, ShibaButtonData> abilityButtons = Maps.newHashMap();
            // Reuses pokemonButtonLocation, so the ability buttons take the same slots, 10 to 15,
            // as the party buttons on the other page.
            for (int i = 0; i < 6; i++) {
                abilityButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("ability" + String.valueOf(i + 1), pokemonButtonLocation + i, new ItemStack(PixelmonItems.orb)).enchantable(true).build());
            }
            abilityButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.getPages().put("ability", new ShibaGuiPageData("ability", abilityButtons));
            shibaGuiConfig.addCosmeticButtons();

            shibaGuiConfig.save();
        }

        // No flag reset here. The page name decides whether a button gets party or ability
        // consumers.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) metadata.getClickData().clear();

            if (val.getName().equalsIgnoreCase("pokemon")) {
                if (metadata.getName().contains("slot")) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, pokemonItems));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }

            if (val.getName().equalsIgnoreCase("ability")) {
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(confirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // A name containing "ability" gets abilityConsumer and then selectionConsumer.
                // "confirm" does not contain it, so the confirm gets only confirmConsumer.
                if (metadata.getName().contains("ability")) {
                    metadata.getClickData().add(abilityConsumer);
                    metadata.getClickData().add(selectionConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Only the pokemon page is refreshed with per-player items here.
        for (int i = 0; i < pokemonItems.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(pokemonItems.get(i));
            data.setEnchanted(false);
        }

        // Opens on the pokemon page.
        return new ShibaGui(guiName, modid, "pokemon", shibaGuiConfig);
    }

    /**
     * Two-page picker like the ball picker, opening on "pokemon", with a "palette" page of six
     * buttons, palette1 to palette6 at 10 to 15, back and forward at 21 and 23, and a confirm.
     * Here the back and forward consumers come last in the parameter list, after the pokemon
     * consumers.
     */
    public static ShibaGui getPaletteSelectGUI(String modid, ServerPlayerEntity player, Consumer<ClickData> paletteConsumer, Consumer<ClickData> confirmConsumer, Consumer<ClickData> pokemonConsumer, Consumer<ClickData> pokemonConfirmConsumer, Consumer<ClickData> backConsumer, Consumer<ClickData> forwardConsumer) {
        // The name keeps the capital S, and the config lookup and init below use the same
        // spelling.
        String guiName = "paletteSelect";

        List<ItemStack> pokemonItems = ItemStackHelper.getPartyPokemonPhotos(player);

        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("paletteSelect", modid);
        if (shibaGuiConfig == null) return null;
        if (shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("paletteSelect", "&aClick a Palette to select it", "9x3", "pokemon", Maps.newHashMap());

            Map<Integer, ShibaButtonData> pokemonButtons = Maps.newHashMap();
            pokemonButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            int pokemonButtonLocation = 10;
            for (int i = 0; i < pokemonItems.size(); i++) {
                pokemonButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("slot" + String.valueOf(i + 1), pokemonButtonLocation + i, new ItemStack(Items.field_221847_fH)).build());
            }

            Map<Integer, ShibaButtonData> paletteButtons = Maps.newHashMap();
            for (int i = 0; i < 6; i++) {
                // Palette buttons are not made enchantable, so a click lets selectionConsumer
                // clear the page's highlights without marking the clicked palette. Their items are
                // not refreshed per player here.
                paletteButtons.put(pokemonButtonLocation + i, new ShibaButtonData.ShibaButtonBuilder("palette" + String.valueOf(i + 1), pokemonButtonLocation + i, ShibapiConfigProxy.getConfig().getNoPokemonItem(Maps.newHashMap())).build());
            }
            paletteButtons.put(21, new ShibaButtonData.ShibaButtonBuilder("backward", 21, new ItemStack(PixelmonItems.trade_holder_left))
                    .displayName("&aClick here to go back a page").build());
            paletteButtons.put(23, new ShibaButtonData.ShibaButtonBuilder("forward", 23, new ItemStack(PixelmonItems.trade_holder_right))
                    .displayName("&aClick here to go forward a page").build());
            paletteButtons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());

            shibaGuiConfig.getPages().put("pokemon", new ShibaGuiPageData("pokemon", pokemonButtons));
            shibaGuiConfig.getPages().put("palette", new ShibaGuiPageData("palette", paletteButtons));
            shibaGuiConfig.addCosmeticButtons();

            shibaGuiConfig.save();
        }

        // No flag reset, as in the ball and nature pickers. Page name and name substrings decide
        // the consumers.
        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) metadata.getClickData().clear();

            if (val.getName().equalsIgnoreCase("pokemon")) {
                if (metadata.getName().contains("slot")) {
                    metadata.getClickData().add(getPokemonSelectConsumer(player, pokemonItems));
                    metadata.getClickData().add(pokemonConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(pokemonConfirmConsumer);
                    metadata.setClickDataInited(true);
                }
            }

            if (val.getName().equalsIgnoreCase("palette")) {
                if (metadata.getName().equalsIgnoreCase("confirm")) {
                    metadata.getClickData().add(confirmConsumer);
                    metadata.setClickDataInited(true);
                }
                // A name containing "palette" gets paletteConsumer and then selectionConsumer. The
                // confirm and page-turn names do not contain it.
                if (metadata.getName().contains("palette")) {
                    metadata.getClickData().add(paletteConsumer);
                    metadata.getClickData().add(selectionConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("forward")) {
                    metadata.getClickData().add(forwardConsumer);
                    metadata.setClickDataInited(true);
                }
                if (metadata.getName().contains("backward")) {
                    metadata.getClickData().add(backConsumer);
                    metadata.setClickDataInited(true);
                }
            }
        }));

        // Each party photo goes on slotN of the pokemon page, with its highlight cleared.
        for (int i = 0; i < pokemonItems.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("pokemon", "slot" + String.valueOf(i + 1));
            data.setItem(pokemonItems.get(i));
            data.setEnchanted(false);
        }

        // Opens on the pokemon page.
        return new ShibaGui(guiName, modid, "pokemon", shibaGuiConfig);
    }

    /**
     * Single-page picker of online player heads. It has six player buttons at 10 to 15, back at
     * 21, a button named "selection" at 22, forward at 23 and a confirm at 16. It takes no
     * ServerPlayerEntity; the heads come from getOnlinePlayerHeads with the caller's blacklist.
     */
    public static ShibaGui getPlayerSelectGUI(String modid, Consumer<ClickData> playerConsumer, Consumer<ClickData> backConsumer, Consumer<ClickData> forwardConsumer, Consumer<ClickData> confirmConsumer, List<String> blacklist){
        String guiName = "playerselect";

        ShibaGuiConfig shibaGuiConfig = ShibaGuiConfigProxy.getShibaGuiConfig("playerselect", modid);
        if (shibaGuiConfig == null) return null;
        // Heads are fetched on each call after the null check, and their count decides how many
        // player buttons are refilled.
        List<ItemStack> items = ItemStackHelper.getOnlinePlayerHeads(0,6, blacklist);
        if(shibaGuiConfig.getPages().isEmpty()) {
            shibaGuiConfig.init("playerselect", "&aClick a Player to select them", "9x3", "default", Maps.newHashMap());

            Map<Integer, ShibaButtonData> buttons = Maps.newHashMap();
            buttons.put(16, new ShibaButtonData.ShibaButtonBuilder("confirm", 16, new ItemStack(Items.field_221873_fU))
                    .displayName("&aClick here to confirm your selection").build());
            buttons.put(21, new ShibaButtonData.ShibaButtonBuilder("backward", 21, new ItemStack(PixelmonItems.trade_holder_left))
                    .displayName("&aClick here to go back a page").build());
            // The name "selection" matches none of the tests below, so this method binds no
            // consumer to that button.
            buttons.put(22, new ShibaButtonData.ShibaButtonBuilder("selection", 22, new ItemStack(Items.field_221847_fH)).build());
            buttons.put(23, new ShibaButtonData.ShibaButtonBuilder("forward", 23, new ItemStack(PixelmonItems.trade_holder_right))
                    .displayName("&aClick here to go forward a page").build());
            int buttonLocation = 10;
            for (int i = 0; i < 6; i++) {
                // The placeholder is the mod config's no-player item. The buttons are enchantable,
                // but selectionConsumer is not added to them; only playerConsumer is.
                buttons.put(buttonLocation + i, new ShibaButtonData.ShibaButtonBuilder("player" + String.valueOf(i + 1), buttonLocation + i,  ShibapiConfigProxy.getConfig().getNoPlayerItem(Maps.newHashMap())).enchantable(true).build());
            }
            shibaGuiConfig.getPages().put("default", new ShibaGuiPageData("default", buttons));
            shibaGuiConfig.addCosmeticButtons();

            shibaGuiConfig.save();
        }

        shibaGuiConfig.getPages().forEach((key, val) -> val.getIndexToButtonData().forEach((slot, metadata) -> {
            if (metadata.isClickDataInited()) metadata.getClickData().clear();
            if (metadata.getName().equalsIgnoreCase("confirm")) {
                metadata.getClickData().add(confirmConsumer);
                metadata.setClickDataInited(true);
            }
            // Substring test: any name containing "player", on any page, gets playerConsumer.
            if (metadata.getName().contains("player")) {
                metadata.getClickData().add(playerConsumer);
                metadata.setClickDataInited(true);
            }
            if (metadata.getName().contains("forward")) {
                metadata.getClickData().add(forwardConsumer);
                metadata.setClickDataInited(true);
            }
            if (metadata.getName().contains("backward")) {
                metadata.getClickData().add(backConsumer);
                metadata.setClickDataInited(true);
            }
        }));

        // player1 to playerN get the fetched heads. With fewer than six heads, the remaining
        // player buttons keep their earlier item, and each refreshed button loses its highlight.
        for (int i = 0; i < items.size(); i++) {
            ShibaButtonData data = shibaGuiConfig.getButtonWithName("default", "player" + String.valueOf(i + 1));
            data.setItem(items.get(i));
            data.setEnchanted(false);
        }
        // Opens on "default", the only page the default layout builds.
        return new ShibaGui(guiName, modid, "default", shibaGuiConfig);
    }

    /**
     * Returns a handler for party slot buttons. It highlights the clicked slot only when the party
     * position it names holds a Pokemon. The party is read from StorageProxy at click time, not
     * from the photos taken when the gui was built.
     */
    public static Consumer<ClickData> getPokemonSelectConsumer(ServerPlayerEntity player, List<ItemStack> items) {
        return pokemonClickMetadata -> {
            // The button name minus its first "slot" gives the 1-based party position: "slot3"
            // gives 3, so index 2 is read below. A name with anything other than digits after
            // "slot" makes parseInt throw NumberFormatException.
            int clickedSlot = Integer.parseInt(pokemonClickMetadata.getButtonData().getName().replaceFirst("slot", ""));

            // A null entry, meaning an empty party position, leaves every highlight on the page as
            // it was.
            if (StorageProxy.getParty(player).get(clickedSlot - 1) != null) {
                pokemonClickMetadata.getGui().getCurrentPage().getButtonData(pokemonClickMetadata.getSlot()).setEnchanted(true);
                // Only other buttons whose names contain "slot" are un-enchanted; confirm and
                // cosmetic buttons keep their state. Unlike selectionConsumer, this handler does
                // not call updateAndRefresh on the container.
                pokemonClickMetadata.getGui().getCurrentPage().getIndexToButtonData().forEach((slot, button) -> {
                    if (slot != pokemonClickMetadata.getSlot() && button.getName().contains("slot"))
                        pokemonClickMetadata.getGui().getCurrentPage().getButtonData(slot).setEnchanted(false);
                });
            }
        };
    }
}
