/*
 * Applies the mod's enchantments through game events, reading each enchantment's level through
 * ModEnchantments.level and doing nothing while that level is zero. Server player ticks run
 * Presságio once a second and Seiva at a configured interval. Incoming damage to a player can be
 * cancelled outright by Égide, which is gated by a cooldown kept in the player's WitchData. After
 * a direct hit lands, the attacker's main-hand item triggers Peçonha, Sifão and Chamas de Faltine
 * independently, so one weapon can fire several of them on the same hit. Durations, radii,
 * fractions and cooldowns are read from PriveraConfig on every use.
 */
package dev.privera.enchantment;

import dev.privera.Privera;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Os ganchos dos encantamentos do ofício: cada hook lê o nível do encantamento no item relevante
 * e só age quando há bônus. Os valores vêm do {@code PriveraConfig}.
 */
@EventBusSubscriber(modid = "privera")
public final class EnchantmentEvents {

    /**
     * Chave do cooldown da Égide, que cancela um golpe inteiro.
     */
    public static final ResourceLocation EGIDE_COOLDOWN = Privera.id("encantamento_egide");
    /**
     * The effects Peçonha can choose from. Order does not bias the choice, because one is drawn
     * uniformly from those the target can receive.
     */
    private static final List<Holder<MobEffect>> PECONHA_EFFECTS =
            List.of(MobEffects.POISON, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.WEAKNESS);

    private EnchantmentEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server-side players pass, so repairs and glowing are applied once, by the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs every 20 ticks. The 30-tick glow outlasts that gap, so a mob that keeps targeting
        // the player glows without a break.
        if (player.tickCount % 20 == 0) pressagio(player);
        // The configured interval is a modulo divisor, so it must be at least 1.
        if (player.tickCount % PriveraConfig.ENCH_SEIVA_INTERVAL.v() == 0) seiva(player);
    }

    /**
     * Presságio: marca com brilho curto os mobs que miram o jogador. Retorna quantos foram marcados.
     */
    public static int pressagio(ServerPlayer player) {
        // Only the helmet slot counts. Enchanted armour in other slots does nothing here.
        if (ModEnchantments.level(player, ModEnchantments.PRESSAGIO, EquipmentSlot.HEAD) <= 0) return 0;
        double r = PriveraConfig.ENCH_PRESSAGIO_RADIUS.v();
        int marked = 0;
        // inflate(r) grows the box on every axis. For example, r = 8 scans a cube reaching 8
        // blocks past the player's box in each direction, not a sphere. Only living mobs whose
        // current target is this player are kept.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(r),
                m -> m.getTarget() == player && m.isAlive())) {
            // 30 ticks at amplifier 0, not ambient, with particles hidden, so only the outline
            // shows.
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
            marked++;
        }
        return marked;
    }

    /**
     * Seiva: de dia e sob céu aberto, repara 1 de durabilidade em cada item danificado do inventário
     * que tenha o encantamento. Retorna quantos foram reparados.
     */
    public static int seiva(ServerPlayer player) {
        // Nothing is repaired while EssenceLogic.isNight reports night for the current day time.
        if (EssenceLogic.isNight(player.level().getDayTime())) return 0;
        // The sky check uses the block above the feet, at head height.
        if (!player.level().canSeeSky(player.blockPosition().above())) return 0;
        int repaired = 0;
        Inventory inv = player.getInventory();
        // Walks every slot of the player's inventory container.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Undamaged stacks are skipped before the enchantment lookup. Because a damaged stack
            // has damage above 0, the decrement below never goes negative.
            if (!stack.isDamaged()) continue;
            if (ModEnchantments.level(player.level(), ModEnchantments.SEIVA, stack) <= 0) continue;
            // One point per stack per run. For example, with an interval of 100 ticks an item
            // regains one point every 5 seconds.
            stack.setDamageValue(stack.getDamageValue() - 1);
            repaired++;
        }
        return repaired;
    }

    /**
     * High priority lets the cancellation happen before normal-priority listeners handle the hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncoming(LivingIncomingDamageEvent event) {
        // Zero or negative hits return here, so they never spend the cooldown.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) return;
        DamageSource source = event.getSource();
        // Damage tagged as bypassing invulnerability is never blocked, whatever the cooldown.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        if (ModEnchantments.level(player, ModEnchantments.EGIDE, EquipmentSlot.CHEST) <= 0) return;
        WitchData d = Witch.get(player);
        long now = player.level().getGameTime();
        // The cooldown is an absolute game-time expiry. For example, now = 1000 with a configured
        // 200 stores 1200.
        if (d.isOnCooldown(EGIDE_COOLDOWN, now)) return;
        d.setCooldown(EGIDE_COOLDOWN, now + PriveraConfig.ENCH_EGIDE_COOLDOWN.v());
        // The whole hit is dropped, whatever its size.
        event.setCanceled(true);
        ServerLevel level = player.serverLevel();
        // A null player sends the sound to every nearby client, including this player.
        level.playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1f, 1.3f);
        // One ring at chest height, then 12 sparks spread 0.4/0.5/0.4 with speed 0.1, both in the
        // Protection colour.
        level.sendParticles(dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.ANEL, dev.privera.specialty.Specialty.PROTECTION.color(), 1.4f), player.getX(), player.getY() + 1, player.getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.FAISCA, dev.privera.specialty.Specialty.PROTECTION.color(), 1.0f), player.getX(), player.getY() + 1, player.getZ(), 12, 0.4, 0.5, 0.4, 0.1);
    }

    /**
     * Post fires after damage is applied, so getNewDamage is the amount actually dealt after
     * reductions.
     */
    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        DamageSource source = event.getSource();
        // The attacker must also be the direct entity. A projectile hit has the arrow as its
        // direct entity, so only direct hits trigger these effects.
        if (!(source.getEntity() instanceof LivingEntity attacker)
                || source.getDirectEntity() != attacker) return;
        LivingEntity target = event.getEntity();
        // Self-inflicted damage and client-side events are ignored.
        if (target == attacker || attacker.level().isClientSide) return;
        ItemStack weapon = attacker.getMainHandItem();
        if (weapon.isEmpty()) return;

        if (ModEnchantments.level(attacker.level(), ModEnchantments.PECONHA, weapon) > 0) peconha(attacker, target);
        // Heals a fraction of the damage dealt. For example, 8 damage with a fraction of 0.25
        // heals 2 health. A hit that dealt nothing heals nothing.
        if (ModEnchantments.level(attacker.level(), ModEnchantments.SIFAO, weapon) > 0 && event.getNewDamage() > 0)
            attacker.heal((float) (event.getNewDamage() * PriveraConfig.ENCH_SIFAO_FRACTION.v()));
        if (ModEnchantments.level(attacker.level(), ModEnchantments.CHAMAS_DE_FALTINE, weapon) > 0) {
            // Sets the target on fire for the configured seconds, then strips at most one harmful
            // effect from the attacker.
            target.igniteForSeconds(PriveraConfig.ENCH_FALTINE_FIRE_SECONDS.v());
            cleanseOne(attacker);
        }
    }

    /**
     * Peçonha: escolhe ao acaso um efeito (veneno, lentidão ou fraqueza) que o alvo possa receber e o
     * aplica. Retorna o efeito, ou null se nenhum se aplica.
     */
    public static MobEffectInstance peconha(LivingEntity attacker, LivingEntity target) {
        // One instance is built per candidate so that canBeAffected can reject effects the target
        // is immune to.
        List<MobEffectInstance> options = new ArrayList<>();
        for (Holder<MobEffect> fx : PECONHA_EFFECTS) {
            MobEffectInstance inst = new MobEffectInstance(fx, PriveraConfig.ENCH_PECONHA_TICKS.v(), 0);
            if (target.canBeAffected(inst)) options.add(inst);
        }
        if (options.isEmpty()) return null;
        // The attacker's random source picks the effect, and the attacker is passed as its source.
        MobEffectInstance chosen = options.get(attacker.getRandom().nextInt(options.size()));
        target.addEffect(chosen, attacker);
        return chosen;
    }

    /**
     * Remove um efeito nocivo da entidade; true se algum foi removido.
     */
    public static boolean cleanseOne(LivingEntity entity) {
        // Iterates a copy, so removing an effect does not modify the collection being looped over.
        // It stops after the first harmful effect found in iteration order.
        for (MobEffectInstance e : List.copyOf(entity.getActiveEffects()))
            if (e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                entity.removeEffect(e.getEffect());
                return true;
            }
        return false;
    }
}
