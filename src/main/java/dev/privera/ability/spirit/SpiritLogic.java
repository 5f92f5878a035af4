package dev.privera.ability.spirit;

import dev.privera.ability.AbilityPower;
import dev.privera.ability.CastContext;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Regras da escola Espírito: drenagem (fragmenta a alma, recupera), furto do sangue e dádiva. */
public final class SpiritLogic {
    private SpiritLogic() {}

    public static boolean canAffect(ServerPlayer caster, Entity target, boolean area) {
        return TargetRules.canAffect(caster, target, area);
    }

    public static boolean canAffectAuto(ServerPlayer caster, Entity target) {
        return TargetRules.canAffectAuto(caster, target);
    }

    public static double drainRange(WitchData data) {
        return SpiritAbilities.DRENAR_A_DISTANCIA.get().isUnlocked(data)
                ? PriveraConfig.SPIRIT_DRENAR_DISTANCE.v() : PriveraConfig.SPIRIT_DRENAR_RANGE.v();
    }

    public static boolean canDrain(LivingEntity target) {
        return target.isAlive() && !target.isInvulnerable();
    }

    /** Alvo abaixo do limiar de drenagem (vida atual até a fração configurada da vida máxima). */
    public static boolean belowThreshold(LivingEntity target) {
        // For example, max health 20 and a threshold of 0.25 make a target drainable at 5 or less.
        return target.getHealth() <= target.getMaxHealth() * PriveraConfig.SPIRIT_DRENAR_THRESHOLD.v();
    }

    public static boolean executable(LivingEntity target) {
        // Players and bosses are never executable, whatever their health.
        return !(target instanceof Player) && !dev.privera.ability.divination.OlharParalisanteAbility.isBoss(target)
                && belowThreshold(target);
    }

    /** A IRMÃ que o olhar aponta (bruxo na mira); sem bruxo mirado, a aliada mais próxima. */
    public static Player sister(ServerPlayer player, CastContext ctx, double range) {
        Entity looked = Targeting.aimed(player, ctx, range, e -> e instanceof Player ally && dev.privera.data.CovenLogic.isAlly(player, ally));
        // The caster is excluded so looking at yourself falls back to the nearest ally.
        if (looked instanceof Player p && p != player) return p;
        // Returns null when no ally is in range.
        return dev.privera.data.CovenLogic.alliesNear(player, range).stream()
                .min(java.util.Comparator.comparingDouble(a -> a.distanceToSqr(player))).orElse(null);
    }

    /** Dreno contínuo: chip de dano, roubo de essência e vida; true = terminou (alvo morto, executável ou boss canalizado). */
    public static boolean drainTick(ServerPlayer player, LivingEntity target, long elapsed) {
        ServerLevel level = player.serverLevel();
        drainTrail(level, player, target);
        // This is checked before any damage, so a target that is already dead or executable ends
        // the channel without taking another pulse.
        if (!target.isAlive() || executable(target)) return true;
        // Boss: drena só por tempo de canalização (sem execução); pula chip
        if (dev.privera.ability.divination.OlharParalisanteAbility.isBoss(target)
                && elapsed >= PriveraConfig.SPIRIT_DRENAR_CHANNEL.v()) return true;
        // Damage, essence and healing only happen on ticks where elapsed is a multiple of
        // DRAIN_PULSE. The trail above still draws every tick. With DRAIN_PULSE 10, seconds is
        // 0.5, so a DPS of 8 deals 4 per pulse.
        if (elapsed % DRAIN_PULSE != 0) return false; // dano num ritmo, corrente contínua
        float seconds = DRAIN_PULSE / 20f;
        float before = target.getHealth();
        float dps = dev.privera.ability.Scaling.byRajada(player, PriveraConfig.SPIRIT_DRENAR_DPS.v(), dev.privera.config.AbilityScalingConfig.DRENAR_PER_D.v());
        // Players are never executable, so a player below the threshold takes a damage multiplier
        // instead.
        if (target instanceof Player && belowThreshold(target)) dps *= (float) PriveraConfig.SPIRIT_DRENAR_PLAYER_BONUS.v();
        dev.privera.ability.MagicDamage.hurt(target,
                dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.DRENAGEM, player), dps * seconds);
        if (target instanceof ServerPlayer victim)
            siphonEssence(player, victim, (float) (PriveraConfig.SPIRIT_DRENAR_ESSENCE_STEAL.v() * seconds));
        // Healing comes from health actually lost. Damage taken by absorption gives nothing, and
        // the clamp stops a target that healed in between from draining the caster.
        float dealt = Math.max(0f, before - target.getHealth());
        if (dealt > 0) {
            float hp = player.getHealth();
            player.heal((float) (dealt * PriveraConfig.SPIRIT_DRENAR_LIFESTEAL.v()));
            // Mastery gets the health really gained, not the amount asked for. At full health this
            // is 0.
            MasteryLogic.onHeal(player, player.getHealth() - hp);
        }
        shackle(target, player, dev.privera.config.PriveraConfig.SPIRIT_GRILHAO_TICKS.v());
        WitchData d = Witch.get(player);
        // Drenar à distância: o dreno se ramifica para alvos próximos
        if (SpiritAbilities.DRENAR_A_DISTANCIA.get().isUnlocked(d)) fork(player, target, dps * seconds);
        d.addEssence(dev.privera.ability.AbilityPower.scale(player, dev.privera.specialty.Specialty.SPIRIT,
                (float) (dev.privera.config.PriveraConfig.SPIRIT_DRENAR_ESSENCE_PER_SECOND.v() * seconds)));
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, dev.privera.config.PriveraConfig.SPIRIT_DRENAR_SLOW.v()), player);
        // This is only reached on pulse ticks, so the sound plays on the ones that are also
        // multiples of 20, once per second.
        if (elapsed % 20 == 0) level.playSound(null, target.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 0.5f, 1.6f);
        Witch.sync(player);
        // The check is repeated after damage so that a pulse which kills the target, or drops it
        // below the threshold, ends the channel on that same tick.
        return !target.isAlive() || executable(target);
    }

    /** Intervalo, em ticks, entre pulsos de dano do dreno. */
    public static final int DRAIN_PULSE = 10;

    /** Trilha de drenagem do alvo até a mão do drenador. */
    private static void drainTrail(ServerLevel level, ServerPlayer player, LivingEntity target) {
        Vec3 from = target.position().add(0, target.getBbHeight() * 0.6, 0);
        // The end point sits in front of the eyes and a little lower, near the hand.
        Vec3 to = player.getEyePosition().add(player.getLookAngle().scale(0.8)).add(0, -0.35, 0);
        Vec3 path = to.subtract(from);
        double len = path.length();
        // This skips very short paths, where dividing by len would scatter particles.
        if (len < 0.1) return;
        var dust = new MagicParticleOptions(dev.privera.specialty.Specialty.SPIRIT.colorVector(), 0.9f);
        // The start offset moves from 0 to 0.45 across a pulse, so the dots seem to travel along
        // the line.
        double phase = (level.getGameTime() % DRAIN_PULSE) / (double) DRAIN_PULSE;
        for (double t = phase * 0.5; t < len; t += 0.5) {
            Vec3 p = from.add(path.scale(t / len));
            SpellFx.send(level, dust, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
        }
        int c = dev.privera.specialty.Specialty.SPIRIT.color();
        if (level.getGameTime() % 2 == 0) SpellFx.thread(level, from, to, c, 1.1f); // raio de dreno denso
        // névoa: massa fumarenta envolvendo o alvo
        if (level.getGameTime() % 4 == 0)
            SpellFx.send(level, MagicParticleOptions.of(dev.privera.registry.ModParticles.NEVOA, c, 1.2f),
                    from.x, from.y, from.z, 1, 0.2, 0.25, 0.2, 0.01);
        // partícula de ALMA viajando do alvo até a mão
        if (level.getGameTime() % 2 == 0) {
            // The soul particle steps through 8 positions, one every 2 ticks, and crosses the
            // whole path in 16 ticks.
            Vec3 w = from.add(path.scale(((level.getGameTime() / 2) % 8) / 8.0));
            SpellFx.send(level, MagicParticleOptions.of(dev.privera.registry.ModParticles.ALMA,
                    dev.privera.specialty.Specialty.SPIRIT.colorVector(), 1f), w.x, w.y, w.z, 1, 0.05, 0.05, 0.05, 0);
        }
    }

    /** Fragmenta a alma do alvo: mobs morrem, bosses perdem uma fração da vida máxima; você ganha essência e vida. */
    public static void drain(ServerPlayer player, LivingEntity target) {
        ServerLevel level = player.serverLevel();
        boolean boss = dev.privera.ability.divination.OlharParalisanteAbility.isBoss(target);
        // The gift is read before the kill. Bosses never give one, even when the hit kills them.
        WitchData.Gift gift = boss ? null : giftOf(target.getType());
        // Boss: fração da vida máxima; demais: vida + absorção + 1, mata num golpe
        float dmg = boss
                ? (float) (target.getMaxHealth() * dev.privera.config.AbilityScalingConfig.DRENAR_BOSS_FRACTION.v())
                : target.getHealth() + target.getAbsorptionAmount() + 1f;
        // Without this, a target still in its hurt cooldown from a recent hit could ignore or cut
        // down this damage.
        target.invulnerableTime = 0; // ignora os i-frames de dano anterior
        if (target.isAlive())
            target.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.DRENAGEM, player), dmg);
        WitchData d = Witch.get(player);
        d.addEssence(AbilityPower.scale(player, dev.privera.specialty.Specialty.SPIRIT, PriveraConfig.SPIRIT_DRENAR_ESSENCE.v()));
        float before = player.getHealth();
        player.heal(PriveraConfig.SPIRIT_DRENAR_HEAL.v());
        MasteryLogic.onHeal(player, player.getHealth() - before);
        ItemEntity shard = new ItemEntity(level, target.getX(), target.getY() + 0.5, target.getZ(),
                new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get()));
        level.addFreshEntity(shard);
        var c = SpellFx.center(target);
        SpellFx.impact(level, c, Specialty.SPIRIT, Specialty.SPIRIT.color(), 1.3f, player);
        SpellFx.drain(level, c, player, Specialty.SPIRIT, Specialty.SPIRIT.color(), 6);
        level.playSound(null, target.blockPosition(), ModSounds.DRENAR.get(), SoundSource.PLAYERS, 1f, 1f);
        DeathMarkLogic.onDrain(player, boss);
        if (!boss && !(target instanceof Player))
            FormaEspectralAbility.onExecution(player); // execução de mob (nem boss, nem jogador)
        // Dádiva só se o alvo morreu, com uma fração da validade normal
        if (gift != null && !target.isAlive()) {
            // For example, 6000 ticks times a fraction of 0.25 gives 1500. A product that rounds
            // to 0 grants nothing.
            long ticks = Math.round(giftTicks(player) * PriveraConfig.SPIRIT_DRENAR_GIFT_FRACTION.v());
            if (ticks > 0) harvestGift(player, gift, level.getGameTime() + ticks);
        }
        Witch.sync(player);
    }

    /**
     * Colhe a dádiva de uma morte: se já a possui, só prolonga quando a nova validade é maior;
     * senão concede apenas se houver espaço abaixo do teto.
     */
    static void harvestGift(ServerPlayer player, WitchData.Gift gift, long expiresAt) {
        WitchData d = Witch.get(player);
        for (WitchData.StolenGift g : d.getGifts()) {
            if (g.gift() == gift) {
                // An existing gift is never shortened, only extended. grantGift moves it to the
                // end of the list, so it counts as the newest.
                if (g.expiresAt() < expiresAt) grantGift(player, gift, expiresAt); // colhe mais forte: prolonga
                return; // já possuída: nada mais a fazer
            }
        }
        // Unlike grantGift, this never evicts an old gift when full. Math.max keeps the cap at
        // least 1 even if it is configured as 0 or negative.
        if (d.getGifts().size() >= Math.max(1, maxGifts(player))) return; // teto cheio: não substitui nenhuma
        grantGift(player, gift, expiresAt);
    }

    /** Aplica o Grilhão da Alma ao alvo pelo número de ticks dado. */
    public static void shackle(LivingEntity target, ServerPlayer source, int ticks) {
        // A non-positive configured duration applies no shackle.
        if (ticks <= 0 || !target.isAlive()) return;
        target.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.GRILHAO_DA_ALMA, ticks, 0, false, true), source);
    }

    /** Dreno ramificado: drena outros alvos próximos do principal, fração do dano. Retorna quantos ramificou. */
    public static int fork(ServerPlayer player, LivingEntity main, float pulseDamage) {
        int n = PriveraConfig.SPIRIT_DRENAR_FORK_TARGETS.v();
        double r = PriveraConfig.SPIRIT_DRENAR_FORK_RADIUS.v();
        // A count of 0 or less turns forking off before any entity query.
        if (n <= 0) return 0;
        ServerLevel level = player.serverLevel();
        // The inflated box is a cube. The distance test cuts it down to a sphere of radius r
        // around the main target.
        var near = new java.util.ArrayList<>(level.getEntitiesOfClass(LivingEntity.class,
                main.getBoundingBox().inflate(r),
                e -> e != main && e != player && e.distanceToSqr(main) <= r * r
                        && canAffectAuto(player, e) && player.hasLineOfSight(e)));
        // Nearest first, so the n hits go to the closest targets.
        near.sort(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(main)));
        int hit = 0;
        for (LivingEntity e : near) {
            if (hit >= n) break;
            float before = e.getHealth();
            dev.privera.ability.MagicDamage.hurt(e,
                    dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.DRENAGEM, player),
                    (float) (pulseDamage * PriveraConfig.SPIRIT_DRENAR_FORK_FRACTION.v()));
            float dealt = Math.max(0f, before - e.getHealth());
            if (dealt > 0) {
                float hp = player.getHealth();
                player.heal((float) (dealt * PriveraConfig.SPIRIT_DRENAR_LIFESTEAL.v()));
                MasteryLogic.onHeal(player, player.getHealth() - hp);
            }
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, PriveraConfig.SPIRIT_DRENAR_SLOW.v()), player);
            shackle(e, player, PriveraConfig.SPIRIT_GRILHAO_TICKS.v());
            // The main target is used as the start, so the weaker overload draws from it to the
            // branch target.
            drainTrail(level, main, e); // trilha do alvo principal até o alvo do ramo
            hit++;
        }
        return hit;
    }

    /** Trilha mais fraca entre o alvo principal e o do ramo. */
    private static void drainTrail(ServerLevel level, LivingEntity from, LivingEntity to) {
        Vec3 a = from.position().add(0, from.getBbHeight() * 0.6, 0);
        Vec3 b = to.position().add(0, to.getBbHeight() * 0.6, 0);
        Vec3 path = b.subtract(a);
        double len = path.length();
        if (len < 0.1) return;
        var dust = new MagicParticleOptions(dev.privera.specialty.Specialty.SPIRIT.colorVector(), 0.8f);
        for (double t = 0; t < len; t += 0.5) {
            Vec3 p = a.add(path.scale(t / len));
            SpellFx.send(level, dust, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
        }
        if (level.getGameTime() % 3 == 0) SpellFx.thread(level, a, b, dev.privera.specialty.Specialty.SPIRIT.color(), 0.9f); // ramo fininho, entre alvos
    }

    /** Dádiva que o tipo de entidade concede ao ser drenado (nulo = nenhuma). */
    public static WitchData.Gift giftOf(EntityType<?> type) {
        if (type == EntityType.BLAZE) return WitchData.Gift.BLAZE;
        if (type == EntityType.ENDERMAN) return WitchData.Gift.ENDERMAN;
        if (type == EntityType.SPIDER || type == EntityType.CAVE_SPIDER) return WitchData.Gift.SPIDER;
        if (type == EntityType.PHANTOM) return WitchData.Gift.PHANTOM;
        if (type == EntityType.GUARDIAN || type == EntityType.ELDER_GUARDIAN) return WitchData.Gift.GUARDIAN;
        if (type == EntityType.WITHER_SKELETON) return WitchData.Gift.WITHER;
        if (type == EntityType.IRON_GOLEM) return WitchData.Gift.GOLEM;
        if (type == EntityType.SLIME || type == EntityType.MAGMA_CUBE) return WitchData.Gift.SLIME;
        if (type == EntityType.DROWNED || type == EntityType.DOLPHIN) return WitchData.Gift.DROWNED;
        if (type == EntityType.HORSE || type == EntityType.DONKEY || type == EntityType.MULE || type == EntityType.CAMEL) return WitchData.Gift.HORSE;
        if (type == EntityType.CREEPER) return WitchData.Gift.CREEPER;
        if (type == EntityType.BAT) return WitchData.Gift.BAT;
        if (type == EntityType.VILLAGER || type == EntityType.WANDERING_TRADER) return WitchData.Gift.VILLAGER;
        if (type == EntityType.AXOLOTL) return WitchData.Gift.AXOLOTL;
        // qualquer outro morto-vivo
        if (type.is(net.minecraft.tags.EntityTypeTags.UNDEAD)) return WitchData.Gift.UNDEAD;
        return null;
    }

    /** Dádivas mantidas de uma vez: 1, ou o valor do ROXO ETERNO; o conjunto Espírito soma extras. */
    public static int maxGifts(Player player) {
        WitchData d = Witch.get(player);
        int n = SpiritAbilities.ROXO_ETERNO.get().isUnlocked(d) ? PriveraConfig.SPIRIT_ETERNO_GIFTS.v() : 1;
        // The armour set bonus adds on top of either base value.
        if (dev.privera.armor.WitchArmor.hasSet(player, Specialty.SPIRIT)) n += PriveraConfig.SET_ESPIRITO_EXTRA_GIFTS.v();
        return n;
    }

    /** Validade da dádiva: base, ou a do ROXO ETERNO se desbloqueado. */
    public static int giftTicks(Player giver) {
        return SpiritAbilities.ROXO_ETERNO.get().isUnlocked(Witch.get(giver))
                ? PriveraConfig.SPIRIT_ETERNO_TICKS.v() : PriveraConfig.SPIRIT_DOM_TICKS.v();
    }

    /** Concede a dádiva; acima do teto, a mais velha sai da posse. */
    public static void grantGift(Player player, WitchData.Gift gift, long expiresAt) {
        WitchData d = Witch.get(player);
        // The same gift is removed first so there is never a duplicate entry and the old copy does
        // not use a slot.
        d.getGifts().removeIf(g -> g.gift() == gift);
        // remove as mais antigas até caber no teto
        while (d.getGifts().size() >= Math.max(1, maxGifts(player))) d.getGifts().remove(0);
        d.getGifts().add(new WitchData.StolenGift(gift, expiresAt));
        if (player instanceof ServerPlayer sp) Witch.sync(sp);
    }

    public static boolean hasGift(Player player, WitchData.Gift gift) {
        long now = player.level().getGameTime();
        for (WitchData.StolenGift g : Witch.get(player).getGifts())
            if (g.gift() == gift && g.expiresAt() > now) return true;
        return false;
    }

    /** Furto do sangue: drena essência de uma bruxa desperta (piso preservado). Devolve o roubado. */
    public static float siphonEssence(ServerPlayer thief, ServerPlayer victim, float amount) {
        WitchData v = Witch.get(victim);
        if (!v.isAwakened()) return 0f;
        // For example, essence 12, floor 10 and amount 5 give a take of 2. A victim at or below
        // the floor gives nothing.
        float take = Math.min(amount, v.getEssence() - PriveraConfig.SPIRIT_DRENAR_ESSENCE_FLOOR.v());
        if (take <= 0) return 0f;
        v.setEssence(v.getEssence() - take);
        Witch.get(thief).addEssence(take);
        // Only the victim is synced here. drainTick syncs the thief at the end of its pulse.
        Witch.sync(victim);
        return take;
    }

    // ── Estado de canal por jogador (servidor) ──
    private static final java.util.Map<java.util.UUID, Long> TOTAL_DRAIN_UNTIL = new java.util.HashMap<>();

    /** Inicia o Dreno TOTAL: canal por tempo e marca mortal, salvo imunidade. */
    public static void startTotalDrain(ServerPlayer player) {
        // Starting again while a channel is running overwrites the end time and applies the mark
        // again.
        TOTAL_DRAIN_UNTIL.put(player.getUUID(), player.level().getGameTime() + PriveraConfig.SPIRIT_TOTAL_TICKS.v());
        // marca mortal aplicada uma vez, ao iniciar o canal
        if (!DeathMarkLogic.immune(player)) DeathMarkLogic.add(player, PriveraConfig.SPIRIT_TOTAL_MARK.v());
    }

    public static boolean isTotalDraining(Player player) {
        Long until = TOTAL_DRAIN_UNTIL.get(player.getUUID());
        return until != null && until > player.level().getGameTime();
    }

    /** Pulso do TOTAL: drena TODOS os vivos próximos; cura = fração do dano drenado. Retorna o total drenado no pulso. */
    public static float totalDrainPulse(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int r = PriveraConfig.SPIRIT_TOTAL_RADIUS.v();
        float total = 0f;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r))) {
            // The box query is a cube, and this test trims it to a sphere of radius r around the
            // caster.
            if (e.distanceToSqr(player) > r * r || !canAffectAuto(player, e)) continue;
            float before = e.getHealth();
            dev.privera.ability.MagicDamage.hurt(e,
                    dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.DRENAGEM, player),
                    dev.privera.ability.Scaling.byRajada(player, PriveraConfig.SPIRIT_TOTAL_DPS.v(), dev.privera.config.AbilityScalingConfig.DRENAGEM_PER_D.v()));
            total += Math.max(0f, before - e.getHealth());
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, PriveraConfig.SPIRIT_TOTAL_SLOW.v()), player);
            shackle(e, player, PriveraConfig.SPIRIT_GRILHAO_TICKS.v());
            Vec3 pull = player.position().subtract(e.position()); // o ralo PUXA
            // Only entities more than 2 blocks away are pulled. This avoids normalizing a vector
            // near zero right at the caster.
            if (pull.lengthSqr() > 4) {
                e.setDeltaMovement(e.getDeltaMovement().add(pull.normalize().scale(PriveraConfig.SPIRIT_TOTAL_PULL.v())));
                // This flag makes the new velocity get sent to clients.
                e.hurtMarked = true;
            }
            SpellFx.drain(level, SpellFx.center(e), player, Specialty.SPIRIT, Specialty.SPIRIT.color(), 1);
        }
        // Healing uses only health actually lost by all targets in the pulse.
        float heal = (float) (total * PriveraConfig.SPIRIT_TOTAL_HEAL_FRACTION.v());
        if (heal > 0) player.heal(heal);
        return total;
    }

    /** Mantém um efeito de dádiva: só reaplica quando está perto de acabar. */
    private static void keep(Player player, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        MobEffectInstance cur = player.getEffect(effect);
        // The 60-tick effect is reapplied only when fewer than 25 ticks are left, so it refreshes
        // about every 35 ticks rather than every tick.
        if (cur == null || cur.getDuration() < 25)
            player.addEffect(new MobEffectInstance(effect, 60, 0, true, false, true));
    }

    /** Tick do servidor: pulso do TOTAL, expira dádivas vencidas e aplica as ativas. */
    public static void tick(ServerPlayer player) {
        // canal do TOTAL: pulso de drenagem a cada segundo até cair o tempo
        Long until = TOTAL_DRAIN_UNTIL.get(player.getUUID());
        if (until != null) {
            if (player.level().getGameTime() >= until) TOTAL_DRAIN_UNTIL.remove(player.getUUID());
            else if ((until - player.level().getGameTime()) % 20 == 0) totalDrainPulse(player);
        }
        WitchData d = Witch.get(player);
        long now = player.level().getGameTime();
        // Expired gifts are removed once per tick. hasGift also checks expiry on its own.
        if (d.getGifts().removeIf(g -> g.expiresAt() <= now)) Witch.sync(player);
        // The early return comes after the TOTAL channel handling, so the channel still runs and
        // ends when no gifts are held.
        if (d.getGifts().isEmpty()) return;

        // Pulmão de Guardião: ar sempre cheio
        if (hasGift(player, WitchData.Gift.GUARDIAN)) {
            player.setAirSupply(player.getMaxAirSupply());
        }
        // Chama de Blaze: imune a queimar
        if (hasGift(player, WitchData.Gift.BLAZE) && player.getRemainingFireTicks() > 0) {
            player.clearFire();
        }
        // Pés de Aranha: anula a queda enquanto encostado numa parede
        if (hasGift(player, WitchData.Gift.SPIDER) && player.horizontalCollision) {
            player.fallDistance = 0f;
        }
        // Asas de Fantasma: sem dano de queda descendo enquanto segura o voo
        if (hasGift(player, WitchData.Gift.PHANTOM) && player.getDeltaMovement().y < 0
                && dev.privera.ability.base.FlightLogic.isHolding(player)) {
            player.fallDistance = 0f;
        }
        // Vontade de Ferro: imune a Wither
        if (hasGift(player, WitchData.Gift.WITHER) && player.hasEffect(MobEffects.WITHER)) {
            player.removeEffect(MobEffects.WITHER);
        }
        // Núcleo de Slime: cai macio (sem dano de queda) + salto firme
        if (hasGift(player, WitchData.Gift.SLIME)) {
            player.fallDistance = 0f;
            keep(player, MobEffects.JUMP);
        }
        // Graça do Drowned: graça do golfinho na água
        if (hasGift(player, WitchData.Gift.DROWNED) && player.isInWater()) {
            keep(player, MobEffects.DOLPHINS_GRACE);
        }
        // Cavalo: velocidade; aldeão: herói da vila
        if (hasGift(player, WitchData.Gift.HORSE)) keep(player, MobEffects.MOVEMENT_SPEED);
        if (hasGift(player, WitchData.Gift.VILLAGER)) keep(player, MobEffects.HERO_OF_THE_VILLAGE);
        if (hasGift(player, WitchData.Gift.BAT)) { // visão de morcego: visão noturna constante
            var cur = player.getEffect(MobEffects.NIGHT_VISION);
            // Night vision flickers on the client in its last 200 ticks. Refreshing below 260
            // keeps the remaining time above that.
            if (cur == null || cur.getDuration() < 260)
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false, true));
        }
    }

    public static void clear(Player player) {
        // Channel state is keyed by UUID and otherwise only cleared when it expires in tick.
        TOTAL_DRAIN_UNTIL.remove(player.getUUID());
    }
}
