/*
 * Registers two per-player data types with AquaConfig during common setup and adds a cooldown
 * command that reads or sets a PlayerCooldown entry, printing the result to standard output. The
 * constructor hooks setup onto the mod event bus and this instance onto the Forge event bus, where
 * commands receives RegisterCommandsEvent. Setup places both register calls between
 * preRegistration and postRegistration under the one id "aquatest". Visits keeps a login count,
 * which it increments and saves on each login and only prints on logout.
 */
package soltavex.testing.aquamod;

import java.util.UUID;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;
import soltavex.shibapi.api.file.PlayerCooldown;

/**
 * A mod that keeps player data through Atlantis: shibapi's PlayerCooldown and a login counter.
 * "/cooldown NAME KEY [SECONDS]" sets a cooldown (with SECONDS) and prints the seconds left.
 * PlayerDataTest puts it on the runner's class path.
 */
@Mod("aquatest")
public class AquaTestMod {
    public AquaTestMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(FMLCommonSetupEvent event) {
        AquaConfig.preRegistration("aquatest");
        AquaConfig.register("aquatest", "cooldowns", PlayerCooldown.class, new PlayerCooldown());
        AquaConfig.register("aquatest", "visits", Visits.class, new Visits());
        AquaConfig.postRegistration("aquatest");
    }

    @SubscribeEvent
    public void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.func_197057_a("cooldown")
                .then(Commands.func_197056_a("args", StringArgumentType.greedyString()).executes(context -> {
                    // For "/cooldown p1 jump 30" args is [p1, jump, 30]; at least two words are
                    // needed, since args[1] is read below.
                    String[] args = StringArgumentType.getString(context, "args").split(" ");
                    // args[0] goes unchanged to func_152612_a, and that player selects which
                    // PlayerCooldown getFor returns.
                    ServerPlayerEntity player = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_152612_a(args[0]);
                    PlayerCooldown cooldown = AquaConfig.getFor("aquatest", PlayerCooldown.class, player);
                    // A third word turns the call into a write: Long.parseLong throws
                    // NumberFormatException for non-numeric text, and the new value is saved
                    // before it is read back below.
                    if (args.length > 2) {
                        cooldown.setCooldown(args[1], Long.parseLong(args[2]));
                        cooldown.save();
                    }
                    System.out.println("[aquatest] " + args[1] + " left " + cooldown.getTimeSecondsLeft(args[1]));
                    return 1;
                })));
    }

    public static class Visits implements PlayerData {
        private UUID uuid;
        private String name;
        private int logins;

        public Visits() {
        }

        /**
         * The no-argument constructor gives the default instance passed to register; this one
         * fills uuid and name from the player, and logins starts at 0.
         */
        public Visits(ServerPlayerEntity player) {
            this.uuid = player.func_110124_au();
            this.name = player.func_200200_C_().getString();
        }

        @Override
        public void onLogin(ServerPlayerEntity player) {
            logins++;
            save();
            System.out.println("[aquatest] " + name + " login " + logins);
        }

        @Override
        public void onLogout(ServerPlayerEntity player) {
            System.out.println("[aquatest] " + name + " logout " + logins);
        }

        public UUID getUUID() {
            return uuid;
        }

        public void setUUID(UUID uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
