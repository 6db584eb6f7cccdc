package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBall;
import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.api.util.helpers.SpriteItemHelper;
import com.pixelmonmod.pixelmon.api.util.helpers.StringHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.file.ShibapiConfigProxy;

/**
 * Builds item stacks and name lists for GUI menus. Every button goes through
 * getGuiButtonItemStack, which sets the display name with placeholders, then the enchantment state
 * through getEnchantedItemStack, then the lore through getLoreItemStack. The paged methods take a
 * window of startIndex and size from a registry, a player's party or a Pokemon's abilities or
 * palettes, drop blacklisted entries, and some pad the list with filler buttons so a menu page
 * always gets size entries. The lore and enchantment helpers change the stack passed in and also
 * return it.
 */
public class ItemStackHelper {

  public static ItemStack getPlayerHeadGuiItemstack(final String player, final String displayName,
      final String lore,
      final boolean enchanted) {
    // The button helper has already given the stack a tag through getLoreItemStack, and that tag
    // then receives the SkullOwner entry.
    ItemStack is = getGuiButtonItemStack(Items.field_196184_dx, displayName, lore, enchanted);
    is.func_196082_o();
    is.func_77978_p().func_74778_a("SkullOwner", player);
    return is;
  }

  /**
   * Gives one entry per party slot in slot order: a photo for each Pokemon, titled "Egg" for eggs
   * or the translated name otherwise, and a filler item named from the config's
   * defaultEmptyPokemonSlotName for empty slots.
   */
  public static List<ItemStack> getPartyPokemonPhotos(final ServerPlayerEntity player) {
    final List<Pokemon> party = Arrays.asList(StorageProxy.getParty(player).getAll());
    final List<ItemStack> items = Lists.newArrayList();
    for (int i = 0; i < party.size(); i++) {
      if (party.get(i) != null) {
        ItemStack item = SpriteItemHelper.getPhoto(party.get(i));
        if (party.get(i).isEgg()) {
          item.func_200302_a(TextHelper.buildTextComponent("Egg", Collections.emptyMap()));
        } else {
          item.func_200302_a(party.get(i).getTranslatedName());
        }
        items.add(item);
      } else {
        ItemStack item = new ItemStack(Items.field_221847_fH);
        item.func_200302_a(
            TextHelper.buildTextComponent(ShibapiConfigProxy.getConfig().defaultEmptyPokemonSlotName,
                Collections.emptyMap()));
        items.add(item);
      }
    }
    for (int i = items.size(); i < party.size(); i++) {
      items.add(getGuiButtonItemStack(Items.field_221847_fH, "", "", false));
    }
    return items;
  }

  /**
   * Pages the server's online player names into heads. Names are sliced only when there are more
   * than size of them, and blacklisted names are skipped after slicing, so a page can show fewer
   * heads than size.
   */
  public static List<ItemStack> getOnlinePlayerHeads(final int startIndex, final int size,
      List<String> playerBlacklist) {
    List<ItemStack> items = Lists.newArrayList();
    String[] playerNames = ServerLifecycleHooks.getCurrentServer().func_71213_z();
    if (playerNames.length > size) {
      int endIndex = MathHelper.func_76125_a(startIndex + size, 1, playerNames.length);
      playerNames = Arrays.copyOfRange(playerNames, startIndex, endIndex);
    }
    for (int i = 0; i < playerNames.length; i++) {
      if (!playerBlacklist.contains(playerNames[i])) {
        items.add(getPlayerHeadGuiItemstack(playerNames[i], playerNames[i], "", false));
      }
    }
    // Pads up to size. For example, with size 5 and three players, one of them blacklisted, two
    // heads are followed by three filler buttons.
    final int emptySlots = size - items.size();
    for (int i = 0; i < emptySlots; i++) { // Loop to fill empty slots
      items.add(getGuiButtonItemStack(Items.field_221847_fH, "", "", false));
    }
    return items;
  }

  /**
   * Pages the registered Poke Balls the same way as the player heads, and skips a ball when its
   * getName is in the blacklist.
   */
  public static List<ItemStack> getPokeBallItems(final int startIndex, final int size,
      final List<String> ballBlacklist) {
    List<ItemStack> items = Lists.newArrayList();
    List<PokeBall> pokeBalls = PokeBallRegistry.getAll();
    PokeBall[] pokeBallArray = pokeBalls.toArray(new PokeBall[0]);
    if (pokeBalls.size() > size) {
      int endIndex = MathHelper.func_76125_a(startIndex + size, 1, pokeBalls.size());
      pokeBallArray = Arrays.copyOfRange(pokeBalls.toArray(new PokeBall[0]), startIndex,
          endIndex);
    }
    for (int i = 0; i < pokeBallArray.length; i++) {
      if (!ballBlacklist.contains(pokeBallArray[i].getName())) {
        items.add(pokeBallArray[i].getBallItem());
      }
    }
    final int emptySlots = size - items.size();
    for (int i = 0; i < emptySlots; i++) { // Loop to fill empty slots
      items.add(getGuiButtonItemStack(Items.field_221847_fH, "", "", false));
    }
    return items;
  }

  /**
   * Returns nature names in capitalized lowercase form, while the blacklist is matched against the
   * raw enum name().
   */
  public static List<String> getNatureNames(final int startIndex, final int size,
      final List<String> natureBlacklist) {
    List<String> natureNames = Lists.newArrayList();
    Nature[] natures = Nature.values();
    // When the window startIndex to startIndex + size fits, it is sliced only if there are more
    // natures than size. Otherwise the last size natures are used, or all of them when there are
    // no more than size. With 10 natures, size 4 and startIndex 8, 8 + 4 exceeds 10, so indices 6
    // to 9 are returned. No filler is added.
    if (startIndex <= natures.length && startIndex + size <= natures.length) {
      if (natures.length > size) {
        int endIndex = MathHelper.func_76125_a(startIndex + size, 1, natures.length);
        natures = Arrays.copyOfRange(natures, startIndex, endIndex);
      }
    } else {
      if (natures.length > size) {
        natures = Arrays.copyOfRange(natures, natures.length - size, natures.length);
      } else {
        natures = Arrays.copyOfRange(natures, 0, natures.length);
      }
    }
    for (int i = 0; i < natures.length; i++) {
      if (!natureBlacklist.contains(natures[i].name())) {
        natureNames.add(StringHelper.capitalizeString(natures[i].name().toLowerCase(
            Locale.ROOT)));
      }
    }

    return natureNames;
  }

  /**
   * Uses the same windowing as getNatureNames on the abilities of the Pokemon's form. The
   * blacklist is compared with getName in its original case, but the names returned are
   * lowercased.
   */
  public static List<String> getAbilityNames(final int startIndex,
      final int size,
      final Pokemon pokemon,
      final List<String> abilityBlacklist) {
    List<String> abilityNames = Lists.newArrayList();
    Ability[] abilities = pokemon.getForm().getAbilities().getAll();
    if (startIndex <= abilities.length && startIndex + size <= abilities.length) {
      if (abilities.length > size) {
        int endIndex = MathHelper.func_76125_a(startIndex + size, 1, abilities.length);
        abilities = Arrays.copyOfRange(abilities, startIndex, endIndex);
      }
    } else {
      if (abilities.length > size) {
        abilities = Arrays.copyOfRange(abilities, abilities.length - size,
            abilities.length);
      } else {
        abilities = Arrays.copyOfRange(abilities, 0, abilities.length);
      }
    }
    for (int i = 0; i < abilities.length; i++) {
      if (!abilityBlacklist.contains(abilities[i].getName())) {
        abilityNames.add(abilities[i].getName().toLowerCase(Locale.ROOT));
      }
    }
    return abilityNames;
  }

  /**
   * Uses the same windowing on the palettes of the Pokemon's gender properties. The blacklist is
   * matched in original case and the names returned are lowercase, which getPaletteItemStacks then
   * passes to setPalette.
   */
  public static List<String> getPaletteNames(final int startIndex, final int size,
      final Pokemon pokemon, final List<String> paletteBlacklist) {
    List<String> paletteNames = Lists.newArrayList();
    PaletteProperties[] paletteProperties = pokemon.getGenderProperties().getPalettes();
    if (startIndex <= paletteProperties.length && startIndex + size <= paletteProperties.length) {
      if (paletteProperties.length > size) {
        int endIndex = MathHelper.func_76125_a(startIndex + size, 1, paletteProperties.length);
        paletteProperties = Arrays.copyOfRange(paletteProperties, startIndex, endIndex);
      }
    } else {
      if (paletteProperties.length > size) {
        paletteProperties = Arrays.copyOfRange(paletteProperties,
            paletteProperties.length - size, paletteProperties.length);
      } else {
        paletteProperties = Arrays.copyOfRange(paletteProperties, 0,
            paletteProperties.length);
      }
    }
    for (int i = 0; i < paletteProperties.length; i++) {
      if (!paletteBlacklist.contains(paletteProperties[i].getName())) {
        paletteNames.add(paletteProperties[i].getName().toLowerCase(Locale.ROOT));
      }
    }
    return paletteNames;
  }

  /**
   * For each palette name kept, a Pokemon from toPokemon() gets that palette set and its photo is
   * named after the palette, giving one preview stack per palette.
   */
  public static List<ItemStack> getPaletteItemStacks(final int startIndex, final int size, final Pokemon pokemon,
      final List<String> paletteBlacklist) {
    List<ItemStack> items = Lists.newArrayList();
    List<String> paletteNames = getPaletteNames(startIndex, size, pokemon, paletteBlacklist);
    for (String paletteName : paletteNames) {
      Pokemon poke = pokemon.toPokemon();
      poke.setPalette(paletteName);
      ItemStack is = SpriteItemHelper.getPhoto(poke);
      is.func_200302_a(TextHelper.buildTextComponent(paletteName));
      items.add(is);
    }
    return items;
  }

  /**
   * This overload passes a new empty mutable map, so no placeholders are replaced.
   */
  public static ItemStack getPokemonPhotoItemStack(final Pokemon pokemon, final String displayName, final String lore,
      final boolean enchanted) {
    return getGuiButtonItemStack(SpriteItemHelper.getPhoto(pokemon),
        displayName, lore, enchanted, Maps.newHashMap());
  }

  public static ItemStack getPokemonPhotoItemStack(final Pokemon pokemon, final String displayName, final String lore,
      final boolean enchanted, final Map<String, String> placeholders) {
    return getGuiButtonItemStack(SpriteItemHelper.getPhoto(pokemon),
        displayName, lore, enchanted, placeholders);
  }

  /**
   * Uses an empty placeholder map, so displayName is used as written.
   */
  public static ItemStack getGuiButtonItemStack(final Item item, final String displayName, final String lore,
      final boolean enchanted) {
    return getGuiButtonItemStack(item, displayName, lore, enchanted, Collections.emptyMap());
  }

  public static ItemStack getGuiButtonItemStack(final Item item, final String displayName, final String lore,
      final boolean enchanted, Map<String, String> placeholders) {
    ItemStack itemStack = new ItemStack(item);
    // Placeholders reach only the display name; the lore call below goes through the overload with
    // an empty map.
    itemStack.func_200302_a(TextHelper.buildTextComponent(displayName, placeholders));
    getEnchantedItemStack(itemStack, enchanted);
    getLoreItemStack(itemStack, lore);
    return itemStack;
  }

  /**
   * Works on the stack passed in rather than a new one, so a shared stack such as a photo is
   * changed for every holder of that reference.
   */
  public static ItemStack getGuiButtonItemStack(final ItemStack item, final String displayName, final String lore,
      final boolean enchanted, Map<String, String> placeholders) {
    item.func_200302_a(TextHelper.buildTextComponent(displayName, placeholders));
    getEnchantedItemStack(item, enchanted);
    getLoreItemStack(item, lore);
    return item;
  }

  /**
   * Adds a single level-1 sharpness entry under Enchantments and passes the ENCHANTMENTS tooltip
   * flag. Any enchantment list already there is replaced.
   */
  public static ItemStack enchant(final ItemStack itemStack) {
    ListNBT ench = new ListNBT();
    CompoundNBT enchantment = new CompoundNBT();

    enchantment.func_74778_a("id", "minecraft:sharpness");
    enchantment.func_74768_a("lvl", 1);
    ench.add(enchantment);

    itemStack.func_77983_a("Enchantments", ench);
    itemStack.func_242395_a(ItemStack.TooltipDisplayFlags.ENCHANTMENTS);

    return itemStack;
  }

  /**
   * When enchanted is true, the tag is created if missing and given the same one-entry
   * Enchantments list as enchant. When it is false, a stack with no tag is returned as is, and an
   * existing Enchantments entry is replaced with an empty list rather than removed.
   */
  public static ItemStack getEnchantedItemStack(final ItemStack item, final boolean enchanted) {
    if (enchanted) {
      if (item.func_77978_p() == null) {
        item.func_77982_d(new CompoundNBT());
      }
      ListNBT ench = new ListNBT();
      if (enchanted) {
        CompoundNBT enchantment = new CompoundNBT();
        enchantment.func_74778_a("id", "minecraft:sharpness");
        enchantment.func_74768_a("lvl", 1);
        ench.add(enchantment);
      }
      item.func_77983_a("Enchantments", ench);
      item.func_242395_a(ItemStack.TooltipDisplayFlags.ENCHANTMENTS);
    } else {
      if (item.func_77978_p() == null) {
        return item;
      }
      if (item.func_77978_p().func_74764_b("Enchantments")) {
        item.func_77978_p().func_218657_a("Enchantments", new ListNBT());
      }
    }
    return item;
  }

  /**
   * Joins each Lore entry's string form with a trailing newline, so entries "a" and "b" give
   * "a\nb\n". It returns "" when there is no tag, no display compound or no Lore list.
   */
  public static String getLoreFromItemStack(final ItemStack itemStack) {
    if (itemStack.func_77978_p() != null) {
      if (itemStack.func_179543_a("display") != null && Objects.requireNonNull(itemStack.func_179543_a("display"))
          .func_74764_b("Lore")) {
        final AtomicReference<String> loreString = new AtomicReference<>("");
        ListNBT loreNBT = itemStack.func_179543_a("display").func_150295_c("Lore", 8);
        loreNBT.forEach(inbt -> {
          loreString.set(loreString.get() + inbt.func_150285_a_() + "\n");
        });
        return loreString.get();
      }
    }
    return "";
  }

  public static ItemStack getLoreItemStack(final ItemStack item, String lore) {
    return getLoreItemStack(item, lore, Collections.emptyMap());
  }

  /**
   * Ensures a tag exists, then always overwrites display.Lore; an empty lore string writes an
   * empty list, which clears the lore already there. A null lore throws.
   */
  public static ItemStack getLoreItemStack(final ItemStack item, String lore,
      final Map<String, String> placeholders) {
    if (item.func_77978_p() == null) {
      item.func_77982_d(new CompoundNBT());
    }
    if (lore.isEmpty()) {
      item.func_190925_c("display").func_218657_a("Lore", new ListNBT());
      return item;
    }
    ListNBT loreList = new ListNBT();
    // Each '\n'-separated line becomes its own entry. The text is built with placeholders, its
    // style has a flag set to false, and it is serialized by ITextComponent.Serializer into a
    // string tag, so stored lore holds JSON text rather than plain text.
    for (String loreLine : lore.split("\n")) {
      final StringTextComponent text = TextHelper.buildTextComponent(loreLine, placeholders);
      loreList.add(StringNBT.func_229705_a_(ITextComponent.Serializer.func_150696_a(
          text.func_230530_a_(text.func_150256_b().func_240722_b_(false)))));
    }
    item.func_190925_c("display").func_218657_a("Lore", loreList);
    return item;
  }
}
