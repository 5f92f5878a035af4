// Host stand-in, not the real EventHooks: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/** The game events the stand-in's vanilla code posts, one helper each, called where vanilla calls them. */
public class EventHooks {
    /** ItemEntity.playerTouch: may the player pick this item up (DEFAULT: the vanilla rules decide). */
    public static TriState fireItemPickupPre(ItemEntity item, Player player) {
        return NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, item)).canPickup();
    }

    public static void fireItemPickupPost(ItemEntity item, Player player, ItemStack copy) {
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, item, copy));
    }

    /** True when a listener stopped the impact. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, ray)).isCanceled();
    }

    /** Before an enderman's (or shulker's) teleport: the posted event, cancelled when a listener stopped it. */
    public static EntityTeleportEvent.EnderEntity onEnderTeleport(LivingEntity entity, double x, double y, double z) {
        return NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(entity, x, y, z));
    }

    /** Before a chorus fruit teleports its eater. */
    public static EntityTeleportEvent.ChorusFruit onChorusFruitTeleport(LivingEntity entity, double x, double y, double z) {
        return NeoForge.EVENT_BUS.post(new EntityTeleportEvent.ChorusFruit(entity, x, y, z));
    }

    /** Where a thrown ender pearl lands, before it takes its player there (attackDamage: the fall damage it deals). */
    public static EntityTeleportEvent.EnderPearl onEnderPearlLand(ServerPlayer entity, double x, double y, double z, float attackDamage) {
        return NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(entity, x, y, z, attackDamage));
    }

    public static ItemStack onItemUseFinish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
        return NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(entity, item, duration, result)).getResultStack();
    }

    /** Level.explode, once the explosion knows its blocks: listeners may trim them and the entities hit. */
    public static void onExplosionDetonate(Level level, Explosion explosion, List<Entity> entities) {
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, entities));
    }

    /** Level.gameEvent: true when a listener stopped the game event. */
    public static boolean onVanillaGameEvent(Level level, Holder<GameEvent> event, Vec3 pos) {
        return NeoForge.EVENT_BUS.post(new VanillaGameEvent(level, event, pos)).isCanceled();
    }

    /** ItemStack.getTooltipLines, after the lines are built. */
    public static ItemTooltipEvent onItemTooltip(ItemStack stack, Player player, List<Component> lines) {
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
    }

    /** The crafting result slot, when the player takes the result. */
    public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container craftMatrix) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, craftMatrix));
    }

    /** After an entity placed a block (BlockItem.place): true when a listener undid it. */
    public static boolean onBlockPlace(Entity entity, LevelAccessor level, BlockPos pos, BlockState placed) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, entity)).isCanceled();
    }

    /** Before a nether portal forms in a frame: true when a listener stopped it. */
    public static boolean onTrySpawnPortal(LevelAccessor level, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.PortalSpawnEvent(level, pos, level.getBlockState(pos))).isCanceled();
    }
}
