package dev.privera.ability.base;

import dev.privera.Privera;
import dev.privera.ability.CastResult;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.ModSounds;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * Voo e planar — progressão por mestria.
 *
 * <ul>
 *   <li><b>Queda lenta</b> (tier 0): segurar o atalho no ar dá queda lenta.</li>
 *   <li><b>Planar</b> (tier 1): segurando o atalho enquanto cai, não acumula queda,
 *       pagando essência por segundo.</li>
 *   <li><b>Duplo salto</b> (tier 2): um impulso extra no ar, uma vez por queda.</li>
 *   <li><b>Levitação</b> (tier 3): voo vanilla por tempo limitado, com cooldown.</li>
 *   <li><b>Voo sustentado</b> (tier 4): voa de verdade, consumindo essência.</li>
 *   <li><b>Voo livre</b> (tier 5): sem custo.</li>
 * </ul>
 */
public final class FlightLogic {
    private FlightLogic() {}

    /** Velocidade de voo padrão do Minecraft (creative). */
    public static final float CREATIVE_SPEED = 0.05F;

    /** Cooldown da levitação. */
    public static final ResourceLocation LEVITATION_COOLDOWN = Privera.id("voo_levitacao");

    /**
     * Os modos de mobilidade, na ordem dos tiers: o ordinal de cada modo é o tier
     * a partir do qual ele funciona.
     */
    public enum Mode {
        /** Queda lenta, criada pela própria magia. */
        SLOW_FALL,
        /** Planar, pagando essência por segundo. */
        GLIDE,
        /** Um salto extra no ar, uma vez por queda. */
        DOUBLE_JUMP,
        /** Voo temporário, com cooldown. */
        LEVITATION,
        /** Voo consumindo essência por segundo. */
        SUSTAINED,
        /** Voo livre, sem custo. */
        CREATIVE
    }

    /** Os modos abertos ao tier informado. */
    public static java.util.Set<Mode> modes(int tier) {
        // Each mode's ordinal is the tier where it opens, so tier 2 gives SLOW_FALL, GLIDE and
        // DOUBLE_JUMP. A negative tier gives an empty set, and any tier of 5 or more gives all
        // six.
        java.util.Set<Mode> out = java.util.EnumSet.noneOf(Mode.class);
        for (Mode m : Mode.values()) {
            if (m.ordinal() <= tier) out.add(m);
        }
        return out;
    }

    /**
     * Game-time tick at which levitation ends. Expired entries are dropped in tick, and clear
     * drops them too.
     */
    private static final java.util.Map<java.util.UUID, Long> LEVITATING_UNTIL =
            new java.util.HashMap<>();

    /**
     * Quem o mod pôs em voo vanilla. Só estes têm o voo REMOVIDO — quem já voava por
     * outra fonte (plugin, comando, outro mod) não é tocado.
     */
    private static final java.util.Set<java.util.UUID> MANAGED = new java.util.HashSet<>();

    /**
     * Quem já gastou o duplo salto desta queda. Volta a poder saltar ao tocar o chão.
     * Estado de tick, como {@link #MANAGED}: nasce e morre aqui, não vai ao NBT.
     */
    private static final java.util.Set<java.util.UUID> JUMP_USED = new java.util.HashSet<>();

    /** Quem está segurando o atalho de voo. */
    private static final java.util.Set<java.util.UUID> HOLDING = new java.util.HashSet<>();

    /** Quem ficou sem essência planando nesta queda. Volta ao chão, como o salto. */
    private static final java.util.Set<java.util.UUID> GLIDE_EXHAUSTED = new java.util.HashSet<>();

    /** Velocidade inicial de salto que alcança a altura pedida (busca binária sobre {@link #apex}). */
    public static double jumpVelocityFor(double height) {
        // Forty halvings of the range 0 to 3 narrow it to about 3e-12. Heights above apex(3.0)
        // come back clamped to 3.0.
        double lo = 0.0, hi = 3.0;
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) / 2.0;
            if (apex(mid) < height) lo = mid; else hi = mid;
        }
        // hi is returned, not lo, so the result always reaches the height rather than falling just
        // short.
        return hi;
    }

    /** Altura máxima de um salto com a velocidade inicial dada, com gravidade e arrasto vanilla. */
    public static double apex(double v0) {
        double y = 0.0, v = v0;
        // This is one game tick: move by v, then subtract gravity 0.08 and apply drag 0.98. For v0
        // = 0.42 the loop gives about 1.25 blocks.
        while (v > 0.0) { y += v; v = (v - 0.08) * 0.98; }
        return y;
    }

    public static boolean isLevitating(Player player) {
        Long until = LEVITATING_UNTIL.get(player.getUUID());
        // Strictly greater, so on the tick equal to the deadline the player is no longer
        // levitating.
        return until != null && until > player.level().getGameTime();
    }

    /**
     * Está voando agora?
     *
     * <p>Duas formas: andando no voo (abilities), ou segurando o atalho enquanto cai.
     */
    public static boolean isFlying(Player player) {
        // Being on the ground overrides the flying flag. Holding the key only counts while moving
        // down.
        if (player.onGround() || player.isSpectator()) return false;
        return player.getAbilities().flying
                || (HOLDING.contains(player.getUUID())
                && player.getDeltaMovement().y < 0.0);
    }

    /** Ficou sem essência planando nesta queda. */
    public static boolean isGlideExhausted(Player player) {
        return GLIDE_EXHAUSTED.contains(player.getUUID());
    }

    public static boolean isHolding(Player player) {
        return HOLDING.contains(player.getUUID());
    }

    /**
     * Aperta o atalho de voo.
     *
     * <p>É <b>segurar</b>, não apertar: solta e o cair volta normal.
     *
     * <p>No chão só registra que está segurando. No ar, conforme o tier: voo vanilla
     * (tier 4+ ou {@code VOO_MENOR}), duplo salto, levitação ou queda lenta.
     */
    public static CastResult press(net.minecraft.server.level.ServerPlayer player,
                                   dev.privera.data.WitchData data) {
        // This is recorded before the ground check, so a press made on the ground starts gliding
        // or slow fall in tick once the player is airborne.
        HOLDING.add(player.getUUID());
        if (player.onGround()) return CastResult.STARTED;
        int tier = dev.privera.data.MasteryLogic.tier(data);

        // Checks run in priority order: vanilla flight, double jump, levitation, slow fall.
        // VOO_MENOR grants flight at any tier.
        if (tier >= 4 || player.hasEffect(ModEffects.VOO_MENOR)) {
            ensureMayfly(player, true);
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            return CastResult.STARTED;
        }

        // At tier 3 the first press in the air spends the double jump. Levitation is only reached
        // once the jump has been used in this fall.
        if (tier >= 2 && !JUMP_USED.contains(player.getUUID())) {
            // If the player cannot pay, the jump is not marked as used, so pressing again can
            // retry.
            if (!dev.privera.data.EssenceLogic.tryConsumeSpell(player, dev.privera.config.PriveraConfig.FLIGHT_DOUBLE_JUMP_COST.v())) {
                return CastResult.fail("no_essence");
            }
            JUMP_USED.add(player.getUUID());
            player.fallDistance = 0F;
            player.level().playSound(null, player.blockPosition(), ModSounds.VOO.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            dev.privera.data.MasteryLogic.onCast(player, false);
            return CastResult.STARTED;
        }

        if (tier >= 3 && !isLevitating(player)) {
            long now = player.level().getGameTime();
            if (data.isOnCooldown(LEVITATION_COOLDOWN, now)) {
                // Remaining ticks are rounded up to whole seconds: 21 ticks gives 2, 20 gives 1.
                return CastResult.fail("cooldown", (data.getCooldownReadyAt(LEVITATION_COOLDOWN) - now + 19) / 20);
            }
            if (!dev.privera.data.EssenceLogic.tryConsumeSpell(player, dev.privera.config.PriveraConfig.FLIGHT_LEVITATION_COST.v())) {
                return CastResult.fail("no_essence");
            }
            LEVITATING_UNTIL.put(player.getUUID(), now + dev.privera.config.PriveraConfig.FLIGHT_LEVITATION_TICKS.v());
            // The cooldown counts from the start of levitation, not from its end.
            data.setCooldown(LEVITATION_COOLDOWN, now + dev.privera.config.PriveraConfig.FLIGHT_LEVITATION_COOLDOWN.v());
            ensureMayfly(player, true);
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            dev.privera.data.MasteryLogic.onCast(player, false);
            Witch.sync(player);
            return CastResult.STARTED;
        }

        // Tier 1 adds nothing here because gliding is paid for in tick. Tier 3 with levitation
        // already running and the jump spent gets no effect at all.
        if (tier == 0) player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20, 0, false, false));
        return CastResult.STARTED;
    }

    /**
     * Soltou o atalho.
     *
     * <p>Voo vanilla que esteja ativo segue — o botão não manda nele.
     */
    public static void release(net.minecraft.server.level.ServerPlayer player) {
        // Only the held state is cleared. Any vanilla flight that is on stays on until tick turns
        // it off.
        HOLDING.remove(player.getUUID());
    }

    /** Creative e spectator têm voo vanilla próprio; o mod só mexe nos demais. */
    private static boolean canManage(net.minecraft.server.level.ServerPlayer player) {
        return !player.isCreative() && !player.isSpectator();
    }

    /** Dá o {@code mayfly} de quem ainda não tem, registrando que é nosso. */
    private static void ensureMayfly(net.minecraft.server.level.ServerPlayer player, boolean on) {
        if (!canManage(player)) return;
        net.minecraft.world.entity.player.Abilities ab = player.getAbilities();
        // MANAGED is marked only when this code grants mayfly itself. Mayfly that came from
        // another source is never recorded, so tick never revokes it. on = false does nothing.
        if (on && !ab.mayfly) {
            ab.mayfly = true;
            MANAGED.add(player.getUUID());
            player.onUpdateAbilities();
        }
    }

    /**
     * Velocidade de voo servida.
     *
     * <p>Escala com a mestria até o padrão do Minecraft no tier 5, multiplicada pelo
     * fator dos encantamentos.
     */
    public static float flyingSpeed(net.minecraft.server.level.ServerPlayer player, int tier) {
        // Tier 5 gets 0.05. Tier 4 gets 0.05 times the configured fraction, so 0.5 gives 0.025.
        // Lower tiers (levitation, VOO_MENOR) get 0.025.
        float base = tier >= 5 ? CREATIVE_SPEED
                : tier >= 4
                ? (float) (CREATIVE_SPEED * dev.privera.config.PriveraConfig.FLIGHT_SUSTAINED_FRACTION.v())
                : 0.025F;
        return (float) (base * dev.privera.enchanting.ArcaneEffects.flightSpeedFactor(player));
    }

    /**
     * Velocidade máxima da planada, variando entre os dois extremos configurados
     * conforme a mestria, de forma linear entre os níveis dos tiers 1 e 4.
     */
    public static double glideMaxSpeed(int masteryLevel) {
        int from = dev.privera.config.PriveraConfig.MASTERY_TIER_LEVEL[1].v();
        int to = dev.privera.config.PriveraConfig.MASTERY_TIER_LEVEL[4].v();
        // With from 10, to 40 and level 25, t is 0.5. A minimum of 0.3 and a maximum of 0.9 then
        // give 0.6. If the range is empty or inverted, the maximum speed applies.
        double t = to <= from ? 1.0
                : Math.max(0, Math.min(1, (double) (masteryLevel - from) / (to - from)));
        double min = dev.privera.config.PriveraConfig.FLIGHT_GLIDE_SPEED_MIN.v();
        return min + (dev.privera.config.PriveraConfig.FLIGHT_GLIDE_SPEED_MAX.v() - min) * t;
    }

    /**
     * Ainda dá para planar? Exige magia ligada, não ter esgotado nesta queda e
     * essência para um segundo de planada, já com o multiplicador da mestria.
     */
    public static boolean canGlide(net.minecraft.world.entity.player.Player player, WitchData data) {
        if (!data.isMagicEnabled() || GLIDE_EXHAUSTED.contains(player.getUUID())) return false;
        // A glide needs enough essence for one full second, with the mastery multiplier applied,
        // before it can start.
        return data.getEssence() >= dev.privera.config.PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v()
                * dev.privera.data.MasteryLogic.costMultiplier(data.getMasteryLevel());
    }

    /**
     * Controle de voo do jogador.
     *
     * <ul>
     *   <li>Mantém as <i>abilities</i> coerentes com o tier.</li>
     *   <li>Levitação expirada é derrubada aqui, não em {@code press}.</li>
     *   <li><b>Voo sustentado:</b> um consumo de essência a cada um segundo voando de verdade.</li>
     *   <li>Ao descer do tier, devolve o estado vanilla.</li>
     * </ul>
     */
    public static void tick(net.minecraft.server.level.ServerPlayer player) {
        WitchData data = Witch.get(player);
        UUID id = player.getUUID();

        // This reset runs before the awakened check, so landing always restores the jump and the
        // glide.
        if (player.onGround()) {
            JUMP_USED.remove(id);
            GLIDE_EXHAUSTED.remove(id);
        }
        if (!data.isAwakened()) return;

        // Planar: só segurando o atalho, caindo, fora do voo vanilla e sem GRILHAO_DA_ALMA.
        // Com a magia desligada o tier conta como 0 e o atalho não vale.
        boolean magic = data.isMagicEnabled();
        // With magic off the tier is 0 and holding is false, so neither the glide nor the slow
        // fall run.
        int tier = magic ? dev.privera.data.MasteryLogic.tier(data) : 0;
        boolean holding = magic && HOLDING.contains(id);
        if (holding && !player.onGround() && player.getDeltaMovement().y < 0.0
                && !player.getAbilities().flying && !player.hasEffect(ModEffects.GRILHAO_DA_ALMA)) {
            if (tier >= 1 && !GLIDE_EXHAUSTED.contains(id)) {
                // Custo por segundo, não por acionamento.
                boolean paid = player.tickCount % 20 != 0
                        || dev.privera.data.EssenceLogic.tryConsumeSpell(player, dev.privera.config.PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v());
                if (paid) {
                    player.fallDistance = 0F;
                } else {
                    // Acabou a essência no meio do planar: encerra até tocar o chão e avisa.
                    GLIDE_EXHAUSTED.add(id);
                    player.displayClientMessage(Component.translatable("message.privera.glide_exhausted"), true);
                }
            } else if (tier == 0 && player.tickCount % 10 == 0) {
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20, 0, false, false));
            }
        }

        // Brilho nas mãos enquanto voa (vanilla ou planando).
        if (isFlying(player)) dev.privera.network.HandGlowPayload.pulse(player, 3, 8);

        // Creative and spectator players stop here, before any of their abilities are touched.
        if (!canManage(player)) return; // creative/spectator têm voo vanilla próprio

        boolean levitating = isLevitating(player);
        if (!levitating) LEVITATING_UNTIL.remove(id);

        // GRILHAO_DA_ALMA retira o voo do jogador.
        boolean shouldFly = !player.hasEffect(ModEffects.GRILHAO_DA_ALMA)
                && ((magic && (tier >= 4 || levitating))
                || player.hasEffect(ModEffects.VOO_MENOR));
        var ab = player.getAbilities();
        boolean changed = false;
        if (shouldFly) {
            if (!ab.mayfly) {
                ab.mayfly = true;
                MANAGED.add(id);
                changed = true;
            }
            // Velocidade sempre daqui, nunca a padrão do vanilla.
            float speed = flyingSpeed(player, tier);
            // The tolerance avoids resending abilities every tick over float noise.
            if (Math.abs(ab.getFlyingSpeed() - speed) > 1.0E-6) {
                ab.setFlyingSpeed(speed);
                changed = true;
            }
            // Voo sustentado (tier 4): drena essência a cada segundo voando. Sem
            // essência, o voo se encerra e o jogador cai.
            if (tier == 4 && ab.flying && player.tickCount % 20 == 0 && !levitating
                    && !player.hasEffect(ModEffects.VOO_MENOR)
                    && !dev.privera.data.EssenceLogic.tryConsumeSpell(player, dev.privera.config.PriveraConfig.FLIGHT_SUSTAINED_COST_PER_SECOND.v())) {
                ab.flying = false;
                changed = true;
            }
        } else if (MANAGED.remove(id)) {
            // Só desliga o voo se fomos nós que o ligamos.
            ab.mayfly = false;
            ab.flying = false;
            ab.setFlyingSpeed(CREATIVE_SPEED);
            changed = true;
        }
        // Every change made this tick goes out in one update.
        if (changed) player.onUpdateAbilities();
    }

    /** Limpa o estado de voo do jogador que sai/morre. */
    public static void clear(Player player) {
        LEVITATING_UNTIL.remove(player.getUUID());
        MANAGED.remove(player.getUUID());
        JUMP_USED.remove(player.getUUID());
        HOLDING.remove(player.getUUID());
        GLIDE_EXHAUSTED.remove(player.getUUID());
    }
}
