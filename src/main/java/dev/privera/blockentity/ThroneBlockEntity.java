/*
 * Runs a two-stage boss encounter tied to the throne block. serverTick checks every 20 game ticks
 * and, while the Avatar is undefeated and not alive, wakes it as soon as a non-spectator,
 * non-creative player is in range. markAvatarDefeated sets a flag that ends this polling for good
 * and unlocks invokeChthon, which refuses while the Chthon it last spawned is still alive. Both
 * UUIDs and the flag are written to NBT, so the state survives saving and reloading.
 */
package dev.privera.blockentity;

import dev.privera.block.ThroneBlock;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.AvatarOfChthon;
import dev.privera.entity.boss.Chthon;
import dev.privera.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Trono de Chthon: ergue o {@link AvatarOfChthon} quando um jogador se aproxima e,
 * depois de o Avatar ser derrotado, permite invocar o {@link Chthon}.
 */
public class ThroneBlockEntity extends BlockEntity {

    /**
     * Null before the first spawn and after markAvatarDefeated; it is only read through alive(),
     * so the id of a vanished entity counts as not alive.
     */
    private UUID avatar;
    /**
     * Never cleared in this class; each new invocation overwrites it, and alive() decides whether
     * it still blocks another one.
     */
    private UUID chthon;
    /**
     * Once true, serverTick stops at once and invokeChthon may proceed; only markAvatarDefeated
     * and loading change it.
     */
    private boolean avatarDefeated;

    public ThroneBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.THRONE.get(), pos, state);
    }

    public boolean avatarDefeated() {
        return avatarDefeated;
    }

    public UUID avatar() {
        return avatar;
    }

    public UUID chthon() {
        return chthon;
    }

    /** O Avatar caiu: marca o trono e esquece o Avatar. */
    public void markAvatarDefeated() {
        this.avatarDefeated = true;
        this.avatar = null;
        // Marks the block entity dirty so the flag and the cleared id get saved.
        setChanged();
    }

    private boolean alive(ServerLevel level, UUID id) {
        if (id == null) {
            return false;
        }
        // ServerLevel.getEntity finds only loaded entities, so a boss in an unloaded chunk also
        // yields false.
        Entity entity = level.getEntity(id);
        return entity != null && entity.isAlive();
    }

    /** Posição à frente do trono (na direção para onde olha), {@code blocks} à frente. */
    public BlockPos ahead(int blocks) {
        BlockState state = getBlockState();
        // Falls back to SOUTH when the state has no FACING property. Example: a throne at (0, 64,
        // 0) facing north gives ahead(3) = (0, 64, -3).
        Direction facing = state.hasProperty(ThroneBlock.FACING)
                ? state.getValue(ThroneBlock.FACING)
                : Direction.SOUTH;
        return worldPosition.relative(facing, blocks);
    }

    /** Ergue o Avatar de Chthon três blocos à frente do trono. */
    public AvatarOfChthon wakeAvatar(ServerLevel level) {
        // spawn can return null; nothing is recorded then, and the next serverTick check tries
        // again.
        AvatarOfChthon boss = ModEntities.AVATAR_DE_CHTHON.get().spawn(level, ahead(3), MobSpawnType.STRUCTURE);
        if (boss == null) {
            return null;
        }
        boss.setThrone(worldPosition);
        this.avatar = boss.getUUID();
        setChanged();
        // A null player sends the sound to every nearby player; volume 2.0, pitch 0.8.
        level.playSound(null, worldPosition, ModSounds.CHTHON.get(), SoundSource.HOSTILE, 2.0F, 0.8F);
        return boss;
    }

    /**
     * Invoca o Chthon quatro blocos à frente do trono. Exige o Avatar derrotado e
     * nenhum Chthon vivo; soma corrupção ao invocador e dispara o rito.
     */
    public Chthon invokeChthon(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Checks run in this order so that a refused call spawns nothing and adds no corruption.
        if (!avatarDefeated) {
            player.displayClientMessage(Component.translatable("message.privera.throne_guarded"), true);
            return null;
        }
        // Blocks a second Chthon only while the tracked one is loaded and alive.
        if (alive(level, chthon)) { // já despertado
            player.displayClientMessage(
                    Component.translatable("message.privera.chthon_here"), true);
            return null;
        }
        Chthon boss = ModEntities.CHTHON.get().spawn(level, ahead(4), MobSpawnType.EVENT);
        if (boss == null) {
            return null;
        }
        chthon = boss.getUUID();
        setChanged();
        // Corruption is added to the invoking player only after a successful spawn.
        CorruptionLogic.add(
                player, PriveraConfig.RITUAL_CHTHON_CORRUPTION.v());
        Chthon.onDarkholdRite(level, worldPosition);
        level.playSound(null, worldPosition, ModSounds.CHTHON.get(), SoundSource.HOSTILE, 3.0F, 0.5F);
        return boss;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ThroneBlockEntity be) {
        // Client-side ticks do nothing; all boss logic runs on the server.
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        // Only one tick in 20 does any work; for example, game time 40 checks and 41 returns.
        if (level.getGameTime() % 20 != 0 || be.avatarDefeated) {
            return; // Avatar já derrotado: trabalho do trono encerrado
        }
        if (be.alive(sl, be.avatar)) {
            return; // Avatar já de pé
        }
        // Searches from the block's horizontal centre within the configured wake radius; the
        // predicate skips spectators and creative players, and the cast is valid because this is a
        // server level.
        if (sl.getNearestPlayer(
                        pos.getX() + 0.5,
                        pos.getY(),
                        pos.getZ() + 0.5,
                        PriveraConfig.BOSS_AVATAR_WAKE_RADIUS.v(),
                        p -> !((ServerPlayer) p).isSpectator() && !((ServerPlayer) p).isCreative())
                != null) {
            // The returned boss is ignored; if the spawn fails, the next 20-tick check retries it.
            be.wakeAvatar(sl);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Null ids are left out of the tag, and loadAdditional maps a missing key back to null.
        if (avatar != null) tag.putUUID("avatar", avatar);
        if (chthon != null) tag.putUUID("chthon", chthon);
        tag.putBoolean("avatar_defeated", avatarDefeated);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        avatar = tag.hasUUID("avatar") ? tag.getUUID("avatar") : null;
        chthon = tag.hasUUID("chthon") ? tag.getUUID("chthon") : null;
        // A tag without this key reads as false, so an older save keeps the throne guarded.
        avatarDefeated = tag.getBoolean("avatar_defeated");
    }
}
