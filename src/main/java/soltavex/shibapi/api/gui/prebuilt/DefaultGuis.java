/*
 * Builds two ready-made ShibaGuis: a single-button confirm dialog and a party-selection dialog.
 * Each first asks ShibaGuiProxy for a gui under the given modid, path and name. If one exists, its
 * buttons are wired with the caller's consumers and it is returned; otherwise a 9x3, 27-slot page
 * is built in code. In the selection dialog, a click on a party button redraws that slot with an
 * enchanted photo and the other party slots without one, and the caller's consumer comes after
 * this in the list.
 */
package soltavex.shibapi.api.gui.prebuilt;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.ShibaGui.ShibaGuiBuilder;
import soltavex.shibapi.api.gui.ShibaGuiPage.ShibaGuiPageBuilder;
import soltavex.shibapi.api.gui.ShibaGuiProxy;
import soltavex.shibapi.api.gui.buttons.ConsumerButton;
import soltavex.shibapi.api.gui.buttons.ConsumerButton.ClickMetadata;
import soltavex.shibapi.api.util.TextHelper;

import static com.pixelmonmod.pixelmon.api.storage.StorageProxy.getParty;
import static soltavex.shibapi.Shibapi.logger;
import static soltavex.shibapi.api.util.ItemStackHelper.getEnchantedItemStack;
import static soltavex.shibapi.api.util.ItemStackHelper.getPartyPokemonPhotos;
import static soltavex.shibapi.api.util.ModHelper.isModLoaded;

/**
 * A collection of prebuilt GUIs
 */
public class DefaultGuis {

    /**
     * Returns a generic confirm dialog
     *
     * @param modid       the mod id
     * @param path        the config path for the GUI
     * @param consumer    the consumer
     * @return            the gui
     */
    public static ShibaGui getGenericConfirm(String modid, String path, Consumer<ClickMetadata> consumer) {
        // A configured "confirm" gui takes precedence: the caller's consumer is added to it under
        // the name "confirm" and no new button is built.
        if (ShibaGuiProxy.hasGui(modid, path, "confirm")) {
            ShibaGui gui = ShibaGuiProxy.getShibaGui(modid, path, "confirm");
            assert gui != null;
            gui.addButtonConsumer("confirm", "confirm", consumer);
            return gui;
        }
        ItemStack confirmButtonItem = new ItemStack(Items.field_221873_fU);
        confirmButtonItem.func_200302_a(TextHelper.buildTextComponent("&aClick here to confirm your selection", new HashMap<>()));

        // Fallback page with one ConsumerButton at slot 16, which is the second row, eighth column
        // of the 9-wide grid (16 = 1 * 9 + 7).
        return new ShibaGuiBuilder("confirm", modid, path)
                .activePage("confirm")
                .defaultPage("confirm")
                .containerType("9x3")
                .title("Click the green pane to confirm")
                .page(new ShibaGuiPageBuilder("confirm")
                        .containerSize(27)
                        .button(16, new ConsumerButton("confirm", 16, confirmButtonItem, consumer))
                        .build())
                .build();
    }

    /**
     * Returns a pokemon config dialog
     *
     * @param modid              the mod id
     * @param path               the config path for the GUI
     * @param player             the player using the dialog
     * @param pokemonConsumer    the consumer for clicking on a pokemon
     * @param confirmConsumer    the consumer for clicking the confirm button
     * @return                   the gui
     */
    public static ShibaGui getPokemonSelectConfig(String modid, String path, ServerPlayerEntity player, Consumer<ClickMetadata> pokemonConsumer, Consumer<ClickMetadata> confirmConsumer) {
        if (!isModLoaded("pixelmon"))
            logger.info("Pixelmon not loaded, skipping...");

        ItemStack confirmButtonItem = new ItemStack(Items.field_221873_fU);
        confirmButtonItem.func_200302_a(TextHelper.buildTextComponent("&aClick here to confirm your selection", new HashMap<>()));

        // Holds one photo per party position; the built page reads indices 0 to 5, so the list
        // needs at least six entries.
        List<ItemStack> items = getPartyPokemonPhotos(player);

        //The consumer that changes the item that is highlighted when you click on the pokemon
        Consumer<ClickMetadata> changePokemonConsumer = pokemonClickMetadata -> {
            // Button names carry a 1-based party position, so "slot3" parses to 3, and subtracting
            // one gives party and photo index 2.
            int clickedSlot = Integer.parseInt(pokemonClickMetadata.getButton().getName().replaceFirst("slot", "")) - 1;
            // A click on a position whose party entry is null changes nothing.
            if (getParty(player).get(clickedSlot) != null) {
                // The clicked slot gets an enchanted copy of its photo (true), and the loop below
                // redraws every other slot-named button with the false form, so only one party
                // slot is highlighted at a time.
                pokemonClickMetadata.getPlayer().field_71070_bA.func_75141_a(pokemonClickMetadata.getSlot(), getEnchantedItemStack(items.get(clickedSlot).func_77946_l(), true));
                pokemonClickMetadata.getGui().getActivePage().getButtons().forEach((slot, button) -> {
                    if (slot != pokemonClickMetadata.getSlot() && button.getName().contains("slot")) {
                        int slotNumber = Integer.parseInt(button.getName().toLowerCase(Locale.ROOT).replaceFirst("slot", "")) - 1;
                        pokemonClickMetadata.getPlayer().field_71070_bA.func_75141_a(slot, getEnchantedItemStack(items.get(slotNumber), false));
                    }
                });

            }
        };

        // The redraw consumer comes before the caller's consumer, and all six party buttons share
        // this one list object.
        List<Consumer<ClickMetadata>> pokemonConsumers = Lists.newArrayList(changePokemonConsumer,pokemonConsumer);


        if (ShibaGuiProxy.hasGui(modid, path, "pokemonselect")) {
            ShibaGui gui = ShibaGuiProxy.getShibaGui(modid, path, "pokemonselect");
            // Buttons of a configured gui are matched by name. A ConsumerButton whose name
            // contains "slot" gets the unhighlighted photo for its parsed position and both party
            // consumers. One whose name contains "confirm" gets confirmConsumer, and null buttons
            // are skipped.
            gui.getActivePage().getButtons().forEach((slot, button) -> {
                if (button != null && button.getName().contains("slot") && button instanceof ConsumerButton) {
                    int clickedSlot = Integer.parseInt(button.getName().replaceFirst("slot","")) - 1;
                    button.setItem(getEnchantedItemStack(items.get(clickedSlot), false));
                    ((ConsumerButton) button).addConsumers(pokemonConsumers);
                }
                if (button != null && button.getName().contains("confirm") && button instanceof ConsumerButton) {
                    ((ConsumerButton) button).addConsumer(confirmConsumer);
                }
            });
            return gui;
        }
        // The fallback layout puts party positions 1 to 6 at slots 10 to 15 of the second row,
        // with confirm next to them at 16.
        return new ShibaGuiBuilder("pokemonselect", modid, path)
                .activePage("pokemonselect")
                .defaultPage("pokemonselect")
                .containerType("9x3")
                .title("Click a pokemon to select it")
                .page(new ShibaGuiPageBuilder("pokemonselect")
                        .containerSize(27)
                        .button(10, new ConsumerButton("slot1", 10, items.get(0), pokemonConsumers))
                        .button(11, new ConsumerButton("slot2", 11, items.get(1), pokemonConsumers))
                        .button(12, new ConsumerButton("slot3", 12, items.get(2), pokemonConsumers))
                        .button(13, new ConsumerButton("slot4", 13, items.get(3), pokemonConsumers))
                        .button(14, new ConsumerButton("slot5", 14, items.get(4), pokemonConsumers))
                        .button(15, new ConsumerButton("slot6", 15, items.get(5), pokemonConsumers))
                        .button(16, new ConsumerButton("confirm", 16, confirmButtonItem, confirmConsumer))
                        .build())
                .build();
    }
}
