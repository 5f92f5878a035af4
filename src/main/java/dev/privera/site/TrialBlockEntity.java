/*
 * Runs a timed combat challenge anchored at a block. A click, or for the coven trial lit candles
 * with a player nearby, moves it from IDLE to ACTIVE. Each server tick then advances a tick
 * counter, spawns waves of tagged mobs and ends in a win or a failure. The vigil trial loses
 * integrity whenever a mob reaches the block, until a fixed duration passes. The crypt and coven
 * trials wait for each wave to die before spawning the next, up to a wave total and a time limit.
 * Phase, counters, spawned UUIDs and the cooldown persist through NBT; the boss bar does not and
 * is rebuilt by updateBar.
 */
package dev.privera.site;

import dev.privera.config.WorldSitesConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.entity.ModEntities;
import dev.privera.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * O coração da provação: guarda fase, onda, integridade, criaturas invocadas e o cooldown
 * da revanche, e conduz a tentativa a cada tick.
 */
public class TrialBlockEntity extends BlockEntity {
    /**
     * start refuses to run again once the phase is WON, and tick does nothing in that phase.
     */
    public enum Phase { IDLE, ACTIVE, WON }

    /** Tag carimbada em toda criatura invocada pela provação. */
    public static final String MOB_TAG = "privera_provacao";

    /** Pausa, em ticks, antes de cada onda na Cripta e na Tenda. */
    public static final int WAVE_PAUSE = 40;

    /**
     * Saved by enum name; loadAdditional falls back to IDLE when the name is missing or unknown.
     */
    private Phase phase = Phase.IDLE;
    /** Ticks desta tentativa — base de todas as cadências. */
    private int elapsed;
    /** Ondas já invocadas nesta tentativa. */
    private int wave;
    /** Valor de elapsed em que nasce a próxima onda; 0 = ainda não agendada. */
    private int nextWaveAt;
    /** A Vigília: integridade restante do túmulo. */
    private int integrity;
    /** Game time absoluto: cooldown antes da revanche vir a ser aceita. */
    private long retryAt;
    /**
     * Holds UUIDs rather than references so the list survives save and load. It is pruned every 5
     * ticks, and only an empty list lets tickWaves schedule the next wave.
     */
    private final List<UUID> spawned = new ArrayList<>();
    /**
     * Not saved; it stays null until updateBar creates it and is dropped on win, failure, removal
     * and chunk unload.
     */
    private ServerBossEvent bar;

    public TrialBlockEntity(BlockPos pos, BlockState state) {
        super(SiteRegistry.TRIAL_BE.get(), pos, state);
    }

    public Trial trial() {
        // Any block that is not a TrialBlock is treated as the vigil.
        return getBlockState().getBlock() instanceof TrialBlock tb ? tb.trial() : Trial.VIGIL;
    }

    public Phase phase() { return phase; }

    public int wave() { return wave; }

    public int integrity() { return integrity; }

    public int elapsed() { return elapsed; }

    /** Adianta o relógio da tentativa. */
    public void fastForward(int ticks) {
        // Negative values are ignored. The next wave, the vigil duration and the time limit all
        // compare against elapsed, so skipping ahead brings them sooner; nextWaveAt itself is not
        // shifted.
        this.elapsed += Math.max(0, ticks);
        setChanged();
    }

    /** Criaturas vivas que ainda carregam o nosso selo. */
    public List<Mob> spawnedMobs(ServerLevel level) {
        // getEntity yields null for entities that are not loaded; those are skipped here but stay
        // in spawned until prune runs.
        List<Mob> out = new ArrayList<>();
        for (UUID id : spawned) {
            Entity e = level.getEntity(id);
            if (e instanceof Mob m && m.isAlive()) out.add(m);
        }
        return out;
    }

    /** Clique do jogador: tenta começar e avisa por que não começou. */
    public void interact(ServerLevel level, Player player) {
        // For an idle coven the candle count is reported before start runs, so it takes precedence
        // over the cooldown message. Having no candles at all also counts as not ready.
        if (phase == Phase.IDLE && trial() == Trial.COVEN) {
            int[] c = candles(level);
            if (c[0] == 0 || c[1] < c[0]) {
                player.displayClientMessage(Component.translatable("site.privera.trial.status.candles",
                        c[1], c[0]), true);
                return;
            }
        }
        switch (start(level, player)) {
            case ACTIVE -> player.displayClientMessage(Component.translatable("site.privera.trial.status.active"), true);
            case WON -> player.displayClientMessage(Component.translatable("site.privera.trial.status.won"), true);
            case COOLDOWN -> player.displayClientMessage(Component.translatable("site.privera.trial.status.cooldown",
                    Math.max(1L, (retryAt - level.getGameTime()) / 20L)), true);
            case NOT_NIGHT -> player.displayClientMessage(Component.translatable("site.privera.trial.status.not_night"), true);
            case CANDLES -> {
                int[] c = candles(level);
                player.displayClientMessage(Component.translatable("site.privera.trial.status.candles",
                        c[1], c[0]), true);
            }
            // start has already announced the beginning to every nearby player.
            case STARTED -> { }
        }
    }

    public enum Start { STARTED, ACTIVE, WON, COOLDOWN, NOT_NIGHT, CANDLES }

    /** Tenta começar. Usado pelo clique do jogador e pelo início automático da Tenda. */
    public Start start(ServerLevel level, Player starter) {
        // Checks run in order: already won, already running, cooldown, then night for the crypt
        // and candles for the coven. No state changes unless all of them pass.
        if (phase == Phase.WON) return Start.WON;
        if (phase == Phase.ACTIVE) return Start.ACTIVE;
        if (level.getGameTime() < retryAt) return Start.COOLDOWN;
        Trial t = trial();
        if (t == Trial.CRYPT && !EssenceLogic.isNight(level)) return Start.NOT_NIGHT;
        if (t == Trial.COVEN) {
            int[] c = candles(level);
            if (c[0] == 0 || c[1] < c[0]) return Start.CANDLES;
        }

        this.phase = Phase.ACTIVE;
        this.elapsed = 0;
        this.wave = 0;
        // Setting 1 instead of 0 makes the first wave spawn on the very first tick for every
        // trial. In tickWaves a positive value skips the 40-tick pause, and the first tick raises
        // elapsed to 1, which reaches it.
        this.nextWaveAt = 1;
        // Integrity is refilled from config on every start, though only the vigil ever lowers it.
        this.integrity = WorldSitesConfig.VIGIL_INTEGRITY.v();
        this.spawned.clear();

        announce(level, Component.translatable(t.key("start")));
        SoundEvent sound = switch (t) {
            case VIGIL -> ModSounds.SINO.get();
            case CRYPT -> ModSounds.SUSSURRO.get();
            case COVEN -> ModSounds.RITUAL.get();
        };
        level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, 1.5F, 0.8F);
        updateBar(level);
        setChanged();
        return Start.STARTED;
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, TrialBlockEntity be) {
        // Client-side ticks are ignored; all trial logic runs on the server.
        if (level instanceof ServerLevel sl) be.tick(sl);
    }

    void tick(ServerLevel level) {
        if (phase == Phase.IDLE) {
            // A Tenda começa sozinha quando todas as velas estão acesas e há alguém por perto.
            if (trial() == Trial.COVEN && level.getGameTime() % 20 == 0
                    && level.getGameTime() >= retryAt && playerWithin(level, 10.0)) {
                int[] c = candles(level);
                if (c[0] > 0 && c[1] >= c[0]) start(level, null);
            }
            return;
        }
        // A won trial stops here and does no more work.
        if (phase != Phase.ACTIVE) return;

        elapsed++;
        // Pruning every 5 ticks means a dead wave is seen as cleared within 5 ticks.
        if (elapsed % 5 == 0) prune(level);
        boolean over = trial() == Trial.VIGIL ? tickVigil(level) : tickWaves(level);
        // win and fail have already cleared the bar and marked the entity changed, so the leash
        // check is skipped.
        if (over) return;

        // Sem ninguém dentro do raio a tentativa falha; senão a barra é atualizada.
        if (elapsed % 20 == 0) {
            // Once a second, the leash counts only living non-spectator players. If none is in
            // range the attempt fails.
            if (!playerWithin(level, WorldSitesConfig.TRIAL_LEASH_RADIUS.v())) {
                fail(level, "left");
                return;
            }
            updateBar(level);
        }
        setChanged();
    }

    /** Vigília: ondas a intervalo fixo; cada criatura que alcança a pedra fura a integridade. */
    private boolean tickVigil(ServerLevel level) {
        // Converts seconds to ticks, at least 1. With 30 seconds the interval is 600, so waves
        // spawn at elapsed 1, 601, 1201 and so on, whether or not earlier mobs are still alive.
        int interval = Math.max(1, WorldSitesConfig.VIGIL_WAVE_INTERVAL.v() * 20);
        if (elapsed >= nextWaveAt) {
            spawnVigilWave(level);
            wave++;
            nextWaveAt = elapsed + interval;
        }
        if (elapsed % 5 == 0) {
            Vec3 stone = Vec3.atBottomCenterOf(worldPosition);
            double reach = WorldSitesConfig.VIGIL_REACH.v();
            for (Mob m : spawnedMobs(level)) {
                // Distance runs from the bottom centre of the block, widened by half the mob's
                // width. With reach 1.5 and a zombie 0.6 wide, a hit registers within 1.8 blocks.
                if (m.position().distanceTo(stone) <= reach + m.getBbWidth() / 2.0F) {
                    integrity--;
                    level.sendParticles(ParticleTypes.LARGE_SMOKE,
                            m.getX(), m.getY() + 1.0, m.getZ(), 12, 0.3, 0.5, 0.3, 0.02);
                    level.playSound(null, worldPosition, SoundEvents.SHIELD_BREAK, SoundSource.BLOCKS, 1.0F, 0.7F);
                    // Discarding the mob means each one costs integrity only once.
                    m.discard();
                    // Clamped so the message never shows a negative value when several mobs hit on
                    // the same tick.
                    announceBar(level, Component.translatable(Trial.VIGIL.key("hit"),
                            Math.max(0, integrity), WorldSitesConfig.VIGIL_INTEGRITY.v()));
                } else if (m.getTarget() == null && m.getNavigation().isDone()) {
                    // Sem alvo e parada: volta a andar até a pedra.
                    m.getNavigation().moveTo(stone.x, stone.y, stone.z, 1.0);
                }
            }
            // Pruning right after the discards removes the mobs that hit from the list at once.
            prune(level);
        }
        // Checked before the duration, so a vigil that breaks on its final tick is a failure
        // rather than a win.
        if (integrity <= 0) {
            fail(level, "broken");
            return true;
        }
        if (elapsed >= WorldSitesConfig.VIGIL_DURATION.v() * 20) {
            win(level);
            return true;
        }
        return false;
    }

    /** Cripta e Tenda: a próxima onda só nasce depois que a anterior cai e a pausa termina. */
    private boolean tickWaves(ServerLevel level) {
        Trial t = trial();
        int total = t == Trial.CRYPT ? WorldSitesConfig.CRYPT_WAVES.v() : WorldSitesConfig.COVEN_WAVES.v();
        // The limit is converted to ticks and measured from the start, so it covers all waves and
        // pauses together.
        int limit = (t == Trial.CRYPT ? WorldSitesConfig.CRYPT_TIME_LIMIT.v()
                : WorldSitesConfig.COVEN_TIME_LIMIT.v()) * 20;

        // With the list empty, the wave count is checked before scheduling. The last wave must be
        // cleared to win, and a total of 0 wins on the first tick.
        if (spawned.isEmpty()) {
            if (wave >= total) {
                win(level);
                return true;
            }
            // 0 marks the next wave as unscheduled, so the pause starts when clearing is first
            // seen. A wave found cleared at elapsed 300 brings the next one at 340.
            if (nextWaveAt <= 0) nextWaveAt = elapsed + WAVE_PAUSE;
            if (elapsed >= nextWaveAt) {
                if (t == Trial.CRYPT) spawnCryptWave(level);
                else spawnCovenWave(level);
                wave++;
                // Resetting to 0 makes the pause be scheduled again after this wave dies.
                nextWaveAt = 0;
                updateBar(level);
            }
        }
        // The time limit applies even while mobs are alive. On the same tick, a cleared final wave
        // wins first because the win check comes earlier.
        if (elapsed >= limit) {
            fail(level, "time");
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Invocações
    // ------------------------------------------------------------------

    private void spawnVigilWave(ServerLevel level) {
        // The count grows by one every two waves. With a base of 3, waves 0 and 1 get 3 mobs and
        // waves 2 and 3 get 4.
        int n = WorldSitesConfig.VIGIL_MOBS_PER_WAVE.v() + wave / 2;
        for (int i = 0; i < n; i++) {
            // Types rotate by (i + wave) % 3, so each wave starts at a different slot. The third
            // slot is a zombie until wave 2, then the custom entity.
            EntityType<? extends Mob> type = switch ((i + wave) % 3) {
                case 0 -> EntityType.ZOMBIE;
                case 1 -> EntityType.SKELETON;
                default -> wave >= 2 ? ModEntities.CONDENADO.get() : EntityType.ZOMBIE;
            };
            spawn(level, type, WorldSitesConfig.TRIAL_SPAWN_RADIUS.v(), false);
        }
        level.playSound(null, worldPosition, SoundEvents.ZOMBIE_AMBIENT, SoundSource.HOSTILE, 1.2F, 0.7F);
    }

    private void spawnCryptWave(ServerLevel level) {
        // One extra specter per wave, spawned within at most 4 blocks and at the block's own
        // height.
        int n = WorldSitesConfig.CRYPT_SPECTERS.v() + wave;
        for (int i = 0; i < n; i++) {
            spawn(level, ModEntities.ESPECTRO_DE_SALEM.get(),
                    Math.min(4, WorldSitesConfig.TRIAL_SPAWN_RADIUS.v()), true);
        }
        level.playSound(null, worldPosition, SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    private void spawnCovenWave(ServerLevel level) {
        int n = WorldSitesConfig.COVEN_WITCHES.v() + wave;
        for (int i = 0; i < n; i++) {
            // Even indices get the custom witch, so an odd count has one more of them than of
            // vanilla witches.
            EntityType<? extends Mob> type = i % 2 == 0 ? ModEntities.BRUXA_DRENADA.get() : EntityType.WITCH;
            spawn(level, type, WorldSitesConfig.TRIAL_SPAWN_RADIUS.v(), false);
        }
        level.playSound(null, worldPosition, SoundEvents.WITCH_CELEBRATE, SoundSource.HOSTILE, 1.5F, 0.8F);
    }

    /**
     * Acha um chão livre em volta do bloco onde esta criatura cabe (keepFloor mantém a altura do bloco).
     * Sem lugar livre, nasce em cima do próprio bloco.
     */
    private Mob spawn(ServerLevel level, EntityType<? extends Mob> type, int radius, boolean keepFloor) {
        RandomSource rng = level.getRandom();
        Vec3 at = null;
        // Up to 16 random tries on a ring between 0.6 and 1.0 times the radius. A radius of 8
        // gives distances from 4.8 to 8.
        for (int attempt = 0; attempt < 16 && at == null; attempt++) {
            double a = rng.nextDouble() * Math.PI * 2;
            double d = radius * (0.6 + 0.4 * rng.nextDouble());
            double x = worldPosition.getX() + 0.5 + Math.cos(a) * d;
            double z = worldPosition.getZ() + 0.5 + Math.sin(a) * d;
            int y = worldPosition.getY();
            // Unless keepFloor is set, the surface height is used, but only when it lies within 6
            // blocks of the block's Y. Otherwise the block's own Y is tried.
            if (!keepFloor) {
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
                if (Math.abs(top - y) <= 6) y = top; // segue o relevo só se a diferença for de até 6 blocos.
            }
            BlockPos feet = BlockPos.containing(x, y, z);
            // A spot is accepted when the block under the feet is solid and the mob's spawn box
            // collides with nothing.
            if (level.getBlockState(feet.below()).isSolid()
                    && level.noCollision(type.getSpawnAABB(x, y, z))) {
                at = new Vec3(x, y, z);
            }
        }
        // The fallback is the top of the block itself and is not checked for collision.
        if (at == null) at = Vec3.atBottomCenterOf(worldPosition.above());

        Mob mob = type.create(level);
        // If creation fails nothing is spawned or recorded, and callers ignore the null.
        if (mob == null) return null;
        mob.moveTo(at.x, at.y, at.z, rng.nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(at)), MobSpawnType.EVENT, null);
        // Marked persistent so the mob is not despawned by distance mid-trial; MOB_TAG identifies
        // it as a trial mob.
        mob.setPersistenceRequired();
        mob.addTag(MOB_TAG);
        if (trial() == Trial.VIGIL) {
            // As criaturas da Vigília não queimam ao sol.
            mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, -1, 0, false, false));
        }
        level.addFreshEntity(mob);
        level.sendParticles(trial() == Trial.CRYPT ? ParticleTypes.SOUL : ParticleTypes.LARGE_SMOKE,
                at.x, at.y + 0.5, at.z, 10, 0.3, 0.6, 0.3, 0.02);
        // Recorded only after the entity is added, so spawned lists only mobs that were handed to
        // the level.
        spawned.add(mob.getUUID());
        return mob;
    }

    private void prune(ServerLevel level) {
        spawned.removeIf(id -> {
            Entity e = level.getEntity(id);
            // An id whose entity is not currently loaded also counts as gone.
            return e == null || !e.isAlive();
        });
    }

    // ------------------------------------------------------------------
    // Desfechos
    // ------------------------------------------------------------------

    private void win(ServerLevel level) {
        // The phase is set first, so the block stays WON whatever the later steps do.
        phase = Phase.WON;
        for (Mob m : spawnedMobs(level)) {
            level.sendParticles(ParticleTypes.CLOUD,
                    m.getX(), m.getY() + 1.0, m.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            m.discard();
        }
        spawned.clear();

        BlockState state = getBlockState();
        if (state.hasProperty(TrialBlock.WON)) {
            // UPDATE_ALL updates neighbours and sends the change to clients.
            level.setBlock(worldPosition, state.setValue(TrialBlock.WON, true), Block.UPDATE_ALL);
        }
        // The number of unsealed chests is passed into the win message.
        int opened = unsealAround(level);
        announce(level, Component.translatable(trial().key("won"), opened));
        level.playSound(null, worldPosition, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.BLOCKS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.END_ROD,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.2, worldPosition.getZ() + 0.5,
                40, 0.6, 0.8, 0.6, 0.05);
        clearBar();
        setChanged();
    }

    private void fail(ServerLevel level, String reason) {
        for (Mob m : spawnedMobs(level)) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE,
                    m.getX(), m.getY() + 1.0, m.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            m.discard();
        }
        spawned.clear();
        // Counters are reset but integrity is left as is; start refills it.
        phase = Phase.IDLE;
        elapsed = 0;
        wave = 0;
        nextWaveAt = 0;
        // retryAt is absolute game time; the seconds are multiplied by 20L so the product is a
        // long.
        retryAt = level.getGameTime() + WorldSitesConfig.TRIAL_RETRY_COOLDOWN.v() * 20L;
        // Snuffing leaves lit below total, so the coven cannot auto-start again until players
        // relight every candle.
        if (trial() == Trial.COVEN) snuffCandles(level); // apaga as velas acesas.

        // The reason is one of "left", "broken" or "time", which select the failure message key.
        announce(level, Component.translatable("site.privera.trial.failed." + reason));
        level.playSound(null, worldPosition, ModSounds.RITUAL_FALHA.get(), SoundSource.BLOCKS, 1.0F, 0.8F);
        clearBar();
        setChanged();
    }

    /** Abre todo baú selado no raio. Devolve quantos abriu. */
    public int unsealAround(ServerLevel level) {
        // Scans a cube of side 2r + 1 centred on the block. betweenClosed reuses one mutable
        // position, hence immutable() before handing it on.
        int r = WorldSitesConfig.TRIAL_CHEST_RADIUS.v();
        int opened = 0;
        for (BlockPos p : BlockPos.betweenClosed(worldPosition.offset(-r, -r, -r), worldPosition.offset(r, r, r))) {
            // A chest counts as opened only when unseal reports success.
            if (SealedChestBlock.isSealed(level.getBlockState(p))
                    && SealedChestBlock.unseal(level, p.immutable())) {
                opened++;
            }
        }
        return opened;
    }

    /** {total, acesas} das velas em volta do bloco. A Tenda exige todas acesas. */
    public int[] candles(ServerLevel level) {
        // The box spans r blocks horizontally but only 2 vertically. Each candle block counts
        // once, however many candles it holds.
        int r = WorldSitesConfig.COVEN_CANDLE_RADIUS.v();
        int total = 0;
        int lit = 0;
        for (BlockPos p : BlockPos.betweenClosed(worldPosition.offset(-r, -2, -r), worldPosition.offset(r, 2, r))) {
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof CandleBlock) {
                total++;
                if (s.getValue(CandleBlock.LIT)) lit++;
            }
        }
        return new int[] { total, lit };
    }

    private void snuffCandles(ServerLevel level) {
        int r = WorldSitesConfig.COVEN_CANDLE_RADIUS.v();
        for (BlockPos p : BlockPos.betweenClosed(worldPosition.offset(-r, -2, -r), worldPosition.offset(r, 2, r))) {
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof CandleBlock && s.getValue(CandleBlock.LIT)) {
                level.setBlock(p.immutable(), s.setValue(CandleBlock.LIT, false), Block.UPDATE_ALL);
            }
        }
    }

    // ------------------------------------------------------------------
    // Gente: quem está dentro, quem é mensagem, quem está na barra
    // ------------------------------------------------------------------

    private boolean playerWithin(ServerLevel level, double radius) {
        // Measured from the block centre; dead players and spectators never count as present.
        Vec3 c = Vec3.atCenterOf(worldPosition);
        for (ServerPlayer p : level.players()) {
            if (p.isAlive() && !p.isSpectator() && p.position().distanceTo(c) <= radius) return true;
        }
        return false;
    }

    /**
     * Unlike playerWithin, spectators are included, so they still get announcements and the bar.
     */
    private List<ServerPlayer> near(ServerLevel level) {
        Vec3 c = Vec3.atCenterOf(worldPosition);
        double r = WorldSitesConfig.TRIAL_LEASH_RADIUS.v();
        return level.players().stream()
                .filter(p -> p.isAlive() && p.position().distanceTo(c) <= r)
                .toList();
    }

    private void announce(ServerLevel level, Component msg) {
        for (ServerPlayer p : near(level)) p.displayClientMessage(msg, false);
    }

    private void announceBar(ServerLevel level, Component msg) {
        for (ServerPlayer p : near(level)) p.displayClientMessage(msg, true);
    }

    /**
     * Vigil shows integrity clamped at 0. The others show the wave clamped to 1..total, so 1
     * appears before the first wave spawns.
     */
    private Component barTitle() {
        Trial t = trial();
        if (t == Trial.VIGIL) {
            return Component.translatable(t.key("bar"),
                    Math.max(0, integrity), WorldSitesConfig.VIGIL_INTEGRITY.v());
        }
        int total = t == Trial.CRYPT ? WorldSitesConfig.CRYPT_WAVES.v() : WorldSitesConfig.COVEN_WAVES.v();
        return Component.translatable(t.key("bar"),
                Math.max(1, Math.min(wave, total)), total);
    }

    private float barProgress() {
        Trial t = trial();
        int limit = (t == Trial.VIGIL ? WorldSitesConfig.VIGIL_DURATION.v()
                : t == Trial.CRYPT ? WorldSitesConfig.CRYPT_TIME_LIMIT.v()
                : WorldSitesConfig.COVEN_TIME_LIMIT.v()) * 20;
        // Progress drains from 1 to 0 over the limit. With a 300-second limit (6000 ticks) and
        // elapsed 1500, it is 0.75; the max guards against a zero limit.
        return Mth.clamp(1.0F - (float) elapsed / Math.max(1, limit), 0.0F, 1.0F);
    }

    /** Mantém na barra só quem está perto, incluindo quem chegou depois. */
    private void updateBar(ServerLevel level) {
        if (bar == null) {
            // Created lazily with the trial's colour, and only while a trial runs.
            bar = new ServerBossEvent(barTitle(), trial().color(), BossEvent.BossBarOverlay.NOTCHED_10);
        }
        bar.setName(barTitle());
        bar.setProgress(barProgress());
        List<ServerPlayer> near = near(level);
        // Iterates over a copy because removePlayer changes the bar's player set; players who
        // arrive later are added below.
        for (var p : List.copyOf(bar.getPlayers())) {
            if (!near.contains(p)) bar.removePlayer(p);
        }
        for (ServerPlayer p : near) bar.addPlayer(p);
    }

    private void clearBar() {
        if (bar != null) {
            bar.removeAllPlayers();
            bar = null;
        }
    }

    @Override
    public void setRemoved() {
        // Clearing first stops players from keeping a bar that no tick will ever update.
        clearBar();
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        clearBar();
        super.onChunkUnloaded();
    }

    /** A caixa do bloco expandida pelo raio do leash. */
    public AABB area() {
        // Cube around the block using the same radius as the leash check.
        int r = WorldSitesConfig.TRIAL_LEASH_RADIUS.v();
        return new AABB(worldPosition).inflate(r);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("phase", phase.name());
        tag.putInt("elapsed", elapsed);
        tag.putInt("wave", wave);
        // The key is "nextWave", not the field name, and must match loadAdditional.
        tag.putInt("nextWave", nextWaveAt);
        tag.putInt("integrity", integrity);
        tag.putLong("retryAt", retryAt);
        ListTag list = new ListTag();
        // Each UUID is stored as an int-array tag.
        for (UUID id : spawned) list.add(NbtUtils.createUUID(id));
        tag.put("spawned", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        try {
            // A missing or unknown name throws IllegalArgumentException, which falls back to IDLE.
            phase = Phase.valueOf(tag.getString("phase"));
        } catch (IllegalArgumentException e) {
            phase = Phase.IDLE;
        }
        elapsed = tag.getInt("elapsed");
        wave = tag.getInt("wave");
        nextWaveAt = tag.getInt("nextWave");
        // The bar is not restored here; an active trial rebuilds it on its next once-per-second
        // update.
        integrity = tag.getInt("integrity");
        retryAt = tag.getLong("retryAt");
        spawned.clear();
        // UUIDs were written as int arrays in saveAdditional.
        for (Tag t : tag.getList("spawned", Tag.TAG_INT_ARRAY)) {
            spawned.add(NbtUtils.loadUUID(t));
        }
    }
}
