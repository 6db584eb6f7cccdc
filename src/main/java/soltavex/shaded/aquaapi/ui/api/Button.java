/*
 * Describes one clickable slot in a server-side inventory UI: its name, lore, item stack, slot
 * index, optional page and press count, and the action run on click. Field setters call markDirty
 * so callers can tell a button needs redrawing, and markClean clears that flag. The sync, async
 * and priority toggles leave the flag alone. getDisplay builds the shown stack by writing name,
 * lore, tooltip, glint and flags through ItemUtils onto the held stack itself. Buttons are
 * normally made through Builder or the of factories, which fill one instance field by field.
 */
package soltavex.shaded.aquaapi.ui.api;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

import soltavex.shaded.aquaapi.util.ItemUtils;
import soltavex.shaded.aquaapi.util.ParsedItemStack;
import soltavex.shaded.aquaapi.util.Text;
import soltavex.shaded.aquaapi.util.TextUtils;

public class Button {

	public IFormattableTextComponent name;
	public List<IFormattableTextComponent> lore;
	public ItemStack item;
	/**
	 * Bit mask handed to ItemUtils.addFlags in getDisplay; null skips that call, as in the
	 * item-only and empty constructors.
	 */
	public Integer flags;
	public boolean hasEffect; // This should cause the item to have an enchanted-type effect
	public boolean stackOverride; // If the stack override is active then the item stack is shown as-is
	public int index;
	public int page = -1;
	public int presses = Integer.MIN_VALUE;
	public Consumer<ClickData> clickAction = null;
	public boolean async = true;
	/**
	 * Starts true, so a new button counts as changed until markClean runs; the field setters below
	 * set it again.
	 */
	public boolean hasChanged = true;
	public boolean empty = false;
	public boolean lowPriority = false;

	protected Button(IFormattableTextComponent name, List<IFormattableTextComponent> lore, ItemStack item, int index) {
		// Defaults to 0b1111111, all seven low bits set, with no glint.
		this(name, lore, item, index, 0b1111111, false);
	}

	/**
	 * Lore text is split on newline characters and each piece is compiled on its own, so "a\nb"
	 * becomes two lore lines; null lore leaves the list empty.
	 */
	protected Button(String name, String lore, ItemStack item, int index) {
		this.name = Text.of(name).compile();
		this.lore = Lists.newArrayList();

		if (lore != null) {
			for (String s : lore.split("\\n")) {
				this.lore.add(Text.of(s).compile());
			}
		}

		this.item = item;
		this.index = index;
		this.stackOverride = false;
		this.flags = 0b1111111;
		this.hasEffect = false;
	}

	protected Button(IFormattableTextComponent name, List<IFormattableTextComponent> lore, ItemStack item, int index, boolean hasEffect) {
		this(name, lore, item, index, 0b1111111, hasEffect);
	}

	protected Button(IFormattableTextComponent name, List<IFormattableTextComponent> lore, ItemStack item, int index, Integer setFlags) {
		this(name, lore, item, index, setFlags, false);
	}

	protected Button(IFormattableTextComponent name, List<IFormattableTextComponent> lore, ItemStack item, int index, Integer setFlags, boolean hasEffect) {
		this.name = name;
		this.lore = lore;
		this.item = item;
		this.index = index;
		this.stackOverride = false;
		this.flags = setFlags;
		this.hasEffect = hasEffect;
	}

	/**
	 * With stackOverride true, getDisplay returns this stack untouched, so the empty name never
	 * reaches it.
	 */
	protected Button(ItemStack item, int index) {
		this.name = StringTextComponent.field_240750_d_.func_230532_e_();
		this.lore = Lists.newArrayList();
		this.item = item;
		this.index = index;
		this.stackOverride = true;
		this.flags = null;
		this.hasEffect = false;
	}

	/**
	 * Empty placeholder with no item; while item stays null, getDisplay returns the empty stack.
	 * Builder starts from this constructor.
	 */
	protected Button() {
		this.name = StringTextComponent.field_240750_d_.func_230532_e_();
		this.lore = Lists.newArrayList();
		this.index = 0;
		this.stackOverride = false;
		this.flags = null;
		this.hasEffect = false;
		this.empty = true;
	}

	/**
	 * Under stackOverride the stack is returned as-is. Otherwise the name, lore, a blank tooltip,
	 * the glint with a dummy enchantment and the flag mask are written onto the held stack, and
	 * that same object is returned, so the stored item changes in place. Lore is written only when
	 * the list is non-empty, so lore already on the stack stays when the list is empty.
	 */
	public ItemStack getDisplay() {
		if (item == null) return ItemStack.field_190927_a;

		if (stackOverride) {
			return item;
		}

		ItemUtils.setDisplayName(item, name);

		if (!lore.isEmpty()) {
			ItemUtils.setDisplayLore(item, lore);
		}

		ItemUtils.setPixelmonTooltip(item, "");

		if (hasEffect) {
			ItemUtils.setEffect(item, true);

			ItemUtils.addDummyEnchantment(item);
		}

		if (flags != null) {
			ItemUtils.addFlags(item, flags);
		}

		return item;
	}

	public int getIndex() {
		return index;
	}

	public void markDirty() {
		this.hasChanged = true;
	}

	public void setIndex(int index) {
		this.index = index;
		this.markDirty();
	}

	public void setPage(int page) {
		this.page = page;
		this.markDirty();
	}

	public void setPresses(int presses) {
		this.presses = presses;
		this.markDirty();
	}

	public <T> void setName(T name) {
		this.name = TextUtils.asComponent(name);
		this.markDirty();

	}

	public void setFlags(Integer flags) {
		this.flags = flags;
		this.markDirty();

	}

	/**
	 * Builds a new list instead of editing the old one; a null list throws in the for-each loop.
	 */
	public <T> void setLore(List<T> lore) {
		List<IFormattableTextComponent> components = Lists.newArrayList();
		for (T t : lore) {
			components.add(TextUtils.asComponent(t));
		}
		this.lore = components;
		this.markDirty();

	}

	public void setHasEffect(boolean hasEffect) {
		this.hasEffect = hasEffect;
		this.markDirty();

	}

	public void setItem(ItemStack item) {
		this.item = item;
		this.markDirty();

	}

	public void setStackOverride(boolean stackOverride) {
		this.stackOverride = stackOverride;
		this.markDirty();

	}

	public void setClickAction(Consumer<ClickData> clickAction) {
		this.clickAction = clickAction;
		this.markDirty();

	}

	/**
	 * Only flips the flag, without markDirty; async and the priority toggles behave the same way.
	 */
	public void sync() {
		this.async = false;
	}

	public void async() {
		this.async = true;
	}

	public void clearClickAction() {
		this.clickAction = null;
		this.markDirty();

	}

	public void markClean() {
		this.hasChanged = false;
	}

	public void setLowPriority() {
		this.lowPriority = true;
	}

	public void setStandardPriority() {
		this.lowPriority = false;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Picks the setItem overload by the runtime type of buttonItem. Any other value, null
	 * included, becomes text through String.valueOf and is looked up by name in the Forge item
	 * registry.
	 */
	public static Builder of(Object buttonName, Object buttonItem, int index) {
		Builder builder = builder().setName(buttonName).setIndex(index);

		if (buttonItem instanceof Item) builder.setItem((Item) buttonItem);
		else if (buttonItem instanceof ItemStack) builder.setItem((ItemStack) buttonItem);
		else if (buttonItem instanceof Block) builder.setItem((Block) buttonItem);
		else if (buttonItem instanceof ParsedItemStack) builder.setItem((ParsedItemStack) buttonItem);
		else builder.setItem(String.valueOf(buttonItem));

		return builder;
	}

	/**
	 * buttonLore has static type Object, so this calls the single-value setLore even for a List.
	 * The list then goes through TextUtils.asString and is split on newlines instead of being
	 * converted entry by entry.
	 */
	public static Builder of(Object buttonName, Object buttonLore, Object buttonItem, int index) {
		return of(buttonName, buttonItem, index).setLore(buttonLore);
	}

	/**
	 * Edits one Button held from construction, and build returns that same instance every time, so
	 * builder calls made after build still change the built button. Setters here write fields
	 * directly without markDirty, while hasChanged already starts true.
	 */
	public static class Builder {
		private final Button button = new Button();

		/**
		 * Undoes the empty mark and the null flags left by the no-argument Button constructor.
		 */
		public Builder() {
			this.button.empty = false;
			this.button.flags = 0b1111111;
		}

		public <T> Builder setName(T name) {
			this.button.name = TextUtils.asComponent(name);
			return this;
		}

		public Builder clearLore() {
			this.button.lore.clear();
			return this;
		}

		/**
		 * Replaces all lore: the value is made into one string, split on newlines, and each piece
		 * is compiled into a line; null just clears.
		 */
		public <T> Builder setLore(T lore) {
			this.clearLore();
			if (lore != null) {
				for (String s : TextUtils.asString(lore).split("\\n")) {
					this.button.lore.add(Text.of(s).compile());
				}
			}


			return this;
		}

		public <T> Builder setLore(List<T> lore) {
			this.clearLore();
			if (lore != null) {
				for (T s : lore) {
					this.button.lore.add(TextUtils.asComponent(s));
				}
			}
			return this;
		}

		@SafeVarargs
		public final <T> Builder addLore(T... lore) {
			if (lore != null) {
				for (T s : lore) {
					this.button.lore.add(TextUtils.asComponent(s));
				}
			}
			return this;
		}

		public <T> Builder addLoreLine(T lore) {
			this.button.lore.add(TextUtils.asComponent(lore));
			return this;
		}

		public Builder setItem(Item item) {
			return setItem(item, 1);
		}

		public Builder setItem(Item item, int count) {
			return setItem(new ItemStack(item, count));
		}

		public Builder setItem(Block item) {
			return setItem(Item.field_179220_a.get(item));
		}

		public Builder setItem(Block item, int count) {
			return setItem(Item.field_179220_a.get(item), count);
		}

		public Builder setItem(String item) {
			return setItem(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_195828_a(item, ':')));
		}

		public Builder setItem(String item, int count) {
			return setItem(ForgeRegistries.ITEMS.getValue(ResourceLocation.func_195828_a(item, ':')), count);
		}

		public Builder setItem(ParsedItemStack item) {
			return setItem(item.getNewStack());
		}

		public Builder setItem(ParsedItemStack item, int count) {
			return setItem(item.getNewStack(count));
		}

		public Builder setItem(ItemStack item) {
			this.button.item = item;
			return this;
		}

		public Builder hasStackOverride(boolean stackOverride) {
			this.button.stackOverride = stackOverride;
			return this;
		}

		public Builder hasEffect(boolean hasEffect) {
			this.button.hasEffect = hasEffect;
			return this;
		}

		public Builder setIndex(int index) {
			this.button.index = index;
			return this;
		}

		public Builder setPage(int page) {
			this.button.page = page;
			return this;
		}

		public Builder setPresses(int presses) {
			this.button.presses = presses;
			return this;
		}

		public Builder setSinglePress() {
			return this.setPresses(1);
		}

		public Builder setFlags(int flags) {
			this.button.flags = flags;
			return this;
		}

		public Builder setEffect(boolean hasEffect) {
			this.button.hasEffect = hasEffect;
			return this;
		}

		public Builder setStackOverride(boolean stackOverride) {
			this.button.stackOverride = stackOverride;
			return this;
		}

		public Builder setClickAction(Consumer<ClickData> clickAction) {
			this.button.clickAction = clickAction;
			return this;
		}

		public Builder sync() {
			this.button.sync();
			return this;
		}

		public Builder async() {
			this.button.async();
			return this;
		}

		public Builder lowPriority() {
			this.button.setLowPriority();
			return this;
		}

		public Builder standardPriority() {
			this.button.setStandardPriority();
			return this;
		}

		public Button build() {
			return this.button;
		}
	}


	public static Button emptyButton() {
		return new Button();
	}

	public static Button emptyButton(int location) {
		Button button = new Button();
		button.setIndex(location);
		return button;
	}
}
