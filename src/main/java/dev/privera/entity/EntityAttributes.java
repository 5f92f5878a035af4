/*
 * Static event handlers that give each listed living entity type its attribute map and register
 * natural-spawn placement rules. Five types use the standard monster spawn check, while the
 * wandering witch uses wanderingWitchCanSpawn, which adds night and low-light conditions.
 */
package dev.privera.entity;

import dev.privera.data.EssenceLogic;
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
import dev.privera.entity.summon.LifeFlower;
import dev.privera.entity.summon.RootWolf;
import dev.privera.entity.summon.ThornTurret;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/** Registro de atributos e regras de spawn das entidades vivas. */
@EventBusSubscriber(modid = "privera")
public final class EntityAttributes {
    /**
     * No instances; everything runs through the static handlers.
     */
    private EntityAttributes() {}

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Each type gets the map built by its own class's createAttributes.
        event.put(ModEntities.ESPINHEIRO.get(), ThornTurret.createAttributes().build());
        event.put(ModEntities.LOBO_DE_RAIZ.get(), RootWolf.createAttributes().build());
        event.put(ModEntities.FLOR_DA_VIDA.get(), LifeFlower.createAttributes().build());
        event.put(ModEntities.A_MORTE.get(), DeathEntity.createAttributes().build());
        event.put(ModEntities.SALEM_SEVEN.get(), SalemSeven.createAttributes().build());
        event.put(ModEntities.FANTASMA_DE_AGATHA.get(), AgathaGhost.createAttributes().build());
        event.put(ModEntities.CORO_NUCLEO.get(), ChoirCore.createAttributes().build());
        event.put(ModEntities.AVATAR_DE_CHTHON.get(), AvatarOfChthon.createAttributes().build());
        event.put(ModEntities.CHTHON.get(), Chthon.createAttributes().build());
        event.put(ModEntities.TENTACULO_DE_CHTHON.get(), ChthonTentacle.createAttributes().build());
        event.put(ModEntities.ESPECTRO_DE_SALEM.get(), SalemSpecter.createAttributes().build());
        event.put(ModEntities.BRUXA_DRENADA.get(), DrainedWitch.createAttributes().build());
        event.put(ModEntities.CONDENADO.get(), Damned.createAttributes().build());
        event.put(ModEntities.CULTISTA_DE_CHTHON.get(), ChthonCultist.createAttributes().build());
        event.put(ModEntities.BRUXA_ERRANTE.get(), WanderingWitch.createAttributes().build());
        event.put(ModEntities.REFLEXO.get(), Reflection.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any earlier placement for the type; mobs spawn on the ground at the
        // MOTION_BLOCKING_NO_LEAVES heightmap and must pass the standard monster check.
        event.register(ModEntities.ESPECTRO_DE_SALEM.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.BRUXA_DRENADA.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CONDENADO.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.CULTISTA_DE_CHTHON.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.REFLEXO.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);

        // Same placement, but with the custom predicate below in place of the monster check.
        event.register(ModEntities.BRUXA_ERRANTE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, EntityAttributes::wanderingWitchCanSpawn,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    public static boolean wanderingWitchCanSpawn(EntityType<? extends Mob> type, ServerLevelAccessor level,
                                                 MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Spawn eggs and spawners skip every condition and always succeed.
        if (reason != MobSpawnType.SPAWN_EGG && reason != MobSpawnType.SPAWNER) {
            // Natural spawns need night by EssenceLogic.isNight and the generic Mob rules, not the
            // Monster ones, so the peaceful-difficulty check is skipped. A sky darkening of 0
            // counts full sky light, so an open-sky block reads 15 even at night and fails; only
            // spots where both sky and block light are at most 7 pass.
            return EssenceLogic.isNight(level.getLevel().getDayTime())
                    && level.getRawBrightness(pos, 0) <= 7
                    && Mob.checkMobSpawnRules(type, level, reason, pos, random);
        }
        return true;
    }
}
