/*
 * Routes custom network payloads received on the client to the screen, renderers and effect
 * handlers that act on them. It also gives shared code the interpolated world position of a
 * player's casting hand.
 */
package dev.privera.client;

import dev.privera.ability.HandsLogic;
import dev.privera.client.render.XrayRenderer;
import dev.privera.client.screen.AwakeningScreen;
import dev.privera.network.AuraPayload;
import dev.privera.network.ClientBridge;
import dev.privera.network.HandGlowPayload;
import dev.privera.network.OpenAwakeningPayload;
import dev.privera.network.RajadaFxPayload;
import dev.privera.network.RevealPayload;
import dev.privera.network.SightPayload;
import dev.privera.network.WarningPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ClientBridgeImpl implements ClientBridge {

    @Override
    public void dispatch(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Opening the awakening screen ends dispatch; every other payload goes on through the
        // checks below.
        if (payload instanceof OpenAwakeningPayload open) {
            mc.setScreen(new AwakeningScreen(open.rebirth()));
            return;
        }
        // Expiry is stored as absolute game time: at game time 1000, a 60-tick duration lasts
        // until 1060.
        if (payload instanceof RevealPayload reveal && mc.level != null) {
            XrayRenderer.setBlocks(reveal.key(), reveal.positions(), reveal.color(),
                    mc.level.getGameTime() + reveal.durationTicks());
        }
        if (payload instanceof WarningPayload warning && mc.player != null) {
            mc.player.playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 0.6F);
        }
        // Only auras of kind "vidente" show mobs through walls.
        if (payload instanceof AuraPayload aura && mc.level != null && "vidente".equals(aura.kind())) {
            XrayRenderer.showMobs(aura.radius(), mc.level.getGameTime() + aura.durationTicks());
        }
        // The three checks above are separate ifs, so a reveal, warning or aura payload also
        // reaches this chain and, matching none of these types, is passed to ClientOverlays too.
        if (payload instanceof SightPayload sight && mc.level != null) {
            XrayRenderer.showEntities(sight.entityIds(), sight.color(), mc.level.getGameTime() + sight.durationTicks());
        } else if (payload instanceof RajadaFxPayload fx) {
            RajadaFx.accept(fx);
        } else if (payload instanceof HandGlowPayload glow) {
            HandGlow.accept(glow);
        } else {
            ClientOverlays.accept(payload);
        }
    }

    @Override
    public Vec3 castingHand(Player player) {
        // The partial tick places the hand between the last two ticks, matching what is drawn this
        // frame.
        return RajadaFx.handWorld(player, HandsLogic.castingArm(player),
                Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));
    }
}
