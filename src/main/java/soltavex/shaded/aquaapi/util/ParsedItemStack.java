package soltavex.shaded.aquaapi.util;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import soltavex.shaded.aquaapi.AtlantisLogger;

/**
 * An item stack read from a config string, which it keeps so it is written back unchanged.
 * Accepted forms:
 * <ul>
 * <li>"minecraft:stone", or "stone" for the minecraft namespace</li>
 * <li>an item tag in SNBT right after the id: "minecraft:stone{display:{Name:'...'}}"</li>
 * <li>a count after a space: "minecraft:stone 16", "minecraft:stone{...} 16"</li>
 * <li>a whole stack in SNBT: "{id:\"minecraft:stone\",Count:16b,tag:{...}}"</li>
 * </ul>
 * Problems are logged: an unreadable tag is left out, an unknown id gives an empty stack, a bad
 * count counts as 1.
 */
public class ParsedItemStack {
    private final String originalString;
    private final ItemStack stack;

    protected ParsedItemStack(String originalString, ItemStack stack) {
        this.originalString = originalString;
        this.stack = stack;
    }

    public static ParsedItemStack of(String string) {
        return new ParsedItemStack(string, parse(string == null ? "" : string.trim()));
    }

    public String getOriginalString() {
        return originalString;
    }

    /**
     * A fresh copy on every call.
     */
    public ItemStack getNewStack() {
        return stack.func_77946_l();
    }

    public ItemStack getNewStack(int count) {
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(count);
        return copy;
    }

    @Override
    public String toString() {
        return originalString;
    }

    private static ItemStack parse(String s) {
        if (s.startsWith("{")) {
            try {
                return ItemStack.func_199557_a(JsonToNBT.func_180713_a(s));
            } catch (Exception e) {
                AtlantisLogger.error("Failed to read item stack \"" + s + "\": " + e.getMessage());
                return ItemStack.field_190927_a;
            }
        }
        String id;
        String nbt = null;
        String rest;
        int brace = s.indexOf('{');
        int space = indexOfWhitespace(s);
        if (brace >= 0 && (space < 0 || brace < space)) {
            id = s.substring(0, brace);
            // the tag runs to the last "}"; without one, all the rest is taken as the tag
            int end = s.lastIndexOf('}');
            if (end < brace) {
                end = s.length() - 1;
            }
            nbt = s.substring(brace, end + 1);
            rest = s.substring(end + 1).trim();
        } else if (space >= 0) {
            id = s.substring(0, space);
            rest = s.substring(space).trim();
        } else {
            id = s;
            rest = "";
        }

        ResourceLocation location = ResourceLocation.func_208304_a(id);
        Item item = location == null || !ForgeRegistries.ITEMS.containsKey(location) ? null
                : ForgeRegistries.ITEMS.getValue(location);
        if (item == null) {
            AtlantisLogger.error("Unknown item in item stack \"" + s + "\"");
            return ItemStack.field_190927_a;
        }

        int count = 1;
        if (!rest.isEmpty()) {
            try {
                count = Integer.parseInt(rest);
            } catch (NumberFormatException e) {
                AtlantisLogger.error("Bad count in item stack \"" + s + "\"");
            }
        }

        ItemStack stack = new ItemStack(item, count);
        if (nbt != null) {
            try {
                stack.func_77982_d(JsonToNBT.func_180713_a(nbt));
            } catch (Exception e) {
                AtlantisLogger.error("Failed to read the tag of item stack \"" + s + "\": " + e.getMessage());
            }
        }
        return stack;
    }

    private static int indexOfWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
