package dev.privera.home.decor;

import dev.privera.config.HomeConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The wind chime rings while living enemies are near it, at night or during a raid.
 */
public class WindChimeBlockEntity extends BlockEntity {
	/** Countdown, in scans, to the next chime while the danger doesn't go away. */
	private int ringTimer;

	public WindChimeBlockEntity(BlockPos pos, BlockState state) {
		super(HomeBlockEntities.WIND_CHIME.get(), pos, state);
	}

	/** Night or raid, and a living enemy within the configured radius of the chime. */
	public static boolean danger(ServerLevel level, BlockPos pos) {
		boolean night = EssenceLogic.isNight(level);
		// The cheap night and raid checks come first, so the entity search runs only when they
		// allow it.
		boolean raid = level.isRaided(pos);
		if (!night && !raid)
			return false;
		int r = HomeConfig.CHIME_RADIUS.v();
		Vec3 c = Vec3.atCenterOf(pos);
		// The inflated box is a cube. The squared-distance test cuts it down to a sphere around
		// the block centre, for example r = 8 keeps entities within 64 squared.
		return !level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(r),
				e -> e instanceof Enemy && e.isAlive() && e.distanceToSqr(c) <= (double) r * r).isEmpty();
	}

	/** Signals whether it's dangerous and rings the chime while it lasts. */
	public boolean scan(ServerLevel level) {
		boolean d = danger(level, worldPosition);
		BlockState state = getBlockState();
		// The block is set only when the flag changes. Entering danger resets the timer so the
		// first scan rings at once.
		if (state.getValue(WindChimeBlock.DANGER) != d) {
			level.setBlock(worldPosition, state.setValue(WindChimeBlock.DANGER, d), Block.UPDATE_ALL);
			if (d)
				ringTimer = 0;
		}
		
		// The post-decrement rings at 0 and then skips two scans. At one scan per 20 ticks, that
		// is one chime every 60 ticks. Outside danger the timer is not touched.
		if (d && ringTimer-- <= 0) {
			ringTimer = 2; // rings every third scan
			level.playSound(null, worldPosition, HomeSounds.SINO_DE_VENTO.get(), SoundSource.BLOCKS,
					1.6f, 0.9f + level.random.nextFloat() * 0.3f);
			level.sendParticles(ParticleTypes.NOTE,
					worldPosition.getX() + 0.5, worldPosition.getY() + 0.6, worldPosition.getZ() + 0.5,
					4, 0.3, 0.2, 0.3, 0.5);
		}
		
		return d;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, WindChimeBlockEntity be) {
		// Scans once every 20 game ticks, only on the server.
		if (level.getGameTime() % 20 == 0 && level instanceof ServerLevel sl)
			be.scan(sl);
	}
}
