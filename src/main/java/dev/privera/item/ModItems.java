/*
 * Registers every item of the "privera" namespace through one DeferredRegister, from plain
 * ingredients to block items, grimoires, gadgets, trophies, spawn eggs, per-specialty amulets and
 * effigies, and the witch armour set. Field initialisers and static blocks run top to bottom
 * during class initialisation, so registration order follows source order, and each static map or
 * list must be declared before the block or helper that fills it. The maps AMULETS, EFIGIES and
 * ARMOR are keyed by enum and filled in static blocks, while ARMOR_LIST grows as a side effect of
 * the private armor helper. The public lookups (grimoires, fabricItem, amulet, armor) call get()
 * and so may only run after the item registry event.
 */
package dev.privera.item;

import dev.privera.Privera;
import dev.privera.armor.Fabric;
import dev.privera.armor.WitchArmorItem;
import dev.privera.block.ModBlocks;
import dev.privera.block.TrophyBlock;
import dev.privera.entity.ModEntities;
import dev.privera.gadget.GadgetItems;
import dev.privera.home.HomeBlocks;
import dev.privera.home.ball.CrystalBallItem;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registro central de itens. Organização:
 * <ul>
 *   <li>Ingredientes base</li>
 *   <li>Itens do coven: caldeirão, diário, bola de cristal, sino</li>
 *   <li>Peças de armadura do set da bruxa (4 tecelagens × 4 peças)</li>
 * </ul>
 */
public final class ModItems {

    /**
     * Items register under the "privera" namespace. Any DeferredItem.get() is valid only after
     * the item registry event has run, so nothing here may call it during class initialisation.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("privera");

    // ===== Ingredientes base =====
    public static final DeferredItem<Item> OLHO_DE_AMETISTA =
            ITEMS.registerSimpleItem("olho_de_ametista");
    public static final DeferredItem<Item> CRISTAL_VIDENTE =
            ITEMS.registerSimpleItem("cristal_vidente",
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> ESSENCIA_ALQUIMICA =
            ITEMS.registerSimpleItem("essencia_alquimica");
    public static final DeferredItem<Item> QUINTESSENCIA =
            ITEMS.registerSimpleItem("quintessencia",
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * The lambda delays ModBlocks.SAL_CONSAGRADO.get() until the registry builds the item, after
     * blocks exist; calling it here during class initialisation would fail. ItemNameBlockItem
     * places the block but shows the item's own name.
     */
    public static final DeferredItem<ItemNameBlockItem> SAL_CONSAGRADO =
            ITEMS.registerItem("sal_consagrado",
                    p -> new ItemNameBlockItem(ModBlocks.SAL_CONSAGRADO.get(), p),
                    new Item.Properties());
    public static final DeferredItem<Item> EGIDE_CRISTALIZADA =
            ITEMS.registerSimpleItem("egide_cristalizada",
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> SEMENTE_ANCIA =
            ITEMS.registerSimpleItem("semente_ancia");
    public static final DeferredItem<Item> CORACAO_VERDE =
            ITEMS.registerSimpleItem("coracao_verde",
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * The constructor reference receives the Properties built here, as in every other registerItem
     * call.
     */
    public static final DeferredItem<SoulFragmentItem> FRAGMENTO_DE_ALMA =
            ITEMS.registerItem("fragmento_de_alma", SoulFragmentItem::new, new Item.Properties());

    public static final DeferredItem<Item> ALMA_CONDENSADA =
            ITEMS.registerSimpleItem("alma_condensada",
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<CrystallizedEssenceItem> ESSENCIA_CRISTALIZADA =
            ITEMS.registerItem("essencia_cristalizada", CrystallizedEssenceItem::new,
                    new Item.Properties().rarity(Rarity.UNCOMMON));

    // ===== Tecelagem =====
    public static final DeferredItem<Item> TECIDO_SIMPLES = ITEMS.registerSimpleItem("tecido_simples");
    public static final DeferredItem<Item> TECIDO_ENCANTADO = ITEMS.registerSimpleItem("tecido_encantado");
    public static final DeferredItem<Item> TECIDO_LUNAR = ITEMS.registerSimpleItem("tecido_lunar",
            new Item.Properties().rarity(Rarity.UNCOMMON));
    /**
     * Fire resistance on this fabric matches the SOMBRIO branch in armor(...), so the cloth and
     * its armour survive fire alike.
     */
    public static final DeferredItem<Item> TECIDO_SOMBRIO = ITEMS.registerSimpleItem("tecido_sombrio",
            new Item.Properties().rarity(Rarity.RARE).fireResistant());

    // ===== Grimórios =====
    public static final DeferredItem<GuideBookItem> DIARIO_DA_BRUXA =
            ITEMS.registerItem("diario_da_bruxa", DiaryItem::new, new Item.Properties());
    /**
     * grimoire(...) reuses the registry path as the book's identifier, so renaming the id also
     * renames the book it opens.
     */
    public static final DeferredItem<GuideBookItem> BALADA_DA_ESTRADA =
            grimoire("balada_da_estrada", Rarity.UNCOMMON);
    public static final DeferredItem<GuideBookItem> GRIMORIO_DO_COVEN =
            grimoire("grimorio_do_coven", Rarity.COMMON);
    public static final DeferredItem<GuideBookItem> LIVRO_DE_CAGLIOSTRO =
            grimoire("livro_de_cagliostro", Rarity.RARE);
    public static final DeferredItem<GuideBookItem> DARKHOLD =
            grimoire("darkhold", Rarity.EPIC);
    public static final DeferredItem<GuideBookItem> LIVRO_DOS_VISHANTI =
            grimoire("livro_dos_vishanti", Rarity.EPIC);

    public static final DeferredItem<Item> FRASCO_VAZIO =
            ITEMS.registerSimpleItem("frasco_vazio");
    public static final DeferredItem<AntidoteItem> ANTIDOTO_DO_CAMINHO =
            ITEMS.registerItem("antidoto_do_caminho", AntidoteItem::new,
                    new Item.Properties().stacksTo(16));
    public static final DeferredItem<FlaskItem> FRASCO =
            ITEMS.registerItem("frasco", FlaskItem::new, new Item.Properties());
    public static final DeferredItem<Item> ESSENCIA_DESTILADA =
            ITEMS.registerSimpleItem("essencia_destilada");

    // ===== Blocos do coven =====
    public static final DeferredItem<BlockItem> CALDEIRAO_DA_BRUXA =
            ITEMS.registerSimpleBlockItem(ModBlocks.CALDEIRAO_DA_BRUXA);
    public static final DeferredItem<BlockItem> ESTANTE_DE_INGREDIENTES =
            ITEMS.registerSimpleBlockItem(ModBlocks.ESTANTE_DE_INGREDIENTES);

    // ===== Plantas =====
    public static final DeferredItem<BlockItem> BELADONA =
            ITEMS.registerSimpleBlockItem(ModBlocks.BELADONA);
    public static final DeferredItem<BlockItem> MANDRAGORA =
            ITEMS.registerSimpleBlockItem(ModBlocks.MANDRAGORA);
    public static final DeferredItem<BlockItem> ERVA_LUNAR =
            ITEMS.registerSimpleBlockItem(ModBlocks.ERVA_LUNAR);
    public static final DeferredItem<Item> MAO_DA_MORTE = ITEMS.registerSimpleItem("mao_da_morte",
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    // ===== Santuário =====
    public static final DeferredItem<BlockItem> VELA_RITUALISTICA =
            ITEMS.registerSimpleBlockItem(ModBlocks.VELA_RITUALISTICA);
    public static final DeferredItem<BlockItem> NUCLEO_DO_ALTAR =
            ITEMS.registerSimpleBlockItem(ModBlocks.NUCLEO_DO_ALTAR);

    public static final DeferredItem<BlockItem> PEDESTAL =
            ITEMS.registerSimpleBlockItem(ModBlocks.PEDESTAL);
    public static final DeferredItem<BlockItem> VELA_DE_FOCO =
            ITEMS.registerSimpleBlockItem(ModBlocks.VELA_DE_FOCO);
    public static final DeferredItem<BlockItem> PEDRA_DE_GUARDA =
            ITEMS.registerSimpleBlockItem(ModBlocks.PEDRA_DE_GUARDA);
    public static final DeferredItem<BlockItem> ESTUFA_RITUAL =
            ITEMS.registerSimpleBlockItem(ModBlocks.ESTUFA_RITUAL);

    // ===== Gadgets =====
    public static final DeferredItem<GadgetItems.Broom> VASSOURA =
            ITEMS.registerItem("vassoura", GadgetItems.Broom::new, new Item.Properties());
    public static final DeferredItem<WitchMirrorItem> ESPELHO_DA_BRUXA =
            ITEMS.registerItem("espelho_da_bruxa", WitchMirrorItem::new, new Item.Properties());
    public static final DeferredItem<CovenBellItem> SINO_DO_COVEN =
            ITEMS.registerItem("sino_do_coven", CovenBellItem::new, new Item.Properties());
    /**
     * Like SAL_CONSAGRADO, the block lookup sits inside the lambda because HomeBlocks is only
     * resolved once the item is constructed.
     */
    public static final DeferredItem<CrystalBallItem> BOLA_DE_CRISTAL =
            ITEMS.registerItem("bola_de_cristal",
                    p -> new CrystalBallItem(HomeBlocks.BOLA_DE_CRISTAL.get(), p),
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<GadgetItems.TarotDeck> BARALHO_DE_TARO =
            ITEMS.registerItem("baralho_de_taro", GadgetItems.TarotDeck::new, new Item.Properties());
    public static final DeferredItem<WateringCanItem> REGADOR_ENCANTADO =
            ITEMS.registerItem("regador_encantado", WateringCanItem::new, new Item.Properties());
    public static final DeferredItem<ReliquaryItem> RELICARIO_DE_ALMAS =
            ITEMS.registerItem("relicario_de_almas", ReliquaryItem::new,
                    new Item.Properties().rarity(Rarity.UNCOMMON));

    /** Um amuleto por especialidade. */
    public static final Map<Specialty, DeferredItem<GadgetItems.Amulet>> AMULETS =
            new EnumMap<>(Specialty.class);

    public static final DeferredItem<BlockItem> TIJOLO_AMARELO =
            ITEMS.registerSimpleBlockItem(ModBlocks.TIJOLO_AMARELO);

    public static final DeferredItem<RoadGloryItem> GLORIA_DO_CAMINHO =
            ITEMS.registerItem("gloria_do_caminho", RoadGloryItem::new,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    public static final DeferredItem<TarotCardItem> CARTA_DE_TARO =
            ITEMS.registerItem("carta_de_taro", TarotCardItem::new,
                    new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    // ===== Efígies =====
    public static final Map<Specialty, DeferredItem<BlockItem>> EFIGIES =
            new EnumMap<>(Specialty.class);

    static {
        // Each entry wraps ModBlocks.EFIGIES.get(s), so that map must hold a block for every
        // Specialty value or the item gets no block.
        for (var s : Specialty.values()) {
            EFIGIES.put(s, ITEMS.registerSimpleBlockItem(ModBlocks.EFIGIES.get(s)));
        }

        // Ids antigos redirecionados para os atuais.
        ITEMS.addAlias(Privera.id("efigie_purple"), Privera.id("efigie_spirit"));
        ITEMS.addAlias(Privera.id("amuleto_purple"), Privera.id("amuleto_spirit"));
    }

    public static final DeferredItem<WundagoreItems.WundagoreMap> MAPA_DE_WUNDAGORE =
            ITEMS.registerItem("mapa_de_wundagore", WundagoreItems.WundagoreMap::new,
                    new Item.Properties().rarity(Rarity.RARE));
    public static final DeferredItem<Item> FRAGMENTO_DE_VISHANTI =
            ITEMS.registerSimpleItem("fragmento_de_vishanti",
                    new Item.Properties().rarity(Rarity.RARE));
    public static final DeferredItem<WundagoreItems.HeartOfChthon> CORACAO_DE_CHTHON =
            ITEMS.registerItem("coracao_de_chthon", WundagoreItems.HeartOfChthon::new,
                    new Item.Properties().rarity(Rarity.EPIC).fireResistant());

    // ===== Troféus =====
    public static final DeferredItem<BlockItem> TROFEU_DE_CHTHON =
            trophy(ModBlocks.TROFEU_DE_CHTHON);
    public static final DeferredItem<BlockItem> TROFEU_DOS_SALEM_SEVEN =
            trophy(ModBlocks.TROFEU_DOS_SALEM_SEVEN);
    public static final DeferredItem<BlockItem> TROFEU_DE_AGATHA =
            trophy(ModBlocks.TROFEU_DE_AGATHA);
    public static final DeferredItem<BlockItem> TROFEU_DO_CORO =
            trophy(ModBlocks.TROFEU_DO_CORO);
    public static final DeferredItem<BlockItem> TROFEU_DA_MORTE =
            trophy(ModBlocks.TROFEU_DA_MORTE);
    public static final DeferredItem<BlockItem> TROFEU_DO_AVATAR =
            trophy(ModBlocks.TROFEU_DO_AVATAR);

    public static final DeferredItem<Item> PAGINA_DE_LORE =
            ITEMS.registerItem("pagina_de_lore", LorePageItem::new, new Item.Properties().stacksTo(16));

    // Spawn eggs
    public static final DeferredItem<DeferredSpawnEggItem> OVO_ESPECTRO_DE_SALEM =
            egg("espectro_de_salem", ModEntities.ESPECTRO_DE_SALEM, 0x2a3550, 0x9fd8e8);
    public static final DeferredItem<DeferredSpawnEggItem> OVO_BRUXA_DRENADA =
            egg("bruxa_drenada", ModEntities.BRUXA_DRENADA, 0x3b2f3f, 0x8a6f9e);
    public static final DeferredItem<DeferredSpawnEggItem> OVO_CONDENADO =
            egg("condenado", ModEntities.CONDENADO, 0x3a2a22, 0xb03020);
    public static final DeferredItem<DeferredSpawnEggItem> OVO_CULTISTA_DE_CHTHON =
            egg("cultista_de_chthon", ModEntities.CULTISTA_DE_CHTHON, 0x1e1418, 0xc0302a);
    public static final DeferredItem<DeferredSpawnEggItem> OVO_BRUXA_ERRANTE =
            egg("bruxa_errante", ModEntities.BRUXA_ERRANTE, 0x2e3b2a, 0x4caf50);
    public static final DeferredItem<DeferredSpawnEggItem> OVO_REFLEXO =
            egg("reflexo", ModEntities.REFLEXO, 0xc8c8d8, 0x8a3fc0);

    static {
        // Amulet ids are "amuleto_" + s.id(); the lambda captures the loop variable, which is a
        // fresh variable each iteration, so every amulet gets its own Specialty.
        for (var s : Specialty.values()) {
            AMULETS.put(s, ITEMS.registerItem("amuleto_" + s.id(),
                    p -> new GadgetItems.Amulet(s, p),
                    new Item.Properties().rarity(Rarity.UNCOMMON)));
        }
    }

    /**
     * Builds the id as mob + "_spawn_egg", for example "reflexo_spawn_egg"; the entity type is
     * passed as a Supplier so it is resolved lazily rather than during class initialisation.
     */
    private static DeferredItem<DeferredSpawnEggItem> egg(String mob,
            Supplier<? extends EntityType<? extends Mob>> type,
            int bg, int fg) {
        return ITEMS.registerItem(mob + "_spawn_egg",
                p -> new DeferredSpawnEggItem(type, bg, fg, p),
                new Item.Properties());
    }

    // ===== Armadura de cada fabric × slot =====
    public static final Map<Fabric, Map<ArmorItem.Type, DeferredItem<WitchArmorItem>>> ARMOR =
            new EnumMap<>(Fabric.class);
    /**
     * Must stay declared above the static block below, because armor(...) appends to it while that
     * block runs; moved lower, it would still be null at that point.
     */
    public static final List<DeferredItem<WitchArmorItem>> ARMOR_LIST = new ArrayList<>();

    static {
        // Each fabric gets four pieces with ids piece + "_" + fabric.id(); with the four fabrics
        // handled in fabricItem that is 4 × 4 = 16 items, appended to ARMOR_LIST fabric by fabric
        // in the order helmet, chestplate, leggings, boots.
        for (Fabric fabric : Fabric.values()) {
            Map<ArmorItem.Type, DeferredItem<WitchArmorItem>> pieces = new EnumMap<>(ArmorItem.Type.class);
            pieces.put(ArmorItem.Type.HELMET, armor("capuz", fabric, ArmorItem.Type.HELMET));
            pieces.put(ArmorItem.Type.CHESTPLATE, armor("capa", fabric, ArmorItem.Type.CHESTPLATE));
            pieces.put(ArmorItem.Type.LEGGINGS, armor("saia", fabric, ArmorItem.Type.LEGGINGS));
            pieces.put(ArmorItem.Type.BOOTS, armor("botas", fabric, ArmorItem.Type.BOOTS));
            ARMOR.put(fabric, pieces);
        }
    }

    /**
     * Private constructor: the class only holds static registrations.
     */
    private ModItems() {
    }

    /** Grimório identificado pelo próprio id. */
    private static DeferredItem<GuideBookItem> grimoire(String id, Rarity rarity) {
        // The same id string names the registry entry and, through Privera.id(id), the book the
        // item carries.
        return ITEMS.registerItem(id, p -> new GuideBookItem(Privera.id(id), p),
                new Item.Properties().rarity(rarity));
    }

    /**
     * Returns the five grimoires in a fixed order as an immutable list; the diary is left out, and
     * the call needs the registry event to have run.
     */
    public static List<Item> grimoires() {
        return List.of(BALADA_DA_ESTRADA.get(), GRIMORIO_DO_COVEN.get(),
                LIVRO_DE_CAGLIOSTRO.get(), DARKHOLD.get(), LIVRO_DOS_VISHANTI.get());
    }

    private static DeferredItem<WitchArmorItem> armor(String piece, Fabric fabric, ArmorItem.Type type) {
        Item.Properties props = new Item.Properties();
        // Only SOMBRIO armour is fire-resistant, in line with its fabric item.
        if (fabric == Fabric.SOMBRIO) {
            props.fireResistant();
        }
        DeferredItem<WitchArmorItem> item = ITEMS.registerItem(
                piece + "_" + fabric.id(),
                p -> new WitchArmorItem(fabric, type, p),
                props
        );
        // Every armour piece passes through here, which is what fills ARMOR_LIST alongside the
        // ARMOR map.
        ARMOR_LIST.add(item);
        return item;
    }

    public static Item fabricItem(Fabric fabric) {
        // The switch has no default, so adding a Fabric constant fails to compile until it is
        // mapped to its cloth here.
        return switch (fabric) {
            case SIMPLES -> TECIDO_SIMPLES.get();
            case ENCANTADO -> TECIDO_ENCANTADO.get();
            case LUNAR -> TECIDO_LUNAR.get();
            case SOMBRIO -> TECIDO_SOMBRIO.get();
        };
    }

    public static Item amulet(Specialty specialty) {
        // The amulet loop fills an entry for every Specialty, so any specialty resolves once
        // registration has run.
        return AMULETS.get(specialty).get();
    }

    public static WitchArmorItem armor(Fabric fabric, ArmorItem.Type type) {
        // Only HELMET, CHESTPLATE, LEGGINGS and BOOTS are stored per fabric; any other armour type
        // finds no entry.
        return ARMOR.get(fabric).get(type).get();
    }

    /** Troféu: raridade EPIC e resistente ao fogo. */
    private static DeferredItem<BlockItem> trophy(DeferredBlock<TrophyBlock> block) {
        // The item reuses the block's registry path, and every trophy is EPIC and fire-resistant
        // regardless of which block it wraps.
        return ITEMS.registerItem(block.getId().getPath(),
                p -> new BlockItem(block.get(), p), new Item.Properties().rarity(Rarity.EPIC).fireResistant());
    }
}
