/*
 * Runs the shibapi chat command and its debug subcommands. With no arguments it sends an info
 * message, and "reload" reloads both config proxies. Any other single word is acted on only when
 * PermissionHelper.isMe passes for the sender; it then picks a chat-markup sample, a debug item
 * storage, or one of the DefaultGuis selection screens. Each screen is wired with click lambdas
 * that share state only through captured AtomicReference and AtomicInteger locals, since lambdas
 * can capture only effectively final variables. Paging lambdas move a page counter and rebuild six
 * buttons per page. Tab completion only knows the firework argument.
 */
package soltavex.shibapi.command;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.api.command.ShibaCommand;
import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.ShibaGuiConfigProxy;
import soltavex.shibapi.api.gui.prebuilts.DefaultGuis;
import soltavex.shibapi.api.storage.ItemStorage;
import soltavex.shibapi.api.util.ItemStackHelper;
import soltavex.shibapi.api.util.PermissionHelper;
import soltavex.shibapi.api.util.TextHelper;
import soltavex.shibapi.file.ShibapiConfigProxy;

/**
 * Turns raw string arguments into actions through the ShibaCommand base, which receives the
 * dispatcher in the constructor and calls execute and getTabCompletions.
 */
public class ShibaApiCommand extends ShibaCommand {

    public ShibaApiCommand(CommandDispatcher<CommandSource> dispatcher) {
        // Passes the command name, usage text and a node string to ShibaCommand along with an
        // empty list and 0; their handling is up to ShibaCommand.
        super(dispatcher, "shibapi", "shibapi", "/shibapi<subcommand>", "shibapi.command.base", Lists.newArrayList(), 0);
    }

    /**
     * The branches are checked in order: empty args, then "reload", then the gated single-word
     * subcommands. Two or more arguments match no branch and do nothing. A single word that
     * matches no gated subcommand also does nothing and sends no error.
     */
    @Override
    public void execute(CommandSource source, String[] args) throws CommandException, CommandSyntaxException {
        if (args.length == 0) {
            // The message uses the same TextHelper markup as the test subcommand: &-colour codes
            // and an open_url element that carries display text, a target and hover text.
            TextHelper.sendMessage(source, "&bShibapi, used for all shiba plugins, made by the Project Shiba team! Join our ;{open_url=&b[Discord]_https://discord.gg/exampleinvite_text_&bClick to join our discord!=open_url}");
        }else if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
            // Both proxies are reloaded before the confirmation is sent, so the message only
            // arrives if neither reload throws.
            ShibapiConfigProxy.reload();
            ShibaGuiConfigProxy.reload();
            TextHelper.sendMessage(source, "&bReloaded Shibapi config!");
        }else if (args.length == 1 && PermissionHelper.isMe(source)){
            if (args[0].equalsIgnoreCase("test")) {
                // Sends one message that exercises each TextHelper tag: hover, suggest_command,
                // run_command, copy_to_clipboard and open_url. Each tag is written as
                // {tag=display_value=tag}, with underscores separating the display text from the
                // value.
                TextHelper.sendMessage(source, "{hover=HoverText_text_Bork\nBork\nBork\nBork=hover} " +
                        ";{suggest_command=&#00989d[Sugguest command]_/shibapi=suggest_command}; " +
                        "{run_command=&#00989d[Run command]_/shibapi=run_command}; " +
                        "{copy_to_clipboard=&#00989d[Copy To Clipboard]_bork I am a shibe=copy_to_clipboard}; " +
                        "{open_url=&b[Open URL]_https://discord.gg/exampleinvite_text_&bClick to join our discord!=open_url}");
            }
            if(args[0].equalsIgnoreCase("inventory")){
                TextHelper.sendMessage(source, "Opening inv");
                // Builds a 27-slot storage laid out as 3 rows of 9 columns, which matches the slot
                // count. It is keyed by "shibapi", "debug" and a value taken from the source's
                // entity, so each entity gets its own debug storage.
                ItemStorage storage = new ItemStorage.ItemStorageBuilder("shibapi", "debug", source.func_197022_f().func_110124_au()).slotSize(27).row(3).column(9).build();
                // Casts the source's entity to ServerPlayerEntity so the storage can be opened for
                // that player.
                storage.open((ServerPlayerEntity) source.func_197022_f());
            }
            if(args[0].equalsIgnoreCase("pokemonselect")){
                // The first lambda handles Pokémon clicks and broadcasts the clicked slot number
                // to every player. The second handles the confirm button.
                ShibaGui pokemonSelectGUI = DefaultGuis.getPokemonSelectGUI(getModid(), (ServerPlayerEntity) source.func_197022_f(), (clickData) -> {
                    TextHelper.broadcastMessage(String.valueOf(clickData.getSlot()), Collections.emptyMap());
                }, (clickData) -> {
                    TextHelper.broadcastMessage("Confirm clicked", Collections.emptyMap());
                });
               // Opens on the "default" page with the title "Testing" and an empty argument map.
               pokemonSelectGUI.open((ServerPlayerEntity) source.func_197022_f(), "default", "Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("ability")){
                // pokemonSlot starts at -1 until a party button is clicked, and ability starts
                // empty. The four lambdas are passed in this order: ability click, confirm,
                // party-slot click, and switch to the ability page.
                AtomicReference<Integer> pokemonSlot = new AtomicReference<>(-1);
                AtomicReference<String> ability = new AtomicReference<>("");
                ServerPlayerEntity player = (ServerPlayerEntity) source.func_197022_f();
                PlayerPartyStorage playerPartyStorage = StorageProxy.getParty(player);
                ShibaGui abilityGui = DefaultGuis.getAbilitySelectGUI(getModid(), player, (clickData) -> {
                    // Stores the display name of the clicked ability button's item, not the button
                    // name, so the confirm message shows the visible text.
                    ability.set(clickData.getButtonData().getItemStack().func_200301_q().getString());
                }, (clickData) -> {
                    // Shows whatever state has been gathered so far. If confirm is clicked first,
                    // the message reads an empty ability and slot -1.
                    TextHelper.broadcastMessage("Ability: " + ability.get() + " Slot: " + pokemonSlot.get(), Collections.emptyMap());
                    clickData.close();
                }, (clickdata) -> {
                    // Button names have the form "slotN". Removing the first "slot" and
                    // subtracting one gives a zero-based party index; for example, "slot3" gives
                    // "3" and then 2. Integer.parseInt throws NumberFormatException if the rest of
                    // the name is not numeric.
                    pokemonSlot.set(Integer.parseInt(clickdata.getButtonData().getName().replaceFirst("slot", "")) - 1);
                    // Broadcasts the one-based number, so clicking "slot3" prints 3 while
                    // pokemonSlot holds 2.
                    TextHelper.broadcastMessage(String.valueOf(Integer.parseInt(clickdata.getButtonData().getName().replaceFirst("slot", ""))), Collections.emptyMap());
                }, (clickdata) -> {
                    // Switches the page before editing it, so the edits below land on the ability
                    // page's buttons through getCurrentPage.
                    clickdata.getGui().changePage(player, "ability");
                    // Uses the stored party index, so this assumes a party slot was clicked first.
                    // The offset 0 and count 6 match the page size used by the paging lambdas
                    // elsewhere in this method.
                    List<String> abilityNames = ItemStackHelper.getAbilityNames(0, 6, playerPartyStorage.get(pokemonSlot.get()), Lists.newArrayList());
                    for(int i = 0; i < abilityNames.size(); i++){
                        // Ability names fill consecutive button indices starting at 10; for
                        // example, three names go to indices 10, 11 and 12. The existing stack is
                        // edited and written back with setItem.
                        ItemStack stack = clickdata.getGui().getCurrentPage().getIndexToButtonData().get(10 + i).getItemStack();
                        stack.func_200302_a(TextHelper.buildTextComponent(abilityNames.get(i)));
                        clickdata.getGui().getCurrentPage().getIndexToButtonData().get(10 + i).setItem(stack);
                    }
                    // Applies the edited page for the player once, after all buttons have been
                    // set.
                    clickdata.getGui().modifyCurrentPage(player);
                    TextHelper.broadcastMessage("Going to Ability", Collections.emptyMap());
                });
                abilityGui.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "Ability Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("palette")){
                // currentPage counts six-entry pages from 0. The six lambdas are: palette click,
                // confirm, party-slot click, open the palette page, page back and page forward.
                AtomicInteger currentPage = new AtomicInteger(0);
                AtomicReference<Integer> pokemonSlot = new AtomicReference<>(-1);
                AtomicReference<String> palette = new AtomicReference<>("");
                ServerPlayerEntity player = (ServerPlayerEntity) source.func_197022_f();
                PlayerPartyStorage playerPartyStorage = StorageProxy.getParty(player);
                ShibaGui paletteGui = DefaultGuis.getPaletteSelectGUI(getModid(), player, (clickData) -> {
                    // Stores the clicked palette item's display name, read the same way as the
                    // ability name above.
                    palette.set(clickData.getButtonData().getItemStack().func_200301_q().getString());
                }, (clickData) -> {
                    TextHelper.broadcastMessage("Palette: " + palette.get() + " Slot: " + pokemonSlot.get(), Collections.emptyMap());
                    clickData.close();
                }, (clickdata) -> {
                    // Uses the same "slotN" to N-1 parsing as the ability screen; for example,
                    // "slot1" gives index 0.
                    pokemonSlot.set(Integer.parseInt(clickdata.getButtonData().getName().replaceFirst("slot", "")) - 1);
                    TextHelper.broadcastMessage(String.valueOf(Integer.parseInt(clickdata.getButtonData().getName().replaceFirst("slot", ""))), Collections.emptyMap());
                }, (clickdata) -> {
                    clickdata.getGui().changePage(player, "palette");
                    // Loads the first six palettes of the chosen Pokémon into buttons from index
                    // 10 up, in the same way as the ability page.
                    List<ItemStack> palettes = ItemStackHelper.getPaletteItemStacks(0, 6, playerPartyStorage.get(pokemonSlot.get()), Lists.newArrayList());
                    for(int i = 0; i < palettes.size(); i++){
                        clickdata.getGui().getCurrentPage().getIndexToButtonData().get(10 + i).setItem(palettes.get(i));
                    }
                    clickdata.getGui().modifyCurrentPage(player);
                    TextHelper.broadcastMessage("Going to Palette", Collections.emptyMap());
                }, (clickData) -> {
                    // Back only runs from page 1 or later. decrementAndGet happens before the
                    // offset is computed, so moving from page 2 reloads entries from offset 6.
                    if (currentPage.get() - 1 >= 0) {
                        TextHelper.broadcastMessage("Going back and Updating page", Collections.emptyMap());
                        List<ItemStack> items = ItemStackHelper.getPaletteItemStacks(currentPage.decrementAndGet() * 6, 6, playerPartyStorage.get(pokemonSlot.get()), Lists.newArrayList());
                        for (int i = 0; i < items.size(); i++) {
                            // Buttons are found by name on the "palette" page, as palette1 to
                            // palette6. When fewer than six items come back, only that many
                            // buttons are rewritten.
                            clickData.getGui().getButtonWithName("palette", "palette" + String.valueOf(i + 1)).setItem(items.get(i));
                        }
                        // Refreshes the open container so the rewritten buttons show without
                        // reopening the GUI.
                        clickData.getContainer().updateAndRefresh();
                    }
                }, (clickData) -> {
                    // Forward stops when the next page would start at or past the palette count.
                    // With 8 palettes, page 0 moves on because 6 < 8 and then shows offset 6; on
                    // page 1, 12 >= 8, so nothing changes.
                    if (((currentPage.get() + 1) * 6) >= playerPartyStorage.get(pokemonSlot.get()).getGenderProperties().getPalettes().length) {
                        return;
                    }
                    // incrementAndGet runs only after the bound check, so a refused click leaves
                    // the counter unchanged.
                    List<ItemStack> items = ItemStackHelper.getPaletteItemStacks(currentPage.incrementAndGet() * 6, 6, playerPartyStorage.get(pokemonSlot.get()), Lists.newArrayList());
                    TextHelper.broadcastMessage("Going forward and Updating page", Collections.emptyMap());
                    for (int i = 0; i < items.size(); i++) {
                        clickData.getGui().getButtonWithName("palette", "palette" + String.valueOf(i + 1)).setItem(items.get(i));
                    }
                    clickData.getContainer().updateAndRefresh();
                });
                // Opens on the "pokemon" page, so the party is picked before the palette page is
                // reached.
                paletteGui.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "Ability Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("growth")){
                AtomicReference<String> pokemon = new AtomicReference<>("");
                AtomicReference<String> growth = new AtomicReference<>("");
                ServerPlayerEntity player = (ServerPlayerEntity) source.func_197022_f();
                ShibaGui growthGUI = DefaultGuis.getGrowthSelectGUI(getModid(), player, (clickdata) -> {
                    // Unlike ability and palette, growth stores the button name rather than the
                    // item's display name.
                    growth.set(clickdata.getButtonData().getName());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    TextHelper.broadcastMessage("Growth: " + growth.get() + " Pokemon: " + pokemon.get(), Collections.emptyMap());
                    clickdata.close();
                }, (clickdata) -> {
                    // Reads the display name of the item in the clicked container slot, so the
                    // Pokémon is recorded by its shown name rather than a party index.
                    pokemon.set(clickdata.getContainer().func_75139_a(clickdata.getSlot()).func_75211_c().func_200301_q().getString());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    // Only changes the page; the growth buttons come from DefaultGuis unchanged.
                    clickdata.getGui().changePage(player, "growth");
                    TextHelper.broadcastMessage("Going to growth", Collections.emptyMap());
                });
                growthGUI.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("ivs")){
                // The same map is handed to open and read by the confirm lambda, so its "amount"
                // entry of "5" reaches both the GUI and the final message.
                Map<String, String> mappedArgs = Maps.newHashMap();
                mappedArgs.put("amount", "5");
                AtomicReference<String> pokemon = new AtomicReference<>("");
                AtomicReference<String> ivs = new AtomicReference<>("");
                ServerPlayerEntity player = (ServerPlayerEntity) source.func_197022_f();
                ShibaGui ivsUI = DefaultGuis.getIVSelectionGui(getModid(), player, (clickdata) -> {
                    // Stores the clicked IV button's name, which the confirm message reports next
                    // to the amount.
                    ivs.set(clickdata.getButtonData().getName());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    TextHelper.broadcastMessage("IVS: " + ivs.get() + " Amount: " + mappedArgs.get("amount") + " Pokemon: " + pokemon.get(), Collections.emptyMap());
                    clickdata.close();
                }, (clickdata) -> {
                    pokemon.set(clickdata.getContainer().func_75139_a(clickdata.getSlot()).func_75211_c().func_200301_q().getString());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    clickdata.getGui().changePage(player, "ivs");
                    TextHelper.broadcastMessage("Going to IVS", Collections.emptyMap());
                });
                // Passes mappedArgs instead of an empty map, the only difference in how this
                // screen opens compared with growth.
                ivsUI.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "IVS Selection", mappedArgs);
            }
            if(args[0].equalsIgnoreCase("evs")){
                // Mirrors the IV flow with its own map, also holding an amount of "5", for the EV
                // selection GUI.
                Map<String, String> mappedArgs = Maps.newHashMap();
                mappedArgs.put("amount", "5");
                AtomicReference<String> pokemon = new AtomicReference<>("");
                AtomicReference<String> evs = new AtomicReference<>("");
                ServerPlayerEntity player = (ServerPlayerEntity) source.func_197022_f();
                ShibaGui evsUI = DefaultGuis.getEVSelectionGui(getModid(), player, (clickdata) -> {
                    evs.set(clickdata.getButtonData().getName());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    TextHelper.broadcastMessage("EVS: " + evs.get() + " Amount: " + mappedArgs.get("amount") + " Pokemon: " + pokemon.get(), Collections.emptyMap());
                    clickdata.close();
                }, (clickdata) -> {
                    pokemon.set(clickdata.getContainer().func_75139_a(clickdata.getSlot()).func_75211_c().func_200301_q().getString());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                }, (clickdata) -> {
                    clickdata.getGui().changePage(player, "evs");
                    TextHelper.broadcastMessage("Going to EVS", Collections.emptyMap());
                });
                // Opens the EV GUI on the "pokemon" page with mappedArgs, so the amount is shared
                // with the confirm lambda above.
                evsUI.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "EVS Selection", mappedArgs);
            }
            if(args[0].equalsIgnoreCase("ballselect")) {
                // currentPage tracks which six-ball slice of PokeBallRegistry is shown, starting
                // at 0. The trailing empty list is passed as DefaultGuis' last argument.
                AtomicInteger currentPage = new AtomicInteger(0);
                AtomicReference<String> ball = new AtomicReference<>("");
                AtomicReference<String> pokemon = new AtomicReference<>("");
                ShibaGui ballGui = DefaultGuis.getBallSelectGUI(getModid(), (ServerPlayerEntity) source.func_197022_f(), (clickData) -> {
                    // Ignores slots whose item has an empty display name, so clicks on blank slots
                    // do not overwrite the chosen ball.
                    if(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_200301_q().getString().isEmpty()){
                        return;
                    }
                    // Records the PokeBallID value read from the button's item stack rather than
                    // its display text.
                    ball.set(clickData.getButtonData().getItemStack().func_77978_p().func_74779_i("PokeBallID"));
                    TextHelper.broadcastMessage(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_151000_E().getString(), Collections.emptyMap());
                }, (clickData) -> {
                    if (currentPage.get() - 1 >= 0) {
                        TextHelper.broadcastMessage("Going back and Updating page", Collections.emptyMap());
                        // Decrements first, then fetches from that page's offset; for example,
                        // stepping back from page 1 loads from offset 0.
                        List<ItemStack> items = ItemStackHelper.getPokeBallItems(currentPage.decrementAndGet() * 6, 6, Lists.newArrayList());
                        for (int i = 0; i < items.size(); i++) {
                            // Ball buttons are looked up by name on the "ball" page, from ball1
                            // upward, one per returned item.
                            clickData.getGui().getButtonWithName("ball", "ball" + String.valueOf(i + 1)).setItem(items.get(i));
                        }
                        clickData.getContainer().updateAndRefresh();
                    }
                }, (clickData) -> {
                    // Going forward stops when the next page would start at or past the registry
                    // size. With 14 balls, page 1 moves to page 2 because 12 < 14, which shows
                    // entries 12 and 13. On page 2, 18 >= 14, so nothing happens.
                    if(((currentPage.get() + 1) * 6) >= PokeBallRegistry.getAll().size()){
                        return;
                    }
                    List<ItemStack> items = ItemStackHelper.getPokeBallItems(currentPage.incrementAndGet() * 6, 6, Lists.newArrayList());
                    TextHelper.broadcastMessage("Going forward and Updating page", Collections.emptyMap());
                    for(int i = 0; i < items.size(); i++){
                        clickData.getGui().getButtonWithName("ball", "ball" + String.valueOf(i+1)).setItem(items.get(i));
                    }
                    clickData.getContainer().updateAndRefresh();
                },
                (clickData) -> {
                    TextHelper.broadcastMessage("Ball: " + ball.get() + " Pokemon: " + pokemon.get(), Collections.emptyMap());
                    clickData.close();
                },
                (clickdata) -> {
                    // Records the clicked Pokémon's display name, as in the growth, IV and EV
                    // screens.
                    pokemon.set(clickdata.getContainer().func_75139_a(clickdata.getSlot()).func_75211_c().func_200301_q().getString());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                },
                (clickdata) -> {
                    // Casts the source's entity again rather than reusing a local, since this
                    // branch keeps no player variable.
                    clickdata.getGui().changePage((ServerPlayerEntity) source.func_197022_f(), "ball");
                    TextHelper.broadcastMessage("Going to Ball Selection", Collections.emptyMap());
                }, Lists.newArrayList());
                ballGui.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "Pokeball Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("natureselect")) {
                // Nature paging follows the ball flow, but updates button names instead of
                // replacing whole stacks.
                AtomicInteger currentPage = new AtomicInteger(0);
                AtomicReference<String> nature = new AtomicReference<>("");
                AtomicReference<String> pokemon = new AtomicReference<>("");
                ShibaGui natureGui = DefaultGuis.getNatureSelectGUI(getModid(), (ServerPlayerEntity) source.func_197022_f(), (clickData) -> {
                    // Same empty-name guard as the ball screen, so filler slots never set a
                    // nature.
                    if(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_200301_q().getString().isEmpty()){
                        return;
                    }
                    nature.set(clickData.getButtonData().getItemStack().func_200301_q().getString());
                    TextHelper.broadcastMessage(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_151000_E().getString(), Collections.emptyMap());
                }, (clickData) -> {
                    if (currentPage.get() - 1 >= 0) {
                        TextHelper.broadcastMessage("Going back and Updating page", Collections.emptyMap());
                        // Only names are fetched, so each button keeps its existing item and just
                        // gets new text.
                        List<String> items = ItemStackHelper.getNatureNames(currentPage.decrementAndGet() * 6, 6, Lists.newArrayList());
                        for (int i = 0; i < items.size(); i++) {
                            ItemStack stack = clickData.getGui().getButtonWithName("nature", "nature" + String.valueOf(i + 1)).getItemStack();
                            // Puts the text component built from the nature name on the stack,
                            // then writes the stack back to the same named button.
                            stack.func_200302_a(TextHelper.buildTextComponent(items.get(i)));
                            clickData.getGui().getButtonWithName("nature", "nature" + String.valueOf(i + 1)).setItem(stack);
                        }
                        clickData.getContainer().updateAndRefresh();
                    }
                }, (clickData) -> {
                    // The bound is the number of Nature enum constants. With 25 values, page 3
                    // moves on because 24 < 25 and shows one name; page 4 stops because 30 >= 25.
                    if(((currentPage.get() + 1) * 6) >= Nature.values().length){
                        return;
                    }
                    List<String> items = ItemStackHelper.getNatureNames(currentPage.incrementAndGet() * 6, 6, Lists.newArrayList());
                    TextHelper.broadcastMessage("Going forward and Updating page", Collections.emptyMap());
                    for(int i = 0; i < items.size(); i++){
                        ItemStack stack = clickData.getGui().getButtonWithName("nature", "nature" + String.valueOf(i + 1)).getItemStack();
                        stack.func_200302_a(TextHelper.buildTextComponent(items.get(i)));
                        clickData.getGui().getButtonWithName("nature", "nature" + String.valueOf(i+1)).setItem(stack);
                    }
                    clickData.getContainer().updateAndRefresh();
                },
                (clickData) -> {
                    TextHelper.broadcastMessage("Nature: " + nature.get() + " Pokemon: " + pokemon.get(), Collections.emptyMap());
                    clickData.close();
                },
                (clickdata) -> {
                    pokemon.set(clickdata.getContainer().func_75139_a(clickdata.getSlot()).func_75211_c().func_200301_q().getString());
                    TextHelper.broadcastMessage(String.valueOf(clickdata.getSlot()), Collections.emptyMap());
                },
                (clickdata) -> {
                    clickdata.getGui().changePage((ServerPlayerEntity) source.func_197022_f(), "nature");
                    TextHelper.broadcastMessage("Going to Nature Selection", Collections.emptyMap());
                }, Lists.newArrayList());
                natureGui.open((ServerPlayerEntity) source.func_197022_f(), "pokemon", "Nature Testing", Maps.newHashMap());
            }
            if(args[0].equalsIgnoreCase("playerselect")){
                // Tracks pages of online player heads. Unlike the other GUIs, this one is built
                // without a player and has no confirm-driven close.
                AtomicInteger currentPage = new AtomicInteger(0);
                ShibaGui playerGui = DefaultGuis.getPlayerSelectGUI(getModid(), (clickData) -> {
                    if(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_200301_q().getString().isEmpty()){
                        return;
                    }
                    // Toggles the clicked button's enchantment, then clears it from every other
                    // button on the current page. This leaves at most one highlighted player, or
                    // none if the clicked one was toggled off.
                    clickData.getButtonData().setEnchanted(!clickData.getButtonData().isEnchanted());
                    clickData.getGui().getCurrentPage().getIndexToButtonData().forEach((key, val) -> {
                        if(val.isEnchanted() && key != clickData.getSlot()){
                            val.setEnchanted(false);
                        }
                    });
                    // Refreshes after the enchantment flags change so the highlight updates on
                    // screen.
                    clickData.getContainer().updateAndRefresh();
                    TextHelper.broadcastMessage(clickData.getContainer().func_75139_a(clickData.getSlot()).func_75211_c().func_200301_q().getString(), Collections.emptyMap());
                }, (clickData) -> {
                    if (currentPage.get() - 1 >= 0) {
                        TextHelper.broadcastMessage("Going back and Updating page", Collections.emptyMap());
                        // Steps back one page of heads, six at a time, and rewrites buttons
                        // player1 upward on the "default" page.
                        List<ItemStack> items = ItemStackHelper.getOnlinePlayerHeads(currentPage.decrementAndGet() * 6, 6, Lists.newArrayList());
                        for (int i = 0; i < items.size(); i++) {
                            clickData.getGui().getButtonWithName("default", "player" + String.valueOf(i + 1)).setItem(items.get(i));
                        }
                        clickData.getContainer().updateAndRefresh();
                    }
                }, (clickData) -> {
                    // The bound is the length of the array returned by the current server. With 7
                    // entries, page 0 advances because 6 < 7 and shows one head; page 1 stops
                    // because 12 >= 7.
                    if(((currentPage.get() + 1) * 6) >= ServerLifecycleHooks.getCurrentServer().func_71213_z().length){
                        return;
                    }
                    List<ItemStack> items = ItemStackHelper.getOnlinePlayerHeads(currentPage.incrementAndGet() * 6, 6, Lists.newArrayList());
                    TextHelper.broadcastMessage("Going forward and Updating page", Collections.emptyMap());
                    for(int i = 0; i < items.size(); i++){
                        clickData.getGui().getButtonWithName("default", "player" + String.valueOf(i+1)).setItem(items.get(i));
                    }
                    clickData.getContainer().updateAndRefresh();
                },
                (clickData) -> {
                    // Confirm only broadcasts; the GUI stays open and the highlighted player is
                    // not read here.
                    TextHelper.broadcastMessage("Confirm clicked", Collections.emptyMap());
                }, Lists.newArrayList());
                playerGui.open((ServerPlayerEntity) source.func_197022_f(), "default", "Testing", Maps.newHashMap());
            }
        }
    }

    /**
     * Returns a new list on each call, empty unless the first argument is "firework". Because of
     * the >= 1 check, any later arguments after "firework" also get the firework names. None of
     * the subcommand names handled in execute are suggested.
     */
    @Override
    public List<String> getTabCompletions(MinecraftServer server, CommandSource source, String[] args, BlockPos pos) {
        List<String> completions = Lists.newArrayList();
        if (args.length >= 1 && args[0].equalsIgnoreCase("firework")) {
            // Adds every firework name from the config proxy, so the suggestions follow the latest
            // reload.
            completions.addAll(ShibapiConfigProxy.getAllFireworks());
        }
        return completions;
    }
}
