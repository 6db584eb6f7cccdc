/*
 * Exercises the helper classes on an in-process server with Dev and Ann online and reads their
 * effects back from the captured output, where each packet sent to a player shows up as a "[packet
 * NAME]" line. during() cuts out only what was printed while one call ran, so each assertion sees
 * just that call's packets and log lines. The tests share the server and both players; one of them
 * makes both leave and rejoins them. The file test works under config, which the host empties at
 * start.
 */
package soltavex.shibapi.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import soltavex.shibapi.api.pixelmon.PixelmonEconomyHelper;
import soltavex.shibapi.api.pixelmon.PixelmonScoardboardHelper;
import soltavex.shibapi.api.pixelmon.PixelmonScoardboardHelper.PixelmonScoreboardLocation;
import soltavex.testing.Host;

/** S17: the helpers other mods call, on the stand-in server with two players online. */
class HelpersTest {
    static Host.InProcess host;

    @BeforeAll
    static void start() throws Exception {
        host = new Host.InProcess();
        host.handle("join Dev", "join Ann");
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /**
     * The player is looked up on every call rather than kept, so after a leave and a join the
     * entity the server now holds is used.
     */
    static ServerPlayerEntity player(String name) {
        return host.runner.getServer().func_184103_al().func_152612_a(name);
    }

    /**
     * Starts from the output's length before the call, so nothing printed earlier can leak into an
     * assertion.
     */
    static String during(Runnable call) {
        int from = host.output().length();
        call.run();
        return host.output().substring(from);
    }

    @Test
    void pluginMessagesGoOverAPlayersConnectionOrWarnWhenNobodyIsOnline() {
        String out = during(() -> PluginChannelHelper.sendToServer(player("Ann"), "lobby"));
        assertEquals("[packet Ann] custom_payload bungeecord:main Connect lobby", out.trim());
        // With both players online the message goes over a single connection, Dev's or Ann's, so
        // the pattern accepts either name.
        out = during(() -> PluginChannelHelper.sendPluginMessage("bungeecord:main", o -> o.writeUTF("PlayerCount")));
        assertTrue(out.matches("\\[packet (Dev|Ann)] custom_payload bungeecord:main PlayerCount\\s*"), out);

        host.handle("leave Dev", "leave Ann");
        out = during(() -> PluginChannelHelper.sendPluginMessage("bungeecord:main", o -> o.writeUTF("PlayerCount")));
        // The players rejoin before the assertions, so a failure here still leaves both online for
        // the other tests.
        host.handle("join Dev", "join Ann");
        assertTrue(out.contains("Couldn't send a plugin message on channel: bungeecord:main, no players online"), out);
        assertFalse(out.contains("[packet"), out);
    }

    @Test
    void itemsAreGivenOrDroppedSoundsParticlesAndWorldsReachThePlayers() {
        ServerPlayerEntity dev = player("Dev");
        // The upper-case name still resolves, to the same world object the server itself returns.
        ServerWorld world = WorldHelper.getServerWorld("MINECRAFT:OVERWORLD");
        assertSame(host.runner.getServer().func_241755_D_(), world);
        assertNull(WorldHelper.getServerWorld("nether"));
        assertEquals("atlantis:test", WorldHelper.getServerWorld("atlantis:test").func_234923_W_().func_240901_a_().toString());

        // The first stack fits the inventory with nothing left over, so no entity appears; the
        // three items after it find no room and land in the world as one item entity.
        PlayerHelper.giveItem(dev, new ItemStack(Items.field_151121_aF, 64 * 36));
        assertEquals(0, world.getEntities().filter(e -> !(e instanceof ServerPlayerEntity)).count());
        PlayerHelper.giveItem(dev, new ItemStack(Items.field_151032_g, 3));
        assertEquals(1, world.getEntities().filter(e -> !(e instanceof ServerPlayerEntity)).count());

        SoundEvent ding = new SoundEvent(new ResourceLocation("entity.experience_orb.pickup"));
        String out = during(() -> PlayerHelper.playSoundTo(player("Ann"), ding, 0.5F, 2F));
        assertTrue(out.contains("[packet Ann] sound minecraft:entity.experience_orb.pickup master"), out);
        // Only Ann gets the sound from playSoundTo, one line; playSoundToAll sends one packet per
        // online player, two lines.
        assertEquals(1, out.split("\n").length, out);
        out = during(() -> PlayerHelper.playSoundToAll(ding, 1F, 1F));
        assertEquals(2, out.split("\n").length, out);

        out = during(() -> ParticleHelper.spawnRedstoneParticle(world, 0, 64, 0, 1, 0, 0.5));
        // The colour arguments 1, 0 and 0.5 appear as 1.00 0.00 0.50 in the dust packet.
        assertTrue(out.contains("[packet Dev] particle minecraft:dust 1.00 0.00 0.50 1.00"), out);
        out = during(() -> ParticleHelper.spawnBlockParticles(world, 0, 64, 0, Blocks.field_150348_b.func_176223_P()));
        assertTrue(out.contains("[packet Ann] particle minecraft:block") && out.contains("stone"), out);
    }

    @Test
    void bankBalancesChangeAndScoreboardsReachOnlyTheirPlayer() {
        ServerPlayerEntity dev = player("Dev");
        PixelmonEconomyHelper.addPixelmonCurrency(dev, 25);
        PixelmonEconomyHelper.subtractPixelmonCurrency(dev.func_110124_au(), 10);
        // Adding 25 and taking 10 leaves 15; taking 100 would go below zero, and the balance stays
        // at 15.
        PixelmonEconomyHelper.subtractPixelmonCurrency(dev, 100);
        assertEquals(new BigDecimal(15), PixelmonEconomyHelper.getPixelmonCurrency(dev));
        PixelmonEconomyHelper.changePixelmonCurrency(UUID.randomUUID(), 5);
        // An unknown UUID gets -1 back along with a log line, while the change on another unknown
        // UUID above throws nothing.
        String out = during(() -> assertEquals(BigDecimal.ONE.negate(), PixelmonEconomyHelper.getPixelmonCurrency(UUID.randomUUID())));
        assertTrue(out.contains("No pixelmon bank account found"), out);

        out = during(() -> {
            PixelmonScoardboardHelper.enableScoreboard(dev, PixelmonScoreboardLocation.RIGHT_TOP);
            PixelmonScoardboardHelper.updateScoreboard(dev, "Quests", Arrays.asList("a", "b"), Arrays.asList("1", "2"));
            PixelmonScoardboardHelper.disableScoreboard(dev, PixelmonScoreboardLocation.LEFT_BOTTOM);
        });
        // All three scoreboard packets go to Dev alone, in call order, with the title, lines and
        // scores as given.
        assertEquals("[packet Dev] scoreboard display RIGHT_TOP on\n"
                + "[packet Dev] scoreboard update \"Quests\" lines:[\"a\", \"b\"] scores:[\"1\", \"2\"]\n"
                + "[packet Dev] scoreboard display LEFT_BOTTOM off\n", out);
    }

    @Test
    void headsPhotosLoreAndGlintAreWrittenIntoTheStacks() {
        // The true argument adds the glint, and the &e code does not reach the displayed name.
        ItemStack head = ItemStackHelper.getPlayerHeadGuiItemstack("Ann", "&eAnn", "one {x}\ntwo", true);
        assertEquals("Ann", head.func_77978_p().func_74779_i("SkullOwner"));
        assertEquals("Ann", head.func_200301_q().getString());
        assertTrue(head.func_77962_s());
        String lore = ItemStackHelper.getLoreFromItemStack(head);
        assertEquals(2, lore.split("\n").length, lore);
        // Each lore line ends in a newline and {x} stays as written, so the text is two lines
        // ending in one.
        assertTrue(lore.contains("one {x}") && lore.contains("two") && lore.endsWith("\n"), lore);
        assertFalse(ItemStackHelper.getEnchantedItemStack(head, false).func_77962_s());
        assertEquals("", ItemStackHelper.getLoreFromItemStack(ItemStackHelper.getLoreItemStack(head, "")));

        // Ann is left out and Dev's head comes first, yet four stacks come back.
        List<ItemStack> heads = ItemStackHelper.getOnlinePlayerHeads(0, 4, Collections.singletonList("Ann"));
        assertEquals(4, heads.size());
        assertEquals("Dev", heads.get(0).func_77978_p().func_74779_i("SkullOwner"));

        host.handle("pokegive Dev species:Bulbasaur");
        List<ItemStack> photos = ItemStackHelper.getPartyPokemonPhotos(player("Dev"));
        // Six photos come back: the given Bulbasaur in the first slot and "Empty" for a slot with
        // nothing in it.
        assertEquals(6, photos.size());
        assertEquals("Bulbasaur", photos.get(0).func_200301_q().getString());
        assertEquals("Empty", photos.get(5).func_200301_q().getString());
    }

    @Test
    void filesContainersAndSpheres() throws Exception {
        Files.createDirectories(Paths.get("config/quests/rewards/old"));
        Files.write(Paths.get("config/quests/rewards/daily.yml"), new byte[0]);
        Files.write(Paths.get("config/quests/rewards/old/weekly.v2.YML"), new byte[0]);
        Files.write(Paths.get("config/quests/rewards/notes.json"), new byte[0]);
        // The listing reaches into subfolders, matches the extension in any case and cuts each
        // name at its first dot, so old/weekly.v2.YML becomes weekly and notes.json is left out.
        List<String> names = FileHelper.getYamlFileNamesInFolder("config/quests/rewards");
        names.sort(null);
        assertEquals("[daily, weekly]", names.toString());
        assertTrue(FileHelper.deleteYamlFile("config/quests/rewards", "daily"));
        assertEquals("[notes]", FileHelper.getJsonFileNamesInFolder("config/quests/rewards").toString());

        // Container names are read in any case, and a name that means nothing falls back to
        // field_221507_a.
        assertSame(ContainerType.field_221509_c, ContainerHelper.getContainerType("9X3"));
        assertSame(ContainerType.field_221507_a, ContainerHelper.getContainerType("nonsense"));
        assertEquals(3, ContainerHelper.getRowCount("shulker"));
        assertEquals(9, ContainerHelper.getColumnCount("9x6"));
        assertEquals(1, ContainerHelper.getColumnCount("hopper"));

        Vector3d centre = new Vector3d(0, 64, 0);
        List<Vector3d> shell = ShapeHelper.getSphereVectors(0, 64, 0, 3, 2, 1);
        assertFalse(shell.isEmpty());
        // Every point of the first shell lies at least 2 and less than 4.6 from the centre.
        assertTrue(shell.stream().allMatch(v -> centre.func_72438_d(v) >= 2 && centre.func_72438_d(v) < 4.6));
        assertEquals(123 * 2, ShapeHelper.getSphereVectors(0, 64, 0, 3, 2, 3).size());
    }
}
