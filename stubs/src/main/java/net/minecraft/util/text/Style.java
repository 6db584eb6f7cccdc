// Stand-in for the host (Minecraft 1.16.5): immutable text style: colour, bold/italic/..., click and hover events, insertion.
package net.minecraft.util.text;

import java.util.Objects;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    /** EMPTY */
    public static final Style field_240709_b_ = new Style(null, null, null, null, null, null, null, null, null);

    /**
     * Minecraft's Style also holds a font id, which this stub lacks, so equals, hashCode and
     * mergeStyle here never look at a font.
     */
    private final Color color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(Color color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated,
                  ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    /** getColor */
    public Color func_240711_a_() {
        return color;
    }

    /** getBold */
    public boolean func_150223_b() {
        return bold == Boolean.TRUE;
    }

    /** getItalic */
    public boolean func_150242_c() {
        return italic == Boolean.TRUE;
    }

    /** getClickEvent */
    public ClickEvent func_150235_h() {
        return clickEvent;
    }

    /** getHoverEvent */
    public HoverEvent func_150210_i() {
        return hoverEvent;
    }

    /** getInsertion */
    public String func_179986_j() {
        return insertion;
    }

    /** setColor */
    public Style func_240718_a_(Color color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setFormatting: sets the colour of a colour formatting */
    public Style func_240712_a_(TextFormatting formatting) {
        return func_240718_a_(formatting == null ? null : Color.func_240744_a_(formatting));
    }

    /** setBold */
    public Style func_240713_a_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setItalic */
    public Style func_240722_b_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setUnderlined */
    public Style func_244282_c(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setClickEvent */
    public Style func_240715_a_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setHoverEvent */
    public Style func_240716_a_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** setInsertion */
    public Style func_240714_a_(String insertion) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    Style withObfuscated(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    /** applyFormatting: a colour replaces the colour, a style switches it on, RESET clears everything */
    public Style func_240721_b_(TextFormatting formatting) {
        switch (formatting) {
            case OBFUSCATED:
                return withObfuscated(true);
            case BOLD:
                return func_240713_a_(true);
            case STRIKETHROUGH:
                return withStrikethrough(true);
            case UNDERLINE:
                return func_244282_c(true);
            case ITALIC:
                return func_240722_b_(true);
            case RESET:
                return field_240709_b_;
            default:
                return func_240712_a_(formatting);
        }
    }

    /** createStyleFromFormattings */
    public Style func_240723_c_(TextFormatting... formattings) {
        Style style = this;
        for (TextFormatting formatting : formattings) {
            style = style.func_240721_b_(formatting);
        }
        return style;
    }

    /** mergeStyle: this style, with what it leaves unset taken from the parent */
    public Style func_240717_a_(Style parent) {
        if (this == field_240709_b_) {
            return parent;
        }
        if (parent == field_240709_b_) {
            return this;
        }
        return new Style(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion);
    }

    Boolean rawBold() { return bold; }
    Boolean rawItalic() { return italic; }
    Boolean rawUnderlined() { return underlined; }
    Boolean rawStrikethrough() { return strikethrough; }
    Boolean rawObfuscated() { return obfuscated; }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Style)) {
            return false;
        }
        Style s = (Style) o;
        // The flags are compared as raw Booleans here, so an unset (null) bold differs from false;
        // Minecraft's equals compares them through the getters, which read unset as false, so
        // there the two styles are equal.
        return Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated) && Objects.equals(clickEvent, s.clickEvent)
                && Objects.equals(hoverEvent, s.hoverEvent) && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent
                + ", hoverEvent=" + hoverEvent + ", insertion=" + insertion + "}";
    }
}
