// Host stand-in, not the real BackupConfirmScreen: the game asks this before opening a world from an older
// version; the stand-in's worlds never need it, so it is only a screen type here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class BackupConfirmScreen extends Screen {
    protected BackupConfirmScreen(Component title) {
        super(title);
    }
}
