// Host stand-in, not the real LocationPredicate: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

/** A place test: here, inside one of the given structures. */
public record LocationPredicate(Optional<HolderSet<Structure>> structures) {
    public static final Codec<LocationPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryCodecs.homogeneousList(Registries.STRUCTURE).optionalFieldOf("structures").forGetter(LocationPredicate::structures)
    ).apply(i, LocationPredicate::new));

    /**
     * Only the structure test is made; the game's predicate also fails a structure test when the
     * position's chunk is not loaded, which is not checked here.
     */
    public boolean matches(ServerLevel level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        return structures.isEmpty() || level.structureManager().getStructureWithPieceAt(pos, structures.get()).isValid();
    }

    public static class Builder {
        private Optional<HolderSet<Structure>> structures = Optional.empty();

        public static Builder inStructure(Holder<Structure> structure) {
            Builder b = new Builder();
            b.structures = Optional.of(HolderSet.direct(structure));
            return b;
        }

        public LocationPredicate build() { return new LocationPredicate(structures); }
    }
}
