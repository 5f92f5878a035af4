package dev.privera.network;

import dev.privera.Privera;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.FlightLogic;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.ability.green.GreenEvents;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: a bound keypress intent. The server does the actual casting. */
public record InputPayload(Action action, boolean pressed, int heldTicks, int target)
        implements CustomPacketPayload {

    /**
     * The ordinal is the wire id, so reordering or inserting values changes the meaning of packets
     * from clients. Only append.
     */
    public enum Action { RAJADA, HEX, TELECINESE, VOO, MAIN, PUXAR, REPRODUZIR, TOQUE, MIRA, ESQUIVA }

    public static final Type<InputPayload> TYPE = new Type<>(Privera.id("input"));
    public static final StreamCodec<ByteBuf, InputPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(i -> Action.values()[i], Enum::ordinal), InputPayload::action,
                    ByteBufCodecs.BOOL, InputPayload::pressed,
                    ByteBufCodecs.VAR_INT, InputPayload::heldTicks,
                    ByteBufCodecs.VAR_INT, InputPayload::target,
                    InputPayload::new);

    /**
     * A target of -1 means none.
     */
    public InputPayload(Action action, boolean pressed, int heldTicks) {
        this(action, pressed, heldTicks, -1);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** C→S handler: applies the input for a non-spectating server player. */
    public static void handle(InputPayload payload, IPayloadContext context) {
        // Payloads from anything but a server player are dropped.
        if (!(context.player() instanceof ServerPlayer sp)) return;
        if (sp.isSpectator()) return;

        apply(sp, payload.action(), payload.pressed(), payload.heldTicks(), payload.target());
    }

    /** Actions that need free hands; a press is refused while silenced or with busy hands. */
    public static boolean needsHands(Action action) {
        // VOO, REPRODUZIR, MIRA and ESQUIVA are left out, so silence and busy hands never block
        // them.
        return action == Action.RAJADA || action == Action.HEX || action == Action.TELECINESE
                || action == Action.PUXAR || action == Action.MAIN || action == Action.TOQUE;
    }

    public static void apply(ServerPlayer sp, Action action, boolean pressed, int held) {
        apply(sp, action, pressed, held, -1);
    }

    /** Server-side dispatch of one input. With magic switched off, only the
     *  releases of Telekinesis and flight still go through. */
    public static void apply(ServerPlayer sp, Action action, boolean pressed, int held, int target) {
        // The ballad gets the first claim on a MAIN press, even with magic off. If it takes the
        // press, nothing else runs.
        if (action == Action.MAIN && pressed && dev.privera.witchroad.BalladLogic.press(sp)) return;

        // Letting releases through means a hold started before magic was switched off can still
        // end.
        if (!dev.privera.data.Witch.get(sp).isMagicEnabled()) {
            if (!pressed && action == Action.TELECINESE) dev.privera.ability.base.TelekinesisLogic.release(sp);
            if (!pressed && action == Action.VOO) dev.privera.ability.base.FlightLogic.release(sp);
            return;
        }
        // Silence is checked before busy hands, so a silenced caster sees the silence message.
        if (pressed && needsHands(action) && sp.hasEffect(dev.privera.effect.ModEffects.SILENCIADO)) {
            sp.displayClientMessage(Component.translatable("message.privera.silenced"), true);
            return;
        }
        // Presses of hand actions need free hands; releases are exempt.
        if (pressed && needsHands(action) && !HandsLogic.canCast(sp)) {
            sp.displayClientMessage(Component.translatable("message.privera.hands_busy"), true);
            return;
        }

        switch (action) {
            case RAJADA ->
                // `pressed` is the key state; RajadaLogic handles both press and release.
                dev.privera.ability.base.RajadaLogic.onInput(sp, pressed, held);
            case HEX -> {
                if (pressed) {
                    // Press casts the base Hex at the marked target.
                    AbilityCaster.tryCast(sp, BaseKit.HEX.get(), CastContext.marked(target));
                }
                // Release is ignored.
            }
            case TELECINESE -> {
                if (pressed) {
                    AbilityCaster.tryCast(sp, BaseKit.TELECINESE.get(), CastContext.EMPTY);
                } else {
                    TelekinesisLogic.release(sp);
                }
            }
            case VOO -> {
                if (pressed) {
                    AbilityCaster.tryCast(sp, BaseKit.VOO.get(), CastContext.EMPTY);
                } else {
                    FlightLogic.release(sp);
                }
            }
            // Both presses and releases are forwarded.
            case MAIN -> {
                dev.privera.ability.MainActive.onInput(sp, 0, pressed, held, target);
            }
            case PUXAR -> {
                // Telekinesis in pull mode.
                if (pressed) AbilityCaster.tryCast(sp, BaseKit.TELECINESE.get(),
                        new CastContext("pull", false, 0));
            }
            case REPRODUZIR -> {
                // Reproduzir — breed the animal being looked at.
                if (pressed) GreenEvents.breedLooked(sp);
            }
            case TOQUE -> {
                // `target` is the hex target the client resolved, -1 when none.
                if (pressed) tap(sp, target);
            }
            // Marks on both press and release.
            case MIRA -> {
                // Not in needsHands, so silence and busy hands don't block it.
                dev.privera.ability.MainActive.mark(sp, target);
            }
            case ESQUIVA -> {
                // The held time goes to the dodge.
                if (pressed) dev.privera.ability.base.DodgeLogic.dodge(sp, held);
            }
        }
    }

    /** What a lone TOQUE tap does for {@code sp}: shift or no hex target
     *  pulls, otherwise it hexes. */
    public static Action tapAction(ServerPlayer sp) {
        return tapAction(sp, -1);
    }

    /** {@link #tapAction(ServerPlayer)} with an explicit marked target. */
    public static Action tapAction(ServerPlayer sp, int marked) {
        if (sp.isShiftKeyDown()) return Action.PUXAR;   // shift always pulls
        // A non-null hex target means HEX. Otherwise the tap pulls.
        return dev.privera.ability.base.HexAbility.hexTarget(sp, marked) != null ? Action.HEX : Action.PUXAR;
    }

    /** Classifies one TOQUE tap and casts it. An unshifted pull is refused
     *  with a message when the target is protected. */
    public static void tap(ServerPlayer sp, int marked) {
        Action action = tapAction(sp, marked);
        // Only the fallback pull is checked for protection. A shifted pull skips the check.
        if (action == Action.PUXAR && !sp.isShiftKeyDown()) {
            Component why = dev.privera.ability.base.HexAbility.protectedPlayer(sp, marked);
            if (why != null) { sp.displayClientMessage(why, true); return; }
        }
        // Going back through apply runs the magic, silence and busy-hands checks on the resolved
        // action, with held 0.
        apply(sp, action, true, 0, marked);
    }
}
