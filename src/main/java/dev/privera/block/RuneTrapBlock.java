package dev.privera.block;

import com.mojang.serialization.MapCodec;

import dev.privera.config.ChthonConfig;
import dev.privera.entity.RuneEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Armadilha em forma de runa gravada no chão. Repousa <b>armada</b>; quando um jogador
 * pisa nela, conjura uma {@link RuneEntity} sobre ele — dispara uma vez e então
 * <b>rearma</b> depois de um tempo via {@code scheduleTick}.
 */
public class RuneTrapBlock extends Block {

    /**
     * Codec for the data-driven block form. It builds the block from its properties only, so ARMED
     * is not part of it.
     */
    public static final MapCodec<RuneTrapBlock> CODEC = simpleCodec(RuneTrapBlock::new);

    public static final BooleanProperty ARMED = BooleanProperty.create("armed");

    public RuneTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New traps are placed armed; without this default, a freshly placed rune would never
        // fire.
        this.registerDefaultState(this.stateDefinition.any().setValue(ARMED, true));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ARMED);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        // Só dispara para jogadores fora do criativo e do modo espectador.
        if (level instanceof ServerLevel sl && state.getValue(ARMED) && entity instanceof Player p &&
            !(p.isCreative() || p.isSpectator())) {
            trigger(sl, pos, state, entity);
        }
    }

    /**
     * Dispara a armadilha: desarma o bloco, conjura a {@link RuneEntity} sobre o alvo
     * e agenda o rearme.
     */
    public static RuneEntity trigger(ServerLevel level, BlockPos pos, BlockState state, Entity victim) {
        // Disarms first, so a player who keeps standing on the block does not trigger it again on
        // later steps. UPDATE_ALL also sends the new state to clients.
        level.setBlock(pos, state.setValue(ARMED, false), Block.UPDATE_ALL);
        // The re-arm tick is tied to this block. If the block at pos is replaced before then, that
        // block's own tick logic handles it, not this one.
        level.scheduleTick(pos, state.getBlock(), ChthonConfig.TRAP_REARM_TICKS.v());

        // The rune appears at the victim's X/Z, just above the top of the trap (Y + 1.02), with no
        // owner. This method does not check ARMED itself; callers that skip stepOn must check it.
        RuneEntity rune = new RuneEntity(level, null, victim.getX(), pos.getY() + 1.02, victim.getZ())
            .withFuse(ChthonConfig.TRAP_FUSE_TICKS.v())
            .withPower((float) ChthonConfig.TRAP_POWER.v());
        level.addFreshEntity(rune);
        level.playSound(null, pos, SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.BLOCKS, 1.0f, 0.6f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5,
            12, 0.35, 0.02, 0.35, 0.02);
        return rune;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Any scheduled tick re-arms the trap; an already armed trap is left untouched.
        if (!state.getValue(ARMED)) {
            level.setBlock(pos, state.setValue(ARMED, true), Block.UPDATE_ALL);
        }
    }
}
