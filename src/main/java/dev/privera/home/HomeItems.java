/*
 * Registers the home items in the "privera" namespace: block items for the home blocks, custom
 * item classes for the jar, mirror, ladle, teacup and chalk, plain ingredient items, and five doll
 * items built by one helper from DollKind. Static fields initialize in declaration order, and
 * doll() uses ITEMS, so ITEMS has to stay declared above the doll fields or the helper would see
 * it as null. dolls() returns those five registrations in a fixed order.
 */
package dev.privera.home;

import dev.privera.config.HomeConfig;
import dev.privera.home.cauldron.SilverLadleItem;
import dev.privera.home.decor.HerbJarItem;
import dev.privera.home.decor.TeaCupItem;
import dev.privera.home.decor.WallMirrorItem;
import dev.privera.home.doll.DollItem;
import dev.privera.home.doll.DollKind;
import dev.privera.home.tool.RitualChalkItem;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Itens da outra casa. */
public final class HomeItems {
    /**
     * Static holder only; it is never instantiated.
     */
    private HomeItems() {}

    /**
     * Item ids are created in the "privera" namespace and match the block ids used in HomeBlocks.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("privera");

    /**
     * registerSimpleBlockItem takes the item id from the block holder's id, so the block and its
     * item can never drift apart.
     */
    public static final DeferredItem<BlockItem> VARAL_DE_ERVAS =
            ITEMS.registerSimpleBlockItem(HomeBlocks.VARAL_DE_ERVAS);

    /**
     * Because this item has its own class, its id is written out by hand here and must be kept
     * equal to the block's id manually.
     */
    public static final DeferredItem<HerbJarItem> POTE_DE_ERVAS = ITEMS.registerItem(
            "pote_de_ervas", p -> new HerbJarItem((Block) HomeBlocks.POTE_DE_ERVAS.get(), p), new Item.Properties());

    public static final DeferredItem<BlockItem> DEFUMADOR_DE_SALVIA =
            ITEMS.registerSimpleBlockItem(HomeBlocks.DEFUMADOR_DE_SALVIA);

    public static final DeferredItem<BlockItem> SINO_DE_VENTO =
            ITEMS.registerSimpleBlockItem(HomeBlocks.SINO_DE_VENTO);

    public static final DeferredItem<BlockItem> RELOGIO_DE_AREIA =
            ITEMS.registerSimpleBlockItem(HomeBlocks.RELOGIO_DE_AREIA);

    /**
     * Same as the herb jar: a custom class, with the id kept in step with the block by hand.
     */
    public static final DeferredItem<WallMirrorItem> ESPELHO_DE_PAREDE = ITEMS.registerItem(
            "espelho_de_parede", p -> new WallMirrorItem((Block) HomeBlocks.ESPELHO_DE_PAREDE.get(), p), new Item.Properties());

    public static final DeferredItem<BlockItem> CADEIRA_DE_BALANCO =
            ITEMS.registerSimpleBlockItem(HomeBlocks.CADEIRA_DE_BALANCO);

    /** Lanterna de abobora: afasta o Salem Specter. */
    public static final DeferredItem<BlockItem> LANTERNA_DE_ABOBORA =
            ITEMS.registerSimpleBlockItem(HomeBlocks.LANTERNA_DE_ABOBORA);

    public static final DeferredItem<BlockItem> BULE_DE_CHA = ITEMS.registerSimpleBlockItem(HomeBlocks.BULE_DE_CHA);

    public static final DeferredItem<BlockItem> PILAO = ITEMS.registerSimpleBlockItem(HomeBlocks.PILAO);

    /**
     * The ladle is registered with default properties, and its constructor receives the properties
     * built by the register.
     */
    public static final DeferredItem<SilverLadleItem> CONCHA_DE_PRATA =
            ITEMS.registerItem("concha_de_prata", SilverLadleItem::new, new Item.Properties());

    /**
     * The empty cup stacks to 16, while the filled cup below gets default properties.
     */
    public static final DeferredItem<Item> XICARA = ITEMS.registerSimpleItem("xicara", new Item.Properties().stacksTo(16));
    /** O cha numa xicara. */
    public static final DeferredItem<TeaCupItem> XICARA_DE_CHA =
            ITEMS.registerItem("xicara_de_cha", TeaCupItem::new, new Item.Properties());

    /**
     * These ingredient items are registered with default properties.
     */
    public static final DeferredItem<Item> RAMO_DE_SALVIA = ITEMS.registerSimpleItem("ramo_de_salvia");
    public static final DeferredItem<Item> MACO_DE_SALVIA = ITEMS.registerSimpleItem("maco_de_salvia");
    public static final DeferredItem<Item> CAMOMILA_SECA = ITEMS.registerSimpleItem("camomila_seca");
    public static final DeferredItem<Item> ERVA_LUNAR_SECA = ITEMS.registerSimpleItem("erva_lunar_seca");

    // Bonecas: 5 itens, 1 classe, distinguidos pelo DollKind.
    public static final DeferredItem<DollItem> BONECA_DA_TERRA = doll(DollKind.EARTH);
    /**
     * Each doll field calls doll() during class initialization, so every doll is queued for
     * registration as soon as this class loads.
     */
    public static final DeferredItem<DollItem> BONECA_DA_AGUA = doll(DollKind.WATER);
    public static final DeferredItem<DollItem> BONECA_DO_FOGO = doll(DollKind.FIRE);
    public static final DeferredItem<DollItem> BONECA_DA_FOME = doll(DollKind.HUNGER);
    public static final DeferredItem<DollItem> BONECA_DA_MORTE = doll(DollKind.DEATH);

    /** Giz ritual; a durabilidade vem do valor padrao da configuracao. */
    public static final DeferredItem<RitualChalkItem> GIZ_RITUAL = ITEMS.registerItem(
            "giz_ritual", RitualChalkItem::new,
            new Item.Properties().durability(HomeConfig.CHALK_DURABILITY.getDefault()));

    /** Bonecas duraveis ganham durabilidade; as demais nao empilham. */
    private static DeferredItem<DollItem> doll(DollKind kind) {
        // DEATH is the only kind marked RARE; every other kind is UNCOMMON.
        var props = new Item.Properties().rarity(kind == DollKind.DEATH ? Rarity.RARE : Rarity.UNCOMMON);
        // durability() also caps the stack size at 1, so every doll stacks to 1 on either path. A
        // durable kind's maximum damage is taken from defaultDurability() once, at registration.
        props = kind.durable() ? props.durability(kind.defaultDurability()) : props.stacksTo(1);
        // The id comes from kind.id(), so two kinds sharing an id would be registered twice under
        // one name, which the deferred register rejects.
        return ITEMS.registerItem(kind.id(), p -> new DollItem(kind, p), props);
    }

    /** As cinco bonecas. */
    public static List<DeferredItem<DollItem>> dolls() {
        // List.of returns an unmodifiable list in the order earth, water, fire, hunger, death.
        return List.of(BONECA_DA_TERRA, BONECA_DA_AGUA, BONECA_DO_FOGO, BONECA_DA_FOME, BONECA_DA_MORTE);
    }
}
