/*
 * Registers the operator-only /privera command, which overrides a player's witch state: mastery
 * level, completed paths, specialty, rank, a full Essence refill, and reviving a dead participant
 * of a Witch Road run. Most subcommands are built by sub, which adds an optional player-selector
 * target, and run through run, which applies a PlayerAction to each chosen player and echoes its
 * message. Each public setter reads WitchData through Witch.get, changes it, recomputes derived
 * values where needed and ends with Witch.sync. specialty and rank turn typed names into enum
 * values and throw a syntax error on unknown ones.
 */
package dev.privera.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Comandos de override — painel de todas as variáveis do jogador.
 *
 * <pre>
 *   /privera maestria &lt;n&gt; [jogador]
 *   /privera caminhos &lt;n&gt; [jogador]
 *   /privera especialidade &lt;nome&gt; [jogador]
 *   /privera rank &lt;rank&gt; [jogador]
 *   /privera essencia [jogador]
 *   /privera caminho voltar &lt;jogador&gt;
 * </pre>
 *
 * Cada subcomando tem seu caminho completo no corpo público
 * ({@link #setMastery}, {@link #setRank}...). Todos exigem permissão de operador.
 */
@EventBusSubscriber(modid = "privera")
public final class PriveraCommands {

    /** Nomes de comando das especialidades. */
    private static final Map<String, Specialty> SPECIALTY_NAMES = Map.of(
            "divinacao", Specialty.DIVINATION,
            "pocoes", Specialty.POTIONS,
            "protecao", Specialty.PROTECTION,
            "verde", Specialty.GREEN,
            "espirito", Specialty.SPIRIT);

    /**
     * Both exception types embed the name exactly as typed, not the lowercased key.
     */
    private static final DynamicCommandExceptionType UNKNOWN_SPECIALTY =
            new DynamicCommandExceptionType(name -> Component.translatable("command.privera.unknown_specialty", name));
    private static final DynamicCommandExceptionType UNKNOWN_RANK =
            new DynamicCommandExceptionType(name -> Component.translatable("command.privera.unknown_rank", name));

    private PriveraCommands() {}

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 is checked once on the root, so every subcommand below inherits it.
        dispatcher.register(Commands.literal("privera")
                .requires(src -> src.hasPermission(2))
                .then(sub("maestria", Commands.argument("nivel", IntegerArgumentType.integer(0)),
                        (ctx, p) -> setMastery(p, IntegerArgumentType.getInteger(ctx, "nivel"))))
                .then(sub("caminhos", Commands.argument("quantidade", IntegerArgumentType.integer(0)),
                        (ctx, p) -> setPaths(p, IntegerArgumentType.getInteger(ctx, "quantidade"))))
                .then(sub("especialidade",
                        Commands.argument("nome", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        SPECIALTY_NAMES.keySet(), b)),
                        (ctx, p) -> setSpecialty(p, specialty(StringArgumentType.getString(ctx, "nome")))))
                .then(sub("rank",
                        Commands.argument("rank", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        java.util.Arrays.stream(Rank.values()).map(Rank::id), b)),
                        (ctx, p) -> setRank(p, rank(StringArgumentType.getString(ctx, "rank")))))
                .then(Commands.literal("essencia")
                        .executes(ctx -> run(ctx, List.of(ctx.getSource().getPlayerOrException()),
                                (c, p) -> fillEssence(p)))
                        .then(Commands.argument("alvo", EntityArgument.players())
                                .executes(ctx -> run(ctx, EntityArgument.getPlayers(ctx, "alvo"),
                                        (c, p) -> fillEssence(p)))))
                .then(Commands.literal("caminho")
                        .then(Commands.literal("voltar")
                                .then(Commands.argument("alvo", EntityArgument.player())
                                        .executes(ctx -> returnToRoad(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "alvo")))))));
    }

    // ----------------------------------------------------------------- wiring

    private static LiteralArgumentBuilder<CommandSourceStack> sub(
            String name, RequiredArgumentBuilder<CommandSourceStack, ?> arg, PlayerAction action) {
        // The value argument alone applies the action to the sender, which fails for the console.
        // Adding the alvo selector runs the same action on every matched player.
        return Commands.literal(name).then(arg
                .executes(ctx -> run(ctx, List.of(ctx.getSource().getPlayerOrException()), action))
                .then(Commands.argument("alvo", EntityArgument.players())
                        .executes(ctx -> run(ctx, EntityArgument.getPlayers(ctx, "alvo"), action))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx,
                           Collection<ServerPlayer> players, PlayerAction action)
            throws CommandSyntaxException {
        for (ServerPlayer p : players) {
            // An exception from the action ends the loop: players already processed keep their
            // changes and later ones are untouched.
            Component msg = action.apply(ctx, p);
            // Logging is enabled, so other operators also see each override message.
            ctx.getSource().sendSuccess(() -> msg, true);
        }
        // The result count is the number of players processed, for example 3 for a selector
        // matching three players.
        return players.size();
    }

    /**
     * Exists because actions may throw CommandSyntaxException, which the specialty and rank
     * parsers inside the lambdas need.
     */
    private interface PlayerAction {
        Component apply(CommandContext<CommandSourceStack> ctx, ServerPlayer player)
                throws CommandSyntaxException;
    }

    // --------------------------------------------------------------- parsing

    static Specialty specialty(String name) throws CommandSyntaxException {
        // The root locale keeps the lowercasing independent of the server's language, so matching
        // is case-insensitive everywhere.
        String key = name.toLowerCase(java.util.Locale.ROOT);
        if ("purpura".equals(key)) key = "espirito"; // "purpura" é apelido de Espírito
        // Command names are checked first; any other key falls back to Specialty.byId.
        Specialty s = SPECIALTY_NAMES.containsKey(key)
                ? SPECIALTY_NAMES.get(key) : Specialty.byId(key);
        // A null here is the unknown-name case and aborts the command.
        if (s == null) throw UNKNOWN_SPECIALTY.create(name);
        return s;
    }

    static Rank rank(String name) throws CommandSyntaxException {
        for (Rank r : Rank.values()) {
            // Rank ids are compared ignoring case in enum order, and the first match wins.
            if (r.id().equalsIgnoreCase(name)) return r;
        }
        throw UNKNOWN_RANK.create(name);
    }

    // ------------------------------------------------------------- overrides

    /**
     * Define o nível de maestria. Para atravessar o cap calcula os
     * caminhos necessários pela fórmula inversa, que desbloqueiam o
     * teto, e recalcula a Essência máxima.
     */
    public static Component setMastery(ServerPlayer player, int level) {
        WitchData data = Witch.get(player);
        // The request is first clamped to the configured maximum level.
        int target = Math.min(level, PriveraConfig.MASTERY_MAX.v());
        int perPath = PriveraConfig.MASTERY_CAP_PER_PATH.v();
        // Paths are added only when the target exceeds the current cap, and a positive per-path
        // step also keeps the division below from dividing by zero.
        if (target > MasteryLogic.cap(data) && perPath > 0) {
            int missing = target - PriveraConfig.MASTERY_INITIAL_CAP.v();
            // Ceiling division gives the paths needed to cover the missing levels; with an initial
            // cap of 20, a step of 10 and a target of 45: missing 25, (25 + 9) / 10 = 3. Math.max
            // never lowers paths already completed.
            data.setPathsCompleted(
                    Math.max(data.getPathsCompleted(), (missing + perPath - 1) / perPath));
        }
        // The cap is read again after the path change, and if it still falls short of the target
        // the level stops at that cap.
        data.setMasteryLevel(Math.min(target, MasteryLogic.cap(data)));
        data.setMasteryXp(0.0f);
        // refreshMax runs after the level change so the Essence maximum reflects it, and sync
        // comes last to push the finished state.
        EssenceLogic.refreshMax(player, data);
        Witch.sync(player);
        return Component.translatable("command.privera.mastery", player.getDisplayName(),
                data.getMasteryLevel(), MasteryLogic.cap(data));
    }

    /** Define os caminhos concluídos. Rebaixar o teto clampa a maestria. */
    public static Component setPaths(ServerPlayer player, int paths) {
        WitchData data = Witch.get(player);
        data.setPathsCompleted(paths);
        // Fewer paths can lower the cap, so the level is clamped down; more paths leave the level
        // as it was.
        data.setMasteryLevel(Math.min(data.getMasteryLevel(), MasteryLogic.cap(data)));
        Witch.sync(player);
        // The message reports the requested path count and the cap derived from it.
        return Component.translatable("command.privera.paths", player.getDisplayName(),
                paths, MasteryLogic.cap(data));
    }

    /**
     * Define a especialidade. Sem despertar ainda, o pedido é tratado como
     * o despertar. Com despertar, troca a especialidade pelo
     * caminho do renascimento e mantém o rank.
     */
    public static Component setSpecialty(ServerPlayer player, Specialty specialty) {
        WitchData data = Witch.get(player);
        // The rank is captured before rebirth and restored afterwards, so an awakened player keeps
        // the rank they had and a first awakening starts at APRENDIZ.
        Rank rank = data.isAwakened() ? data.getRank() : Rank.APRENDIZ;
        // This must be read before setAwakened(true) below, or every call would look like a
        // repeat.
        boolean first = !data.isAwakened();
        data.rebirth(specialty);
        data.setRank(rank);
        // Any pending rebirth flag is cleared because the rebirth has just been applied.
        data.setRebirthPending(false);
        data.setAwakened(true);
        EssenceLogic.refreshMax(player, data);
        // Only a first awakening fills Essence, after refreshMax so the cached maximum is current;
        // a later switch keeps the existing amount.
        if (first) data.setEssence(data.getMaxEssenceCache());
        Witch.sync(player);
        return Component.translatable("command.privera.specialty", player.getDisplayName(),
                specialty.displayName(), rank.displayName());
    }

    /** Define o rank e recalcula a Essência máxima. */
    public static Component setRank(ServerPlayer player, Rank rank) {
        WitchData data = Witch.get(player);
        data.setRank(rank);
        // The maximum is recomputed right after the rank change, while the current Essence amount
        // is left untouched.
        EssenceLogic.refreshMax(player, data);
        Witch.sync(player);
        return Component.translatable("command.privera.rank", player.getDisplayName(),
                rank.displayName());
    }

    /** Enche a Essência até o máximo. */
    public static Component fillEssence(ServerPlayer player) {
        WitchData data = Witch.get(player);
        // The maximum is refreshed first so the fill matches the player's current state, not an
        // older cached value.
        EssenceLogic.refreshMax(player, data);
        data.setEssence(data.getMaxEssenceCache());
        Witch.sync(player);
        return Component.translatable("command.privera.essence", player.getDisplayName(),
                data.getMaxEssenceCache());
    }

    /**
     * /privera caminho voltar &lt;alvo&gt; – ressuscita o alvo na run do Caminho
     * onde ele é participante e está morto.
     *
     * <ul>
     *   <li>Se a irmã de coven estiver viva na mesma run, o alvo aparece ao lado dela.</li>
     *   <li>Caso contrário, vai para o arrival do labirinto daquela run.</li>
     * </ul>
     */
    public static int returnToRoad(CommandSourceStack src, ServerPlayer target) {
        net.minecraft.server.MinecraftServer server = src.getServer();

        // Procura a run onde o alvo é participante e está morto.
        dev.privera.witchroad.RoadRun run = null;
        // Runs are scanned in the order RoadManager returns them, and the first run where the
        // target is a dead participant is used.
        for (dev.privera.witchroad.RoadRun r : dev.privera.witchroad.RoadManager.runs(server)) {
            if (r.isParticipant(target) && !r.isAlive(target)) {
                run = r;
                break;
            }
        }
        // A target that is alive, or in no run at all, gets a failure and result 0, and nothing is
        // changed.
        if (run == null) {
            src.sendFailure(Component.literal(
                    "O alvo não está morto em nenhuma run do Caminho das Bruxas"));
            return 0;
        }

        net.minecraft.server.level.ServerLevel roadLevel =
                dev.privera.witchroad.RoadDimension.level(server);

        // Verifica se a irmã de coven está viva na mesma run.
        dev.privera.data.WitchData witchData = dev.privera.data.Witch.get(target);
        java.util.UUID covenId = witchData.getCovenId();
        net.minecraft.server.level.ServerPlayer[] sisterRef = {null};
        // With no coven id, or a coven that no longer exists, no sister is searched and the target
        // goes to the arrival point.
        if (covenId != null) {
            dev.privera.data.CovenData.Coven coven =
                    dev.privera.data.CovenData.get(server).get(covenId);
            if (coven != null) {
                for (java.util.UUID memberId : coven.members()) {
                    // The target is skipped. A member qualifies only if online, alive in this run
                    // and currently in the road level, and the first such member is chosen.
                    if (memberId.equals(target.getUUID())) continue;
                    net.minecraft.server.level.ServerPlayer member =
                            server.getPlayerList().getPlayer(memberId);
                    if (member != null && run.isAlive(member) && member.level() == roadLevel) {
                        sisterRef[0] = member;
                        break;
                    }
                }
            }
        }

        // Ressuscita o alvo: marca-o como vivo na run.
        run.alive().add(target.getUUID());

        // By here the target's UUID is back in the run's alive set, whichever destination follows.
        net.minecraft.server.level.ServerPlayer sister = sisterRef[0];
        if (sister != null) {
            // Aparece ao lado da irmã.
            net.minecraft.world.phys.Vec3 sisterPos = sister.position();
            // The target lands exactly on the sister's position in the road level and keeps its
            // own facing.
            target.teleportTo(roadLevel, sisterPos.x, sisterPos.y, sisterPos.z,
                    target.getYRot(), target.getXRot());
            // §6 turns the revived name gold and §r resets formatting for the rest of the text.
            src.sendSuccess(() -> Component.literal(
                    "§6" + target.getName().getString() + "§r voltou ao Caminho ao lado de "
                    + sister.getName().getString()), true);
        } else {
            // Vai para o arrival do labirinto.
            net.minecraft.core.BlockPos arrival = run.layout().arrival();
            // Adding 0.5 centers the target on the arrival block horizontally; yaw -90 faces
            // positive X with level pitch.
            target.teleportTo(roadLevel,
                    arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
                    -90.0f, 0.0f);
            src.sendSuccess(() -> Component.literal(
                    "§6" + target.getName().getString() + "§r voltou ao Caminho"), true);
        }
        // Both revive branches report 1; only the no-run case returns 0.
        return 1;
    }
}
