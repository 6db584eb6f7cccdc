// Stand-in for the host (Minecraft 1.16.5): base of the text components: a style and a list of siblings.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class TextComponent implements IFormattableTextComponent {
    protected final List<ITextComponent> field_150264_a = new ArrayList<>();
    private Style style = Style.field_240709_b_;

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public String func_150265_g() {
        return "";
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public IFormattableTextComponent func_230530_a_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public abstract TextComponent func_230531_f_();

    @Override
    public final IFormattableTextComponent func_230532_e_() {
        TextComponent copy = func_230531_f_();
        // In this stub each sibling is copied again through copyAll, recursively, so the copy
        // shares no sibling objects with the original; Minecraft's deepCopy adds the same sibling
        // instances to the copy instead.
        copy.field_150264_a.addAll(copyAll(field_150264_a));
        copy.func_230530_a_(style);
        return copy;
    }

    private static List<ITextComponent> copyAll(List<ITextComponent> components) {
        List<ITextComponent> copies = new ArrayList<>();
        for (ITextComponent component : components) {
            copies.add(component.func_230532_e_());
        }
        return copies;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextComponent)) {
            return false;
        }
        TextComponent other = (TextComponent) o;
        return field_150264_a.equals(other.field_150264_a) && Objects.equals(style, other.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(style, field_150264_a);
    }

    @Override
    public String toString() {
        return "BaseComponent{style=" + style + ", siblings=" + field_150264_a + "}";
    }
}
