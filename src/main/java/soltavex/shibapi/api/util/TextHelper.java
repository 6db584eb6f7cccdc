/*
 * Builds a chat component in three passes: placeholders are replaced in the raw string, the PART
 * pattern splits it into plain gaps and click or hover parts, and addRuns cuts each piece at its &
 * codes into Run objects holding text plus style. join then turns the run list into one root
 * component with styled siblings. A Run's fresh() and copy() decide what survives a code: colour
 * and reset start over, formats accumulate, and click and hover always carry through. sendMessage
 * and broadcastMessage only wrap this build and skip null or empty messages.
 */
package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Turns config text into chat components. The markup:
 * <ul>
 * <li>{key} placeholders, filled from the map before anything else;</li>
 * <li>&amp;0-&amp;f colours, &amp;k-&amp;o formats, &amp;r reset and &amp;#RRGGBB colours; a colour
 * or reset drops the formats before it;</li>
 * <li>{ACTION=DISPLAY_VALUE_text_HOVER=ACTION} with ACTION open_url, run_command, suggest_command
 * or copy_to_clipboard: the value follows the display after the first "_", "_text_" and the hover
 * text are optional;</li>
 * <li>{hover=DISPLAY_text_HOVER=hover} for a hover text alone;</li>
 * <li>";" separates such a part from the text around it and is dropped.</li>
 * </ul>
 * Each part and the text after it start without style. Text with no codes and no parts comes back
 * as one component holding the whole text, so getText() gives it unchanged.
 */
public class TextHelper {

    /**
     * Group 1 is the action and group 2 the body; the \1 backreference means a part only ends at
     * the same action, and the lazy body stops at the first such end, so
     * '{hover=A=hover}{hover=B=hover}' gives two parts. DOTALL lets a body span lines.
     */
    private static final Pattern PART = Pattern.compile(
            ";?\\{(open_url|run_command|suggest_command|copy_to_clipboard|hover)=(.*?)=\\1\\};?", Pattern.DOTALL);
    private static final Pattern HEX = Pattern.compile("[0-9a-fA-F]{6}");
    private static final String HOVER_SEPARATOR = "_text_";

    public static StringTextComponent buildTextComponent(String text) {
        return buildTextComponent(text, Collections.emptyMap());
    }

    public static StringTextComponent buildTextComponent(String text, Map<String, String> placeholders) {
        // Placeholders are filled before parsing, so codes and parts inside placeholder values are
        // interpreted too.
        String filled = fillPlaceholders(text == null ? "" : text, placeholders);
        List<Run> runs = Lists.newArrayList();
        Matcher matcher = PART.matcher(filled);
        int last = 0;
        while (matcher.find()) {
            // Each gap starts from a new Run, which is why no style crosses a part.
            addRuns(filled.substring(last, matcher.start()), new Run(), runs);
            addPart(matcher.group(1), matcher.group(2), runs);
            last = matcher.end();
        }
        addRuns(filled.substring(last), new Run(), runs);
        return join(runs);
    }

    public static void sendMessage(CommandSource source, String message) {
        sendMessage(source, message, Collections.emptyMap());
    }

    /**
     * An empty message sends nothing.
     */
    public static void sendMessage(CommandSource source, String message, Map<String, String> placeholders) {
        if (message == null || message.isEmpty()) {
            return;
        }
        source.func_197030_a(buildTextComponent(message, placeholders), false);
    }

    /**
     * Sends the message to every online player; an empty message sends nothing.
     */
    public static void broadcastMessage(String message, Map<String, String> placeholders) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || message == null || message.isEmpty()) {
            return;
        }
        StringTextComponent component = buildTextComponent(message, placeholders);
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(component, Util.field_240973_b_);
        }
    }

    private static String fillPlaceholders(String text, Map<String, String> placeholders) {
        if (placeholders == null) {
            return text;
        }
        String filled = text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Entries are replaced in the map's iteration order, and a null value is written as
            // "null".
            filled = filled.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return filled;
    }

    private static void addPart(String action, String body, List<Run> runs) {
        Run base = new Run();
        String display;
        String hover = null;
        if (action.equals("hover")) {
            int separator = body.indexOf(HOVER_SEPARATOR);
            // Without "_text_" the whole body is displayed and there is no hover.
            display = separator < 0 ? body : body.substring(0, separator);
            hover = separator < 0 ? null : body.substring(separator + HOVER_SEPARATOR.length());
        } else {
            // The first underscore ends the display, so the display cannot contain one while the
            // value can: 'Help_/help me_text_Run it' gives display 'Help', value '/help me' and
            // hover 'Run it'.
            int underscore = body.indexOf('_');
            String value;
            if (underscore < 0) {
                display = body;
                // With no underscore the value is the display with its codes stripped, e.g.
                // '&aspawn' gives 'spawn'.
                value = plainText(body);
            } else {
                display = body.substring(0, underscore);
                value = body.substring(underscore + 1);
                int separator = value.indexOf(HOVER_SEPARATOR);
                if (separator >= 0) {
                    hover = value.substring(separator + HOVER_SEPARATOR.length());
                    value = value.substring(0, separator);
                }
            }
            // Set on base before addRuns so every run of the display shares it.
            base.click = new ClickEvent(clickAction(action), value);
        }
        if (hover != null && !hover.isEmpty()) {
            List<Run> hoverRuns = Lists.newArrayList();
            // Hover text gets its own codes but starts without click or style; an empty hover is
            // ignored.
            addRuns(hover, new Run(), hoverRuns);
            base.hover = join(hoverRuns);
        }
        addRuns(display, base, runs);
    }

    private static ClickEvent.Action clickAction(String action) {
        switch (action) {
            case "open_url":
                return ClickEvent.Action.OPEN_URL;
            case "run_command":
                return ClickEvent.Action.RUN_COMMAND;
            case "suggest_command":
                return ClickEvent.Action.SUGGEST_COMMAND;
            // Only copy_to_clipboard reaches this: the pattern allows five actions and the hover
            // branch never calls here.
            default:
                return ClickEvent.Action.COPY_TO_CLIPBOARD;
        }
    }

    /**
     * Splits text at its &amp; codes into runs that all keep the base's click and hover.
     */
    private static void addRuns(String text, Run base, List<Run> runs) {
        Run current = base.fresh();
        StringBuilder buffer = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A trailing '&' has no code after it and is kept as text.
            if (c == '&' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                // '&#' counts as a hex colour only with six hex digits after it; otherwise '#' is
                // looked up like any other code.
                if (code == '#' && i + 8 <= text.length() && HEX.matcher(text.substring(i + 2, i + 8)).matches()) {
                    // A hex colour drops the earlier colour and formats: '&l&#FF0000x' gives a red
                    // x that is not bold.
                    current = flush(buffer, current, runs).fresh();
                    current.rgb = Integer.parseInt(text.substring(i + 2, i + 8), 16);
                    i += 8;
                    continue;
                }
                TextFormatting formatting = TextFormatting.func_211165_a(code);
                // A code with no matching formatting falls through, and both characters stay as
                // text.
                if (formatting != null) {
                    current = flush(buffer, current, runs);
                    if (formatting == TextFormatting.RESET) {
                        current = current.fresh();
                    } else if (isColour(code)) {
                        current = current.fresh();
                        current.colour = formatting;
                    } else {
                        // Formats stack on a copy, so '&l&ohi' is bold and italic, and runs
                        // already flushed keep their own list.
                        current = current.copy();
                        current.formats.add(formatting);
                    }
                    i += 2;
                    continue;
                }
            }
            buffer.append(c);
            i++;
        }
        // A piece ending in a code adds no empty run, because flush skips an empty buffer.
        flush(buffer, current, runs);
    }

    private static Run flush(StringBuilder buffer, Run current, List<Run> runs) {
        if (buffer.length() > 0) {
            // The stored run is a copy, so later changes to current cannot alter it.
            Run run = current.copy();
            run.text = buffer.toString();
            runs.add(run);
            buffer.setLength(0);
        }
        return current;
    }

    private static StringTextComponent join(List<Run> runs) {
        if (runs.isEmpty()) {
            return new StringTextComponent("");
        }
        StringTextComponent root;
        int first;
        // A plain first run becomes the root's own text; otherwise the root is empty and unstyled
        // and every run is a sibling carrying its own style.
        if (runs.get(0).isPlain()) {
            root = new StringTextComponent(runs.get(0).text);
            first = 1;
        } else {
            root = new StringTextComponent("");
            first = 0;
        }
        for (int i = first; i < runs.size(); i++) {
            Run run = runs.get(i);
            root.func_230529_a_(new StringTextComponent(run.text).func_230530_a_(run.style()));
        }
        return root;
    }

    /**
     * Used for the default click value: keeps every run's text and drops the codes.
     */
    private static String plainText(String text) {
        List<Run> runs = Lists.newArrayList();
        addRuns(text, new Run(), runs);
        StringBuilder plain = new StringBuilder();
        for (Run run : runs) {
            plain.append(run.text);
        }
        return plain.toString();
    }

    private static boolean isColour(char code) {
        // Only lowercase is tested because addRuns lowercases the code first, so '&A' is a colour
        // too.
        return (code >= '0' && code <= '9') || (code >= 'a' && code <= 'f');
    }

    /**
     * A stretch of text with one style.
     */
    private static class Run {
        private String text = "";
        private TextFormatting colour;
        /**
         * At most one of colour and rgb is set, since each colour code starts from fresh().
         */
        private Integer rgb;
        private List<TextFormatting> formats = Lists.newArrayList();
        private ClickEvent click;
        private ITextComponent hover;

        /**
         * No colour or format, same click and hover.
         */
        private Run fresh() {
            Run run = new Run();
            // Click and hover are shared by reference, not copied.
            run.click = click;
            run.hover = hover;
            return run;
        }

        private Run copy() {
            Run run = fresh();
            run.colour = colour;
            run.rgb = rgb;
            // A new list, so formats added to the copy never reach this run.
            run.formats = Lists.newArrayList(formats);
            return run;
        }

        private boolean isPlain() {
            return colour == null && rgb == null && formats.isEmpty() && click == null && hover == null;
        }

        private Style style() {
            // Each call's result is reassigned, building from the empty style in a fixed order:
            // colour, rgb, formats, click, hover.
            Style style = Style.field_240709_b_;
            if (colour != null) {
                style = style.func_240712_a_(colour);
            }
            if (rgb != null) {
                style = style.func_240718_a_(Color.func_240743_a_(rgb));
            }
            for (TextFormatting format : formats) {
                style = style.func_240721_b_(format);
            }
            if (click != null) {
                style = style.func_240715_a_(click);
            }
            if (hover != null) {
                style = style.func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, hover));
            }
            return style;
        }
    }
}
