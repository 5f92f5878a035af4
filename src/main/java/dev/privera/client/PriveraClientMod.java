/*
 * Client-only mod entry point; it registers NeoForge's generic configuration screen as the factory
 * behind the mod's config button.
 */
package dev.privera.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "privera", dist = Dist.CLIENT)
public final class PriveraClientMod {

    public PriveraClientMod(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
