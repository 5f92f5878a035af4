// Host stand-in, not the real MobEffectInstance: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

/**
 * An effect on an entity: kind, level (amplifier), ticks left (-1 forever) and how it shows. A
 * stronger upgrade keeps the weaker, longer one hidden and resumes it when it runs out.
 */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    /**
     * This codec drops hiddenEffect, unlike vanilla, whose saved form nests the waiting weaker
     * effect under hidden_effect, so a save and load here loses it.
     */
    public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
            MobEffect.CODEC.fieldOf("id").forGetter(MobEffectInstance::getEffect),
            Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier),
            Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
            Codec.BOOL.optionalFieldOf("ambient", false).forGetter(MobEffectInstance::isAmbient),
            Codec.BOOL.optionalFieldOf("show_particles", true).forGetter(MobEffectInstance::isVisible),
            Codec.BOOL.optionalFieldOf("show_icon").forGetter(e -> Optional.of(e.showIcon()))
    ).apply(i, (effect, amplifier, duration, ambient, visible, icon) ->
            new MobEffectInstance(effect, duration, amplifier, ambient, visible, icon.orElse(visible))));
    public static final StreamCodec<RegistryFriendlyByteBuf, MobEffectInstance> STREAM_CODEC = StreamCodec.composite(
            MobEffect.STREAM_CODEC, MobEffectInstance::getEffect,
            ByteBufCodecs.VAR_INT, MobEffectInstance::getAmplifier,
            ByteBufCodecs.VAR_INT, MobEffectInstance::getDuration,
            ByteBufCodecs.BOOL, MobEffectInstance::isAmbient,
            ByteBufCodecs.BOOL, MobEffectInstance::isVisible,
            ByteBufCodecs.BOOL, MobEffectInstance::showIcon,
            (effect, amplifier, duration, ambient, visible, icon) -> new MobEffectInstance(effect, duration, amplifier, ambient, visible, icon));

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private MobEffectInstance hiddenEffect;
    private Set<EffectCure> cures;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this.effect = other.effect;
        setDetailsFrom(other);
    }

    private void setDetailsFrom(MobEffectInstance other) {
        duration = other.duration;
        amplifier = other.amplifier;
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public boolean is(Holder<MobEffect> effect) {
        return this.effect.value() == effect.value();
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    public boolean endsWithin(int ticks) {
        return !isInfiniteDuration() && duration <= ticks;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /** Merges a new application of the same effect, as vanilla: the stronger or longer wins. */
    public boolean update(MobEffectInstance other) {
        // Nothing checks that other is the same effect; vanilla logs a warning on a mismatch,
        // though it still merges.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (other.isShorterDurationThan(this)) {
                MobEffectInstance old = hiddenEffect;
                hiddenEffect = new MobEffectInstance(this);
                hiddenEffect.hiddenEffect = old;
            }
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other)) {
            if (other.amplifier == amplifier) {
                duration = other.duration;
                changed = true;
            } else if (hiddenEffect == null) {
                hiddenEffect = new MobEffectInstance(other);
            } else {
                hiddenEffect.update(other);
            }
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: the effect's hook when it asks, then a tick less; false once it has run out. */
    public boolean tick(LivingEntity entity, Runnable onHiddenResumed) {
        if (hasRemainingDuration()) {
            int time = isInfiniteDuration() ? entity.tickCount : duration;
            if (effect.value().shouldApplyEffectTickThisTick(time, amplifier) && !effect.value().applyEffectTick(entity, amplifier))
                entity.removeEffect(effect);
            // Only this instance counts down. Vanilla also ticks its hidden effect every tick, so
            // here a hidden effect's remaining time stays frozen until it resumes.
            if (!isInfiniteDuration()) duration = Math.max(0, duration - 1);
            if (duration == 0 && hiddenEffect != null) {
                setDetailsFrom(hiddenEffect);
                hiddenEffect = hiddenEffect.hiddenEffect;
                onHiddenResumed.run();
            }
        }
        return hasRemainingDuration();
    }

    private boolean hasRemainingDuration() {
        return isInfiniteDuration() || duration > 0;
    }

    public void onEffectStarted(LivingEntity entity) {
        effect.value().onEffectStarted(entity, amplifier);
    }

    public String getDescriptionId() {
        return effect.value().getDescriptionId();
    }

    /** NeoForge: what ends this instance, as its effect fills them. */
    public Set<EffectCure> getCures() {
        if (cures == null) {
            cures = new HashSet<>();
            effect.value().fillEffectCures(cures, this);
        }
        return cures;
    }

    public Tag save() {
        return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    public static MobEffectInstance load(CompoundTag tag) {
        // Bad data gives null silently; vanilla logs the parse error before returning null.
        return CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(null);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MobEffectInstance other && duration == other.duration && amplifier == other.amplifier
                && ambient == other.ambient && visible == other.visible && showIcon == other.showIcon && effect.value() == other.effect.value();
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect.value(), duration, amplifier, ambient, visible, showIcon);
    }

    @Override
    public String toString() {
        String s = getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
        // Vanilla also appends ", Show Icon: false" when the icon is hidden; this stub never does.
        return visible ? s : s + ", Particles: false";
    }
}
