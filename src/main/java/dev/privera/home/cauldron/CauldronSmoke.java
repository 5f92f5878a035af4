package dev.privera.home.cauldron;

import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;

/**
 * The three smokes a cauldron can give off: <b>black</b> (ingredient),
 * <b>grey</b> (fire) and <b>purple</b> (essence). Each shows as a status
 * message and a matching puff of particles over the cauldron.
 */
public enum CauldronSmoke {
	/**
	 * The id becomes the translation key suffix "home.privera.cauldron.smoke.<id>", so renaming
	 * it changes the key.
	 */
	BLACK("ingrediente", ChatFormatting.DARK_GRAY),
	GRAY("fogo", ChatFormatting.GRAY),
	PURPLE("essencia", ChatFormatting.LIGHT_PURPLE);

	private final String id;
	private final ChatFormatting color;

	CauldronSmoke(String id, ChatFormatting color) {
		this.id = id;
		this.color = color;
	}

	public String id() { return id; }

	public Component message() {
		return Component.translatable("home.privera.cauldron.smoke." + id).withStyle(color);
	}

	/** Particles over the cauldron, and the message to the player if there is one. */
	public void puff(ServerLevel level, BlockPos pos, Player who) {
		// Centre of the block's top face: +0.5 on x and z, +1.0 on y.
		double x = pos.getX() + 0.5;
		double y = pos.getY() + 1.0;
		double z = pos.getZ() + 0.5;
		switch (this) {
			case BLACK -> {
				level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 14, 0.2, 0.15, 0.2, 0.02);
				level.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 8, 0.2, 0.1, 0.2, 0.02);
			}
			case GRAY -> {
				level.sendParticles(ParticleTypes.SMOKE, x, y, z, 16, 0.25, 0.1, 0.25, 0.01);
				// Dust starts 0.2 higher, and with speed 0 it only spreads by the given offsets.
				level.sendParticles(new DustParticleOptions(new Vector3f(0.6F, 0.6F, 0.62F), 1.6F),
						x, y + 0.2, z, 10, 0.25, 0.25, 0.25, 0);
			}
			case PURPLE -> {
				level.sendParticles(new DustParticleOptions(new Vector3f(0.55F, 0.2F, 0.8F), 1.8F),
						x, y + 0.2, z, 16, 0.25, 0.25, 0.25, 0);
				level.sendParticles(MagicParticleOptions.of(ModParticles.MAGIA, 0x8A3FC0, 1.0F),
						x, y, z, 8, 0.2, 0.2, 0.2, 0.01);
				level.sendParticles(ParticleTypes.WITCH, x, y, z, 8, 0.2, 0.1, 0.2, 0.02);
			}
		}
		// With a null player the particles still go out, just with no message. The true flag sends
		// it to the action bar, not chat.
		if (who != null)
			who.displayClientMessage(message(), true);
	}
}
