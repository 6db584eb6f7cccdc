/*
 * Wraps a LazyWorld key and attaches a flat dimension for it to the running server. initialize()
 * registers a Dimension that uses TridentChunkGenerator. loadImmediate() takes that Dimension,
 * builds a ServerWorld, stores it in the server's world map, posts the Forge load event and
 * reinstates saved forced chunks. Callers run initialize() first and pass its result on, as
 * TridentWorlds does. equals, hashCode and toString all rest on the registry key.
 */
package soltavex.shaded.aquaapi.trident.world;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.mojang.serialization.Lifecycle;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.block.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.Dimension;
import net.minecraft.world.DimensionType;
import net.minecraft.world.ForcedChunksSaveData;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.border.IBorderListener;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.chunk.listener.IChunkStatusListener;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.FlatGenerationSettings;
import net.minecraft.world.gen.FlatLayerInfo;
import net.minecraft.world.gen.settings.DimensionGeneratorSettings;
import net.minecraft.world.gen.settings.DimensionStructuresSettings;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DerivedWorldInfo;
import net.minecraft.world.storage.IServerWorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.aquaapi.util.LazyWorld;

public class TridentWorld
{
    private LazyWorld world;

    public TridentWorld()
    {
        // With no argument the key is "test".
        this("test");
    }

    public TridentWorld(String key)
    {
        // Built from the fixed string "atlantis" and the given key; every later key and world
        // lookup goes through this LazyWorld.
        world = LazyWorld.of("atlantis", key);
    }

    public Dimension initialize()
    {
        // The world key's location is reused as the Dimension key, so the world and its dimension
        // share one location.
        ResourceLocation location = world.getKey().func_240901_a_();

        // Must run while a server is current, since its registries are read right after.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        RegistryKey<Dimension> key = RegistryKey.func_240903_a_(Registry.field_239700_af_, location);

        // Raw registry type, so the biome supplier below casts the lookup result to Biome.
        MutableRegistry registry = server.func_244267_aX().func_243612_b(Registry.field_239720_u_);
        // Flat settings with empty structure settings and one layer. The layer's block depends on
        // TridentWorlds.isInitialized(), so worlds added after server start get a different block
        // than worlds loaded at start. The biome is looked up from the registry only when the
        // supplier runs.
        FlatGenerationSettings settings = new FlatGenerationSettings(
            registry,
            new DimensionStructuresSettings(Optional.empty(), ImmutableMap.of()),
            Lists.newArrayList( new FlatLayerInfo(10, TridentWorlds.isInitialized() ? Blocks.field_150484_ah : Blocks.field_150348_b)) ,
            false,
            false,
            Optional.of( (Supplier<Biome>) () -> (Biome) registry.func_230516_a_(Biomes.field_76769_d) )
        );

        ChunkGenerator generator = new TridentChunkGenerator(settings);
        DimensionType type = server.func_244267_aX().func_243612_b(Registry.field_239698_ad_).func_243576_d(DimensionType.field_235999_c_);

        // Registers the Dimension in the server's generator settings under key with a stable
        // lifecycle, and returns what that call returns.
        return server.func_240793_aU_().func_230418_z_().func_236224_e_().func_218381_a(
                key,
                new Dimension( () -> type, generator),
                Lifecycle.stable()
        );
    }

    /**
     * Expects the Dimension returned by initialize().
     */
    public void loadImmediate(Dimension dimension)
    {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        IServerWorldInfo serverWorldInfo = server.func_240793_aU_().func_230407_G_();
        DimensionGeneratorSettings generatorSettings = server.func_240793_aU_().func_230418_z_();
        WorldBorder worldborder = server.func_241755_D_().func_175723_af();

        IChunkStatusListener chunkStatusListener = server.field_213220_d.create(11);
        boolean debug = generatorSettings.func_236227_h_();
        long seed = generatorSettings.func_236221_b_();

        long hashedSeed = BiomeManager.func_235200_a_(seed);
        // The world key comes from the LazyWorld, which matches the location initialize() used.
        RegistryKey<World> key = getRegistryKey();
        DimensionType dimensionType = dimension.func_236063_b_();
        ChunkGenerator chunkGenerator = dimension.func_236064_c_();

        DerivedWorldInfo derivedWorldInfo = new DerivedWorldInfo(server.func_240793_aU_(), serverWorldInfo);
        ServerWorld serverWorld = new ServerWorld(
            server, server.field_213217_au,
            server.field_71310_m,
            derivedWorldInfo,
            key,
            dimensionType,
            chunkStatusListener,
            chunkGenerator,
            debug,
            hashedSeed,
            ImmutableList.of(),
            false
        );

        // Attaches a listener built from the new world's border to that world's border, so the new
        // border follows its changes.
        worldborder.func_177737_a(new IBorderListener.Impl(serverWorld.func_175723_af()));
        // A second call with the same key replaces the existing map entry.
        server.field_71305_c.put(key, serverWorld);

        // Posted only after the world is in the server's map.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(serverWorld));

        ForcedChunksSaveData forcedChunks = serverWorld.func_217481_x().func_215753_b(ForcedChunksSaveData::new, "chunks");

        // When the lookup gives null, no chunks are restored.
        if (forcedChunks != null)
        {
            LongIterator itr = forcedChunks.func_212438_a().iterator();
            while (itr.hasNext())
            {
                // Each stored long becomes a ChunkPos, which is passed with true to the new
                // world's chunk provider before Forge restores its own tickets.
                ChunkPos chunkPos = new ChunkPos(itr.nextLong());
                serverWorld.func_72863_F().func_217206_a(chunkPos, true);
            }
            ForgeChunkManager.reinstatePersistentChunks(serverWorld, forcedChunks);
        }
    }

    public LazyWorld getWorld()
    {
        return world;
    }

    /**
     * Replacing the LazyWorld changes the key, toString and hashCode, but a TridentWorlds map
     * still holds this object under its old string.
     */
    public void setWorld(LazyWorld world)
    {
        this.world = world;
    }

    public RegistryKey<World> getRegistryKey()
    {
        return this.world.getKey();
    }

    public ServerWorld getActualWorld()
    {
        return this.world.getWorld();
    }

    /**
     * Hashes the key location string, the same value toString returns.
     */
    @Override
    public int hashCode()
    {
        return this.toString().hashCode();
    }

    /**
     * Matches another TridentWorld, a World or a RegistryKey when its key compares as 0 against
     * this key; any other type gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof TridentWorld)
        {
            return 0 == ((TridentWorld) obj).getRegistryKey().compareTo(getRegistryKey());
        }

        if (obj instanceof World)
        {
            return 0 == ((World) obj).func_234923_W_().compareTo(getRegistryKey());
        }

        if (obj instanceof RegistryKey)
        {
            return 0 == ((RegistryKey) obj).compareTo(getRegistryKey());
        }

        return false;
    }

    /**
     * TridentWorlds uses this string as the map key.
     */
    @Override
    public String toString()
    {
        return this.getRegistryKey().func_240901_a_().toString();
    }
}
