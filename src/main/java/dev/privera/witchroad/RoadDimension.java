/*
 * Holds the registry keys for the Caminho dimension and static event handlers that guard it and
 * the layout of each run. Lookups go through the run list in RoadData: runAt finds a run by a
 * layout that contains a position, and runOf finds one by a living player. The handlers use these
 * lookups to cancel block breaks, explosions, portals and cross-sector teleports, and they record
 * player-placed blocks in run.placed(). returnItems and sendHome move items and players back to
 * the run's origin dimension near its core. The login, dimension-change and drink handlers move
 * stray players home and manage the poison effect.
 */
package dev.privera.witchroad;

import dev.privera.Privera;
import dev.privera.effect.ModEffects;
import dev.privera.witchroad.trial.PotionsTrial;
import dev.privera.witchroad.trial.Trial;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * A dimensão do Caminho de Bruxa: constantes, checagens e as proteções durante a corrida.
 */
@EventBusSubscriber(modid = "privera")
public final class RoadDimension {

    /**
     * All four keys share the same id; isDimension compares against LEVEL only.
     */
    public static final ResourceKey<Level> LEVEL = ResourceKey.create(Registries.DIMENSION, Privera.id("caminho"));
    public static final ResourceKey<LevelStem> STEM = ResourceKey.create(Registries.LEVEL_STEM, Privera.id("caminho"));
    public static final ResourceKey<DimensionType> TYPE = ResourceKey.create(Registries.DIMENSION_TYPE, Privera.id("caminho"));
    public static final ResourceKey<Biome> BIOME = ResourceKey.create(Registries.BIOME, Privera.id("caminho"));

    private RoadDimension() {}

    /** A dimensão do Caminho no servidor (a overworld nos testes de jogo). */
    public static ServerLevel levelOrNull(MinecraftServer server) {
        ServerLevel level = server.getLevel(LEVEL);
        // On a GameTestServer without the dimension, the overworld is returned, so run lookups
        // work in tests; on any other server a missing dimension yields null.
        if (level == null && server instanceof GameTestServer) level = server.overworld();
        return level;
    }

    public static ServerLevel level(MinecraftServer server) {
        ServerLevel level = levelOrNull(server);
        // Callers that cannot go on without the dimension fail here with a clear message rather
        // than on a later null.
        if (level == null) throw new IllegalStateException("A dimensão do Caminho (privera:caminho) não foi carregada");
        return level;
    }

    public static boolean isDimension(Level level) {
        return level != null && level.dimension().equals(LEVEL);
    }

    public static boolean isDimension(LevelAccessor level) {
        // An accessor that is not a Level counts as outside the dimension.
        return level instanceof Level l && isDimension(l);
    }

    /** A corrida cujo layout contém esta posição, no nível do Caminho. */
    public static RoadRun runAt(Level level, BlockPos pos) {
        // Only the level returned by levelOrNull holds run layouts, so any other level, including
        // a client level, returns null before RoadData is read. The first run in RoadData order
        // whose layout contains the position wins.
        if (!(level instanceof ServerLevel sl) || levelOrNull(sl.getServer()) != sl) return null;
        for (RoadRun r : RoadData.get(sl.getServer()).runs())
            if (r.layout().inside(pos)) return r;
        return null;
    }

    /** Dentro da dimensão do Caminho ou do layout de uma corrida. */
    public static boolean insideRoad(Level level, BlockPos pos) {
        // True anywhere in the dimension, even outside every run; the runAt check also covers
        // layouts in the overworld during game tests.
        return isDimension(level) || runAt(level, pos) != null;
    }

    /** A corrida em que este jogador está vivo; corridas DONE não contam. */
    public static RoadRun runOf(ServerPlayer player) {
        // A run in state DONE is skipped even if the player is still alive in it, and the first
        // run that qualifies is returned.
        for (RoadRun r : RoadData.get(player.getServer()).runs())
            if (r.isAlive(player) && r.state() != RoadRun.State.DONE) return r;
        return null;
    }

    /** A corrida do jogador, se ele está dentro do layout dela. */
    public static RoadRun runInside(ServerPlayer player) {
        RoadRun r = runOf(player);
        // Both conditions must hold: the player is in the Caminho level and stands inside the
        // run's layout; a player alive in a run but elsewhere gets null.
        return (r != null && player.level() == levelOrNull(player.getServer())
                && r.layout().inside(player.blockPosition())) ? r : null;
    }

    /**
     * Fora de uma corrida todo teleporte vale; dentro dela, só dentro do mesmo setor.
     */
    public static boolean allowsTeleport(Entity entity, double tx, double ty, double tz) {
        RoadRun run = runAt(entity.level(), entity.blockPosition());
        // A teleport that starts outside every layout is never blocked, even inside the dimension.
        if (run == null) return true;
        int from = run.layout().sectorAt(entity.blockPosition());
        int to = run.layout().sectorAt(BlockPos.containing(tx, ty, tz));
        // Sector 3 to sector 3 is allowed and 3 to 4 is refused; a negative sector is refused even
        // when both ends match.
        return from == to && from >= 0;
    }

    // ---- Proteções ----
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Creative players and events on a non-server level pass unchanged.
        if (!(event.getLevel() instanceof ServerLevel level) || event.getPlayer().isCreative()) return;
        RoadRun run = runAt(level, event.getPos());
        if (run == null) {
            if (isDimension(level)) event.setCanceled(true); // fora das corridas, a dimensão é inquebrável
            return;
        }
        // remove both tests the mark and clears it, so a player-placed block can be broken once
        // and its entry does not linger.
        if (run.placed().remove(event.getPos().asLong())) return; // blocos colocados por jogadores podem sair
        // A spawner may be broken only at the exact spawner position of one of the layout's
        // tunnels; spawners anywhere else stay protected.
        if (event.getState().is(Blocks.SPAWNER) && run.layout().tunnels().stream()
                .anyMatch(t -> t.spawner().equals(event.getPos()))) return; // spawners dos túneis podem ser quebrados
        // Any other block inside a layout is protected, and the player sees an action-bar message.
        event.setCanceled(true);
        event.getPlayer().displayClientMessage(Component.translatable("road.privera.unbreakable"), true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by players are tracked, so blocks placed by other entities stay
        // unbreakable.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Player)) return;
        RoadRun run = runAt(level, event.getPos());
        if (run != null) {
            // marca o bloco como colocado por jogador
            run.placed().add(event.getPos().asLong());
            // Marks RoadData dirty so the new entry in placed is saved with it.
            RoadData.get(level.getServer()).setDirty();
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        boolean dimension = isDimension(level);
        event.getAffectedBlocks().removeIf(p -> {
            RoadRun run = runAt(level, p);
            // Outside a run, a block is spared only inside the dimension. Inside a run, only
            // player-placed blocks can be destroyed. A blast in the overworld away from any layout
            // removes nothing from the list.
            return run == null ? dimension : !run.placed().contains(p.asLong());
        });
    }

    @SubscribeEvent
    public static void onPortal(BlockEvent.PortalSpawnEvent event) {
        // insideRoad blocks portals both anywhere in the dimension and in any run layout.
        if (event.getLevel() instanceof Level l && insideRoad(l, event.getPos())) event.setCanceled(true);
    }

    // ---- Teleportes ----
    @SubscribeEvent
    public static void onPearl(EntityTeleportEvent.EnderPearl event) {
        // Ender pearls and chorus fruit follow the same sector rule.
        if (!allowsTeleport(event.getEntity(), event.getTargetX(), event.getTargetY(), event.getTargetZ()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onChorus(EntityTeleportEvent.ChorusFruit event) {
        if (!allowsTeleport(event.getEntity(), event.getTargetX(), event.getTargetY(), event.getTargetZ()))
            event.setCanceled(true);
    }

    /** Devolve itens em baús ao redor do núcleo da corrida; o que sobrar cai no chão. */
    public static void returnItems(MinecraftServer server, RoadRun run, List<ItemStack> items) {
        // If the run's origin dimension is not loaded, the overworld is used with the same core
        // coordinates.
        ServerLevel from = server.getLevel(run.dimension());
        if (from == null) from = server.overworld();
        // Works on a copy of the list, so the removals never touch the caller's list; empty stacks
        // are dropped first.
        List<ItemStack> left = new ArrayList<>(items);
        left.removeIf(ItemStack::isEmpty);
        BlockPos core = run.core();
        // baús sobre o solo, em anéis ao redor do núcleo; baús de devolução já marcados são
        // reaproveitados. O que não couber cai sobre o núcleo.
        for (int ring = 2; ring <= 4 && !left.isEmpty(); ring++) for (int dx = -ring; dx <= ring && !left.isEmpty(); dx++)
            for (int dz = -ring; dz <= ring && !left.isEmpty(); dz++) {
                // Keeps only the border of each square ring at the core's height: 16 cells for
                // ring 2, 24 for ring 3 and 32 for ring 4, for 72 candidates.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                BlockPos p = core.offset(dx, 0, dz);
                boolean existing = from.getBlockEntity(p) instanceof ChestBlockEntity c
                        && c.getPersistentData().getBoolean("privera_road_return");
                // A new chest is placed only in an air block that stands on a non-air block; a
                // chest that already carries the mark is reused wherever it is.
                if (!existing && (!from.getBlockState(p).isAir() || from.getBlockState(p.below()).isAir())) continue;
                if (!existing) from.setBlockAndUpdate(p, Blocks.CHEST.defaultBlockState());
                // Skips the position if no chest block entity exists there after placement.
                if (!(from.getBlockEntity(p) instanceof ChestBlockEntity chest)) continue;
                chest.getPersistentData().putBoolean("privera_road_return", true); // marca o baú como de devolução
                // Fills only empty slots, one stack per slot, taken from the front of the list.
                for (int slot = 0; slot < chest.getContainerSize() && !left.isEmpty(); slot++)
                    if (chest.getItem(slot).isEmpty()) chest.setItem(slot, left.remove(0));
                chest.setChanged();
            }
        // Stacks that did not fit are dropped 1.5 blocks above the centre of the core.
        for (ItemStack s : left)
            from.addFreshEntity(new ItemEntity(from, core.getX() + .5, core.getY() + 1.5, core.getZ() + .5, s));
    }

    /** De volta ao mundo: junto ao núcleo da corrida, ou o spawn da Overworld sem ela. */
    public static void sendHome(ServerPlayer player, RoadRun run) {
        MinecraftServer server = player.getServer();
        // A null run or an unloaded origin dimension falls back to the overworld spawn.
        ServerLevel to = run == null ? null : server.getLevel(run.dimension());
        BlockPos at;
        if (to != null) {
            // Lands one block up and two blocks south of the core.
            at = run.core().above().south(2);
        } else {
            to = server.overworld();
            at = to.getSharedSpawnPos();
            // Moves the spawn point up to the highest motion-blocking block, ignoring leaves, so
            // the player lands on the surface.
            at = to.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at);
        }
        // Clears any fall built up before the teleport so it is not applied after landing.
        player.fallDistance = 0;
        player.teleportTo(to, at.getX() + .5, at.getY(), at.getZ() + .5, player.getYRot(), player.getXRot());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Acts only on players who log in while inside the dimension.
        if (!(event.getEntity() instanceof ServerPlayer player) || !isDimension(player.level())) return;
        if (runOf(player) != null) return; // ainda numa corrida viva
        RoadRun last = null;
        // Takes the last run in RoadData order where the player took part; with none, sendHome
        // uses the overworld spawn.
        for (RoadRun r : RoadData.get(player.getServer()).runs()) if (r.isParticipant(player)) last = r;
        sendHome(player, last);
        player.displayClientMessage(Component.translatable("road.privera.closed_on_login"), false);
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Leaving the dimension by any route clears the poison effect.
        if (!isDimension(player.level()) && player.hasEffect(ModEffects.PECONHA_DO_CAMINHO))
            player.removeEffect(ModEffects.PECONHA_DO_CAMINHO); // a peçonha não sai do Caminho
    }

    @SubscribeEvent
    public static void onDrink(LivingEntityUseItemEvent.Finish event) {
        // Only a finished honey bottle drunk by a server player can lift the effect.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getItem().is(Items.HONEY_BOTTLE)) return;
        if (!player.hasEffect(ModEffects.PECONHA_DO_CAMINHO)) return;
        // dentro do desafio de poções, o mel não cura a peçonha
        if (insidePotionsTrial(player)) return;
        player.removeEffect(ModEffects.PECONHA_DO_CAMINHO);
        player.displayClientMessage(Component.translatable("road.privera.poison_lifted"), true);
    }

    /** Está num desafio de poções iniciado e ainda não concluído? */
    public static boolean insidePotionsTrial(ServerPlayer player) {
        RoadRun run = runOf(player);
        if (run == null) return false;
        for (Trial t : run.trials())
            if (t instanceof PotionsTrial && t.isStarted() && !t.isCompleted()
                    && t.room().containsLoose(player.position())) return true;
        return false;
    }
}
