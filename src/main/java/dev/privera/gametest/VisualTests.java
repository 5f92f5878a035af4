/*
 * Game tests that check the spell visuals by recording the particles the server sends inside the
 * test bounds and matching them by type, colour, variant and count. Most tests open a
 * `SpellFx.Recorder` in try-with-resources, trigger a visual, read `rec.sent()` and compare it
 * against what each `Specialty` expects, with `has`, `hasColored` and `circleForm` as the shared
 * matchers. The projectile test checks the specialty stored on bolts, including a save/load round
 * trip. The asset test walks the particle registry and the texture files on disk. The density test
 * changes a global config value and restores it in a `finally` block.
 */
package dev.privera.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.fx.SpellLook;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.config.VisualConfig;
import dev.privera.entity.ModEntities;
import dev.privera.entity.projectile.CurseBolt;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** As camadas de visual do refino: cores e formas por especialidade, a especialidade nos projéteis e os
 * assets das partículas. Os efeitos são conferidos gravando o que o servidor envia. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class VisualTests {

    private VisualTests() {}

    /**
     * The recorder only captures packets inside this box, so any effect spawned outside the test
     * structure is not seen by any check.
     */
    private static AABB box(GameTestHelper h) {
        return h.getBounds();
    }

    /**
     * True if at least one recorded packet is of the given particle type, whatever its colour.
     */
    private static boolean has(List<SpellFx.Sent> sent, Supplier<? extends ParticleType<?>> type) {
        return sent.stream().anyMatch(s -> s.is(type));
    }

    /**
     * Requires type and colour to match on the same packet; a packet of the right type but in
     * another colour does not count.
     */
    private static boolean hasColored(List<SpellFx.Sent> sent, Supplier<? extends ParticleType<?>> type, int color) {
        return sent.stream().anyMatch(s -> s.is(type) && s.color() == color);
    }

    /** A forma principal da própria especialidade (a da Verde é o que dá flor). */
    private static Supplier<ParticleType<MagicParticleOptions>> circleForm(Specialty s) {
        // GREEN and SPIRIT expect their own particle around the circle instead of the generic
        // `SpellLook` shape; every other specialty uses what `SpellLook.of(s).shape()` returns.
        return switch (s) {
            case GREEN -> ModParticles.FLOR;
            case SPIRIT -> ModParticles.FIO;
            default -> SpellLook.of(s).shape();
        };
    }

    /** Conjurar o feitiço principal vira círculo + lampejo na cor da especialidade — e a Proteção ganha arcos de raio. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void castFxPerSpecialty(GameTestHelper h) {
        for (Specialty s : Specialty.values()) {
            // A new supreme-rank witch is made for each specialty at the same spot, so one
            // specialty's caster does not carry over into the next check.
            ServerPlayer p = TestUtil.witch(h, s, Rank.SUPREMA, 40, new Vec3(6.5, 1, 6.5));
            // Each specialty gets its own recorder, closed at the end of the block, so packets
            // from one cast never count toward the next.
            try (SpellFx.Recorder rec = SpellFx.record(box(h))) {
                SpellFx.onCast(p, ModAbilities.get(MainActive.mainAbility(s)));
                var sent = rec.sent();
                // The circle's variant has to equal the enum ordinal, so reordering `Specialty`
                // constants changes which circle design each one is expected to use.
                TestUtil.check(h, sent.stream().anyMatch(x -> x.is(ModParticles.CIRCULO)
                        && x.variant() == s.ordinal() && x.color() == s.color()), s + ": círculo com o desenho e a cor da especialidade");
                TestUtil.check(h, hasColored(sent, circleForm(s), s.color()), s + ": a forma da especialidade em volta do círculo");
                TestUtil.check(h, hasColored(sent, ModParticles.CLARAO, s.color()), s + ": lampejo nas mãos");
                // This is stricter than the previous checks: a single packet in any other colour,
                // such as a neutral sparkle, fails the specialty.
                TestUtil.check(h, sent.stream().allMatch(x -> x.color() == s.color()), s + ": tudo na cor da especialidade");
                if (s == Specialty.PROTECTION) {
                    TestUtil.check(h, has(sent, ModParticles.ARCO), "Proteção: arcos de raio entre as runas");
                }
            }
        }
        TestUtil.succeed(h);
    }

    /** Um golpe que acerta solta o estouro de luz, os estilhaços e o detalhe da própria forma. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void impactFxPerSpecialty(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Converts the position relative to the test into world coordinates, since
        // `SpellFx.impact` takes an absolute position.
        Vec3 at = h.absoluteVec(new Vec3(6.5, 2, 6.5));
        for (Specialty s : Specialty.values()) {
            ServerPlayer p = TestUtil.witch(h, s, Rank.SUPREMA, 40, new Vec3(2.5, 1, 2.5));
            try (SpellFx.Recorder rec = SpellFx.record(box(h))) {
                // The caster stands at (2.5, 1, 2.5), away from the impact point at (6.5, 2, 6.5),
                // so the recorded particles come from the impact call being tested.
                SpellFx.impact(level, at, s, s.color(), 1f, p);
                var sent = rec.sent();
                TestUtil.check(h, hasColored(sent, ModParticles.CLARAO, s.color()), s + ": clarão no impacto");
                TestUtil.check(h, has(sent, ModParticles.TRILHA), s + ": estilhaços de luz");
                TestUtil.check(h, hasColored(sent, SpellLook.of(s).shape(), s.color()), s + ": a forma da especialidade");
                // The switch expression has no default, so it must name every `Specialty`
                // constant; adding a constant will not compile until its impact detail is chosen
                // here.
                Supplier<ParticleType<MagicParticleOptions>> detail = switch (s) {
                    case GREEN -> ModParticles.FLOR;
                    case SPIRIT -> ModParticles.FIO;
                    case DIVINATION -> ModParticles.CARTA;
                    case POTIONS -> ModParticles.GOTA;
                    case PROTECTION -> ModParticles.ARCO;
                };
                TestUtil.check(h, hasColored(sent, detail, s.color()), s + ": o detalhe da especialidade no impacto");
                if (s == Specialty.SPIRIT) {
                    TestUtil.check(h, has(sent, ModParticles.NEVOA), "Espírito: névoa roxa");
                }
            }
        }
        TestUtil.succeed(h);
    }

    /** Conjurar pelo AbilityCaster dispara o círculo das Poções, as bolhas e a névoa do Bálsamo. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void castHookInCaster(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.SUPREMA, 40, new Vec3(6.5, 1, 6.5));
        try (SpellFx.Recorder rec = SpellFx.record(box(h))) {
            // Goes through `AbilityCaster.tryCast` and not `SpellFx` directly, so it checks that a
            // real cast fires the visuals, and it fails first if the cast itself is refused.
            TestUtil.check(h, AbilityCaster.tryCast(p, PotionAbilities.BALSAMO.get(), CastContext.EMPTY).success(), "Bálsamo conjurado");
            var sent = rec.sent();
            // Only the variant is checked here, not the circle colour.
            TestUtil.check(h, sent.stream().anyMatch(x -> x.is(ModParticles.CIRCULO) && x.variant() == Specialty.POTIONS.ordinal()), "círculo das Poções");
            TestUtil.check(h, hasColored(sent, ModParticles.BOLHA, Specialty.POTIONS.color()), "bolhas rosadas");
            TestUtil.check(h, has(sent, ModParticles.NEVOA), "a névoa do Bálsamo no raio");
        }
        TestUtil.succeed(h);
    }

    /** O dano mágico solta o impacto no alvo, sem repetir no mesmo instante. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void magicDamageHookImpact(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 40, new Vec3(2.5, 1, 2.5));
        // The dummy's argument of 200 leaves it alive after both 2-point hits, so the second hit
        // lands on the same living target.
        Zombie z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(7, 1, 7), 200);
        try (SpellFx.Recorder rec = SpellFx.record(box(h))) {
            // The damage source carries the player as attacker; the Green colour and flowers
            // expected below come from that player's specialty.
            TestUtil.check(h, MagicDamage.hurt(z, ModDamageTypes.source(h.getLevel(), ModDamageTypes.FEITICO, p), 2f), "feriu");
            var sent = rec.sent();
            TestUtil.check(h, hasColored(sent, ModParticles.CLARAO, Specialty.GREEN.color()), "clarão verde no alvo");
            TestUtil.check(h, hasColored(sent, ModParticles.FLOR, Specialty.GREEN.color()), "flores brotando no impacto da Verde");
            // Clears the recorded packets without closing the recorder, so the next check sees
            // only what the second hit sends.
            rec.clear();
            // Outro golpe logo em seguida no mesmo alvo: o efeito não repete no mesmo instante.
            TestUtil.check(h, MagicDamage.hurt(z, ModDamageTypes.source(h.getLevel(), ModDamageTypes.FEITICO, p), 2f), "feriu de novo");
            // Only the flash is checked for repetition; other particles from the second hit are
            // not looked at.
            TestUtil.check(h, !has(rec.sent(), ModParticles.CLARAO), "o impacto do mesmo alvo não repete no mesmo instante");
        }
        TestUtil.succeed(h);
    }

    /** Cada projétil sabe de que especialidade veio e guarda isso ao salvar. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void projectilesSyncSpecialty(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        for (Specialty s : Specialty.values()) {
            ServerPlayer p = TestUtil.witch(h, s, Rank.SUPREMA, 40, new Vec3(6.5, 1, 6.5));
            // The specialty is never passed in; it must come from the shooter `p`, because the
            // colour alone is also the only other hint.
            MagicBolt bolt = new MagicBolt(level, p, 5f, s.color(), false, 0, 0, 16, 0);
            TestUtil.check(h, bolt.getSpecialty() == s, s + ": a Rajada leva a especialidade de quem lançou");
            // A blank bolt built from the registered entity type holds no specialty until `load`
            // fills it from the tag written by `saveWithoutId`.
            MagicBolt copy = new MagicBolt(ModEntities.MAGIC_BOLT.get(), level);
            CompoundTag tag = new CompoundTag();
            bolt.saveWithoutId(tag);
            copy.load(tag);
            TestUtil.check(h, copy.getSpecialty() == s, s + ": a especialidade sobrevive ao salvar");

            // The curse is built with no specialty argument; after `withColor` it must map the
            // colour back to the matching specialty.
            CurseBolt curse = new CurseBolt(level, p).withColor(s.color());
            TestUtil.check(h, curse.getSpecialty() == s, s + ": a maldição pega a especialidade pela cor");
        }
        // Quem não é bruxa continua no orbe genérico.
        ServerPlayer none = TestUtil.player(h, new Vec3(3.5, 1, 3.5));
        // A player with no specialty must give `null`, which stands for the generic orb.
        TestUtil.check(h, new MagicBolt(level, none, 5f, 0xFFFFFF, false, 0, 0, 16, 0).getSpecialty() == null,
                "sem especialidade, o orbe genérico");
        TestUtil.succeed(h);
    }

    /** A Rajada da Proteção, ao acertar, solta onda de choque, runas hexagonais e arcos de raio. */
    @GameTest(template = "arena", timeoutTicks = 120)
    public static void boltImpactShape(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.SUPREMA, 40, new Vec3(4.5, 1, 12.5));
        Zombie z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(14, 1, 12), 200);

        // Not in try-with-resources, because the bolt needs several ticks to fly; the recorder has
        // to stay open until the callback below.
        SpellFx.Recorder rec = SpellFx.record(box(h));
        MagicBolt bolt = new MagicBolt(level, p, 2f, Specialty.PROTECTION.color(), false, 0, 0, 24, 0);
        // Starts the bolt at the zombie's mid-height so its flight toward the target runs level.
        bolt.setPos(p.getX(), z.getY(0.5), p.getZ());
        // The direction is the vector from the bolt to the centre of the zombie's bounding box, so
        // it flies straight at the target.
        bolt.shootAlong(z.position().add(0, z.getBbHeight() * 0.5, 0).subtract(bolt.position()));
        level.addFreshEntity(bolt);

        // Waits up to 80 ticks for the impact flash, which marks the hit, and then inspects
        // everything recorded during the flight.
        TestUtil.waitFor(h, () -> has(rec.sent(), ModParticles.CLARAO), 80, () -> {
            var sent = rec.sent();
            // The list is read before `close`, so the checks below use the snapshot taken at the
            // moment of the hit.
            rec.close();
            TestUtil.check(h, hasColored(sent, ModParticles.ANEL, Specialty.PROTECTION.color()), "onda de choque na cor");
            TestUtil.check(h, hasColored(sent, ModParticles.HEXA, Specialty.PROTECTION.color()), "runas hexagonais no impacto");
            TestUtil.check(h, has(sent, ModParticles.ARCO), "arcos de raio saindo do impacto");
            TestUtil.succeed(h);
        });
    }

    /** Todo tipo de partícula tem o JSON, e tudo que o JSON cita existe. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void particleAssetsComplete(GameTestHelper h) {
        // Problems are collected, not thrown at the first miss, so a single failure message lists
        // every missing asset.
        List<String> problems = new ArrayList<>();
        for (var holder : ModParticles.ALL) {
            String name = holder.getId().getPath();
            JsonObject json = AssetTests.json("assets/privera/particles/" + name + ".json");
            // A missing file, a missing `textures` key and an empty array all count as one
            // problem, and that type's textures are then skipped.
            if (json == null || !json.has("textures") || json.getAsJsonArray("textures").isEmpty()) {
                problems.add("sem JSON: " + name);
                continue;
            }
            for (JsonElement t : json.getAsJsonArray("textures")) {
                // Each texture entry is turned into a file path under `textures/particle` ending
                // in `.png` before it is checked.
                String path = AssetTests.assetPath(t.getAsString(), "textures/particle", ".png");
                if (!AssetTests.exists(path)) {
                    problems.add("sem textura: " + path);
                }
            }
        }
        if (!AssetTests.exists("assets/privera/textures/particle/halo.png")) {
            problems.add("sem o halo");
        }
        // Cada especialidade tem a textura da Rajada e o halo dela.
        for (Specialty s : Specialty.values()) {
            // The empty suffix checks the bolt texture itself and `_halo` checks its halo, which
            // makes two files per specialty.
            for (String suffix : new String[]{"", "_halo"}) {
                String path = "assets/privera/textures/entity/rajada_" + s.id() + suffix + ".png";
                if (!AssetTests.exists(path)) {
                    problems.add("sem textura: " + path);
                }
            }
        }
        // Brilho e rastro são texturas de entidade.
        for (String tex : new String[]{"brilho", "rastro"}) {
            if (!AssetTests.exists("assets/privera/textures/entity/" + tex + ".png")) {
                problems.add("sem textura: " + tex);
            }
        }
        // Fixing the registry size at 19 means that adding or removing a particle type fails here
        // until the count is updated.
        TestUtil.check(h, ModParticles.ALL.size() == 19, "19 tipos de partícula (7 de antes e 12 do refino)");
        TestUtil.check(h, problems.isEmpty(), "assets das partículas: " + problems);
        TestUtil.succeed(h);
    }

    /** Densidade baixa manda menos partículas, mas o círculo continua lá. */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void densityConfig(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 40, new Vec3(6.5, 1, 6.5));
        // The value is saved before the change because `DENSITY` is global config shared by every
        // test on the server.
        double before = VisualConfig.DENSITY.v();
        int full;
        int low;
        try (SpellFx.Recorder rec = SpellFx.record(box(h))) {
            SpellFx.circle(h.getLevel(), p.position(), Specialty.DIVINATION, Specialty.DIVINATION.color(), 1.3f, p);
            // Packets with a count of 0 or less still count as one, so single-particle packets are
            // included in the total.
            full = rec.sent().stream().mapToInt(x -> Math.max(1, x.count())).sum();
            rec.clear();
            // At a density of 0.2 the second circle is drawn with fewer particles, while the
            // circle marker itself must still be sent.
            VisualConfig.DENSITY.value().set(0.2);
            SpellFx.circle(h.getLevel(), p.position(), Specialty.DIVINATION, Specialty.DIVINATION.color(), 1.3f, p);
            low = rec.sent().stream().mapToInt(x -> Math.max(1, x.count())).sum();
            TestUtil.check(h, has(rec.sent(), ModParticles.CIRCULO), "o círculo continua com densidade baixa");
        } finally {
            // Restored in `finally`, so a failing check inside the block cannot leave the low
            // density set for later tests.
            VisualConfig.DENSITY.value().set(before);
        }
        // Both totals come from the same circle call with the same arguments, so the only
        // difference between them is the density value.
        TestUtil.check(h, low < full, "menos partículas com densidade baixa (" + low + " < " + full + ")");
        TestUtil.succeed(h);
    }
}
