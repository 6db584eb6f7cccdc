// Stand-in for the host (Minecraft 1.16.5): how the runner prints a slot: INDEX: ITEM xCOUNT "name" lore:[...] enchanted
// (name only when custom, lore only when present, enchanted only when the stack glints).
package net.minecraft.network.play.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;

final class StackLines {
    private StackLines() {
    }

    static String line(String index, ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return index + ": empty";
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.func_77973_b());
        StringBuilder sb = new StringBuilder(index).append(": ").append(id).append(" x").append(stack.func_190916_E());
        if (stack.func_82837_s()) {
            sb.append(" \"").append(stack.func_200301_q().getString()).append('"');
        }
        List<String> lore = lore(stack);
        if (!lore.isEmpty()) {
            sb.append(" lore:[").append(String.join(", ", lore)).append(']');
        }
        if (stack.func_77962_s()) {
            sb.append(" enchanted");
        }
        return sb.toString();
    }

    /** The lines of display.Lore as plain text (a line that is not JSON text is shown as written). */
    private static List<String> lore(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        CompoundNBT display = stack.func_179543_a("display");
        if (display == null) {
            return lines;
        }
        ListNBT list = display.func_150295_c("Lore", 8);
        for (int i = 0; i < list.size(); i++) {
            String json = list.func_150307_f(i);
            String text;
            try {
                ITextComponent line = ITextComponent.Serializer.func_240643_a_(json);
                text = line == null ? json : line.getString();
            } catch (RuntimeException e) {
                text = json;
            }
            lines.add(text);
        }
        return lines;
    }

    static String lines(List<ItemStack> stacks) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line(String.valueOf(i), stacks.get(i)));
            }
        }
        return sb.length() == 0 ? "empty" : sb.toString();
    }
}
