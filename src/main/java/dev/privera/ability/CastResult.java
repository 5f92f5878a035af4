package dev.privera.ability;

import net.minecraft.network.chat.Component;

/**
 * Resultado de tentar conjurar uma habilidade.
 *
 * @param success     se o efeito foi (ou começou a ser) aplicado
 * @param consume     se deve iniciar o cooldown da slot
 * @param message     mensagem (traduzível) para mostrar ao conjurador quando
 *                    houver falha ou um aviso; pode ser {@code null}
 */
public record CastResult(boolean success, boolean consume, Component message) {

    /**
     * Starts the cooldown at once and shows no message.
     */
    public static final CastResult SUCCESS = new CastResult(true, true, null);

    /** Sucesso que apenas inicia um canal (cooldown começa quando terminar). */
    public static final CastResult STARTED = new CastResult(true, false, null);

    public static CastResult fail(String key, Object... args) {
        // Keys get the prefix, so fail("passive") uses "message.privera.passive". A failure never
        // starts the cooldown.
        return new CastResult(false, false, Component.translatable("message.privera." + key, args));
    }

    public static CastResult passive() {
        // A passive ability cannot be cast. It reports a failure that does not consume.
        return fail("passive");
    }
}
