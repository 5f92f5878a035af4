package dev.privera.ability;

import dev.privera.Privera;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.network.HandGlowPayload;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * A conjuração de uma habilidade ativa, com tudo o que vem junto: as condições (desperta, magia
 * ligada, liberada, sem possessão, mãos livres e voz), a recarga própria e a recarga global, o custo
 * em essência (pago só quando a magia sai), a potência das mãos, o círculo de conjuração, o brilho
 * e a maestria ganha.
 *
 * <p>Um canal ({@link CastResult#STARTED} que abre um {@link Channels}) paga e entra em recarga ao
 * se completar ({@link #finish}, chamado por {@link Channels}).
 */
public final class AbilityCaster {

    /** A chave da recarga global, guardada com as demais recargas da bruxa. */
    public static final ResourceLocation GLOBAL_ID = Privera.id("recarga_global");

    /** Falha silenciosa: a recarga global ainda corre (a pressão pode ser refeita depois). */
    public static final CastResult GLOBAL_WAIT = new CastResult(false, false, null);

    private AbilityCaster() {
    }

    /** O kit base fica fora da recarga global; as demais ativas entram nela. */
    public static boolean usesGlobalCooldown(Ability ability) {
        return !ability.isBaseKit();
    }

    /** A falha veio da recarga da própria habilidade? */
    public static boolean isCooldown(CastResult result) {
        return result.message() != null && result.message().getContents() instanceof TranslatableContents t
                && t.getKey().equals("message.privera.cooldown");
    }

    /** Zera a recarga global da bruxa. */
    public static void clearGlobal(ServerPlayer player) {
        Witch.get(player).setCooldown(GLOBAL_ID, 0L);
    }

    /**
     * O que impede a conjuração agora, ou {@code null} se nada impede. Não olha a recarga global
     * nem a essência.
     */
    public static CastResult check(ServerPlayer player, Ability ability, CastContext ctx) {
        WitchData data = Witch.get(player);
        if (!data.isAwakened()) return CastResult.fail("not_awakened");
        if (!data.isMagicEnabled()) return CastResult.fail("magic_off");
        if (!ability.isActive()) return CastResult.passive();
        if (!ability.isUnlocked(data)) return CastResult.fail("locked");
        if (player.hasEffect(ModEffects.POSSESSAO)) return CastResult.fail("possessed");
        if (ability.needsHands()) {
            if (player.hasEffect(ModEffects.SILENCIADO)) return CastResult.fail("silenced");
            if (!HandsLogic.canCast(player)) return CastResult.fail("hands_busy");
        }
        return null;
    }

    /** Tenta conjurar: condições, recargas, custo; então o efeito, e o que vem depois dele. */
    public static CastResult tryCast(ServerPlayer player, Ability ability, CastContext ctx) {
        CastResult refused = check(player, ability, ctx);
        if (refused != null) return refused;

        WitchData data = Witch.get(player);
        long now = player.level().getGameTime();
        boolean free = ability.freeRecast(player, data, ctx);
        if (!free && data.isOnCooldown(ability.id(), now)) {
            // Whole seconds left, rounded up.
            return CastResult.fail("cooldown", (data.getCooldownReadyAt(ability.id()) - now + 19) / 20);
        }
        if (!free && usesGlobalCooldown(ability) && data.isOnCooldown(GLOBAL_ID, now)) return GLOBAL_WAIT;

        float cost = free ? 0f : EssenceLogic.spellCost(player, ability.cost(player, data, ctx), ability);
        if (cost > 0f && EssenceLogic.available(player) < cost) return CastResult.fail("no_essence");

        // The spell runs under the power of the hands that conduct it.
        float power = ability.needsHands() ? HandsLogic.power(player) : 1f;
        CastResult result = CastPower.run(player, power, () -> ability.cast(player, data, ctx));
        if (!result.success()) return result;

        // Paid only now, so a spell that finds nothing costs nothing; a channel pays when it completes.
        Channels.Channel channel = Channels.get(player);
        if (!(result == CastResult.STARTED && channel != null && channel.ability() == ability)) EssenceLogic.tryConsume(player, cost);
        if (usesGlobalCooldown(ability)) {
            data.setCooldown(GLOBAL_ID, now + PriveraConfig.GLOBAL_COOLDOWN_TICKS.v());
        }
        SpellFx.onCast(player, ability);
        HandGlowPayload.pulse(player, ability.glowParts());
        MasteryLogic.onCast(player, ability.specialty() != null && ability.specialty() == data.getSpecialty());
        if (result.consume()) startCooldown(player, ability, ctx);
        else Witch.sync(player);
        return result;
    }

    /** O canal se completou: paga o custo, e a recarga da habilidade começa agora. */
    public static void finish(ServerPlayer player, Ability ability, CastContext ctx) {
        EssenceLogic.tryConsume(player, EssenceLogic.spellCost(player, ability.cost(player, Witch.get(player), ctx), ability));
        startCooldown(player, ability, ctx);
    }

    /** A conjuração terminou: a recarga da habilidade começa agora. */
    private static void startCooldown(ServerPlayer player, Ability ability, CastContext ctx) {
        WitchData data = Witch.get(player);
        int ticks = (int) Math.round(ability.cooldown(player, data, ctx)
                * PowerModifiers.cooldownFactor(player, ability));
        if (ticks > 0) data.setCooldown(ability.id(), player.level().getGameTime() + ticks);
        Witch.sync(player);
    }
}
