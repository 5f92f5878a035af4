// Host stand-in, not the real GameModeCommand: vanilla's /gamemode, written from what a player types.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** /gamemode &lt;mode&gt; (permission level 2): sets the caller's game mode; its abilities go to its client. */
public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("gamemode").requires(Commands.hasPermission(2));
        for (GameType mode : GameType.values()) command.then(Commands.literal(mode.getName()).executes(c -> setMode(c.getSource(), mode)));
        dispatcher.register(command);
    }

    private static int setMode(CommandSourceStack source, GameType mode) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!player.setGameMode(mode)) return 0;
        source.sendSuccess(() -> Component.translatable("commands.gamemode.success.self", Component.translatable("gameMode." + mode.getName())), true);
        return 1;
    }
}
