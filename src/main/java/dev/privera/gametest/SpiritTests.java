package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.Channels;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.spirit.DeathMarkLogic;
import dev.privera.ability.spirit.ExorcismoAbility;
import dev.privera.ability.spirit.FormaEspectralAbility;
import dev.privera.ability.spirit.SpiritAbilities;
import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.config.SpiritReworkConfig;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.boss.DeathEntity;
import dev.privera.entity.mob.Damned;
import dev.privera.item.ModItems;
import dev.privera.item.SoulFragmentItem;
import dev.privera.network.InputPayload;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Holds the Spirit game tests for the "privera" namespace. With template prefixing turned off,
 * each test names its structure directly ("platform", "arena") instead of having the class name
 * prefixed to it.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class SpiritTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private SpiritTests() {}

    /**
     * Short accessor that returns Witch.get(p). The tests call it many times to read or change the
     * player's witch data.
     */
    static WitchData d(ServerPlayer p) {
        return Witch.get(p);
    }

    // --- 1. árvore ---------------------------------------------------------------------------

    /**
     * A identidade da árvore: dez nós nos ranks certos e o custo e a recarga da Drenagem Total.
     */
    @GameTest(template = "platform")
    public static void spiritTreeMatchesDesign(GameTestHelper h) {
        // The list order must match the tree: two abilities per rank, in ascending rank order.
        List<Ability> list = ModAbilities.of(Specialty.SPIRIT);
        TestUtil.check(h, list.size() == 10, "a bruxa Esp\u00edrito deveria ter 10 habilidades");
        Rank[] ranks = {Rank.APRENDIZ, Rank.APRENDIZ, Rank.PRATICANTE, Rank.PRATICANTE, Rank.ADEPTA,
                Rank.ADEPTA, Rank.MESTRA, Rank.MESTRA, Rank.SUPREMA, Rank.SUPREMA};
        for (int i = 0; i < 10; i++) {
            TestUtil.check(h, list.get(i).rank() == ranks[i], "rank de " + list.get(i).id());
        }
        // 3000 ticks at 20 ticks per second is 150 seconds, which is 2.5 minutes.
        TestUtil.check(h, SpiritAbilities.DRENAGEM_TOTAL.get().baseCost() == 70
                && SpiritAbilities.DRENAGEM_TOTAL.get().baseCooldown() == 3000,
                "Drenagem Total 70 Ess / 2,5 min");
        TestUtil.succeed(h);
    }

    // --- 2. Drenar ---------------------------------------------------------------------------

    /**
     * O fio tira vida, deixa lento, cura e dá Essência; na execução marca e dá o Fragmento.
     */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void drenar(GameTestHelper h) {
        // Distance check: the witch stands at (10.5, 10.5) and the far husk at about (18.5, 17.5).
        // That gives dx 8 and dz 7, roughly 10.6 blocks, which is past the Aprendiz range of 8.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        d(p).setEssence(50);
        p.setHealth(10);
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 20);
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(18, 2, 17), 20); // além dos 8 blocos
        // The witch looks at the out-of-range husk first, so the failed cast is due to range and
        // not to bad aim.
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, far.getEyePosition());
        TestUtil.check(h, !AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success(),
                "fora do alcance de 8 não drena");

        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success()
                && Channels.isChanneling(p), "o fio pega um alvo de vida cheia");
        // The channel only advances when Channels.tick is called. The test drives it every tick
        // for the rest of the run.
        h.onEachTick(() -> Channels.tick(p));

        h.runAfterDelay(25, () -> {
            TestUtil.check(h, husk.isAlive() && husk.getHealth() < 20, "o fio tira vida aos poucos: " + husk.getHealth());
            TestUtil.check(h, husk.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "o alvo drenado fica lento");
            TestUtil.check(h, p.getHealth() > 10 && d(p).getEssence() > 50, "cura e Essência a cada pulso");

            // Essence and health are captured before the target is forced low. This way the checks
            // below measure only the execution reward and not earlier pulses.
            float essence = d(p).getEssence();
            float health = p.getHealth();
            // Health is dropped to 5 so that the next pulse counts as an execution.
            husk.setHealth(5);
            h.runAfterDelay(20, () -> {
                TestUtil.check(h, !husk.isAlive(), "abaixo de 20% o alvo é executado");
                TestUtil.check(h, d(p).getEssence() >= essence + PriveraConfig.SPIRIT_DRENAR_ESSENCE.v(),
                        "+10 de Essência na execução");
                // The heal is capped at max health, so the expected value is clamped the same way.
                TestUtil.check(h, p.getHealth() >= Math.min(p.getMaxHealth(),
                        health + PriveraConfig.SPIRIT_DRENAR_HEAL.v()), "cura 1,5 coração na execução");

                // The search uses the dead husk's bounding box grown by 3 blocks, so a drop
                // scattered nearby is still found.
                List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                        husk.getBoundingBox().inflate(3), i -> i.getItem().is(ModItems.FRAGMENTO_DE_ALMA.get()));
                TestUtil.check(h, !drops.isEmpty(), "Fragmento de Alma dropado (E02)");
                // An exact match of one MARK_PER_DRAIN shows that the pulses before the kill added
                // no mark; only the execution did.
                TestUtil.check(h, d(p).getDeathMark() == PriveraConfig.MARK_PER_DRAIN.v(),
                        "Marca +2 por execução");
                TestUtil.check(h, !Channels.isChanneling(p), "o fio termina na execução");
                TestUtil.check(h, SpiritLogic.drainRange(d(p)) == PriveraConfig.SPIRIT_DRENAR_RANGE.v(),
                        "alcance 8 na Aprendiz");
                // drainRange is read from the current rank. Raising the rank here changes the
                // range at once, with no further cast.
                d(p).setRank(Rank.ADEPTA); // Drenar a Distância
                TestUtil.check(h, SpiritLogic.drainRange(d(p)) == PriveraConfig.SPIRIT_DRENAR_DISTANCE.v(),
                        "Drenar a Distância: até 12 blocos");
                far.discard();
                TestUtil.succeed(h);
            });
        });
    }

    // --- 3. Exorcismo -------------------------------------------------------------------------

    /** Rouba efeitos, arranca vida e passa os guardados pelo coven. */
    @GameTest(template = "arena")
    public static void roubarEfeitoEDizimo(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        Pig buffed = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 14), 20);
        // Amplifier 1 is Strength II. The witch must receive the same amplifier, not a fresh
        // level-0 effect.
        buffed.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 1));
        buffed.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600));
        buffed.addEffect(new MobEffectInstance(MobEffects.POISON, 600));
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, buffed.getEyePosition());

        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(), CastContext.EMPTY).success(),
                "Exorcismo");
        TestUtil.check(h, !buffed.hasEffect(MobEffects.DAMAGE_BOOST) && buffed.hasEffect(MobEffects.POISON),
                "só os positivos saem do alvo");
        TestUtil.check(h, p.hasEffect(MobEffects.DAMAGE_BOOST)
                && p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier() == 1, "a bruxa ganha o efeito");
        // Two effects are stored (strength and speed). Poison is negative, so it stays on the pig
        // and is not counted.
        TestUtil.check(h, d(p).getStolenEffects().size() == 2, "efeitos guardados para passar");
        TestUtil.check(h, buffed.hasEffect(ModEffects.GRILHAO_DA_ALMA)
                && buffed.getHealth() < 20, "W16: o Exorcismo arranca vida e prende no Grilhão");

        // Shift repassa um efeito guardado a alguém do coven, sem custo
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(14.5, 2, 10.5));
        // The ally must be registered in the same coven before the Shift cast can hand anything
        // over.
        CovenLogic.register(List.of(p, ally));
        // Without clearing both the per-ability cooldown and the global cooldown, the Shift cast
        // right after the first Exorcismo would fail.
        d(p).getCooldowns().clear();
        AbilityCaster.clearGlobal(p);
        float ess = d(p).getEssence();

        // The true flag in the CastContext selects the Shift branch. Here that hands over a stored
        // effect instead of stealing one.
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(),
                new CastContext("", true, 0)).success(), "Shift: passar o efeito");
        // Either stolen effect is accepted, because this test does not fix which one is handed
        // over first.
        TestUtil.check(h, ally.hasEffect(MobEffects.DAMAGE_BOOST) || ally.hasEffect(MobEffects.MOVEMENT_SPEED),
                "a irmã recebe o efeito roubado");
        TestUtil.check(h, d(p).getStolenEffects().size() == 1, "um efeito a menos guardado");
        TestUtil.near(h, d(p).getEssence(), ess, 0.001, "passar não custa Essência");
        TestUtil.succeed(h);
    }

    // --- 5. Dízimo (roubar dom) ---------------------------------------------------------------

    /** Execução dá o tempo do dom; o limite guarda um só; passar o dom a uma irmã. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void roubarDom(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.ADEPTA, 50, new Vec3(10.5, 2, 10.5));
        Spider spider = TestUtil.dummy(h, EntityType.SPIDER, new BlockPos(10, 2, 13), 16);
        // Health 2 out of 16 makes the single drain call below an execution, which is the moment
        // the gift is harvested.
        spider.setHealth(2);
        // O dom é colhido na execução pelo fio
        SpiritLogic.drain(p, spider);
        TestUtil.check(h, SpiritLogic.hasGift(p, WitchData.Gift.SPIDER), "dom da Aranha colhido na execução");
        WitchData.StolenGift g = d(p).getGifts().get(0);
        // The remaining time must be within 20 ticks of the full SPIRIT_DOM_TICKS, so the grant
        // used the whole duration.
        TestUtil.check(h, g.expiresAt() - h.getLevel().getGameTime() > PriveraConfig.SPIRIT_DOM_TICKS.v() - 20,
                "o tempo inteiro (3 min)");

        // Adepta guarda só um: o novo toma o lugar
        SpiritLogic.grantGift(p, WitchData.Gift.BLAZE, h.getLevel().getGameTime() + 1000);
        // The Adepta limit is one gift: granting Blaze replaces the Spider gift rather than adding
        // to it.
        TestUtil.check(h, d(p).getGifts().size() == 1 && SpiritLogic.hasGift(p, WitchData.Gift.BLAZE),
                "Adepta guarda só 1 dom");

        // O dom passivo funciona enquanto dura
        float hp = p.getHealth();
        // 4 points of fire damage must leave health unchanged while the Blaze gift lasts.
        p.hurt(h.getLevel().damageSources().inFire(), 4);
        TestUtil.check(h, p.getHealth() == hp, "dom do Blaze: imune a fogo");

        // Dom do Guardião: respira na água
        SpiritLogic.grantGift(p, WitchData.Gift.GUARDIAN, h.getLevel().getGameTime() + 1000);
        // Air is emptied and a single SpiritLogic.tick must refill it to the maximum.
        p.setAirSupply(0);
        SpiritLogic.tick(p);
        TestUtil.check(h, p.getAirSupply() == p.getMaxAirSupply(), "dom do Guardião: respira na água");
        // maxGifts and giftTicks are read from the current rank, so raising it takes effect at
        // once.
        d(p).setRank(Rank.SUPREMA); // Roxo Eterno
        TestUtil.check(h, SpiritLogic.maxGifts(p) == 2, "Roxo Eterno: 2 dons");
        TestUtil.check(h, SpiritLogic.giftTicks(p) == PriveraConfig.SPIRIT_ETERNO_TICKS.v(),
                "Roxo Eterno: 10 min");

        // Na Suprema cabem dois: o Phantom entra sem apagar o Guardião
        SpiritLogic.grantGift(p, WitchData.Gift.PHANTOM, h.getLevel().getGameTime() + 1000);
        TestUtil.check(h, SpiritLogic.hasGift(p, WitchData.Gift.GUARDIAN)
                && SpiritLogic.hasGift(p, WitchData.Gift.PHANTOM), "dois dons ao mesmo tempo");

        // Passar o dom no Exorcismo (Shift) a uma irmã
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 12.5));
        CovenLogic.register(List.of(p, ally));
        // Stored effects are cleared so the Shift Exorcismo has only gifts to hand over. The ally
        // receiving a gift then shows the gift path ran.
        d(p).getStolenEffects().clear();
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(),
                new CastContext("", true, 0)).success(), "repassar dom (Exorcismo com Shift)");
        TestUtil.check(h, !d(ally).getGifts().isEmpty(), "a irmã recebe o dom (Roxo Eterno)");
        TestUtil.succeed(h);
    }

    // --- 6. Roubar Magia -----------------------------------------------------------------------

    /** Cancela o feitiço no ar e guarda a carga; Shift solta a carga. */
    @GameTest(template = "arena")
    public static void roubarMagia(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.MESTRA, 75, new Vec3(10.5, 2, 10.5));
        net.minecraft.world.entity.monster.Witch witch =
                TestUtil.dummy(h, EntityType.WITCH, new BlockPos(10, 2, 14), 26);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, witch.getEyePosition());

        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.ROUBAR_MAGIA.get(),
                CastContext.EMPTY).success(), "Roubar Magia");
        TestUtil.check(h, witch.hasEffect(ModEffects.PARALISADO), "feitiço cancelado");
        TestUtil.check(h, d(p).getStolenMagic().equals(List.of("potion")), "carga de poção guardada");
        // The vanilla witch is removed so that any ThrownPotion found later can only come from the
        // released charge.
        witch.discard();

        // Soltar a carga: o tiro sai reto olhando a frente
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                p.getEyePosition().add(0, 0, 5));
        // Cooldowns and the global cooldown are cleared so the second cast is not refused because
        // of the first. Essence is read first to show that releasing costs nothing.
        float ess = d(p).getEssence();
        d(p).getCooldowns().clear();
        AbilityCaster.clearGlobal(p);
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.ROUBAR_MAGIA.get(),
                new CastContext("", true, 0)).success(), "Shift: soltar a carga");
        TestUtil.check(h, d(p).getStolenMagic().isEmpty(), "carga gasta");
        // The 4-block search runs right after the cast, while the thrown potion is still next to
        // the witch.
        TestUtil.check(h, !h.getLevel().getEntitiesOfClass(ThrownPotion.class,
                p.getBoundingBox().inflate(4)).isEmpty(), "a poção foi lançada");
        TestUtil.near(h, d(p).getEssence(), ess, 0.001, "soltar a carga não custa Essência");
        TestUtil.succeed(h);
    }

    // --- 7. Abundância ----------------------------------------------------------------------

    /** O bônus de Essência máxima com os fragmentos guardados, até o teto. */
    @GameTest(template = "platform")
    public static void abundancia(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.MESTRA, 75, new Vec3(3.5, 2, 3.5));
        // 25 fragments give a bonus of +4. The cached maximum of 104 includes that 4.
        SoulFragmentItem.consume(p, 25);
        TestUtil.check(h, EssenceLogic.abundanceBonus(d(p)) == 4, "25 fragmentos = +4");
        TestUtil.check(h, d(p).getMaxEssenceCache() == 104, "máximo 104");
        // A large amount is used to pass the cap, so the bonus must clamp to
        // SPIRIT_ABUNDANCIA_MAX.
        SoulFragmentItem.consume(p, 1000); // acima do teto
        TestUtil.check(h, EssenceLogic.abundanceBonus(d(p)) == PriveraConfig.SPIRIT_ABUNDANCIA_MAX.v(),
                "teto +60");
        // The bonus is recomputed from the current rank and drops to 0 below Mestra, even with
        // fragments stored.
        d(p).setRank(Rank.ADEPTA);
        TestUtil.check(h, EssenceLogic.abundanceBonus(d(p)) == 0, "só a partir de Mestra");
        TestUtil.succeed(h);
    }

    // --- 8. Drenagem Total --------------------------------------------------------------------

    /** A ativa: fere na área, puxa, dá Lento II, soma Marca e cura conforme a vida suga. */
    @GameTest(template = "arena")
    public static void drenagemTotal(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 100, new Vec3(10.5, 2, 10.5));
        // Health starts at 4 so the proportional heal, 4 + dealt × SPIRIT_TOTAL_HEAL_FRACTION,
        // stays below max health and can be compared exactly.
        p.setHealth(4);
        Husk near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 10), 40); // ~3,5 blocos
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(21, 2, 10), 40);  // ~10,5 blocos
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAGEM_TOTAL.get(),
                CastContext.EMPTY).success(), "Drenagem Total");
        TestUtil.check(h, SpiritLogic.isTotalDraining(p)
                && d(p).getDeathMark() == PriveraConfig.SPIRIT_TOTAL_MARK.v(), "ativa, Marca +15");

        // The villager is placed 3 blocks away, well inside the radius of 8. An untouched villager
        // therefore shows it is spared, not just out of reach.
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(10, 2, 13), 20);
        // The pulse is called directly and returns the total damage dealt. The heal check later is
        // computed from that value.
        float dealt = SpiritLogic.totalDrainPulse(p);
        TestUtil.check(h, near.getHealth() < 40 && far.getHealth() == 40, "raio 8");
        TestUtil.check(h, villager.getHealth() == 20, "poupa aldeões");
        MobEffectInstance slow = near.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        TestUtil.check(h, slow != null && slow.getAmplifier() == PriveraConfig.SPIRIT_TOTAL_SLOW.v(), "prende: Lento II");
        // The near husk is on the +x side of the witch, so negative x velocity means it was pulled
        // toward her.
        TestUtil.check(h, near.getDeltaMovement().x < 0, "puxa para a bruxa");
        villager.discard();

        // Parte da vida drenada volta
        TestUtil.near(h, p.getHealth(), 4 + dealt * PriveraConfig.SPIRIT_TOTAL_HEAL_FRACTION.v(), 0.001,
                "cura proporcional");
        TestUtil.succeed(h);
    }

    // --- 9. Marca da Morte ---------------------------------------------------------------------

    /** A Marca sobe, cai, caça, a Rajada não fere, o Hex revela, a barganha vence, 5 min sobrevivem. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void marcaDaMorte(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));

        // The plain drain adds 2 and the boss drain adds 10, for a total of 12.
        DeathMarkLogic.onDrain(p, false);
        DeathMarkLogic.onDrain(p, true);
        TestUtil.check(h, d(p).getDeathMark() == 12, "+2 por drenagem e +10 por chefe");

        // A decadência de 1 por minuto sem drenar
        for (int i = 0; i < PriveraConfig.MARK_DECAY_INTERVAL.v(); i++) DeathMarkLogic.tick(p);
        // MARK_DECAY_INTERVAL ticks without draining make exactly one decay step: 12 becomes 11.
        TestUtil.check(h, d(p).getDeathMark() == 11, "\u22121 por minuto");

        // Em 100, a Morte caça
        DeathMarkLogic.add(p, 89);
        // 11 + 89 = 100, exactly the threshold at which the hunt starts.
        TestUtil.check(h, DeathMarkLogic.isHunted(p), "em 100 a Morte caça");
        List<DeathEntity> deaths = h.getLevel().getEntitiesOfClass(DeathEntity.class,
                p.getBoundingBox().inflate(20));
        TestUtil.check(h, deaths.size() == 1 && p.getUUID().equals(deaths.get(0).huntedId()),
                "a Morte apareceu caçando a bruxa");

        DeathEntity death = deaths.get(0);
        float hp = death.getHealth();
        death.hurt(ModDamageTypes.source(h.getLevel(), ModDamageTypes.RAJADA, p), 10);
        TestUtil.check(h, death.getHealth() == hp, "imune à Rajada comum");

        death.addEffect(new MobEffectInstance(ModEffects.HEX_REALIDADE, 100));
        // The hurt cooldown is cleared so that anything left over from the first hit cannot hide
        // the second one.
        death.invulnerableTime = 0;
        death.hurt(ModDamageTypes.source(h.getLevel(), ModDamageTypes.RAJADA, p), 10);
        TestUtil.check(h, death.getHealth() < hp, "vulnerável sob Hex de Realidade");

        // A barganha vence
        ItemStack star = new ItemStack(Items.NETHER_STAR);
        // The bargain consumes the given stack in place, so the local star stack must end up
        // empty.
        death.bargain(p, star);
        TestUtil.check(h, !death.isAlive() && star.isEmpty(), "barganha consome o item raro e a Morte parte");
        TestUtil.check(h, d(p).getDeathMark() == 0 && !DeathMarkLogic.isHunted(p), "barganha zera a Marca");

        // Sobreviver aos 5 minutos também
        DeathMarkLogic.add(p, 100);
        // A fresh 100 from 0 starts a new hunt, which is then ended by time instead of by bargain.
        TestUtil.check(h, DeathMarkLogic.isHunted(p), "nova caçada");
        // Setting the hunt end to the current game time makes the next DeathMarkLogic.tick treat
        // the hunt as survived.
        d(p).setHuntEndsAt(h.getLevel().getGameTime()); // o tempo acaba agora
        DeathMarkLogic.tick(p);
        TestUtil.check(h, d(p).getDeathMark() == 0
                && h.getLevel().getEntitiesOfClass(DeathEntity.class, p.getBoundingBox().inflate(30)).isEmpty(),
                "sobreviver 5 min zera a Marca");
        TestUtil.succeed(h);
    }

    // --- Compatibilidade: "purple" continua funcionando ---------------------------------------

    /**
     * O id antigo "purple" continua sendo do Espírito: no codec, nos dados salvos do jogador, no
     * comando e nos itens e blocos registrados com o nome antigo.
     */
    @GameTest(template = "platform")
    public static void legacyPurpleId(GameTestHelper h) {
        // O id aponta para a especialidade certa, nos dois sentidos
        TestUtil.check(h, Specialty.byId("purple") == Specialty.SPIRIT
                && Specialty.byId("spirit") == Specialty.SPIRIT, "id antigo e novo");

        // O save antigo: codec lê "purple", grava "spirit"
        java.util.Optional<Specialty> decoded =
                Specialty.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE,
                        new com.google.gson.JsonPrimitive("purple")).result();
        // The codec must accept the legacy "purple" when decoding and always write "spirit" when
        // encoding.
        TestUtil.check(h, decoded.isPresent() && decoded.get() == Specialty.SPIRIT,
                "bordado antigo (codec) vira Espírito");
        java.util.Optional<com.google.gson.JsonElement> encoded =
                Specialty.CODEC.encodeStart(com.mojang.serialization.JsonOps.INSTANCE, Specialty.SPIRIT).result();
        TestUtil.check(h, encoded.isPresent() && "spirit".equals(encoded.get().getAsString()), "grava o id novo");

        // ...e o attachment do jogador
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        // A real player's tag is serialized first so every other field is valid. Only the
        // specialty is overwritten with the legacy id before it is read into a fresh WitchData.
        net.minecraft.nbt.CompoundTag tag = Witch.get(p).serializeNBT(p.registryAccess());
        tag.putString("specialty", "purple");
        dev.privera.data.WitchData old = new dev.privera.data.WitchData();
        old.deserializeNBT(p.registryAccess(), tag);
        TestUtil.check(h, old.getSpecialty() == Specialty.SPIRIT, "save antigo do jogador vira Espírito");

        // ...e a troca de bordadura pelo comando
        net.minecraft.commands.CommandSourceStack src = p.createCommandSourceStack()
                .withPermission(2).withSuppressedOutput();
        // Permission level 2 lets the command run, and suppressed output keeps it quiet. The
        // legacy Portuguese name "purpura" must still select Spirit.
        h.getLevel().getServer().getCommands().performPrefixedCommand(src, "privera especialidade purpura");
        TestUtil.check(h, Witch.get(p).getSpecialty() == Specialty.SPIRIT, "comando aceita \"purpura\"");

        // Os ids antigos de itens e blocos apontam para os do Espírito
        net.minecraft.core.DefaultedRegistry<net.minecraft.world.item.Item> items =
                net.minecraft.core.registries.BuiltInRegistries.ITEM;
        // The legacy registry ids must resolve to the very same Item and Block instances
        // (reference equality), not to copies.
        TestUtil.check(h, items.get(Privera.id("amuleto_purple")) == ModItems.AMULETS.get(Specialty.SPIRIT).get()
                && items.get(Privera.id("efigie_purple")) == ModItems.EFIGIES.get(Specialty.SPIRIT).get(),
                "itens antigos (amuleto e efígie) apontam para os novos");
        TestUtil.check(h, net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .get(Privera.id("efigie_purple")) == ModBlocks.EFIGIES.get(Specialty.SPIRIT).get(),
                "bloco antigo da efígie aponta para o novo");
        TestUtil.succeed(h);
    }

    // --- o PvP --------------------------------------------------------------------------------

    /** O Esp\u00edrito mira em jogador; em alde\u00e3o s\u00f3 de frente, nunca em \u00e1rea; o pr\u00f3prio pet nunca. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void spiritPvpRules(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ServerPlayer enemy = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 13.5));
        ServerPlayer ally = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 10.5));
        net.minecraft.server.MinecraftServer server = h.getLevel().getServer();
        // Player targeting depends on the server PvP switch, so it is turned on before checking,
        // then off and on again to show it overrides everything.
        server.setPvpAllowed(true);
        CovenLogic.register(List.of(p, ally));

        // Mirando, a irm\u00e3 tamb\u00e9m serve: o coven n\u00e3o protege do que a bruxa escolheu olhar
        TestUtil.check(h, SpiritLogic.canAffect(p, enemy, false) && SpiritLogic.canAffect(p, ally, false),
                "inimigo sim, e a irm\u00e3 do coven tamb\u00e9m (o coven n\u00e3o protege do que a bruxa mira)");
        // Sem comando nenhum, o que age sozinho (a Drenagem Total sugando) n\u00e3o come a irm\u00e3
        TestUtil.check(h, SpiritLogic.canAffectAuto(p, enemy) && !SpiritLogic.canAffectAuto(p, ally),
                "mas o que age sozinho (Drenagem Total) poupa a irm\u00e3");
        // A trava do servidor manda sobre tudo
        server.setPvpAllowed(false);
        // In canAffect, false means a direct aim and true means an area effect. canAffectAuto
        // covers what acts without aim and spares the coven. Aimed effects may still hit a coven
        // sister.
        TestUtil.check(h, !SpiritLogic.canAffect(p, enemy, false),
                "PvP desligado no servidor: jogadores n\u00e3o s\u00e3o afetados");
        server.setPvpAllowed(true);

        // Alde\u00e3o: s\u00f3 em mira direta, nunca em \u00e1rea; o pr\u00f3prio pet nunca
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(8, 2, 10), 20);
        // The wolf is tamed by the caster, so it counts as her own pet and must never be affected.
        Wolf wolf = TestUtil.dummy(h, EntityType.WOLF, new BlockPos(8, 2, 12), 20);
        wolf.tame(p);
        TestUtil.check(h, SpiritLogic.canAffect(p, villager, false) && !SpiritLogic.canAffect(p, villager, true),
                "alde\u00e3o: s\u00f3 mirando direto, nunca em \u00e1rea");
        TestUtil.check(h, !SpiritLogic.canAffect(p, wolf, false), "o pr\u00f3prio pet nunca");

        // Drena a outra bruxa e a faz perder vida
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, enemy.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success(),
                "drena outro jogador");
        float before = enemy.getHealth();
        h.onEachTick(() -> Channels.tick(p));
        h.runAfterDelay(15, () -> {
            TestUtil.check(h, enemy.getHealth() < before && enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                    "o jogador perde vida e fica lento");
            // Coven data is stored per server, so both players leave it here and the channel is
            // cancelled. This keeps the registration from carrying into other tests on the same
            // server.
            CovenData data = CovenData.get(server);
            data.leave(p.getUUID());
            data.leave(ally.getUUID());
            Channels.cancel(p);
            villager.discard();
            wolf.discard();
            TestUtil.succeed(h);
        });
    }

    /** Mais mobs com dom, o fio bebendo a Ess\u00eancia de outra bruxa at\u00e9 o piso, e os dons do Golem e do Slime. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void roubarDomBruxaEDonsNovos(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.ADEPTA, 50, new Vec3(10.5, 2, 10.5));
        ServerPlayer victim = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 13.5));
        h.getLevel().getServer().setPvpAllowed(true);
        // The victim has 20 Essence and the thief 10. After siphoning 3, the thief should hold 13;
        // the 12.999 bound allows for float error.
        d(victim).setEssence(20);
        d(p).setEssence(10);

        // Mais mobs deixam dom
        TestUtil.check(h, SpiritLogic.giftOf(EntityType.IRON_GOLEM) == WitchData.Gift.GOLEM
                && SpiritLogic.giftOf(EntityType.MAGMA_CUBE) == WitchData.Gift.SLIME
                && SpiritLogic.giftOf(EntityType.WITHER_SKELETON) == WitchData.Gift.WITHER
                && SpiritLogic.giftOf(EntityType.HORSE) == WitchData.Gift.HORSE
                && SpiritLogic.giftOf(EntityType.DROWNED) == WitchData.Gift.DROWNED, "mais mobs com dom");

        // A Drenagem rouba a Ess\u00eancia da bruxa da mesma forma que suga o mob
        float took = SpiritLogic.siphonEssence(p, victim, 3);
        TestUtil.near(h, took, 3, 0.001, "o fio bebe a Ess\u00eancia da bruxa");
        TestUtil.check(h, d(p).getEssence() >= 12.999, "a ladra ganha");
        // ...mas nunca abaixo do piso: o resto \u00e9 dela, para a Esquiva
        SpiritLogic.siphonEssence(p, victim, 100);
        // Asking for 100, far more than the victim has left, stops at SPIRIT_DRENAR_ESSENCE_FLOOR
        // instead of reaching zero.
        TestUtil.near(h, d(victim).getEssence(), PriveraConfig.SPIRIT_DRENAR_ESSENCE_FLOOR.v(), 0.001,
                "mas nunca abaixo do piso: sobra para a Esquiva");

        // O dom do Golem: n\u00e3o \u00e9 empurrada
        SpiritLogic.grantGift(p, WitchData.Gift.GOLEM, h.getLevel().getGameTime() + 1000);
        // Motion is zeroed before the knockback, so any leftover velocity would come from the push
        // that the Golem gift must cancel.
        p.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        p.knockback(1.5, 1, 0);
        TestUtil.check(h, p.getDeltaMovement().lengthSqr() < 1.0e-6, "dom do Golem: n\u00e3o \u00e9 empurrada");

        // O dom do Slime d\u00e1 o salto e zera a queda
        SpiritLogic.grantGift(p, WitchData.Gift.SLIME, h.getLevel().getGameTime() + 1000);
        // A fall distance of 10 must be reset to 0 by one tick, and Jump Boost must be applied at
        // the same time.
        p.fallDistance = 10;
        SpiritLogic.tick(p);
        TestUtil.check(h, p.fallDistance == 0 && p.hasEffect(MobEffects.JUMP), "dom do Slime: salto e sem dano de queda");
        TestUtil.succeed(h);
    }

    /** Roubar Magia numa bruxa a silencia, corta a carga da Rajada dela e guarda a magia dela. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void roubarMagiaBruxa(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.MESTRA, 75, new Vec3(10.5, 2, 10.5));
        ServerPlayer victim = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 50, new Vec3(10.5, 2, 14.5));
        h.getLevel().getServer().setPvpAllowed(true);
        // A vítima começa a carregar a Rajada
        InputPayload.apply(victim, InputPayload.Action.RAJADA, true, 0);

        // Stolen magic is cleared so the equality check sees only the entry taken in this cast. A
        // Protection witch yields "rune".
        d(p).getStolenMagic().clear();
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, victim.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.ROUBAR_MAGIA.get(),
                CastContext.EMPTY).success(), "Roubar Magia numa bruxa");
        TestUtil.check(h, victim.hasEffect(ModEffects.SILENCIADO), "a bruxa fica Silenciada");
        TestUtil.check(h, dev.privera.ability.base.RajadaLogic.chargeProgress(victim) == 0,
                "a carga dela foi cortada");
        TestUtil.check(h, d(p).getStolenMagic().equals(List.of("rune")), "guarda a magia dela (Prote\u00e7\u00e3o \u2192 runa)");

        // Silenciada: n\u00e3o conjura
        TestUtil.check(h, !AbilityCaster.tryCast(victim, dev.privera.ability.base.BaseKit.HEX.get(),
                CastContext.EMPTY).success(), "silenciada n\u00e3o conjura");
        // Silence is removed at the end so it does not outlast the test.
        victim.removeEffect(ModEffects.SILENCIADO);
        TestUtil.succeed(h);
    }

    /**
     * O Grilh\u00e3o da Alma reduz a cura, impede teleportes e corta o voo pr\u00f3prio da bruxa; o voo volta
     * quando ele acaba.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void grilhaoDaAlma(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ServerPlayer victim = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 100, new Vec3(10.5, 2, 15.5));
        // Maestria 100 d\u00e1 o voo
        dev.privera.ability.base.FlightLogic.tick(victim);
        TestUtil.check(h, victim.getAbilities().mayfly, "sem o Grilh\u00e3o, a bruxa de Maestria 100 voa");

        SpiritLogic.shackle(victim, p, PriveraConfig.SPIRIT_GRILHAO_TICKS.v());
        TestUtil.check(h, victim.hasEffect(ModEffects.GRILHAO_DA_ALMA), "o Grilh\u00e3o pegou");

        // A cura cai pela metade — n\u00e3o zera
        victim.setHealth(5);
        // Health 5 plus a heal of 4 should land at 5 + 4 × SPIRIT_GRILHAO_HEAL. With a factor of
        // one half, that is 7.
        victim.heal(4);
        TestUtil.near(h, victim.getHealth(), 5 + 4 * PriveraConfig.SPIRIT_GRILHAO_HEAL.v(), 0.001,
                "a cura cai pela metade");

        // N\u00e3o teleporta
        TestUtil.check(h, net.neoforged.neoforge.event.EventHooks
                .onChorusFruitTeleport(victim, victim.getX() + 3, victim.getY(), victim.getZ()).isCanceled(),
                "n\u00e3o teleporta (chorus)");
        // The shackle must cancel the chorus-fruit teleport event and also block the Enderman
        // gift's dodge.
        TestUtil.check(h, !dev.privera.ability.spirit.SpiritEvents.enderDodge(victim),
                "nem o dom do Enderman");

        // While shackled, one flight tick must clear both mayfly and any active flying.
        dev.privera.ability.base.FlightLogic.tick(victim); // corta o voo
        TestUtil.check(h, !victim.getAbilities().mayfly && !victim.getAbilities().flying,
                "o voo pr\u00f3prio \u00e9 cortado");
        // Sem o Grilh\u00e3o, o voo volta
        victim.removeEffect(ModEffects.GRILHAO_DA_ALMA);
        // After the shackle is removed, a single tick must restore mayfly.
        dev.privera.ability.base.FlightLogic.tick(victim);
        TestUtil.check(h, victim.getAbilities().mayfly, "e volta quando o Grilh\u00e3o acaba");
        TestUtil.succeed(h);
    }

    /**
     * O fio prende o alvo no Grilhão e, a partir da Adepta, se parte para os dois mais perto; a bruxa
     * se cura, e a vaca e a irmã são poupadas.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void drenarShacklesAndForks(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 15.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));

        Husk main = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 14), 40);
        Husk a = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 14), 40);
        Husk b = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(8, 2, 14), 40);
        Husk c = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 17), 40);
        // Layout around main at (10, 14): the cow is 1 block away, husks a and b are 2 blocks
        // away, c is 3 blocks away, and the sister is about 2.2 blocks away. The cow is the
        // nearest entity and the sister is also closer than c, yet both must stay untouched. So
        // the fork picks its two targets only from hostile-eligible entities, not simply the
        // nearest ones.
        Cow cow = TestUtil.dummy(h, EntityType.COW, new BlockPos(10, 2, 15), 10);

        // Um pulso: prende o alvo e, na Aprendiz, n\u00e3o bifurca
        SpiritLogic.drainTick(p, main, 0);
        // One pulse at Aprendiz shackles and hurts the target, but the other husks stay at 40.
        // Forking needs a higher rank.
        TestUtil.check(h, main.hasEffect(ModEffects.GRILHAO_DA_ALMA) && main.getHealth() < 40,
                "o fio prende e fere o alvo");
        TestUtil.check(h, a.getHealth() == 40 && b.getHealth() == 40 && c.getHealth() == 40,
                "Aprendiz: sem fio partido");

        d(p).setRank(Rank.ADEPTA);
        // The witch's health is saved here and restored at the end. Setting it to 10 only gives
        // the fork's healing room to show.
        float before = p.getHealth();
        p.setHealth(10);
        // The 4 is the pulse amount being split. Each forked target should lose 4 ×
        // SPIRIT_DRENAR_FORK_FRACTION, which is what the exact check two lines down relies on.
        int forked = SpiritLogic.fork(p, main, 4);
        TestUtil.check(h, forked == PriveraConfig.SPIRIT_DRENAR_FORK_TARGETS.v(), "o fio se parte em 2: " + forked);
        // Os dois mais perto levam, o terceiro n\u00e3o — o fio vai at\u00e9 o limite, n\u00e3o al\u00e9m
        TestUtil.check(h, a.getHealth() < 40 && b.getHealth() < 40 && c.getHealth() == 40,
                "os dois mais perto levam; o terceiro n\u00e3o");
        // Husk a must lose exactly its share of the pulse of 4, within 0.001.
        TestUtil.near(h, 40 - a.getHealth(), 4 * PriveraConfig.SPIRIT_DRENAR_FORK_FRACTION.v(), 0.001, "metade do pulso");
        TestUtil.check(h, a.hasEffect(ModEffects.GRILHAO_DA_ALMA) && a.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                "presos e lentos");

        // A bruxa se cura com o que os presos perdem
        TestUtil.check(h, p.getHealth() > 10, "a bruxa se cura com o que eles perdem");
        // The cow and the sister must stay at full health even though both stand close to the
        // fork's origin.
        TestUtil.check(h, cow.getHealth() == 10 && sister.getHealth() == sister.getMaxHealth(),
                "a vaca e a irm\u00e3 (que a bruxa n\u00e3o atacou) s\u00e3o poupadas");

        p.setHealth(before);
        TestUtil.succeed(h);
    }

    /** Executar o alvo faz o fio saltar para o inimigo mais perto, em vez de o canal acabar. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void drenarChainsAfterExecution(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        Husk first = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 20);
        // Measured from the first husk at (10, 13): next is at about 3.2 blocks (dx 3, dz 1), and
        // far is at about 13.6 blocks (dx 11, dz 8). Only the nearer one is a valid jump target.
        Husk next = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(13, 2, 14), 20); // mais perto
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(21, 2, 21), 20);  // mais longe
        // Health 2 out of 20 lets the first channel pulse execute the target within the 5-tick
        // wait.
        first.setHealth(2);

        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, first.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success()
                && Channels.isChanneling(p), "o fio prende o primeiro");
        h.onEachTick(() -> Channels.tick(p));

        h.runAfterDelay(5, () -> {
            TestUtil.check(h, !first.isAlive(), "o primeiro foi executado");
            Channels.Channel channel = Channels.get(p);
            // After the execution the channel is checked by entity id. A null channel would mean
            // the cast ended instead of jumping.
            TestUtil.check(h, channel != null && channel.targetId() == next.getId(),
                    "o fio saltou para o inimigo mais perto");
            TestUtil.check(h, far.getHealth() == 20, "o distante n\u00e3o entra");
            Channels.cancel(p);
            TestUtil.succeed(h);
        });
    }

    /** Executar um mob com o fio colhe o dom dele por uma parte do tempo; com o limite cheio, o roubado fica. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void executionHarvestsGift(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        Spider spider = TestUtil.dummy(h, EntityType.SPIDER, new BlockPos(10, 2, 13), 16);
        spider.setHealth(2);

        SpiritLogic.drain(p, spider);
        TestUtil.check(h, !spider.isAlive() && SpiritLogic.hasGift(p, WitchData.Gift.SPIDER),
                "executar a aranha d\u00e1 o dom dela");
        // The 2-tick tolerance allows for game time that may pass between the grant and this read.
        long left = d(p).getGifts().get(0).expiresAt() - h.getLevel().getGameTime();
        long expected = Math.round(SpiritLogic.giftTicks(p) * PriveraConfig.SPIRIT_DRENAR_GIFT_FRACTION.v());
        TestUtil.check(h, Math.abs(left - expected) <= 2, "por um terço do tempo: " + left + " de " + expected);

        // Com o limite cheio, o dom colhido n\u00e3o tira o que j\u00e1 foi roubado — \u00e9 de prop\u00f3sito
        SpiritLogic.grantGift(p, WitchData.Gift.BLAZE, h.getLevel().getGameTime() + 6000);
        // The Blaze gift already fills the Aprendiz slot. Executing a husk must not replace it, so
        // the slot count stays 1.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 14), 20);
        husk.setHealth(1);
        SpiritLogic.drain(p, husk);
        TestUtil.check(h, SpiritLogic.hasGift(p, WitchData.Gift.BLAZE) && !SpiritLogic.hasGift(p, WitchData.Gift.UNDEAD)
                && d(p).getGifts().size() == 1, "com o limite cheio, o dom colhido n\u00e3o tira o roubado de prop\u00f3sito");
        TestUtil.succeed(h);
    }

    /** Os cinco dons novos — imunidades, o aggro do morto-vivo e os gatilhos passivos. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void newGifts(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 100, new Vec3(10.5, 2, 10.5));

        // Os mobs de cada dom
        TestUtil.check(h, SpiritLogic.giftOf(EntityType.ZOMBIE) == WitchData.Gift.UNDEAD
                && SpiritLogic.giftOf(EntityType.SKELETON) == WitchData.Gift.UNDEAD
                && SpiritLogic.giftOf(EntityType.CREEPER) == WitchData.Gift.CREEPER
                && SpiritLogic.giftOf(EntityType.BAT) == WitchData.Gift.BAT
                && SpiritLogic.giftOf(EntityType.VILLAGER) == WitchData.Gift.VILLAGER
                && SpiritLogic.giftOf(EntityType.AXOLOTL) == WitchData.Gift.AXOLOTL, "mais mobs com dom");
        // Os dons de antes v\u00eam primeiro; vaca n\u00e3o tem dom
        TestUtil.check(h, SpiritLogic.giftOf(EntityType.PHANTOM) == WitchData.Gift.PHANTOM
                && SpiritLogic.giftOf(EntityType.WITHER_SKELETON) == WitchData.Gift.WITHER
                && SpiritLogic.giftOf(EntityType.DROWNED) == WitchData.Gift.DROWNED
                && SpiritLogic.giftOf(EntityType.COW) == null,
                "os dons de antes ganham dos mortos-vivos; vaca n\u00e3o tem");

        // Every gift below expires 6000 ticks from now, far longer than the test runs.
        long until = h.getLevel().getGameTime() + 6000;

        // Dom do Morto-Vivo: mortos-vivos n\u00e3o escolhem a bruxa, a menos que ela os fira
        SpiritLogic.grantGift(p, WitchData.Gift.UNDEAD, until);
        // With the Undead gift, a plain setTarget on the witch is refused.
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 14), 20);
        zombie.setTarget(p); // defini\u00e7\u00e3o de alvo natural (perto)
        TestUtil.check(h, zombie.getTarget() == null, "o zumbi n\u00e3o escolhe a bruxa");
        zombie.setLastHurtByMob(p); // ela mesma bate nele...
        zombie.setTarget(p);
        TestUtil.check(h, zombie.getTarget() == p, "mas depois de apanhar dela, sim");
        // ...e creeper n\u00e3o \u00e9 morto-vivo
        Creeper creeper = TestUtil.dummy(h, EntityType.CREEPER, new BlockPos(14, 2, 14), 20);
        // The creeper is not undead, so it may still target the witch.
        creeper.setTarget(p);
        TestUtil.check(h, creeper.getTarget() == p, "o creeper n\u00e3o \u00e9 morto-vivo");

        // Dom do Creeper: explos\u00e3o n\u00e3o fere
        SpiritLogic.grantGift(p, WitchData.Gift.CREEPER, until);
        // Explosion damage of 8 with no source must leave health unchanged.
        float hp = p.getHealth();
        p.hurt(h.getLevel().damageSources().explosion(null, null), 8);
        TestUtil.check(h, p.getHealth() == hp, "explos\u00e3o n\u00e3o fere");

        // Dom do Morcego: vis\u00e3o noturna
        SpiritLogic.grantGift(p, WitchData.Gift.BAT, until);
        SpiritLogic.tick(p);
        TestUtil.check(h, p.hasEffect(MobEffects.NIGHT_VISION), "vis\u00e3o noturna");

        // Dom do Aldeão
        SpiritLogic.grantGift(p, WitchData.Gift.VILLAGER, until);
        SpiritLogic.tick(p);
        TestUtil.check(h, p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE), "Her\u00f3i da Vila");

        // Dom do Axolotl: Regenera\u00e7\u00e3o ao cair abaixo da metade
        SpiritLogic.grantGift(p, WitchData.Gift.AXOLOTL, until);
        // At 40% health a hit of 1 keeps her below half, which triggers Regeneration II (amplifier
        // 1). The hurt cooldown is cleared so the hit lands.
        p.setHealth(p.getMaxHealth() * 0.4F);
        p.invulnerableTime = 0;
        p.hurt(h.getLevel().damageSources().generic(), 1);
        MobEffectInstance regen = p.getEffect(MobEffects.REGENERATION);
        TestUtil.check(h, regen != null && regen.getAmplifier() == 1
                && regen.getDuration() <= PriveraConfig.SPIRIT_AXOLOTL_TICKS.v(),
                "Regenera\u00e7\u00e3o II ao cair abaixo da metade");
        // S\u00f3 uma vez por recarga, mesmo caindo de novo
        p.removeEffect(MobEffects.REGENERATION);
        // After removing the regeneration and hitting again, nothing reapplies it, because the
        // trigger is limited by its own cooldown.
        p.invulnerableTime = 0;
        p.hurt(h.getLevel().damageSources().generic(), 1);
        TestUtil.check(h, !p.hasEffect(MobEffects.REGENERATION), "e s\u00f3 uma vez por recarga");
        TestUtil.succeed(h);
    }

    /** O Exorcismo e o Hex do Espírito prendem no Grilhão. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void stealEffectAndHexShackle(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 14), 20);
        pig.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 0));

        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, pig.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(), CastContext.EMPTY).success(),
                "Exorcismo");
        TestUtil.check(h, pig.hasEffect(ModEffects.GRILHAO_DA_ALMA),
                "o Exorcismo prende no Grilh\u00e3o");

        // O Hex do Espírito aplica o Sifão Roxo e o Grilhão
        AbilityCaster.clearGlobal(p);
        // Only the global cooldown is cleared because Hex is a different ability from the
        // Exorcismo just cast.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 12), 40);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, dev.privera.ability.base.BaseKit.HEX.get(),
                CastContext.EMPTY).success(), "Hex do Espírito");
        TestUtil.check(h, husk.hasEffect(ModEffects.SIFAO_ROXO) && husk.hasEffect(ModEffects.GRILHAO_DA_ALMA),
                "o Sifão Roxo também prende");
        TestUtil.succeed(h);
    }

    // --- Exorcismo, Forma Espectral e Ceifa ------------------------------------------------------

    /**
     * O dano do Exorcismo cresce conforme a vida do alvo cai e morto-vivo leva mais; o zumbi
     * executado se levanta como servo, com um limite de servos.
     */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void exorcismo(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 14), 20.0);

        // O dano é lido direto, sem lançar a habilidade
        float full = ExorcismoAbility.damage(p, pig);
        // Damage is read twice without casting. At half health it must be more than 1.4 times the
        // full-health value.
        pig.setHealth(10.0F);
        float half = ExorcismoAbility.damage(p, pig);
        TestUtil.check(h, half > full * 1.4F, "na metade da vida, o dano cresce ("
                + full + " -> " + half + ")");

        Husk undead = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 14), 20.0);
        TestUtil.near(h, ExorcismoAbility.damage(p, undead),
                full * (float) SpiritReworkConfig.EXORCISMO_UNDEAD_MULT.v(), 0.01, "morto-vivo leva ×1,5");
        undead.discard();
        pig.discard();

        // Três execuções: os servos ficam no limite e o mais antigo vai embora
        List<Zombie> zs = new ArrayList<>();
        // Three zombies at x = 8, 10 and 12 with health 6, so each Exorcismo executes one and
        // raises a servant.
        for (int i = 0; i < 3; i++) {
            Zombie z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(8 + 2 * i, 2, 15), 20);
            z.setHealth(6);
            zs.add(z);
        }
        List<java.util.UUID> raised = new ArrayList<>();
        for (Zombie z : zs) {
            d(p).getCooldowns().clear();
            AbilityCaster.clearGlobal(p);
            p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, z.getEyePosition());
            // The target is given by entity id through CastContext.marked instead of relying on
            // aim alone.
            TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(),
                    CastContext.marked(z.getId())).success(), "Exorcismo no zumbi");
            TestUtil.check(h, !z.isAlive(), "o zumbi quase morto foi executado");
            List<Damned> servants = ExorcismoAbility.servants(p);
            TestUtil.check(h, !servants.isEmpty() && servants.get(servants.size() - 1).isAlly(),
                    "a alma dele se levanta como servo da bruxa");
            // The last servant in the list is the newest one. Its UUID is kept so the oldest can
            // be checked for removal after the cap is reached.
            raised.add(servants.get(servants.size() - 1).getUUID());
        }
        List<Damned> servants = ExorcismoAbility.servants(p);
        // Three raises against a cap of EXORCISMO_SERVANTS leave only that many servants, and the
        // first one raised must be the one that left.
        TestUtil.check(h, servants.size() == SpiritReworkConfig.EXORCISMO_SERVANTS.v(),
                "no máximo 2 servos: " + servants.size());
        TestUtil.check(h, servants.stream().noneMatch(s -> s.getUUID().equals(raised.get(0))),
                "o servo mais antigo foi embora");
        for (Damned s : servants) s.discard();
        TestUtil.succeed(h);
    }

    /**
     * Em forma de alma nada fere a bruxa; quem ela roça é drenado e preso, as almas estouram no fim,
     * a execução encurta a recarga e, com Shift, as duas trocam de lugar.
     */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void formaEspectral(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(11, 2, 10), 40);

        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.FORMA_ESPECTRAL.get(),
                CastContext.EMPTY).success(), "Forma Espectral");
        TestUtil.check(h, FormaEspectralAbility.active(p), "a bruxa virou alma");

        // Ataque erra: o mob não causa dano nenhum em forma de alma
        p.setHealth(10.0F);
        // The hurt cooldown is cleared so that an 8-point mob hit that is ignored comes from the
        // form, not from invulnerability frames.
        p.invulnerableTime = 0;
        p.hurt(h.getLevel().damageSources().mobAttack(husk), 8.0F);
        TestUtil.check(h, p.getHealth() == 10.0F, "em forma de alma, nada a fere");

        // O toque: roçar o mob drena, prende e cura a bruxa
        h.onEachTick(() -> FormaEspectralAbility.tick(p));   // o tick de teste conduz a forma
        // FormaEspectralAbility.tick is driven by the test each tick. After 3 ticks the touch must
        // have happened exactly once.
        h.runAfterDelay(3, () -> {
            TestUtil.check(h, husk.getHealth() < 40 && husk.hasEffect(ModEffects.GRILHAO_DA_ALMA),
                    "quem ela roça é drenado e preso");
            TestUtil.check(h, FormaEspectralAbility.touched(p) == 1, "uma vez só por forma");
            TestUtil.check(h, p.getHealth() > 10.0F, "ela cura metade do que tirou");

            // Fim da forma: as almas tocadas explodem
            float mid = husk.getHealth();
            // Waiting ESPECTRAL_TICKS plus 2 from this point ensures the form has ended and its
            // end burst has fired.
            h.runAfterDelay(SpiritReworkConfig.ESPECTRAL_TICKS.v() + 2, () -> {
                TestUtil.check(h, !FormaEspectralAbility.active(p), "a forma acabou");
                TestUtil.check(h, husk.getHealth() < mid, "no fim, as almas estouram em volta");

                // Execução encurta a recarga
                long ready = d(p).getCooldownReadyAt(SpiritAbilities.FORMA_ESPECTRAL.getId());
                // The ready time is read before the execution, so the cut of
                // ESPECTRAL_EXECUTION_CUT_TICKS can be measured against it.
                Husk weak = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 10), 20);
                weak.setHealth(1);
                SpiritLogic.drain(p, weak);
                TestUtil.check(h, d(p).getCooldownReadyAt(SpiritAbilities.FORMA_ESPECTRAL.getId())
                        <= ready - SpiritReworkConfig.ESPECTRAL_EXECUTION_CUT_TICKS.v(),
                        "a execução tirou 3 s da recarga");

                // Troca de almas: os dois trocam de lugar
                d(p).getCooldowns().clear();
                // The husk is moved using structure-relative coordinates converted by absolutePos.
                // Both starting positions are recorded for the 0.6-block swap check.
                AbilityCaster.clearGlobal(p);
                husk.teleportTo(h.absolutePos(new BlockPos(10, 2, 16)).getX() + 0.5,
                        h.absolutePos(new BlockPos(10, 2, 16)).getY(),
                        h.absolutePos(new BlockPos(10, 2, 16)).getZ() + 0.5);
                Vec3 mine = p.position();
                Vec3 theirs = husk.position();
                p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
                TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.FORMA_ESPECTRAL.get(),
                        new CastContext(CastContext.markedArg(husk.getId()), true, 0)).success(),
                        "Troca de Almas");
                TestUtil.check(h, p.position().distanceTo(theirs) < 0.6
                        && husk.position().distanceTo(mine) < 0.6, "as duas trocaram de lugar");
                TestUtil.succeed(h);
            });
        });
    }

    /**
     * A Ceifa executa no cone quem está com pouca vida, só fere os outros, e a execução conta como
     * drenagem para a Marca da Morte.
     */
    @GameTest(template = "arena", timeoutTicks = 30)
    public static void ceifa(GameTestHelper h) {
        // The weak husk sits 3 blocks ahead with 4 of 20 health, the strong one is ahead with 40,
        // and the third is 3.5 blocks behind the witch.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.ADEPTA, 50, new Vec3(10.5, 2, 10.5));
        Husk weak = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 20);
        weak.setHealth(4);
        Husk strong = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(11, 2, 14), 40);
        Husk behind = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 7), 40);  // atrás

        // The witch looks straight along +z at eye height, so the cone covers the two husks ahead
        // and not the one behind.
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                new Vec3(p.getX(), p.getEyeY(), p.getZ() + 5));
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.CEIFA.get(), CastContext.EMPTY).success(),
                "Ceifa");
        TestUtil.check(h, !weak.isAlive(), "o mob fraco é executado");
        // One execution must add exactly one MARK_PER_DRAIN, the same amount a drain execution
        // adds.
        TestUtil.check(h, d(p).getDeathMark() == PriveraConfig.MARK_PER_DRAIN.v(),
                "a execução conta como drenar (Marca)");
        TestUtil.check(h, strong.isAlive() && strong.getHealth() < 40, "o forte só leva o dano");
        TestUtil.check(h, behind.getHealth() == 40, "quem está atrás fica de fora do cone");
        TestUtil.succeed(h);
    }

    /**
     * Jogadora abaixo do limite nunca é executada: o fio fere mais, mas não mata de uma vez.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void drenarNeverExecutesPlayers(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ServerPlayer victim = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 13.5));
        h.getLevel().getServer().setPvpAllowed(true);
        victim.setHealth(4);       // abaixo do limite

        // A regra em si
        TestUtil.check(h, !SpiritLogic.executable(victim) && SpiritLogic.belowThreshold(victim),
                "jogadora abaixo do limite não é executável");

        // Um pulso fere com o bônus contra jogadoras e não mata de uma vez
        float before = victim.getHealth();
        // Expected loss is min(health before, dps × 0.5 × SPIRIT_DRENAR_PLAYER_BONUS). For
        // example, dps 3 with a bonus of 2 gives 3, which is below the 4 health left.
        SpiritLogic.drainTick(p, victim, 0L);
        float dps = dev.privera.ability.Scaling.byRajada(p,
                PriveraConfig.SPIRIT_DRENAR_DPS.v(), dev.privera.config.AbilityScalingConfig.DRENAR_PER_D.v());
        TestUtil.near(h, before - victim.getHealth(),
                Math.min(before, dps * 0.5F * PriveraConfig.SPIRIT_DRENAR_PLAYER_BONUS.v()), 0.01,
                "fere em dobro abaixo do limite");
        TestUtil.check(h, victim.isAlive(), "e não mata de uma vez");
        TestUtil.succeed(h);
    }

    /**
     * Roubar Magia numa jogadora trava a ativa do slot 1 dela.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void roubarMagiaLocksSlot(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.MESTRA, 75, new Vec3(10.5, 2, 10.5));
        ServerPlayer victim = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(10.5, 2, 14.5));
        h.getLevel().getServer().setPvpAllowed(true);

        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, victim.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.ROUBAR_MAGIA.get(),
                CastContext.EMPTY).success(), "Roubar Magia na jogadora");

        // Index 0 is the player's first active slot. It must be on cooldown right after the theft.
        net.minecraft.resources.ResourceLocation main = dev.privera.ability.MainActive.current(d(victim), 0);
        TestUtil.check(h, d(victim).isOnCooldown(main, h.getLevel().getGameTime()),
                "a ativa do slot 1 dela ficou travada");
        // Silence is removed so the victim is not left silenced after the test.
        victim.removeEffect(ModEffects.SILENCIADO);
        TestUtil.succeed(h);
    }
}
