/*
 * Runs RewardGroup draws on an in-process server where a registered pay command records what it
 * was given, so the commands a reward ran are read back from paid and its chat from the captured
 * output. The group helper builds a fresh group each time, with one reward of weight 3 and two
 * commands and one of weight 0, and empties paid. The RandomCollection tests use a Random whose
 * nextDouble returns fixed values, so each draw is known in advance.
 */
package soltavex.shibapi.api.config.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.collect.ImmutableMap;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import soltavex.shibapi.api.util.RandomCollection;
import soltavex.shibapi.api.util.RewardHelper;
import soltavex.testing.Host;

/** S13: a reward is drawn by weight, its commands run through the server with placeholders, its message is sent. */
class RewardGroupTest {
    static Host.InProcess host;
    static ServerPlayerEntity dev;
    /** what the commands the rewards run were given */
    static final List<String> paid = new CopyOnWriteArrayList<>();
    static final Map<String, String> ARGS = ImmutableMap.of("player", "Dev", "amount", "5");

    @BeforeAll
    static void start() throws Exception {
        host = new Host.InProcess();
        // The single greedy string argument takes everything after the word pay, so running "pay
        // Dev 5" leaves "Dev 5" in paid.
        host.runner.getServer().func_195571_aL().func_197054_a().register(Commands.func_197057_a("pay")
                .then(Commands.func_197056_a("args", StringArgumentType.greedyString()).executes(c -> {
                    paid.add(StringArgumentType.getString(c, "args"));
                    return 1;
                })));
        host.handle("join Dev", "join Ann");
        dev = host.runner.getServer().func_184103_al().func_152612_a("Dev");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    static RewardGroup group(String message) {
        RewardGroup group = new RewardGroup("daily", 1D);
        group.setMessage(message);
        group.addRewards("coins", 3D, Arrays.asList("pay {player} {amount}", "pay {player} bonus"));
        group.getRewards().get("coins").setMessage("&aYou got {amount} coins, {player}");
        // With weight zero this reward is never drawn, so "nobody" must never reach paid.
        group.addReward("nothing", 0D, "pay nobody");
        paid.clear();
        return group;
    }

    @Test
    void runRewardRunsTheDrawnRewardsCommandsAndSendsItsMessage() {
        RewardGroup group = group("");
        int from = host.output().length();
        for (int i = 0; i < 8; i++) {
            group.runReward(dev, ARGS);
        }
        String out = host.output().substring(from);
        // All eight draws land on coins, the only positive weight, and each runs both its
        // commands: 8 × 2 = 16.
        assertEquals(16, paid.size(), paid.toString());
        assertEquals(Arrays.asList("Dev 5", "Dev bonus"), paid.subList(0, 2));
        assertFalse(paid.contains("nobody"));
        // The reward's message reaches only the player it ran for, with {amount} and {player}
        // filled from ARGS and the &a code gone from the text.
        assertTrue(out.contains("[chat Dev] You got 5 coins, Dev"), out);
        assertFalse(out.contains("[chat Ann] You got"), out);
    }

    @Test
    void aGroupMessageSuppressesTheRewardsOwnAndABroadcastReachesEveryone() {
        RewardGroup group = group("Group says hi");
        int from = host.output().length();
        group.runReward(dev, ARGS);
        assertEquals(Arrays.asList("Dev 5", "Dev bonus"), paid);
        // With a group message set, not a single chat line is printed for this run.
        assertFalse(host.output().substring(from).contains("[chat"), host.output().substring(from));

        group.setMessage("");
        group.getRewards().get("coins").setBroadcastMessage(true);
        group.runReward(dev, ARGS);
        String out = host.output().substring(from);
        assertTrue(out.contains("[chat Dev] You got 5 coins, Dev") && out.contains("[chat Ann] You got 5 coins, Dev"), out);
    }

    @Test
    void weightsAreRunningTotalsAndAGroupWithoutPositiveWeightsStillDrawsByName() {
        double[] draws = {0.39, 0.4, 0.99};
        RandomCollection weighted = new RandomCollection(new Random() {
            int i;

            @Override
            public double nextDouble() {
                // Each call hands out the next value in draws, so the three next() calls below see
                // 0.39, 0.4 and 0.99 in that order.
                return draws[i++];
            }
        }).add(2, "a").add(0, "zero").add(3, "b");
        // Running totals are 2, 2 and 5: 0.39 × 5 = 1.95 picks a, 0.4 × 5 = 2.0 lands on b rather
        // than a or zero, and 0.99 × 5 = 4.95 picks b, so zero is never drawn.
        assertEquals("a", weighted.next());
        assertEquals("b", weighted.next());
        assertEquals("b", weighted.next());

        RewardGroup unweighted = new RewardGroup("none");
        unweighted.addReward("only", 0D, "pay only");
        // The lookup by NONE finds the group named none, and its only reward still runs although
        // its weight is zero.
        RewardHelper.getRewardGroup("NONE", Arrays.asList(group(""), unweighted)).runReward(dev, ARGS);
        assertEquals(Arrays.asList("only"), paid);
    }

    @Test
    void aClearedCollectionDrawsByItsNewWeightsOnly() {
        RandomCollection weighted = new RandomCollection(new Random() {
            @Override
            public double nextDouble() {
                return 0.75;
            }
        }).add(5, "old");
        weighted.clear();
        // 0.75 × 2 = 1.5 passes c's total of 1 and lands on d; had old's weight of 5 outlived
        // clear, the totals would be 5, 6, 7 and 0.75 × 7 = 5.25 would pick c.
        assertEquals("d", weighted.add(1, "c").add(1, "d").next());
    }
}
