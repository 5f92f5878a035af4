/*
 * Drives the /coven command on the shared test server for three joined players registered as one
 * coven. One member is moved 12 blocks off and another is dropped from the player list, so the
 * first reply covers the elder, distance and offline tags. The test then checks the leave
 * subcommand under both names, the none reply once she is out, and the error for a caller that is
 * not a player. member() checks a line's name prefix and returns the translation keys of that
 * line's tags.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static dev.privera.TestServer.heard;
import static dev.privera.TestServer.join;
import static dev.privera.TestServer.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** /coven describes the caller's coven; sair/leave leaves it. */
class CovenCommandTest {
    @Test
    void coven() {
        ServerPlayer elder = join("Anciã"), sister = join("Irma"), away = join("Longe");
        CovenData.Coven coven = CovenLogic.register(List.of(elder, sister, away));
        // Twelve blocks along x from the elder, so her line carries the distance tag.
        sister.teleportTo(elder.getX() + 12, elder.getY(), elder.getZ());
        // Off the player list but still in the coven, she is reported as offline.
        SERVER.getPlayerList().remove(away);

        List<Component> lines = SERVER.runCommand(elder, "coven");
        // A header plus one line per member: 1 + 3 = 4.
        assertEquals(4, lines.size());
        assertEquals("command.privera.coven.header", keys(lines).get(0));
        assertEquals(List.of("command.privera.coven.elder"), member(lines.get(1), elder), "the elder, the caller: no distance");
        assertEquals(List.of("command.privera.coven.distance"), member(lines.get(2), sister));
        assertEquals(List.of("command.privera.coven.offline"), member(lines.get(3), away));

        // heard collects what reaches the sister while the elder runs "coven sair", so both sides
        // of the leave are checked.
        List<Component> told = heard(sister, () -> assertEquals(List.of("command.privera.coven.left"), keys(SERVER.runCommand(elder, "coven sair"))));
        assertEquals(List.of("message.privera.coven_left"), keys(told));
        assertNull(Witch.get(elder).getCovenId());
        // The elder is dropped from the member list and the other two keep their order.
        assertEquals(List.of(sister.getUUID(), away.getUUID()), coven.members());
        assertEquals(List.of("command.privera.coven.none"), keys(SERVER.runCommand(elder, "coven")));
        assertEquals(List.of("command.privera.coven.none"), keys(SERVER.runCommand(elder, "coven leave")));
        // A source with no player gets the vanilla not-player error text as its only reply.
        assertEquals(List.of(CommandSourceStack.ERROR_NOT_PLAYER.create().getRawMessage().getString()), keys(SERVER.runCommand("coven")));
    }

    /** A member line: " • name", then the keys of its tags. */
    private static List<String> member(Component line, ServerPlayer who) {
        // The supplier builds the failure message only if the check fails.
        assertTrue(line.getString().startsWith(" • " + who.getGameProfile().getName()), line::getString);
        // Only translatable siblings are kept, so plain-text pieces drop out and just the tag keys
        // remain.
        return keys(line.getSiblings().stream().filter(c -> c.getContents() instanceof TranslatableContents).toList());
    }
}
