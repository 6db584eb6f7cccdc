// Stand-in for the host (Minecraft 1.16.5): a component naming a translation key with arguments. There are no language files here, so
// the key itself is the pattern: "%s" / "%1$s" in it are filled with the arguments.
package net.minecraft.util.text;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationTextComponent extends TextComponent {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final Object[] formatArgs;

    public TranslationTextComponent(String key) {
        this(key, new Object[0]);
    }

    public TranslationTextComponent(String key, Object... formatArgs) {
        this.key = key;
        this.formatArgs = formatArgs;
    }

    /** getKey */
    public String func_150268_i() {
        return key;
    }

    /** getFormatArgs */
    public Object[] func_200207_j() {
        return formatArgs;
    }

    /** The key with its arguments filled in. */
    String resolve() {
        Matcher matcher = FORMAT.matcher(key);
        StringBuilder builder = new StringBuilder();
        int last = 0;
        int next = 0;
        while (matcher.find()) {
            builder.append(key, last, matcher.start());
            last = matcher.end();
            String type = matcher.group(2);
            if ("%".equals(type)) {
                builder.append('%');
                continue;
            }
            // Any letter is treated like s in this stub, and a placeholder without a matching
            // argument is simply left out; in Minecraft either case makes the whole pattern show
            // unformatted.
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < formatArgs.length) {
                Object arg = formatArgs[index];
                builder.append(arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : String.valueOf(arg));
            }
        }
        builder.append(key.substring(last));
        return builder.toString();
    }

    @Override
    public TranslationTextComponent func_230531_f_() {
        return new TranslationTextComponent(key, formatArgs.clone());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof TranslationTextComponent && key.equals(((TranslationTextComponent) o).key)
                && Arrays.equals(formatArgs, ((TranslationTextComponent) o).formatArgs) && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Minecraft also mixes the arguments' hash into this value; here only the key and the base
        // fields count.
        return 31 * super.hashCode() + key.hashCode();
    }

    @Override
    public String toString() {
        return "TranslatableComponent{key='" + key + "', args=" + Arrays.toString(formatArgs) + ", siblings=" + field_150264_a + ", style=" + func_150256_b() + "}";
    }
}
