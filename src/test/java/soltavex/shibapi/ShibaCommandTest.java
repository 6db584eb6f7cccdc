/*
 * Exercises ShibaCommand registration, tab completion and /shibapi reload on one in-process server
 * shared by all tests. The server is started once with Ann, who has a fixed UUID and no op, and
 * Op, who is op. Commands built here register onto the server's Brigadier dispatcher. Configs are
 * read and written directly under config/ in the working directory, and await polls for files the
 * mod saves on its thread pool. Because the host and the files are shared, each test uses its own
 * command names and files.
 */
package soltavex.shibapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandSource;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import soltavex.shibapi.api.command.CommandConfigProxy;
import soltavex.shibapi.api.command.ShibaCommand;
import soltavex.shibapi.api.gui.ShibaGuiConfigProxy;
import soltavex.shibapi.file.ShibapiConfigProxy;
import soltavex.testing.Host;

/** S3, S5 and S6: /shibapi reload, tab completion and ShibaCommands of another mod, in one running server. */
class ShibaCommandTest {

    /**
     * The fixed UUID lets the third test grant Ann a permission node by UUID.
     */
    private static final UUID ANN = UUID.fromString("00000000-0000-4000-8000-00000000000a");
    private static Host.InProcess host;

    @BeforeAll
    static void start() throws IOException {
        host = new Host.InProcess();
        host.handle("join Ann " + ANN, "join Op op");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /** A second mod's command: says its arguments, or fails when the first one is "fail". */
    static class Greet extends ShibaCommand {
        Greet() {
            // The arguments are mod id, name, usage, permission node, the alias hi and a cooldown
            // of 5; the test finds each of them again in the saved greet.yml.
            super(dispatcher(), "othermod", "greet", "/greet <words>", "othermod.greet", Lists.newArrayList("hi"), 5);
        }

        @Override
        public void execute(CommandSource source, String[] args) {
            // The thrown CommandException lets the test check that "Greeting failed" reaches the
            // console.
            if (args.length > 0 && args[0].equals("fail")) {
                throw new CommandException(new StringTextComponent("Greeting failed"));
            }
            source.func_197030_a(new StringTextComponent("args " + String.join("|", args)), false);
        }
    }

    @Test
    void reloadReadsTheEditedConfigs() throws Exception {
        String title = "othermod/guis/menu.yml";
        // The first lookup reads Old. The same lookup is repeated only after the file is rewritten
        // and /shibapi reload has run, and it must then give New.
        write(title, "name: menu\ntitle: Old\n");
        assertEquals("Old", ShibaGuiConfigProxy.getShibaGuiConfig("menu", "othermod").getTitle());
        write(title, "name: menu\ntitle: New\n");
        // The default empty Pokemon slot name in the mod's own config is changed, and the reload
        // must show it as &cNone.
        write("shibapi/config.yml", read("shibapi/config.yml").replace("'&bEmpty'", "'&cNone'"));

        assertTrue(host.handle("/shibapi reload").contains("[console] Reloaded Shibapi config!"));
        assertEquals("&cNone", ShibapiConfigProxy.getConfig().defaultEmptyPokemonSlotName);
        assertEquals("New", ShibaGuiConfigProxy.getShibaGuiConfig("menu", "othermod").getTitle());
    }

    @Test
    void tabListsFireworksAndConfiguredCompletions() throws Exception {
        // Empty files are enough: the completions are the file names without .yml, printed as big,
        // blue, red, and the prefix b leaves two.
        write("shibapi/fireworks/big.yml", "");
        write("shibapi/fireworks/blue.yml", "");
        write("shibapi/fireworks/red.yml", "");
        assertEquals("big, blue, red", tab("/shibapi firework "));
        assertEquals("big, blue", tab("/shibapi firework b"));

        // tabCompletions is keyed by argument position. Position 1 offers spawn and market,
        // printed as market, spawn. Position 2 offers {players}, which becomes the online names
        // Ann, Op.
        write("othermod/commands/warp.yml", "name: warp\nusage: /warp\npermissionNode: othermod.warp\naliases: []\n"
                + "tabCompletions:\n  '1': [spawn, market]\n  '2': ['{players}']\n");
        // The anonymous command is built only for its registration; its execute does nothing.
        new ShibaCommand(dispatcher(), "othermod", "warp", "/warp", "othermod.warp", Lists.newArrayList(), 0) {
            @Override
            public void execute(CommandSource source, String[] args) {
            }
        };
        assertEquals("market, spawn", tab("/warp "));
        assertEquals("spawn", tab("/warp sp"));
        assertEquals("Ann, Op", tab("/warp spawn "));
    }

    @Test
    void anotherModsCommandIsRegisteredFromItsConfig() throws Exception {
        new Greet();
        // The "cost: 0" text is the marker awaited before the saved config is checked field by
        // field.
        String config = await("othermod/commands/greet.yml", "cost: 0");
        assertTrue(config.contains("name: greet\n") && config.contains("usage: /greet <words>")
                && config.contains("permissionNode: othermod.greet") && config.contains("- hi")
                && config.contains("cooldownSeconds: 5"), config);
        await("othermod/cooldowns/greet.yml", "name: greet");

        assertTrue(host.handle("Op: /greet a b c").contains("[chat Op] args a|b|c\n"));
        assertTrue(host.handle("Op: /hi x").contains("[chat Op] args x\n"));
        assertTrue(host.handle("/greet fail now").contains("[console] Greeting failed\n"));
        // Ann lacks othermod.greet, so nothing from the command is printed.
        assertFalse(host.handle("Ann: /greet a").contains("args"));

        // the admin renames it, changes the alias and the node; the next start reads the file afresh
        write("othermod/commands/greet.yml", config.replace("name: greet\n", "name: salute\n")
                .replace("- hi", "- hey").replace("othermod.greet", "othermod.salute"));
        // Clearing the cached name-to-config map makes the next Greet read the edited file instead
        // of the cached config.
        CommandConfigProxy.getCommandNameToConfig().clear();
        new Greet();
        // After the rename Ann still lacks the new node othermod.salute, so nothing is printed
        // until it is granted.
        assertFalse(host.handle("Ann: /salute a").contains("args"));
        PermissionAPI.grant(ANN, "othermod.salute");
        assertTrue(host.handle("Ann: /salute a b").contains("[chat Ann] args a|b\n"));
        assertTrue(host.handle("Ann: /hey z").contains("[chat Ann] args z\n"));

        // Asking for a subcommand cooldown creates one named greet_set, which is also saved as its
        // own file.
        assertEquals("greet_set", CommandConfigProxy.getSubCommandCooldownConfig("othermod", "greet", "set").getName());
        await("othermod/cooldowns/greet_set.yml", "name: greet_set");
    }

    @Test
    void aNumberThatFailsToParseDoesNotRunTheCommandAgainWithoutArguments() {
        // Integer.parseInt("ten") throws NumberFormatException. The assertion checks that the
        // usage branch, taken only when args is empty, never runs afterwards.
        new ShibaCommand(dispatcher(), "othermod", "pay", "/pay <amount>", "othermod.pay", Lists.newArrayList(), 0) {
            @Override
            public void execute(CommandSource source, String[] args) {
                String text = args.length == 0 ? "Usage: /pay <amount>" : "Paid " + Integer.parseInt(args[0]);
                source.func_197030_a(new StringTextComponent(text), false);
            }
        };
        assertFalse(host.handle("Op: /pay ten").contains("Usage"));
    }

    /** The completions the runner prints for Op's partial command. */
    private static String tab(String partial) {
        String out = host.handle("tab Op: " + partial);
        // The offset 9 is the length of "[tab Op] ", so the result is the rest of that line, up to
        // the newline.
        return out.substring(out.indexOf("[tab Op] ") + 9, out.indexOf('\n', out.indexOf("[tab Op] ")));
    }

    private static CommandDispatcher<CommandSource> dispatcher() {
        return host.runner.getServer().func_195571_aL().func_197054_a();
    }

    private static Path path(String file) {
        // Paths are relative to the working directory, which is where the in-process host keeps
        // config/.
        return Paths.get("config", file);
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(path(file)), StandardCharsets.UTF_8);
    }

    private static void write(String file, String text) throws IOException {
        Files.createDirectories(path(file).getParent());
        Files.write(path(file), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The configs are saved on the mod's thread pool: waits for the file to hold the text and the pool to rest. */
    private static String await(String file, String text) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds. It stops once the file exists, holds
        // the text and the pool has no active threads. On a timeout the assertion prints what the
        // file holds.
        for (int i = 0; i < 100 && !(Files.exists(path(file)) && read(file).contains(text)
                && Shibapi.THREAD_POOL.getActiveCount() == 0); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(file).contains(text), read(file));
        return read(file);
    }
}
