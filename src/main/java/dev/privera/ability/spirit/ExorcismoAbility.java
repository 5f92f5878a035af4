/*
 * Strikes an aimed living target, or passes stolen buffs to an ally when the caster is sneaking.
 * The normal cast strips the target's beneficial effects onto the caster and stores copies. It
 * then deals magic damage scaled by missing health and shackles the target. If the target becomes
 * executable it is drained, and a non-boss, non-player that dies is raised as a Damned servant.
 * The sneaking cast is free and hands the oldest stored effect, or a stored gift, to the nearest
 * sister. SERVANTS holds every caster's servant UUIDs between calls; raise rebuilds a list and
 * forget drops it.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.PassiveAbility;
import dev.privera.ability.Scaling;
import dev.privera.ability.Targeting;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.config.SpiritReworkConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.Damned;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;

public class ExorcismoAbility extends Ability {

    /** Servos invocados por bruxa, guardados por UUID. Entradas de servos mortos ou
     *  sumidos saem quando a lista é refeita em {@link #raise}. */
    private static final Map<UUID, List<UUID>> SERVANTS = new ConcurrentHashMap<>();

    public ExorcismoAbility() {
        super(Specialty.SPIRIT, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.SPIRIT_ROUBAR_EFEITO_COST::v,
                PriveraConfig.SPIRIT_ROUBAR_EFEITO_COOLDOWN::v,
                Axis.DANO, Axis.CONTROLE);
    }

    @Override public boolean hasAlternate() { return true; }

    @Override public Aim aim() {
        return Aim.entity((p, d) -> PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
    }

    /** Agachado (dar à irmã) não custa nada. */
    @Override
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // Sneaking picks the give branch in cast, so the alternate never charges the configured
        // cost.
        return ctx.sneaking() ? 0 : super.cost(player, data, ctx);
    }

    /** Golpe do alvo: base crescendo por rajada, amplificada pela vida que falta ao
     *  alvo, e reforçada contra mortos-vivos. */
    public static float damage(Player player, LivingEntity target) {
        float base = Scaling.byRajada(player,
                SpiritReworkConfig.EXORCISMO_DAMAGE.v(),
                SpiritReworkConfig.EXORCISMO_PER_D.v());
        // Missing health is a fraction from 0 to 1; 5 of 20 health gives 0.75. A max health of 0
        // or less yields 0, avoiding a division by zero, and negative health counts as 0.
        float missing = target.getMaxHealth() <= 0 ? 0 : 1.0f - Math.max(0, target.getHealth()) / target.getMaxHealth();
        // With base 10, a missing bonus of 1.0 and 0.75 missing, the damage is 10 × 1.75 = 17.5
        // before any undead multiplier.
        float dmg = base * (1.0f + (float) (SpiritReworkConfig.EXORCISMO_MISSING_BONUS.v() * missing));
        if (target.getType().is(EntityTypeTags.UNDEAD))
            dmg *= (float) SpiritReworkConfig.EXORCISMO_UNDEAD_MULT.v();
        return dmg;
    }

    /** Arranca os efeitos benéficos do alvo e os passa ao ladrão, guardando cópias
     *  para doar depois. */
    public static List<MobEffectInstance> steal(ServerPlayer thief, WitchData data, LivingEntity target) {
        List<MobEffectInstance> taken = new ArrayList<>();
        // The loop walks a copy because it removes effects from the target while iterating.
        for (MobEffectInstance e : new ArrayList<>(target.getActiveEffects())) {
            if (e.getEffect().value().getCategory() != MobEffectCategory.BENEFICIAL) continue;
            // The copy is taken before removal so the stolen duration and amplifier are kept.
            taken.add(new MobEffectInstance(e));
            target.removeEffect(e.getEffect());
        }
        for (MobEffectInstance e : taken) {
            // The caster and the store each get their own instance, so changes to the active
            // effect do not reach the stored copy.
            thief.addEffect(new MobEffectInstance(e));
            data.getStolenEffects().add(new MobEffectInstance(e));
        }
        // Respeita o teto configurado, descartando os mais antigos.
        while (data.getStolenEffects().size() > PriveraConfig.SPIRIT_ROUBAR_EFEITO_MAX.v())
            data.getStolenEffects().remove(0);
        // All taken effects are returned, even those just trimmed from the store.
        return taken;
    }

    /** Servos vivos da bruxa no nível em que ela está. */
    public static List<Damned> servants(ServerPlayer player) {
        List<Damned> out = new ArrayList<>();
        // Only entities in the caster's current level are found, so servants in another level are
        // left out here and dropped from the list at the next raise.
        for (UUID id : SERVANTS.getOrDefault(player.getUUID(), List.of())) {
            Entity e = player.serverLevel().getEntity(id);
            if (e instanceof Damned d && d.isAlive()) out.add(d);
        }
        return out;
    }

    /** Ergue um condenado ligado à bruxa no lugar do alvo caído; acima do teto, os
     *  servos mais antigos somem. */
    public static Damned raise(ServerPlayer player, LivingEntity from) {
        int max = SpiritReworkConfig.EXORCISMO_SERVANTS.v();
        // A cap of 0 or less disables raising entirely.
        if (max <= 0) return null;
        ServerLevel level = player.serverLevel();
        Damned d = ModEntities.CONDENADO.get().create(level);
        if (d == null) return null;
        d.moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), 0);
        d.finalizeSpawn(level, level.getCurrentDifficultyAt(from.blockPosition()),
                MobSpawnType.MOB_SUMMONED, null);
        d.bindTo(player, SpiritReworkConfig.EXORCISMO_SERVANT_TICKS.v());
        level.addFreshEntity(d);
        // The list is rebuilt oldest first from live servants, with the new one last. With a cap
        // of 2 and two live servants it reaches 3, and the oldest is discarded.
        List<UUID> list = new ArrayList<>();
        for (Damned s : servants(player)) list.add(s.getUUID());
        list.add(d.getUUID());
        while (list.size() > max) {
            // The UUID leaves the list even if the entity is not loaded and cannot be discarded.
            Entity old = level.getEntity(list.remove(0));
            if (old != null) old.discard();
        }
        SERVANTS.put(player.getUUID(), list);
        SpellFx.impact(level, SpellFx.center(d), Specialty.SPIRIT, Specialty.SPIRIT.color(), 1.0f, player);
        return d;
    }

    /** Alternativa agachada: passa à irmã mais próxima o efeito roubado mais antigo;
     *  sem efeitos guardados, um presente, se o Roxo eterno estiver desbloqueado. */
    private static CastResult give(ServerPlayer player, WitchData data, CastContext ctx) {
        Player sister = SpiritLogic.sister(player, ctx, PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
        if (sister == null) return CastResult.fail("no_ally");
        if (!data.getStolenEffects().isEmpty()) {
            // Stored effects go out in the order they were taken, oldest first.
            MobEffectInstance e = data.getStolenEffects().remove(0);
            sister.addEffect(new MobEffectInstance(e));
            // The giver loses the active effect of that type, so the buff moves to the sister
            // instead of being copied.
            player.removeEffect(e.getEffect());
        } else if (SpiritAbilities.ROXO_ETERNO.get().isUnlocked(data)
                && !data.getGifts().isEmpty()) {
            WitchData.StolenGift g = data.getGifts().remove(0);
            SpiritLogic.grantGift(sister, g.gift(), g.expiresAt());
        } else {
            return CastResult.fail("nothing_to_give");
        }
        // Only a sister that is a server player gets her witch data synced.
        if (sister instanceof ServerPlayer sp) Witch.sync(sp);
        player.level().playSound(null, sister.blockPosition(), ModSounds.ABILITY.get(),
                SoundSource.PLAYERS, 1f, 1.2f);
        return CastResult.SUCCESS;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        if (ctx.sneaking()) return give(player, data, ctx);
        LivingEntity target = Targeting.lookedAtLiving(player, ctx,
                PriveraConfig.SPIRIT_ROUBAR_EFEITO_RANGE.v());
        if (target == null) return CastResult.fail("no_target");
        if (!SpiritLogic.canAffect(player, target, false))
            return CastResult.fail("cant_affect");
        ServerLevel level = player.serverLevel();

        // Effects are stolen before the hit, so buffs such as resistance are already gone when the
        // damage lands.
        steal(player, data, target);
        boolean boss = OlharParalisanteAbility.isBoss(target);
        MagicDamage.hurt(target, ModDamageTypes.source(level, ModDamageTypes.DRENAGEM, player), damage(player, target));
        SpiritLogic.shackle(target, player, PriveraConfig.SPIRIT_ROUBAR_EFEITO_GRILHAO.v());

        // Death is checked again after a possible drain, so a target killed by the drain is still
        // raised.
        boolean dead = !target.isAlive();
        // Ficou executável: drena pela regra normal.
        if (!dead && !boss && !(target instanceof Player) && SpiritLogic.executable(target)) {
            SpiritLogic.drain(player, target);
            dead = !target.isAlive();
        }
        // Bosses and players never become servants, whether the hit or the drain killed them.
        if (dead && !boss && !(target instanceof Player))
            raise(player, target);

        SpellFx.drain(level, SpellFx.center(target), player, Specialty.SPIRIT, Specialty.SPIRIT.color(), 8);
        SpellFx.mark(level, target, Specialty.SPIRIT, Specialty.SPIRIT.color());
        level.playSound(null, target.blockPosition(), ModSounds.DRENAR.get(),
                SoundSource.PLAYERS, 1.2f, 0.7f);
        return CastResult.SUCCESS;
    }

    /** Esquece os servos guardados da bruxa. */
    public static void forget(UUID player) {
        SERVANTS.remove(player);
    }
}
