package soltavex.shaded.aquaapi.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A string with holes. It is kept as literal parts with one placeholder between each two
 * neighbouring parts, so parts.size() is always placeholders + 1. Named markers such as "%d" are
 * plain text inside the parts and are swapped with replace; the holes are filled in order by
 * complete. Immutable: replace returns a new instance.
 */
public class IncompleteString {
    private final List<String> parts;

    protected IncompleteString(List<String> parts) {
        this.parts = ImmutableList.copyOf(parts);
    }

    /**
     * A string without placeholders.
     */
    public static IncompleteString of(String string) {
        return new IncompleteString(Lists.newArrayList(string));
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getPlaceholders() {
        return parts.size() - 1;
    }

    /**
     * Replaces every occurrence of key in the literal parts with value.
     */
    public IncompleteString replace(String key, String value) {
        List<String> result = Lists.newArrayList();
        for (String part : parts) {
            result.add(part.replace(key, value));
        }
        return new IncompleteString(result);
    }

    /**
     * Replaces every occurrence of key in the literal parts with value, placeholders included:
     * the holes of value become holes of the result, in the position where value was inserted.
     */
    public IncompleteString replace(String key, IncompleteString value) {
        List<String> result = Lists.newArrayList();
        StringBuilder current = new StringBuilder();
        for (int p = 0; p < parts.size(); p++) {
            if (p > 0) {
                // the hole between part p-1 and part p
                result.add(current.toString());
                current.setLength(0);
            }
            String part = parts.get(p);
            int from = 0;
            int at;
            while (!key.isEmpty() && (at = part.indexOf(key, from)) >= 0) {
                current.append(part, from, at);
                for (int v = 0; v < value.parts.size(); v++) {
                    if (v > 0) {
                        result.add(current.toString());
                        current.setLength(0);
                    }
                    current.append(value.parts.get(v));
                }
                from = at + key.length();
            }
            current.append(part.substring(from));
        }
        result.add(current.toString());
        return new IncompleteString(result);
    }

    /**
     * Fills the holes in order with args. Throws IllegalArgumentException when fewer args than
     * holes are given; extra args are ignored. A null arg is written as "null".
     */
    public String complete(String... args) {
        if (args.length < getPlaceholders()) {
            throw new IllegalArgumentException("Expected " + getPlaceholders() + " arguments but got " + args.length
                    + " for: " + this);
        }
        StringBuilder sb = new StringBuilder(parts.get(0));
        for (int i = 1; i < parts.size(); i++) {
            sb.append(args[i - 1]).append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * The parts with each hole shown as "?".
     */
    @Override
    public String toString() {
        return String.join("?", parts);
    }

    public static class Builder {
        private final List<String> parts = Lists.newArrayList();
        private StringBuilder current = new StringBuilder();

        protected Builder() {
        }

        public Builder string(String string) {
            current.append(string);
            return this;
        }

        public Builder append(String string) {
            return string(string);
        }

        public Builder placeholder() {
            parts.add(current.toString());
            current = new StringBuilder();
            return this;
        }

        /**
         * True while nothing, neither text nor a placeholder, has been added.
         */
        public boolean isEmpty() {
            return parts.isEmpty() && current.length() == 0;
        }

        public IncompleteString build() {
            List<String> all = Lists.newArrayList(parts);
            all.add(current.toString());
            return new IncompleteString(all);
        }
    }
}
