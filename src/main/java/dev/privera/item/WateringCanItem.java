package dev.privera.item;

import dev.privera.ability.green.GreenCultivation;
import dev.privera.ability.green.GrowthBoost;
import dev.privera.config.HomeConfig;
import dev.privera.data.Witch;
import dev.privera.home.HomeComponents;
import dev.privera.home.HomeSounds;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Regador (feature home). Cheio, a cada intervalo molha a terra arada numa área
 * ao redor do bloco mirado, dá random-ticks às plantas vizinhas e solta partículas
 * de chuva. Enche-se clicando em água fonte; shift + clique alterna a rega automática.
 *
 * <p>Druida (GREEN) usa área e chance próprias e, além disso, faz florescer
 * ({@link GreenCultivation#bloom}). A especialidade é checada em runtime
 * ({@link dev.privera.data.Witch#is}).
 */
public class WateringCanItem extends Item {

    private static final int USE_TICKS = 72000;

    /** Último bloom por jogador (só em memória). */
    private static final Map<java.util.UUID, Long> LAST_BLOOM = new HashMap<>();

    /**
     * The level overload always returns bloomed 0. Only the player overload fills it.
     */
    public record Pulse(int moistened, int plants, int ticked, int bloomed) {}

    public WateringCanItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    public static boolean isFull(ItemStack stack) {
        return stack.getOrDefault(HomeComponents.CAN_FULL.get(), false);
    }

    public static boolean isAuto(ItemStack stack) {
        return stack.getOrDefault(HomeComponents.CAN_AUTO.get(), false);
    }

    /** Área efetiva: druida usa {@code CAN_GREEN_AREA}. */
    public static int area(Player player) {
        return player != null && Witch.is(player, Specialty.GREEN)
                ? HomeConfig.CAN_GREEN_AREA.v()
                : HomeConfig.CAN_AREA.v();
    }

    /** Chance efetiva do random-tick: druida usa {@code CAN_GREEN_TICK_CHANCE}. */
    public static double chance(Player player) {
        return player != null && Witch.is(player, Specialty.GREEN)
                ? HomeConfig.CAN_GREEN_TICK_CHANCE.v()
                : HomeConfig.CAN_TICK_CHANCE.v();
    }

    /**
     * É uma planta que cresce com random-tick? Lavouras, plantas da
     * {@link GreenCultivation}, cana, cacto e bambu.
     */
    public static boolean isPlant(BlockState s) {
        // Blocks that are never random-ticked are rejected before the type checks, because
        // random-ticking them would do nothing.
        if (!s.isRandomlyTicking())
            return false;
        return GrowthBoost.isCrop(s)
                || GreenCultivation.isPlant(s)
                || s.getBlock() instanceof SugarCaneBlock
                || s.getBlock() instanceof CactusBlock
                || s.getBlock() instanceof BambooStalkBlock;
    }

    /**
     * Um pulso de rega centrado em {@code center}: molha a terra arada e dá
     * random-ticks às plantas. Não guarda estado.
     */
    public static Pulse water(ServerLevel level, BlockPos center, int area, double chance,
                              RandomSource random) {
        // Integer half gives a cube of 2*half+1 blocks per side, vertical included. Area 5 gives
        // half 2 and a 5×5×5 cube, and area 4 also gives half 2, so the cube is still 5 wide.
        int half = area / 2;
        int moistened = 0;
        int plants = 0;
        int ticked = 0;
        // betweenClosed reuses one mutable position, which is why randomTick gets p.immutable().
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-half, -half, -half),
                center.offset(half, half, half))) {
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof FarmBlock) {
                // Só grava quando ainda não está na umidade máxima.
                if (s.getValue(FarmBlock.MOISTURE) < FarmBlock.MAX_MOISTURE)
                    level.setBlock(p, s.setValue(FarmBlock.MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_CLIENTS);
                // Counted even when the farmland was already at full moisture.
                moistened++;
            } else if (isPlant(s)) {
                plants++;
                // Each plant rolls on its own. A chance of 0.25 ticks about a quarter of them per
                // pulse, 1.0 or more ticks all, and 0 or less ticks none.
                if (random.nextDouble() < chance) {
                    s.randomTick(level, p.immutable(), random);
                    ticked++;
                }
            }
        }
        return new Pulse(moistened, plants, ticked, 0);
    }

    /** {@link #water} do jogador: rega, floração (limitada por intervalo) e chuva visual. */
    public static Pulse water(ServerPlayer player, BlockPos center) {
        ServerLevel level = player.serverLevel();
        Pulse pulse = water(level, center, area(player), chance(player), level.random);
        // Floração e RoadManager.onWater só a cada CAN_BLOOM_INTERVAL ticks por jogador.
        int bloomed = 0;
        long now = level.getGameTime();
        Long last = LAST_BLOOM.get(player.getUUID());
        // Without the now < last case, a clock set backwards would keep now - last negative and
        // block blooming until the clock caught up.
        if (last == null || now - last >= HomeConfig.CAN_BLOOM_INTERVAL.v()
                || now < last) { // relógio do mundo voltou
            // The timestamp is taken before blooming, so the interval starts even if nothing
            // bloomed.
            LAST_BLOOM.put(player.getUUID(), now);
            if (Witch.is(player, Specialty.GREEN)) bloomed += GreenCultivation.bloom(level, center);
            // A successful RoadManager.onWater counts as one bloom.
            if (RoadManager.onWater(level, center))
                bloomed++;
        }
        rain(level, center, area(player), level.random);
        // Som a cada dois intervalos de rega, derivado só do relógio do mundo.
        if ((now / HomeConfig.CAN_INTERVAL.v()) % 2 == 0)
            level.playSound(null, center, HomeSounds.REGADOR.get(),
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        return new Pulse(pulse.moistened(), pulse.plants(), pulse.ticked(), bloomed);
    }

    /** Partículas de chuva sobre a área. Só visual. */
    private static void rain(ServerLevel level, BlockPos center, int area, RandomSource random) {
        // A fractional half is used so odd areas spread evenly. Area 5 scatters particles up to
        // 2.5 blocks either side of the block centre.
        double half = area / 2.0;
        for (int i = 0; i < 14; i++) {
            double x = center.getX() + 0.5 + (random.nextDouble() * 2 - 1) * half;
            double z = center.getZ() + 0.5 + (random.nextDouble() * 2 - 1) * half;
            // 14 particles alternate type, giving 7 falling-water and 7 splash per pulse.
            level.sendParticles(i % 2 == 0 ? ParticleTypes.FALLING_WATER : ParticleTypes.SPLASH,
                    x, center.getY() + 1.8, z, 1, 0, 0, 0, 0);
        }
    }

    /** O bloco mirado (ignorando fluidos), ou null. */
    public static BlockPos target(Player player) {
        // Fluids are ignored so the ray passes through water and targets the block beneath it.
        BlockHitResult hit = getPlayerPOVHitResult(player.level(), player, ClipContext.Fluid.NONE);
        return hit.getType() == HitResult.Type.BLOCK ? hit.getBlockPos() : null;
    }

    /**
     * Mira em água: se for fonte, enche o regador (se ainda vazio).
     * True se mirou em água fonte.
     */
    public static boolean tryFill(Player player, ItemStack stack) {
        BlockHitResult hit = getPlayerPOVHitResult(player.level(), player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK
                || !player.level().getFluidState(hit.getBlockPos()).is(FluidTags.WATER))
            return false;
        // Só água fonte enche.
        if (!player.level().getFluidState(hit.getBlockPos()).isSource())
            return false;
        // A full can aimed at source water still returns true, so use() stops here and never
        // starts watering while the player aims at water.
        if (!isFull(stack)) {
            stack.set(HomeComponents.CAN_FULL.get(), true);
            player.level().playSound(null, player.blockPosition(), SoundEvents.BUCKET_FILL,
                    SoundSource.PLAYERS, 0.8f, 1.3f);
            player.displayClientMessage(Component.translatable("home.privera.can.filled"), true);
        }
        return true;
    }

    /** Toggle da rega automática. Retorna o novo valor. */
    public static boolean toggleAuto(Player player, ItemStack stack) {
        // A missing component reads as false, so the first toggle turns auto on.
        boolean on = !isAuto(stack);
        stack.set(HomeComponents.CAN_AUTO.get(), on);
        player.displayClientMessage(Component.translatable(on ? "home.privera.can.auto_on"
                : "home.privera.can.auto_off").withStyle(ChatFormatting.GREEN), true);
        return on;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (tryFill(player, stack)) // clique na água: enche (tem prioridade)
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        if (player.isShiftKeyDown()) { // shift + clique: toggle da rega automática
            // The stack is changed only on the server. The client just reports success.
            if (!level.isClientSide)
                toggleAuto(player, stack);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        if (!isFull(stack)) {
            if (!level.isClientSide)
                player.displayClientMessage(Component.translatable("home.privera.can.empty"), true);
            return InteractionResultHolder.fail(stack);
        }
        // From here onUseTick runs every tick while the button is held.
        player.startUsingItem(hand); // segurar = rega contínua; soltar = para
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (!(entity instanceof ServerPlayer player) || !isFull(stack))
            return;
        // USE_TICKS minus the remaining duration is the number of ticks held, so a held can waters
        // whenever that count is a multiple of CAN_INTERVAL. CAN_INTERVAL must be positive, or the
        // modulo throws.
        if ((USE_TICKS - remainingUseDuration) % HomeConfig.CAN_INTERVAL.v() != 0)
            return;
        BlockPos target = target(player);
        if (target != null)
            water(player, target);
    }

    /** Selecionado, cheio, com auto ligado e sem uso ativo: rega a cada {@code CAN_INTERVAL} ticks. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Skipped while the player is using an item, so held watering and auto watering do not
        // both pulse.
        if (level.isClientSide || !isSelected || !(entity instanceof ServerPlayer player)
                || !isAuto(stack) || !isFull(stack) || player.isUsingItem())
            return;
        // Aligned to world game time, so every auto can pulses on the same ticks.
        if (level.getGameTime() % HomeConfig.CAN_INTERVAL.v() != 0)
            return;
        BlockPos target = target(player);
        if (target != null)
            water(player, target);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_TICKS;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE; // sem animação de uso
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return isAuto(stack); // brilho = rega automática ligada
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(isFull(stack) ? "home.privera.can.full"
                : "home.privera.can.empty_tip").withStyle(isFull(stack) ? ChatFormatting.AQUA
                : ChatFormatting.GRAY));
        if (isAuto(stack))
            tooltip.add(Component.translatable("home.privera.can.auto").withStyle(ChatFormatting.GREEN));
        // The tooltip always shows the base area and chance, never the druid values. A chance of
        // 0.25 shows as 25.
        tooltip.add(Component.translatable("home.privera.can.tooltip",
                HomeConfig.CAN_AREA.v(), Math.round(HomeConfig.CAN_TICK_CHANCE.v() * 100))
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
