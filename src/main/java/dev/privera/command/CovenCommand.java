/*
 * Registers the /coven command and builds the coven panel it prints. The bare command sends every
 * line from describe to the caller, while the sair and leave literals both go to leave. describe
 * looks up the caller's coven in the server-wide CovenData and returns components instead of
 * sending them: one header line, then one line per member.
 */
package dev.privera.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Comandos de coven: /coven e /coven sair.
 *
 * /coven mostra nome, membros com localizacao (mesma dimensao =
 * distancia em blocos; outra dimensao = aviso) e quem e o anciao.
 */
@EventBusSubscriber(modid = "privera")
public final class CovenCommand {

    private CovenCommand() {}

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both subcommand literals share one handler, so either spelling leaves the coven.
        dispatcher.register(Commands.literal("coven")
                .executes(CovenCommand::info)
                .then(Commands.literal("sair").executes(CovenCommand::leave))
                .then(Commands.literal("leave").executes(CovenCommand::leave)));
    }

    private static int info(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // getPlayerOrException throws a command syntax error for non-player sources such as the
        // console, so describe always receives a player.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        for (Component line : describe(player)) {
            ctx.getSource().sendSystemMessage(line);
        }
        return 1;
    }

    private static int leave(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // A false result from CovenLogic.leave is reported with the same "none" key the panel
        // uses, and the result count becomes 0.
        if (!CovenLogic.leave(player)) {
            ctx.getSource().sendFailure(Component.translatable("command.privera.coven.none"));
            return 0;
        }
        // The success message is not broadcast to operators, because the second argument is false.
        ctx.getSource().sendSuccess(
                () -> Component.translatable("command.privera.coven.left"), false);
        return 1;
    }

    /** Painel do coven do jogador. */
    public static List<Component> describe(ServerPlayer player) {
        List<Component> out = new ArrayList<>();
        var coven = CovenData.get(player.server).covenOf(player.getUUID());
        // Without a coven the panel is this single line and no member lookups happen.
        if (coven == null) {
            out.add(Component.translatable("command.privera.coven.none"));
            return out;
        }
        // The header shows the member count against the configured maximum, for example 3 of 5.
        out.add(Component.translatable("command.privera.coven.header", coven.name(),
                coven.members().size(), PriveraConfig.COVEN_MAX.v())
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        for (UUID id : coven.members()) {
            ServerPlayer p = player.server.getPlayerList().getPlayer(id);
            // Names resolve from the online player first, then the server profile cache, and
            // finally the raw UUID string when the cache is absent or has no entry.
            String name = p != null ? p.getGameProfile().getName()
                    : (player.server.getProfileCache() == null ? id.toString()
                    : player.server.getProfileCache().get(id)
                    .map(g -> g.getName()).orElse(id.toString()));
            MutableComponent line = Component.literal(" • " + name);
            if (id.equals(coven.elder())) {
                line.append(Component.translatable("command.privera.coven.elder")
                        .withStyle(ChatFormatting.GOLD));
            }
            // Offline members get only the offline tag, since specialty and location need a live
            // player entity.
            if (p == null) {
                line.append(Component.translatable("command.privera.coven.offline")
                        .withStyle(ChatFormatting.GRAY));
            } else {
                WitchData d = Witch.get(p);
                if (d.getSpecialty() != null) {
                    line.append(" — ").append(d.getSpecialty().displayName()
                            .copy().withColor(d.getSpecialty().color()));
                }
                // This reference comparison skips the distance on the caller's own line.
                if (p != player) {
                    // The same level object means the same dimension, where distanceTo makes
                    // sense; otherwise a generic elsewhere note is added.
                    if (p.level() == player.level()) {
                        // The float distance is rounded to whole blocks, so 12.6 becomes 13.
                        line.append(Component.translatable("command.privera.coven.distance",
                                Math.round(p.distanceTo(player))));
                    } else {
                        line.append(Component.translatable("command.privera.coven.elsewhere"));
                    }
                }
            }
            out.add(line);
        }
        return out;
    }
}
