/*
 * Declares seven deferred registers and fills them with static entries for the site system: the
 * blocks, their block items, block entity types, the resident witch entity and its spawn egg, the
 * structure type and piece type, and the per-player data attachment. Each entry is a supplier that
 * resolves only after its register has fired, so code must not call get() on any of them before
 * then. register wires every register to the mod event bus and adds the attribute listener. Block
 * entity types and the spawn egg refer to block and entity suppliers, so they depend on those
 * being registered first.
 */
package dev.privera.site;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Tudo que o sistema de lugares registra: blocos, itens, bloco-entidade, entidade, estrutura e piece,
 *  attachments. */
public final class SiteRegistry {
    /**
     * All seven registers share the "privera" namespace, so every name below becomes a
     * privera:<name> id.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("privera");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("privera");
    /**
     * Unlike the Blocks and Items helpers, these generic registers take the target registry key
     * explicitly.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "privera");
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "privera");
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "privera");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "privera");
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "privera");

    /** Pedra rúnica: brilho fraco constante. */
    public static final DeferredBlock<Block> PEDRA_RUNICA = BLOCKS.registerSimpleBlock("pedra_runica",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(1.8F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)
                    .lightLevel(s -> 5));

    /** Arca selada: resistência enorme a explosões e pistão não empurra. */
    public static final DeferredBlock<SealedChestBlock> ARCA_SELADA = BLOCKS.registerBlock(
            "arca_selada", SealedChestBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD).strength(2.5F, 3_600_000.0F).sound(SoundType.WOOD)
                    .pushReaction(PushReaction.BLOCK));

    /** Pedras de prova: indestrutíveis, sem loot, o pistão não empurra; brilham mais depois de vencidas. */
    private static DeferredBlock<TrialBlock> trialBlock(String name, Trial trial, MapColor color, SoundType sound) {
        // The light function is evaluated per block state, so TrialBlock's state definition must
        // contain WON, or getValue throws; a won stone gives light 12, an unwon one 6. A destroy
        // time of -1 makes the block unbreakable by players.
        return BLOCKS.registerBlock(name, p -> new TrialBlock(trial, p),
                BlockBehaviour.Properties.of()
                        .mapColor(color)
                        .strength(-1.0F, 3_600_000.0F)
                        .noLootTable()
                        .sound(sound)
                        .pushReaction(PushReaction.BLOCK)
                        .lightLevel(s -> s.getValue(TrialBlock.WON) ? 12 : 6));
    }

    /**
     * Each stone gets its own Trial, so one TrialBlock class serves all three with different
     * behaviour, color and sound.
     */
    public static final DeferredBlock<TrialBlock> PEDRA_DA_VIGILIA =
            trialBlock("pedra_da_vigilia", Trial.VIGIL, MapColor.COLOR_ORANGE, SoundType.STONE);
    public static final DeferredBlock<TrialBlock> SELO_DA_CRIPTA =
            trialBlock("selo_da_cripta", Trial.CRYPT, MapColor.COLOR_PURPLE, SoundType.DEEPSLATE);
    public static final DeferredBlock<TrialBlock> MARCO_DO_COVEN =
            trialBlock("marco_do_coven", Trial.COVEN, MapColor.STONE, SoundType.STONE);

    /** As três pedras de prova. */
    public static List<DeferredBlock<TrialBlock>> trialBlocks() {
        // The order is fixed as vigil, crypt, coven, and List.of returns an immutable list.
        return List.of(PEDRA_DA_VIGILIA, SELO_DA_CRIPTA, MARCO_DO_COVEN);
    }

    /**
     * The switch covers every Trial constant, so adding a Trial without a case here fails to
     * compile. It calls get(), so it only works after block registration.
     */
    public static Block trialBlock(Trial t) {
        return switch (t) {
            case VIGIL -> PEDRA_DA_VIGILIA.get();
            case CRYPT -> SELO_DA_CRIPTA.get();
            case COVEN -> MARCO_DO_COVEN.get();
        };
    }

    /**
     * Each block item uses its block's id, so the item and block share names such as
     * privera:pedra_runica.
     */
    public static final DeferredItem<BlockItem> PEDRA_RUNICA_ITEM = ITEMS.registerSimpleBlockItem(PEDRA_RUNICA);
    public static final DeferredItem<BlockItem> ARCA_SELADA_ITEM = ITEMS.registerSimpleBlockItem(ARCA_SELADA);
    public static final DeferredItem<BlockItem> PEDRA_DA_VIGILIA_ITEM = ITEMS.registerSimpleBlockItem(PEDRA_DA_VIGILIA);
    public static final DeferredItem<BlockItem> SELO_DA_CRIPTA_ITEM = ITEMS.registerSimpleBlockItem(SELO_DA_CRIPTA);
    public static final DeferredItem<BlockItem> MARCO_DO_COVEN_ITEM = ITEMS.registerSimpleBlockItem(MARCO_DO_COVEN);

    /**
     * This block entity type is valid only on the sealed chest block. The get() inside the
     * supplier is deferred until block entity registration, which runs after blocks exist.
     */
    public static final Supplier<BlockEntityType<SealedChestBlockEntity>> SEALED_CHEST_BE =
            BLOCK_ENTITIES.register("arca_selada", () -> BlockEntityType.Builder
                    .of(SealedChestBlockEntity::new, ARCA_SELADA.get()).build(null));

    /** As três pedras compartilham este tipo de bloco-entidade. */
    public static final Supplier<BlockEntityType<TrialBlockEntity>> TRIAL_BE =
            BLOCK_ENTITIES.register("provacao", () -> BlockEntityType.Builder
                    .of(TrialBlockEntity::new,
                            PEDRA_DA_VIGILIA.get(), SELO_DA_CRIPTA.get(), MARCO_DO_COVEN.get()).build(null));

    /** Categoria MISC: sem spawn natural por bioma. */
    public static final Supplier<EntityType<ResidentWitch>> BRUXA_RESIDENTE = ENTITIES.register("bruxa_residente",
            () -> EntityType.Builder.of(ResidentWitch::new, MobCategory.MISC)
                    .sized(0.6F, 1.95F).clientTrackingRange(10)
                    .build("bruxa_residente"));

    /**
     * The egg takes the entity supplier rather than the resolved type, so it can be built before
     * the entity type is registered; the two ints are the egg's base and spot colors.
     */
    public static final DeferredItem<DeferredSpawnEggItem> OVO_BRUXA_RESIDENTE = ITEMS.registerItem(
            "bruxa_residente_spawn_egg",
            p -> new DeferredSpawnEggItem(BRUXA_RESIDENTE, 0x3A2A3E, 0xE0A030, p),
            new Item.Properties());

    /**
     * The outer lambda is the registry supplier; the inner one is the StructureType itself, which
     * only returns the codec used to decode SiteStructure.
     */
    public static final Supplier<StructureType<SiteStructure>> SITE_TYPE = STRUCTURE_TYPES.register(
            "lugar_das_bruxas", () -> () -> SiteStructure.CODEC);
    /**
     * SitePiece::new serves as the piece type's loader, rebuilding a piece from saved data.
     */
    public static final Supplier<StructurePieceType> SITE_PIECE = PIECES.register(
            "lugar_das_bruxas", () -> SitePiece::new);

    /** Dados de lugares por jogador, serializados e mantidos após a morte. */
    public static final Supplier<AttachmentType<SiteData>> SITE_DATA =
            ATTACHMENTS.register("lugares",
                    () -> AttachmentType.serializable(SiteData::new).copyOnDeath().build());

    /**
     * Holds only static state, so it is never instantiated.
     */
    private SiteRegistry() {}

    /**
     * Must be called once with the mod event bus during mod construction; if a register is not
     * added here, its entries never resolve and their get() calls fail.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ENTITIES.register(modBus);
        STRUCTURE_TYPES.register(modBus);
        PIECES.register(modBus);
        ATTACHMENTS.register(modBus);
        modBus.addListener(SiteRegistry::onAttributes);
    }

    /**
     * Living entity types need default attributes registered through this event, or spawning the
     * resident witch fails.
     */
    private static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(BRUXA_RESIDENTE.get(), ResidentWitch.createAttributes().build());
    }
}
