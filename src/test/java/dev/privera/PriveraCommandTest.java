/*
 * Runs /privera as operators, from the console and as a non-operator, checking replies by
 * translation key and the resulting WitchData of the caller or of a named target. join appends a
 * counter to each name, so target names are read back from the game profile rather than the string
 * passed to join. heard captures the chat each player receives while a command runs, which shows
 * who sees the admin log. The caminho voltar scenario builds a Road run by hand, registers it in
 * RoadData and removes it in a finally block so later tests on the shared server do not see it.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static dev.privera.TestServer.heard;
import static dev.privera.TestServer.join;
import static dev.privera.TestServer.joinOp;
import static dev.privera.TestServer.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.data.CovenLogic;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadRun;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** /privera sets the witch data of the caller or of alvo; operators only. */
class PriveraCommandTest {
    @Test
    void privera() {
        ServerPlayer op = joinOp("Op");
        ServerPlayer other = join("Alvo");
        String alvo = other.getGameProfile().getName();
        WitchData mine = Witch.get(op), theirs = Witch.get(other);

        // Portuguese specialty names map to enum values: verde gives GREEN, and purpura below
        // gives SPIRIT.
        assertEquals(List.of("command.privera.specialty"), keys(SERVER.runCommand(op, "/privera especialidade verde")));
        assertTrue(mine.isAwakened());
        assertEquals(Specialty.GREEN, mine.getSpecialty());
        assertEquals(mine.getMaxEssenceCache(), mine.getEssence(), "the first awakening fills the essence");
        // A player name after the value makes that player the target instead of the caller.
        SERVER.runCommand(op, "privera especialidade purpura " + alvo);
        assertEquals(Specialty.SPIRIT, theirs.getSpecialty());

        assertEquals(List.of("command.privera.rank"), keys(SERVER.runCommand(op, "privera rank MESTRA " + alvo)));
        assertEquals(Rank.MESTRA, theirs.getRank());
        // Setting the rank leaves the specialty unchanged.
        assertEquals(Specialty.SPIRIT, theirs.getSpecialty());

        // One past the configured initial cap, so the command must also raise the completed paths
        // to make room.
        int level = PriveraConfig.MASTERY_INITIAL_CAP.v() + 1;
        assertEquals(List.of("command.privera.mastery"), keys(SERVER.runCommand(op, "privera maestria " + level)));
        assertEquals(level, mine.getMasteryLevel());
        assertTrue(MasteryLogic.cap(mine) >= level && mine.getPathsCompleted() > 0, "paths raised past the cap");
        assertEquals(List.of("command.privera.paths"), keys(SERVER.runCommand(op, "privera caminhos 0")));
        assertEquals(0, mine.getPathsCompleted());
        // Dropping the paths to 0 lowers the cap, and the mastery is clamped down to the new cap.
        assertEquals(MasteryLogic.cap(mine), mine.getMasteryLevel(), "fewer paths clamp the mastery");

        // Emptied first so the refill can be seen.
        mine.setEssence(0);
        assertEquals(List.of("command.privera.essence"), keys(SERVER.runCommand(op, "privera essencia")));
        assertEquals(mine.getMaxEssenceCache(), mine.getEssence());

        // the other operators see it logged; the target, not an operator, does not
        ServerPlayer watcher = joinOp("Olho");
        theirs.setEssence(0);
        // Nested captures: the watching operator receives the admin broadcast while the
        // non-operator target receives no chat at all.
        assertEquals(List.of(), heard(other, () -> assertEquals(List.of("chat.type.admin"),
                keys(heard(watcher, () -> SERVER.runCommand(op, "privera essencia " + alvo))))));
        assertEquals(theirs.getMaxEssenceCache(), theirs.getEssence());
    }

    @Test
    void fromTheConsoleOnAlvo() {
        ServerPlayer other = join("Cons");
        // From the console with a target name; the lowercase rank name is accepted just like
        // MESTRA above.
        assertEquals(List.of("command.privera.rank"), keys(SERVER.runCommand("privera rank adepta " + other.getGameProfile().getName())));
        assertEquals(Rank.ADEPTA, Witch.get(other).getRank());
        // without alvo the caller is the target: the console is not a player
        assertEquals(List.of(CommandSourceStack.ERROR_NOT_PLAYER.create().getRawMessage().getString()),
                keys(SERVER.runCommand("privera rank adepta")));
    }

    @Test
    void refusedAndWrongArguments() {
        ServerPlayer player = join("Nope");
        Witch.get(player).setMasteryLevel(3);
        // not an operator: /privera is not there for them
        List<String> refused = keys(SERVER.runCommand(player, "privera maestria 1"));
        // A non-operator gets the dispatcher's unknown-command error, as if /privera did not
        // exist, and the mastery stays at 3.
        assertEquals(CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create().getRawMessage().getString(), refused.get(0));
        assertEquals(3, Witch.get(player).getMasteryLevel());

        ServerPlayer op = joinOp("Erro");
        // Brigadier's lower bound of 0 rejects -1, replying with the message and a context line
        // ending in the position marker.
        assertEquals(List.of(CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooLow().createWithContext(new StringReader(""), -1, 0).getRawMessage().getString(), "... maestria -1<--[HERE]"),
                keys(SERVER.runCommand(op, "privera maestria -1")));
        assertEquals(List.of("command.privera.unknown_rank"), keys(SERVER.runCommand(op, "privera rank rainha")));
        assertEquals(List.of("command.privera.unknown_specialty"), keys(SERVER.runCommand(op, "privera especialidade fogo")));
        // Only the reply count is checked, since the player lookup's error carries no key of the
        // mod.
        assertEquals(1, keys(SERVER.runCommand(op, "privera essencia Ninguem")).size()); // no player was found
        // None of the refused commands awakened the operator.
        assertFalse(Witch.get(op).isAwakened());
        // caminho voltar: the target is dead in no run of the Road
        assertEquals(1, SERVER.runCommand(op, "privera caminho voltar " + player.getGameProfile().getName()).size());
    }

    @Test
    void caminhoVoltar() {
        ServerPlayer op = joinOp("Guia"), dead = join("Morta"), sister = join("Viva");
        CovenLogic.register(List.of(dead, sister));
        ServerLevel road = RoadDimension.level(SERVER);
        // Both players are members of the run, with the living sister as leader.
        RoadRun run = new RoadRun(UUID.randomUUID(), Level.OVERWORLD, BlockPos.ZERO, 7L, RoadData.get(SERVER).allocateSlot(), 1,
                sister.getUUID(), List.of(dead.getUUID(), sister.getUUID()), Map.of(), 1.0, false);
        RoadData.get(SERVER).add(run);
        try {
            // The sister stands at a known spot in the Road, which is where the dead player is
            // expected to appear.
            sister.teleportTo(road, 10.5, 70, 20.5, 0, 0);
            // Taking the player out of the alive set marks them dead in this run, which caminho
            // voltar requires.
            run.alive().remove(dead.getUUID());
            // A single reply line for the success.
            assertEquals(1, SERVER.runCommand(op, "privera caminho voltar " + dead.getGameProfile().getName()).size());
            assertTrue(run.isAlive(dead));
            assertSame(road, dead.level());
            // The revived player is placed at the living member's exact position.
            assertEquals(sister.position(), dead.position(), "beside her living sister");

            run.alive().remove(dead.getUUID());
            run.alive().remove(sister.getUUID());
            // Run from the console this time, with no member of the run alive.
            SERVER.runCommand("privera caminho voltar " + dead.getGameProfile().getName());
            BlockPos arrival = run.layout().arrival();
            // The arrival block's X and Z are centered with .5 and its Y is used as is.
            assertEquals(new Vec3(arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5), dead.position(), "no sister alive: the maze's arrival");
            assertTrue(run.isAlive(dead));
        } finally {
            // Removed even when an assertion fails, so the run does not linger in the shared
            // RoadData.
            RoadData.get(SERVER).remove(run);
        }
    }
}
