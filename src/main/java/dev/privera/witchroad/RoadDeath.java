package dev.privera.witchroad;

import dev.privera.config.PriveraConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Handles a player's death inside a Caminho run so their items are not lost.
 *
 *   HIGHEST   snapshot block entities and entities around the death spot
 *   LOW       notify the run, schedule settling; unless keepInventory, take inventory + curios
 *   drops     move the drop list into the pending items and deposit them into the run
 *   next tick if the player is alive again, give the items back; otherwise deposit and sweep
 *   20 ticks  sweep again, then forget the death
 */
@EventBusSubscriber(modid = "privera")
public final class RoadDeath {

    private RoadDeath() {}

    static final class Pending {
        final UUID player;
        final UUID run;
        final ServerLevel level;
        final BlockPos at;
        final Set<BlockPos> containersBefore;
        final Set<UUID> entitiesBefore;
        final List<ItemStack> items = new ArrayList<>();
        boolean taken, deposited;
        long settleAt = -1, sweepAgainAt = -1;

        Pending(ServerPlayer p, RoadRun run, Set<BlockPos> containers, Set<UUID> entities) {
            this.player = p.getUUID();
            this.run = run.id();
            this.level = p.serverLevel();
            this.at = p.blockPosition();
            this.containersBefore = containers;
            this.entitiesBefore = entities;
        }
    }

    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();
    private static final int SNAPSHOT_RADIUS = 8;

    public static boolean pending(Player p) { return PENDING.containsKey(p.getUUID()); }

    private static boolean keepInventory(ServerPlayer p) {
        return p.serverLevel().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
    }

    /**
     * HIGHEST so the surroundings are recorded before the LOW handler and the drops run; sweep
     * later treats only positions and entities missing from this snapshot as new. The cube is
     * 17×17×17 blocks, 4913 positions, and the dying player is excluded from the entity set.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void snapshot(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        RoadRun run = RoadDimension.runInside(p);
        if (run == null) return;
        ServerLevel level = p.serverLevel();
        Set<BlockPos> containers = new HashSet<>();
        BlockPos c = p.blockPosition();
        for (BlockPos q : BlockPos.betweenClosed(c.offset(-SNAPSHOT_RADIUS, -SNAPSHOT_RADIUS, -SNAPSHOT_RADIUS),
                c.offset(SNAPSHOT_RADIUS, SNAPSHOT_RADIUS, SNAPSHOT_RADIUS))) {
            // betweenClosed reuses one mutable position, so it must be copied before being stored.
            if (level.getBlockEntity(q) != null) containers.add(q.immutable());
        }
        Set<UUID> entities = new HashSet<>();
        for (Entity e : level.getEntities(p, new AABB(c).inflate(SNAPSHOT_RADIUS)))
            entities.add(e.getUUID());
        PENDING.put(p.getUUID(), new Pending(p, run, containers, entities));
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        Pending pd = PENDING.get(p.getUUID());
        RoadRun run = RoadDimension.runInside(p);
        // Without a snapshot entry there is nothing to settle. An entry whose settleAt stays -1 is
        // dropped on the next tick.
        if (pd == null || run == null) return;
        RoadManager.onParticipantDeath(p.serverLevel(), run, p);
        long now = p.server.getTickCount();
        pd.settleAt = now + 1;        // settle on the next tick
        pd.sweepAgainAt = now + 20;   // ~1s later: sweep once more
        // With keepInventory nothing is taken and taken stays false, so onDrops ignores the death
        // and settle deposits nothing.
        if (keepInventory(p)) return;
        pd.items.addAll(takeAll(p));
        pd.taken = true;
    }

    /**
     * HIGH so the drop list is emptied before default-priority listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        Pending pd = PENDING.get(p.getUUID());
        if (pd == null || !pd.taken || pd.deposited) return;
        // Move whatever is still in the drop list into the pending items.
        for (ItemEntity e : event.getDrops()) {
            if (!e.getItem().isEmpty()) pd.items.add(e.getItem().copy());
            // The stack is cleared as well as the list, so anything still holding these ItemEntity
            // objects sees an empty item.
            e.setItem(ItemStack.EMPTY);
        }
        event.getDrops().clear();
        // This sets deposited. Settle on the next tick then only sweeps, so a respawned player
        // does not get these items back directly.
        deposit(p.server, pd);
        p.displayClientMessage(Component.translatable("road.privera.items_returned"), false);
    }

    /** Empties the whole inventory and all curios slots (regular and cosmetic); items with
     *  PREVENT_EQUIPMENT_DROP are removed but not returned. */
    static List<ItemStack> takeAll(ServerPlayer p) {
        List<ItemStack> out = new ArrayList<>();
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) {
                inv.setItem(i, ItemStack.EMPTY);
                if (!EnchantmentHelper.has(s, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP)) out.add(s);
                // Curse of Vanishing deletes the item instead.
            }
        }
        CuriosApi.getCuriosInventory(p).ifPresent(curios ->
                curios.getCurios().values().forEach(handler -> {
                    for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks()))
                        for (int i = 0; i < stacks.getSlots(); i++) {
                            ItemStack s = stacks.getStackInSlot(i);
                            if (!s.isEmpty()) {
                                stacks.setStackInSlot(i, ItemStack.EMPTY);
                                if (!EnchantmentHelper.has(s, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP))
                                    out.add(s);
                            }
                        }
                }));
        return out;
    }

    private static void deposit(MinecraftServer server, Pending pd) {
        // Idempotent: onDrops and settle can both reach here, but items move only once.
        if (pd.deposited) return;
        pd.deposited = true;
        RoadRun run = RoadData.get(server).byId(pd.run);
        if (run != null) {
            RoadDimension.returnItems(server, run, pd.items);
        } else {
            // If the run is no longer stored, items spawn at the centre of the death block, one
            // block up.
            for (ItemStack s : pd.items)
                pd.level.addFreshEntity(new ItemEntity(pd.level, pd.at.getX() + 0.5,
                        pd.at.getY() + 1, pd.at.getZ() + 0.5, s));
        }
        // Cleared so the same stacks cannot be handed out again through settle.
        pd.items.clear();
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;
        MinecraftServer server = event.getServer();
        long now = server.getTickCount();
        // Iterates a copy because settle and the removals below change the map.
        for (Pending pd : List.copyOf(PENDING.values())) {
            if (pd.settleAt < 0) { PENDING.remove(pd.player); continue; }   // never scheduled by onDeath
            // 0 marks "already settled"; the > 0 test keeps settle from running twice.
            if (now >= pd.settleAt && pd.settleAt > 0) {
                pd.settleAt = 0;
                settle(server, pd);
            }
            // Reached 20 ticks after death only if settle left the entry; a player who got the
            // items back was already removed.
            if (now >= pd.sweepAgainAt) {
                sweep(server, pd);
                PENDING.remove(pd.player);
            }
        }
    }

    /** Gives the items back if the player is alive again, otherwise deposits them and sweeps. */
    static void settle(MinecraftServer server, Pending pd) {
        ServerPlayer p = server.getPlayerList().getPlayer(pd.player);
        // Already deposited items stay with the run even if the player is alive again.
        if (p == null || !p.isAlive() || p.isDeadOrDying() || pd.deposited) {
            if (pd.taken && !pd.deposited) deposit(server, pd);
            sweep(server, pd);
            return;
        }
        // Player is alive again — give everything back.
        for (ItemStack s : pd.items)
            if (!p.getInventory().add(s)) p.drop(s, false);
        pd.items.clear();
        pd.deposited = true;
        RoadRun run = RoadData.get(server).byId(pd.run);
        if (run != null) run.alive().add(pd.player);   // count the player as alive in the run again
        PENDING.remove(pd.player);
    }

    /** True for entities whose type comes from a namespace other than minecraft or privera. */
    static boolean foreign(Entity e) {
        String ns = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                .getKey(e.getType()).getNamespace();
        return !ns.equals("minecraft") && !ns.equals("privera");
    }

    /** Removes block entities that appeared near the death spot, discards new foreign non-player
     *  entities, and returns the items from those blocks and from new item entities to the run. */
    static void sweep(MinecraftServer server, Pending pd) {
        // Sweeping runs only when the setting is exactly 1.
        if (PriveraConfig.PATH_DEATH_SWEEP.v() != 1) return;
        ServerLevel level = pd.level;
        List<ItemStack> found = new ArrayList<>();
        BlockPos c = pd.at;
        int r = SNAPSHOT_RADIUS;
        for (BlockPos q : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
            // Only block entities that did not exist at death time are removed.
            if (pd.containersBefore.contains(q)) continue;
            net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(q);
            if (be == null) continue;
            BlockPos pos = q.immutable();
            // drain via item handler (sided) then via container contents
            net.neoforged.neoforge.items.IItemHandler handler =
                    level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.ItemHandler.BLOCK, pos, null);
            if (handler != null) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    // Extraction repeats per slot until empty, since one call may return less than
                    // the slot holds.
                    ItemStack s = handler.extractItem(i, Integer.MAX_VALUE, false);
                    while (!s.isEmpty()) {
                        found.add(s);
                        s = handler.extractItem(i, Integer.MAX_VALUE, false);
                    }
                }
            }
            // Plain containers are drained too. Slots already emptied through the handler yield
            // nothing here.
            if (be instanceof net.minecraft.world.Container container) {
                for (int i = 0; i < container.getContainerSize(); i++) {
                    ItemStack s = container.removeItemNoUpdate(i);
                    if (!s.isEmpty()) found.add(s);
                }
            }
            // UPDATE_ALL notifies neighbours and clients. Only the contents are collected, not the
            // block.
            level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        AABB box = new AABB(c).inflate(r);
        // Discard new non-player entities from other mods.
        for (Entity e : level.getEntities((Entity) null, box,
                e -> !pd.entitiesBefore.contains(e.getUUID())
                        && !(e instanceof Player) && foreign(e)))
            e.discard();
        // Only item entities newer than the snapshot are collected. A second sweep finds only
        // those that appeared after the first.
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, box,
                i -> !pd.entitiesBefore.contains(i.getUUID()))) {
            if (!item.getItem().isEmpty()) found.add(item.getItem().copy());
            item.discard();
        }
        if (found.isEmpty()) return;
        RoadRun run = RoadData.get(server).byId(pd.run);
        if (run != null) {
            RoadDimension.returnItems(server, run, found);
        } else {
            // If the run is no longer stored, items spawn at the centre of the death block, one
            // block up.
            for (ItemStack s : found)
                level.addFreshEntity(new ItemEntity(level, c.getX() + 0.5, c.getY() + 1, c.getZ() + 0.5, s));
        }
        ServerPlayer p = server.getPlayerList().getPlayer(pd.player);
        if (p != null)
            p.displayClientMessage(Component.translatable("road.privera.grave_rescued", found.size()), false);
    }
}
