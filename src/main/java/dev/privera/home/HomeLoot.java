/*
 * Builds the loot modifier that adds a sage sprig to grass and fern drops. It matches loot tables
 * by id rather than by the block broken, so it applies whenever one of those four tables is
 * rolled.
 */
package dev.privera.home;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

/** Modificadores de loot da outra casa. */
public final class HomeLoot {
    /**
     * Static holder only; it is never instantiated.
     */
    private HomeLoot() {}

    /** Ramo de salvia ao quebrar grama ou samambaia. */
    public static SageSprigModifier sageSprig() {
        // AnyOf passes as soon as one of the four table ids matches. The sprig item is resolved
        // with get() here, so this must be called only after items are registered.
        return new SageSprigModifier(
                new LootItemCondition[] {AnyOfCondition.anyOf(
                        LootTableIdCondition.builder(Blocks.SHORT_GRASS.getLootTable().location()),
                        LootTableIdCondition.builder(Blocks.TALL_GRASS.getLootTable().location()),
                        LootTableIdCondition.builder(Blocks.FERN.getLootTable().location()),
                        LootTableIdCondition.builder(Blocks.LARGE_FERN.getLootTable().location()))
                        .build()},
                HomeItems.RAMO_DE_SALVIA.get());
    }
}
