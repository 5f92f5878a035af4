/*
 * Declares the mod's block entity types in one deferred register under the "privera" namespace.
 * Each Supplier field is created when the class loads, but its builder lambda runs only when the
 * register fires, so the ModBlocks holders it reads must already be registered by then. Block
 * entity constructors call these fields' get() to pass their own type to the superclass, so no
 * block entity can be built before registration.
 */
package dev.privera.blockentity;

import dev.privera.block.ModBlocks;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.ShelfBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registro das block entities. */
public final class ModBlockEntities {

    /**
     * Entries exist only after this register is attached to the mod event bus; before that, get()
     * on the fields below has no type to return.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "privera");

    /**
     * Each builder lists the only blocks its type is valid on; build(null) passes no data-fixer
     * type.
     */
    public static final Supplier<BlockEntityType<AltarCoreBlockEntity>> ALTAR_CORE = BLOCK_ENTITIES.register(
            "nucleo_do_altar",
            () -> BlockEntityType.Builder.of(AltarCoreBlockEntity::new, ModBlocks.NUCLEO_DO_ALTAR.get())
                    .build(null));

    public static final Supplier<BlockEntityType<PedestalBlockEntity>> PEDESTAL = BLOCK_ENTITIES.register(
            "pedestal",
            () -> BlockEntityType.Builder.of(PedestalBlockEntity::new, ModBlocks.PEDESTAL.get())
                    .build(null));

    public static final Supplier<BlockEntityType<ReadingSlotBlockEntity>> READING_SLOT = BLOCK_ENTITIES.register(
            "posicao_da_leitura",
            () -> BlockEntityType.Builder.of(ReadingSlotBlockEntity::new, ModBlocks.POSICAO_DA_LEITURA.get())
                    .build(null));

    /**
     * Block entity compartilhada pelos 2 blocos "rastreados" (vela de foco + pedra de
     * guarda). O {@link TrackedBlocks.Kind} vem do
     * {@link dev.privera.blockentity.TrackedBlockEntity.TrackedKind} do próprio bloco.
     */
    public static final Supplier<BlockEntityType<TrackedBlockEntity>> TRACKED = BLOCK_ENTITIES.register(
            "rastreado",
            () -> BlockEntityType.Builder.of(
                            TrackedBlockEntity::new,
                            ModBlocks.VELA_DE_FOCO.get(),
                            ModBlocks.PEDRA_DE_GUARDA.get())
                    .build(null));

    public static final Supplier<BlockEntityType<CauldronBlockEntity>> CAULDRON = BLOCK_ENTITIES.register(
            "caldeirao_da_bruxa",
            () -> BlockEntityType.Builder.of(CauldronBlockEntity::new, ModBlocks.CALDEIRAO_DA_BRUXA.get())
                    .build(null));

    public static final Supplier<BlockEntityType<ShelfBlockEntity>> SHELF = BLOCK_ENTITIES.register(
            "estante_de_ingredientes",
            () -> BlockEntityType.Builder.of(ShelfBlockEntity::new, ModBlocks.ESTANTE_DE_INGREDIENTES.get())
                    .build(null));

    /**
     * The greenhouse extends TrackedBlockEntity but has its own type, bound only to the ritual
     * greenhouse block, and fixes its tracking kind in its constructor rather than reading it
     * through kindOf.
     */
    public static final Supplier<BlockEntityType<GreenhouseBlockEntity>> GREENHOUSE = BLOCK_ENTITIES.register(
            "estufa_ritual",
            () -> BlockEntityType.Builder.of(GreenhouseBlockEntity::new, ModBlocks.ESTUFA_RITUAL.get())
                    .build(null));

    public static final Supplier<BlockEntityType<ThroneBlockEntity>> THRONE = BLOCK_ENTITIES.register(
            "trono_de_chthon",
            () -> BlockEntityType.Builder.of(ThroneBlockEntity::new, ModBlocks.TRONO_DE_CHTHON.get())
                    .build(null));

    /**
     * One type serves every trophy block: the stream turns each holder in ModBlocks.TROPHIES into
     * a Block when the lambda runs, so that list must be filled by then, and an empty list gives a
     * type valid on no block.
     */
    public static final Supplier<BlockEntityType<TrophyBlockEntity>> TROPHY = BLOCK_ENTITIES.register(
            "trofeu",
            () -> BlockEntityType.Builder.of(
                            TrophyBlockEntity::new,
                            ModBlocks.TROPHIES.stream().map(h -> (Block) h.get()).toArray(Block[]::new))
                    .build(null));

    /**
     * Only static fields live here, so the class is never instantiated.
     */
    private ModBlockEntities() {}
}
