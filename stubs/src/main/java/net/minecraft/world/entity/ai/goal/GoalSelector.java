// Host stand-in, not the real GoalSelector: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Runs a mob's goals as vanilla does: goals that can no longer continue stop; then, in the order
 * they were added, a usable goal starts when each of its flags is free or held by a goal it may
 * interrupt (one of lower priority); then the running goals tick.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean canUse() {
            return false;
        }
    });
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.removeIf(wrapped -> {
            if (!filter.test(wrapped.getGoal())) return false;
            wrapped.stop();
            return true;
        });
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void tick() {
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (goal.isRunning() && !goal.canContinueToUse()) goal.stop();
        }
        lockedFlags.entrySet().removeIf(entry -> !entry.getValue().isRunning());
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (goal.isRunning() || !canReplaceAll(goal) || !goal.canUse()) continue;
            for (Goal.Flag flag : goal.getFlags()) {
                lockedFlags.getOrDefault(flag, NO_GOAL).stop();
                lockedFlags.put(flag, goal);
            }
            goal.start();
        }
        tickRunningGoals(true);
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).canBeReplacedBy(goal)) return false;
        }
        return true;
    }

    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal goal : List.copyOf(availableGoals)) {
            if (goal.isRunning() && (tickAll || goal.requiresUpdateEveryTick())) goal.tick();
        }
    }
}
