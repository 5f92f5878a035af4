package dev.privera.taro;

import dev.privera.item.ModCreativeTabs;
import dev.privera.item.ModItems;
import dev.privera.item.TarotCardItem;
import dev.privera.witchroad.trial.Arcana;

import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The attachment the spread lives in, and the cards in the creative tab.
 */
public final class TaroRegistry {
    private TaroRegistry() {
    }

    /**
     * Must be registered on the mod bus through register, or READING never resolves.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "privera");

    /**
     * The player's spread, saved with the player and kept across death.
     */
    public static final Supplier<AttachmentType<TaroReading>> READING = ATTACHMENTS.register(
            "taro_reading",
            () -> AttachmentType.builder(() -> TaroReading.NONE)
                    .serialize(TaroReading.CODEC)
                    .copyOnDeath()
                    .build()
    );

    public static void register(IEventBus modBus) {
        ATTACHMENTS.register(modBus);
        // Without this listener the per-arcana cards never appear in the tab.
        modBus.addListener(TaroRegistry::creativeTab);
    }

    /**
     * Adds one card per arcana to the mod's tab, in order, after the tarot card item.
     */
    private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // This event fires once for every tab; only the mod's own tab gets the cards.
        if (event.getTab() != ModCreativeTabs.PRIVERA.get()) {
            return;
        }
        // Each inserted card becomes the anchor for the next, so the cards keep the order of
        // Arcana.values() after the plain card item.
        ItemStack after = new ItemStack(ModItems.CARTA_DE_TARO.get());
        for (Arcana a : Arcana.values()) {
            ItemStack card = TarotCardItem.of(a, null);
            event.insertAfter(after, card, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            after = card;
        }
    }
}
