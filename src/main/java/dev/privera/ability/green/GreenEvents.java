package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.CovenAuras;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.relic.TerraFirme;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * <b>Verde, Vínculo com a Terra</b>:
 * <ul>
 *   <li><b>Dedo Verde</b> (passivo): clique-direito em plantas aplica bonemeal
 *       (gastando essência) e acelera o crescimento das plantas próximas. A cada
 *       segundo, atrai animais para junto da bruxa.</li>
 *   <li><b>Pele de Casca</b>: reduz o dano recebido e devolve espinhos ao atacante.</li>
 *   <li><b>Ciclo</b>: quando algo morre por perto, cura e devolve essência.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "privera")
public final class GreenEvents {

    private GreenEvents() {
    }

    /**
     * O tipo de toque no bloco sob o mouse.
     */
    public enum Touch {BONEMEAL, BLOOM, HARVEST, TREE, FELL, GROUND}

    /**
     * Interpreta o toque num bloco. Agachado, tocar um tronco o derruba ({@link Touch#FELL}) e tocar
     * uma planta a faz florescer ({@link Touch#BLOOM}). Mudas ({@link Touch#TREE}), plantas
     * fertilizáveis ({@link Touch#BONEMEAL}), colhíveis maduras ({@link Touch#HARVEST}) e terra que
     * floresce ({@link Touch#GROUND}) completam. Ou {@code null}, se o bloco não reage.
     */
    public static Touch touch(ServerLevel level, BlockPos pos, boolean sneaking) {
        BlockState s = level.getBlockState(pos);
        // Order matters here. Sneaking on a log fells it before any other check, and mature
        // harvestables are caught before the plant checks, so a ripe crop is harvested rather than
        // fertilized.
        if (sneaking && s.is(BlockTags.LOGS)) return Touch.FELL;
        if (s.getBlock() instanceof SaplingBlock) return Touch.TREE;   // o toque brota o galho
        if (GreenCultivation.harvestable(s)) return Touch.HARVEST;     // colhe sozinha
        if (GreenCultivation.isGround(s)) return Touch.GROUND;         // a grama abre flores
        if (!GreenCultivation.isPlant(s)) return null;
        // While sneaking, any plant counts as BLOOM, even one that could not take bonemeal.
        if (sneaking) return Touch.BLOOM; // agachado, floresce o entorno todo
        // Without sneaking, a plant reacts only if it accepts bonemeal right now. Otherwise the
        // touch is null, so nothing is charged.
        return (s.getBlock() instanceof BonemealableBlock b && b.isValidBonemealTarget(level, pos, s))
                ? Touch.BONEMEAL : null;
    }

    /**
     * Quanto cada {@link Touch} custa em essência.
     */
    public static int touchCost(Touch t) {
        // This switch expression covers every Touch. Adding a Touch value will not compile until
        // it has a cost here.
        return switch (t) {
            case BONEMEAL -> PriveraConfig.GREEN_DEDO_COST.v();
            case BLOOM, HARVEST, GROUND -> PriveraConfig.GREEN_FLORESCER_COST.v();
            case TREE, FELL -> PriveraConfig.GREEN_ARVORE_COST.v();
        };
    }

    /**
     * Aplica o toque de bruxa num bloco. Quando o toque não encontra nada em que atuar
     * ou a bruxa não tem essência, <b>nada acontece</b>; o custo e o som só vêm se o toque
     * realmente mudou o mundo. Devolve se o toque agiu.
     */
    public static boolean greenThumb(ServerPlayer player, BlockPos pos, boolean sneaking) {
        WitchData d = Witch.get(player);
        // "Dedo Verde" é o toque de bruxa — sem ele, não há o que fazer (não consome essência à toa).
        if (!GreenAbilities.DEDO_VERDE.get().isUnlocked(d)) return false;
        ServerLevel level = player.serverLevel();
        Touch t = touch(level, pos, sneaking);
        if (t == null) return false; // alvo errado: sem efeito, sem essência
        // Affordability is checked with the spell-adjusted cost before the world changes. The
        // actual charge happens only after the touch has acted.
        if (EssenceLogic.available(player) < EssenceLogic.spellCost(player, touchCost(t))) return false;
        // Aplica primeiro; a essência só é cobrada se o mundo realmente mudou.
        boolean done = switch (t) {
            case BONEMEAL -> {
                // Dedo Verde: fertiliza essa planta.
                BlockState s = level.getBlockState(pos);
                ((BonemealableBlock) s.getBlock()).performBonemeal(level, level.random, pos, s);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.FLOR, 0x6EC84A, 1.0f),
                        pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, 2, 0.3, 0.0, 0.3, 0.0);
                SpellFx.send(level, MagicParticleOptions.of(ModParticles.FOLHA, 0x6EC84A, 1.0f),
                        pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 3, 0.3, 0.3, 0.3, 0.0);
                yield true;
            }
            // Floresce a lavoura e avisa a Rota da Bruxa; basta um dos dois agir.
            case BLOOM -> GreenCultivation.bloom(level, pos) > 0 | RoadManager.onBloom(level, pos, player);
            case HARVEST -> GreenCultivation.harvest(level, pos) > 0;
            case TREE -> GreenCultivation.grow(level, pos);
            case FELL -> GreenCultivation.fell(level, pos) > 0;
            // O toque na terra a faz florescer; a Rota da Bruxa é avisada no bloco de cima.
            case GROUND -> GreenCultivation.bloomGround(level, pos) > 0 | RoadManager.onBloom(level, pos.above(), player);
        };
        // A touch that changed nothing costs no essence, plays no sound and grants no mastery.
        if (!done) return false;
        EssenceLogic.tryConsumeSpell(player, touchCost(t));
        level.playSound(null, pos, ModSounds.CRESCER.get(), SoundSource.PLAYERS, 0.6f,
                t == Touch.BONEMEAL ? 1.2f : 0.9f);
        MasteryLogic.onCast(player, true);
        return true;
    }

    /**
     * Clique direito num bloco com a mão vazia: Dedo Verde ao tocar planta.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, so one click is processed once and not again for the off
        // hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!event.getEntity().getMainHandItem().isEmpty()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (greenThumb(player, event.getPos(), player.isShiftKeyDown())) {
            // The click is consumed only when the touch acted. Otherwise vanilla block interaction
            // goes ahead.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Dedo Verde passivo: acelera crescimento e atrai animais.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // These tick every tick for every player, before and regardless of the Dedo Verde unlock
        // check.
        TerraFirme.tick(sp);
        FlorestaVivaAbility.tick(sp);
        // The armor set runs on its own interval, which must be at least 1, and it does not need
        // Dedo Verde.
        if (sp.tickCount % PriveraConfig.SET_JARDINEIRA_INTERVAL.v() == 0) gardenerSet(sp);
        // The passive growth and attraction run once every GROWTH_INTERVAL ticks. The same
        // interval is passed to GrowthBoost so the extra chance covers that whole span.
        if (sp.tickCount % GROWTH_INTERVAL != 0) return;
        WitchData d = Witch.get(sp);
        if (!GreenAbilities.DEDO_VERDE.get().isUnlocked(d)) return;

        ServerLevel level = sp.serverLevel();
        GrowthBoost.apply(level, sp.blockPosition(), PriveraConfig.GREEN_DEDO_RADIUS.v(),
                PriveraConfig.GREEN_DEDO_GROWTH_MULT.v(), GROWTH_INTERVAL, level.random);
        attractAnimals(sp);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the follower map on logout keeps FOLLOWERS from holding entries for players who
        // are gone.
        FOLLOWERS.remove(event.getEntity().getUUID());
        TerraFirme.clear(event.getEntity());
        FlorestaVivaAbility.clear(event.getEntity());
    }

    /**
     * A cada quantos ticks o boost de crescimento é aplicado.
     */
    public static final int GROWTH_INTERVAL = 20;

    /**
     * Set da Jardineira (Verde): ficar no gramado restaura a vida devagar.
     */
    public static boolean gardenerSet(ServerPlayer player) {
        if (!WitchArmor.hasSet(player, Specialty.GREEN)) return false;
        if (!CovenAuras.onGrass(player)) return false;
        player.heal(PriveraConfig.SET_JARDINEIRA_HEAL.v());
        return true;
    }

    // ── Atrair animais ──

    private static final Map<UUID, Map<Integer, Long>> FOLLOWERS = new HashMap<>();

    /**
     * FOLLOWERS maps a player UUID to entity id → expiry game time. Ids are resolved in the
     * player's current level, and an id that no longer resolves to a live Animal is dropped.
     */
    public static int attractAnimals(ServerPlayer player) {
        long now = player.level().getGameTime();
        // The inner map is created on demand and removed again below once it is empty.
        Map<Integer, Long> followers = FOLLOWERS.computeIfAbsent(player.getUUID(), k -> new HashMap<>());

        // Mirar num animal o faz seguir (renova o tempo).
        Entity looked = Targeting.lookedAt(player, PriveraConfig.GREEN_DEDO_LOOK_RANGE.v(),
                e -> e instanceof Animal);
        // Looking renews the expiry. For example, with now = 1000 and FOLLOW_TICKS = 200, the
        // animal follows until 1200.
        if (looked != null) followers.put(looked.getId(), now + PriveraConfig.GREEN_DEDO_FOLLOW_TICKS.v());

        int stop = PriveraConfig.TUNE_GREEN_ATTRACT_DISTANCE.v();
        int n = 0;

        Iterator<Map.Entry<Integer, Long>> it = followers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Long> e = it.next();
            // 1024 is 32 blocks squared. An entry whose expiry equals now is still kept, because
            // the test is strict.
            if (e.getValue() < now || !(player.level().getEntity(e.getKey()) instanceof Animal a)
                    || !a.isAlive() || a.distanceToSqr(player) > 1024) {
                it.remove(); // expirou, sumiu, morreu ou ficou muito longe
                continue;
            }
            // Para de se aproximar quando está perto, e não interrompe quem já tem um alvo.
            if (a.distanceToSqr(player) > stop * stop && a.getTarget() == null) {
                a.getNavigation().moveTo(player, 1.1);
            }
            // n counts every follower kept, including those already close enough that they were
            // not moved.
            n++;
        }
        if (followers.isEmpty()) FOLLOWERS.remove(player.getUUID());
        return n;
    }

    /**
     * Indica se o {@code animal} está entre os seguidores do {@code player}.
     */
    public static boolean isFollowing(Player player, Animal animal) {
        // Expiry is not checked here. Entries are pruned only inside attractAnimals, so one can
        // read as following until the next pruning.
        Map<Integer, Long> followers = FOLLOWERS.get(player.getUUID());
        return followers != null && followers.containsKey(animal.getId());
    }

    /**
     * Cavalos, camelos e animais domesticados pedem o Shift para criar — um clique normal
     * os montaria ou interagiria com eles. Os demais reproduzem por toque comum.
     */
    public static boolean needsSneakToBreed(Animal a) {
        return a instanceof AbstractHorse
                || a instanceof Camel
                || (a instanceof TamableAnimal t && t.isTame());
    }

    /**
     * Reproduz um animal ou transforma um filhote em adulto, pagando em essência. Devolve se agiu.
     */
    public static boolean breed(ServerPlayer player, Animal a) {
        if (!GreenAbilities.DEDO_VERDE.get().isUnlocked(Witch.get(player)) || !a.isAlive()) return false;
        // A essência só é cobrada se o toque agir.
        int cost = PriveraConfig.GREEN_DEDO_BREED_COST.v();
        if (EssenceLogic.available(player) < EssenceLogic.spellCost(player, cost)) return false;
        // Baby age is negative, so -age is the ticks left to adulthood, shortened as with vanilla
        // feeding. For example, age -24000 is 1200 seconds, and a tenth of that is 120 seconds
        // skipped.
        if (a.isBaby()) {
            a.ageUp(AgeableMob.getSpeedUpSecondsWhenFeeding(-a.getAge()), true);
        } else if (a.getAge() == 0 && a.canFallInLove()) {
            a.setInLove(player); // pronto pra criar
        } else {
            // Neither a baby nor a ready adult, so nothing happened and no essence is charged.
            return false;
        }
        EssenceLogic.tryConsumeSpell(player, cost);
        SpellFx.mark(player.serverLevel(), a, Specialty.GREEN, Specialty.GREEN.color());
        player.level().playSound(null, a.blockPosition(), ModSounds.CRESCER.get(), SoundSource.PLAYERS, 0.6f, 1.4f);
        MasteryLogic.onCast(player, true);
        return true;
    }

    /**
     * Mira num animal (que não seja hostil) e o reproduz (ou o amadurece).
     */
    public static boolean breedLooked(ServerPlayer player) {
        Entity e = Targeting.lookedAt(player, PriveraConfig.GREEN_DEDO_BREED_RANGE.v(),
                x -> x instanceof Animal && !(x instanceof Enemy));
        return e instanceof Animal a && breed(player, a);
    }

    /**
     * Clique direito num animal com a mão vazia: reproduz / amadurece. Nos animais que o exigem,
     * só com Shift; o clique só é consumido quando a reprodução de fato agiu.
     */
    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!event.getEntity().getMainHandItem().isEmpty()) return;
        if (!(event.getTarget() instanceof Animal a)) return;
        // This check comes before the server check, so the client also leaves mounting to vanilla.
        if (needsSneakToBreed(a) && !event.getEntity().isShiftKeyDown()) return; // montaria: deixa o vanilla montar
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (breed(player, a)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // ── Pele de Casca: dano recebido reduzido + espinhos ──

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        LivingEntity bearer = event.getEntity();
        if (!bearer.hasEffect(ModEffects.PELE_DE_CASCA)) return;

        // The reduction is a fraction. With 0.3, a 10-damage hit becomes 7. Thorn damage itself is
        // reduced too, since this line runs before the thorns check.
        event.setAmount((float) (event.getAmount() * (1.0 - PriveraConfig.GREEN_PELE_REDUCTION.v())));

        // Espinhos não devolvem espinhos (sem reflexão infinita), e só atingem um atacante vivo
        // que não seja o próprio portador.
        if (event.getSource().is(ModDamageTypes.ESPINHOS)) return;
        // getEntity is the responsible entity, so a projectile's shooter receives the thorns.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker) || attacker == bearer) return;
        // Uma bruxa só fere com espinhos quem as regras de alvo permitem.
        if (bearer instanceof ServerPlayer self
                && !TargetRules.canAffect(self, attacker, false)) return;
        attacker.hurt(ModDamageTypes.source(bearer.level(), ModDamageTypes.ESPINHOS, bearer),
                (float) PriveraConfig.GREEN_PELE_THORNS.v());
    }

    // ── Ciclo: uma morte por perto cura a bruxa e devolve essência ──

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity(); // a vítima: o nexo do Ciclo, não o "assassino"
        // Client-side deaths are ignored, so the Ciclo only runs once, on the server.
        if (!(dead.level() instanceof ServerLevel level)) return;
        // O ciclo é amplo: uma área fixa ao redor da queda, sem procurar quem matou —
        // qualquer bruxa no raio é atendida.
        int r = PriveraConfig.GREEN_CICLO_RADIUS.v();
        // Only players in the same level count. A dying player never rewards themselves. Who did
        // the killing is not considered.
        for (ServerPlayer p : level.getPlayers(other -> other != dead && other.distanceToSqr(dead) <= r * r)) {
            if (!GreenAbilities.CICLO.get().isUnlocked(Witch.get(p))) continue;
            // A morte de um jogador só conta para quem poderia feri-lo e não é amigo dele.
            if (dead instanceof Player victim
                    && (!TargetRules.canHarm(p, victim)
                    || TargetRules.isFriend(p, victim))) continue;
            cycle(p, level);
        }
    }

    /**
     * O rito do Ciclo: cura, devolve essência, adianta as magias e faz a natureza em volta crescer.
     */
    public static void cycle(ServerPlayer p, ServerLevel level) {
        WitchData d = Witch.get(p);
        // Only the health actually restored is credited, since healing stops at max health.
        float before = p.getHealth();
        p.heal(PriveraConfig.GREEN_CICLO_HEAL.v());
        MasteryLogic.onHeal(p, p.getHealth() - before);
        d.addEssence(PriveraConfig.GREEN_CICLO_ESSENCE.v());
        // O Ciclo adianta as magias da bruxa em vez de zerá-las: cada cooldown encolhe um passo,
        // de modo que matar logo após conjurar não devolve aquela conjuração de volta.
        long now = level.getGameTime();
        for (Ability a : ModAbilities.of(Specialty.GREEN)) {
            long ready = d.getCooldownReadyAt(a.id());
            if (ready > now) {
                // Cooldowns shrink but never go below now. For example, now 1000, ready 1500 and
                // cut 200 gives 1300, while ready 1100 gives 1000.
                d.setCooldown(a.id(), Math.max(now, ready - PriveraConfig.GREEN_CICLO_COOLDOWN_CUT.v()));
            }
        }
        // Vida que volta faz a terra crescer: as plantas próximas avançam um estágio de uma vez.
        GrowthBoost.advanceAll(level, p.blockPosition(), PriveraConfig.GREEN_CICLO_RADIUS.v());
        // Essence and cooldowns changed above, so the client is synced once at the end.
        Witch.sync(p);
    }
}
