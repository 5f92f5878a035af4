package dev.privera.ability;

import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.AuraPayload;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Auras passivas do coven que nascem do especialista por perto. */
@EventBusSubscriber(modid = "privera")
public final class CovenAuras {

    private CovenAuras() {
    }

    /** Aliados dentro do raio da aura. */
    public static List<Player> auraAllies(Player source) {
        // The radius is read from config on every call.
        return CovenLogic.alliesNear(source, PriveraConfig.AURA_RADIUS.v());
    }

    /** Existe um aliado desperto com a especialidade dada perto do jogador. */
    public static boolean underAura(Player player, Specialty specialty) {
        for (Player other : auraAllies(player)) {
            WitchData d = Witch.get(other);
            // Any one matching ally is enough. The count of allies does not matter.
            if (d.isAwakened() && d.getSpecialty() == specialty) {
                return true;
            }
        }
        return false;
    }

    public static boolean onGrass(Player player) {
        // Checks the block directly beneath the player's block position.
        return player.level().getBlockState(player.blockPosition().below()).is(Blocks.GRASS_BLOCK);
    }

    /** Proteção: o dano recebido é reduzido por aura ativa. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof Player p && underAura(p, Specialty.PROTECTION)) {
            event.setAmount(event.getAmount() * (float) (1.0 - PriveraConfig.AURA_PROTECTION_REDUCTION.v()));
        }
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        int interval = PriveraConfig.AURA_GREEN_INTERVAL.v();
        // Runs once every interval ticks of the player's own tickCount, so players pulse out of
        // step with each other.
        if (sp.tickCount % interval != 0) {
            return;
        }
        applyPeriodic(sp);
    }

    /** Aplica os efeitos periódicos das auras (chamado pelo tick). */
    public static void applyPeriodic(ServerPlayer sp) {
        int interval = PriveraConfig.AURA_GREEN_INTERVAL.v();
        // Capim: regeneração enquanto estiver sobre grama.
        if (onGrass(sp) && underAura(sp, Specialty.GREEN)) {
            // Lasts 10 ticks longer than the interval, so regeneration does not lapse before the
            // next pulse. Ambient, with no particles.
            sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, interval + 10, 0, true, false));
        }
        // Vidente: avisa o cliente da aura ativa.
        if (underAura(sp, Specialty.DIVINATION)) {
            // Lasts 20 ticks past the interval, so the client aura is still showing when the next
            // send arrives.
            AuraPayload.send(sp, new AuraPayload("vidente", PriveraConfig.AURA_RADIUS.v(), interval + 20));
        }
    }
}
