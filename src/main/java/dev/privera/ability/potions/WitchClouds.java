package dev.privera.ability.potions;

import dev.privera.ability.TargetRules;
import dev.privera.entity.Summon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Nuvens de feitiço. Só os AreaEffectCloud marcados com a tag abaixo recebem a regra
 * de TargetRules.
 *
 * Quem lança as nuvens é a bruxa. Efeito benéfico só pega em amigos (a própria bruxa,
 * aliados, summons e pets dela); efeito nocivo segue TargetRules.canAffectAuto.
 *
 * O extra: VENENO em morto-vivo não aplica e vira WITHER com a mesma duração e nível.
 */
@EventBusSubscriber(modid = "privera")
public final class WitchClouds {

    /** Marcador da nuvem da bruxa. */
    public static final String TAG = "privera_witch_cloud";

    private WitchClouds() {}

    /** Liga o marcador na nuvem. */
    public static void mark(AreaEffectCloud cloud) {
        cloud.getPersistentData().putBoolean(TAG, true);
    }

    /**
     * Friends are the witch herself, players that TargetRules.isFriend accepts, and summons or
     * pets whose owner UUID equals hers. Any other living entity is never a friend.
     */
    static boolean friend(ServerPlayer witch, LivingEntity e) {
        if (e == witch) return true;
        if (e instanceof Player p) return TargetRules.isFriend(witch, p);
        if (e instanceof Summon s && witch.getUUID().equals(s.getOwnerId())) return true;
        return e instanceof OwnableEntity pet && witch.getUUID().equals(pet.getOwnerUUID());
    }

    @SubscribeEvent
    public static void onApplicable(MobEffectEvent.Applicable event) {
        // Only marked clouds are touched. Any other effect source, or an unmarked cloud, keeps its
        // normal behaviour.
        if (!(event.getEffectSource() instanceof AreaEffectCloud cloud)
                || !cloud.getPersistentData().getBoolean(TAG)) return;
        // If the cloud's owner is not a server player, the event is left alone and the effect
        // applies normally.
        if (!(cloud.getOwner() instanceof ServerPlayer witch)) return;

        LivingEntity target = event.getEntity();
        MobEffectInstance inst = event.getEffectInstance();
        boolean good = inst.getEffect().value().isBeneficial();
        boolean allowed = good ? friend(witch, target) : TargetRules.canAffectAuto(witch, target);
        if (!allowed) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }
        // This runs only after the target passed the friend/foe check, so a disallowed undead
        // never gets Wither. The Wither is added with the witch as source, not the cloud, so that
        // call does not re-enter this rule. Poison II for 100 ticks becomes Wither II for 100
        // ticks.
        if (inst.is(MobEffects.POISON) && target.getType().is(EntityTypeTags.UNDEAD)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            target.addEffect(new MobEffectInstance(
                    MobEffects.WITHER, inst.getDuration(), inst.getAmplifier()), witch);
        }
    }
}
