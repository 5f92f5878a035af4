package dev.privera.gametest;

import com.mojang.authlib.GameProfile;

import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.network.registration.ChannelAttributes;

/**
 * Utilidades para construir um mundo controlado dentro de um game test: uma jogadora fictícia (numa
 * conexão embutida, sem rede real, que percorre o ciclo de ingresso normal e fica online de
 * verdade), uma bruxa pronta, estruturas plantadas nos chunks da sua caixa delimitadora.
 * {@link #cleanup(GameTestHelper)} remove do mundo as jogadoras fictícias do teste;
 * {@link #succeed(GameTestHelper)} limpa e conclui.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Keyed by helper so each test's fake players are tracked apart. The weak keys let an entry
     * vanish once its helper is collected, even if cleanup never runs.
     */
    private static final Map<GameTestHelper, List<ServerPlayer>> PLAYERS = new WeakHashMap<>();

    // --- Jogadoras ---------------------------------------------------------------------------------

    /** Uma jogadora online no mundo do teste, em {@code relPos} (relativo ao modelo). */
    public static ServerPlayer player(GameTestHelper h, Vec3 relPos) {
        ServerLevel level = h.getLevel();
        // A random UUID per call keeps fake players from colliding; cleanup finds them again by
        // that UUID.
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.randomUUID(), "bruxa-teste"), false);
        ServerPlayer player = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation());

        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // Wrapping the connection in an embedded channel gives it a live channel before
        // placeNewPlayer starts sending packets through it.
        new EmbeddedChannel(connection);
        // NeoForge checks this set before sending a payload. Without it, payloads on channels the
        // fake client never negotiated would be refused.
        connection.channel().attr(ChannelAttributes.ADHOC_CHANNELS).set(new AllChannels());
        // placeNewPlayer percorre o ingresso normal e deixa a jogadora online.
        level.getServer().getPlayerList().placeNewPlayer(connection, player, cookie);

        // Done after joining, so whatever the join loads or grants does not survive into the test.
        player.getInventory().clearContent();
        player.setGameMode(GameType.SURVIVAL);
        // Left at its default, the post-spawn invulnerability window would swallow damage dealt in
        // the first ticks.
        ObfuscationReflectionHelper.setPrivateValue(ServerPlayer.class, player, 0, "spawnInvulnerableTime"); // o dano é do teste

        // Joining places the player at world spawn, so she is moved into the test area only
        // afterwards.
        Vec3 abs = h.absoluteVec(relPos);
        player.teleportTo(level, abs.x, abs.y, abs.z, 0f, 0f);

        // Only recorded players are removed by cleanup; a test that ends without succeed or check
        // leaves its player online.
        PLAYERS.computeIfAbsent(h, k -> new ArrayList<>()).add(player);
        return player;
    }

    /** Conjunto de canais que diz conter qualquer um, para a conexão fictícia aceitar todos os pacotes. */
    private static final class AllChannels extends HashSet<ResourceLocation> {
        @Override
        public boolean contains(Object key) {
            return true;
        }
    }

    /** Uma bruxa desperta em {@code specialty}, com posto e maestria dados, {@code pathsCompleted}
     *  derivado da maestria e essência cheia. */
    public static ServerPlayer witch(GameTestHelper h, Specialty specialty, Rank rank, int masteryLevel, Vec3 relPos) {
        ServerPlayer player = player(h, relPos);
        WitchData d = Witch.get(player);
        d.setAwakened(true);
        d.setSpecialty(specialty);
        d.setRank(rank);
        d.setMasteryLevel(masteryLevel);
        // Every MASTERY_CAP_PER_PATH levels completes one path, counting from level 1. With a cap
        // of 10: mastery 10 gives 0, 11 gives 1, 25 gives 2. The inner max avoids division by
        // zero; the outer one keeps zero or negative mastery at 0.
        d.setPathsCompleted(Math.max(0, (masteryLevel - 1) / Math.max(1, PriveraConfig.MASTERY_CAP_PER_PATH.v())));
        // Must run after specialty, rank and mastery are set, because setEssence reads the cache
        // this recomputes.
        EssenceLogic.refreshMax(player, d);
        d.setEssence(d.getMaxEssenceCache());
        return player;
    }

    // --- Conjuração --------------------------------------------------------------------------------

    public static ItemStack firstOf(ServerPlayer player, Item item) {
        // Searches only the main inventory list, not armor or offhand. Returns EMPTY rather than
        // null when nothing matches.
        for (ItemStack stack : player.getInventory().items) if (stack.is(item)) return stack;
        return ItemStack.EMPTY;
    }

    /** O custo {@code base} de uma carta ajustado pela maestria de {@code player}. */
    public static double spellCost(ServerPlayer player, double base) {
        return base * MasteryLogic.costMultiplier(Witch.get(player).getMasteryLevel());
    }

    // --- Cenário -----------------------------------------------------------------------------------

    /** Atalho para o caso comum: bruxa aprendiz no mundo do teste, com {@code masteryLevel} níveis. */
    public static ServerPlayer witch(GameTestHelper h, Specialty specialty, int masteryLevel) {
        return witch(h, specialty, Rank.APRENDIZ, masteryLevel, new Vec3(2.5, 2.0, 2.5));
    }

    /** Um boneco de treino imóvel, com armadura zerada e sem recuo, de vida {@code maxHealth}. */
    public static <T extends Mob> T dummy(GameTestHelper h, EntityType<T> type, BlockPos relPos, double maxHealth) {
        T mob = h.spawn(type, relPos);
        mob.setNoAi(true);
        mob.setPersistenceRequired();
        // Each attribute may be absent on some mob types, hence the null checks.
        AttributeInstance armor = mob.getAttribute(Attributes.ARMOR);
        if (armor != null) armor.setBaseValue(0);
        AttributeInstance kb = mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kb != null) kb.setBaseValue(1);
        AttributeInstance toughness = mob.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughness != null) toughness.setBaseValue(0);
        AttributeInstance max = mob.getAttribute(Attributes.MAX_HEALTH);
        if (max != null) max.setBaseValue(maxHealth);
        // Set after raising the maximum, since health is capped at the current maximum health.
        mob.setHealth((float) maxHealth);
        return mob;
    }

    /**
     * Roda {@code action} com geração de estruturas ligada e restaura o valor anterior ao final.
     */
    public static <T> T withStructures(GameTestHelper h, Supplier<T> action) {
        // These options belong to the whole server, so the flag must be restored even if action
        // throws.
        WorldOptions options = h.getLevel().getServer().getWorldData().worldGenOptions();
        boolean before = options.generateStructures();
        ObfuscationReflectionHelper.setPrivateValue(WorldOptions.class, options, true, "generateStructures");
        try {
            return action.get();
        } finally {
            ObfuscationReflectionHelper.setPrivateValue(WorldOptions.class, options, before, "generateStructures");
        }
    }

    /**
     * Gera a estrutura registrada em {@code key} no chunk de {@code anchor}, registra o início nesse
     * chunk e a planta em todos os chunks da caixa delimitadora. Falha se a estrutura não gerar.
     */
    public static StructureStart placeStructure(ServerLevel level, ResourceKey<Structure> key, BlockPos anchor) {
        Structure structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getOrThrow(key);
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        ChunkPos anchorChunk = new ChunkPos(anchor);
        // Zero references and a biome filter that accepts everything let generation succeed
        // whatever biome lies at the anchor.
        StructureStart start = structure.generate(
                level.registryAccess(),
                generator,
                generator.getBiomeSource(),
                level.getChunkSource().randomState(),
                level.getStructureManager(),
                level.getSeed(),
                anchorChunk,
                0,
                level,
                biome -> true);
        // An invalid start means the structure found no place to generate, so nothing below would
        // be placed.
        if (!start.isValid()) throw new IllegalStateException("estrutura não gerou: " + key.location());
        // Chunks cobertos pela caixa delimitadora da estrutura.
        BoundingBox box = start.getBoundingBox();
        // The arithmetic shift floors to the chunk coordinate, including for negatives: block -17
        // gives chunk -2.
        ChunkPos min = new ChunkPos(box.minX() >> 4, box.minZ() >> 4);
        ChunkPos max = new ChunkPos(box.maxX() >> 4, box.maxZ() >> 4);
        // The start lives only in the anchor chunk; other chunks point to it through the anchor's
        // packed position.
        level.getChunk(anchorChunk.x, anchorChunk.z).setStartForStructure(structure, start);
        // Cada chunk da caixa referencia o início e recebe a parte que lhe cabe.
        ChunkPos.rangeClosed(min, max).forEach(pos -> {
            LevelChunk chunk = level.getChunk(pos.x, pos.z);
            chunk.addReferenceForStructure(structure, anchorChunk.toLong());
            // Clipping to one full-height chunk column makes each piece get written once, by the
            // chunk that owns it.
            start.placeInChunk(level, level.structureManager(), generator, level.getRandom(),
                    new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(),
                            pos.getMaxBlockX(), level.getMaxBuildHeight(), pos.getMaxBlockZ()), pos);
        });
        return start;
    }

    // --- Assíncrono --------------------------------------------------------------------------------

    /** Espera {@code condition} (até {@code maxTicks} tiques) e então roda {@code then}. */
    public static void waitFor(GameTestHelper h, BooleanSupplier condition, int maxTicks, Runnable then) {
        // The condition is tested before any delay. When the ticks run out, then still runs, so
        // then must do its own assertion.
        if (condition.getAsBoolean() || maxTicks <= 0) {
            then.run();
        } else {
            // Polls once per tick by scheduling itself again with one tick fewer.
            h.runAfterDelay(1, () -> waitFor(h, condition, maxTicks - 1, then));
        }
    }

    // --- Saída -------------------------------------------------------------------------------------

    /**
     * Conclui o teste: remove do mundo as jogadoras fictícias que o teste criou e marca o sucesso.
     */
    public static void succeed(GameTestHelper h) {
        cleanup(h);
        h.succeed();
    }

    /** Remove as jogadoras fictícias do teste do mundo compartilhado. */
    public static void cleanup(GameTestHelper h) {
        List<ServerPlayer> players = PLAYERS.remove(h);
        if (players == null) return;
        for (ServerPlayer p : players) {
            // The player is removed only if still online under that UUID, so one already gone is
            // skipped.
            ServerPlayer online = p.server.getPlayerList().getPlayer(p.getUUID());
            if (online != null) p.server.getPlayerList().remove(online);
        }
    }

    /** Falha o teste com {@code message} se {@code condition} for falsa. */
    public static void check(GameTestHelper h, boolean condition, String message) {
        if (!condition) {
            // A failed check never reaches succeed, so the players are removed here before
            // throwing.
            cleanup(h);
            throw new GameTestAssertException(message);
        }
    }

    /** Falha se {@code value} não estiver a {@code tolerance} de {@code expected}. */
    public static void near(GameTestHelper h, double value, double expected, double tolerance, String label) {
        // The tolerance is inclusive: a difference exactly equal to it passes.
        check(h, Math.abs(value - expected) <= tolerance,
                label + ": esperado " + expected + ", obtido " + value);
    }

    // --- Túmulos -----------------------------------------------------------------------------------

    /** {@code true} se {@code key} não for nula nem dos namespaces {@code minecraft} ou {@code privera}. */
    public static boolean foreign(ResourceLocation key) {
        return key != null && !key.getNamespace().equals("minecraft") && !key.getNamespace().equals("privera");
    }

    /**
     * Quantos túmulos de {@code mod} estão em {@code box} — blocos com block entity do mod e
     * entidades dele que não sejam jogadoras. Sem {@code mod}, qualquer origem de terceiros.
     */
    public static int graves(ServerLevel level, AABB box, String mod) {
        // A null mod means any namespace other than minecraft and privera.
        Predicate<ResourceLocation> of = mod == null ? TestUtil::foreign
                : key -> key != null && key.getNamespace().equals(mod);
        int count = 0;
        // Visits every block in the box, corners included, so the cost grows with its volume.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null && of.test(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()))) count++;
        }
        // Players are excluded even when their type key matches.
        count += level.getEntities((Entity) null, box,
                e -> !(e instanceof Player) && of.test(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))).size();
        return count;
    }

    /** Remove os túmulos de terceiros de {@code box} (blocos viram ar, entidades somem) e devolve quantos foram. */
    public static int openGraves(ServerLevel level, AABB box) {
        int opened = 0;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null && foreign(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()))) {
                // The iterator reuses one mutable position, so it is copied before being handed to
                // the level.
                level.setBlock(pos.immutable(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                opened++;
            }
        }
        for (Entity entity : level.getEntities((Entity) null, box,
                e -> !(e instanceof Player) && foreign(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())))) {
            entity.discard();
            opened++;
        }
        return opened;
    }
}
