package dev.privera.ability.base.hex;

import dev.privera.ability.MagicDamage;
import dev.privera.ability.TargetRules;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.green.GreenCultivation;
import dev.privera.ability.spirit.DeathMarkLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.config.HexConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.InvertedCircle;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The five signature hexes, one per specialty.
 *
 * <p>State lives persistently in the entity's {@value #TAG} compound rather than in instance fields.
 */
public enum SpecialtyHex {
	TEMPO(Specialty.DIVINATION, "tempo_fora_de_ordem"),
	TABERNEIRA(Specialty.POTIONS, "vinganca_da_taberneira"),
	CIRCULO(Specialty.PROTECTION, "circulo_invertido"),
	MAO(Specialty.GREEN, "mao_da_morte"),
	SIFAO(Specialty.SPIRIT, "sifao_roxo");

	/** Key of the persistent hex compound. */
	public static final String TAG = "privera_hex";

	private final Specialty specialty;
	private final String id;

	SpecialtyHex(Specialty specialty, String id) {
		this.specialty = specialty;
		this.id = id;
	}

	public Specialty specialty() {
		return specialty;
	}

	public String id() {
		return id;
	}

	public Component displayName() {
		return Component.translatable("hex.privera.specialty." + id);
	}

	public static SpecialtyHex of(Specialty s) {
		for (SpecialtyHex h : values()) {
			if (h.specialty == s) return h;
		}
		// Every specialty maps to a hex, so callers never get null.
		return TEMPO; // Fallback so a hex always exists.
	}

	// -------- shared plumbing --------

	static boolean boss(LivingEntity e) {
		return OlharParalisanteAbility.isBoss(e);
	}

	/** Bosses take the configured fraction of the duration, but never less than 10 ticks. */
	static int forTarget(LivingEntity e, int ticks) {
		// Example: 200 ticks with a factor of 0.5 gives 100; 15 ticks gives 8, which is raised to
		// 10.
		return boss(e) ? Math.max(10, (int) Math.round(ticks * PriveraConfig.HEX_BOSS_DURATION_FACTOR.v())) : ticks;
	}

	/** The persistent tag, created on demand. */
	static CompoundTag data(LivingEntity e) {
		CompoundTag root = e.getPersistentData();
		if (!root.contains(TAG)) root.put(TAG, new CompoundTag());
		// The stored compound is returned, so writes made through it persist.
		return root.getCompound(TAG);
	}

	static ServerPlayer caster(LivingEntity e) {
		// getCompound hands back a detached empty tag when the key is absent, so read-only paths
		// do not create the tag. Writes on such a tag would be lost.
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		if (!d.hasUUID("caster") || !(e.level() instanceof ServerLevel sl)) return null;
		Player p = sl.getPlayerByUUID(d.getUUID("caster"));
		return p instanceof ServerPlayer sp ? sp : null;
	}

	static void effect(ServerPlayer caster, LivingEntity target, Holder<MobEffect> effect, int ticks,
					   int amplifier) {
		target.addEffect(new MobEffectInstance(effect, ticks, amplifier), caster);
	}

	static Vector3f color(SpecialtyHex h) {
		return h.specialty.colorVector();
	}

	// -------- casting --------

	/** Applies the hex to {@code target} at the given tier. */
	public void apply(ServerPlayer caster, LivingEntity target, int tier) {
		ServerLevel level = (ServerLevel) target.level();
		SpellFx.mark(level, target, specialty, specialty.color());
		CompoundTag d = data(target);
		// Overwritten on every cast: the latest caster owns the hex, and bloom reads this tier.
		d.putUUID("caster", caster.getUUID());
		d.putInt("tier", tier);

		switch (this) {
			case TEMPO -> {
				int ticks = forTarget(target, HexConfig.ticks(HexConfig.TEMPO_SECONDS, HexConfig.TEMPO_SECONDS_PER_TIER, tier));
				// Re-casting must not move the anchor.
				if (!target.hasEffect(ModEffects.TEMPO_FORA_DE_ORDEM)) {
					d.putDouble("tx", target.getX());
					d.putDouble("ty", target.getY());
					d.putDouble("tz", target.getZ());
					d.putFloat("thealth", target.getHealth());
					d.putFloat("tdamage", 0);
				}
				d.putFloat("techo", (float) HexConfig.scaled(HexConfig.TEMPO_ECHO, HexConfig.TEMPO_ECHO_PER_TIER, tier));
				effect(caster, target, ModEffects.TEMPO_FORA_DE_ORDEM, ticks, 0);
				effect(caster, target, MobEffects.MOVEMENT_SLOWDOWN, ticks, 0);
				effect(caster, target, MobEffects.GLOWING, ticks, 0);
				SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, color(this), 1.0F),
						target.getX(), target.getY() + 0.05, target.getZ(), 1, 0, 0, 0, 0);
			}
			case TABERNEIRA -> {
				int ticks = forTarget(target, HexConfig.ticks(HexConfig.TABERNEIRA_SECONDS, HexConfig.TABERNEIRA_SECONDS_PER_TIER, tier));
				d.putInt("vtotal", ticks);
				// A re-cast on a running hex keeps the generation, so a spread target stays at 1 and
				// cannot start a spread of its own.
				if (!d.contains("vgen") || !target.hasEffect(ModEffects.VINGANCA_DA_TABERNEIRA)) d.putInt("vgen", 0);
				effect(caster, target, ModEffects.VINGANCA_DA_TABERNEIRA, ticks, tier);
				// Brief slow on application.
				effect(caster, target, MobEffects.MOVEMENT_SLOWDOWN, Math.min(ticks, 40), 0);
				SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, color(this), 1.2F),
						target.getX(), target.getY(0.6), target.getZ(), 12, 0.3, 0.4, 0.3, 0.02);
			}
			case CIRCULO -> {
				// An existing circle traps the target again instead of stacking a new one.
				if (InvertedCircle.of(target) != null) {
					InvertedCircle.of(target).trap(target);
					return;
				}
				float r = (float) HexConfig.scaled(HexConfig.CIRCULO_RADIUS, HexConfig.CIRCULO_RADIUS_PER_TIER, tier);
				int ticks = forTarget(target, HexConfig.ticks(HexConfig.CIRCULO_SECONDS, HexConfig.CIRCULO_SECONDS_PER_TIER, tier));
				// Example: burn from tier 2, 1 dps plus 0.5 per tier; at tier 4 that is 1 + 0.5 ×
				// 2 = 2. Below the threshold the burn is 0.
				float burn = tier >= HexConfig.CIRCULO_BURN_FROM_TIER.v()
						? (float) (HexConfig.CIRCULO_BURN_DPS.v() + HexConfig.CIRCULO_BURN_DPS_PER_TIER.v()
						* (tier - HexConfig.CIRCULO_BURN_FROM_TIER.v())) : 0;
				InvertedCircle circle = new InvertedCircle(level, caster, target.position(), r, ticks, burn);
				circle.trap(target);
				level.addFreshEntity(circle);
				// From tier 3, whoever is already standing inside is caught too.
				if (tier >= 3) {
					// The box is only a coarse filter; inside() decides actual membership. The
					// target is skipped because it is already trapped.
					for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
							target.getBoundingBox().inflate(r, 2.0, r))) {
						if (e != target && circle.inside(e.position()) && TargetRules.canAffectAuto(caster, e)) {
							circle.trap(e);
						}
					}
				}
			}
			case MAO -> {
				int ticks = forTarget(target, HexConfig.ticks(HexConfig.MAO_SECONDS, HexConfig.MAO_SECONDS_PER_TIER, tier));
				// Root duration, shortened for bosses like the rest.
				int root = forTarget(target, HexConfig.MAO_ROOT_TICKS.v()
						+ HexConfig.MAO_ROOT_TICKS_PER_TIER.v() * tier);
				effect(caster, target, ModEffects.ENRAIZADO, root, 0);
				// Amplifier 1 is Wither II.
				effect(caster, target, MobEffects.WITHER, ticks, tier >= HexConfig.MAO_WITHER_II_FROM_TIER.v() ? 1 : 0);
				effect(caster, target, ModEffects.MAO_DA_MORTE, ticks, 0);
				SpellFx.send(level, MagicParticleOptions.of(ModParticles.FOLHA, color(this), 1.1F),
						target.getX(), target.getY(0.2), target.getZ(), 14, 0.5, 0.2, 0.5, 0.01);
			}
			case SIFAO -> {
				int ticks = forTarget(target, HexConfig.ticks(HexConfig.SIFAO_SECONDS, HexConfig.SIFAO_SECONDS_PER_TIER, tier));
				stealOneEffect(caster, target);
				effect(caster, target, ModEffects.SIFAO_ROXO, ticks, tier);
				effect(caster, target, ModEffects.GRILHAO_DA_ALMA, ticks, 0);
				DeathMarkLogic.add(caster, HexConfig.SIFAO_MARK.v());
				tether(level, target, caster);
			}
		}
	}

	// -------- ticks --------

	/** Tempo: particles at the anchor and on the target. */
	public static void tempoTick(LivingEntity e, int amplifier) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		if (!d.contains("tx")) return;
		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.RUNA, color(TEMPO), 1.0F),
				d.getDouble("tx"), d.getDouble("ty") + 0.1, d.getDouble("tz"), 2, 0.2, 0.0, 0.2, 0.0);
		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.MAGIA, color(TEMPO), 0.8F),
				e.getX(), e.getY(0.8), e.getZ(), 4, 0.3, 0.3, 0.3, 0.0);
	}

	/**
	 * Taberneira: slowness in the first third of the hex, then weakness, poison (wither for undead)
	 * and, on players, nausea.
	 */
	public static void taberneiraTick(LivingEntity e, int tier) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		MobEffectInstance inst = e.getEffect(ModEffects.VINGANCA_DA_TABERNEIRA);
		if (inst == null) return;
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		// A missing "vtotal" (never set, or removed by the burst) reads 0 and would divide by
		// zero. With the floor of 1, progress goes negative, so the target stays in the slowness
		// phase.
		int total = Math.max(1, d.getInt("vtotal"));
		// Example: vtotal 300 with 250 ticks left gives 1/6, which is slowness; with 150 left it
		// gives 0.5, which is weakness and poison.
		double progress = 1.0 - (double) inst.getDuration() / total; // 0 fresh .. 1 expiring
		ServerPlayer caster = caster(e);
		if (progress < 1 / 3.0) {
			// Fresh heat: the legs go first.
			e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0), caster);
		} else {
			// Later phase: weakness and poison.
			e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 30, 0), caster);
			// Undead are unaffected by poison in vanilla, so they get wither instead.
			Holder<MobEffect> poison = e.getType().is(EntityTypeTags.UNDEAD)
					? MobEffects.WITHER : MobEffects.POISON;
			e.addEffect(new MobEffectInstance(poison, 30, tier >= PriveraConfig.HEX_AMPLIFY_TIER.v() ? 1 : 0), caster);
			if (e instanceof Player) e.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0), caster);
		}
		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.MAGIA, color(TABERNEIRA), 0.9F),
				e.getX(), e.getY(0.7), e.getZ(), 3, 0.25, 0.3, 0.25, 0.01);
	}

	/** Mao da Morte: petal particles while the hex lasts. */
	public static void maoTick(LivingEntity e, int amplifier) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.PETALA, color(MAO), 1.0F),
				e.getX(), e.getY(1.0), e.getZ(), 3, 0.3, 0.2, 0.3, 0.0);
	}

	/**
	 * Sifão. While the caster is alive, in the same level and within range, the target is drained;
	 * the caster heals by a fraction of the drain and gains essence unless the target is a creative
	 * player.
	 */
	public static void sifaoTick(LivingEntity e, int tier) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		ServerPlayer caster = caster(e);
		// An offline caster comes back as null, which pauses the drain but does not end the hex.
		if (caster == null || !caster.isAlive() || caster.level() != e.level()) return;
		// Squared distances avoid a square root; widening to double first keeps range × range from
		// overflowing int. A range of 16 compares against 256.
		if (caster.distanceToSqr(e) > (double) HexConfig.SIFAO_RANGE.v() * HexConfig.SIFAO_RANGE.v()) return;
		float drain = (float) HexConfig.scaled(HexConfig.SIFAO_DRAIN, HexConfig.SIFAO_DRAIN_PER_TIER, tier);
		if (MagicDamage.hurt(e, ModDamageTypes.source(sl, ModDamageTypes.DRENAGEM, caster), drain)) {
			// Healing only follows a hit that landed, so an invulnerable target heals nothing.
			caster.heal((float) (drain * HexConfig.SIFAO_HEAL_FRACTION.v()));
			// No essence from a creative player.
			if (!(e instanceof Player p) || !p.isCreative()) {
				Witch.get(caster).addEssence((float) HexConfig.scaled(HexConfig.SIFAO_ESSENCE,
						HexConfig.SIFAO_ESSENCE_PER_TIER, tier));
				Witch.sync(caster);
			}
		}
		tether(sl, e, caster);
	}

	/** A particle thread between two entities. */
	static void tether(ServerLevel sl, LivingEntity from, LivingEntity to) {
		Vec3 a = from.position().add(0, from.getBbHeight() * 0.6, 0);
		Vec3 b = to.position().add(0, to.getBbHeight() * 0.6, 0);
		// About two points per block, clamped to 4..24 segments. The loop is inclusive, so 5
		// blocks gives 10 segments and 11 particles.
		int n = (int) Math.max(4, Math.min(24, a.distanceTo(b) * 2));
		for (int i = 0; i <= n; i++) {
			Vec3 p = a.lerp(b, i / (double) n);
			SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ALMA, color(SIFAO), 0.7F),
					p.x, p.y, p.z, 1, 0, 0, 0, 0);
		}
	}

	/** Sifão's first bite takes one buff with it: the beneficial effect with the longest remaining
	 *  duration. */
	static void stealOneEffect(ServerPlayer caster, LivingEntity target) {
		MobEffectInstance best = null;
		for (MobEffectInstance inst : target.getActiveEffects()) {
			if (!inst.getEffect().value().isBeneficial()) continue;
			// The comparison is strict, so ties keep the first effect in iteration order.
			if (best == null || (!best.isInfiniteDuration()
					&& (inst.isInfiniteDuration() || inst.getDuration() > best.getDuration()))) best = inst;
		}
		if (best == null) return;
		// Removed from the host before it reaches the caster.
		target.removeEffect(best.getEffect());
		// Example: a stolen effect with 12000 ticks against a cap of 600 lasts 600; an infinite
		// effect also gets the cap.
		int ticks = best.isInfiniteDuration() ? HexConfig.SIFAO_STOLEN_MAX_TICKS.v()
				: Math.min(best.getDuration(), HexConfig.SIFAO_STOLEN_MAX_TICKS.v());
		// Effect, duration and amplifier come from the instance held before removal.
		caster.addEffect(new MobEffectInstance(best.getEffect(), ticks, best.getAmplifier()));
	}

	// -------- resolution --------

	/**
	 * The anchor has run out: the target snaps back if it can, loses any health gained since the
	 * anchor, and takes the echo of the damage recorded meanwhile.
	 */
	static void resolveTempo(LivingEntity e) {
		if (!(e.level() instanceof ServerLevel sl) || !e.isAlive()) return;
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		if (!d.contains("tx")) return;
		Vec3 then = new Vec3(d.getDouble("tx"), d.getDouble("ty"), d.getDouble("tz"));
		float healthThen = d.getFloat("thealth");
		float taken = d.getFloat("tdamage");
		float echo = d.getFloat("techo");
		ServerPlayer caster = caster(e);

		// The anchor keys are cleared before any teleport or echo. A second resolve then stops at
		// the "tx" check, and recordTempoDamage stops adding up damage from here on.
		d.remove("tx");
		d.remove("ty");
		d.remove("tz");
		d.remove("thealth");
		d.remove("tdamage");

		boolean isBoss = boss(e);
		// Bosses are never moved, and a snapped-back target does not enter a wall.
		if (!isBoss && then.distanceTo(e.position()) <= HexConfig.TEMPO_MAX_SNAP.v()
				&& sl.noCollision(e, e.getBoundingBox().move(then.subtract(e.position())))) {
			SpellFx.send(sl, MagicParticleOptions.of(ModParticles.FAISCA, color(TEMPO), 1.0F),
					e.getX(), e.getY(0.5), e.getZ(), 10, 0.3, 0.4, 0.3, 0.02);
			SpellFx.trail(sl, SpellFx.center(e), then.add(0, e.getBbHeight() * 0.55, 0),
					Specialty.DIVINATION, Specialty.DIVINATION.color(), 1.0F);
			if (e instanceof ServerPlayer sp) sp.teleportTo(then.x, then.y, then.z);
			else e.teleportTo(then.x, then.y, then.z);
			// Clearing velocity stops leftover momentum from carrying the target off the anchor.
			e.setDeltaMovement(Vec3.ZERO);
		}

		// Health gained since the anchor is lost; damage taken stays.
		if (e.getHealth() > healthThen && healthThen > 0) e.setHealth(healthThen);

		// The flag keeps the echo itself out of the tempo accumulator.
		float echoDamage = taken * echo * (isBoss ? (float) HexConfig.TEMPO_BOSS_ECHO_FACTOR.v() : 1.0F);
		if (echoDamage > 0) {
			// Set only around this one hurt call, so the echo never feeds back into "tdamage".
			d.putBoolean("techoing", true);
			MagicDamage.hurt(e, ModDamageTypes.source(sl, ModDamageTypes.FEITICO, caster), echoDamage);
			d.remove("techoing");
		}

		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ANEL, color(TEMPO), 1.4F),
				e.getX(), e.getY() + 0.05, e.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
		sl.playSound(null, e.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.6F);
	}

	/** Adds up the damage taken while anchored, except the echo itself. */
	static void recordTempoDamage(LivingEntity e, float amount) {
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		if (!d.contains("tx") || d.getBoolean("techoing")) return;
		// This write lands in the stored tag, because "tx" only exists after data() has attached
		// it.
		d.putFloat("tdamage", d.getFloat("tdamage") + amount);
	}

	/**
	 * The bottle empties: one burst on the target, then a single generation of spread to nearby
	 * targets.
	 */
	static void burstTaberneira(LivingEntity e, int tier) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		ServerPlayer caster = caster(e);
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		int gen = d.getInt("vgen");
		float burst = (float) HexConfig.scaled(HexConfig.TABERNEIRA_BURST, HexConfig.TABERNEIRA_BURST_PER_TIER, tier);
		if (e.isAlive()) MagicDamage.hurt(e, ModDamageTypes.source(sl, ModDamageTypes.FEITICO, caster), burst);
		double r = HexConfig.scaled(HexConfig.TABERNEIRA_RADIUS, HexConfig.TABERNEIRA_RADIUS_PER_TIER, tier);
		SpellFx.burst(sl, e.position(), Specialty.POTIONS, Specialty.POTIONS.color(), (float) r, caster);
		SpellFx.impact(sl, SpellFx.center(e), Specialty.POTIONS, Specialty.POTIONS.color(), 1.4F, caster);
		sl.playSound(null, e.blockPosition(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.PLAYERS, 1.0F, 0.7F);
		// The total was spent on this burst; it must never read as still spendable.
		d.remove("vtotal");
		// One spread, no rebound.
		if (caster != null && gen < 1) {
			for (LivingEntity other : sl.getEntitiesOfClass(LivingEntity.class, e.getBoundingBox().inflate(r))) {
				// Skipping targets that are already hexed keeps apply from resetting their running
				// vtotal and vgen.
				if (other == e || other.hasEffect(ModEffects.VINGANCA_DA_TABERNEIRA)) continue;
				// The inflated box is a cube; this check trims it to a sphere of radius r.
				if (other.distanceToSqr(e) > r * r) continue;
				if (!TargetRules.canAffectAuto(caster, other)) continue;
				TABERNEIRA.apply(caster, other, tier);
				// Written after apply, which only seeds vgen with 0 when the key is absent.
				data(other).putInt("vgen", gen + 1);
			}
		}
	}

	// -------- aftermath --------

	/** Mao da Morte's bloom: heals the caster and friendly players nearby. */
	static void bloom(LivingEntity e) {
		if (!(e.level() instanceof ServerLevel sl)) return;
		ServerPlayer caster = caster(e);
		if (caster == null) return;
		// A missing tier reads 0, which gives the base heal.
		int tier = e.getPersistentData().getCompound(TAG).getInt("tier");
		float heal = (float) HexConfig.scaled(HexConfig.MAO_BLOOM_HEAL, HexConfig.MAO_BLOOM_HEAL_PER_TIER, tier);
		int r = HexConfig.MAO_BLOOM_RADIUS.v();

		for (Player p : sl.getEntitiesOfClass(Player.class, e.getBoundingBox().inflate(r))) {
			// The caster is always healed; other players only if they are friends.
			if (p != caster && !TargetRules.isFriend(caster, p)) continue;
			p.heal(heal);
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
		}
		GreenCultivation.bloom(sl, e.blockPosition());
		SpellFx.send(sl, MagicParticleOptions.of(ModParticles.PETALA, Specialty.GREEN.color(), 1.4F),
				e.getX(), e.getY(0.4), e.getZ(), 30, 1.2, 0.6, 1.2, 0.02);
		SpellFx.burst(sl, e.position(), Specialty.GREEN, Specialty.GREEN.color(), r, caster);
		sl.playSound(null, e.blockPosition(), SoundEvents.FLOWERING_AZALEA_PLACE, SoundSource.PLAYERS, 1.0F, 1.2F);
	}

	/** A kill under Sifão: essence for the caster and a soul fragment drop. */
	static void siphonKill(LivingEntity e) {
		ServerPlayer caster = caster(e);
		if (caster == null || !(e.level() instanceof ServerLevel)) return;
		Witch.get(caster).addEssence(HexConfig.SIFAO_KILL_ESSENCE.v());
		Witch.sync(caster);
		e.spawnAtLocation(new ItemStack((ItemLike) ModItems.FRAGMENTO_DE_ALMA.get()));
	}

	/** UUID of whoever set the hex, or null. */
	public static UUID casterId(LivingEntity e) {
		CompoundTag d = e.getPersistentData().getCompound(TAG);
		return d.hasUUID("caster") ? d.getUUID("caster") : null;
	}
}
