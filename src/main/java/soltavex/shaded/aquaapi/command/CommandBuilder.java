package soltavex.shaded.aquaapi.command;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;

import soltavex.shaded.aquaapi.util.MessageUtils;
import soltavex.shaded.aquaapi.util.PermissionUtils;
import soltavex.shaded.aquaapi.util.Text;

/**
 * Used for creating commands within the API
 */
public class CommandBuilder
{

    /**
     * Every node at each depth, across all branches; a node at depth d tests args[d-1] during
     * execution and offers completions when there are d args.
     */
    private final Node root;
    private final Map<Integer, Set<Node>> mappedNodes = Maps.newHashMap();
    /**
     * Builder-wide: a condition added through any node runs on every execution.
     */
    private final List<ExecuteCondition> conditions = Lists.newArrayList();
    private final Supplier<String> name;
    private final Supplier<List<String>> aliases;
    private final Supplier<Object> noPerms;
    private final Supplier<Object> invalidArgs;

    private CommandBuilder(Supplier<String> name, Supplier<List<String>> aliases, Supplier<Object> noPerms, Supplier<Object> invalidArgs)
    {
        // Field initializers have already run, so mappedNodes exists when the root registers
        // itself at depth 0.
        this.root = Node.create(this, null);
        this.name = name;
        this.aliases = aliases;
        this.noPerms = noPerms;
        this.invalidArgs = invalidArgs;
    }

    /**
     * Creates a new controller for building commands
     *
     * @param name        A {@link Supplier<String>} that resolves as the name of the command
     * @param aliases     A {@link Supplier<List>} that resolves to a list of aliases for the command
     * @param noPerms     A {@link Supplier<Object>} that resolves as the message to send if the CommandSource does not meet the permission requirements for a sub-command
     * @param invalidArgs A {@link Supplier<Object>} that resolves as the message to send if the CommandSource does not have valid arguments to execute the sub-command
     * @return A {@link Node} representing the root of this command
     */
    public static Node create(Supplier<String> name, Supplier<List<String>> aliases, Supplier<Object> noPerms, Supplier<Object> invalidArgs)
    {
        return new CommandBuilder(name, aliases, noPerms, invalidArgs).root;
    }

    /**
     * Represents a node in a command
     */
    public static class Node
    {

        private final CommandBuilder builder;
        private final Node parent;
        private final Set<Node> children;
        private final int depth;

        /**
         * An empty permission means none is needed, both for the default test and for tab
         * completion.
         */
        private String permission = "";
        private Test test = Test.HAS_PERMISSION;
        private Completion completion = Completion.EMPTY;
        private Execute execute = Execute.DO_NOTHING;

        private Node(CommandBuilder builder, Node parent)
        {
            this.builder = builder;
            this.parent = parent;
            this.children = Sets.newHashSet();
            // The root is depth 0 and is tested with ""; each child is one deeper.
            this.depth = parent == null ? 0 : parent.depth + 1;
        }

        private static Node create(CommandBuilder builder, Node parent)
        {
            Node node = new Node(builder, parent);
            // Every node is indexed as soon as it is created, even if never configured; a default
            // child with an empty permission passes any argument.
            builder.mappedNodes.putIfAbsent(node.depth, Sets.newHashSet());
            builder.mappedNodes.get(node.depth).add(node);
            return node;
        }

        /**
         * Sets the permission required to execute/tab-complete this node
         * <p>
         * Note: If using {@link Node#test(Test)} this MUST still be set.
         * Use {@link Test#HAS_PERMISSION} to ensure that the {@link CommandSource} has this permission
         * Alternatively, you can use {@link Test#matchesAndHasPermission(String...)} to ensure both that the argument is valid and that the permission exists
         *
         * @param permission The permission to require for this node
         * @return The current {@link Node}
         */
        public Node permission(String permission)
        {
            this.permission = permission;
            return this;
        }

        /**
         * Sets the test for whether this node can be executed based on the {@link CommandSource} and provided arguments
         *
         * @param test The {@link Test} to be used
         * @return The current {@link Node}
         */
        public Node test(Test test)
        {
            this.test = test;
            return this;
        }

        /**
         * Sets the completion provider, which suggests tab completions to the {@link CommandSource}
         *
         * @param completion The {@link Completion} to be used
         * @return The current {@link Node}
         */
        public Node completion(Completion completion)
        {
            this.completion = completion;
            return this;
        }

        /**
         * Adds execution conditions to this {@link Node}'s {@link CommandBuilder}
         * These conditions will be checked on EVERY execution
         * If any conditions are not met, the execution will end immediately
         * If no conditions are added to any build, this will have no effect
         *
         * @param condition The {@link ExecuteCondition} to validate before executing the command
         * @return The current {@link Node}
         */
        public Node condition(ExecuteCondition condition)
        {
            this.builder.conditions.add(condition);
            return this;
        }

        /**
         * Sets the task to be executed at the end of this node (after all tests have passed)
         *
         * @param execute The {@link Execute} to be used
         * @return The current {@link Node}
         */
        public Node execute(Execute execute)
        {
            this.execute = execute;
            return this;
        }

        /**
         * Adds a child to this node, which can be accessed using the same unique arguments
         *
         * @return The {@link Node} that was added, allowing you to configure it and add additional children
         */
        public Node child()
        {
            // Children are kept in a HashSet, so sibling order during execution is unspecified;
            // when more than one sibling passes, which one is taken is not fixed.
            Node child = create(this.builder, this);
            this.children.add(child);
            return child;
        }

        /**
         * Gets the parent, for adding node structures
         *
         * @return The current {@link Node}'s parent
         */
        public Node parent()
        {
            if (this.parent == null)
            {
                throw new CommandException(Text.of("Tried to get parent of root node!").compile());
            }
            return this.parent;
        }

        /**
         * Finishes initialization of the command and produces an {@link AtlantisCommand} that can be registered
         *
         * @return The built {@link AtlantisCommand}
         */
        public AtlantisCommand done()
        {
            // Each call builds a new command over the same shared nodes and conditions; name and
            // aliases are read from their suppliers when asked for.
            return this.builder.build();
        }
    }

    /**
     * Represents a test for all streams in {@link Node}.
     * If this {@link Test} fails, it will NOT iterate to any sub-nodes, allowing you to create unique branches for different arguments in the same sub-command
     */
    @FunctionalInterface
    public interface Test
    {

        /**
         * A constant representing a test that will always return {@code true} and thus iterate to the next node
         */
        Test TRUE = (context, permission, arg, args) -> true;

        /**
         * A constant representing a test that will always return {@code false} and thus NOT iterate to the next node
         */
        Test FALSE = (context, permission, arg, args) -> false;

        /**
         * A constant representing a test for whether the calling {@link CommandSource} can access the stage of the command that the {@link Node} is on
         */
        Test HAS_PERMISSION = (context, permission, arg, args) ->
        {
            if (permission.isEmpty())
            {
                return true;
            }
            if (PermissionUtils.hasPermission(context.getSource(), permission))
            {
                return true;
            }
            // Throws instead of returning false, so a missing permission stops the walk rather
            // than trying the next sibling.
            throw new NoPermissionException();
        };

        /**
         * Provides a new test (within a {@link Node}) for whether an argument matches a set of strings
         *
         * @return A {@link Test} which includes tests that will allow different hard-coded arguments (match tests) to branch to different code paths
         */
        static Test matches(String... options)
        {
            return matches(() -> options);
        }

        /**
         * Provides a new test (within a {@link Node}) for whether an argument matches a set of strings
         * This test also checks whether the {@link CommandSource} has the given permission, and if not throws {@link NoPermissionException}
         *
         * @return A {@link Test} which includes tests that will allow different hard-coded arguments (match tests) to branch to different code paths
         */
        static Test matchesAndHasPermission(String... options)
        {
            return matchesAndHasPermission(() -> options);
        }

        /**
         * Provides a new test (within a {@link Node}) for whether an argument matches a set of strings
         *
         * @return A {@link Test} which includes tests that will allow different hard-coded arguments (match tests) to branch to different code paths
         */
        static Test matches(Supplier<String[]> options)
        {
            return (context, permission, arg, args) ->
            {

                // The supplier is read on every test, so the options can change after the command
                // is built; matching ignores case.
                for (String option : options.get())
                {
                    if (option.equalsIgnoreCase(arg))
                    {
                        return true;
                    }
                }
                return false;
            };
        }

        /**
         * Provides a new test (within a {@link Node}) for whether an argument matches a set of strings
         * This test also checks whether the {@link CommandSource} has the given permission, and if not throws {@link NoPermissionException}
         *
         * @return A {@link Test} which includes tests that will allow different hard-coded arguments (match tests) to branch to different code paths
         */
        static Test matchesAndHasPermission(Supplier<String[]> options)
        {
            return (context, permission, arg, args) ->
            {
                // The match comes first: a non-matching argument returns false and lets a sibling
                // try, while a matching one without the permission throws.
                if (matches(options).test(context, permission, arg, args))
                {
                    return HAS_PERMISSION.test(context, permission, arg, args);
                }
                return false;
            };
        }

        /**
         * Tests whether execution should continue, either running sub-nodes or executing
         *
         * @param context    The {@link CommandContext} for the current command execution
         * @param permission The naturally requires permission
         * @param arg        The current argument, which corresponds to the current depth within the {@link Node}
         * @param args       All of the arguments that were supplied (this is more general than the {@code arg} parameter)
         * @return {@code true} if the sub-node(s) should run
         * @throws NoPermissionException If an additional permission requirement was not met
         */
        boolean test(CommandContext<CommandSource> context, String permission, String arg, String... args) throws NoPermissionException;
    }

    /**
     * Represents a possible tab-completion of an argument for the current {@link Node}
     */
    @FunctionalInterface
    public interface Completion
    {

        Completion EMPTY = (context, builder, args) -> builder.buildFuture();

        static Completion of(Collection<String> options)
        {
            // toArray copies the collection now, so later changes to it are not suggested; the
            // Supplier form reads its options on every completion.
            return of(options.toArray(new String[0]));
        }

        static Completion of(String... options)
        {
            return of(() -> options);
        }

        static Completion of(Supplier<String[]> options)
        {
            return (context, builder, args) ->
            {
                for (String option : options.get())
                {
                    // Blank words, including the " " padding, get every option; otherwise options
                    // are matched by case-insensitive prefix.
                    if (args.length == 0)
                    {
                        builder.suggest(option);
                    }
                    else
                    {
                        String currentWord = args[args.length - 1];
                        if (currentWord.isEmpty() || currentWord.equals(" "))
                        {
                            builder.suggest(option);
                        }
                        else if (option.toLowerCase().startsWith(currentWord.toLowerCase()))
                        {
                            builder.suggest(option);
                        }
                    }
                }
            };
        }

        void build(CommandContext<CommandSource> context, SuggestionsBuilder builder, String... args);
    }

    @FunctionalInterface
    public interface ExecuteCondition
    {

        ExecuteCondition DO_NOTHING = (context, args) -> true;

        /**
         * Checks whether the execution of the command should be allowed to continue
         *
         * @param context The {@link CommandContext} for the current command execution
         * @param args    All of the arguments that were supplied
         * @return {@code true} if the {@link AtlantisCommand} should run
         * @throws InvalidArgsException If the user hasn't provided the required arguments
         * @throws NoPermissionException If an additional permission requirement was not met
         * @throws CommandException If the command encounters an error during execution
         * @throws CommandSyntaxException If the {@link Node}'s sub-classes define additional argument requirements that were not met
         */
        boolean check(CommandContext<CommandSource> context, String... args) throws InvalidArgsException, NoPermissionException, CommandException, CommandSyntaxException;
    }

    /**
     * Represents a possible execution for the current {@link Node}
     */
    @FunctionalInterface
    public interface Execute
    {

        Execute DO_NOTHING = (context, args) ->
        {
        };

        /**
         * Runs commands as necessary
         *
         * @param context The {@link CommandContext} for the current command execution
         * @param args    All of the arguments that were supplied
         * @throws InvalidArgsException If the user hasn't provided the required arguments
         * @throws NoPermissionException If additional permission requirements were not met
         * @throws CommandException If the command encounters an error during execution
         * @throws CommandSyntaxException If the {@link Node}'s sub-classes define additional argument requirements that were not met
         */
        void execute(CommandContext<CommandSource> context, String... args) throws InvalidArgsException, NoPermissionException, CommandException, CommandSyntaxException;
    }

    /**
     * Thrown by {@link ExecuteCondition} or {@link Execute} when the supplied arguments are invalid
     */
    public static class InvalidArgsException extends Exception
    {
    }

    /**
     * Thrown when a permission requirement was not met
     */
    public static class NoPermissionException extends Exception
    {
    }

    /**
     * After registering all {@link Node} children to this controller, build and return an {@link AtlantisCommand} based on all registered paths/nodes/executions
     *
     * @return The built {@link AtlantisCommand}, which can be registered
     */
    public AtlantisCommand build()
    {
        return new AtlantisCommand()
        {
            @Override
            public String getName()
            {
                return CommandBuilder.this.name.get();
            }

            @Override
            public List<String> getAliases()
            {
                return CommandBuilder.this.aliases.get();
            }

            // Always returns a value, so the inherited getTabCompletions result is never used for
            // built commands.
            @Override
            public Optional<CompletableFuture<Suggestions>> tabCompletionCallback(CommandContext<CommandSource> context, SuggestionsBuilder builder, String... args) throws CommandSyntaxException
            {
                // Takes every node at depth args.length from all branches, checking only its
                // permission and not its ancestors' tests; e.g. "cmd " arrives as args [" "], so
                // all depth-1 completions are offered.
                final Set<Node> nodes = CommandBuilder.this.mappedNodes.get(args.length);
                if (nodes != null)
                {
                    for (Node node : nodes)
                    {
                        if (!node.permission.isEmpty() && !PermissionUtils.hasPermission(context.getSource(), node.permission))
                        {
                            continue;
                        }
                        node.completion.build(context, builder, args);
                    }
                }
                return Optional.of(builder.buildFuture());
            }

            // args come from AtlantisCommand's split, so an empty word from a double space is a
            // real argument at its depth.
            @Override
            public void execute(CommandContext<CommandSource> context, String... args) throws CommandException
            {
                try
                {
                    // Conditions run in the order added, before any node is tested; a false result
                    // ends the command silently.
                    for (ExecuteCondition condition : CommandBuilder.this.conditions)
                    {
                        if (!condition.check(context, args)) // A failed condition ends execution without a message
                        {
                            return;
                        }
                    }
                }
                catch (NoPermissionException e)
                {
                    MessageUtils.send(CommandBuilder.this.noPerms.get(), context.getSource());
                    return;
                }
                catch (InvalidArgsException | CommandSyntaxException e)
                {
                    MessageUtils.send(CommandBuilder.this.invalidArgs.get(), context.getSource());
                    return;
                }

                boolean done = false;

                // Walks one depth per loop: test the nodes at this level, descend into the first
                // that passes, and execute when its depth equals args.length. For "/cmd set x",
                // args ["set", "x"]: the root tests "", a depth-1 child tests "set", and a depth-2
                // grandchild tests "x" and runs.
                Set<Node> nodes = CommandBuilder.this.mappedNodes.get(0);

                while (!done)
                {
                    done = true;
                    // Reached when the previously passing node has no children for the remaining
                    // args.
                    if (nodes == null || nodes.isEmpty())
                    {
                        break;
                    }
                    for (Node node : nodes)
                    {
                        if (node.depth > args.length)
                        {
                            break;
                        }
                        try
                        {
                            // A false test moves on to the next sibling at the same depth.
                            if (!node.test.test(context, node.permission, node.depth == 0 ? "" : args[node.depth - 1], args))
                            {
                                continue;
                            }
                            if (node.depth != args.length)
                            {
                                // Descend into this node's children for the next argument
                                nodes = node.children;
                                done = false;
                                break;
                            }
                            // All arguments consumed: run this node
                            node.execute.execute(context, args);
                            // Only one node executes per command; one whose execute was never set
                            // ends here with no message.
                            return;
                        }
                        catch (NoPermissionException e)
                        {
                            MessageUtils.send(CommandBuilder.this.noPerms.get(), context.getSource());
                            // The walk ends with this one message.
                            return;
                        }
                        catch (InvalidArgsException | CommandSyntaxException e)
                        {
                            MessageUtils.send(CommandBuilder.this.invalidArgs.get(), context.getSource());
                            return;
                        }
                    }
                }
                // Reached when no sibling passes or the args outrun the tree.
                MessageUtils.send(CommandBuilder.this.invalidArgs.get(), context.getSource());
            }
        };
    }
}
