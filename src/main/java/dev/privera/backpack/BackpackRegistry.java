/*
 * Registers everything the backpack needs: items, data components, the menu type and sounds. A
 * static block creates one backpack item per BackpackTier and one charm item per PatuaType and
 * keeps their holders in enum maps, so backpack(tier) and charm(type) are map lookups followed by
 * holder resolution. register(modBus) attaches the three deferred registers, adds the common-setup
 * and payload listeners, and registers the altar rites. Common setup then adds every backpack to
 * the water-cauldron table so washing it uses the vanilla dyed-item behaviour.
 */
package dev.privera.backpack;

import com.mojang.serialization.Codec;

import dev.privera.registry.ModSounds;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registros da mochila: itens, componentes, menu e sons. */
public final class BackpackRegistry {

    private BackpackRegistry() {}

    /**
     * All three registers use the "privera" namespace. Their holders resolve only after
     * register() attaches them to the mod bus.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("privera");
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "privera");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "privera");

    /** Tag do slot de costas do Curios. */
    public static final TagKey<Item> CURIOS_BACK =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "back"));

    /** O conteúdo guardado na mochila. */
    public static final Supplier<DataComponentType<ItemContainerContents>> CONTENTS =
            COMPONENTS.registerComponentType("backpack_contents",
                    b -> b.persistent(ItemContainerContents.CODEC)
                            .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                            .cacheEncoding());

    /** Os patuás instalados na mochila, à parte do conteúdo. */
    public static final Supplier<DataComponentType<ItemContainerContents>> CHARMS =
            COMPONENTS.registerComponentType("backpack_charms",
                    b -> b.persistent(ItemContainerContents.CODEC)
                            .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                            .cacheEncoding());

    /** A grade de crafting da mochila. */
    public static final Supplier<DataComponentType<ItemContainerContents>> CRAFTING =
            COMPONENTS.registerComponentType("backpack_crafting",
                    b -> b.persistent(ItemContainerContents.CODEC)
                            .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                            .cacheEncoding());

    /** Identidade da mochila. */
    public static final Supplier<DataComponentType<java.util.UUID>> ID =
            COMPONENTS.registerComponentType("backpack_id",
                    b -> b.persistent(UUIDUtil.CODEC)
                            .networkSynchronized(UUIDUtil.STREAM_CODEC));

    /** Essência guardada na mochila. */
    public static final Supplier<DataComponentType<Float>> ESSENCE =
            COMPONENTS.registerComponentType("backpack_essence",
                    b -> b.persistent(Codec.FLOAT)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.FLOAT));

    /** O filtro de um patuá, num componente próprio. */
    public static final Supplier<DataComponentType<ItemContainerContents>> CHARM_FILTER =
            COMPONENTS.registerComponentType("charm_filter",
                    b -> b.persistent(ItemContainerContents.CODEC)
                            .networkSynchronized(ItemContainerContents.STREAM_CODEC));

    /** As opções de um patuá, como inteiro. */
    public static final Supplier<DataComponentType<Integer>> CHARM_OPTIONS =
            COMPONENTS.registerComponentType("charm_options",
                    b -> b.persistent(Codec.INT)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.VAR_INT));

    /**
     * Static initializers run in textual order, so both maps must be declared above the static
     * block that fills them, or the puts would hit null.
     */
    private static final Map<BackpackTier, DeferredItem<BackpackItem>> BACKPACKS =
            new EnumMap<>(BackpackTier.class);
    private static final Map<PatuaType, DeferredItem<PatuaItem>> CHARM_ITEMS =
            new EnumMap<>(PatuaType.class);

    /**
     * A blank final assigned inside the static block, between the tier loop and the charm loop.
     */
    public static final DeferredItem<Item> PATUA_VAZIO;

    static {
        for (BackpackTier t : BackpackTier.values()) {
            // Every backpack stacks to one, and its rarity comes from its tier.
            Item.Properties props = new Item.Properties()
                    .stacksTo(1)
                    .rarity(t.rarity());
            // Item.Properties changes itself in place, so the returned value need not be
            // reassigned; this applies to SOMBRIA and CAMINHO.
            if (t.fireResistant()) props.fireResistant();
            // The lambda captures t, so each BackpackItem is built knowing its tier; the registry
            // name is the tier id, e.g. RETALHOS registers as "bolsa_de_retalhos".
            BACKPACKS.put(t, ITEMS.registerItem(t.id(), p -> new BackpackItem(t, p), props));
        }
        // Patuá vazio: empilha até 16.
        PATUA_VAZIO = ITEMS.registerSimpleItem("patua_vazio", new Item.Properties().stacksTo(16));

        for (PatuaType type : PatuaType.values()) {
            Item.Properties props = new Item.Properties()
                    .stacksTo(1)
                    .rarity(type.rarity());
            // Só o patuá da eternidade resiste ao fogo.
            if (type == PatuaType.ETERNIDADE) props.fireResistant();
            // One entry per PatuaType, so charm(type) never finds a missing key.
            CHARM_ITEMS.put(type, ITEMS.registerItem(type.itemId(), p -> new PatuaItem(type, p), props));
        }
    }

    /**
     * IMenuTypeExtension.create makes a menu type whose client-side constructor also receives the
     * extra data buffer sent when the menu opens, so BackpackMenu::new must take it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BackpackMenu>>
            MENU = MENUS.register("mochila", () -> IMenuTypeExtension.create(BackpackMenu::new));

    /**
     * The second argument is a vanilla sound id and the two floats go to ModSounds unchanged.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SOUND_OPEN = ModSounds.sound("mochila_abrir", "minecraft:item.armor.equip_leather", 0.9f, 0.8f);
    public static final DeferredHolder<SoundEvent, SoundEvent> SOUND_CLOSE = ModSounds.sound("mochila_fechar", "minecraft:item.bundle.drop_contents", 1.2f, 0.6f);

    /** Som de instalar um patuá. */
    public static final DeferredHolder<SoundEvent, SoundEvent> SOUND_CHARM = ModSounds.sound(
        "mochila_patua", "minecraft:block.amethyst_block.chime", 1.3f, 0.7f);

    /**
     * Never null for a declared tier, because the static block fills every tier. get() only
     * succeeds after ITEMS has been attached and the item registry has been populated.
     */
    public static BackpackItem backpack(BackpackTier tier) {
        return BACKPACKS.get(tier).get();
    }

    public static PatuaItem charm(PatuaType type) {
        return CHARM_ITEMS.get(type).get();
    }

    /**
     * Indexed by ordinal, so out[0] is the RETALHOS item and the array follows the tier order.
     */
    public static Item[] backpackItems() {
        Item[] out = new Item[BackpackTier.values().length];
        for (BackpackTier t : BackpackTier.values()) out[t.ordinal()] = backpack(t);
        return out;
    }

    /**
     * Same layout as backpackItems, indexed by PatuaType ordinal.
     */
    public static Item[] charmItems() {
        Item[] out = new Item[PatuaType.values().length];
        for (PatuaType t : PatuaType.values()) out[t.ordinal()] = charm(t);
        return out;
    }

    /**
     * Must be called with the mod bus before registry events fire, or none of the holders above
     * will ever resolve.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(BackpackRegistry::onCommonSetup);
        modBus.addListener(BackpackNetwork::onRegister);
        // Adds the rite handlers for every tier after the first, plus the charm-sewing rite.
        BackpackObras.register();
    }

    /** Lavar a mochila no caldeirão tira a tintura. */
    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the writes on the main thread instead of the parallel setup thread,
        // because the vanilla cauldron map is shared and is not synchronised.
        event.enqueueWork(() -> {
            for (BackpackTier t : BackpackTier.values()) {
                // Each tier's item gets the same vanilla dyed-item interaction that leather armour
                // uses.
                CauldronInteraction.WATER.map().put(backpack(t), CauldronInteraction.DYED_ITEM);
            }
        });
    }
}
