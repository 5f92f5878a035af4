// Host stand-in, not the real LootContext: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** One loot roll in progress: the parameters, the random source, and which table is being rolled. */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final HolderGetter.Provider resolver;
    private ResourceLocation queriedLootTableId;

    private LootContext(LootParams params, RandomSource random, HolderGetter.Provider resolver) {
        this.params = params;
        this.random = random;
        this.resolver = resolver;
    }

    public ServerLevel getLevel() { return params.getLevel(); }

    public RandomSource getRandom() { return random; }

    public float getLuck() { return params.getLuck(); }

    /** Looks up registry entries, loot tables among them. */
    public HolderGetter.Provider getResolver() { return resolver; }

    public boolean hasParam(LootContextParam<?> param) { return params.hasParam(param); }

    @Nullable public <T> T getParamOrNull(LootContextParam<T> param) { return params.getParamOrNull(param); }

    /** NeoForge: the table being rolled, for loot table id conditions. */
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }

    public static class Builder {
        private final LootParams params;
        @Nullable private RandomSource random;

        public Builder(LootParams params) { this.params = params; }

        public Builder withOptionalRandomSeed(long seed) {
            if (seed != 0L) random = RandomSource.create(seed);
            return this;
        }

        public LootContext create(java.util.Optional<ResourceLocation> sequence) {
            ServerLevel level = params.getLevel();
            RandomSource r = random != null ? random : level.getRandom();
            return new LootContext(params, r, level.getServer().reloadableRegistries().lookup());
        }
    }
}
