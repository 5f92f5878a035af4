/*
 * Runs a timed spectral form that the cast starts, the per-player tick advances and end() closes,
 * or, when sneaking, swaps places with the aimed target. All three share FORMS, keyed by player
 * UUID, which holds the expiry tick and the UUIDs already touched. Each server tick, the
 * PlayerTickEvent listener calls tick() only for players with an entry. tick() damages, heals from
 * and shackles each new nearby creature, and calls end() once the time runs out or the player
 * dies; logout also calls end(). While the entry's time is live, onDamage reads it to cancel
 * incoming damage.
 */
package dev.privera.ability.spirit;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.Targeting;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.config.SpiritReworkConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * <b>Forma Espectral</b>: por {@link SpiritReworkConfig#ESPECTRAL_TICKS} ticks o jogador fica
 * invisível, mais rápido e imune a dano que não ignore invulnerabilidade. Cada ser vivo próximo é
 * drenado e acorrentado uma única vez por forma; no fim da forma há uma rajada de drenagem em área.
 * <b>Troca</b> (agachado): troca de posição com o alvo mirado; poupa aliadas do coven.
 */
@EventBusSubscriber(modid = "privera")
public class FormaEspectralAbility extends Ability {

    /**
     * Fixed modifier id, so end() and a recast can remove exactly the speed boost this ability
     * added.
     */
    private static final ResourceLocation SPEED_ID = Privera.id("forma_espectral_speed");
    /**
     * until is an absolute game tick; touched collects the UUIDs already drained in this form, so
     * each creature is hit at most once.
     */
    private record Form(long until, Set<UUID> touched) {}
    private static final Map<UUID, Form> FORMS = new ConcurrentHashMap<>();

    public FormaEspectralAbility() {
        super(Specialty.SPIRIT, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.SPIRIT_VEU_COST::v, PriveraConfig.SPIRIT_VEU_COOLDOWN::v,
                Axis.SOBREVIVENCIA, Axis.DANO);
    }

    @Override
    public boolean hasAlternate() { return true; }

    @Override
    public Aim aim() { return Aim.NONE; }

    /**
     * Compares game time against the stored expiry rather than relying on entry removal, so the
     * form counts as inactive even during the gap before tick() calls end().
     */
    public static boolean active(Player player) {
        Form form = FORMS.get(player.getUUID());
        return form != null && player.level().getGameTime() < form.until();
    }

    /** Quantos seres a forma já tocou. */
    public static int touched(Player player) {
        Form form = FORMS.get(player.getUUID());
        return form == null ? 0 : form.touched().size();
    }

    /**
     * Numa execução, encurta a recarga pendente da Forma Espectral em
     * {@link SpiritReworkConfig#ESPECTRAL_EXECUTION_CUT_TICKS}, sem passar do tempo atual.
     */
    public static void onExecution(ServerPlayer player) {
        WitchData data = Witch.get(player);
        ResourceLocation id = SpiritAbilities.FORMA_ESPECTRAL.getId();
        long ready = data.getCooldownReadyAt(id);
        long now = player.level().getGameTime();
        // Only shortens a pending cooldown: ready=1000, now=900, cut=200 gives max(900, 800)=900,
        // so the ability is ready immediately and never set into the past.
        if (ready > now) {
            data.setCooldown(id, Math.max(now,
                    ready - SpiritReworkConfig.ESPECTRAL_EXECUTION_CUT_TICKS.v()));
        }
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        if (ctx.sneaking()) return swap(player, ctx);
        ServerLevel level = player.serverLevel();
        int ticks = SpiritReworkConfig.ESPECTRAL_TICKS.v();
        // Replacing the entry on a recast resets both the expiry and the touched set, so creatures
        // already drained can be touched again by the new form.
        FORMS.put(player.getUUID(), new Form(level.getGameTime() + ticks, new HashSet<>()));
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, ticks, 0, false, false));
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            // Removing first means a recast during an active form replaces the boost instead of
            // stacking a second modifier with the same id.
            speed.removeModifier(SPEED_ID);
            // ADD_MULTIPLIED_BASE adds base speed times the configured value, so 0.5 means +50% of
            // base speed.
            speed.addTransientModifier(new AttributeModifier(SPEED_ID,
                    SpiritReworkConfig.ESPECTRAL_SPEED.v(), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        // Mobs num raio de 24 blocos que miram o jogador perdem o alvo.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(24),
                m -> m.getTarget() == player)) {
            // Clearing the target drops current aggro only; the mobs can pick a target again
            // later.
            mob.setTarget(null);
        }
        SpellFx.impact(level, player.position().add(0, 1, 0), Specialty.SPIRIT,
                Specialty.SPIRIT.color(), 1.4f, player);
        level.playSound(null, player.blockPosition(), ModSounds.DRENAR.get(),
                SoundSource.PLAYERS, 1.0f, 1.6f);
        return CastResult.SUCCESS;
    }

    private static CastResult swap(ServerPlayer player, CastContext ctx) {
        LivingEntity target = Targeting.lookedAtLiving(player, ctx, SpiritReworkConfig.TROCA_RANGE.v());
        if (target == null) return CastResult.fail("no_target");
        // Coven allies skip both the canAffect and the boss checks, so they can always be swapped.
        boolean sister = target instanceof Player p && CovenLogic.isAlly(player, p);
        if (!sister && (!SpiritLogic.canAffect(player, target, false) || OlharParalisanteAbility.isBoss(target))) {
            return CastResult.fail("cant_affect");
        }
        ServerLevel level = player.serverLevel();
        Vec3 mine = player.position();
        Vec3 theirs = target.position();
        float myYaw = player.getYRot();
        // The player keeps their own yaw and pitch; the target's three-argument teleport leaves
        // its rotation untouched.
        player.teleportTo(level, theirs.x, theirs.y, theirs.z, myYaw, player.getXRot());
        target.teleportTo(mine.x, mine.y, mine.z);
        // Resets fall distance on both sides, so height gathered before the swap does not turn
        // into fall damage at the new spot.
        player.resetFallDistance();
        target.resetFallDistance();
        // The drain effect starts at the player's old spot, where the target now stands.
        SpellFx.drain(level, mine.add(0, 1, 0), player, Specialty.SPIRIT, Specialty.SPIRIT.color(), 6);
        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8f, 0.6f);
        return CastResult.SUCCESS;
    }

    /** Saída da forma (duração esgotada, morte ou logout): rajada em área e limpeza. */
    static void end(ServerPlayer player) {
        // Removing the entry first makes active() false and stops later onTick calls, so the burst
        // below runs only once per form.
        FORMS.remove(player.getUUID());
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.removeModifier(SPEED_ID);
        player.removeEffect(MobEffects.INVISIBILITY);
        ServerLevel level = player.serverLevel();
        double r = SpiritReworkConfig.ESPECTRAL_BURST_RADIUS.v();
        float dmg = Scaling.byRajada(player, SpiritReworkConfig.ESPECTRAL_BURST_DAMAGE.v(),
                SpiritReworkConfig.ESPECTRAL_BURST_PER_D.v());
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r))) {
            // The box inflate(r) is a cube; the squared-distance check trims it to a sphere of
            // radius r.
            if (e == player || e.distanceToSqr(player) > r * r) continue;
            if (!SpiritLogic.canAffect(player, e, true)) continue;
            // Dead creatures still in range and creatures already touched during the form are all
            // hit by the burst.
            MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.DRENAGEM, player), dmg);
        }
        MagicParticleOptions dust = new MagicParticleOptions(Specialty.SPIRIT.colorVector(), 1.4f);
        SpellFx.send(level, dust, player.getX(), player.getY(1.0), player.getZ(), 30,
                r * 0.4, 0.4, r * 0.4, 0.05);
        level.playSound(null, player.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    /** Tick: toque único por ser na área + encerramento por tempo. */
    public static void tick(ServerPlayer player) {
        Form form = FORMS.get(player.getUUID());
        if (form == null) return;
        ServerLevel level = player.serverLevel();
        // Death also ends the form, so the burst fires on death as well as on timeout.
        if (level.getGameTime() >= form.until() || !player.isAlive()) {
            end(player);
            return;
        }
        double r = SpiritReworkConfig.ESPECTRAL_TOUCH_RADIUS.v();
        float dmg = Scaling.byRajada(player, SpiritReworkConfig.ESPECTRAL_TOUCH_DAMAGE.v(),
                SpiritReworkConfig.ESPECTRAL_TOUCH_PER_D.v());
        // Unlike the end burst, membership here is only the inflated bounding box, with no
        // spherical distance check.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r))) {
            if (e == player || form.touched().contains(e.getUUID())) continue;
            if (!SpiritLogic.canAffect(player, e, true)) continue;
            // Marked before damaging, so the creature stays marked even if the hurt call is
            // blocked or kills it.
            form.touched().add(e.getUUID()); // toque único: nunca retoma o dano
            float before = e.getHealth();
            MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.DRENAGEM, player), dmg);
            // Measured as the health drop, floored at 0, so blocked damage heals nothing; 6 health
            // lost heals the player 3.
            float dealt = Math.max(0f, before - e.getHealth());
            float hp = player.getHealth();
            player.heal(dealt * 0.5f);
            // Reports the health actually gained after heal caps at max: at 19/20, a 3-point heal
            // credits only 1.
            MasteryLogic.onHeal(player, player.getHealth() - hp);
            SpiritLogic.shackle(e, player, SpiritReworkConfig.ESPECTRAL_SHACKLE_TICKS.v());
            SpellFx.drain(level, SpellFx.center(e), player, Specialty.SPIRIT, Specialty.SPIRIT.color(), 4);
        }
        // Trail particles every other tick to halve packet volume.
        if (player.tickCount % 2 == 0) {
            MagicParticleOptions dust = new MagicParticleOptions(Specialty.SPIRIT.colorVector(), 1.1f);
            SpellFx.send(level, dust, player.getX(), player.getY(0.6), player.getZ(),
                    3, 0.25, 0.4, 0.25, 0.01);
        }
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // The containsKey guard keeps tick() off players who never cast the form.
        if (event.getEntity() instanceof ServerPlayer sp && FORMS.containsKey(sp.getUUID())) tick(sp);
    }

    /** Intangível: a forma cancela todo dano que não ignore invulnerabilidade. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamage(LivingIncomingDamageEvent event) {
        // HIGH priority makes the cancel run before normal-priority damage listeners; damage
        // tagged BYPASSES_INVULNERABILITY still goes through.
        if (event.getEntity() instanceof Player p && active(p) && !event.getSource()
                .is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out mid-form still runs end(), including the area burst.
        if (event.getEntity() instanceof ServerPlayer sp && FORMS.containsKey(sp.getUUID())) end(sp);
        ExorcismoAbility.forget(event.getEntity().getUUID());
    }
}
