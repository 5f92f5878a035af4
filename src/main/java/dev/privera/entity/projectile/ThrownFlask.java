package dev.privera.entity.projectile;

import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.potions.FrascoDeBreuAbility;
import dev.privera.ability.potions.WitchClouds;
import dev.privera.cauldron.CauldronLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.entity.ModEntities;
import dev.privera.item.FlaskContents;
import dev.privera.item.FlaskItem;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown flask. On impact it shatters and releases an {@link AreaEffectCloud} carrying the
 * brew's effects (or the rank-scaled cocktail); clouds thrown by players are marked through
 * {@link WitchClouds}. A breu flask instead bursts with the Frasco de Breu effect.
 */
public class ThrownFlask extends ThrowableItemProjectile {
    /** The cocktail rank, or null for an ordinary brew. */
    private Rank cocktail;

    public ThrownFlask(EntityType<? extends ThrownFlask> type, Level level) {
        super(type, level);
    }

    public ThrownFlask(Level level, LivingEntity owner, ItemStack flask, Rank cocktail) {
        super(ModEntities.FRASCO_ARREMESSADO.get(), owner, level);
        setItem(flask);
        this.cocktail = cocktail;
    }

    /** A flask that bursts with the Frasco de Breu effect instead of leaving a cloud. */
    public static ThrownFlask breu(Level level, LivingEntity owner, ItemStack flask) {
        ThrownFlask f = new ThrownFlask(level, owner, flask, null);
        // Set after construction. A breu flask never carries a cocktail rank.
        f.breu = true;
        return f;
    }

    private boolean breu;

    public boolean isBreu() {
        return breu;
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.FRASCO.get();
    }

    @Override
    protected double getDefaultGravity() {
        // Per-tick downward acceleration of the arc.
        return 0.05;
    }

    /** The cocktail's effects, scaled by rank. */
    public static List<MobEffectInstance> cocktailEffects(Rank rank) {
        // Depends on Rank declaration order. Reordering the enum shifts every threshold here.
        boolean strong = rank.ordinal() >= Rank.ADEPTA.ordinal(); // ADEPTA and up get the configured amplifiers
        int ticks = PriveraConfig.POT_COQUETEL_EFFECT_TICKS.v();
        List<MobEffectInstance> out = new ArrayList<>();
        // Below ADEPTA both effects use amplifier 0, that is level I.
        out.add(new MobEffectInstance(MobEffects.POISON, ticks, strong ? PriveraConfig.POT_COQUETEL_POISON_AMP.v() : 0));
        out.add(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, strong ? PriveraConfig.POT_COQUETEL_SLOW_AMP.v() : 0));
        // Effects stack by rank. SUPREMA gets all four: poison, slowness, weakness and wither.
        if (rank.ordinal() >= Rank.MESTRA.ordinal()) {
            out.add(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 0));
        }
        if (rank == Rank.SUPREMA) {
            out.add(new MobEffectInstance(MobEffects.WITHER, ticks, 0));
        }
        return out;
    }

    public AreaEffectCloud makeCloud() {
        AreaEffectCloud cloud = new AreaEffectCloud(level(), getX(), getY(), getZ());
        if (getOwner() instanceof LivingEntity owner) {
            cloud.setOwner(owner);
        }
        // clouds thrown by players are marked as witch clouds
        if (getOwner() instanceof Player) {
            // Only player throws are marked. A non-player owner still becomes the cloud owner
            // above.
            WitchClouds.mark(cloud);
        }
        // Applies effects at once instead of after a warm-up.
        cloud.setWaitTime(0);
        if (cocktail != null) {
            // the cocktail cloud is sized by rank and keeps its radius for its whole duration;
            // ordinary brews shrink away like a vanilla lingering cloud.
            boolean strong = cocktail.ordinal() >= Rank.ADEPTA.ordinal();
            cloud.setRadius(strong ? (float) PriveraConfig.POT_COQUETEL_RADIUS.v() : PriveraConfig.POT_COQUETEL_RADIUS_APPRENTICE.v());
            cloud.setDuration(strong ? PriveraConfig.POT_COQUETEL_TICKS.v() : PriveraConfig.POT_COQUETEL_TICKS_APPRENTICE.v());
            // Zero shrink keeps the cocktail radius for the whole duration.
            cloud.setRadiusPerTick(0f);
            for (MobEffectInstance e : cocktailEffects(cocktail)) {
                cloud.addEffect(e);
            }
            // Cocktail clouds ignore the thrown item's contents.
            return cloud;
        }
        // Null contents still spawn a mist, just one without effects.
        FlaskContents c = FlaskItem.contents(getItem());
        cloud.setRadius(PriveraConfig.POT_MIST_RADIUS.v()); // spreads wide and shrinks away — a mist
        // 200 ticks is 10 seconds.
        cloud.setDuration(200);
        // Radius and duration must be set first. Radius 3 over 200 ticks shrinks by 0.015 per
        // tick, reaching 0 as the cloud expires.
        cloud.setRadiusPerTick(-cloud.getRadius() / cloud.getDuration());
        if (c != null) {
            for (MobEffectInstance base : c.effects()) {
                // Each brew effect's duration is scaled by the configured mist multiplier.
                MobEffectInstance e = CauldronLogic.scaled(base, PriveraConfig.POT_MIST_DURATION_MULT.v());
                cloud.addEffect(e);
            }
        }
        return cloud;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) return;
        // bubbles and drips while it flies (client only)
        int c = Specialty.POTIONS.color();
        level().addParticle(MagicParticleOptions.of(
                ModParticles.BOLHA, c, 0.9f),
                getX(), getY(), getZ(),
                (random.nextDouble() - 0.5) * 0.03, 0.01, (random.nextDouble() - 0.5) * 0.03);
        if (tickCount % 2 == 0) {
            level().addParticle(MagicParticleOptions.of(
                    ModParticles.GOTA, c, 0.9f),
                    getX(), getY(), getZ(), 0, -0.02, 0);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // Runs before the server-only branches below.
        super.onHit(result);
        if (level().isClientSide) return;
        // The breu burst replaces the cloud entirely, with a lower-pitched break sound.
        if (breu && level() instanceof ServerLevel sl) {
            // breu flask: the Frasco de Breu burst instead of a cloud
            FrascoDeBreuAbility.burst(sl, position(),
                    getOwner() instanceof ServerPlayer sp ? sp : null);
            level().playSound(null, blockPosition(),
                    SoundEvents.SPLASH_POTION_BREAK, SoundSource.NEUTRAL, 1f, 0.6f);
            discard();
            return;
        }
        // the themed potion burst, sized to the cloud's radius
        if (level() instanceof ServerLevel sl) {
            float r = cocktail != null
                    ? (cocktail.ordinal() >= Rank.ADEPTA.ordinal()
                            ? (float) PriveraConfig.POT_COQUETEL_RADIUS.v()
                            : PriveraConfig.POT_COQUETEL_RADIUS_APPRENTICE.v())
                    : PriveraConfig.POT_MIST_RADIUS.v();
            SpellFx.burst(sl, position(),
                    Specialty.POTIONS,
                    Specialty.POTIONS.color(), r,
                    getOwner());
        }
        // The cloud spawns after the burst, and the flask is removed only after both.
        level().addFreshEntity(makeCloud());
        level().playSound(null, blockPosition(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.NEUTRAL, 1f, 1f);
        discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (cocktail != null) {
            // Saved as an ordinal, so reordering Rank changes what old saves load as.
            tag.putInt("cocktail_rank", cocktail.ordinal());
        }
        if (breu) {
            tag.putBoolean("breu", true);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        cocktail = tag.contains("cocktail_rank") ? Rank.byOrdinal(tag.getInt("cocktail_rank"))
                : tag.getBoolean("cocktail") ? Rank.ADEPTA : null; // a bare cocktail flag reads as Adepta
        // A missing key reads as false, giving an ordinary flask.
        breu = tag.getBoolean("breu");
    }
}
