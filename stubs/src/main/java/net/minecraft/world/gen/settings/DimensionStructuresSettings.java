// Stand-in for the host (Minecraft 1.16.5): the structure settings of a chunk generator (stronghold spread, spacing by structure).
package net.minecraft.world.gen.settings;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.ImmutableMap;

import net.minecraft.world.gen.feature.structure.Structure;

public final class DimensionStructuresSettings {
    private final Optional<StructureSpreadSettings> stronghold;
    private final ImmutableMap<Structure<?>, StructureSeparationSettings> structures;

    public DimensionStructuresSettings(Optional<StructureSpreadSettings> stronghold, Map<Structure<?>, StructureSeparationSettings> structures) {
        this.stronghold = stronghold;
        this.structures = ImmutableMap.copyOf(structures);
    }
}
