/*
 * Registers ten grimoire spells with ModAbilities and implements each as a nested BookSpell
 * subclass whose cast works on the server player and returns a CastResult. Shared static helpers
 * convert colours, draw particle beams, pick a hand-height origin and decide who counts as an
 * ally. Spells with lasting effects schedule closures through Delayed.after or Delayed.repeat, and
 * those closures capture the caster and the level. Two spells keep per-player state in static
 * concurrent maps keyed by UUID, holding an expiry game tick that rings/absorb and active read
 * back.
 */
package dev.privera.ability.spellbook;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.SpellbookConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.Summon;
import dev.privera.entity.mob.Reflection;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.spellbook.Delayed;
import dev.privera.witchroad.RoadDimension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.joml.Vector3f;

/**
 * Feitiços do grimório: o registro de cada magia e a sua implementação.
 */
public final class BookSpells {

    /**
     * Each holder is created by a static initializer, so registration happens only when this class
     * is loaded; the constructor reference is passed so the registry can build the spell instance
     * itself.
     */
    public static final DeferredHolder<Ability, RaiosDeBalthakk> RAIOS_DE_BALTHAKK =
            ModAbilities.register("raios_de_balthakk", RaiosDeBalthakk::new);
    public static final DeferredHolder<Ability, ChamasDeFaltine> CHAMAS_DE_FALTINE =
            ModAbilities.register("chamas_de_faltine", ChamasDeFaltine::new);
    public static final DeferredHolder<Ability, SaltoDeValtorr> SALTO_DE_VALTORR =
            ModAbilities.register("salto_de_valtorr", SaltoDeValtorr::new);
    public static final DeferredHolder<Ability, TentaculosDeIkthalon> TENTACULOS_DE_IKTHALON =
            ModAbilities.register("tentaculos_de_ikthalon", TentaculosDeIkthalon::new);
    public static final DeferredHolder<Ability, VaporesDeValtorr> VAPORES_DE_VALTORR =
            ModAbilities.register("vapores_de_valtorr", VaporesDeValtorr::new);
    public static final DeferredHolder<Ability, AneisDeRaggadorr> ANEIS_DE_RAGGADORR =
            ModAbilities.register("aneis_de_raggadorr", AneisDeRaggadorr::new);
    public static final DeferredHolder<Ability, EscudoDosSerafins> ESCUDO_DOS_SERAFINS =
            ModAbilities.register("escudo_dos_serafins", EscudoDosSerafins::new);
    public static final DeferredHolder<Ability, LuzDeAgamotto> LUZ_DE_AGAMOTTO =
            ModAbilities.register("luz_de_agamotto", LuzDeAgamotto::new);
    public static final DeferredHolder<Ability, LuasDeMunnopor> LUAS_DE_MUNNOPOR =
            ModAbilities.register("luas_de_munnopor", LuasDeMunnopor::new);
    public static final DeferredHolder<Ability, ImagensDeIkonn> IMAGENS_DE_IKONN =
            ModAbilities.register("imagens_de_ikonn", ImagensDeIkonn::new);

    /**
     * The body is empty on purpose: calling it forces the class to load, which runs every static
     * register call above.
     */
    public static void init() { }

    private BookSpells() { }

    // ======= helpers compartilhados =======

    static Vector3f rgb(int color) {
        // Unpacks a 0xRRGGBB integer into 0..1 channels and ignores any bits above 24. For
        // example, 0xFFC848 gives (1.0, 200/255 ≈ 0.784, 72/255 ≈ 0.282).
        return new Vector3f(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
    }

    /** Raio de partículas FAISCA entre dois pontos, com arco e clarão no destino. */
    static void beam(ServerLevel level, Vec3 from, Vec3 to, int color, float size) {
        // Uses three points per block of distance, clamped to 4..40. For example, 5 blocks gives
        // 15 points and 20 blocks would give 60, so it is capped at 40.
        int n = (int) Math.max(4, Math.min(40, from.distanceTo(to) * 3));
        // The loop is inclusive, so n+1 particles are sent and both endpoints get one.
        for (int i = 0; i <= n; i++) {
            // Casting to double keeps i/n fractional; integer division would put every point
            // except the last at the origin.
            Vec3 p = from.lerp(to, i / (double) n);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.FAISCA, rgb(color), size),
                    p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        // Arco por cima do feixe fino e clarão no ponto final.
        SpellFx.arc(level, from, to, color, size);
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, size), to.x, to.y, to.z, 1, 0, 0, 0, 0);
    }

    /** Origem "na mão": à frente e abaixo do olho de quem conjura. */
    static Vec3 hand(ServerPlayer p) {
        // The origin sits 0.6 blocks ahead along the view and 0.3 below the eye, so beams appear
        // to leave the hand rather than the face.
        return p.getEyePosition().add(p.getLookAngle().scale(0.6)).add(0, -0.3, 0);
    }

    /** Aliado da bruxa: ela própria, jogadores amigos e as invocações e animais que ela comanda. */
    static boolean friend(ServerPlayer witch, LivingEntity e) {
        // The checks run in order: the caster herself, then players through TargetRules, then
        // summons owned by her, then tamed animals. A Summon with a different owner still falls
        // through to the OwnableEntity check.
        if (e == witch) return true;
        if (e instanceof Player p) return TargetRules.isFriend(witch, p);
        if (e instanceof Summon s && witch.getUUID().equals(s.getOwnerId())) return true;
        return e instanceof OwnableEntity pet && witch.getUUID().equals(pet.getOwnerUUID());
    }

    /**
     * Raios de Balthakk — uma série de raios no alvo mirado, um a cada 4 ticks. Só atinge
     * quem as regras de alvo permitem.
     */
    public static class RaiosDeBalthakk extends BookSpell {

        /**
         * Cost and cooldown are passed as method references rather than values, so each call reads
         * the current config value.
         */
        public RaiosDeBalthakk() {
            super(Rarity.COMUM, 0xFFC848, SpellbookConfig.BALTHAKK_COST::v,
                    SpellbookConfig.BALTHAKK_COOLDOWN::v, Axis.DANO);
        }

        @Override
        public Aim aim() {
            // The preview range ignores both lambda arguments and always returns the configured
            // range.
            return Aim.entity((p, d) -> SpellbookConfig.BALTHAKK_RANGE.v());
        }

        /** Dano de um único raio. */
        public float boltDamage(Player p) {
            // Base damage grows through Scaling.byRajada and is then multiplied by the caster's
            // power.
            return Scaling.byRajada(p, SpellbookConfig.BALTHAKK_DAMAGE.v(),
                    SpellbookConfig.BALTHAKK_PER_D.v()) * power(p);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            // The target is fixed once at cast time. When nothing valid is in view, the spell
            // fails with "no_target" before any bolt is scheduled.
            LivingEntity target = Targeting.lookedAtLiving(player, ctx, SpellbookConfig.BALTHAKK_RANGE.v());
            if (target == null || !TargetRules.canAffect(player, target, false)) return CastResult.fail("no_target");
            // Damage is computed once here, so every delayed bolt uses this value even if the
            // caster's power changes meanwhile.
            float dmg = boltDamage(player);
            ServerLevel level = player.serverLevel();
            // Cada raio sai da mão, com 4 ticks de intervalo entre eles.
            for (int i = 0; i < SpellbookConfig.BALTHAKK_BOLTS.v(); i++) {
                // Bolt i fires i*4 ticks after the cast; with three bolts that is ticks 0, 4 and
                // 8.
                Delayed.after(i * 4, () -> {
                    // Only liveness and shared dimension are rechecked per bolt. A skipped bolt
                    // does not cancel later ones, which check again when they fire.
                    if (!target.isAlive() || !player.isAlive() || target.level() != player.level()) return;
                    // hand(player) is evaluated when the bolt fires, so the beam starts from
                    // wherever the caster stands at that moment.
                    beam(level, hand(player), target.getBoundingBox().getCenter(), color(), 1.1f);
                    MagicDamage.hurt(target, ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), dmg);
                    level.playSound(null, target.blockPosition(), SoundEvents.AMETHYST_BLOCK_HIT,
                            SoundSource.PLAYERS, 1f, 1.6f);
                });
            }
            return CastResult.SUCCESS;
        }
    }

    /** Chamas de Faltine — cone de fogo à frente de quem conjura. */
    public static class ChamasDeFaltine extends BookSpell {

        public ChamasDeFaltine() {
            super(Rarity.COMUM, 0xFF6A2A, SpellbookConfig.FALTINE_COST::v,
                    SpellbookConfig.FALTINE_COOLDOWN::v, Axis.DANO, Axis.CONTROLE);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            ServerLevel level = player.serverLevel();
            double range = SpellbookConfig.FALTINE_RANGE.v();
            Vec3 eye = player.getEyePosition();
            Vec3 look = player.getLookAngle();
            // Damage is computed once and shared by every entity in the cone.
            float dmg = Scaling.byRajada(player, SpellbookConfig.FALTINE_DAMAGE.v(),
                    SpellbookConfig.FALTINE_PER_D.v()) * power(player);
            // Atinge quem está no cone à frente; a menos de 1 bloco, atinge em qualquer direção.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(range))) {
                // Distance and direction are measured from the eye to the centre of the entity's
                // box, so range is counted from eye height, not from the feet.
                Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
                double dist = to.length();
                if (dist > range) continue;
                if (dist > 1.0 && to.normalize().dot(look) < 0.8) continue; // meio-ângulo ~37°
                if (!TargetRules.canAffect(player, e, true)) continue;
                MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), dmg);
                // Every entity that is damaged is also set on fire for the configured number of
                // seconds.
                e.igniteForSeconds(SpellbookConfig.FALTINE_FIRE_SECONDS.v());
            }
            // Labaredas ao longo da linha de visada, alargando com a distância.
            for (int i = 1; i <= 8; i++) {
                // Eight flame points are spaced at range/8 along the view. With range 8 they fall
                // at 1..8 blocks, and the spread grows from 0.12 to 0.96.
                Vec3 p = eye.add(look.scale(i * range / 8.0));
                double spread = 0.12 * i;
                level.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 6, spread, spread, spread, 0.01);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.FAISCA, rgb(color()), 1.0f),
                        p.x, p.y, p.z, 2, spread, spread, spread, 0.0);
            }
            level.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1f, 1.2f);
            return CastResult.SUCCESS;
        }
    }

    /** Salto de Valtorr — teleporte curto na direção do olhar. */
    public static class SaltoDeValtorr extends BookSpell {

        public SaltoDeValtorr() {
            super(Rarity.COMUM, 0x5EE0C8, SpellbookConfig.VALTORR_STEP_COST::v,
                    SpellbookConfig.VALTORR_STEP_COOLDOWN::v, Axis.EXPLORACAO, Axis.SOBREVIVENCIA);
        }

        @Override public boolean needsHands() { return true; }

        /** Destino: o ponto mais distante na linha do olhar onde o corpo cabe, ou nulo. */
        public static Vec3 destination(ServerPlayer player) {
            Vec3 start = player.position();
            Vec3 look = player.getLookAngle();
            double max = SpellbookConfig.VALTORR_STEP_DISTANCE.v();
            Vec3 eye = player.getEyePosition();
            // The ray runs from the eye along the view for the maximum distance, stops at
            // collidable blocks and ignores fluids.
            BlockHitResult hit = player.level().clip(new ClipContext(
                    eye, eye.add(look.scale(max)),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // On a miss the full distance is used. On a hit the spell backs off 0.6 from the hit
            // point, with a floor of 0, so the body does not end up inside the wall.
            double dist = hit.getType() == HitResult.Type.MISS
                    ? max : Math.max(0.0, hit.getLocation().distanceTo(eye) - 0.6);
            // Steps back 0.5 at a time and moves the player's box from the feet position by each
            // offset; the first collision-free spot wins. A hit at 5.0 gives 4.4, then tries 4.4,
            // 3.9, … 1.4. If every candidate is blocked or under 1 block away, the method returns
            // null.
            for (double d = dist; d >= 1.0; d -= 0.5) {
                Vec3 to = start.add(look.scale(d));
                AABB box = player.getBoundingBox().move(to.subtract(start));
                if (player.level().noCollision(player, box)) return to;
            }
            return null;
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            Vec3 to = destination(player);
            // A free destination can still be refused when RoadDimension disallows teleporting to
            // that point.
            if (to == null || !RoadDimension.allowsTeleport(player, to.x, to.y, to.z)) {
                return CastResult.fail("no_space");
            }
            ServerLevel level = player.serverLevel();
            Vec3 from = player.position();
            // The beam is drawn before teleporting, while position() is still the origin; both
            // ends are raised 1 block to body height.
            beam(level, from.add(0, 1, 0), to.add(0, 1, 0), color(), 1.2f);
            player.teleportTo(to.x, to.y, to.z);
            // Clearing fallDistance stops a fall that started before the jump from causing damage
            // after landing.
            player.fallDistance = 0;
            // Queda lenta breve logo após o salto.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 40, 0, false, false));
            // Anel no ponto de chegada.
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, rgb(color()), 1.0f),
                    to.x, to.y + 0.05, to.z, 1, 0, 0, 0, 0);
            level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                    SoundSource.PLAYERS, 0.7f, 1.5f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Tentáculos de Ikthalon — faixa de gelo à frente que fere, desacelera, enraíza e congela
     * quem toca, e congela a água parada pelo caminho.
     */
    public static class TentaculosDeIkthalon extends BookSpell {

        public TentaculosDeIkthalon() {
            super(Rarity.COMUM, 0x9EE6FF, SpellbookConfig.IKTHALON_COST::v,
                    SpellbookConfig.IKTHALON_COOLDOWN::v, Axis.CONTROLE, Axis.DANO);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            ServerLevel level = player.serverLevel();
            // Scaling the vertical component to 0.3 and renormalizing flattens the band toward the
            // ground plane, so looking up or down bends it less.
            Vec3 look = player.getLookAngle().multiply(1, 0.3, 1).normalize();
            // The band starts 0.6 above the feet.
            Vec3 start = player.position().add(0, 0.6, 0);
            int length = SpellbookConfig.IKTHALON_LENGTH.v();
            float dmg = Scaling.byRajada(player, SpellbookConfig.IKTHALON_DAMAGE.v(),
                    SpellbookConfig.IKTHALON_PER_D.v()) * power(player);
            // Entity ids are recorded because sample spheres every 0.5 blocks with radius 1.2
            // overlap. Without the set, one entity would be hit several times per cast.
            Set<Integer> hit = new HashSet<>();
            // With length 6, this samples 12 points, from 0.5 to 6.0 blocks.
            for (double d = 0.5; d <= length; d += 0.5) {
                Vec3 p = start.add(look.scale(d));
                level.sendParticles(ParticleTypes.SNOWFLAKE, p.x, p.y, p.z, 3, 0.25, 0.25, 0.25, 0.01);
                // Congela a água parada sob o tentáculo.
                BlockPos below = BlockPos.containing(p.x, p.y - 1, p.z);
                for (BlockPos q : new BlockPos[]{below, below.above()}) {
                    // Only water sources become frosted ice; flowing water is left alone.
                    if (level.getBlockState(q).is(Blocks.WATER)
                            && level.getFluidState(q).isSource()) {
                        level.setBlockAndUpdate(q, Blocks.FROSTED_ICE.defaultBlockState());
                    }
                }
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(p, p).inflate(1.2))) {
                    // The id is recorded before the canAffect check, so an excluded entity is not
                    // re-evaluated at later sample points.
                    if (!hit.add(e.getId())) continue;
                    if (!TargetRules.canAffect(player, e, true)) continue; // não congela o próprio lado
                    MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), dmg);
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                            SpellbookConfig.IKTHALON_SLOW_TICKS.v(), 2), player);
                    // Enraíza e congela o alvo.
                    e.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO,
                            SpellbookConfig.IKTHALON_ROOT_TICKS.v(), 0), player);
                    // Math.max keeps a longer existing freeze instead of shortening it to 140
                    // ticks.
                    e.setTicksFrozen(Math.max(e.getTicksFrozen(), 140));
                }
            }
            level.playSound(null, player.blockPosition(), SoundEvents.GLASS_BREAK,
                    SoundSource.PLAYERS, 0.8f, 0.6f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Vapores de Valtorr — nuvem de fumaça no bloco mirado que cega e desacelera quem está
     * dentro.
     */
    public static class VaporesDeValtorr extends BookSpell {

        public VaporesDeValtorr() {
            super(Rarity.INCOMUM, 0x9AB8A6, SpellbookConfig.VAPORES_COST::v,
                    SpellbookConfig.VAPORES_COOLDOWN::v, Axis.CONTROLE);
        }

        @Override
        public Aim aim() {
            // The preview area is 2r+1 blocks wide; for example, radius 3 shows a 7-block square.
            return Aim.block((p, d) -> SpellbookConfig.VAPORES_RANGE.v(),
                    () -> SpellbookConfig.VAPORES_RADIUS.v() * 2 + 1);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            BlockPos at = Targeting.lookedAtPos(player, SpellbookConfig.VAPORES_RANGE.v());
            if (at == null) return CastResult.fail("no_target");
            ServerLevel level = player.serverLevel();
            // The cloud is centred on top of the targeted block and stays there; it does not
            // follow the caster.
            Vec3 c = Vec3.atBottomCenterOf(at.above());
            int r = SpellbookConfig.VAPORES_RADIUS.v();
            // Duration scales with power and is rounded. For example, 200 ticks at power 1.25
            // gives 250.
            int ticks = Math.round(SpellbookConfig.VAPORES_TICKS.v() * power(player));
            // A nuvem se renova a cada 10 ticks enquanto dura.
            Delayed.repeat(10, ticks, () -> {
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, c.x, c.y + 0.5, c.z,
                        6, r * 0.5, 0.4, r * 0.5, 0.004);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, rgb(color()), 1.4f),
                        c.x, c.y + 0.8, c.z, 4, r * 0.5, 0.5, r * 0.5, 0.0);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.NEVOA, rgb(color()), 1.8f),
                        c.x, c.y + 0.6, c.z, 3, r * 0.45, 0.3, r * 0.45, 0.005);
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(c, c).inflate(r, 2, r))) {
                    // The box reaches r horizontally and 2 vertically. This check then keeps only
                    // entities whose feet lie within a sphere of radius r around the centre.
                    if (e.position().distanceToSqr(c) > r * r) continue;
                    if (!TargetRules.canAffectAuto(player, e)) continue;
                    // Blindness (40 ticks) outlasts the 10-tick refresh, so it stays on while the
                    // target is inside and fades about two seconds after it leaves.
                    e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0), player);
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0), player);
                    // Mobs cujo alvo está a mais de 4 blocos perdem o alvo.
                    if (e instanceof Mob m
                            && m.getTarget() != null && m.getTarget().distanceToSqr(m) > 16) {
                        m.setTarget(null);
                    }
                }
            });
            level.playSound(null, at, SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1f, 0.5f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Anéis de Raggadorr — anéis que orbitam a bruxa; cada um absorve um golpe (ver
     * {@link #absorb}).
     */
    public static class AneisDeRaggadorr extends BookSpell {
        /** jogador (UUID) → [anéis restantes, tick de vencimento] */
        static final Map<UUID, long[]> RINGS = new ConcurrentHashMap<>();

        public AneisDeRaggadorr() {
            super(Rarity.INCOMUM, 0xE84848, SpellbookConfig.RAGGADORR_COST::v,
                    SpellbookConfig.RAGGADORR_COOLDOWN::v, Axis.SOBREVIVENCIA);
        }

        /**
         * Returns the stored count only while the expiry tick has not passed; missing or expired
         * entries give 0. Expired entries are not removed from the map.
         */
        public static int rings(Player p) {
            long[] r = RINGS.get(p.getUUID());
            return r != null && r[1] >= p.level().getGameTime() ? (int) r[0] : 0;
        }

        /** Gasta um anel para absorver um golpe; falso se não houver anel ativo. */
        public static boolean absorb(Player p) {
            long[] r = RINGS.get(p.getUUID());
            // Fails when there is no entry, no rings left, or the expiry tick has passed.
            if (r == null || r[0] <= 0 || r[1] < p.level().getGameTime()) return false;
            // Decrements the array stored in the map in place, so the next rings() call and the
            // orbit display see the lower count.
            r[0] -= 1;
            // Sound and particles are sent only when the player is in a server level; the ring is
            // consumed either way.
            if (p.level() instanceof ServerLevel sl) {
                SpellFx.send(sl, MagicParticleOptions.of(ModParticles.ANEL, rgb(0xE84848), 0.8f),
                        p.getX(), p.getY(1), p.getZ(), 1, 0, 0, 0, 0);
                sl.playSound(null, p.blockPosition(), SoundEvents.SHIELD_BLOCK,
                        SoundSource.PLAYERS, 0.8f, 1.4f);
            }
            return true;
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            int ticks = Math.round(SpellbookConfig.RAGGADORR_TICKS.v() * power(player));
            // put replaces any earlier entry, so recasting resets both the ring count and the
            // expiry instead of adding to them.
            RINGS.put(player.getUUID(), new long[] {SpellbookConfig.RAGGADORR_RINGS.v(),
                    player.level().getGameTime() + ticks});
            ServerLevel level = player.serverLevel();
            // Os anéis restantes giram em volta do corpo.
            Delayed.repeat(4, ticks, () -> {
                // The count is read on every repeat, so the orbit shrinks as rings absorb hits and
                // stops drawing at zero.
                int n = rings(player);
                if (n <= 0 || !player.isAlive()) return;
                double spin = level.getGameTime() * 0.25;
                for (int i = 0; i < n; i++) {
                    // Rings are spaced evenly around a 0.9-block circle: three rings sit 120°
                    // apart, and the whole group turns 0.25 rad per game tick.
                    double a = spin + i * Math.PI * 2 / n;
                    SpellFx.send(level, MagicParticleOptions.of(ModParticles.FAISCA, rgb(color()), 0.8f),
                            player.getX() + Math.cos(a) * 0.9, player.getY(0.6),
                            player.getZ() + Math.sin(a) * 0.9, 1, 0, 0, 0, 0);
                }
            });
            level.playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE,
                    SoundSource.PLAYERS, 1f, 0.8f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Escudo dos Serafins — absorção para a bruxa e os aliados dentro do raio.
     */
    public static class EscudoDosSerafins extends BookSpell {

        public EscudoDosSerafins() {
            super(Rarity.INCOMUM, 0xFFF0B8, SpellbookConfig.SERAFINS_COST::v,
                    SpellbookConfig.SERAFINS_COOLDOWN::v, Axis.SOBREVIVENCIA, Axis.COVEN);
        }

        @Override
        public Aim aim() {
            return Aim.self(SpellbookConfig.SERAFINS_RADIUS::v);
        }

        /** Absorção total, escalada pelo domínio e pelo poder. */
        public float absorption(Player p) {
            return Scaling.byRajada(p, SpellbookConfig.SERAFINS_ABSORB.v(),
                    SpellbookConfig.SERAFINS_PER_D.v()) * power(p);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            ServerLevel level = player.serverLevel();
            int r = SpellbookConfig.SERAFINS_RADIUS.v();
            // Vanilla absorption gives 4 points per level, so points are converted into an
            // amplifier. 10 points → ceil(2.5) = 3 levels → amplifier 2 (12 points). 0 points
            // would give −1, which is clamped to amplifier 0.
            int amp = Math.max(0, (int) Math.ceil(absorption(player) / 4.0) - 1);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(r))) {
                // Within the inflated box, only entities whose position is within r of the
                // caster's position are kept.
                if (e.distanceToSqr(player) > r * r) continue;
                // friend() accepts the caster herself, so she always receives the shield.
                if (!BookSpells.friend(player, e)) continue;
                // Visible is true and ambient false, so allies see the usual effect particles.
                e.addEffect(new MobEffectInstance(MobEffects.ABSORPTION,
                        SpellbookConfig.SERAFINS_TICKS.v(), amp, false, true), player);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, rgb(color()), 0.9f),
                        e.getX(), e.getY(1.1), e.getZ(), 1, 0, 0, 0, 0);
            }
            SpellFx.burst(level, player.position(), null, color(), r, player);
            // Estrelas em volta de quem conjura.
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.ESTRELA, rgb(color()), 1.2f),
                    player.getX(), player.getY(1), player.getZ(), 16, r * 0.4, 0.6, r * 0.4, 0.02);
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.PLAYERS, 1f, 1.6f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Luz de Agamotto — revela invisíveis, fere mortos-vivos e livra aliados de cegueira e
     * escuridão.
     */
    public static class LuzDeAgamotto extends BookSpell {

        public LuzDeAgamotto() {
            super(Rarity.RARO, 0xF0FF8C, SpellbookConfig.AGAMOTTO_COST::v,
                    SpellbookConfig.AGAMOTTO_COOLDOWN::v, Axis.EXPLORACAO, Axis.COVEN);
        }

        @Override
        public Aim aim() {
            return Aim.self(SpellbookConfig.AGAMOTTO_RADIUS::v);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            ServerLevel level = player.serverLevel();
            int r = SpellbookConfig.AGAMOTTO_RADIUS.v();
            float dmg = Scaling.byRajada(player, SpellbookConfig.AGAMOTTO_DAMAGE.v(),
                    SpellbookConfig.AGAMOTTO_PER_D.v()) * power(player);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(r))) {
                // The square box is cut down to a sphere of radius r measured between positions.
                if (e.distanceToSqr(player) > r * r) continue;
                // Aliados perdem cegueira e escuridão.
                if (BookSpells.friend(player, e)) {
                    e.removeEffect(MobEffects.BLINDNESS);
                    e.removeEffect(MobEffects.DARKNESS);
                    continue;
                }
                // Revela o invisível: a invisibilidade dá lugar ao brilho.
                if (e.isInvisible() || e.hasEffect(MobEffects.INVISIBILITY)
                        || e instanceof Reflection) {
                    e.addEffect(new MobEffectInstance(MobEffects.GLOWING,
                            SpellbookConfig.AGAMOTTO_GLOW_TICKS.v(), 0), player);
                    e.removeEffect(MobEffects.INVISIBILITY);
                }
                // Fere e incendeia mortos-vivos.
                if (e.getType().is(EntityTypeTags.UNDEAD) && TargetRules.canAffectAuto(player, e)) {
                    MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), dmg);
                    // Undead that are hit also burn for 3 seconds, whatever the caster's power.
                    e.igniteForSeconds(3f);
                }
            }
            // Clarão, estrelas, trilhas e um anel no chão.
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.CLARAO, rgb(color()), 3f),
                    player.getX(), player.getY(1.2), player.getZ(), 1, 0, 0, 0, 0);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.ESTRELA, rgb(color()), 1.4f),
                    player.getX(), player.getY(1.2), player.getZ(), 40, r * 0.3, 1.0, r * 0.3, 0.05);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.TRILHA, rgb(color()), 1.4f),
                    player.getX(), player.getY(1.2), player.getZ(), 16, 0.2, 0.2, 0.2, 0.5);
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, rgb(color()), 3f),
                    player.getX(), player.getY() + 0.05, player.getZ(), 1, 0, 0, 0, 0);
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 1f, 1.4f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Luas de Munnopor — luas que orbitam a bruxa e, uma vez por segundo, atingem os inimigos
     * mais próximos, uma lua por inimigo.
     */
    public static class LuasDeMunnopor extends BookSpell {
        /** bruxa → tick em que as Luas expiram */
        static final Map<UUID, Long> ACTIVE = new ConcurrentHashMap<>();

        public LuasDeMunnopor() {
            super(Rarity.RARO, 0xD8DEFF, SpellbookConfig.MUNNOPOR_COST::v,
                    SpellbookConfig.MUNNOPOR_COOLDOWN::v, Axis.DANO);
        }

        public static boolean active(Player p) {
            Long until = ACTIVE.get(p.getUUID());
            // The spell counts as active up to and including the expiry tick.
            return until != null && until >= p.level().getGameTime();
        }

        /**
         * Cada lua atinge um inimigo no alcance, do mais próximo ao mais distante.
         * Devolve quantos foram atingidos.
         */
        public static int strike(ServerPlayer player, float power) {
            ServerLevel level = player.serverLevel();
            int range = SpellbookConfig.MUNNOPOR_RANGE.v();
            // Candidates must be within range measured from positions and pass canAffectAuto; the
            // sort then puts the nearest first.
            List<LivingEntity> foes = new ArrayList<>(
                    level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(range),
                            e -> e.distanceToSqr(player) <= range * range
                                    && TargetRules.canAffectAuto(player, e)));
            foes.sort((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)));
            float dmg = Scaling.byRajada(player, SpellbookConfig.MUNNOPOR_DAMAGE.v(),
                    SpellbookConfig.MUNNOPOR_PER_D.v()) * power;
            // Each foe takes at most one moon, and spare moons do nothing. With 3 moons and 5
            // foes, only the 3 nearest are hit.
            int n = Math.min(SpellbookConfig.MUNNOPOR_MOONS.v(), foes.size());
            for (int i = 0; i < n; i++) {
                LivingEntity e = foes.get(i);
                // Beams start 1.6 above the feet, about where the moons orbit.
                beam(level, player.position().add(0, 1.6, 0), e.getBoundingBox().getCenter(),
                        0xD8DEFF, 0.8f);
                MagicDamage.hurt(e, ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), dmg);
            }
            return n;
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            // Unlike the other timed spells here, duration is not scaled by power; power only
            // affects damage, and it is read once at cast time.
            int ticks = SpellbookConfig.MUNNOPOR_TICKS.v();
            long until = player.level().getGameTime() + ticks;
            // Recasting overwrites the expiry, which extends the window for every loop still
            // running.
            ACTIVE.put(player.getUUID(), until);
            float power = power(player);
            ServerLevel level = player.serverLevel();
            Delayed.repeat(4, ticks, () -> {
                // Once the entry expires or the caster dies, the remaining repeats do nothing.
                if (!player.isAlive() || !active(player)) return;
                // Luas girando acima da cabeça.
                int moons = SpellbookConfig.MUNNOPOR_MOONS.v();
                double spin = level.getGameTime() * 0.15;
                for (int i = 0; i < moons; i++) {
                    double a = spin + i * Math.PI * 2 / moons;
                    SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, rgb(0xD8DEFF), 1.3f),
                            player.getX() + Math.cos(a) * 1.4, player.getY() + 1.9,
                            player.getZ() + Math.sin(a) * 1.4, 1, 0, 0, 0, 0);
                }
                // Golpeia uma vez por segundo.
                if (level.getGameTime() % 20 < 4) {
                    strike(player, power);
                }
            });
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                    SoundSource.PLAYERS, 1f, 0.7f);
            return CastResult.SUCCESS;
        }
    }

    /**
     * Imagens de Ikonn — invisibilidade; os mobs que miravam a bruxa perdem o alvo.
     */
    public static class ImagensDeIkonn extends BookSpell {

        public ImagensDeIkonn() {
            super(Rarity.RARO, 0xFF78E2, SpellbookConfig.IKONN_COST::v,
                    SpellbookConfig.IKONN_COOLDOWN::v, Axis.SOBREVIVENCIA);
        }

        @Override
        public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
            ServerLevel level = player.serverLevel();
            int r = SpellbookConfig.IKONN_RADIUS.v();
            // Duration scales with power. The effect hides its particles, so the caster gives no
            // visible trail.
            int ticks = Math.round(SpellbookConfig.IKONN_INVISIBLE_TICKS.v() * power(player));
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, ticks, 0, false, false));
            // Mobs que miravam a bruxa perdem o alvo e param.
            int lost = 0;
            // Only mobs whose current target is exactly the caster are affected; mobs chasing
            // others keep their targets.
            for (Mob m : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(r))) {
                if (m.getTarget() == player) {
                    m.setTarget(null);
                    // Stopping navigation makes the mob halt at once rather than walk to its last
                    // path node; slowness amplifier 1 (level II) for 20 ticks holds it briefly.
                    m.getNavigation().stop();
                    m.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 1), player);
                    lost++;
                }
            }
            // Três colunas de partículas em volta de quem conjura.
            for (int i = 0; i < 3; i++) {
                // Three columns 120° apart on a 1.6-block circle, each made of six puffs rising
                // from the feet to 1.5 blocks up.
                double a = i * Math.PI * 2 / 3;
                double x = player.getX() + Math.cos(a) * 1.6, z = player.getZ() + Math.sin(a) * 1.6;
                for (int k = 0; k < 6; k++) {
                    SpellFx.send(level, MagicParticleOptions.of(ModParticles.MAGIA, rgb(color()), 1.2f),
                            x, player.getY() + k * 0.3, z, 2, 0.12, 0.05, 0.12, 0);
                }
            }
            level.playSound(null, player.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE,
                    SoundSource.PLAYERS, 1f, 1f);
            return CastResult.SUCCESS;
        }
    }
}
