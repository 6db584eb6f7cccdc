// Stand-in for the host (brigadier, as bundled with Minecraft 1.16.5): one completion: the text that replaces a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text) {
        this(range, text, null);
    }

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    /** The same suggestion over a wider range, carrying the command text it now covers. */
    public Suggestion expand(String command, StringRange range) {
        if (range.equals(this.range)) {
            return this;
        }
        StringBuilder result = new StringBuilder();
        if (range.getStart() < this.range.getStart()) {
            result.append(command, range.getStart(), this.range.getStart());
        }
        result.append(text);
        if (range.getEnd() > this.range.getEnd()) {
            result.append(command, this.range.getEnd(), range.getEnd());
        }
        return new Suggestion(range, result.toString(), tooltip);
    }

    @Override
    public int compareTo(Suggestion o) {
        return text.compareTo(o.text);
    }

    public int compareToIgnoreCase(Suggestion b) {
        return text.compareToIgnoreCase(b.text);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Suggestion)) {
            return false;
        }
        Suggestion that = (Suggestion) o;
        return range.equals(that.range) && text.equals(that.text)
                && (tooltip == null ? that.tooltip == null : tooltip.equals(that.tooltip));
    }

    /**
     * Only range and text are hashed here, unlike brigadier, which uses Objects.hash(range, text,
     * tooltip); this stays consistent with equals, since suggestions that differ only by tooltip
     * just share a hash.
     */
    @Override
    public int hashCode() {
        return 31 * range.hashCode() + text.hashCode();
    }

    /**
     * The tooltip is left out here, whereas brigadier's toString also prints tooltip='...'.
     */
    @Override
    public String toString() {
        return "Suggestion{range=" + range + ", text='" + text + "'}";
    }
}
