// Host stand-in, not the real KeyModifier: the modifier key a mapping needs held (none here unless set).
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE
}
