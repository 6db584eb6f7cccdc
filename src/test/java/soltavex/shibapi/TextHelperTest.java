/*
 * Checks TextHelper.buildTextComponent through the components it builds. Plain text with {name}
 * placeholders stays whole in the root component. Colour and format codes split the text into
 * sibling runs, each with its own style. Parts wrapped in {action=...=action} become click or
 * hover events, which are checked through TextComponentPrinter's flat rendering.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextComponentPrinter;
import net.minecraft.util.text.TextFormatting;

import org.junit.jupiter.api.Test;

import soltavex.shibapi.api.util.TextHelper;

/** The markup the /shibapi lines, configs, GUIs and rewards rest on. */
class TextHelperTest {

    @Test
    void placeholdersCodesHexColoursAndParts() {
        // plain text (a reward's command) comes back whole in the root component
        StringTextComponent command = TextHelper.buildTextComponent("give {player} diamond {amount}",
                ImmutableMap.of("player", "Ann", "amount", "3"));
        assertEquals("give Ann diamond 3", command.func_150265_g());
        assertTrue(command.func_150253_a().isEmpty());

        // a colour keeps its formats' colour, a colour or &r drops the formats before it
        List<ITextComponent> runs = TextHelper.buildTextComponent("&aGreen &lbold&r plain &#00989Dhex&othen &cred")
                .func_150253_a();
        assertEquals("Green |bold| plain |hex|then |red", texts(runs));
        assertEquals(TextFormatting.GREEN.func_211163_e().intValue(), style(runs, 0).func_240711_a_().func_240742_a_());
        assertTrue(style(runs, 1).func_150223_b() && style(runs, 1).func_240711_a_() != null);
        assertEquals(Style.field_240709_b_, style(runs, 2));
        assertEquals(0x00989D, style(runs, 3).func_240711_a_().func_240742_a_());
        assertTrue(style(runs, 4).func_150242_c() && style(runs, 4).func_240711_a_().func_240742_a_() == 0x00989D);
        assertTrue(!style(runs, 5).func_150242_c());

        // parts: ";" around them is dropped, the value follows the first "_", hover after "_text_"
        assertEquals("Join [Discord]{open_url:https://x.y/a_b|hover:Click me} now",
                render("Join ;{open_url=&b[Discord]_https://x.y/a_b_text_&bClick me=open_url}; now"));
        assertEquals("[Run]{run_command:/spawn}[Suggest]{suggest_command:/msg Ann}[Copy]{copy_to_clipboard:a b}",
                render("{run_command=[Run]_/spawn=run_command};{suggest_command=[Suggest]_/msg Ann=suggest_command};"
                        + "{copy_to_clipboard=[Copy]_a b=copy_to_clipboard}"));
        // The newline in the hover text is printed as the escape \n.
        assertEquals("Shown{hover:Line\\nTwo} after", render("{hover=&eShown_text_Line\nTwo=hover} after"));
        // without a "_" the display's plain text is the value
        assertEquals("/home{run_command:/home}", render("{run_command=&a/home=run_command}"));
    }

    private static String render(String markup) {
        return TextComponentPrinter.render(TextHelper.buildTextComponent(markup));
    }

    /**
     * index counts sibling runs from 0, the first run after the root.
     */
    private static Style style(List<ITextComponent> runs, int index) {
        return runs.get(index).func_150256_b();
    }

    private static String texts(List<ITextComponent> runs) {
        // A "|" is added before every run except the first, so three runs a, b, c give a|b|c.
        StringBuilder joined = new StringBuilder();
        for (ITextComponent run : runs) {
            joined.append(joined.length() > 0 ? "|" : "").append(run.func_150265_g());
        }
        return joined.toString();
    }
}
