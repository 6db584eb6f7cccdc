// Stand-in for the host (Minecraft 1.16.5): what hovering over a piece of chat shows (text only here).
package net.minecraft.util.text.event;

import java.util.Objects;
import net.minecraft.util.text.ITextComponent;

/**
 * Pairs an action with its value; only show_text exists here, unlike the real game, which also has
 * show_item and show_entity.
 */
public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public Action<?> func_240662_a_() {
        return action;
    }

    /** getParameter: the value when the action matches, else null */
    @SuppressWarnings("unchecked")
    public <T> T func_240664_a_(Action<T> action) {
        return this.action == action ? (T) value : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HoverEvent && ((HoverEvent) o).action == action && Objects.equals(((HoverEvent) o).value, value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T> {
        /** SHOW_TEXT */
        public static final Action<ITextComponent> field_230550_a_ = new Action<>("show_text", true);

        private final String canonicalName;
        private final boolean allowedInChat;

        public Action(String canonicalName, boolean allowedInChat) {
            this.canonicalName = canonicalName;
            this.allowedInChat = allowedInChat;
        }

        /** getCanonicalName */
        public String func_150685_b() {
            return canonicalName;
        }

        /** getValueByCanonicalName */
        public static Action<?> func_150684_a(String name) {
            // So those two names give null here.
            return field_230550_a_.canonicalName.equals(name) ? field_230550_a_ : null;
        }

        @Override
        public String toString() {
            return "<action " + canonicalName + ">";
        }
    }
}
