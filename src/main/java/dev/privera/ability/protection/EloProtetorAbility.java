package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.WitchData;
import dev.privera.entity.Summon;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Elo do Protetor (Adepta). Liga um aliado: parte do dano que ele receber é
 * REDIRECIONADA ao Protetor (PROT_ELO_SHARE), e o repasse carrega o Escudo.
 *
 * O elo se desfaz quando expira, quando alguém morre ou quando os dois passam de
 * ELO_BREAK_DISTANCE.
 *
 * REDIRECIONAR SEM LOOP: o guardian.hurt() do repasse pode voltar a este handler.
 * O guarda `redirecting` neutraliza a reentrada naquela chamada.
 *
 * Ligação EFÊMERA: fica só em memória e não sobrevive a reinício.
 */
public class EloProtetorAbility extends Ability {

    /** @param until gameTime de expiração. */
    public record Link(UUID guardian, long until) {}

    /**
     * Keyed by the ally's UUID, so an ally has at most one guardian and a new link replaces the
     * old one. One guardian can hold several allies.
     */
    private static final Map<UUID, Link> LINKS = new HashMap<>();
    /**
     * This is set only while the guardian's share of damage is applied. Any hurt handled in that
     * window, including one on another linked entity, passes through in full, so links never
     * chain.
     */
    private static boolean redirecting;

    public EloProtetorAbility() {
        super(Specialty.PROTECTION, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.PROT_ELO_COST::v, PriveraConfig.PROT_ELO_COOLDOWN::v,
                Axis.COVEN, Axis.SOBREVIVENCIA);
    }

    /** Ligável = living, vivo, não o próprio, e aliado do coven ou summon/pet do próprio guardião. */
    public static boolean linkable(Player guardian, Entity e) {
        // The guardian never links to themselves, and dead or non-living entities are rejected
        // before any ally or owner check.
        if (!(e instanceof LivingEntity) || e == guardian || !e.isAlive()) return false;
        if (e instanceof Player p) return CovenLogic.isAlly(guardian, p);
        if (e instanceof Summon s) return guardian.getUUID().equals(s.getOwnerId());
        return e instanceof OwnableEntity pet && guardian.getUUID().equals(pet.getOwnerUUID());
    }

    /** Preview da mira usa o MESMO filtro do cast: só mostra quem pode ser ligado. */
    @Override
    public Aim aim() {
        return Aim.entity((p, d) -> PriveraConfig.PROT_ELO_RANGE.v(),
                EloProtetorAbility::linkable);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        Entity target = Targeting.aimed(player, ctx,
                PriveraConfig.PROT_ELO_RANGE.v(), e -> linkable(player, e));
        if (target instanceof LivingEntity ally) {
            link(player, ally);
            return CastResult.SUCCESS;
        }
        return CastResult.fail("no_target");
    }

    public static void link(ServerPlayer guardian, LivingEntity ally) {
        // Expiry is tested with `>`, so the link still works on the tick equal to `until`.
        long until = guardian.level().getGameTime() + PriveraConfig.PROT_ELO_TICKS.v();
        // Recasting on the same ally overwrites the link, which moves the expiry and possibly
        // changes the guardian.
        LINKS.put(ally.getUUID(), new Link(guardian.getUUID(), until));
        guardian.level().playSound(null, ally.blockPosition(),
                ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 1.6f);
        beam(guardian.serverLevel(), guardian, ally, 1.3f);
    }

    public static boolean isLinked(LivingEntity ally) {
        return LINKS.containsKey(ally.getUUID());
    }

    /**
     * Devolve o dano que sobra para o aliado depois do repasse ao guardião. Sem link,
     * ou com o guardião ausente, morto, expirado ou longe demais, devolve o dano inteiro
     * (e desfaz o link nesses últimos casos).
     */
    public static float share(ServerLevel level, LivingEntity ally, float amount) {
        // Zero or negative damage returns unchanged and never touches the map.
        if (redirecting || amount <= 0) return amount;
        Link link = LINKS.get(ally.getUUID());
        if (link == null) return amount;

        Entity g = level.getEntity(link.guardian());
        // Distance is compared squared: a break distance of 16 allows up to 256. Unlike tick, a
        // guardian missing from this level drops the link here.
        if (!(g instanceof ServerPlayer guardian) || !g.isAlive()
                || level.getGameTime() > link.until()
                || guardian.distanceToSqr(ally) > (double) AbilityScalingConfig.ELO_BREAK_DISTANCE.v()
                        * AbilityScalingConfig.ELO_BREAK_DISTANCE.v()) {
            LINKS.remove(ally.getUUID());
            return amount;
        }

        // With 10 damage and a share of 0.4, 4 goes to the guardian and 6 is returned. The 4 is
        // subtracted and charged whether or not the guardian's hurt actually lands.
        float part = (float) (amount * PriveraConfig.PROT_ELO_SHARE.v());
        redirecting = true;
        try {
            guardian.invulnerableTime = 0;     // o repasse não é engolido pelos i-frames
            guardian.hurt(level.damageSources().magic(), part);
        } finally {
            // Cleared in finally, so an exception inside hurt cannot leave every later share
            // disabled.
            redirecting = false;
        }
        ShieldLogic.charge(guardian, part);    // o repasse carrega o Escudo
        beam(level, guardian, ally, 1.5f);     // "ativado" curto ao redirecionar
        return amount - part;
    }

    /**
     * A cada 4 ticks: redesenha o fio dos links válidos e dissolve os expirados, mortos
     * ou longe demais. Links cujas entidades não estão carregadas ficam como estão.
     */
    public static void tick(ServerLevel level) {
        // Runs every 4th game tick only, so expiry and distance breaks can lag by up to 3 ticks.
        if (LINKS.isEmpty() || level.getGameTime() % 4L != 0) return;
        LINKS.entrySet().removeIf(en -> {
            Entity ally = level.getEntity(en.getKey());
            Entity g = level.getEntity(en.getValue().guardian());
            // If either entity isn't loaded in this level, the link is kept and judged again on a
            // later pass.
            if (ally == null || g == null) return false;
            if (!ally.isAlive() || !g.isAlive()
                    || level.getGameTime() > en.getValue().until()
                    || g.distanceToSqr(ally) > (double) AbilityScalingConfig.ELO_BREAK_DISTANCE.v()
                            * AbilityScalingConfig.ELO_BREAK_DISTANCE.v()) return true;
            beam(level, g, ally, 0.7f);        // corda fina
            return false;
        });
    }

    /** Fio de energia entre os dois: partículas em espaçamento uniforme numa senoide suave,
     *  deslizando com o tempo, mais um arco e marcadores na ponta `to`. */
    private static void beam(ServerLevel level, Entity from, Entity to, float size) {
        Vec3 a = from.position().add(0, from.getBbHeight() * 0.6, 0);
        Vec3 b = to.position().add(0, to.getBbHeight() * 0.6, 0);
        Vec3 path = b.subtract(a);
        double len = path.length();
        // Skipped when the ends nearly coincide; it also keeps the `t / len` division below away
        // from zero.
        if (len < 0.1) return;

        // fase determinística: as partículas deslizam ao longo do fio com o tempo
        double phase = (level.getGameTime() % 8) / 8.0;
        MagicParticleOptions dust = new MagicParticleOptions(Specialty.PROTECTION.colorVector(), size);
        for (double t = phase * 0.6; t < len; t += 0.6) {   // espaçamento uniforme
            Vec3 p = a.add(path.scale(t / len));
            SpellFx.send(level, dust, p.x, p.y + Math.sin(t * 1.3) * 0.08, p.z, 1,
                    0, 0, 0, 0);
        }
        // arco elétrico de ponta a ponta a cada 2 ticks
        if (level.getGameTime() % 2 == 0) {
            SpellFx.arc(level, a, b, Specialty.PROTECTION.color(), size);
        }
        // marcadores na ponta `to`: hexágono a cada 10 ticks e faísca sempre
        if (level.getGameTime() % 10 == 0) {
            SpellFx.send(level, MagicParticleOptions.of(
                    ModParticles.HEXA, Specialty.PROTECTION.color(), 1.2f),
                    b.x, b.y + 0.6, b.z, 1, 0, 0, 0, 0);
        }
        SpellFx.send(level, MagicParticleOptions.of(
                ModParticles.FAISCA, Specialty.PROTECTION.color(), 0.9f),
                b.x, b.y, b.z, 2, 0.2, 0.2, 0.2, 0.02);
    }

    /**
     * Drops every link at once. Links live only in memory.
     */
    public static void clear() { LINKS.clear(); }
}
