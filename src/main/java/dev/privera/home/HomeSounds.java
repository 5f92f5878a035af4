/*
 * Declares eight home sound holders, each built by ModSounds.sound from a short id, a vanilla
 * sound event name and two float arguments. The fields are created when the class initializes.
 * HomeRegistry.register calls init to force that initialization at registration time.
 */
package dev.privera.home;

import dev.privera.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Sons da casa. */
public final class HomeSounds {

    /**
     * init checks this field. Any access to it runs the class initializer and so creates all eight
     * holders together.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> REGADOR =
            ModSounds.sound("regador", "minecraft:weather.rain", 1.7f, 0.25f);
    public static final DeferredHolder<SoundEvent, SoundEvent> BOLA =
            ModSounds.sound("bola_de_cristal", "minecraft:block.amethyst_block.resonate", 0.7f, 0.9f);
    public static final DeferredHolder<SoundEvent, SoundEvent> SINO_DE_VENTO =
            ModSounds.sound("sino_de_vento", "minecraft:block.amethyst_block.chime", 1.6f, 1.0f);
    public static final DeferredHolder<SoundEvent, SoundEvent> DEFUMADOR =
            ModSounds.sound("defumador", "minecraft:block.campfire.crackle", 1.2f, 0.7f);
    public static final DeferredHolder<SoundEvent, SoundEvent> ESPELHO_PASSAGEM =
            ModSounds.sound("espelho_passagem", "minecraft:block.portal.travel", 1.8f, 0.25f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PILAO =
            ModSounds.sound("pilao", "minecraft:block.grindstone.use", 1.3f, 0.6f);
    public static final DeferredHolder<SoundEvent, SoundEvent> CHA =
            ModSounds.sound("cha", "minecraft:block.bubble_column.whirlpool_ambient", 1.6f, 0.5f);
    public static final DeferredHolder<SoundEvent, SoundEvent> BONECA =
            ModSounds.sound("boneca", "minecraft:item.totem.use", 1.4f, 0.6f);

    /**
     * The private constructor leaves the class holding only static members.
     */
    private HomeSounds() { }

    /** Garante que a classe (e o registro) carregou. */
    static void init() { if (REGADOR == null) throw new IllegalStateException("sons da casa não registrados"); }
}
