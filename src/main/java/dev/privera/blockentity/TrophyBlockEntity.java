/*
 * Makes a boss trophy block animated through GeckoLib. The per-instance cache and the single
 * controller registered here let GeckoLib drive playback, and boss() reads which boss the trophy
 * shows from its TrophyBlock.
 */
package dev.privera.blockentity;

import dev.privera.block.TrophyBlock;
import dev.privera.entity.GeoAnims;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Troféu de chefe: block entity animada pelo GeckoLib, tocando em laço o clipe
 * {@code idle}.
 */
public class TrophyBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Created with this instance, and GeckoLib keeps its animation state here.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TrophyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TROPHY.get(), pos, state);
    }

    /** O chefe deste troféu (dos blocos {@link TrophyBlock}); {@code "chthon"} por padrão. */
    public String boss() {
        // Returns "chthon" when the current block is not a TrophyBlock.
        return getBlockState().getBlock() instanceof TrophyBlock t ? t.boss() : "chthon";
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A controller named "main" with a 0-tick transition; each time it runs it sets IDLE and
        // returns CONTINUE, so playback never stops.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(GeoAnims.IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
