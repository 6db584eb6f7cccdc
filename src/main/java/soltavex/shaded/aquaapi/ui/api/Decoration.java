/*
 * Button subtype for static filler items in a UI. Each constructor sets lowPriority and leaves
 * stackOverride false, so getDisplay still stamps the empty name and, where flags are null, skips
 * the flag mask. The private constructors read an item registry name and a slot from a text line
 * or from a map entry.
 */
package soltavex.shaded.aquaapi.ui.api;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Decoration extends Button {

	public Decoration(ItemStack item, int index) {
		super(item, index);
		// The superclass item constructor turns stackOverride on; this turns it back off.
		this.stackOverride = false;
		this.lowPriority = true;
	}

	public Decoration(Block item, int index) {
		super(new ItemStack(item), index);
		this.stackOverride = false;
		this.lowPriority = true;
	}

	public Decoration(Item item, int index) {
		super(new ItemStack(item), index);
		this.stackOverride = false;
		this.lowPriority = true;
	}

	/**
	 * Two parts are the item name and then the slot index; with three, the last part is the index
	 * and the count is 1. Any other part count leaves item null and index 0, and a non-numeric
	 * index throws NumberFormatException.
	 */
	private Decoration(String decoration) {
		super();
		this.empty = false;

		String[] parts = decoration.split(" ");

		if (parts.length == 2) {
			item = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_195828_a(parts[0], ':')));
			index = Integer.parseInt(parts[1]);
		} else if (parts.length == 3) {
			item = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_195828_a(parts[0], ':')), 1);
			index = Integer.parseInt(parts[2]);
		}

		this.lowPriority = true;
	}

	/**
	 * The map key becomes the slot index and the value the item registry name.
	 */
	private Decoration(Map.Entry<Integer, String> decoration) {
		super();
		this.empty = false;

		this.item = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_208304_a(decoration.getValue())));
		this.index = decoration.getKey();
		this.lowPriority = true;
	}

	// Static 
	public static Decoration from(String decoration) {
		return new Decoration(decoration);
	}

	public static Decoration from(Map.Entry<Integer, String> decoration) {
		return new Decoration(decoration);
	}
}
