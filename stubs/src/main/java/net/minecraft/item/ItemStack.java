// Stand-in for the host (Minecraft 1.16.5): an item, a count and an optional tag. The custom name and lore
// live in the "display" tag as JSON text components; glint comes from a non-empty "Enchantments" list.
package net.minecraft.item;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);

    private final Item item;
    private int count;
    private CompoundNBT tag;
    private boolean empty;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
        updateEmptyState();
    }

    private ItemStack(CompoundNBT nbt) {
        this.item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        this.count = nbt.func_74771_c("Count");
        if (nbt.func_150297_b("tag", 10)) {
            this.tag = nbt.func_74775_l("tag").func_74737_b();
        }
        updateEmptyState();
    }

    /** read: {id:"ns:path",Count:1b,tag:{...}}; an unknown id gives an empty stack. */
    public static ItemStack func_199557_a(CompoundNBT nbt) {
        try {
            return new ItemStack(nbt);
        } catch (RuntimeException e) {
            return field_190927_a;
        }
    }

    /** write */
    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(func_77973_b());
        nbt.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        nbt.func_74774_a("Count", (byte) count);
        if (tag != null) {
            nbt.func_218657_a("tag", tag.func_74737_b());
        }
        return nbt;
    }

    /** Forge's INBTSerializable: the same compound as write. */
    public CompoundNBT serializeNBT() {
        return func_77955_b(new CompoundNBT());
    }

    private void updateEmptyState() {
        empty = func_190926_b();
    }

    /** isEmpty */
    public boolean func_190926_b() {
        if (this == field_190927_a || item == null || item == Items.field_190931_a) {
            return true;
        }
        return count <= 0;
    }

    /** getItem: air for an empty stack. */
    public Item func_77973_b() {
        return empty ? Items.field_190931_a : item;
    }

    /** getCount */
    public int func_190916_E() {
        return empty ? 0 : count;
    }

    /** setCount */
    public void func_190920_e(int count) {
        this.count = count;
        updateEmptyState();
    }

    /** grow */
    public void func_190917_f(int amount) {
        func_190920_e(count + amount);
    }

    /** shrink */
    public void func_190918_g(int amount) {
        func_190917_f(-amount);
    }

    /** split: takes up to amount off this stack into a new one. */
    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = func_77946_l();
        part.func_190920_e(taken);
        func_190918_g(taken);
        return part;
    }

    /** getMaxStackSize */
    public int func_77976_d() {
        return func_77973_b().getItemStackLimit(this);
    }

    /** isStackable */
    public boolean func_77985_e() {
        return func_77976_d() > 1;
    }

    /** copy */
    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.func_74737_b();
        }
        return copy;
    }

    // --- tag ---

    /** getTag */
    public CompoundNBT func_77978_p() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    /** setTag */
    public void func_77982_d(CompoundNBT nbt) {
        this.tag = nbt;
    }

    /** getChildTag: the compound under key, or null. */
    public CompoundNBT func_179543_a(String key) {
        return tag != null && tag.func_150297_b(key, 10) ? tag.func_74775_l(key) : null;
    }

    /** getOrCreateChildTag */
    public CompoundNBT func_190925_c(String key) {
        if (tag != null && tag.func_150297_b(key, 10)) {
            return tag.func_74775_l(key);
        }
        CompoundNBT child = new CompoundNBT();
        func_77983_a(key, child);
        return child;
    }

    /** removeChildTag */
    public void func_196083_e(String key) {
        if (tag != null && tag.func_74764_b(key)) {
            tag.func_82580_o(key);
            if (tag.func_150296_c().isEmpty()) {
                tag = null;
            }
        }
    }

    /** setTagInfo */
    public void func_77983_a(String key, INBT value) {
        func_196082_o().func_218657_a(key, value);
    }

    // --- name, lore, glint ---

    /** getDisplayName: the custom name (display.Name JSON) or the item's name. */
    public ITextComponent func_200301_q() {
        CompoundNBT display = func_179543_a("display");
        if (display != null && display.func_150297_b("Name", 8)) {
            try {
                ITextComponent name = ITextComponent.Serializer.func_240643_a_(display.func_74779_i("Name"));
                if (name != null) {
                    return name;
                }
            } catch (Exception e) {
                display.func_82580_o("Name");
            }
        }
        return func_77973_b().func_200295_i(this);
    }

    /** setDisplayName: stored as JSON under display.Name; null removes it. */
    public ItemStack func_200302_a(ITextComponent name) {
        CompoundNBT display = func_190925_c("display");
        if (name != null) {
            display.func_74778_a("Name", ITextComponent.Serializer.func_150696_a(name));
        } else {
            display.func_82580_o("Name");
        }
        return this;
    }

    /** hasDisplayName */
    public boolean func_82837_s() {
        CompoundNBT display = func_179543_a("display");
        return display != null && display.func_150297_b("Name", 8);
    }

    /** getTextComponent: "[name]" as chat shows a stack. */
    public ITextComponent func_151000_E() {
        // Only the square brackets are added; in Minecraft the text also takes the item's rarity
        // colour and a hover event showing the item.
        IFormattableTextComponent text = new StringTextComponent("[");
        text.func_230529_a_(func_200301_q());
        text.func_240702_b_("]");
        return text;
    }

    /** isEnchanted: a non-empty Enchantments list. */
    public boolean func_77948_v() {
        return tag != null && tag.func_150297_b("Enchantments", 9) && !tag.func_150295_c("Enchantments", 10).isEmpty();
    }

    /** hasEffect: whether the stack glints. */
    public boolean func_77962_s() {
        return !empty && func_77973_b().func_77636_d(this);
    }

    /** hideTooltipPart: sets the part's bit in HideFlags. */
    public void func_242395_a(ItemStack.TooltipDisplayFlags part) {
        CompoundNBT nbt = func_196082_o();
        nbt.func_74768_a("HideFlags", nbt.func_74762_e("HideFlags") | part.getMask());
    }

    // --- comparing ---

    /** areItemStacksEqual: item, count and tag. */
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        return !a.func_190926_b() && !b.func_190926_b() && a.func_190916_E() == b.func_190916_E()
                && a.func_77973_b() == b.func_77973_b() && func_77970_a(a, b);
    }

    /** areItemStackTagsEqual */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        if (a.func_190926_b() || b.func_190926_b()) {
            return false;
        }
        CompoundNBT ta = a.tag, tb = b.tag;
        // A null tag and an empty compound count as equal here; in Minecraft a stack with no tag
        // never matches one whose tag is an empty compound.
        if (ta == null || ta.func_150296_c().isEmpty()) {
            return tb == null || tb.func_150296_c().isEmpty();
        }
        return ta.equals(tb);
    }

    /** areItemsEqual */
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77973_b() == b.func_77973_b();
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_77973_b();
    }

    public enum TooltipDisplayFlags {
        ENCHANTMENTS,
        MODIFIERS,
        UNBREAKABLE,
        CAN_DESTROY,
        CAN_PLACE,
        ADDITIONAL,
        DYE;

        public int getMask() {
            return 1 << ordinal();
        }
    }
}
