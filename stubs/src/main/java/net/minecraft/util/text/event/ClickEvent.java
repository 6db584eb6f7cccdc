// Stand-in for the host (Minecraft 1.16.5): what clicking a piece of chat does.
package net.minecraft.util.text.event;

import java.util.Objects;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public Action func_150669_a() {
        return action;
    }

    /** getValue */
    public String func_150668_b() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClickEvent && ((ClickEvent) o).action == action && Objects.equals(((ClickEvent) o).value, value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action {
        OPEN_URL("open_url", true),
        OPEN_FILE("open_file", false),
        RUN_COMMAND("run_command", true),
        SUGGEST_COMMAND("suggest_command", true),
        CHANGE_PAGE("change_page", true),
        COPY_TO_CLIPBOARD("copy_to_clipboard", true);

        private final String canonicalName;
        /**
         * Nothing in this stub reads this flag, while Minecraft uses it to reject non-chat actions
         * when parsing chat JSON.
         */
        private final boolean allowedInChat;

        Action(String canonicalName, boolean allowedInChat) {
            this.canonicalName = canonicalName;
            this.allowedInChat = allowedInChat;
        }

        /** getCanonicalName */
        public String func_150673_b() {
            return canonicalName;
        }

        /** getValueByCanonicalName */
        public static Action func_150672_a(String name) {
            for (Action action : values()) {
                if (action.canonicalName.equals(name)) {
                    return action;
                }
            }
            return null;
        }
    }
}
