// Host stand-in, not the real IModInfo: a mod's entry of its META-INF/neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getDescription();
}
