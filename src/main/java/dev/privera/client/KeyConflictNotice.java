package dev.privera.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Avisa o jogador, uma vez só, quando alguma tecla nossa está na mesma tecla
 * de uma tecla de outra categoria.
 *
 * <p>Modificador importa: {@code S} e {@code Ctrl+S} não se atropelam. Teclas
 * sem atribuição não contam.</p>
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class KeyConflictNotice {
    private KeyConflictNotice() {}

    /**
     * Set only once a warning is sent, so logins without a clash can warn later. Being static, it
     * resets when the game restarts.
     */
    private static boolean shown;

    /** As nossas em conflito com as de outras categorias — função pura, testável. */
    public static List<KeyMapping> conflicts(KeyMapping[] all) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping mine : all) {
            // Only our bound keys are checked, and only against bound keys of other categories.
            // Clashes among our own keys are ignored.
            if (!KeyBindings.CATEGORY.equals(mine.getCategory()) || mine.isUnbound()) continue;
            for (KeyMapping other : all) {
                if (other == mine) continue;
                if (KeyBindings.CATEGORY.equals(other.getCategory()) || other.isUnbound()) continue;
                // same() compares the key, and the modifier is compared separately, so S and
                // Ctrl+S do not clash.
                if (mine.same(other) && mine.getKeyModifier() == other.getKeyModifier()) {
                    out.add(mine);
                    // Each of our keys is listed once, even if it clashes with several others.
                    break;
                }
            }
        }
        return out;
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        if (shown) return;
        Minecraft mc = Minecraft.getInstance();
        List<KeyMapping> clash = conflicts(mc.options.keyMappings);
        if (clash.isEmpty()) return;
        shown = true;

        StringBuilder sb = new StringBuilder();
        for (KeyMapping k : clash) {
            if (!sb.isEmpty()) sb.append(", ");
            sb.append(Component.translatable(k.getName()).getString())
                    .append(" [").append(k.getTranslatedKeyMessage().getString()).append(']');
        }
        event.getPlayer().displayClientMessage(
                Component.translatable("message.privera.key_conflict", sb.toString()), false);
    }
}
