/*
 * Registers every custom payload with one registrar under a single protocol version. Most
 * server-to-client payloads share the generic toClient handler, which passes them to the object
 * supplied by ClientBridge.Holder. Synced witch data and ability definitions have their own handle
 * methods. Each client-to-server payload goes to its own static handle method. The altar and
 * cauldron tables then add their payloads to the same registrar.
 */
package dev.privera.network;

import dev.privera.ritual.AltarTable;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** All custom payloads, registered in one place. */
public final class ModNetwork {

    private ModNetwork() {}

    /**
     * NeoForge uses this string as the protocol version for every payload registered here. If a
     * payload's wire format changes, this value has to change with it so that client and server
     * still agree.
     */
    public static final String VERSION = "10";

    public static void register(RegisterPayloadHandlersEvent event) {
        // All the playToClient and playToServer calls below go through this registrar, so they all
        // share VERSION.
        PayloadRegistrar r = event.registrar(VERSION);

        // S→C : server pushes witch state down
        r.playToClient(SyncWitchDataPayload.TYPE, SyncWitchDataPayload.STREAM_CODEC, (p, c) -> SyncWitchDataPayload.handle(p, c));
        // Payloads that have no handle method of their own are routed through toClient.
        r.playToClient(OpenAwakeningPayload.TYPE, OpenAwakeningPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(RevealPayload.TYPE, RevealPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(PointerPayload.TYPE, PointerPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(AuraPayload.TYPE, AuraPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(SightPayload.TYPE, SightPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(HandGlowPayload.TYPE, HandGlowPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(RajadaFxPayload.TYPE, RajadaFxPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(WarningPayload.TYPE, WarningPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(BalladPayload.TYPE, BalladPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(JourneyPayload.TYPE, JourneyPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(TrialHudPayload.TYPE, TrialHudPayload.STREAM_CODEC, ModNetwork::toClient);
        r.playToClient(AbilityDefinitionsPayload.TYPE, AbilityDefinitionsPayload.STREAM_CODEC,
                (p, c) -> AbilityDefinitionsPayload.handle(p, c));

        // C→S : client intents / requests
        r.playToServer(ChooseSpecialtyPayload.TYPE, ChooseSpecialtyPayload.STREAM_CODEC, (p, c) -> ChooseSpecialtyPayload.handle(p, c));
        // InputPayload.handle drops any sender that is not a server player, as well as spectators.
        r.playToServer(InputPayload.TYPE, InputPayload.STREAM_CODEC, (p, c) -> InputPayload.handle(p, c));
        r.playToServer(CastAbilityPayload.TYPE, CastAbilityPayload.STREAM_CODEC, (p, c) -> CastAbilityPayload.handle(p, c));
        r.playToServer(SelectAbilityPayload.TYPE, SelectAbilityPayload.STREAM_CODEC, (p, c) -> SelectAbilityPayload.handle(p, c));
        r.playToServer(ToggleHoodPayload.TYPE, ToggleHoodPayload.STREAM_CODEC, (p, c) -> ToggleHoodPayload.handle(p, c));
        r.playToServer(ToggleMagicPayload.TYPE, ToggleMagicPayload.STREAM_CODEC, (p, c) -> ToggleMagicPayload.handle(p, c));
        r.playToServer(LockHandPayload.TYPE, LockHandPayload.STREAM_CODEC, (p, c) -> LockHandPayload.handle(p, c));
        // AltarTable and CauldronTable register their own payloads on this same registrar r.
        AltarTable.register(r);
        dev.privera.cauldron.CauldronTable.register(r);
    }

    /** S→C handler: passes the payload to the client bridge for dispatch. */
    public static <T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload> void toClient(
            T payload, net.neoforged.neoforge.network.handling.IPayloadContext ctx) {
        // The payload arrives here as a generic type, and ctx is not used. What happens to each
        // payload type depends entirely on the dispatcher returned by ClientBridge.Holder.get().
        ClientBridge.Holder.get().dispatch(payload);
    }
}
