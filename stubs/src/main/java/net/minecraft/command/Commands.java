// Stand-in for the host (Minecraft 1.16.5): the server's command dispatcher and the entry point that runs a typed command.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.util.text.StringTextComponent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dispatcher starts empty: unlike Minecraft's, this constructor takes no environment type and
 * registers no vanilla commands.
 */
public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();

    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public Commands() {
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSource> func_197054_a() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * handleCommand: runs the command (a leading "/" is skipped); failures go back to the source as
     * error messages. Returns the command's result, 0 on failure.
     */
    public int func_197059_a(CommandSource source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        try {
            return dispatcher.execute(reader, source);
        } catch (CommandException e) {
            source.func_197021_a(e.func_197003_a());
            return 0;
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(e.getRawMessage().getString()));
            if (e.getContext() != null) {
                source.func_197021_a(new StringTextComponent(e.getContext()));
            }
            return 0;
        } catch (Exception e) {
            // Minecraft logs this only with debug logging enabled, and sends a translated "command
            // failed" message that shows this detail only on hover.
            LOGGER.error("Command exception: {}", command, e);
            source.func_197021_a(new StringTextComponent("An unexpected error occurred trying to execute that command: "
                    + (e.getMessage() == null ? e.getClass().getName() : e.getMessage())));
            return 0;
        }
    }
}
