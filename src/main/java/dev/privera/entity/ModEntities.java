/*
 * Declares every entity type of the mod in one deferred register and exposes each one as a
 * Supplier. Each entry sets a mob category, a hitbox of width and height in blocks, a client
 * tracking range in chunks and, for some types, how many ticks pass between position updates.
 * nonLiving() groups a fixed subset of these types into one set for callers.
 */
package dev.privera.entity;

import dev.privera.entity.boss.AgathaGhost;
import dev.privera.entity.boss.AvatarOfChthon;
import dev.privera.entity.boss.ChoirCore;
import dev.privera.entity.boss.Chthon;
import dev.privera.entity.boss.DeathEntity;
import dev.privera.entity.boss.SalemSeven;
import dev.privera.entity.mob.ChthonCultist;
import dev.privera.entity.mob.ChthonTentacle;
import dev.privera.entity.mob.Damned;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.entity.mob.Reflection;
import dev.privera.entity.mob.SalemSpecter;
import dev.privera.entity.mob.WanderingWitch;
import dev.privera.entity.projectile.AegisLance;
import dev.privera.entity.projectile.CurseBolt;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.entity.summon.LifeFlower;
import dev.privera.entity.summon.RootWolf;
import dev.privera.entity.summon.ThornTurret;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    /**
     * Every entity type here is registered under the "privera" namespace. The Suppliers resolve
     * only after this register has run on the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "privera");

    /**
     * An update interval of 1 syncs position every tick, which suits a fast projectile.
     */
    public static final Supplier<EntityType<MagicBolt>> MAGIC_BOLT = ENTITIES.register("rajada",
            () -> EntityType.Builder.of(MagicBolt::new, MobCategory.MISC)
                    .sized(0.4f, 0.4f).clientTrackingRange(8).updateInterval(1).build("rajada"));

    /**
     * The flat 1.0 by 0.2 box and the 10-tick interval fit an entity that stays where it was
     * placed.
     */
    public static final Supplier<EntityType<WardSeal>> SELO = ENTITIES.register("selo_de_guarda",
            () -> EntityType.Builder.of(WardSeal::new, MobCategory.MISC)
                    .sized(1.0f, 0.2f).clientTrackingRange(8).updateInterval(10).build("selo_de_guarda"));

    /**
     * The InvertedCircle spawning constructor calls get() on this Supplier, so no circle can be
     * created before registration. The hitbox stays 1.0 by 0.2 whatever the synced radius is.
     */
    public static final Supplier<EntityType<InvertedCircle>> CIRCULO_INVERTIDO = ENTITIES.register("circulo_invertido",
            () -> EntityType.Builder.of(InvertedCircle::new, MobCategory.MISC)
                    .sized(1.0f, 0.2f).clientTrackingRange(8).updateInterval(5).build("circulo_invertido"));

    /**
     * Synced every tick like MAGIC_BOLT.
     */
    public static final Supplier<EntityType<AegisLance>> LANCA = ENTITIES.register("lanca_de_egide",
            () -> EntityType.Builder.of(AegisLance::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).clientTrackingRange(8).updateInterval(1).build("lanca_de_egide"));

    /**
     * Wider than the other flat markers at 2.0 blocks, with a shorter tracking range of 6 chunks.
     */
    public static final Supplier<EntityType<ThornPatch>> THORN_PATCH = ENTITIES.register("espinhos",
            () -> EntityType.Builder.of(ThornPatch::new, MobCategory.MISC)
                    .sized(2.0f, 0.2f).clientTrackingRange(6).updateInterval(10).build("espinhos"));

    /**
     * The summons here set no updateInterval, so the builder's default applies.
     */
    public static final Supplier<EntityType<ThornTurret>> ESPINHEIRO = ENTITIES.register("espinheiro",
            () -> EntityType.Builder.of(ThornTurret::new, MobCategory.MISC)
                    .sized(0.8f, 1.6f).clientTrackingRange(8).build("espinheiro"));

    public static final Supplier<EntityType<LifeFlower>> FLOR_DA_VIDA = ENTITIES.register("flor_da_vida",
            () -> EntityType.Builder.of(LifeFlower::new, MobCategory.MISC)
                    .sized(0.6f, 0.9f).clientTrackingRange(8).build("flor_da_vida"));

    public static final Supplier<EntityType<RootWolf>> LOBO_DE_RAIZ = ENTITIES.register("lobo_de_raiz",
            () -> EntityType.Builder.of(RootWolf::new, MobCategory.MISC)
                    .sized(0.7f, 0.85f).clientTrackingRange(8).build("lobo_de_raiz"));

    public static final Supplier<EntityType<DomeEntity>> DOMO = ENTITIES.register("domo",
            () -> EntityType.Builder.of(DomeEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f).clientTrackingRange(8).updateInterval(5).build("domo"));

    /**
     * MONSTER category with fireImmune, the same pattern as the boss entries further down.
     */
    public static final Supplier<EntityType<DeathEntity>> A_MORTE = ENTITIES.register("a_morte",
            () -> EntityType.Builder.of(DeathEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 2.6f).fireImmune().clientTrackingRange(10).build("a_morte"));

    /**
     * Small box and the shortest tracking range in this class at 4 chunks. Position is resent only
     * every 10 ticks.
     */
    public static final Supplier<EntityType<ThrownFlask>> FRASCO_ARREMESSADO = ENTITIES.register("frasco_arremessado",
            () -> EntityType.Builder.of(ThrownFlask::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10).build("frasco_arremessado"));

    /**
     * Tracked from 10 chunks away, the same range as the bosses.
     */
    public static final Supplier<EntityType<BroomEntity>> VASSOURA = ENTITIES.register("vassoura",
            () -> EntityType.Builder.of(BroomEntity::new, MobCategory.MISC)
                    .sized(1.2f, 0.5f).clientTrackingRange(10).build("vassoura"));

    /**
     * These regular mobs share 0.6 to 0.7 block widths, roughly player height, and an 8-chunk
     * range.
     */
    public static final Supplier<EntityType<SalemSpecter>> ESPECTRO_DE_SALEM = ENTITIES.register("espectro_de_salem",
            () -> EntityType.Builder.of(SalemSpecter::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.9f).clientTrackingRange(8).build("espectro_de_salem"));
    public static final Supplier<EntityType<DrainedWitch>> BRUXA_DRENADA = ENTITIES.register("bruxa_drenada",
            () -> EntityType.Builder.of(DrainedWitch::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("bruxa_drenada"));
    public static final Supplier<EntityType<Damned>> CONDENADO = ENTITIES.register("condenado",
            () -> EntityType.Builder.of(Damned::new, MobCategory.MONSTER)
                    .sized(0.7f, 2.0f).clientTrackingRange(8).build("condenado"));

    public static final Supplier<EntityType<ChthonCultist>> CULTISTA_DE_CHTHON = ENTITIES.register("cultista_de_chthon",
            () -> EntityType.Builder.of(ChthonCultist::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("cultista_de_chthon"));
    public static final Supplier<EntityType<WanderingWitch>> BRUXA_ERRANTE = ENTITIES.register("bruxa_errante",
            () -> EntityType.Builder.of(WanderingWitch::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f).clientTrackingRange(8).build("bruxa_errante"));

    public static final Supplier<EntityType<Reflection>> REFLEXO = ENTITIES.register("reflexo",
            () -> EntityType.Builder.of(Reflection::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.8f).clientTrackingRange(8).build("reflexo"));

    /**
     * Boss-sized entries are all fireImmune and tracked from 10 chunks or more.
     */
    public static final Supplier<EntityType<SalemSeven>> SALEM_SEVEN = ENTITIES.register("salem_seven",
            () -> EntityType.Builder.of(SalemSeven::new, MobCategory.MONSTER)
                    .sized(0.7f, 2.1f).fireImmune().clientTrackingRange(10).build("salem_seven"));
    public static final Supplier<EntityType<AgathaGhost>> FANTASMA_DE_AGATHA = ENTITIES.register("fantasma_de_agatha",
            () -> EntityType.Builder.of(AgathaGhost::new, MobCategory.MONSTER)
                    .sized(0.8f, 2.2f).fireImmune().clientTrackingRange(10).build("fantasma_de_agatha"));
    public static final Supplier<EntityType<ChoirCore>> CORO_NUCLEO = ENTITIES.register("coro_nucleo",
            () -> EntityType.Builder.of(ChoirCore::new, MobCategory.MONSTER)
                    .sized(1.6f, 2.4f).fireImmune().clientTrackingRange(10).build("coro_nucleo"));

    public static final Supplier<EntityType<AvatarOfChthon>> AVATAR_DE_CHTHON = ENTITIES.register("avatar_de_chthon",
            () -> EntityType.Builder.of(AvatarOfChthon::new, MobCategory.MONSTER)
                    .sized(1.2f, 3.2f).fireImmune().clientTrackingRange(10).build("avatar_de_chthon"));
    /**
     * The largest hitbox registered here at 3.0 by 5.5, with the longest tracking range of 12
     * chunks.
     */
    public static final Supplier<EntityType<Chthon>> CHTHON = ENTITIES.register("chthon",
            () -> EntityType.Builder.of(Chthon::new, MobCategory.MONSTER)
                    .sized(3.0f, 5.5f).fireImmune().clientTrackingRange(12).build("chthon"));
    /**
     * Registered as MISC, not MONSTER, though it is still fireImmune.
     */
    public static final Supplier<EntityType<ChthonTentacle>> TENTACULO_DE_CHTHON = ENTITIES.register("tentaculo_de_chthon",
            () -> EntityType.Builder.of(ChthonTentacle::new, MobCategory.MISC)
                    .sized(0.9f, 3.0f).fireImmune().clientTrackingRange(8).build("tentaculo_de_chthon"));

    /**
     * Position is synced every 2 ticks, between the every-tick bolts and the slower markers.
     */
    public static final Supplier<EntityType<CurseBolt>> MALDICAO = ENTITIES.register("maldicao",
            () -> EntityType.Builder.of(CurseBolt::new, MobCategory.MISC)
                    .sized(0.4f, 0.4f).clientTrackingRange(6).updateInterval(2).build("maldicao"));

    /**
     * A 2.5-wide, 0.1-high box for a flat marker on the ground.
     */
    public static final Supplier<EntityType<RuneEntity>> RUNA = ENTITIES.register("runa",
            () -> EntityType.Builder.of(RuneEntity::new, MobCategory.MISC)
                    .sized(2.5f, 0.1f).clientTrackingRange(6).updateInterval(10).build("runa"));

    /** Moldura da leitura: updateInterval MAX, sem reenvio periódico de posição. */
    public static final Supplier<EntityType<ReadingFrame>> MOLDURA_DA_LEITURA = ENTITIES.register("moldura_da_leitura",
            () -> EntityType.Builder.of(ReadingFrame::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f).eyeHeight(0f).clientTrackingRange(10)
                    .updateInterval(Integer.MAX_VALUE).build("moldura_da_leitura"));

    /** Tipos de entidade deste mod que não são seres vivos. */
    public static Set<EntityType<?>> nonLiving() {
        // Calls get() on each Supplier, so it is only valid after registration. It builds a new
        // immutable set of the 11 listed types on every call. Types such as ESPINHEIRO,
        // FLOR_DA_VIDA, LOBO_DE_RAIZ and TENTACULO_DE_CHTHON are not included.
        return Set.of(MAGIC_BOLT.get(), THORN_PATCH.get(), DOMO.get(),
                FRASCO_ARREMESSADO.get(), VASSOURA.get(), MALDICAO.get(), RUNA.get(), SELO.get(),
                LANCA.get(), CIRCULO_INVERTIDO.get(), MOLDURA_DA_LEITURA.get());
    }

    /**
     * Never instantiated; the class only holds static registrations.
     */
    private ModEntities() {
    }
}
