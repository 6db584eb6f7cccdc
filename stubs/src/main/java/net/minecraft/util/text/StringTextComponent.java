// Stand-in for the host (Minecraft 1.16.5): a component holding literal text.
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
    /** EMPTY */
    public static final ITextComponent field_240750_d_ = new StringTextComponent("");

    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    public String func_150265_g() {
        return text;
    }

    @Override
    public StringTextComponent func_230531_f_() {
        return new StringTextComponent(text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof StringTextComponent && text.equals(((StringTextComponent) o).text) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + text.hashCode();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', siblings=" + field_150264_a + ", style=" + func_150256_b() + "}";
    }
}
