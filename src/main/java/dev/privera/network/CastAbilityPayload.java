/*
 * Carries a client's request to cast an ability: the ability id, a free-form argument string, the
 * sneak state and how many ticks the key was held. The handler resolves the id through
 * ModAbilities and drops unknown and base-kit abilities. Whatever remains goes to
 * AbilityCaster.tryCast, which makes the decision on the server.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.ModAbilities;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Cliente → Servidor: "esta é a minha invocação". O cliente só pede; a decisão
 * acontece no servidor. Habilidades desconhecidas ou do kit base são ignoradas.
 */
public record CastAbilityPayload(ResourceLocation ability, String arg, boolean sneaking, int heldTicks)
        implements CustomPacketPayload {

    public static final Type<CastAbilityPayload> TYPE = new Type<>(Privera.id("cast_ability"));

    /**
     * Field order on the wire is ability id, argument, sneak flag, held ticks, matching the
     * record's constructor order.
     */
    public static final StreamCodec<ByteBuf, CastAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, CastAbilityPayload::ability,
            ByteBufCodecs.STRING_UTF8, CastAbilityPayload::arg,
            ByteBufCodecs.BOOL, CastAbilityPayload::sneaking,
            ByteBufCodecs.VAR_INT, CastAbilityPayload::heldTicks,
            CastAbilityPayload::new);

    public static void handle(CastAbilityPayload payload, IPayloadContext context) {
        // Ignores the packet unless the sender is a server-side player.
        if (!(context.player() instanceof ServerPlayer sp)) return;
        Ability ability = ModAbilities.get(payload.ability());
        // A null lookup means the id is not registered. Base-kit abilities are rejected here, so
        // they never reach tryCast through this packet.
        if (ability == null || ability.isBaseKit()) return;
        AbilityCaster.tryCast(sp, ability, new CastContext(payload.arg(), payload.sneaking(), payload.heldTicks()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
