// Host stand-in, not the real ReloadableServerRegistries: only what the mod calls, written from its calls.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** The registries reloaded with the data: the loot tables (data/&lt;ns&gt;/loot_table). */
public class ReloadableServerRegistries {
    /** The server's registries with the loot tables among them. */
    public static class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) {
            this.registries = registries;
        }

        /** The table, or an empty table of that id when the data has none (the loot modifiers still see the id). */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = registries.registryOrThrow(Registries.LOOT_TABLE).get(key);
            if (table != null) return table;
            LootTable empty = LootTable.lootTable().build();
            empty.setLootTableId(key.location());
            return empty;
        }

        public RegistryAccess.Frozen lookup() {
            return registries;
        }
    }
}
