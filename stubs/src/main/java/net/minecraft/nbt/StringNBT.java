// Stand-in for the host (Minecraft 1.16.5): a string tag; SNBT quotes and escapes it.
package net.minecraft.nbt;

public class StringNBT implements INBT {
    private final String data;

    private StringNBT(String data) {
        if (data == null) {
            throw new NullPointerException("Null string not allowed");
        }
        this.data = data;
    }

    /**
     * Every call here builds a new tag, unlike the host, which hands back one shared tag for an
     * empty string; equals and hashCode give the same results either way.
     */
    public static StringNBT func_229705_a_(String value) {
        return new StringNBT(value);
    }

    public byte func_74732_a() {
        return 8;
    }

    public StringNBT func_74737_b() {
        return this;
    }

    @Override
    public String func_150285_a_() {
        return data;
    }

    @Override
    public String toString() {
        return quote(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringNBT && ((StringNBT) o).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    /** Double quotes, or single quotes when the text holds a double quote first; backslash escapes. */
    static String quote(String text) {
        char q = 0;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                body.append('\\');
            } else if (c == '"' || c == '\'') {
                if (q == 0) {
                    q = c == '"' ? '\'' : '"';
                }
                if (c == q) {
                    body.append('\\');
                }
            }
            body.append(c);
        }
        if (q == 0) {
            q = '"';
        }
        return q + body.toString() + q;
    }
}
