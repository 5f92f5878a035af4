package dev.privera.ability.base;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.base.hex.SpecialtyHex;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Base – Apostar (tecla, mirado). No modo caos o cast delega ao {@link HexOutcome#roll};
 * senão aplica a maldição da especialidade.
 *
 * <p><b>Aposta é ataque – exige mirar um alvo hostil.</b> Jogador conta como hostil, hostil
 * é apostável, e neutro só se estiver brabo com quem conjura (ou mirando nele); o resto
 * (animal, aldeão, golem, a si mesmo) é recusado.
 */
public class HexAbility extends Ability {
    /**
     * The method references call v() on each use, so config changes to cost and cooldown apply
     * without rebuilding the ability.
     */
    public HexAbility() {
        super(
                null, Rank.APRENDIZ, Kind.ACTIVE,
                PriveraConfig.HEX_COST::v,
                PriveraConfig.HEX_COOLDOWN::v,
                Axis.CONTROLE);
    }

    /** Partes do brilho de mão durante a aposta. */
    @Override
    public int glowParts() {
        return 2;
    }

    /**
     * A mira tem de cair num alvo vivo que dá pra apostar. Jogador entra (tratado como hostil),
     * mas só se o {@link dev.privera.ability.TargetRules} deixar.
     */
    public static boolean hexable(net.minecraft.server.level.ServerPlayer caster, net.minecraft.world.entity.Entity e) {
        if (!(e instanceof LivingEntity l) || !l.isAlive()) return false;
        // Target rules are checked before hostility, so a protected entity is refused even when it
        // is hostile. Players pass right after this check.
        if (!dev.privera.ability.TargetRules.canAffect(caster, l, false)) return false;
        if (l instanceof Player) return true;

        // hostil, OU mob que está mirando VOCÊ, OU neutra que está brava com você.
        // Fora disso (animal, aldeão, golem…): recusa – não trava pacífico por engano.
        if (dev.privera.ability.TargetRules.isHostile(l)) return true;
        if (l instanceof net.minecraft.world.entity.Mob m && m.getTarget() == caster) return true;
        return l instanceof net.minecraft.world.entity.NeutralMob n && n.isAngryAt(caster);
    }

    /**
     * Alvo da aposta — a mira ({@code aimed} dentro do alcance) num alvo apostável,
     * ou {@code null} se não houver.
     */
    public static LivingEntity hexTarget(net.minecraft.server.level.ServerPlayer caster) {
        // The predicate filters what the aim can hit, so a pacific mob in the crosshair is not
        // returned.
        net.minecraft.world.entity.Entity e = dev.privera.ability.Targeting.aimed(
                caster, PriveraConfig.HEX_RANGE.v(), x -> hexable(caster, x));
        return e instanceof LivingEntity l ? l : null;
    }

    /** O alvo marcado, se ainda valer; senão, o alvo mirado. */
    public static LivingEntity hexTarget(net.minecraft.server.level.ServerPlayer caster, int marked) {
        // A marked target that is out of range or not hexable falls back to the aimed one.
        LivingEntity m = markedTarget(caster, marked);
        return m != null ? m : hexTarget(caster);
    }

    /** O alvo marcado, se estiver ao alcance e der pra apostar; senão {@code null}. */
    public static LivingEntity markedTarget(net.minecraft.server.level.ServerPlayer caster, int marked) {
        return dev.privera.ability.Targeting.markedTarget(caster, marked, PriveraConfig.HEX_RANGE.v(),
                e -> hexable(caster, e)) instanceof LivingEntity l ? l : null;
    }

    /**
     * Quando o marcado é um outro jogador vivo ao alcance e as regras de alvo o protegem,
     * devolve a mensagem explicando por quê.
     *
     * @return a mensagem a mostrar, ou {@code null} quando a magia vale
     */
    public static Component protectedPlayer(net.minecraft.server.level.ServerPlayer caster, int marked) {
        // A negative marked id means nothing is marked. Self, non-players and dead players return
        // null so the cast continues as usual.
        if (marked < 0 || !(caster.level().getEntity(marked) instanceof Player p) || p == caster
                || !p.isAlive()) return null; // animal, caído, si mesma → segue o fluxo reto

        // Out of reach returns null as well, so the cast falls back to aiming instead of showing a
        // protection message.
        if (!dev.privera.ability.Targeting.withinReach(caster, p, PriveraConfig.HEX_RANGE.v())) return null;

        String why = dev.privera.ability.TargetRules.whyNotHarm(caster, p);
        return why == null ? null : Component.translatable(why, p.getDisplayName());
    }

    /** {@code true} = modo caos (o sorteio); {@code false} = a maldição da especialidade. */
    public static boolean chaosMode() {
        // Only exactly 1 turns on chaos. Any other value uses the specialty curse.
        return dev.privera.config.HexConfig.CHAOS_MODE.v() == 1;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // O alvo marcado vale antes da mira.
        LivingEntity target = hexTarget(player, ctx.markedId());
        if (target == null) return CastResult.fail("no_target");

        int tier = MasteryLogic.tier(data);
        var level = player.serverLevel();
        // A witch without a specialty always rolls, even when chaos mode is off.
        if (!chaosMode() && data.getSpecialty() != null) {
            // ── Maldição da especialidade; no T3 se espalha pelos vizinhos ──
            SpecialtyHex hex = SpecialtyHex.of(data.getSpecialty());
            java.util.List<LivingEntity> all = targets(player, target, tier);
            for (LivingEntity t : all) {
                hex.apply(player, t, tier);
                // T5: a Realidade é posta direto em cada alvo, sem sorteio.
                if (tier >= 5) t.addEffect(new MobEffectInstance(
                        dev.privera.effect.ModEffects.HEX_REALIDADE,
                        dev.privera.ability.base.HexOutcome.duration(5, t), 0),
                        player);
            }
            net.minecraft.network.chat.MutableComponent line =
                    net.minecraft.network.chat.Component.translatable("message.privera.hex_cast",
                            hex.displayName().copy().withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
            // The area suffix is added only when at least one neighbour was hit.
            if (all.size() > 1)
                line.append(net.minecraft.network.chat.Component.translatable("message.privera.hex_area", all.size()));
            if (tier >= 5) line.append(" · ").append(net.minecraft.network.chat.Component.translatable("hex.privera.outcome.realidade").withStyle(net.minecraft.ChatFormatting.DARK_RED));
            player.displayClientMessage(line, true);
        } else {
            // ── Caos: o sorteio. T3 rola pra cada um do bando; anuncia o do alvo principal. ─
            java.util.List<HexOutcome> shown = java.util.List.of();
            for (LivingEntity t : targets(player, target, tier)) {
                java.util.List<HexOutcome> rolled = apply(player, t, tier);
                // The primary is always first in targets, so shown ends up holding its rolls.
                if (t == target) shown = rolled;
            }
            announce(player, shown, tier);
        }
        // The sound plays once, at the primary, however many targets were hit.
        level.playSound(null, target.blockPosition(), ModSounds.HEX.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);

        // Rastro da mão até o alvo e o marcador no alvo, na cor da especialidade.
        if (data.getSpecialty() != null) {
            org.joml.Vector3f col = data.getSpecialty().colorVector();
            int c = data.getSpecialty().color();
            dev.privera.ability.fx.SpellFx.trail(level, dev.privera.ability.fx.SpellFx.hand(player),
                    dev.privera.ability.fx.SpellFx.center(target), data.getSpecialty(), c, 1.0F);
            dev.privera.ability.fx.SpellFx.send(level, new dev.privera.registry.MagicParticleOptions(col, 1.5F),
                    target.getX(), target.getY(0.6), target.getZ(),
                    14, 0.4, 0.5, 0.4, 0.0);
            // Seis runas em círculo em volta do alvo, e um anel no pé.
            for (int i = 0; i < 6; i++) {
                // Steps of π/3 place six runes 60 degrees apart on a circle of radius 0.7.
                double a = i * Math.PI / 3.0;
                dev.privera.ability.fx.SpellFx.send(level, dev.privera.registry.MagicParticleOptions.of(ModParticles.RUNA, col, 1.2F),
                        target.getX() + Math.cos(a) * 0.7, target.getY(0.3), target.getZ() + Math.sin(a) * 0.7, 1, 0, 0, 0, 0);
            }
            dev.privera.ability.fx.SpellFx.send(level, dev.privera.registry.MagicParticleOptions.of(ModParticles.ANEL, col, 0.9F),
                    target.getX(), target.getY() + 0.05, target.getZ(), 1, 0, 0, 0, 0);
        }
        return CastResult.SUCCESS;
    }

    /** Os alvos da aposta: a mirada + (T3) os vizinhos válidos no raio {@code HEX_AREA_RADIUS}. */
    public static java.util.List<LivingEntity> targets(net.minecraft.server.level.ServerPlayer caster, LivingEntity primary, int tier) {
        java.util.List<LivingEntity> out = new java.util.ArrayList<>();
        out.add(primary);
        // T3+: estende a aposta aos vizinhos que canAffectAuto deixa afetar.
        if (tier >= 3) {
            int r = PriveraConfig.HEX_AREA_RADIUS.v();
            // The box query is a cheap prefilter. The squared-distance check below trims it to a
            // sphere: r = 4 keeps entities within 16 squared blocks.
            for (LivingEntity e : primary.level().getEntitiesOfClass(LivingEntity.class,
                    primary.getBoundingBox().inflate(r))) {
                if (e == primary || e == caster || !e.isAlive()) continue;
                // Neighbours need only canAffectAuto, not hexable, so they do not have to be
                // hostile.
                if (!dev.privera.ability.TargetRules.canAffectAuto(caster, e)) continue;
                if (e.distanceToSqr(primary) <= r * r) out.add(e);
            }
        }
        return out;
    }

    /** Quantos sorteios neste tier. */
    public static int rolls(int tier) {
        // The tier is clamped to an index from 0 to 5, so tier 7 reads index 5 and -1 reads index
        // 0.
        return PriveraConfig.HEX_ROLLS[Math.max(0, Math.min(5, tier))].v();
    }

    /** Rola e aplica; devolve o que foi APLICADO (pro anúncio). No T5 também põe a Realidade. */
    public static java.util.List<HexOutcome> apply(net.minecraft.server.level.ServerPlayer caster, LivingEntity target, int tier) {
        WitchData data = Witch.get(caster);
        java.util.List<HexOutcome> rolled = HexOutcome.roll(
                data.getSpecialty(), caster.getUUID(), tier, target, rolls(tier), caster.getRandom());
        // Outcomes are applied in the order they were rolled.
        for (HexOutcome o : rolled) o.apply(caster, target, tier);
        if (tier >= 5) {
            target.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.HEX_REALIDADE,
                    HexOutcome.duration(5, target), 0), caster);
        }
        return rolled;
    }

    /**
     * Anuncia numa linha o que a aposta aplicou no alvo e, no T5, a Realidade.
     */
    private static void announce(net.minecraft.server.level.ServerPlayer player,
                                 java.util.List<HexOutcome> rolled, int tier) {
        // When nothing was applied, no line is shown.
        if (rolled.isEmpty()) return;
        HexOutcome favorite = HexOutcome.favorite(player.getUUID());
        net.minecraft.network.chat.MutableComponent line =
                net.minecraft.network.chat.Component.translatable("message.privera.hex_rolled");
        for (int i = 0; i < rolled.size(); i++) {
            HexOutcome o = rolled.get(i);
            line.append(i == 0 ? " " : " · ");
            var name = o.displayName().copy();
            // ✦ marca o resultado favorito de quem conjurou.
            if (o == favorite) name = name.append("✦");
            // Specialty outcomes show purple, outcomes from tier 4 and up show gold, the rest show
            // white.
            line.append(name.withStyle(o.specialty() != null ? net.minecraft.ChatFormatting.LIGHT_PURPLE
                    : o.minTier() >= 4 ? net.minecraft.ChatFormatting.GOLD : net.minecraft.ChatFormatting.WHITE));
        }
        if (tier >= 5) line.append(" · ")
                .append(net.minecraft.network.chat.Component.translatable("hex.privera.outcome.realidade")
                        .withStyle(net.minecraft.ChatFormatting.DARK_RED));
        player.displayClientMessage(line, true);
    }
}
