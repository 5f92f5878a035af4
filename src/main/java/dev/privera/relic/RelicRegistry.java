/*
 * Declares everything the relic feature adds to the game, queued on deferred registers in the
 * "privera" namespace. It covers item data components, a player attachment, two blocks and a block
 * entity type, the wands, worn relics, boons, broom gear and a loot modifier codec. The static
 * fields queue each entry when the class initializes. register(modBus) then hooks every register
 * to the mod event bus, so the entries are created during registry events, and it loads the sound,
 * power and ritual classes. lightHold and relics resolve their holders with get(), so they may
 * only be called once registration has finished.
 */
package dev.privera.relic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Only static state lives here, so the class cannot be instantiated. The registers are declared
 * first because static fields initialize in source order, and an entry queued on a register that
 * is still null would throw a NullPointerException.
 */
public final class RelicRegistry {

    /**
     * Every register uses the "privera" namespace, so each name below becomes an id such as
     * "privera:anel_de_funda".
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("privera");
    /**
     * registerBlock passes the Properties given next to it into the factory, so WispLightBlock and
     * IkthalonIceBlock each need a constructor taking BlockBehaviour.Properties.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("privera");
    /**
     * Block entity types have no typed register helper, so this register uses the generic form
     * keyed by the vanilla registry.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "privera");
    /**
     * Every component queued here is both persistent and network-synchronized. It is saved with
     * the stack through its Codec and sent to clients through its stream codec, so the client sees
     * the same value the server stores.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "privera");
    /**
     * Player data is kept here as a NeoForge attachment type. DATA is its one entry, and
     * copyOnDeath carries it over to the respawned player.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "privera");
    /**
     * This registry holds codecs rather than modifiers. A loot modifier JSON in a data pack names
     * the codec by id, here privera:reliquias, and the codec decodes the modifier from it.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "privera");

    /** A vassoura tem assento (persistente, sincronizado). */
    public static final Supplier<DataComponentType<Boolean>> BROOM_SEAT = COMPONENTS.registerComponentType(
            "assento",
            b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** A carga foi gasta e aguarda o ritual de recarga. */
    public static final Supplier<DataComponentType<Boolean>> MEDALLION_EMPTY = COMPONENTS.registerComponentType(
            "medalhao_vazio",
            b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** Força acumulada no Watoomb. Persistente. */
    public static final Supplier<DataComponentType<Float>> WATOOMB_FORCE = COMPONENTS.registerComponentType(
            "forca_de_watoomb",
            b -> b.persistent(Codec.FLOAT).networkSynchronized(ByteBufCodecs.FLOAT));

    /** O destino do anel: dimensão + bloco. */
    public static final Supplier<DataComponentType<GlobalPos>> RING_DESTINATION = COMPONENTS.registerComponentType(
            "destino_do_anel",
            b -> b.persistent(GlobalPos.CODEC).networkSynchronized(GlobalPos.STREAM_CODEC));

    /** Os lugares salvos no anel. */
    public static final Supplier<DataComponentType<List<RingPlaces.Place>>> RING_PLACES =
            COMPONENTS.registerComponentType(
                    "lugares_do_anel",
                    b -> b.persistent(RingPlaces.Place.CODEC.listOf())
                            .networkSynchronized(RingPlaces.Place.STREAM_CODEC.apply(ByteBufCodecs.list())));

    /** Dados das relíquias de cada jogador; sobrevivem à morte. */
    public static final Supplier<AttachmentType<RelicData>> DATA = ATTACHMENTS.register(
            "reliquias",
            () -> AttachmentType.serializable(RelicData::new).copyOnDeath().build());

    /** Luz da varinha de fogo-fátuo. */
    public static final DeferredBlock<WispLightBlock> LUZ_FATUA = BLOCKS.registerBlock(
            "luz_fatua", WispLightBlock::new,
            BlockBehaviour.Properties.of()
                    .replaceable().strength(-1.0f, 3600000.8f)
                    .mapColor(MapColor.NONE).noLootTable().noOcclusion().noCollission()
                    .pushReaction(PushReaction.DESTROY)
                    .lightLevel(s -> s.getValue(WispLightBlock.LEVEL)));

    /** Gelo deixado pela varinha de Ikthalon. */
    public static final DeferredBlock<IkthalonIceBlock> GELO_DE_IKTHALON = BLOCKS.registerBlock(
            "gelo_de_ikthalon", IkthalonIceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.ICE).noLootTable()
                    .sound(SoundType.GLASS)
                    .lightLevel(s -> 3));

    /**
     * The lambda calls LUZ_FATUA.get() only when the block entity type is built, which works
     * because blocks are registered before block entity types. The type accepts only that one
     * block, and build(null) passes no data fixer type.
     */
    public static final Supplier<BlockEntityType<WispLightBlock.Entity>> LUZ_FATUA_ENTITY =
            BLOCK_ENTITIES.register("luz_fatua",
                    () -> BlockEntityType.Builder.of(WispLightBlock.Entity::new, LUZ_FATUA.get()).build(null));

    // ─── Varinhas ───────────────────────────────────────────────────────────

    public static final DeferredItem<Wands.Wisp> VARINHA_DE_FOGO_FATUO = ITEMS.registerItem(
            "varinha_de_fogo_fatuo", Wands.Wisp::new, new Item.Properties());

    public static final DeferredItem<Wands.Ikthalon> VARINHA_DE_IKTHALON = ITEMS.registerItem(
            "varinha_de_ikthalon", Wands.Ikthalon::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final DeferredItem<Wands.Valtorr> VARINHA_DE_VALTORR = ITEMS.registerItem(
            "varinha_de_valtorr", Wands.Valtorr::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * fireResistant keeps the dropped item from burning in fire or lava. Of the entries here, only
     * this wand, the cloak, the eye and the crown have it.
     */
    public static final DeferredItem<WatoombWand> VARINHA_DE_WATOOMB = ITEMS.registerItem(
            "varinha_de_watoomb", WatoombWand::new,
            new Item.Properties().rarity(Rarity.RARE).fireResistant());

    public static final DeferredItem<TerraFirmeWand> VARINHA_DA_TERRA_FIRME = ITEMS.registerItem(
            "varinha_da_terra_firme", TerraFirmeWand::new, new Item.Properties().rarity(Rarity.UNCOMMON));

    // ─── Relíquias ──────────────────────────────────────────────────────────

    public static final DeferredItem<RelicItem> MANTO_DA_LEVITACAO = ITEMS.registerItem(
            "manto_da_levitacao", p -> new RelicItem(RelicSlots.BODY, RelicTooltips::cloak, p),
            new Item.Properties().rarity(Rarity.EPIC).fireResistant());

    /**
     * RelicItem gets the Curios slot id it belongs in and a tooltip method. RelicSlots.worn
     * searches only that slot, so the boots count as worn only in a feet slot.
     */
    public static final DeferredItem<RelicItem> BOTAS_DE_VALTORR = ITEMS.registerItem(
            "botas_de_valtorr", p -> new RelicItem(RelicSlots.FEET, RelicTooltips::boots, p),
            new Item.Properties().rarity(Rarity.RARE));

    /**
     * SlingRingItem and MedallionItem must extend RelicItem, since relics() puts both in a
     * List<RelicItem>.
     */
    public static final DeferredItem<SlingRingItem> ANEL_DE_FUNDA = ITEMS.registerItem(
            "anel_de_funda", SlingRingItem::new,
            new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<RelicItem> OLHO_DE_AGAMOTTO = ITEMS.registerItem(
            "olho_de_agamotto", p -> new RelicItem(RelicSlots.NECKLACE, RelicTooltips::eye, p),
            new Item.Properties().rarity(Rarity.EPIC).fireResistant());

    public static final DeferredItem<RelicItem> PEDRA_DE_SANGUE = ITEMS.registerItem(
            "pedra_de_sangue", p -> new RelicItem(RelicSlots.NECKLACE, RelicTooltips::bloodstone, p),
            new Item.Properties().rarity(Rarity.RARE));

    public static final DeferredItem<RelicItem> BROCHE_DA_DEUSA_TRIPLICE = ITEMS.registerItem(
            "broche_da_deusa_triplice", p -> new RelicItem(RelicSlots.CHARM, RelicTooltips::brooch, p),
            new Item.Properties().rarity(Rarity.RARE));

    /**
     * Its charge is restored by the RelicRituals recharge ritual, which returns a copy with the
     * empty state cleared.
     */
    public static final DeferredItem<MedallionItem> MEDALHAO_DE_AGATHA = ITEMS.registerItem(
            "medalhao_de_agatha", MedallionItem::new,
            new Item.Properties().rarity(Rarity.EPIC));

    public static final DeferredItem<RelicItem> COROA_DA_FEITICEIRA_ESCARLATE = ITEMS.registerItem(
            "coroa_da_feiticeira_escarlate", p -> new RelicItem(RelicSlots.HEAD, RelicTooltips::crown, p),
            new Item.Properties().rarity(Rarity.EPIC).fireResistant());

    /**
     * Like vanilla discs, this item stacks to one. jukeboxPlayable links it to the song key
     * LornaDisc.SONG so a jukebox can play it.
     */
    public static final DeferredItem<LornaDisc.DiscItem> DISCO_LORNA_WU = ITEMS.registerItem(
            "disco_lorna_wu", LornaDisc.DiscItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.RARE).jukeboxPlayable(LornaDisc.SONG));

    // ─── Dádivas ────────────────────────────────────────────────────────────

    public static final DeferredItem<Boons.BoonItem> DADIVA_DE_OSHTUR = ITEMS.registerItem(
            "dadiva_de_oshtur", p -> new Boons.BoonItem(Boons.Boon.OSHTUR, p),
            new Item.Properties().rarity(Rarity.EPIC).stacksTo(16));

    /**
     * Each boon item is the same class bound to one Boons.Boon constant, and each stacks to 16.
     */
    public static final DeferredItem<Boons.BoonItem> DADIVA_DE_HOGGOTH = ITEMS.registerItem(
            "dadiva_de_hoggoth", p -> new Boons.BoonItem(Boons.Boon.HOGGOTH, p),
            new Item.Properties().rarity(Rarity.EPIC).stacksTo(16));

    public static final DeferredItem<Boons.BoonItem> DADIVA_DE_AGAMOTTO = ITEMS.registerItem(
            "dadiva_de_agamotto", p -> new Boons.BoonItem(Boons.Boon.AGAMOTTO, p),
            new Item.Properties().rarity(Rarity.EPIC).stacksTo(16));

    // ─── Equipamento da vassoura ────────────────────────────────────────────

    /** Assento para a vassoura. */
    public static final DeferredItem<BroomGear.SeatItem> ASSENTO_DA_VASSOURA = ITEMS.registerItem(
            "assento_da_vassoura", BroomGear.SeatItem::new, new Item.Properties().stacksTo(16));

    /** Apito da vassoura; não empilha. */
    public static final DeferredItem<BroomGear.WhistleItem> APITO_DA_VASSOURA = ITEMS.registerItem(
            "apito_da_vassoura", BroomGear.WhistleItem::new, new Item.Properties().stacksTo(1));

    /** Modificador de loot das relíquias. */
    public static final Supplier<MapCodec<RelicLoot.Modifier>> LOOT =
            LOOT_MODIFIERS.register("reliquias", () -> RelicLoot.Modifier.CODEC);

    private RelicRegistry() {
    }

    /**
     * Builds a new immutable list of seven items on each call: all five wands, the sling ring and
     * the whistle. get() fails if this is called before the items are registered.
     */
    public static List<Item> lightHold() {
        return List.of(
                VARINHA_DE_FOGO_FATUO.get(), VARINHA_DE_IKTHALON.get(), VARINHA_DE_VALTORR.get(),
                VARINHA_DE_WATOOMB.get(), VARINHA_DA_TERRA_FIRME.get(), ANEL_DE_FUNDA.get(),
                APITO_DA_VASSOURA.get());
    }

    /**
     * Returns the eight worn relics in a new immutable list; the disc, the boons and the broom
     * gear are left out.
     */
    public static List<RelicItem> relics() {
        return List.of(
                MANTO_DA_LEVITACAO.get(), BOTAS_DE_VALTORR.get(), ANEL_DE_FUNDA.get(),
                OLHO_DE_AGAMOTTO.get(), PEDRA_DE_SANGUE.get(), BROCHE_DA_DEUSA_TRIPLICE.get(),
                MEDALHAO_DE_AGATHA.get(), COROA_DA_FEITICEIRA_ESCARLATE.get());
    }

    /**
     * Call this once with the mod event bus, before the registry events fire. Each register only
     * adds a listener, so the call order among them does not decide creation order; the game's
     * registry event sequence sets that.
     */
    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
        ATTACHMENTS.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ITEMS.register(modBus);
        LOOT_MODIFIERS.register(modBus);
        // Calling RelicSounds.init loads that class, so its static sound holders are queued here
        // rather than on first use.
        RelicSounds.init();
        RelicPowers.init();
        RelicRituals.init();
    }
}
