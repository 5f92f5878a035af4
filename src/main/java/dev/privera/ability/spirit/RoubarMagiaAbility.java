/*
 * Lets the caster interrupt an aimed creature and store a spell token for it in the witch data's
 * stolen-magic list, or, when sneaking with tokens stored, spend the oldest one. interrupt()
 * handles players and mobs differently and picks the token with spellOfWitch() or spellOf().
 * release() consumes the front of the list and turns the token string into an effect at the aimed
 * target or a point ahead. cast() chooses between the two on the sneak flag and whether the list
 * is empty; freeRecast() reports the same condition.
 */
package dev.privera.ability.spirit;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.MainActive;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.mob.SpellCaster;
import dev.privera.item.ModTags;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.lang.reflect.Method;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Roubar Magia</b> (Mestra): interrompe o conjurador mirado e guarda o feitiço roubado.
 * Agachado, com magia guardada, solta o feitiço roubado mais antigo.
 */
public class RoubarMagiaAbility extends Ability {

    @Override
    public boolean hasAlternate() { return true; }

    public RoubarMagiaAbility() {
        super(Specialty.SPIRIT, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.SPIRIT_ROUBAR_MAGIA_COST::v, PriveraConfig.SPIRIT_ROUBAR_MAGIA_COOLDOWN::v, Axis.CONTROLE);
    }

    /** Feitiço roubado de um mob conforme o tipo de entidade. */
    public static String spellOf(EntityType<?> type) {
        // Unlisted types fall through to a registry-path check and then to "curse", so every
        // entity type yields a token.
        if (type == EntityType.EVOKER) return "fangs";
        if (type == EntityType.ILLUSIONER) return "blind";
        if (type == EntityType.WITCH) return "potion";
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
        // Matches any entity id whose path contains "cultista", whatever its namespace.
        if (path.contains("cultista")) return "rune";
        return "curse";
    }

    /** Entidade viva mirada que a magia pode afetar; {@code null} se não houver. */
    private static LivingEntity caster(ServerPlayer player, CastContext ctx) {
        Entity e = Targeting.aimed(player, ctx, PriveraConfig.SPIRIT_ROUBAR_MAGIA_RANGE.v(),
                x -> x instanceof LivingEntity && SpiritLogic.canAffect(player, x, false));
        return e instanceof LivingEntity living ? living : null;
    }

    /** Feitiço roubado de uma bruxa desperta, pela especialidade; {@code null} sem especialidade. */
    public static String spellOfWitch(Player target) {
        var d = Witch.get(target);
        // Unawakened witches, or witches without a specialty, yield null; interrupt() then
        // silences them but stores nothing.
        if (!d.isAwakened() || d.getSpecialty() == null) return null;
        return switch (d.getSpecialty()) {
            case DIVINATION -> "blind";
            case POTIONS -> "potion";
            case PROTECTION -> "rune";
            case GREEN -> "fangs";
            case SPIRIT -> "curse";
        };
    }

    @Override
    public boolean freeRecast(ServerPlayer player, WitchData data, CastContext ctx) {
        // True under the same condition cast() uses to release instead of steal.
        return ctx.sneaking() && !data.getStolenMagic().isEmpty();
    }

    /** Interrompe o conjurador e guarda o feitiço roubado; devolve esse feitiço ou {@code null}. */
    public static String interrupt(ServerPlayer player, WitchData data, LivingEntity caster) {
        // Player victims lose any channel, rajada and telekinetic hold, and are silenced; mobs
        // take the branch below.
        if (caster instanceof ServerPlayer victim) {
            Channels.cancel(victim);
            RajadaLogic.interrupt(victim);
            TelekinesisLogic.drop(victim);
            victim.addEffect(new MobEffectInstance(ModEffects.SILENCIADO,
                    PriveraConfig.SPIRIT_SILENCE_TICKS.v(), 0), player);
            victim.displayClientMessage(Component.translatable("message.privera.silenced"), true);
            // Trava a ativa principal da vítima até agora + SPIRIT_MAGIA_SLOT_LOCK, sem encurtar uma recarga maior.
            WitchData victimData = Witch.get(victim);
            ResourceLocation main = MainActive.current(victimData, 0);
            long lock = victim.level().getGameTime() + PriveraConfig.SPIRIT_MAGIA_SLOT_LOCK.v();
            // With now=1000 and a lock of 100, lock=1100: a cooldown ready at 1050 moves to 1100,
            // while one ready at 1200 is left alone.
            if (main != null && victimData.getCooldownReadyAt(main) < lock) {
                victimData.setCooldown(main, lock);
            }
            // Syncs after the cooldown change so the victim's client sees the locked slot.
            Witch.sync(victim);
            String spell = spellOfWitch(victim);
            if (spell != null) data.getStolenMagic().add(spell);
            return spell;
        }
        // Every non-player target is paralyzed, whether or not it yields a spell.
        caster.addEffect(new MobEffectInstance(ModEffects.PARALISADO,
                PriveraConfig.MAGIA_INTERRUPT_TICKS.v(), 0), player);
        // Mobs que não conjuram só ficam fracos e não rendem feitiço.
        if (!caster.getType().is(ModTags.CASTERS)) {
            // Amplifier 1 is Weakness II.
            caster.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
                    PriveraConfig.SPIRIT_MAGIA_MOB_WEAKNESS.v(), 1), player);
            return null;
        }

        // Both checks can apply; a mob that is an illager and also implements SpellCaster gets
        // both interruptions.
        if (caster instanceof SpellcasterIllager illager) stopIllagerSpell(illager);
        if (caster instanceof SpellCaster spellCaster) spellCaster.interruptSpell();
        String spell = spellOf(caster.getType());
        data.getStolenMagic().add(spell);
        return spell;
    }

    /** Interrompe o feitiço de um illager vanilla por reflexão, usando a primeira constante de IllagerSpell. */
    static void stopIllagerSpell(SpellcasterIllager illager) {
        try {
            Class<?> spellClass = Class.forName("net.minecraft.world.entity.monster.SpellcasterIllager$IllagerSpell");
            // Takes the first enum constant by position.
            Object none = spellClass.getEnumConstants()[0];
            Method m = SpellcasterIllager.class.getMethod("setIsCastingSpell", spellClass);
            m.invoke(illager, none);
        } catch (ReflectiveOperationException ex) {
            // Failure is logged, not thrown, so the mob stays paralyzed and the token is still
            // stored.
            Privera.LOGGER.warn("Não foi possível interromper o feitiço de {}", illager, ex);
        }
    }

    /** Solta o feitiço roubado mais antigo no alvo mirado ou à frente do jogador; devolve o feitiço usado. */
    public static String release(ServerPlayer player, WitchData data, CastContext ctx) {
        // Tokens are appended at the end, so index 0 is the oldest. Callers must ensure the list
        // is non-empty, because List.remove(0) on an empty list throws.
        String spell = data.getStolenMagic().remove(0);
        ServerLevel level = player.serverLevel();
        LivingEntity target = Targeting.lookedAtLiving(player, ctx, PriveraConfig.MAGIA_RELEASE_RANGE.v());
        Vec3 at = target != null ? target.position()
                : player.position().add(player.getLookAngle().scale(8));
        switch (spell) {
            case "fangs" -> {
                // Flattened to the horizontal plane before normalizing, so the fang line follows
                // the ground at the player's Y.
                Vec3 dir = at.subtract(player.position()).multiply(1, 0, 1).normalize();
                float yaw = (float) Mth.atan2(dir.z, dir.x);
                for (int i = 1; i <= PriveraConfig.MAGIA_FANGS.v(); i++) {
                    // With 5 fangs, they land 1.25, 2.5, 3.75, 5 and 6.25 blocks out; i is also
                    // the warmup delay, so they snap in sequence.
                    Vec3 p = player.position().add(dir.scale(i * 1.25));
                    level.addFreshEntity(new EvokerFangs(level, p.x, player.getY(), p.z, yaw, i, player));
                }
            }
            case "potion" -> {
                ThrownPotion potion = new ThrownPotion(level, player);
                ItemStack stack = new ItemStack(Items.SPLASH_POTION);
                stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.HARMING));
                potion.setItem(stack);
                // Thrown along the player's own rotation, aimed 10 degrees higher, rather than at
                // the target point.
                potion.shootFromRotation(player, player.getXRot(), player.getYRot(), -10.0F, 0.8F, 1.0F);
                level.addFreshEntity(potion);
            }
            case "blind" -> {
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(at, at).inflate(PriveraConfig.MAGIA_BLIND_RADIUS.v()),
                        x -> TargetRules.canAffectAuto(player, x))) {
                    e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, PriveraConfig.MAGIA_BLIND_TICKS.v()), player);
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, PriveraConfig.MAGIA_BLIND_TICKS.v(), 1), player);
                }
            }
            // ExplosionInteraction.NONE and the false fire flag leave blocks intact and start no
            // fire.
            case "rune" -> level.explode(player, ModDamageTypes.source(level, ModDamageTypes.RUNA, player),
                    null, at.x, at.y, at.z, (float) PriveraConfig.MAGIA_RUNE_POWER.v(),
                    false, Level.ExplosionInteraction.NONE);
            // Handles "curse" and any unrecognized token, and does nothing without an affectable
            // target; the token is spent either way.
            default -> {
                if (target != null && TargetRules.canAffect(player, target, false)) {
                    MagicDamage.hurt(target,
                            ModDamageTypes.source(level, ModDamageTypes.MALDICAO, player), PriveraConfig.MAGIA_CURSE_DAMAGE.v());
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, PriveraConfig.MAGIA_CURSE_TICKS.v(), 1), player);
                }
            }
        }
        return spell;
    }

    @Override
    public Aim aim() {
        // Aims at any entity in range except the caster; caster() then applies the canAffect
        // filter.
        return Aim.entity((p, d) -> PriveraConfig.SPIRIT_ROUBAR_MAGIA_RANGE.v(), (p, e) -> e != p);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Agachado com magia guardada: solta o feitiço roubado em vez de roubar outro.
        if (ctx.sneaking() && !data.getStolenMagic().isEmpty()) {
            // The returned token is not used here; the effect itself has already happened inside
            // release().
            release(player, data, ctx);
            SpellFx.burst(player.serverLevel(), player.position(), Specialty.SPIRIT,
                    Specialty.SPIRIT.color(), 2.5F, player);
            player.level().playSound(null, player.blockPosition(), ModSounds.BOSS_CAST.get(),
                    SoundSource.PLAYERS, 1.0F, 1.4F);
            Privera.LOGGER.debug("Magia roubada solta por {}",
                    player.getGameProfile().getName());
            return CastResult.SUCCESS;
        }
        LivingEntity caster = caster(player, ctx);
        if (caster == null) {
            // When tokens are stored, the failure key points the player toward the sneak release
            // instead of reporting a missing target.
            return CastResult.fail(data.getStolenMagic().isEmpty() ? "no_target" : "magia_shift_release");
        }
        // The token may be null for non-casters, but the cast still succeeds, with effects and
        // sound.
        interrupt(player, data, caster);
        SpellFx.drain(player.serverLevel(), SpellFx.center(caster), player, Specialty.SPIRIT,
                Specialty.SPIRIT.color(), 6);
        player.level().playSound(null, caster.blockPosition(), ModSounds.DRENAR.get(),
                SoundSource.PLAYERS, 1.0F, 1.6F);
        return CastResult.SUCCESS;
    }
}
