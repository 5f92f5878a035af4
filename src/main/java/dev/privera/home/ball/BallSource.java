package dev.privera.home.ball;

import dev.privera.home.HomeComponents;
import dev.privera.item.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The crystal ball's state, abstracted so the same logic drives both the held
 * item (stack components) and a placed ball (block-entity fields).
 */
public interface BallSource {

    /** Remote view anchor; null when unmarked. */
    GlobalPos anchor();

    void setAnchor(GlobalPos anchor);

    BallMode mode();

    void setMode(BallMode mode);

    /** Item sought by SEARCH mode; null until first use. */
    Item search();

    void setSearch(Item item);

    /** Centre of the search sweep: the wielder, or the ball block. */
    BlockPos center(ServerPlayer user);

    /** A source backed by an item stack's components. */
    static BallSource of(ItemStack stack) {
        // Every call reads or writes the stack's components directly, so changes land on the stack
        // at once and nothing is cached here.
        return new BallSource() {
            @Override
            public GlobalPos anchor() {
                return stack.get(ModDataComponents.ANCHOR.get());
            }

            @Override
            public void setAnchor(GlobalPos anchor) {
                stack.set(ModDataComponents.ANCHOR.get(), anchor);
            }

            @Override
            public BallMode mode() {
                // An absent component reads as 0, which is SEARCH; any out-of-range stored value
                // is wrapped by BallMode.of rather than rejected.
                return BallMode.of(stack.getOrDefault(HomeComponents.BALL_MODE.get(), 0));
            }

            @Override
            public void setMode(BallMode mode) {
                stack.set(HomeComponents.BALL_MODE.get(), mode.ordinal());
            }

            @Override
            public Item search() {
                return stack.get(HomeComponents.BALL_SEARCH.get());
            }

            @Override
            public void setSearch(Item item) {
                stack.set(HomeComponents.BALL_SEARCH.get(), item);
            }

            @Override
            public BlockPos center(ServerPlayer user) {
                // A held ball sweeps around the wielder's current block position, so the centre
                // moves with the player.
                return user.blockPosition();
            }
        };
    }
}
