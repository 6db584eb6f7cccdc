/*
 * Builds a bank command tree with CommandBuilder, registers it on the in-process host's
 * dispatcher, and checks the chat output for each path. The paths are the root action, an alias, a
 * child guarded by a permission, and a grandchild that matches a list of accounts. Invalid input
 * falls back to the usage message. The root condition either throws to report no permission or
 * returns false to print nothing. A second command extends AtlantisCommand directly: its
 * permission level must guard the bare name too, and a failing parse must not fall through to the
 * no-argument action.
 */
package soltavex.shaded.aquaapi.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.command.CommandSource;

import soltavex.shaded.aquaapi.util.MessageUtils;
import soltavex.testing.Host;

/** A8: a command another mod builds with CommandBuilder and registers on the dispatcher. */
class CommandBuilderTest {

    @Test
    void nodesTestsCompletionsPermissionsConditionsAndMessages() throws Exception {
        try (Host.InProcess host = new Host.InProcess()) {
            List<String> accounts = Arrays.asList("alice", "bob");
            // The suppliers give the name, the aliases, the no-permission text and the usage text,
            // in that order; the /money calls show the alias works.
            AtlantisCommand bank = CommandBuilder.create(() -> "bank", () -> Arrays.asList("money"),
                            () -> "No permission.", () -> "Usage: /bank balance|pay <account>")
                    .condition((context, args) -> {
                        if (args.length > 0 && args[0].equals("frozen")) {
                            throw new CommandBuilder.NoPermissionException();
                        }
                        return !(args.length > 0 && args[0].equals("closed"));
                    })
                    .execute((context, args) -> MessageUtils.send("Welcome to the bank.", context.getSource()))
                    .child().test(CommandBuilder.Test.matches("balance")).completion(CommandBuilder.Completion.of("balance"))
                        .execute((context, args) -> MessageUtils.send("Balance: 5", context.getSource()))
                    .parent().child().permission("bank.pay")
                        .test(CommandBuilder.Test.matchesAndHasPermission("pay")).completion(CommandBuilder.Completion.of("pay"))
                        .child().test(CommandBuilder.Test.matches(() -> accounts.toArray(new String[0])))
                            .completion(CommandBuilder.Completion.of(accounts))
                            .execute((context, args) -> {
                                if (args[1].equals("bob")) {
                                    // InvalidArgsException leads to the usage message, as the loop
                                    // below checks for the second account.
                                    throw new CommandBuilder.InvalidArgsException();
                                }
                                MessageUtils.send("Paid " + args[1] + ".", context.getSource());
                            })
                    .parent().parent().done();
            bank.register(host.runner.getServer().func_195571_aL().func_197054_a());

            // The first player joins with op rights, the second without.
            host.handle("join Op 00000000-0000-4000-8000-000000000011 op", "join Pleb");
            String usage = "Usage: /bank balance|pay <account>";
            assertEquals("[chat Op] Welcome to the bank.", host.handle("Op: /bank").trim());
            assertEquals("[chat Op] Balance: 5", host.handle("Op: /money BALANCE").trim());
            assertEquals("[chat Op] Paid Alice.", host.handle("Op: /bank pay Alice").trim());
            // Each of these must print the usage message and nothing from a matched branch. They
            // are a rejected account, an unknown account, an unknown child, and an extra argument
            // after a leaf.
            for (String invalid : new String[] {"Op: /bank pay bob", "Op: /bank pay carol", "Op: /bank loan", "Op: /bank balance 2"}) {
                String out = host.handle(invalid);
                assertTrue(out.startsWith("[chat Op] " + usage) && !out.contains("Paid") && !out.contains("Balance"), invalid + "\n" + out);
            }
            assertEquals("[chat Pleb] No permission.", host.handle("Pleb: /bank pay alice").trim());
            // Nothing is printed, because the condition returned false.
            assertEquals("", host.handle("Op: /bank closed"));
            assertEquals("[chat Op] No permission.", host.handle("Op: /bank frozen").trim());
            // The player without bank.pay is not offered pay, the partial "a" filters the
            // accounts, and the alias completes like the name.
            assertEquals(String.join("\n", "[tab Op] balance, pay", "[tab Pleb] balance", "[tab Op] alice", "[tab Op] balance"),
                    host.handle("tab Op: /bank ", "tab Pleb: /bank ", "tab Op: /bank pay a", "tab Op: /money b").trim());

            // a command another mod extends itself: level 2 guards the bare name too, and a bad
            // number is not run again without its args
            new AtlantisCommand() {
                @Override
                public String getName() {
                    return "fee";
                }

                @Override
                public int getRequiredPermissionLevel() {
                    // The op player passes this level and the other player does not, even for the
                    // bare command.
                    return 2;
                }

                @Override
                public void execute(CommandContext<CommandSource> context, String... args) {
                    // parseInt throws on a non-number; the test checks that the no-argument
                    // message does not follow.
                    MessageUtils.send(args.length == 0 ? "Fees cleared." : "Fee: " + Integer.parseInt(args[0]), context.getSource());
                }
            }.register(host.runner.getServer().func_195571_aL().func_197054_a());
            assertEquals("[chat Op] Fees cleared.", host.handle("Op: /fee").trim());
            assertFalse(host.handle("Pleb: /fee").contains("Fees cleared."));
            assertFalse(host.handle("Op: /fee ten").contains("Fees cleared."));
        }
    }
}
