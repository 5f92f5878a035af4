/*
 * Registers /magia and /magic with matching trees for switching a player's magic use and for
 * locking the held hotbar slot. The bare root and the on/off literals all go through apply, which
 * takes null to mean toggle. The lock literals go through lock, which passes a 0-based slot, or
 * -1, to HandSlotLock.
 */
package dev.privera.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.privera.ability.HandSlotLock;
import dev.privera.ability.MagicToggle;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** {@code /magia} & {@code /magic} — o jogador liga/desliga o uso das utilities. */
@EventBusSubscriber(modid = "privera")
public final class MagicCommand {

    private MagicCommand() {}

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each root gets its own tree. Only the lock and unlock literals differ, with Portuguese
        // words under magia and English under magic, while ligar/on and desligar/off exist under
        // both.
        for (String root : new String[]{"magia", "magic"}) {
            // Without a slot, lock uses the currently selected hotbar index, which is already
            // 0-based. A typed slot runs from 1 to 9 and is shifted down by one, so slot 9 becomes
            // index 8.
            dispatcher.register(Commands.literal(root)
                    .executes(ctx -> apply(ctx, null))
                    .then(Commands.literal("ligar").executes(ctx -> apply(ctx, true)))
                    .then(Commands.literal("on").executes(ctx -> apply(ctx, true)))
                    .then(Commands.literal("desligar").executes(ctx -> apply(ctx, false)))
                    .then(Commands.literal("off").executes(ctx -> apply(ctx, false)))
                    // Tranca/destranca a troca de slot rápido ([/magia travar [slot]]).
                    .then(Commands.literal(root.equals("magia") ? "travar" : "lock")
                            .executes(ctx -> lock(ctx, ctx.getSource().getPlayerOrException()
                                    .getInventory().selected))
                            .then(Commands.argument("slot", IntegerArgumentType.integer(1, 9))
                                    .executes(ctx -> lock(ctx,
                                            IntegerArgumentType.getInteger(ctx, "slot") - 1))))
                    .then(Commands.literal(root.equals("magia") ? "destravar" : "unlock")
                            .executes(ctx -> lock(ctx, -1))));
        }
    }

    /** Trava a mão no slot dado (0 a 8); -1 destrava. */
    private static int lock(CommandContext<CommandSourceStack> ctx, int slot)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // The unlock literal passes -1 to clear the lock; every other value the tree produces is
        // between 0 and 8.
        HandSlotLock.set(player, slot);
        return 1;
    }

    private static int apply(CommandContext<CommandSourceStack> ctx, Boolean enabled)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // A null flag toggles, otherwise the requested state is set; the boolean returned is taken
        // as whether magic is now on.
        boolean on = enabled == null
                ? MagicToggle.toggle(player)
                : MagicToggle.set(player, enabled);
        // The result count is 1 when magic ends up on and 0 when it ends up off.
        return on ? 1 : 0;
    }
}
