package soltavex.shaded.aquaapi.util;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.text.ITextComponent;

/**
 * Writes display data onto a stack itself (no copy). Name and lore live in the stack's "display"
 * tag as JSON text, tooltip-hiding bits in "HideFlags", the glint comes from a non-empty
 * "Enchantments" list.
 */
public class ItemUtils {
    /**
     * Pixelmon replaces its own tooltip text of an item with this string tag when present; an empty
     * string shows none.
     */
    public static final String PIXELMON_TOOLTIP = "tooltip";

    private ItemUtils() {
    }

    public static void setDisplayName(ItemStack stack, ITextComponent name) {
        stack.func_200302_a(name);
    }

    /**
     * Replaces the lore with these lines, one entry each.
     */
    public static void setDisplayLore(ItemStack stack, List<? extends ITextComponent> lore) {
        ListNBT list = new ListNBT();
        for (ITextComponent line : lore) {
            list.add(StringNBT.func_229705_a_(ITextComponent.Serializer.func_150696_a(line)));
        }
        stack.func_190925_c("display").func_218657_a("Lore", list);
    }

    public static void setPixelmonTooltip(ItemStack stack, String tooltip) {
        stack.func_196082_o().func_74778_a(PIXELMON_TOOLTIP, tooltip);
    }

    /**
     * true makes the stack glint (a dummy enchantment is added when it has no enchantment);
     * false takes the dummy enchantments away again, real ones stay.
     */
    public static void setEffect(ItemStack stack, boolean effect) {
        if (effect) {
            if (!stack.func_77948_v()) {
                addDummyEnchantment(stack);
            }
        } else if (stack.func_77978_p() != null && stack.func_77978_p().func_150297_b("Enchantments", 9)) {
            ListNBT enchantments = stack.func_77978_p().func_150295_c("Enchantments", 10);
            for (int i = enchantments.size() - 1; i >= 0; i--) {
                if (isDummy(enchantments.get(i))) {
                    enchantments.remove(i);
                }
            }
            if (enchantments.isEmpty()) {
                stack.func_196083_e("Enchantments");
            }
        }
    }

    /**
     * Adds one enchantment entry without an id: it names no enchantment, so it adds no tooltip line
     * and no effect, but it makes the list non-empty and so the stack glints. Added only once.
     */
    public static void addDummyEnchantment(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();
        ListNBT enchantments = tag.func_150297_b("Enchantments", 9) ? tag.func_150295_c("Enchantments", 10) : new ListNBT();
        for (int i = 0; i < enchantments.size(); i++) {
            if (isDummy(enchantments.get(i))) {
                return;
            }
        }
        enchantments.add(new CompoundNBT());
        tag.func_218657_a("Enchantments", enchantments);
    }

    /**
     * Sets these bits in HideFlags, keeping those already set: 1 enchantments, 2 attribute
     * modifiers, 4 unbreakable, 8 can destroy, 16 can place on, 32 other information, 64 dye.
     */
    public static void addFlags(ItemStack stack, int flags) {
        CompoundNBT tag = stack.func_196082_o();
        tag.func_74768_a("HideFlags", tag.func_74762_e("HideFlags") | flags);
    }

    private static boolean isDummy(INBT entry) {
        return entry instanceof CompoundNBT && !((CompoundNBT) entry).func_74764_b("id");
    }
}
