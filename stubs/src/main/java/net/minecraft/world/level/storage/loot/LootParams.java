// Host stand-in, not the real LootParams: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** What a loot roll knows: the level, the parameters (origin, entity, tool...) and the luck. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() { return level; }

    public float getLuck() { return luck; }

    public boolean hasParam(LootContextParam<?> param) { return params.containsKey(param); }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T getParamOrNull(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        @SuppressWarnings("unchecked")
        @Nullable public <T> T getOptionalParameter(LootContextParam<T> param) { return (T) params.get(param); }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /** Checks the parameters against the set: every required one given, none it does not allow. */
        public LootParams create(LootContextParamSet set) {
            // This stub throws on the first parameter the set does not allow, while NeoForge's
            // builder skips this check so that mods can pass extra parameters.
            for (LootContextParam<?> p : params.keySet())
                if (!set.isAllowed(p)) throw new IllegalArgumentException("Parameter not allowed in this parameter set: " + p);
            // This stub stops at the first missing parameter, while vanilla names every missing
            // one in a single message.
            for (LootContextParam<?> p : set.getRequired())
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameter: " + p);
            return new LootParams(level, new IdentityHashMap<>(params), luck);
        }
    }
}
