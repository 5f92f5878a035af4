// Host stand-in, not the real BackupConfirmScreen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

public class BackupConfirmScreen extends Screen {
}
