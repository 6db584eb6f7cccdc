/*
 * Base class that turns a subclass's name, permission level, execute and completion hooks into a
 * Brigadier command tree. register adds a literal for the name with one greedy string argument
 * keyed by the empty string. Running the bare name calls execute with no args; anything typed
 * after it is split on spaces and passed through handleExecution, which reports CommandExceptions
 * to the source and prints other errors. buildSuggestions splits the raw input into words for
 * getTabCompletions and filters by the last word unless tabCompletionCallback supplies
 * suggestions. Each alias becomes its own root literal copying the main node.
 */
package soltavex.shaded.aquaapi.command;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntitySelectorParser;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.util.MessageUtils;
import soltavex.shaded.aquaapi.util.Text;

public abstract class AtlantisCommand
{

    /**
     * Matches one whitespace character; counting matches in the raw input restores trailing blank
     * words that split drops.
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s");
    private static final List<String> EMPTY_LIST = Lists.newArrayListWithCapacity(0);

    public abstract String getName();

    public String getUsage(CommandSource source)
    {
        return "/" + getName();
    }

    /**
     * Level handed to the source check in hasPermission for both the literal and its argument
     * node; subclasses override it to restrict the command.
     */
    public int getRequiredPermissionLevel()
    {
        return 0;
    }

    private boolean hasPermission(CommandSource source)
    {
        // Guards the command node and its argument node, so the bare command as well.
        return source.func_197034_c(this.getRequiredPermissionLevel());
    }

    public boolean checkPermission(MinecraftServer server, CommandSource source)
    {
        return true;
    }

    public abstract void execute(CommandContext<CommandSource> context, String... args) throws CommandException, CommandSyntaxException;

    private int handleExecution(CommandContext<CommandSource> context)
    {
        // Stays null until getArgument and split succeed, so the IllegalArgumentException handler
        // can tell which call threw.
        String[] args = null;
        try
        {
            // getArgument throws IllegalArgumentException when the greedy argument is absent,
            // which falls back to running with no args; one thrown by execute itself is only
            // printed. Splitting on single spaces keeps inner empty words, e.g. "a  b" gives
            // ["a", "", "b"].
            args = context.getArgument("", String.class).split(" ");
            this.execute(context, args);
            // Returning 1 reports success to the dispatcher; every failing path below returns 0.
            return 1;
        }
        catch (IllegalArgumentException e)
        {
            if (args != null)
            {
                e.printStackTrace();
                return 0;
            }
            try
            {
                this.execute(context);
                return 1;
            }
            catch (CommandException e2)
            {
                // CommandExceptions are not rethrown: the exception's text component goes to the
                // command source and the dispatcher gets 0.
                context.getSource().func_197030_a(e2.func_197003_a(), false);
                return 0;
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                return 0;
            }
        }
        catch (CommandException e)
        {
            context.getSource().func_197030_a(e.func_197003_a(), false);
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Receives the words after the command name, with a trailing space adding a " " word, so the
     * word being typed is always the last element.
     */
    public List<String> getTabCompletions(CommandContext<CommandSource> context, SuggestionsBuilder builder, String[] args) throws CommandSyntaxException
    {
        return EMPTY_LIST;
    }

    /**
     * Returning a value here short-circuits tab completion: the returned suggestions are used
     * instead of those from {@link #getTabCompletions}
     */
    public Optional<CompletableFuture<Suggestions>> tabCompletionCallback(CommandContext<CommandSource> context, SuggestionsBuilder builder, String[] args) throws CommandSyntaxException
    {
        return Optional.empty();
    }

    private CompletableFuture<Suggestions> buildSuggestions(CommandContext<CommandSource> context, SuggestionsBuilder builder) throws CommandSyntaxException
    {
        // The raw input includes the command name, which copyOfRange drops: "cmd give Al" gives
        // ["give", "Al"]. split discards trailing empty strings, so "cmd give " gives only
        // ["give"].
        String[] initialArgs = context.getInput().split(" ");
        List<String> args = Lists.newArrayList(Arrays.copyOfRange(initialArgs, 1, initialArgs.length));

        // Counting whitespace puts back the lost word: "cmd give " has 2 spaces but 1 arg, so one
        // " " is appended, giving ["give", " "].
        int space = 0;
        Matcher matcher = SPACE_PATTERN.matcher(context.getInput());
        while (matcher.find())
        {
            space++;
        }
        for (; space > args.size(); space--)
            args.add(" ");

        String[] argsArray = args.toArray(new String[0]);

        List<String> tabCompletions;

        try
        {
            tabCompletions = this.getTabCompletions(context, builder, argsArray);
        }
        catch (CommandSyntaxException e)
        {
            // A throwing getTabCompletions yields an empty suggestion list instead of failing the
            // whole completion request.
            e.printStackTrace();
            return builder.buildFuture();
        }

        // Moves the builder's start to the last word so suggestions replace what is typed: for
        // "cmd give Al" (length 11) the start is 11 - 2 = 9. A blank last word puts the start at
        // the input's end.
        if (args.size() > 0 && !args.get(args.size() - 1).trim().isEmpty())
            builder = builder.createOffset(context.getInput().length() - args.get(args.size() - 1).length());
        else
            builder = builder.createOffset(context.getInput().length());

        // Runs after getTabCompletions and the offset shift, so the callback gets the builder
        // positioned at the current word, and getTabCompletions has already run even when its list
        // is then ignored.
        Optional<CompletableFuture<Suggestions>> shortCircuit = tabCompletionCallback(context, builder, argsArray);

        if (shortCircuit.isPresent())
            return shortCircuit.get();

        // Keeps completions whose lower-cased form starts with the lower-cased current word, so
        // "Al" keeps "alex" and "Alice"; a blank or " " current word keeps every completion.
        for (String tabCompletion : tabCompletions)
        {
            if (args.isEmpty())
                builder.suggest(tabCompletion);
            else
            {
                String currentWord = args.get(args.size() - 1);

                if (currentWord.isEmpty() || currentWord.equals(" "))
                    builder.suggest(tabCompletion);
                else if (tabCompletion.toLowerCase().startsWith(currentWord.toLowerCase()))
                    builder.suggest(tabCompletion);
            }
        }

        return builder.buildFuture();
    }

    public List<String> getAliases()
    {
        return Lists.newArrayList();
    }

    /**
     * True when arg equals any option ignoring case; false when no options are given.
     */
    public final boolean match(String arg, String... matches)
    {
        for (String option : matches)
        {
            if (arg.equalsIgnoreCase(option))
            {
                return true;
            }
        }
        return false;
    }

    public final void send(CommandSource source, Text message)
    {
        MessageUtils.send(message, source);
    }

    public final void send(CommandSource source, String message)
    {
        MessageUtils.send(message, source);
    }

    public final void send(CommandSource source, ITextComponent message)
    {
        MessageUtils.send(message, source);
    }

    public final void getPlayersOrElse(CommandSource source, String arg, Consumer<List<ServerPlayerEntity>> success, Runnable failure) throws CommandSyntaxException
    {
        List<ServerPlayerEntity> players;
        // An arg containing @ is parsed as an entity selector, which may throw
        // CommandSyntaxException; any other arg goes through a single lookup that adds at most one
        // player.
        if (arg.contains("@"))
        {
            players = new EntitySelectorParser(new StringReader(arg)).func_201345_m().func_197342_d(source);
        }
        else
        {
            players = Lists.newArrayList();
            ServerPlayerEntity target = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_152612_a(arg);
            if (target != null)
            {
                players.add(target);
            }
        }
        // success only ever sees a non-empty list; failure runs when nothing matched.
        if (!players.isEmpty())
        {
            success.accept(players);
        }
        else
        {
            failure.run();
        }
    }

    public void register(CommandDispatcher<CommandSource> dispatcher)
    {
        // The argument node's empty-string name is the key handleExecution passes to getArgument,
        // so the two must stay equal.
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a(this.getName())
                .requires(this::hasPermission)
                .then(Commands.func_197056_a("", StringArgumentType.greedyString()) // Additional root arguments for this command.
                        .requires(this::hasPermission)
                        .suggests(this::buildSuggestions)
                        .executes(this::handleExecution)) // If no arguments are supplied for this command, it will go to the executes from the root.
                .executes(context -> { // This executes statement only runs for the root (this command)
                    // Unlike handleExecution, this root path catches nothing, so exceptions from
                    // execute reach the dispatcher.
                    this.execute(context);
                    return 1;
                });
        LiteralCommandNode<CommandSource> node = dispatcher.register(builder);
        for (String alias : getAliases())
        { // Add all the aliases as redirects
            // Each alias is added as its own root literal copying this node, not as a Brigadier
            // redirect to it.
            dispatcher.getRoot().addChild(buildRedirect(alias, node));
        }
    }

    private static LiteralCommandNode<CommandSource> buildRedirect(String alias, LiteralCommandNode<CommandSource> destination)
    {
        // Lower-cased with the English locale so the default locale's case rules cannot change the
        // alias; it copies the destination's requirement, forward settings and command.
        LiteralArgumentBuilder<CommandSource> builder = LiteralArgumentBuilder.<CommandSource>literal(alias.toLowerCase(Locale.ENGLISH))
                .requires(destination.getRequirement())
                .forward(destination.getRedirect(), destination.getRedirectModifier(), destination.isFork())
                .executes(destination.getCommand());
        // The children are the destination's own node objects, so "alias args" reaches the same
        // greedy argument, suggestions and handleExecution.
        for (CommandNode<CommandSource> child : destination.getChildren())
        {
            builder.then(child);
        }
        return builder.build();
    }

}
