// Host stand-in, not the real LootContextParamSet: which parameters a kind of loot needs and may have.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        // Set.copyOf gives no set iteration order, so the order in which parameters were added is
        // lost; Minecraft copies these into ImmutableSet, which keeps it.
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> all = new LinkedHashSet<>(required);
        all.addAll(optional);
        this.all = Set.copyOf(all);
    }

    public boolean isAllowed(LootContextParam<?> param) { return all.contains(param); }

    public Set<LootContextParam<?>> getRequired() { return required; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>();
        private final Set<LootContextParam<?>> optional = new LinkedHashSet<>();

        public Builder required(LootContextParam<?> param) { required.add(param); return this; }

        public Builder optional(LootContextParam<?> param) { optional.add(param); return this; }

        public LootContextParamSet build() { return new LootContextParamSet(required, optional); }
    }
}
