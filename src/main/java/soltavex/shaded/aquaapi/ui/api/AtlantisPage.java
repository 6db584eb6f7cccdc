/*
 * Page built through Builder, which writes straight into one instance. build() returns that same
 * object each time, so later builder calls still change a built page. Static buttons and
 * per-player button functions are merged in addButtons, clicks go to actions keyed by button id,
 * and onClose prefers allowExitFunc over the fixed allowExit flag.
 */
package soltavex.shaded.aquaapi.ui.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.entity.player.ServerPlayerEntity;

public class AtlantisPage implements Page
{
    /**
     * A HashSet, so adding an equal Button twice keeps one.
     */
    private final Set<Button> buttons = new HashSet<>();
    /**
     * Each function runs again for the given player on every addButtons call.
     */
    private final ArrayList<Function<ServerPlayerEntity, Button>> buttonFuncs = new ArrayList<>();
    /**
     * A second action for the same index replaces the first.
     */
    private final HashMap<Integer, BiConsumer<ServerPlayerEntity, ClickState>> onButtonClickActions = new HashMap<>();
    private boolean allowExit = true;
    /**
     * When non-null, it overrides allowExit in onClose.
     */
    private Function<ServerPlayerEntity, Boolean> allowExitFunc = null;
    private int rows = 3;
    private Function<ServerPlayerEntity, Integer> rowsFunc = null;
    private String displayName = "";
    private Function<ServerPlayerEntity, String> displayNameFunc = null;
    private PageOptions options = PageOptions.defaults();

    public static Builder builder()
    {
        return new Builder();
    }

    public static class Builder
    {
        /**
         * The one instance every builder call changes and build() returns.
         */
        private final AtlantisPage page = new AtlantisPage();

        public Builder addButton(Button button)
        {
            page.buttons.add(button);
            return this;
        }

        public Builder addButton(Function<ServerPlayerEntity, Button> buttonFunc)
        {
            page.buttonFuncs.add(buttonFunc);
            return this;
        }

        public Builder addButtonAction(int index, BiConsumer<ServerPlayerEntity, ClickState> action)
        {
            page.onButtonClickActions.put(index, action);
            return this;
        }

        public Builder allowExit(boolean allowExit)
        {
            page.allowExit = allowExit;
            return this;
        }

        public Builder allowExit(Function<ServerPlayerEntity, Boolean> allowExit)
        {
            page.allowExitFunc = allowExit;
            return this;
        }

        public Builder setRows(int rows)
        {
            page.rows = rows;
            return this;
        }

        public Builder setRows(Function<ServerPlayerEntity, Integer> rows)
        {
            page.rowsFunc = rows;
            return this;
        }

        public Builder setDisplayName(String displayName)
        {
            page.displayName = displayName;
            return this;
        }

        public Builder setDisplayName(Function<ServerPlayerEntity, String> displayName)
        {
            page.displayNameFunc = displayName;
            return this;
        }

        public Builder setPageOptions(PageOptions options)
        {
            page.options = options;
            return this;
        }

        public AtlantisPage build()
        {
            return page;
        }
    }

    /**
     * Private, so pages come only from builder().
     */
    private AtlantisPage() {}

    @Override
    public PageOptions getPageOptions(ServerPlayerEntity player)
    {
        return options;
    }

    @Override
    public void addButtons(ServerPlayerEntity player, Set<Button> buttons)
    {
        buttons.addAll(this.buttons);
        buttonFuncs.forEach(func -> buttons.add(func.apply(player)));
    }

    @Override
    public void onButtonClick(ServerPlayerEntity player, int buttonId, ClickState clickState)
    {
        // A button id with no action does nothing.
        BiConsumer<ServerPlayerEntity, ClickState> action = onButtonClickActions.get(buttonId);
        if (null != action)
        {
            action.accept(player, clickState);
        }
    }

    @Override
    public boolean onClose(ServerPlayerEntity player)
    {
        // A null Boolean from the function throws NullPointerException on unboxing.
        if (null != allowExitFunc)
        {
            return allowExitFunc.apply(player);
        }
        return allowExit;
    }
}
