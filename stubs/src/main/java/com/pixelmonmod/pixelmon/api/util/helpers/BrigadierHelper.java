// Stand-in for the host (Pixelmon): brigadier helpers.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Locale;

public class BrigadierHelper {

    /**
     * A literal node named alias that acts as destination: same requirement, command and redirect, and
     * destination's children as its own (a plain redirect would not run a bare "/alias").
     */
    public static <S> LiteralCommandNode<S> buildRedirect(String alias, LiteralCommandNode<S> destination) {
        LiteralArgumentBuilder<S> builder = LiteralArgumentBuilder.<S>literal(alias.toLowerCase(Locale.ROOT))
                .requires(destination.getRequirement())
                .executes(destination.getCommand());
        if (destination.getRedirect() != null) {
            builder.forward(destination.getRedirect(), destination.getRedirectModifier(), destination.isFork());
        }
        for (CommandNode<S> child : destination.getChildren()) {
            builder.then(child);
        }
        return builder.build();
    }
}
