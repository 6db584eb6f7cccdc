package soltavex.shibapi.api.command;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.pixelmonmod.pixelmon.api.util.helpers.BrigadierHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.util.CommandHelper;
import soltavex.shibapi.api.util.PermissionHelper;

/**
 * A shiba-generated command hook. Used for other mods to register commands quickly and easily, backed by a
 * {@link ShibaCommandConfig} and a {@link ShibaCommandCooldownConfig}.
 */
public abstract class ShibaCommand {

    /**
     * Matches any single whitespace character. Used to count separators in the raw input.
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s");

    private final String modid;
    private final String internalName;

    /**
     * Loads or creates both config files, then registers the command and its aliases with the
     * dispatcher straight away.
     */
    public ShibaCommand(CommandDispatcher<CommandSource> dispatcher, String modid, String name, String usage, String permissionNode, List<String> aliases, Integer cooldownSeconds) {
        this.modid = modid;
        this.internalName = name;

        ShibaCommandConfig config = CommandConfigProxy.getConfig(modid, name);
        ShibaCommandCooldownConfig cooldownConfig = CommandConfigProxy.getCooldownConfig(modid, name);
        // An empty usage means the file was never initialised, so the constructor arguments become
        // its defaults. Values already in a file take precedence over them.
        if (config.getUsage() == null || config.getUsage().isEmpty()) {
            config.init(name, usage, permissionNode, aliases, cooldownSeconds);

            Shibapi.THREAD_POOL.execute(config::save);
        }
        if (cooldownConfig.getName() == null || cooldownConfig.getName().isEmpty()) {
            cooldownConfig.init(name);

            Shibapi.THREAD_POOL.execute(cooldownConfig::save);
        }

        // Files without a cost get 0, so getCost is non-null from here on.
        if (config.getCost() == null) {
            config.setCost(0);

            Shibapi.THREAD_POOL.execute(config::save);
        }

        // The root literal uses the configured name, not internalName, so editing the file renames
        // the command. All text after it is one greedy string, split on spaces later. The
        // permission check reads the node each time it runs.
        LiteralArgumentBuilder<CommandSource> builder = Commands
                .func_197057_a(CommandConfigProxy.getConfig(modid, name).getName())
                .requires(commandSource -> PermissionHelper.hasPermission(commandSource, config.getPermissionNode()))
                .then(Commands.func_197056_a("", StringArgumentType.greedyString())
                        .suggests(this::buildSuggestions)
                        .executes(this::handleExecution)
                )
                .executes(context -> {
                    // A bare command with nothing after the name runs with an empty array.
                    execute(context.getSource(), new String[0]);
                    return 1;
                });

        Shibapi.LOGGER.debug("Registering " + modid + "'s command: " + name);

        LiteralCommandNode<CommandSource> commandNode = dispatcher.register(builder);

        // Aliases come from the config, and each one redirects to the registered node.
        for (String alias : config.getAliases()) {
            dispatcher.getRoot().addChild(BrigadierHelper.buildRedirect(alias, commandNode));
        }
    }


    /**
     * Builds suggestions for the specified command, based off of the {@link soltavex.shibapi.api.command.ShibaCommandConfig}
     *
     * @param context The brigadier command context
     * @param builder The suggestion builder
     * @return A completable future for the entire suggestions
     */
    private CompletableFuture<Suggestions> buildSuggestions(CommandContext<CommandSource> context, SuggestionsBuilder builder) {
        // split(" ") drops trailing empty strings, and the whitespace count below restores them.
        // For "cmd a " the split gives [cmd, a], so args is [a]. There are 2 spaces, so args
        // becomes [a, " "], and completion targets the second argument.
        String[] initialArgs = context.getInput().split(" ");
        List<String> args = Lists.newArrayList(Arrays.copyOfRange(initialArgs, 1, initialArgs.length));
        int spaces = 0;
        Matcher matcher = SPACE_PATTERN.matcher(context.getInput());
        while (matcher.find()) {
            spaces++;
        }
        while (spaces > args.size()) {
            args.add(" ");
            spaces--;
        }
        List<String> tabCompletions = getTabCompletions(ServerLifecycleHooks.getCurrentServer(), context.getSource(), args.toArray(new String[0]), new BlockPos(context.getSource().func_197036_d()));
        // The offset makes suggestions replace the partly typed word. For "cmd ab" (length 6) with
        // last word "ab" (length 2), the offset is 4. After a trailing space the offset is the end
        // of the input.
        if (args.size() > 0 && !(args.get(args.size() - 1).trim().isEmpty())) {
            builder = builder.createOffset(context.getInput().length() - args.get(args.size() - 1).length());
        } else {
            builder = builder.createOffset(context.getInput().length());
        }
        // Matching is a case-insensitive prefix test against the current word. The " " placeholder
        // or no args means every completion is offered.
        for (String tabCompletion : tabCompletions) {
            if (args.isEmpty()) {
                builder.suggest(tabCompletion);
            } else {
                String currentWord = args.get(args.size() - 1);
                if (!currentWord.isEmpty() && !currentWord.equals(" ")) {
                    if (!tabCompletion.toLowerCase(Locale.ROOT).startsWith(currentWord.toLowerCase(Locale.ROOT))) continue;
                    builder.suggest(tabCompletion);
                } else {
                    builder.suggest(tabCompletion);
                }
            }
        }
        return builder.buildFuture();
    }


    /**
     * Handles the execution of the specified command, converting the specified argument into a string array for easy usage
     *
     * @param context The brigadier command context
     * @return The result of the command -- 0 if something went wrong and 1 if successful
     */
    private int handleExecution(CommandContext<CommandSource> context) {
        // The greedy argument is split on single spaces. An IllegalArgumentException from
        // getArgument reruns execute with no arguments; one from execute itself is only printed.
        String[] args = null;
        try {
            args = context.getArgument("", String.class).split(" ");
            execute(context.getSource(), args);
            return 1;
        } catch (IllegalArgumentException e) {
            if (args != null) {
                e.printStackTrace();
                return 0;
            }
            try {
                execute(context.getSource(), new String[0]);
                return 1;
            } catch (CommandException e1) {
                // Command failures are reported to the source and yield 0. Other exceptions only
                // print a stack trace.
                context.getSource().func_197030_a(e1.func_197003_a(), false);
                return 0;
            } catch (Exception e1) {
                e1.printStackTrace();
                return 0;
            }
        } catch (CommandException e) {
            context.getSource().func_197030_a(e.func_197003_a(), false);
            return 0;
        } catch (CommandSyntaxException e) {
            context.getSource().func_197030_a(new StringTextComponent(e.getMessage()), false);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Executes the command
     *
     * @param source  The source of the command
     * @param args    The arguments typed after the command name
     * @throws CommandException       If the command fails
     * @throws CommandSyntaxException If there is an invalid syntax
     */
    public abstract void execute(CommandSource source, String[] args) throws CommandException, CommandSyntaxException;

    /**
     * Gets the potential tab completions for this command
     *
     * @param server The server
     * @param sender The executee of the tab completion
     * @param args   The args given
     * @param pos    The position of the sender
     * @return The potential args that are feasible to be added
     */
    public List<String> getTabCompletions(MinecraftServer server, CommandSource sender, String[] args, BlockPos pos) {
        // Completions are keyed by argument count as a string, so two args look up "2".
        ShibaCommandConfig config = CommandConfigProxy.getConfig(getModid(), getInternalName());

        List<String> completions = Lists.newArrayList();

        if (config.getTabCompletions().containsKey(String.valueOf(args.length))) {
            // Copy so the "{players}" placeholder is not removed from the config itself
            List<String> potentialCompletions = Lists.newArrayList(config.getTabCompletions().get(String.valueOf(args.length)));
            // Only the first "{players}" entry is expanded. Online player names are added without
            // filtering by the typed prefix.
            for (Iterator<String> iterator = potentialCompletions.iterator(); iterator.hasNext(); ) {
                String potentialCompletion = iterator.next();
                if (potentialCompletion.equalsIgnoreCase("{players}")) {
                    iterator.remove();
                    completions.addAll(Arrays.asList(ServerLifecycleHooks.getCurrentServer().func_71213_z()));
                    break;
                }
            }
            // The typed word is lowercased before the prefix check, and entries are compared as
            // stored.
            if (!CommandHelper.isEmpty(args[args.length - 1])) {
                for (String potentialCompletion : potentialCompletions) {
                    if (potentialCompletion.startsWith(args[args.length - 1].toLowerCase(Locale.ROOT))) {
                        completions.add(potentialCompletion);
                    }
                }
            } else {
                completions.addAll(potentialCompletions);
            }
        }

        return completions;
    }

    /**
     * Gets the modid of the command's owner
     *
     * @return The modid of the command's owner
     */
    public String getModid() {
        return modid;
    }

    /**
     * Gets the command's internal name
     *
     * @return The internal name of the command
     */
    public String getInternalName() {
        return internalName;
    }
}
