package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.ability.AbilityCaster;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.FlightLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.network.CastAbilityPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/**
 * Casting: a cast the client asks for (the wheel's and the aim's CastAbilityPayload) goes out on
 * the server only within the rules, and a refused one costs nothing and starts no cooldown. The gates the
 * scenarios leave out: asleep, possessed, both hands full, too little essence, and through this packet
 * the base kit (it has keys of its own) and ids that are no ability.
 */
class CastGateTest {
    private static final ResourceLocation DOMO = Privera.id("domo");

    @Test
    void theServerHoldsTheClientsCastsToTheRules() {
        ServerPlayer p = TestServer.join("Gate");
        WitchData d = Witch.get(p);
        // sneaking: the dome goes up around herself, no target needed
        CastAbilityPayload domo = new CastAbilityPayload(DOMO, "", true, 0);

        d.setSpecialty(Specialty.PROTECTION);
        d.setRank(Rank.ADEPTA);
        EssenceLogic.refreshMax(p, d);
        d.setEssence(d.getMaxEssenceCache());
        refused(p, domo, "asleep");
        d.setAwakened(true);

        p.addEffect(new MobEffectInstance(ModEffects.POSSESSAO, 100));
        refused(p, domo, "possessed");
        p.removeEffect(ModEffects.POSSESSAO);

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STONE));
        refused(p, domo, "both hands full");
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);

        float full = d.getEssence();
        d.setEssence(0.5f);
        refused(p, domo, "too little essence");
        d.setEssence(full);

        refused(p, new CastAbilityPayload(BaseKit.VOO.getId(), "", false, 0), "the base kit");
        assertFalse(FlightLogic.isHolding(p), "the flight key was not pressed for her");
        refused(p, new CastAbilityPayload(Privera.id("nenhuma"), "", false, 0), "no ability");

        // one free hand is enough: it goes out, paid, with its own cooldown and the global one
        send(p, domo);
        long now = p.level().getGameTime();
        assertTrue(d.getEssence() < full, "the cast is paid");
        assertTrue(d.isOnCooldown(DOMO, now) && d.isOnCooldown(AbilityCaster.GLOBAL_ID, now), "and its cooldowns start");
    }

    private static void send(ServerPlayer p, CastAbilityPayload payload) {
        p.connection.handleCustomPayload(new ServerboundCustomPayloadPacket(payload));
    }

    private static void refused(ServerPlayer p, CastAbilityPayload payload, String why) {
        WitchData d = Witch.get(p);
        float essence = d.getEssence();
        send(p, payload);
        long now = p.level().getGameTime();
        assertFalse(d.isOnCooldown(payload.ability(), now) || d.isOnCooldown(AbilityCaster.GLOBAL_ID, now), why + ": no cooldown");
        assertEquals(essence, d.getEssence(), why + ": nothing paid");
    }
}
