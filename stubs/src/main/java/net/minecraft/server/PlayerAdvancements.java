// Host stand-in, not the real PlayerAdvancements: only what the mod calls, written from its calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;

/**
 * One player's advancement progress (kept by the PlayerList for the player's UUID): criteria are
 * granted by award, or by a trigger whose conditions the triggering event matches. Without
 * "requirements" in its file, an advancement needs every one of its criteria.
 */
public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager) {
        this.manager = manager;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.value().requirements().isEmpty()
                ? a.value().criteria().keySet().stream().map(java.util.List::of).toList() : a.value().requirements()));
    }

    /** Grants one criterion; true if it was not granted before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).grantProgress(criterion);
    }

    /** For a trigger's event: grants every criterion of that trigger whose conditions match. */
    @SuppressWarnings("unchecked")
    public <T> void trigger(CriterionTrigger<T> trigger, Predicate<T> matches) {
        for (AdvancementHolder a : manager.getAllAdvancements()) {
            for (Map.Entry<String, Criterion<?>> c : a.value().criteria().entrySet()) {
                if (c.getValue().trigger() == trigger && matches.test((T) c.getValue().triggerInstance())) award(a, c.getKey());
            }
        }
    }
}
