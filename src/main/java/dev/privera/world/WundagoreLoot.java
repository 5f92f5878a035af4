package dev.privera.world;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** The loot table for the chest inside Wundagore. */
public final class WundagoreLoot {
    /**
     * The id is privera:wundagore/castelo, and a loot table file must exist at that path.
     */
    public static final ResourceKey<LootTable> CHEST =
            ResourceKey.create(Registries.LOOT_TABLE,
                    Privera.id("wundagore/castelo"));

    private WundagoreLoot() {}
}
