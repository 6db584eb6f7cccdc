// Stand-in for the host (Minecraft 1.16.5): a chat text: its own text, a style, and sibling texts after it; JSON form via Serializer.
package net.minecraft.util.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public interface ITextComponent extends Message {
    /** getStyle */
    Style func_150256_b();

    /** getUnformattedComponentText: this part's own text, without siblings */
    String func_150265_g();

    /** getSiblings */
    List<ITextComponent> func_150253_a();

    /** copyRaw: this part alone, unstyled */
    IFormattableTextComponent func_230531_f_();

    /** deepCopy */
    IFormattableTextComponent func_230532_e_();

    /** The plain text of this part and all siblings, in order. */
    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this instanceof TranslationTextComponent ? ((TranslationTextComponent) this).resolve() : func_150265_g());
        for (ITextComponent sibling : func_150253_a()) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    /** Reads and writes the JSON form ({"text":...,"color":...,"clickEvent":...,"extra":[...]}). */
    class Serializer {
        /** toJson */
        public static String func_150696_a(ITextComponent component) {
            return func_200528_b(component).toString();
        }

        /** toJsonTree */
        public static JsonElement func_200528_b(ITextComponent component) {
            JsonObject object = new JsonObject();
            if (component instanceof TranslationTextComponent) {
                TranslationTextComponent translation = (TranslationTextComponent) component;
                object.addProperty("translate", translation.func_150268_i());
                if (translation.func_200207_j().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : translation.func_200207_j()) {
                        with.add(arg instanceof ITextComponent ? func_200528_b((ITextComponent) arg) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    object.add("with", with);
                }
            } else {
                object.addProperty("text", component.func_150265_g());
            }
            Style style = component.func_150256_b();
            if (style.func_240711_a_() != null) {
                object.addProperty("color", style.func_240711_a_().func_240747_b_());
            }
            addFlag(object, "bold", style.rawBold());
            addFlag(object, "italic", style.rawItalic());
            addFlag(object, "underlined", style.rawUnderlined());
            addFlag(object, "strikethrough", style.rawStrikethrough());
            addFlag(object, "obfuscated", style.rawObfuscated());
            if (style.func_179986_j() != null) {
                object.addProperty("insertion", style.func_179986_j());
            }
            if (style.func_150235_h() != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", style.func_150235_h().func_150669_a().func_150673_b());
                click.addProperty("value", style.func_150235_h().func_150668_b());
                object.add("clickEvent", click);
            }
            if (style.func_150210_i() != null) {
                HoverEvent hover = style.func_150210_i();
                JsonObject event = new JsonObject();
                event.addProperty("action", hover.func_240662_a_().func_150685_b());
                // Only show_text contents are written here; Minecraft's serializer also writes the
                // contents of item and entity hover events.
                ITextComponent text = hover.func_240664_a_(HoverEvent.Action.field_230550_a_);
                if (text != null) {
                    event.add("contents", func_200528_b(text));
                }
                object.add("hoverEvent", event);
            }
            if (!component.func_150253_a().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (ITextComponent sibling : component.func_150253_a()) {
                    extra.add(func_200528_b(sibling));
                }
                object.add("extra", extra);
            }
            return object;
        }

        private static void addFlag(JsonObject object, String name, Boolean value) {
            if (value != null) {
                object.addProperty(name, value);
            }
        }

        /** getComponentFromJson; null for null input */
        public static IFormattableTextComponent func_240643_a_(String json) {
            if (json == null) {
                return null;
            }
            return func_240641_a_(new JsonParser().parse(json));
        }

        /** getComponentFromJson(JsonElement) */
        public static IFormattableTextComponent func_240641_a_(JsonElement json) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (json.isJsonPrimitive()) {
                return new StringTextComponent(json.getAsString());
            }
            if (json.isJsonArray()) {
                IFormattableTextComponent result = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    IFormattableTextComponent part = func_240641_a_(element);
                    if (result == null) {
                        result = part;
                    } else {
                        result.func_230529_a_(part);
                    }
                }
                if (result == null) {
                    throw new JsonParseException("Unexpected empty array of components");
                }
                return result;
            }
            JsonObject object = json.getAsJsonObject();
            IFormattableTextComponent component;
            if (object.has("text")) {
                component = new StringTextComponent(object.get("text").getAsString());
            } else if (object.has("translate")) {
                Object[] args = new Object[0];
                if (object.has("with")) {
                    JsonArray with = object.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement arg = with.get(i);
                        // Only JSON primitives become plain string arguments here, so {"text":"a"}
                        // stays a component; Minecraft also turns an unstyled text argument
                        // without siblings into a plain string.
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : func_240641_a_(arg);
                    }
                }
                component = new TranslationTextComponent(object.get("translate").getAsString(), args);
            } else {
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            // The "font" key is neither read nor written by this stub, whereas Minecraft's style
            // carries a font.
            Style style = Style.field_240709_b_;
            if (object.has("color")) {
                style = style.func_240718_a_(Color.func_240745_a_(object.get("color").getAsString()));
            }
            if (object.has("bold")) {
                style = style.func_240713_a_(object.get("bold").getAsBoolean());
            }
            if (object.has("italic")) {
                style = style.func_240722_b_(object.get("italic").getAsBoolean());
            }
            if (object.has("underlined")) {
                style = style.func_244282_c(object.get("underlined").getAsBoolean());
            }
            if (object.has("strikethrough")) {
                style = style.withStrikethrough(object.get("strikethrough").getAsBoolean());
            }
            if (object.has("obfuscated")) {
                style = style.withObfuscated(object.get("obfuscated").getAsBoolean());
            }
            if (object.has("insertion")) {
                style = style.func_240714_a_(object.get("insertion").getAsString());
            }
            if (object.has("clickEvent")) {
                JsonObject click = object.getAsJsonObject("clickEvent");
                ClickEvent.Action action = ClickEvent.Action.func_150672_a(click.get("action").getAsString());
                // Unlike Minecraft, whose parser also drops actions that are not allowed in chat
                // (open_file), this stub keeps any action it can name.
                if (action != null && click.has("value")) {
                    style = style.func_240715_a_(new ClickEvent(action, click.get("value").getAsString()));
                }
            }
            if (object.has("hoverEvent")) {
                JsonObject hover = object.getAsJsonObject("hoverEvent");
                HoverEvent.Action<?> action = HoverEvent.Action.func_150684_a(hover.get("action").getAsString());
                JsonElement contents = hover.has("contents") ? hover.get("contents") : hover.get("value");
                // Only show_text hover events survive parsing here; Minecraft also reads show_item
                // and show_entity, which this stub silently drops.
                if (action == HoverEvent.Action.field_230550_a_ && contents != null) {
                    style = style.func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, func_240641_a_(contents)));
                }
            }
            component.func_230530_a_(style);
            if (object.has("extra")) {
                for (JsonElement element : object.getAsJsonArray("extra")) {
                    component.func_230529_a_(func_240641_a_(element));
                }
            }
            return component;
        }
    }
}
