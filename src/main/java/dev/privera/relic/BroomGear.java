/*
 * Provides the broom seat, stored as a boolean component on the broom item, and the whistle that
 * brings the player's broom to them. onMount records in RelicData the UUID of each broom a server
 * player mounts; call later looks that UUID up in the player's current level and, if the broom is
 * alive, within range and unridden, teleports it just in front of the player. WhistleItem.use runs
 * call on the server and starts the cooldown.
 */
package dev.privera.relic;

import dev.privera.config.RelicConfig;
import dev.privera.entity.BroomEntity;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

/**
 * Acessórios da Vassoura: o assento e o Apito que a chama para junto do jogador.
 */
@EventBusSubscriber(modid = "privera")
public final class BroomGear {

    private BroomGear() {}

    // --- o assento ---

    /** Se a vassoura tem o assento instalado. */
    public static boolean hasSeat(ItemStack broom) {
        // A stack without the component counts as seatless.
        return broom.getOrDefault(RelicRegistry.BROOM_SEAT.get(), false);
    }

    public static ItemStack broomItem(boolean seat) {
        ItemStack stack = new ItemStack((ItemLike) ModItems.VASSOURA.get());
        // Seatless brooms get no component at all rather than an explicit false.
        if (seat) stack.set(RelicRegistry.BROOM_SEAT.get(), true);
        return stack;
    }

    public static class SeatItem extends Item {
        public SeatItem(Properties properties) {
            super(properties);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out, TooltipFlag flag) {
            out.add(RelicTooltips.good("tooltip.privera.assento_da_vassoura.1"));
            out.add(Component.translatable("tooltip.privera.assento_da_vassoura.2")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    // --- o apito ---

    public static class WhistleItem extends Item {
        public WhistleItem(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // The cooldown is checked only on the server; the client just reports success.
            if (player instanceof ServerPlayer sp && !sp.getCooldowns().isOnCooldown(this)) {
                call(sp);
                // The cooldown starts after every call whatever its result, including when no
                // broom comes.
                sp.getCooldowns().addCooldown(this, RelicConfig.WHISTLE_COOLDOWN.v());
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out, TooltipFlag flag) {
            out.add(RelicTooltips.good("tooltip.privera.apito_da_vassoura.1",
                    RelicConfig.WHISTLE_RANGE.v()));
            out.add(Component.translatable("tooltip.privera.apito_da_vassoura.2",
                    RelicTooltips.seconds(RelicConfig.WHISTLE_COOLDOWN.v())).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Chama a última vassoura montada para junto do jogador, se ela estiver
     * viva, ao alcance e sem montaria.
     */
    public static Call call(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The whistle sound plays before any check, so it is heard even when the call fails.
        level.playSound(null, player.blockPosition(), RelicSounds.APITO.get(),
                SoundSource.PLAYERS, 1.2f, 1.0f);

        UUID id = RelicData.get(player).lastBroom();
        // The lookup searches only the player's current level, so a broom in another dimension
        // reads as missing.
        Entity e = id == null ? null : level.getEntity(id);
        if (!(e instanceof BroomEntity broom) || !broom.isAlive()) {
            player.displayClientMessage(
                    Component.translatable("message.privera.apito_sem_vassoura"), true);
            return Call.NONE;
        }

        double range = RelicConfig.WHISTLE_RANGE.v();
        // Compares squared distances; with a range of 64, a broom more than 4096 squared blocks
        // away, that is beyond 64 blocks, is too far.
        if (broom.distanceToSqr(player) > range * range) {
            player.displayClientMessage(
                    Component.translatable("message.privera.apito_longe", (int) range), true);
            return Call.FAR;
        }
        // A broom with any passenger is left where it is.
        if (broom.isVehicle()) {
            player.displayClientMessage(
                    Component.translatable("message.privera.apito_ocupada"), true);
            return Call.RIDDEN;
        }

        Vec3 from = broom.position();
        // The look direction is flattened to the horizontal plane; looking straight up or down
        // leaves almost no length, so the spot falls back to the player's own position instead of
        // normalizing a near-zero vector.
        Vec3 fwd = player.getLookAngle().multiply(1, 0, 1);
        Vec3 spot = player.position().add(fwd.lengthSqr() < 1.0E-6 ? Vec3.ZERO : fwd.normalize().scale(1.5));
        // Tests the broom's box shifted by the same offset the teleport would apply.
        if (!level.noCollision(broom, broom.getBoundingBox().move(spot.subtract(from)))) {
            spot = player.position(); // sem espaço à frente: aparece na posição do jogador
        }
        level.sendParticles(ParticleTypes.CLOUD, from.x, from.y + 0.5, from.z, 12, 0.4, 0.2, 0.4, 0.02);
        broom.teleportTo(spot.x, spot.y, spot.z);
        // Turns the broom to face where the player faces and clears its motion so it does not
        // drift after arriving.
        broom.setYRot(player.getYRot());
        broom.setDeltaMovement(Vec3.ZERO);
        level.sendParticles(ParticleTypes.WITCH, spot.x, spot.y + 0.4, spot.z,
                16, 0.4, 0.2, 0.4, 0.02);
        level.playSound(null, BlockPos.containing(spot), ModSounds.VASSOURA.get(),
                SoundSource.PLAYERS, 0.8f, 1.4f);
        return Call.CAME;
    }

    public enum Call {
        CAME,
        NONE,
        FAR,
        RIDDEN
    }

    /** Montar uma vassoura a torna a vassoura que o apito chama. */
    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (!event.isMounting()) return;
        if (!(event.getEntityMounting() instanceof ServerPlayer player)) return;
        if (!(event.getEntityBeingMounted() instanceof BroomEntity broom)) return;
        // Only mounting by a server player counts; dismounting and other riders leave the stored
        // broom unchanged.
        RelicData.get(player).setLastBroom(broom.getUUID());
    }
}
