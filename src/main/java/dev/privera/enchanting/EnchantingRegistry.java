/*
 * Declares the deferred registers for the enchanting blocks, their block items and a per-player
 * integer seed attachment. Every ornament is built by one helper. It registers the block and a
 * matching block item whose rarity depends on the name, then records both in name-keyed maps.
 * register attaches the three registers to the mod bus, then sets up the payload listener, the
 * ritual handlers and the power modifiers. Static fields initialise top to bottom, so the maps
 * must be declared before the first ornament field that writes into them.
 */
package dev.privera.enchanting;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Blocos, itens, anexos e registros do sistema de encantamento. */
public final class EnchantingRegistry {

    // ===== deferreds =====
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("privera");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("privera");
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "privera");

    /** Semente de encantamento do jogador; começa em 0 e é mantida após a morte. */
    public static final Supplier<AttachmentType<Integer>> SEED = ATTACHMENTS.register(
            "encantamento_semente",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build());

    // ===== ornamentos de poder e iluminação =====
    public static final Map<String, DeferredBlock<OrnamentBlock>> ORNAMENTS = new LinkedHashMap<>();
    /**
     * Both maps are LinkedHashMaps, so iterating them follows the order of the ornament fields
     * below. The items are private and reachable only through item(name).
     */
    private static final Map<String, DeferredItem<BlockItem>> ITEM_BY_NAME = new LinkedHashMap<>();

    /**
     * The two plain shelves share the wood preset, differ only in map colour and give no light.
     */
    public static final DeferredBlock<OrnamentBlock> ESTANTE_DE_GRIMORIOS =
            ornament("estante_de_grimorios", OrnamentBlock.Kind.SHELF, wood(MapColor.COLOR_BROWN));
    public static final DeferredBlock<OrnamentBlock> PRATELEIRA_DE_FRASCOS =
            ornament("prateleira_de_frascos", OrnamentBlock.Kind.SHELF, wood(MapColor.PODZOL));
    /**
     * Each lightLevel lambda ignores the block state, so every lit ornament emits a constant
     * level: 6 here and 5 for the soul shelf.
     */
    public static final DeferredBlock<OrnamentBlock> ESTANTE_LUNAR =
            ornament("estante_lunar", OrnamentBlock.Kind.LUNAR_SHELF,
                    wood(MapColor.SAND).lightLevel(s -> 6));
    public static final DeferredBlock<OrnamentBlock> ESTANTE_DAS_ALMAS =
            ornament("estante_das_almas", OrnamentBlock.Kind.SOUL_SHELF,
                    wood(MapColor.COLOR_BLACK).lightLevel(s -> 5));
    /**
     * Unlike the wooden shelves, this one and the Vishanti shelf use stone-like properties.
     * requiresCorrectToolForDrops means they drop nothing unless mined with a suitable tool.
     */
    public static final DeferredBlock<OrnamentBlock> ESTANTE_DE_WUNDAGORE =
            ornament("estante_de_wundagore", OrnamentBlock.Kind.WUNDAGORE_SHELF,
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK)
                            .strength(2.5f, 6.0f).sound(SoundType.POLISHED_DEEPSLATE)
                            .requiresCorrectToolForDrops().lightLevel(s -> 4));
    public static final DeferredBlock<OrnamentBlock> ESTANTE_DOS_VISHANTI =
            ornament("estante_dos_vishanti", OrnamentBlock.Kind.VISHANTI_SHELF,
                    BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ)
                            .strength(2.5f, 6.0f).sound(SoundType.CALCITE)
                            .requiresCorrectToolForDrops().lightLevel(s -> 8));
    /**
     * noOcclusion and PushReaction.DESTROY make these three small decorations render without
     * hiding neighbouring faces, and a piston breaks them instead of moving them.
     */
    public static final DeferredBlock<OrnamentBlock> CANDELABRO_DE_PRATA =
            ornament("candelabro_de_prata", OrnamentBlock.Kind.CANDELABRA,
                    BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                            .strength(1.5f, 4.0f).sound(SoundType.LANTERN).noOcclusion()
                            .requiresCorrectToolForDrops().lightLevel(s -> 14)
                            .pushReaction(PushReaction.DESTROY));
    public static final DeferredBlock<OrnamentBlock> CRANIO_COM_VELA =
            ornament("cranio_com_vela", OrnamentBlock.Kind.SKULL_CANDLE,
                    BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                            .strength(1.0f).sound(SoundType.BONE_BLOCK).noOcclusion()
                            .lightLevel(s -> 10).pushReaction(PushReaction.DESTROY));
    public static final DeferredBlock<OrnamentBlock> POTE_DE_ERVAS_CALMANTES =
            ornament("pote_de_ervas_calmantes", OrnamentBlock.Kind.POT,
                    BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE)
                            .strength(0.5f).sound(SoundType.DECORATED_POT).noOcclusion()
                            .pushReaction(PushReaction.DESTROY));

    private EnchantingRegistry() {}

    /**
     * Preset shared by the four wooden shelves: hardness 1.5, the chiseled bookshelf sound, and
     * ignitedByLava so lava nearby can set them alight.
     */
    private static BlockBehaviour.Properties wood(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color)
                .strength(1.5f).sound(SoundType.CHISELED_BOOKSHELF)
                .ignitedByLava();
    }

    /**
     * props and kind are captured by the supplier, so the OrnamentBlock is constructed only when
     * the block register fires, not when this method runs. The block is returned so the calling
     * field holds the deferred handle.
     */
    private static DeferredBlock<OrnamentBlock> ornament(String name, OrnamentBlock.Kind kind,
            BlockBehaviour.Properties props) {
        DeferredBlock<OrnamentBlock> block = BLOCKS.register(name, () -> new OrnamentBlock(props, kind));
        // Rarity is picked by exact name. "estante_dos_vishanti" becomes RARE; the lunar, soul and
        // Wundagore shelves become UNCOMMON. Any other name, including a misspelt one, falls to
        // COMMON.
        Rarity rarity = switch (name) {
            case "estante_dos_vishanti" -> Rarity.RARE;
            case "estante_lunar", "estante_das_almas", "estante_de_wundagore" -> Rarity.UNCOMMON;
            default -> Rarity.COMMON;
        };
        DeferredItem<BlockItem> item = ITEMS.registerSimpleBlockItem(block,
                new Item.Properties().rarity(rarity));
        ORNAMENTS.put(name, block);
        ITEM_BY_NAME.put(name, item);
        return block;
    }

    /**
     * The name must be one passed to ornament. An unknown name makes the map return null, and the
     * chained get then throws a NullPointerException.
     */
    public static net.minecraft.world.item.Item item(String name) {
        return ITEM_BY_NAME.get(name).get();
    }

    /**
     * A hand-kept list of the six shelf ornaments that leaves out the candelabra, skull and pot. A
     * new shelf must be added here as well as declared above.
     */
    public static List<DeferredBlock<OrnamentBlock>> shelves() {
        return List.of(ESTANTE_DE_GRIMORIOS, PRATELEIRA_DE_FRASCOS, ESTANTE_LUNAR, ESTANTE_DAS_ALMAS,
                ESTANTE_DE_WUNDAGORE, ESTANTE_DOS_VISHANTI);
    }

    /**
     * The deferred registers must be attached to the mod bus before registration events fire.
     * Adding the payload listener here ensures EnchantingNetwork.register runs when NeoForge fires
     * RegisterPayloadHandlersEvent.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        ATTACHMENTS.register(modBus);
        modBus.addListener(EnchantingNetwork::register);
        EnchantingRituals.init();
        ArcaneEffects.registerPowerModifiers();
    }
}
