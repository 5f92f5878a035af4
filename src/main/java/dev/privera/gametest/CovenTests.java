package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.CastContext;
import dev.privera.ability.CovenAuras;
import dev.privera.ability.divination.PremonitionLogic;
import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.cauldron.FlaskLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.item.FlaskContents;
import dev.privera.network.ClientBridge;
import dev.privera.network.WarningPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Coven e a divisão cliente/servidor: o servidor dedicado não
 * carrega o código do cliente.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class CovenTests {
    private CovenTests() {}

    /**
     * As auras do coven valem só para quem é do coven e está dentro do raio.
     */
    @GameTest(template = "arena")
    public static void covenAurasOnlyForAllies(GameTestHelper h) {
        ServerPlayer div = TestUtil.witch(h, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(4.5, 2, 4.5));
        ServerPlayer pot = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(6.5, 2, 4.5));
        ServerPlayer prot = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 4.5));
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 4.5));
        ServerPlayer spirit = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(12.5, 2, 4.5));

        // Grama sob o aliado e sob o estranho, para testar a aura verde
        h.setBlock(new BlockPos(8, 1, 10), Blocks.GRASS_BLOCK);
        h.setBlock(new BlockPos(14, 1, 10), Blocks.GRASS_BLOCK);
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 10.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(14.5, 2, 10.5));

        CovenLogic.register(List.of(div, pot, prot, spirit, ally));

        // Proteção: só o aliado recebe menos dano
        ally.hurt(h.getLevel().damageSources().generic(), 10);
        stranger.hurt(h.getLevel().damageSources().generic(), 10);
        // With a configured reduction of 0.15, the ally keeps 20 - 10 * 0.85 = 11.5 health; this
        // assumes every witch starts at full health of 20.
        double reduction = 1 - PriveraConfig.AURA_PROTECTION_REDUCTION.v();
        TestUtil.near(h, ally.getHealth(), 20 - 10 * reduction, 0.001,
                "Proteção: aliado recebe −15%");
        // The stranger is in no coven and absorbs the whole 10, leaving exactly 10.
        TestUtil.near(h, stranger.getHealth(), 10, 0.001,
                "Proteção: quem não é do coven recebe tudo");

        // Verde: regeneração só para quem partilha a aura, e só com o Verde no coven
        CovenAuras.applyPeriodic(ally);
        // The ally stands on grass, but its coven has no Green witch, so grass alone must not
        // grant regeneration.
        TestUtil.check(h, !ally.hasEffect(MobEffects.REGENERATION), "sem Verde no coven, sem aura verde");
        CovenLogic.register(List.of(div, pot, prot, green, spirit));
        // The check below relies on this later registration putting the ally in the same coven as
        // the Green witch.
        CovenLogic.register(List.of(div, pot, prot, green, ally));
        CovenAuras.applyPeriodic(ally);
        // The stranger is also on grass, so coven membership is the only thing separating the two
        // results.
        CovenAuras.applyPeriodic(stranger);
        TestUtil.check(h,
                ally.hasEffect(MobEffects.REGENERATION) && !stranger.hasEffect(MobEffects.REGENERATION),
                "Verde: regeneração só para aliados sobre grama");

        // Divinação: a aura vale só no coven
        TestUtil.check(h,
                CovenAuras.underAura(ally, Specialty.DIVINATION) && !CovenAuras.underAura(stranger, Specialty.DIVINATION),
                "Divinação: aura só no coven");

        // Premonição: a audiência do aviso é o coven
        Creeper creeper = TestUtil.dummy(h, EntityType.CREEPER, new BlockPos(18, 2, 18), 20);
        List<ServerPlayer> audience = PremonitionLogic.audience(h.getLevel(), creeper);
        TestUtil.check(h, audience.contains(ally) && !audience.contains(stranger),
                "avisos de Premonição só para o coven");

        // Poções: o aliado recebe 40% da duração
        FlaskLogic.drink(pot, new FlaskContents(Privera.id("forca"),
                List.of(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 1000, 0)), 0xFF0000, ""));
        TestUtil.check(h, ally.hasEffect(MobEffects.DAMAGE_BOOST)
                        && ally.getEffect(MobEffects.DAMAGE_BOOST).getDuration() == 400,
                "Poções: aliado ganha 40%");
        TestUtil.check(h, !stranger.hasEffect(MobEffects.DAMAGE_BOOST), "Poções: estranho não ganha");

        // Espírito: só a irmã
        CovenLogic.register(List.of(spirit, ally));
        // Spirit (12.5, 4.5) and ally (8.5, 10.5) are about 7.2 blocks apart, inside the radius of
        // 16.
        TestUtil.check(h, SpiritLogic.sister(spirit, CastContext.EMPTY, 16) == ally,
                "Espírito: passa para a irmã");
        // A coven of one leaves Spirit with no sister, so the lookup must return null.
        CovenLogic.register(List.of(spirit));
        TestUtil.check(h, SpiritLogic.sister(spirit, CastContext.EMPTY, 16) == null,
                "Espírito: sem coven, ninguém recebe");

        // E o raio é mesmo um raio: longe não tem aura
        ServerPlayer farAlly = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(22.5, 2, 22.5));
        // Prot at (8.5, 4.5) and farAlly at (22.5, 22.5) are about 22.8 blocks apart, beyond the
        // radius of 16.
        CovenLogic.register(List.of(prot, farAlly));
        TestUtil.check(h, !CovenAuras.underAura(farAlly, Specialty.PROTECTION), "fora do raio 16 não há aura");

        TestUtil.succeed(h);
    }

    /** O máximo do coven é respeitado, e ele sobrevive a salvar e carregar. */
    @GameTest(template = "platform")
    public static void covenRegistryPersists(GameTestHelper h) {
        List<ServerPlayer> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Specialties cycle through the first five values, so the sixth witch repeats the
            // first specialty.
            six.add(TestUtil.witch(h, Specialty.values()[i % 5], Rank.APRENDIZ, 0, new Vec3(2.5 + i, 2, 2.5)));
        }
        CovenData.Coven coven = CovenLogic.register(six);
        TestUtil.check(h, coven.members().size() == PriveraConfig.COVEN_MAX.v(), "no máximo 5 bruxas");
        // Only the first five fit; the sixth must be left with no coven id.
        TestUtil.check(h, Witch.get(six.get(5)).getCovenId() == null, "a sexta fica de fora");

        // Salvar e carregar devolve o mesmo coven
        CovenData data = CovenData.get(h.getLevel().getServer());
        CompoundTag tag = data.save(new CompoundTag(), h.getLevel().registryAccess());
        // Saving and loading with the same registry access should rebuild an equal coven.
        CovenData loaded = CovenData.load(tag, h.getLevel().registryAccess());
        CovenData.Coven back = loaded.get(coven.id());
        TestUtil.check(h, back != null && back.members().equals(coven.members())
                && back.name().equals(coven.name()), "SavedData salva e restaura o coven");
        // Registration must mark the live data dirty, or the coven would not be written when the
        // world saves.
        TestUtil.check(h, data.isDirty(), "marcado para salvar");

        for (ServerPlayer p : six) {
            // This also calls leave for the sixth witch, who never joined.
            data.leave(p.getUUID());
        }
        TestUtil.check(h, data.get(coven.id()) == null, "sem membros, o coven se desfaz");
        TestUtil.succeed(h);
    }

    /** A Essência compartilhada: gasta a própria primeiro, depois a das irmãs por perto. */
    @GameTest(template = "arena")
    public static void covenSharesEssence(GameTestHelper h) {
        ServerPlayer caster = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 4.5));
        ServerPlayer near = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 4.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(6.5, 2, 6.5));

        CovenData.Coven coven = CovenLogic.register(List.of(caster, near));
        Witch.get(caster).setEssence(5);
        // The stranger holds 100 and stands nearby, so only membership keeps that essence out of
        // the pool.
        Witch.get(near).setEssence(40);
        Witch.get(stranger).setEssence(100);

        // Perto: só a do coven conta
        TestUtil.near(h, CovenLogic.sharedEssenceAvailable(caster), 40, 0.001,
                "só a Essência das irmãs perto conta");

        // O feitiço puxa o que falta das irmãs — e o de fora fica onde estava
        TestUtil.check(h, EssenceLogic.tryConsume(caster, 25), "o feitiço puxa o que falta das irmãs");
        // The cost of 25 takes the caster's 5 first, then 20 from the sister, who keeps 20.
        TestUtil.near(h, Witch.get(caster).getEssence(), 0, 0.001, "gastou a própria");
        TestUtil.near(h, Witch.get(near).getEssence(), 20, 0.001, "e 20 da irmã");
        TestUtil.near(h, Witch.get(stranger).getEssence(), 100, 0.001, "quem é de fora não perde nada");

        // Longe demais, a irmã não alcança
        near.teleportTo(near.getX() + PriveraConfig.COVEN_SHARE_RADIUS.v() + 5, near.getY(), near.getZ());
        TestUtil.near(h, CovenLogic.sharedEssenceAvailable(caster), 0, 0.001, "longe, nada é compartilhado");

        // Limpa o registro
        CovenData data = CovenData.get(h.getLevel().getServer());
        // Iterating over a copy keeps the loop independent of what leave does to the member list.
        for (UUID u : java.util.List.copyOf(coven.members())) {
            data.leave(u);
        }
        TestUtil.succeed(h);
    }

    /**
     * No servidor dedicado a ponte do cliente é a nula, e despachar por ela não falha.
     */
    @GameTest(template = "platform")
    public static void serverHasNoClientCode(GameTestHelper h) {
        // The remaining checks only mean anything on a dedicated server.
        TestUtil.check(h, FMLEnvironment.dist == Dist.DEDICATED_SERVER, "rodando como servidor dedicado");
        TestUtil.check(h, ClientBridge.Holder.get() == ClientBridge.NOOP,
                "a ponte do cliente não foi instalada");

        // Despachar um aviso pela ponte nula não deve falhar
        ClientBridge.Holder.get().dispatch(new WarningPayload(BlockPos.ZERO, "boss", 20));
        TestUtil.succeed(h);
    }
}
