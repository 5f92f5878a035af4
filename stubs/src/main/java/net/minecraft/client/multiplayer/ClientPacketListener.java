// Host stand-in, not the real ClientPacketListener: the client's side of its connection to the in-process
// integrated server. It handles the packets the server sends, and each tick brings the client's level and
// player in step with the server's, as the game's many world packets would.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import software.bernie.geckolib.animatable.GeoEntity;
import top.theillusivec4.curios.common.CuriosInventory;
import software.bernie.geckolib.network.GeckoLibNetwork;

/**
 * Keeps the client in step with an in-process server by reading the server's level and player
 * directly after each server tick, where the game's class builds its client level only from
 * packets received over the connection. sync() first pushes the local player's own changes to the
 * server player. It then makes a new client level when the dimension changes, or a new local
 * player when the server player object changes. After that it copies blocks, block entities and
 * non-player entities, and last pulls the player's state back. The agreed* fields hold the last
 * values both sides share, so each direction overwrites only what its side changed. sentBlocks and
 * sentBlockEntities remember what was already copied, so only differences are applied, and
 * joinLevel clears both for each new level. Every packet handler except handleCustomPayload queues
 * its work on the client thread through minecraft.execute.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private static final int CLIENT_BLOCK_FLAGS = 1 | 2 | 16;

    private final Minecraft minecraft;
    private final Connection connection;
    private final MinecraftServer server;
    private final GameProfile profile;
    @Nullable private ServerPlayer lastServerPlayer;
    @Nullable private ServerLevel mirrored;
    private final Long2ObjectMap<BlockState> sentBlocks = new Long2ObjectOpenHashMap<>();
    private final Map<BlockPos, CompoundTag> sentBlockEntities = new HashMap<>();
    /** The player's place, look and motion as last agreed by both sides. */
    private Vec3 agreedPos = Vec3.ZERO;
    private Vec3 agreedMotion = Vec3.ZERO;
    private float agreedYRot;
    private float agreedXRot;
    private int agreedSelected;
    private boolean agreedShift;
    @Nullable private CompoundTag sentCurios;

    public ClientPacketListener(Minecraft minecraft, Connection connection, MinecraftServer server, GameProfile profile) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.server = server;
        this.profile = profile;
        // GeckoLib's animation triggers from the server reach the client's copy of the entity.
        GeckoLibNetwork.setReceiver((id, controller, animation) -> minecraft.tell(() -> {
            if (minecraft.level != null && minecraft.level.getEntity(id) instanceof GeoEntity geo) geo.triggerAnim(controller, animation);
        }));
    }

    public Connection getConnection() {
        return connection;
    }

    @Nullable
    public ServerPlayer serverPlayer() {
        return server.getPlayerList().getPlayer(profile.getId());
    }

    @Override
    public Player getPlayer() {
        return minecraft.player;
    }

    @Override
    public Executor mainThread() {
        return minecraft::tell;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    // ---- what the player sends ----

    /** A line typed in chat: a command when it starts with "/". */
    public void sendChat(String line) {
        pushPlayerState();
        ServerPlayer sp = serverPlayer();
        if (sp != null) sp.connection.handleChat(line);
    }

    public void respawn() {
        ServerPlayer sp = serverPlayer();
        if (sp != null && sp.isDeadOrDying()) server.execute(() -> server.getPlayerList().respawn(sp, false, Entity.RemovalReason.KILLED));
    }

    public void closeContainer(int containerId) {
        ServerPlayer sp = serverPlayer();
        if (sp != null && sp.containerMenu.containerId == containerId && sp.containerMenu != sp.inventoryMenu) sp.closeContainer();
    }

    /** Sends what the client changed of its player (look, motion, place, held slot, sneaking) to the server's. */
    public void pushPlayerState() {
        ServerPlayer sp = serverPlayer();
        LocalPlayer lp = minecraft.player;
        if (sp == null || lp == null) return;
        if (lp.getYRot() != agreedYRot || lp.getXRot() != agreedXRot) {
            sp.setYRot(agreedYRot = lp.getYRot());
            sp.setXRot(agreedXRot = lp.getXRot());
            sp.setYHeadRot(lp.getYRot());
        }
        if (!lp.position().equals(agreedPos)) sp.moveTo(agreedPos = lp.position());
        if (!lp.getDeltaMovement().equals(agreedMotion)) sp.setDeltaMovement(agreedMotion = lp.getDeltaMovement());
        if (lp.getInventory().selected != agreedSelected) sp.getInventory().selected = agreedSelected = lp.getInventory().selected;
        if (lp.isShiftKeyDown() != agreedShift) sp.setShiftKeyDown(agreedShift = lp.isShiftKeyDown());
    }

    // ---- keeping the client in step ----

    /** Runs after each server tick: the player's level, its blocks, block entities and entities, then the player. */
    public void sync() {
        pushPlayerState();
        ServerPlayer sp = serverPlayer();
        if (sp == null) return;
        if (sp.serverLevel() != mirrored || minecraft.level == null) joinLevel(sp);
        else if (sp != lastServerPlayer) replacePlayer(sp);
        ClientLevel level = minecraft.level;
        syncBlocks(mirrored, level);
        syncEntities(mirrored, level, sp);
        pullPlayerState(sp, minecraft.player);
        if (minecraft.player.isDeadOrDying() && !(minecraft.screen instanceof DeathScreen)) {
            minecraft.setScreen(new DeathScreen(null, false));
        }
    }

    /** The first join, and each change of dimension: a new client level and player. */
    public void joinLevel(ServerPlayer sp) {
        mirrored = sp.serverLevel();
        sentBlocks.clear();
        sentBlockEntities.clear();
        ClientLevel level = new ClientLevel(minecraft, mirrored);
        LocalPlayer player = newPlayer(level, sp);
        MultiPlayerGameMode gameMode = minecraft.gameMode != null ? minecraft.gameMode : new MultiPlayerGameMode(minecraft, this);
        minecraft.setLevel(level, player, this, gameMode, server instanceof net.minecraft.client.server.IntegratedServer i ? i : null);
        // As on the game's login: every creative tab's contents, built (the operator items tab option is off, as by default).
        var parameters = new CreativeModeTab.ItemDisplayParameters(level.enabledFeatures(), false, registryAccess());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(parameters);
    }

    private void replacePlayer(ServerPlayer sp) {
        LocalPlayer old = minecraft.player;
        // The old player goes first: the new one (the respawned player keeps its id) takes its place.
        if (old != null) old.discard();
        LocalPlayer player = newPlayer(minecraft.level, sp);
        minecraft.player = player;
        minecraft.setCameraEntity(player);
        if (minecraft.screen instanceof DeathScreen) minecraft.setScreen(null);
    }

    private LocalPlayer newPlayer(ClientLevel level, ServerPlayer sp) {
        lastServerPlayer = sp;
        LocalPlayer player = new LocalPlayer(minecraft, level, this, profile);
        player.setId(sp.getId());
        player.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        player.setOldPosAndRot();
        agreedPos = sp.position();
        agreedYRot = sp.getYRot();
        agreedXRot = sp.getXRot();
        agreedMotion = sp.getDeltaMovement();
        agreedSelected = sp.getInventory().selected;
        player.getInventory().selected = agreedSelected;
        copyData(sp, player, true);
        sentCurios = null;
        level.addFreshEntity(player);
        return player;
    }

    /** Server changes to blocks since the last sync (not the client's own blocks), and block entity data. */
    private void syncBlocks(ServerLevel from, ClientLevel to) {
        LongSet present = new LongOpenHashSet();
        from.forEachBlock((pos, state) -> {
            long key = pos.asLong();
            present.add(key);
            if (sentBlocks.get(key) != state) {
                sentBlocks.put(key, state);
                to.setBlock(pos, state, CLIENT_BLOCK_FLAGS);
            }
            if (state.hasBlockEntity()) {
                BlockEntity be = from.getBlockEntity(pos);
                CompoundTag tag = be == null ? null : be.getUpdateTag(from.registryAccess());
                if (tag != null && !tag.equals(sentBlockEntities.get(pos))) {
                    sentBlockEntities.put(pos.immutable(), tag);
                    BlockEntity mine = to.getBlockEntity(pos);
                    if (mine != null) mine.handleUpdateTag(tag.copy(), to.registryAccess());
                }
            }
        });
        sentBlocks.keySet().removeIf(key -> {
            if (present.contains(key)) return false;
            BlockPos pos = BlockPos.of(key);
            to.setBlock(pos, Blocks.AIR.defaultBlockState(), CLIENT_BLOCK_FLAGS);
            sentBlockEntities.remove(pos);
            return true;
        });
    }

    /** Each server entity (other than players) has a client copy of its type, placed and with its data as the server's. */
    private void syncEntities(ServerLevel from, ClientLevel to, ServerPlayer self) {
        for (Entity e : from.getAllEntities()) {
            if (e instanceof Player) continue;
            Entity mine = to.getEntity(e.getId());
            if (mine != null && mine.getType() != e.getType()) {
                mine.discard();
                mine = null;
            }
            if (mine == null) {
                mine = e.getType().create(to);
                if (mine == null) continue;
                mine.setId(e.getId());
                mine.setUUID(e.getUUID());
                mine.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
                mine.setOldPosAndRot();
                copyData(e, mine, true);
                // As the game's spawn packet carries it, a projectile's copy knows its owner.
                if (e instanceof Projectile shot && mine instanceof Projectile copy && shot.getOwner() != null) {
                    copy.setOwner(to.getEntity(shot.getOwner().getId()));
                }
                to.addFreshEntity(mine);
            }
            follow(e, mine);
        }
        for (Entity mine : to.getAllEntities()) {
            if (mine instanceof Player) continue;
            Entity there = from.getEntity(mine.getId());
            if (there == null || there.getType() != mine.getType()) {
                mine.discard();
                mine.onClientRemoval();
            }
        }
        for (Entity mine : to.getAllEntities()) {
            Entity there = mine == minecraft.player ? self : from.getEntity(mine.getId());
            Entity vehicle = there == null || there.getVehicle() == null ? null : to.getEntity(there.getVehicle().getId());
            if (vehicle != mine.getVehicle()) {
                if (vehicle == null) mine.stopRiding();
                else mine.startRiding(vehicle, true);
            }
        }
    }

    /** Place, look, motion, synced data and (for living entities) health animations and equipment. */
    private static void follow(Entity from, Entity to) {
        to.setOldPosAndRot();
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setDeltaMovement(from.getDeltaMovement());
        to.setOnGround(from.onGround());
        copyData(from, to, false);
        if (from instanceof LivingEntity a && to instanceof LivingEntity b) {
            b.yBodyRotO = b.yBodyRot;
            b.yHeadRotO = b.yHeadRot;
            b.yBodyRot = a.yBodyRot;
            b.yHeadRot = a.yHeadRot;
            followLiving(a, b);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = a.getItemBySlot(slot);
                if (!ItemStack.matches(stack, b.getItemBySlot(slot))) b.setItemSlot(slot, stack.copy());
            }
        }
    }

    /** Health, absorption, the hurt and death animations and the effects. */
    private static void followLiving(LivingEntity from, LivingEntity to) {
        to.setHealth(from.getHealth());
        to.setAbsorptionAmount(from.getAbsorptionAmount());
        to.hurtTime = from.hurtTime;
        to.deathTime = from.deathTime;
        to.getActiveEffectsMap().clear();
        for (var effect : from.getActiveEffects()) to.getActiveEffectsMap().put(effect.getEffect(), new MobEffectInstance(effect));
    }

    /** The synced data: all that differs from the defaults for a new copy, then what changed since the last sync. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copyData(Entity from, Entity to, boolean initial) {
        List<SynchedEntityData.DataValue<?>> changed = initial ? from.getEntityData().getNonDefaultValues()
                : from.getEntityData().packDirty();
        if (changed == null) return;
        List<SynchedEntityData.DataValue<?>> values = new ArrayList<>();
        for (SynchedEntityData.DataValue<?> v : changed) {
            values.add(v.value() instanceof ItemStack s ? new SynchedEntityData.DataValue(v.id(), v.serializer(), s.copy()) : v);
        }
        to.getEntityData().assignValues(values);
    }

    /** The local player: what the server changed of it wins; the rest follows the server's player. */
    private void pullPlayerState(ServerPlayer sp, LocalPlayer lp) {
        lp.setOldPosAndRot();
        lp.yBodyRotO = lp.yBodyRot;
        lp.yHeadRotO = lp.yHeadRot;
        if (!sp.position().equals(agreedPos)) lp.setPos(agreedPos = sp.position());
        if (sp.getYRot() != agreedYRot || sp.getXRot() != agreedXRot) {
            lp.setYRot(agreedYRot = sp.getYRot());
            lp.setXRot(agreedXRot = sp.getXRot());
        }
        if (!sp.getDeltaMovement().equals(agreedMotion)) lp.setDeltaMovement(agreedMotion = sp.getDeltaMovement());
        if (sp.getInventory().selected != agreedSelected) lp.getInventory().selected = agreedSelected = sp.getInventory().selected;
        lp.yHeadRot = lp.getYRot();
        lp.yBodyRot = sp.yBodyRot;
        lp.setOnGround(sp.onGround());
        lp.fallDistance = sp.fallDistance;
        lp.horizontalCollision = sp.horizontalCollision;
        copyData(sp, lp, false);
        followLiving(sp, lp);
        // The abilities (flying, invulnerable, building) are the server's, as its abilities packet says.
        var myAbilities = lp.getAbilities();
        var theirAbilities = sp.getAbilities();
        myAbilities.flying = theirAbilities.flying;
        myAbilities.mayfly = theirAbilities.mayfly;
        myAbilities.invulnerable = theirAbilities.invulnerable;
        myAbilities.instabuild = theirAbilities.instabuild;
        myAbilities.mayBuild = theirAbilities.mayBuild;
        myAbilities.setFlyingSpeed(theirAbilities.getFlyingSpeed());
        lp.experienceLevel = sp.experienceLevel;
        lp.experienceProgress = sp.experienceProgress;
        lp.totalExperience = sp.totalExperience;
        lp.getFoodData().setFoodLevel(sp.getFoodData().getFoodLevel());
        lp.getFoodData().setSaturation(sp.getFoodData().getSaturationLevel());
        for (var attribute : sp.getAttributes().getSyncableAttributes()) {
            var mine = lp.getAttribute(attribute.getAttribute());
            if (mine == null) continue;
            mine.setBaseValue(attribute.getBaseValue());
            mine.removeModifiers();
            for (var modifier : attribute.getModifiers()) mine.addTransientModifier(modifier);
        }
        var inventory = sp.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!ItemStack.matches(inventory.getItem(i), lp.getInventory().getItem(i))) lp.getInventory().setItem(i, inventory.getItem(i).copy());
        }
        syncMenu(sp, lp);
        CompoundTag curios = sp.getData(CuriosInventory.ATTACHMENT).serializeNBT(registryAccess());
        if (!curios.equals(sentCurios)) {
            sentCurios = curios;
            lp.getData(CuriosInventory.ATTACHMENT).deserializeNBT(registryAccess(), curios.copy());
        }
    }

    /** The open menu's slots and carried stack follow the server's; a menu the server closed closes here. */
    private void syncMenu(ServerPlayer sp, LocalPlayer lp) {
        AbstractContainerMenu theirs = sp.containerMenu;
        AbstractContainerMenu mine = lp.containerMenu;
        if (mine != lp.inventoryMenu && (theirs == sp.inventoryMenu || theirs.containerId != mine.containerId)) {
            lp.clientSideCloseContainer();
            return;
        }
        if (theirs.containerId != mine.containerId || theirs.slots.size() != mine.slots.size()) return;
        for (int i = 0; i < theirs.slots.size(); i++) {
            ItemStack stack = theirs.getSlot(i).getItem();
            if (!ItemStack.matches(stack, mine.getSlot(i).getItem())) mine.getSlot(i).set(stack.copy());
        }
        if (!ItemStack.matches(theirs.getCarried(), mine.getCarried())) mine.setCarried(theirs.getCarried().copy());
    }

    // ---- packets from the server ----

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        ClientPacketListener self = this;
        NetworkRegistry.handle(packet.payload(), new net.neoforged.neoforge.network.handling.IPayloadContext() {
            @Override public Connection connection() { return connection; }
            @Override public net.minecraft.network.protocol.PacketListener listener() { return self; }
            @Override public net.minecraft.network.protocol.PacketFlow flow() { return net.minecraft.network.protocol.PacketFlow.CLIENTBOUND; }
        });
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        minecraft.execute(() -> {
            BlockEntity be = minecraft.level == null ? null : minecraft.level.getBlockEntity(packet.getPos());
            if (be != null && be.getType() == packet.getType()) be.loadWithComponents(packet.getTag(), registryAccess());
        });
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        minecraft.execute(() -> {
            LocalPlayer player = minecraft.player;
            if (player == null) return;
            if (packet.getContainerId() == -1) player.containerMenu.setCarried(packet.getItem());
            else if (packet.getContainerId() == player.containerMenu.containerId) player.containerMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        });
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        minecraft.execute(() -> {
            Entity e = minecraft.level == null ? null : minecraft.level.getEntity(packet.id());
            if (e != null) e.getEntityData().assignValues(packet.packedItems());
        });
    }

    @Override
    public void setTitleText(ClientboundSetTitleTextPacket packet) {
        minecraft.execute(() -> minecraft.gui.setTitle(packet.text()));
    }

    @Override
    public void setSubtitleText(ClientboundSetSubtitleTextPacket packet) {
        minecraft.execute(() -> minecraft.gui.setSubtitle(packet.text()));
    }

    @Override
    public void setTitlesAnimation(ClientboundSetTitlesAnimationPacket packet) {
        minecraft.execute(() -> minecraft.gui.setTimes(packet.getFadeIn(), packet.getStay(), packet.getFadeOut()));
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        // System messages go straight to the gui here, whereas the game's handler passes them to
        // its chat listener.
        minecraft.execute(() -> {
            if (packet.overlay()) minecraft.gui.setOverlayMessage(packet.content(), false);
            else minecraft.gui.getChat().addMessage(packet.content());
        });
    }

    @Override
    public void handlePlayerAbilities(ClientboundPlayerAbilitiesPacket packet) {
        minecraft.execute(() -> {
            if (minecraft.player == null) return;
            var abilities = minecraft.player.getAbilities();
            abilities.invulnerable = packet.invulnerable();
            abilities.flying = packet.flying();
            abilities.mayfly = packet.mayfly();
            abilities.instabuild = packet.instabuild();
            // Only the flying speed is copied here; the game's handler also sets the walking speed
            // from the packet, which this stub leaves unchanged.
            abilities.setFlyingSpeed(packet.flyingSpeed());
        });
    }

    /** Particles the server shows: one moving as given, or count of them spread about the point (as the game spreads them). */
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        minecraft.execute(() -> {
            ClientLevel level = minecraft.level;
            if (level == null) return;
            double speed = packet.getMaxSpeed();
            if (packet.getCount() == 0) {
                level.addParticle(packet.getParticle(), packet.getX(), packet.getY(), packet.getZ(), speed * packet.getXDist(),
                        speed * packet.getYDist(), speed * packet.getZDist());
                return;
            }
            var random = level.random;
            for (int i = 0; i < packet.getCount(); i++) {
                level.addParticle(packet.getParticle(), packet.getX() + random.nextGaussian() * packet.getXDist(),
                        packet.getY() + random.nextGaussian() * packet.getYDist(), packet.getZ() + random.nextGaussian() * packet.getZDist(),
                        random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
            }
        });
    }

    /** The server opened a menu: the client makes its own from the menu type and shows the screen registered for it. */
    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        minecraft.execute(() -> {
            LocalPlayer player = minecraft.player;
            if (player == null) return;
            RegistryFriendlyByteBuf extra = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.extraData()), registryAccess());
            AbstractContainerMenu menu = packet.type().create(packet.containerId(), player.getInventory(), extra);
            if (menu == null || !MenuScreens.open(menu, minecraft, packet.title())) player.closeContainer();
        });
    }
}
