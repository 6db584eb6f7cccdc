package soltavex.shaded.aquaapi.util;

import net.minecraft.util.text.IFormattableTextComponent;

/**
 * A Text that is compiled once. compile hands out copies of that component, so changing what it
 * returns never changes the next result.
 */
public class ImmutableText extends Text {
    private IFormattableTextComponent compiled;

    protected ImmutableText(String text) {
        super(text);
    }

    public static ImmutableText of(String text) {
        return new ImmutableText(text);
    }

    @Override
    public synchronized IFormattableTextComponent compile() {
        if (compiled == null) {
            compiled = super.compile();
        }
        return compiled.func_230532_e_();
    }
}
