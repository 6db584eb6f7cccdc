/*
 * The base for every GUI button: it holds a name, a slot and the displayed item, and subclasses
 * decide what a click does. The item is stored as the text form of its NBT so it can be written to
 * config. getItemStack parses that text back into a stack when needed.
 */
package soltavex.shibapi.api.gui.buttons;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.gui.ShibaGui;
import soltavex.shibapi.api.gui.internal.ShibaGuiContainer;

@ConfigSerializable
public abstract class ShibaGuiButton {

    private String name;
    private Integer slot;
    /**
     * The item's NBT as a string, made by setItem. It is parsed back by getItemStack here and by
     * ShibaGuiPage.getInventory.
     */
    private String item;

    public ShibaGuiButton() {}

    /**
     * Goes through setItem, so a null item throws here.
     */
    public ShibaGuiButton(String name, Integer slot, ItemStack item) {
        this.name = name;
        this.slot = slot;
        this.setItem(item);
    }

    public abstract void click(ClickType clickType, ServerPlayerEntity player, ShibaGui gui, ShibaGuiContainer container);

    public void setName(String name) {
        this.name = name;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public void setItem(ItemStack item) {
        // Stores serializeNBT().toString(), not the stack, so later changes to the passed stack do
        // not change this button.
        this.item = item.serializeNBT().toString();
    }

    public String getItem() {
        return this.item;
    }

    /**
     * If the stored text cannot be parsed, this returns the constant ItemStack.field_190927_a and
     * does not throw.
     */
    public ItemStack getItemStack() {
        try {
            return ItemStack.func_199557_a(JsonToNBT.func_180713_a(this.item));
        } catch (CommandSyntaxException e) {
            return ItemStack.field_190927_a;
        }
    }

    public String getName() {
        return this.name;
    }

    public Integer getSlot() {
        return this.slot;
    }
}
