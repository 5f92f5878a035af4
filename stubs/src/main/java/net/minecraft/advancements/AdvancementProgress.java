// Host stand-in, not the real AdvancementProgress: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The criteria a player has of one advancement; done when every requirement group has one of them. */
public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    public boolean isDone() {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) if (group.stream().noneMatch(done::contains)) return false;
        return true;
    }

    public boolean grantProgress(String criterion) {
        return done.add(criterion);
    }
}
