package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.specialty.Specialty;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Varinha da Terra Firme — <strong>Moldar Verde</strong>.
 *
 * <p>Enquanto a varinha é segurada, o raio cresce a cada 10 ticks: o chão sob o jogador é
 * preenchido com terra e os blocos acima dele são removidos em lotes, cada bloco pago em
 * Essência. Quando a essência acaba, o feitiço para.
 */
public final class TerraFirme {

    /**
     * Utility holder with only static state and methods, so it is never instantiated.
     */
    private TerraFirme() {
    }

    /** Blocos que o feitiço sempre pode remover, sem drops extras. */
    public static final TagKey<Block> TERRAFORMABLE =
            TagKey.create(Registries.BLOCK, Privera.id("terraformable"));

    /** O que está sendo moldado agora: quando a varinha entrou em uso e o que falta remover. */
    private static final class Job {
        /**
         * Game time when the wand went into use. The radius and the 10-tick growth rhythm are
         * measured from it.
         */
        final long start;
        /**
         * Stays true until release. A released job keeps draining its queue but never grows or
         * enqueues again.
         */
        boolean holding = true;

        /** Blocos que os próximos lotes vão remover, em ordem. */
        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();

        Job(long start) {
            this.start = start;
        }
    }

    /** Trabalhos em andamento, por jogador. Apenas em memória. */
    private static final Map<UUID, Job> JOBS = new HashMap<>();

    // --- custo -----------------------------------------------------------------

    /** Custo real de um bloco, já aplicando o bônus da especialidade ou do conjunto verde. */
    public static double costPerBlock(Player player) {
        double cost = PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v();
        if (Witch.get(player).getSpecialty() == Specialty.GREEN
                || WitchArmor.hasSet(player, Specialty.GREEN)) {
            // The multiplier applies once even when both the specialty and the set match. Example:
            // cost 2.0 with multiplier 0.5 gives 1.0 per block.
            cost *= PriveraConfig.SET_JARDINEIRA_MOLDAR_MULT.v();
        }
        return cost;
    }

    public static boolean isShaping(Player player) {
        Job job = JOBS.get(player.getUUID());
        // False for a released job that is still draining its queue.
        return job != null && job.holding;
    }

    /**
     * Começa um novo trabalho, substituindo um anterior que já foi solto.
     * Retorna {@code false} se a varinha ainda está sendo segurada.
     */
    public static boolean start(ServerPlayer player) {
        Job job = JOBS.get(player.getUUID());
        if (job != null && job.holding) {
            return false; // a varinha ainda está em uso
        }
        // The new job starts from the current game time, so the radius restarts at 1.
        JOBS.put(player.getUUID(), new Job(player.level().getGameTime()));
        return true;
    }

    /** A varinha foi solta: o raio para de crescer, mas a fila restante ainda é processada. */
    public static void release(Player player) {
        Job job = JOBS.get(player.getUUID());
        if (job != null) {
            job.holding = false;
        }
    }

    /** Descarta o trabalho por completo. */
    public static void clear(Player player) {
        JOBS.remove(player.getUUID());
    }

    /** O raio atual: começa em 1 e cresce de {@code greenMoldarGrowth} a cada 10 ticks, até o máximo. */
    public static int radiusAt(long heldTicks) {
        // Integer division makes the radius step only every 10 ticks. Example: growth 2 and 35
        // ticks held gives 1 + 3 * 2 = 7, then the cap applies. At 0 ticks the radius is 1.
        return (int) Math.min(1 + (heldTicks / 10) * PriveraConfig.GREEN_MOLDAR_GROWTH.v(),
                PriveraConfig.GREEN_MOLDAR_RADIUS.v());
    }

    /**
     * Bloco que este feitiço sabe remover: os da tag {@link #TERRAFORMABLE}, ou blocos sólidos
     * quebráveis sem block entity que se mineram com picareta ou pá.
     */
    public static boolean canRemove(BlockState state, ServerLevel level, BlockPos pos) {
        // The tag is checked first, so tagged blocks pass even if they have a block entity or are
        // unbreakable.
        if (state.is(TERRAFORMABLE)) {
            return true;
        }
        // A negative destroy speed marks an unbreakable block.
        if (state.isAir() || state.hasBlockEntity() || state.getDestroySpeed(level, pos) < 0f) {
            return false;
        }
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) || state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    /** Cobra a essência de {@code blocks} blocos. Criativo não paga. Retorna {@code false} se faltou essência. */
    private static boolean pay(ServerPlayer player, int blocks) {
        // Creative mode and zero blocks succeed without touching essence. The charge is blocks
        // times the per-block cost, for example 12 blocks at 0.5 costs 6.0.
        if (!player.getAbilities().instabuild && blocks > 0) {
            return EssenceLogic.tryConsume(player, (float) (blocks * costPerBlock(player)));
        }
        return true;
    }

    // --- terreno ---------------------------------------------------------------

    /**
     * Preenche com terra os buracos sob o jogador dentro do raio (até {@code greenMoldarDepth}
     * de profundidade) e, onde já há chão, converte-o em terra. Retorna quantos blocos mudaram.
     */
    public static int fill(ServerLevel level, ServerPlayer player, int radius) {
        BlockPos feet = player.blockPosition();
        int depthMax = PriveraConfig.GREEN_MOLDAR_DEPTH.v();
        int placed = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Only columns inside the disc of this radius, edge included, are handled.
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }
                // Desce até achar algo que não seja substituível.
                int depth;
                for (depth = 0; depth < depthMax; depth++) {
                    cursor.set(feet.getX() + dx, feet.getY() - 1 - depth, feet.getZ() + dz);
                    // After this loop, depth is the number of replaceable blocks under the feet.
                    // It reaches depthMax when the whole run is replaceable.
                    if (!level.getBlockState(cursor).canBeReplaced()) {
                        break;
                    }
                }
                // Preenche de baixo para cima.
                for (int i = depth - 1; i >= 0; i--) {
                    cursor.set(feet.getX() + dx, feet.getY() - 1 - i, feet.getZ() + dz);
                    // Positions the player may not interact with are left as they are and are not
                    // counted, so they are not charged.
                    if (level.mayInteract(player, cursor)) {
                        level.setBlock(cursor, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                        placed++;
                    }
                }
                cursor.set(feet.getX() + dx, feet.getY() - 1, feet.getZ() + dz);
                // Only a column with solid ground directly under the feet has that floor
                // converted. In a column with a hole, the block at the bottom of the hole stays
                // untouched.
                if (depth == 0 && toDirt(level, player, cursor)) {
                    placed++;
                }
            }
        }
        return placed;
    }

    /** Converte o chão em {@code pos} em terra, se ainda não for terra e puder ser removido. */
    private static boolean toDirt(ServerLevel level, ServerPlayer player, BlockPos pos) {
        BlockState floor = level.getBlockState(pos);
        if (floor.is(BlockTags.DIRT) || !canRemove(floor, level, pos) || !level.mayInteract(player, pos)) {
            return false;
        }
        // Tagged blocks never give extra drops. Other blocks give drops only on this random roll,
        // because setBlock itself drops nothing.
        if (!floor.is(TERRAFORMABLE) && level.random.nextDouble() < PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v()) {
            giveDrops(level, player, floor, pos);
        }
        level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /**
     * Junta os blocos acima do chão a remover: dentro do raio até a altura configurada (ou até o
     * topo do terreno, se a altura for negativa), e além do raio uma encosta que sobe um bloco por
     * bloco de distância.
     */
    public static ArrayDeque<BlockPos> collect(ServerLevel level, ServerPlayer player, int radius) {
        ArrayDeque<BlockPos> out = new ArrayDeque<>();
        BlockPos feet = player.blockPosition();
        int height = PriveraConfig.GREEN_MOLDAR_HEIGHT.v();
        boolean toTop = height < 0;
        // Reach extends past the radius so the slope has room: 16 blocks when going to the top,
        // otherwise the height capped at 16.
        int reach = radius + (toTop ? 16 : Math.min(height, 16));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > reach) {
                    continue;
                }
                // The heightmap ignores leaves and returns the first free Y, so the scan starts at
                // the highest such block.
                int top = toTop
                        ? level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, feet.getX() + dx, feet.getZ() + dz)
                        : feet.getY() + height;
                // Past the radius, the floor of the cut rises by the distance beyond it. Example:
                // radius 3 and distance 5.2 gives a bottom at feet + 3.
                int bottom = feet.getY() + (dist <= radius ? 0 : (int) Math.ceil(dist - radius));
                // Each column is scanned from top to bottom, so removal works downward within a
                // column.
                for (int y = top - 1; y >= bottom; y--) {
                    cursor.set(feet.getX() + dx, y, feet.getZ() + dz);
                    // Blocks are checked here but checked again when dequeued, since the world can
                    // change in between.
                    if (canRemove(level.getBlockState(cursor), level, cursor) && level.mayInteract(player, cursor)) {
                        out.add(cursor.immutable());
                    }
                }
            }
        }
        return out;
    }

    // --- execução --------------------------------------------------------------

    /**
     * Um tick do feitiço: a cada 10 ticks, com a fila vazia e a varinha em uso, preenche o chão e
     * enfileira os blocos do novo raio; depois remove até {@code greenMoldarBlocksPerTick} blocos
     * da fila. Sem essência para pagar, o feitiço para.
     */
    public static void tick(ServerPlayer player) {
        Job job = JOBS.get(player.getUUID());
        if (job == null) {
            return;
        }
        ServerLevel level = player.serverLevel();
        long held = level.getGameTime() - job.start;

        // Growth happens only on a multiple of 10 ticks with an empty queue. If the queue is still
        // draining at that tick, the step waits for the next multiple. Tick 0 counts, with radius
        // 1.
        if (job.holding && held % 10 == 0 && job.queue.isEmpty()) {
            int radius = radiusAt(held);
            int placed = fill(level, player, radius);
            // The fill has already changed the world before this charge. If the charge fails, the
            // job is dropped.
            if (!pay(player, placed)) {
                stop(player, job);
                return;
            }
            job.queue.addAll(collect(level, player, radius));
            if (placed > 0 || !job.queue.isEmpty()) {
                // Pitch rises by 0.03 per radius step, for example 0.9 at radius 10.
                level.playSound(null, player.blockPosition(), SoundEvents.GRAVEL_PLACE, SoundSource.PLAYERS,
                        1.0f, 0.6f + radius * 0.03f);
            }
        }

        // Drena a fila em lotes limitados por tick.
        int removed = 0;
        // The budget counts only blocks actually removed. Stale entries are skipped without using
        // it.
        int budget = PriveraConfig.GREEN_MOLDAR_BLOCKS_PER_TICK.v();
        while (removed < budget && !job.queue.isEmpty()) {
            BlockPos target = job.queue.poll();
            BlockState state = level.getBlockState(target);
            if (!canRemove(state, level, target)) {
                continue; // mudou desde que foi enfileirado — não cobra
            }
            if (!state.is(TERRAFORMABLE) && level.random.nextDouble() < PriveraConfig.GREEN_MOLDAR_EXTRA_DROP.v()) {
                giveDrops(level, player, state, target);
            }
            // UPDATE_CLIENTS sends the change to clients without neighbour block updates.
            level.setBlock(target, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            removed++;
        }
        // The whole batch is charged after removal. If the charge fails, that batch stays removed
        // and the job ends. An empty batch costs nothing.
        if (!pay(player, removed)) {
            stop(player, job);
            return;
        }

        // A held job with an empty queue is kept so it can grow at the next 10-tick step.
        if (!job.holding && job.queue.isEmpty()) {
            // A varinha já foi solta e a fila acabou.
            JOBS.remove(player.getUUID());
        }
    }

    /** Entrega ao jogador os drops de um bloco removido pela varinha; o que não cabe cai no chão. */
    private static void giveDrops(ServerLevel level, ServerPlayer player, BlockState state, BlockPos pos) {
        // Drops are computed as if mined with the netherite pickaxe below, with no block entity.
        for (ItemStack drop : Block.getDrops(state, level, pos, null, player, DROP_TOOL)) {
            // Whatever the inventory could not take is dropped at the player.
            if (!player.getInventory().add(drop)) {
                player.drop(drop, false);
            }
        }
    }

    /** Ferramenta fictícia usada só para calcular os drops de um bloco removido. */
    private static final ItemStack DROP_TOOL = new ItemStack(Items.NETHERITE_PICKAXE);

    /** Encerra o trabalho por falta de essência e avisa o jogador. */
    private static void stop(ServerPlayer player, Job job) {
        // Removing the job also discards its remaining queue.
        JOBS.remove(player.getUUID());
        player.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
    }
}
