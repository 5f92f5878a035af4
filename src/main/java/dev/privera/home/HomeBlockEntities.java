/*
 * Registers the mod's block entity types in the "privera" namespace through one deferred register,
 * pairing each block entity constructor with the single block from HomeBlocks that hosts it. The
 * lambdas passed to register are only queued; they run when block entity registration fires, which
 * requires BLOCK_ENTITIES to be registered on the mod event bus. By that time the HomeBlocks
 * entries they call get() on must already exist. Other code, such as capability registration in
 * HomeEvents, reads the finished types through these Supplier fields once registration is over.
 */
package dev.privera.home;

import dev.privera.home.ball.CrystalBallBlockEntity;
import dev.privera.home.decor.DryingRackBlockEntity;
import dev.privera.home.decor.EnchantedLanternBlockEntity;
import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.home.decor.HourglassBlockEntity;
import dev.privera.home.decor.SageBurnerBlockEntity;
import dev.privera.home.decor.TeapotBlockEntity;
import dev.privera.home.decor.WallMirrorBlockEntity;
import dev.privera.home.decor.WindChimeBlockEntity;
import dev.privera.home.tool.MortarBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/** BlockEntityTypes da outra casa — um registro, uma identidade. */
public final class HomeBlockEntities {
    /**
     * Static holder only; it is never instantiated.
     */
    private HomeBlockEntities() {}

    /**
     * Every id below gets this namespace, so "pilao" becomes "privera:pilao". Block entity ids are
     * written into saved chunk data, so renaming one stops existing saved entities from loading
     * under the new name.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "privera");

    /**
     * The block is fetched with get() inside the lambda, so it is resolved when the type is built
     * rather than when this class loads. The argument to build(null) is the data-fixer type, and
     * passing null attaches none.
     */
    public static final Supplier<BlockEntityType<CrystalBallBlockEntity>> CRYSTAL_BALL =
            BLOCK_ENTITIES.register("bola_de_cristal", () -> BlockEntityType.Builder.of(
                    CrystalBallBlockEntity::new, (Block) HomeBlocks.BOLA_DE_CRISTAL.get()).build(null));

    /**
     * The string is the block entity type's own id and only needs to be unique among block entity
     * types. It does not have to match the block's id.
     */
    public static final Supplier<BlockEntityType<DryingRackBlockEntity>> DRYING_RACK =
            BLOCK_ENTITIES.register("varal_de_ervas", () -> BlockEntityType.Builder.of(
                    DryingRackBlockEntity::new, (Block) HomeBlocks.VARAL_DE_ERVAS.get()).build(null));

    /**
     * HomeEvents.registerCapabilities reads this type to expose the jar's item handler on every
     * side.
     */
    public static final Supplier<BlockEntityType<HerbJarBlockEntity>> HERB_JAR =
            BLOCK_ENTITIES.register("pote_de_ervas", () -> BlockEntityType.Builder.of(
                    HerbJarBlockEntity::new, (Block) HomeBlocks.POTE_DE_ERVAS.get()).build(null));

    public static final Supplier<BlockEntityType<SageBurnerBlockEntity>> SAGE_BURNER =
            BLOCK_ENTITIES.register("defumador_de_salvia", () -> BlockEntityType.Builder.of(
                    SageBurnerBlockEntity::new, (Block) HomeBlocks.DEFUMADOR_DE_SALVIA.get()).build(null));

    public static final Supplier<BlockEntityType<WindChimeBlockEntity>> WIND_CHIME =
            BLOCK_ENTITIES.register("sino_de_vento", () -> BlockEntityType.Builder.of(
                    WindChimeBlockEntity::new, (Block) HomeBlocks.SINO_DE_VENTO.get()).build(null));

    public static final Supplier<BlockEntityType<HourglassBlockEntity>> HOURGLASS =
            BLOCK_ENTITIES.register("relogio_de_areia", () -> BlockEntityType.Builder.of(
                    HourglassBlockEntity::new, (Block) HomeBlocks.RELOGIO_DE_AREIA.get()).build(null));

    public static final Supplier<BlockEntityType<WallMirrorBlockEntity>> WALL_MIRROR =
            BLOCK_ENTITIES.register("espelho_de_parede", () -> BlockEntityType.Builder.of(
                    WallMirrorBlockEntity::new, (Block) HomeBlocks.ESPELHO_DE_PAREDE.get()).build(null));

    /**
     * This id differs from the name of the block field it is built from, which is allowed because
     * the two registries are separate.
     */
    public static final Supplier<BlockEntityType<EnchantedLanternBlockEntity>> LANTERN =
            BLOCK_ENTITIES.register("lanterna_de_abobora_encantada", () -> BlockEntityType.Builder.of(
                    EnchantedLanternBlockEntity::new, (Block) HomeBlocks.LANTERNA_DE_ABOBORA.get()).build(null));

    public static final Supplier<BlockEntityType<TeapotBlockEntity>> TEAPOT =
            BLOCK_ENTITIES.register("bule_de_cha", () -> BlockEntityType.Builder.of(
                    TeapotBlockEntity::new, (Block) HomeBlocks.BULE_DE_CHA.get()).build(null));

    /**
     * A type built this way is valid only at the blocks named in Builder.of. A block not listed
     * there cannot host this entity.
     */
    public static final Supplier<BlockEntityType<MortarBlockEntity>> MORTAR =
            BLOCK_ENTITIES.register("pilao", () -> BlockEntityType.Builder.of(
                    MortarBlockEntity::new, (Block) HomeBlocks.PILAO.get()).build(null));
}
