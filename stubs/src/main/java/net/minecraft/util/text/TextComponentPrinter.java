// Stand-in for the host (Minecraft 1.16.5): not part of Minecraft; the runner's one-line rendering of a
// chat component, as the player would read it. Plain text of each part (formatting codes removed, colours
// not printed); after a run of parts that share click/hover events, the events in brackets:
// "[Discord]{open_url:https://...|hover:Click to join}". Line breaks are written as "\n".
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public final class TextComponentPrinter {
    private TextComponentPrinter() {
    }

    public static String render(ITextComponent component) {
        if (component == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder();
        String[] open = {""};
        renderPart(component, Style.field_240709_b_, out, open);
        out.append(open[0]);
        return out.toString();
    }

    /** Walks the part and its siblings in order; each inherits what its parent's style sets. */
    private static void renderPart(ITextComponent part, Style parentStyle, StringBuilder out, String[] open) {
        Style style = part.func_150256_b().func_240717_a_(parentStyle);
        String text = part instanceof TranslationTextComponent ? ((TranslationTextComponent) part).resolve() : part.func_150265_g();
        if (!text.isEmpty()) {
            String events = events(style);
            if (!events.equals(open[0])) {
                out.append(open[0]);
                open[0] = events;
            }
            out.append(plain(text));
        }
        for (ITextComponent sibling : part.func_150253_a()) {
            renderPart(sibling, style, out, open);
        }
    }

    private static String events(Style style) {
        ClickEvent click = style.func_150235_h();
        HoverEvent hover = style.func_150210_i();
        if (click == null && hover == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("{");
        if (click != null) {
            builder.append(click.func_150669_a().func_150673_b()).append(':').append(plain(click.func_150668_b()));
        }
        if (hover != null) {
            if (click != null) {
                builder.append('|');
            }
            ITextComponent text = hover.func_240664_a_(HoverEvent.Action.field_230550_a_);
            builder.append("hover:").append(text == null ? "" : plain(text.getString()));
        }
        return builder.append('}').toString();
    }

    private static String plain(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\u00a7.", "").replace("\r", "").replace("\n", "\\n");
    }
}
