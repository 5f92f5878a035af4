package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.client.HandGlow;
import dev.privera.client.KeyBindings;
import dev.privera.client.MagicLight;
import dev.privera.client.hud.WitchHud;
import dev.privera.client.screen.AwakeningScreen;
import dev.privera.client.screen.JourneyScreen;
import dev.privera.data.Witch;
import dev.privera.item.ModItems;
import dev.privera.network.HandGlowPayload;
import dev.privera.specialty.Specialty;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client start, in process: the local player joins, screens open from payloads and keys, payloads sync, the HUD draws. */
class ClientStartTest {
    private static void ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) Main.tick(mc);
    }

    /** Presses a key (or, with the mouse, a button) for a tick, as the start's "#press" does. */
    private static void press(Minecraft mc, int key, boolean mouse) {
        if (mouse) mc.mouseHandler.onPress(key, GLFW.GLFW_PRESS, 0);
        else mc.keyboardHandler.keyPress(key, 0, GLFW.GLFW_PRESS, 0);
        ticks(mc, 1);
        if (mouse) mc.mouseHandler.onPress(key, GLFW.GLFW_RELEASE, 0);
        else mc.keyboardHandler.keyPress(key, 0, GLFW.GLFW_RELEASE, 0);
    }

    private static List<ResourceLocation> textures(Minecraft mc) {
        return mc.gameRenderer.lastGui().drawn().stream().map(GuiGraphics.Drawn::texture).toList();
    }

    @Test
    void singleplayerWithTheMod() {
        Minecraft mc = Main.start("Dev", "client-start");
        ServerPlayer sp = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        assertNotNull(sp, "the local player is on the integrated server");
        ticks(mc, 5);
        assertFalse(Witch.get(mc.player).isAwakened());

        // The diary she was given on joining, used (right button): the server's payload opens the awakening screen.
        assertTrue(mc.player.getMainHandItem().is(ModItems.DIARIO_DA_BRUXA.get()), "the diary in hand");
        press(mc, GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
        ticks(mc, 1);
        AwakeningScreen awakening = assertInstanceOf(AwakeningScreen.class, mc.screen);
        // Enter confirms the specialty shown: the choice goes to the server, the witch data syncs back.
        Specialty chosen = awakening.selected();
        press(mc, GLFW.GLFW_KEY_ENTER, false);
        ticks(mc, 2);
        assertTrue(Witch.get(sp).isAwakened());
        assertTrue(Witch.get(mc.player).isAwakened());
        assertEquals(chosen, Witch.get(mc.player).getSpecialty());
        // The HUD layer the mod registered draws her specialty's icon into the frame.
        press(mc, GLFW.GLFW_KEY_ESCAPE, false);
        assertNull(mc.screen);
        assertTrue(textures(mc).contains(WitchHud.specialtyIcon(chosen.id())), "the witch HUD layer drew the specialty icon");

        // The mod's journey key, registered and pressed, opens its screen.
        assertTrue(List.of(mc.options.keyMappings).contains(KeyBindings.JOURNEY));
        press(mc, KeyBindings.JOURNEY.getKey().getValue(), false);
        assertInstanceOf(JourneyScreen.class, mc.screen);
        ticks(mc, 1); // and it ticks and draws
        assertInstanceOf(JourneyScreen.class, mc.screen);

        // Her lit hand lights the spot at her head, but a light block the world already has there stays as it is.
        BlockPos head = BlockPos.containing(mc.player.getEyePosition());
        mc.level.setBlock(head, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 7), 3);
        HandGlow.accept(new HandGlowPayload(mc.player.getId(), 3, 0x8A3FC0, 15, 100));
        ticks(mc, 1);
        assertEquals(15, MagicLight.placedLevel(mc.player), "her hand lights a spot");
        assertEquals(7, mc.level.getBlockState(head).getValue(LightBlock.LEVEL), "the world's light block was overwritten");
    }
}
