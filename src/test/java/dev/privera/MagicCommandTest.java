/*
 * Drives the /magia and /magic commands through the shared test server as a joined player and
 * checks the effect on that player's WitchData, then the failures for bad arguments and for a
 * console caller. Replies come back as chat components, and keys reduces them to translation keys
 * so assertions do not depend on translated wording. The first test relies on order: each step
 * starts from the state the previous one left, so the lock steps begin with magic off.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static dev.privera.TestServer.join;
import static dev.privera.TestServer.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** /magia and /magic, for any player. */
class MagicCommandTest {
    @Test
    void magiaAndMagic() {
        ServerPlayer player = join("Maga");
        WitchData data = Witch.get(player);
        // The starting state is recorded so the bare command is checked as a toggle whichever way
        // magic starts.
        boolean was = data.isMagicEnabled();
        SERVER.runCommand(player, "/magia");
        assertEquals(!was, data.isMagicEnabled(), "alone it flips magic");
        // The no-op below shows an unchanged state gets no reply, so expecting a message here
        // needs the toggle above to have turned magic off.
        assertEquals(List.of("message.privera.magic_on"), keys(SERVER.runCommand(player, "magic on")));
        assertTrue(data.isMagicEnabled());
        assertEquals(List.of(), SERVER.runCommand(player, "magia ligar"), "no change, no message");
        assertEquals(List.of("message.privera.magic_off"), keys(SERVER.runCommand(player, "magia desligar")));
        assertFalse(data.isMagicEnabled());
        // Magic is already off, so only the state is checked and the reply is not asserted.
        SERVER.runCommand(player, "magic off");
        assertFalse(data.isMagicEnabled());

        // Slots are typed 1 to 9 and stored zero-based: "travar 3" stores index 2.
        assertEquals(List.of("message.privera.hand_locked"), keys(SERVER.runCommand(player, "magia travar 3")));
        assertEquals(2, data.getLockedSlot());
        assertEquals(List.of("message.privera.hand_unlocked"), keys(SERVER.runCommand(player, "magia destravar")));
        // -1 is the value for no locked slot.
        assertEquals(-1, data.getLockedSlot());
        // without a slot: the selected one, here holding an item
        player.getInventory().selected = 4;
        player.getInventory().items.set(4, new ItemStack(Items.STICK));
        // With no slot argument the lock takes the selected hotbar index (4, already zero-based
        // and stored as is), and because that slot holds a stick the reply is the busy variant.
        assertEquals(List.of("message.privera.hand_locked_busy"), keys(SERVER.runCommand(player, "magic lock")));
        assertEquals(4, data.getLockedSlot());
        SERVER.runCommand(player, "magic unlock");
        assertEquals(-1, data.getLockedSlot());
    }

    @Test
    void errors() {
        ServerPlayer player = join("Erra");
        // each root has its own language: /magia has no "lock"; slots are 1 to 9
        assertEquals(2, SERVER.runCommand(player, "magia lock").size());
        // The wording is Brigadier's own integer bound error, since the argument accepts at most
        // 9.
        assertEquals("Integer must not be more than 9, found 10", SERVER.runCommand(player, "magic lock 10").get(0).getString());
        // Neither failed command left a slot locked.
        assertEquals(-1, Witch.get(player).getLockedSlot());
        // The exact text the server gives when a command needing a player runs without one, built
        // from the same exception.
        String notPlayer = CommandSourceStack.ERROR_NOT_PLAYER.create().getRawMessage().getString();
        // Run from the console, the bare toggle, the English form and the Portuguese lock are each
        // refused with that same text.
        for (String command : List.of("magia", "magic on", "magia travar 2"))
            assertEquals(List.of(notPlayer), keys(SERVER.runCommand(command)), command);
    }
}
