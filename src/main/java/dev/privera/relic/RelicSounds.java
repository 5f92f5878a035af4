/*
 * Declares the relic sound events through ModSounds.sound. Each one pairs a name in this mod with
 * an existing game sound event id and two float settings. The holders are created when the class
 * initializes. init only logs the disc sound's id at debug level; its real effect is forcing that
 * initialization when RelicRegistry.register calls it.
 */
package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.registry.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Sons das relíquias, cada um apoiado num som do jogo com volume e tom próprios.
 * Quem toca conhece o som por aqui, não pelo som original.
 */
public final class RelicSounds {

    /**
     * The arguments are the local name, the backing game sound id, then the two floats in
     * ModSounds.sound's parameter order. The local name must be unique, since each one becomes a
     * registered sound id.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FOGO_FATUO = ModSounds.sound(
            "fogo_fatuo", "minecraft:block.amethyst_block.chime", 1.7f, 0.9f);
    public static final DeferredHolder<SoundEvent, SoundEvent> FOGO_FATUO_APAGA = ModSounds.sound(
            "fogo_fatuo_apaga", "minecraft:block.candle.extinguish", 1.3f, 1.0f);

    public static final DeferredHolder<SoundEvent, SoundEvent> IKTHALON = ModSounds.sound(
            "ikthalon", "minecraft:entity.player.hurt_freeze", 0.7f, 0.9f);
    public static final DeferredHolder<SoundEvent, SoundEvent> IKTHALON_GELO = ModSounds.sound(
            "ikthalon_gelo", "minecraft:block.glass.place", 1.6f, 0.8f);

    public static final DeferredHolder<SoundEvent, SoundEvent> VALTORR = ModSounds.sound(
            "valtorr", "minecraft:entity.illusioner.mirror_move", 0.6f, 1.0f);

    public static final DeferredHolder<SoundEvent, SoundEvent> WATOOMB_ABSORVE = ModSounds.sound(
            "watoomb_absorve", "minecraft:entity.breeze.deflect", 1.2f, 0.9f);
    public static final DeferredHolder<SoundEvent, SoundEvent> WATOOMB_RAJADA = ModSounds.sound(
            "watoomb_rajada", "minecraft:entity.wind_charge.wind_burst", 0.8f, 1.0f);

    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_ABRE = ModSounds.sound(
            "portal_abre", "minecraft:block.respawn_anchor.charge", 1.5f, 1.0f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_PASSA = ModSounds.sound(
            "portal_passa", "minecraft:entity.enderman.teleport", 1.4f, 0.8f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PORTAL_FECHA = ModSounds.sound(
            "portal_fecha", "minecraft:block.fire.extinguish", 0.8f, 0.8f);

    public static final DeferredHolder<SoundEvent, SoundEvent> PASSO_NO_AR = ModSounds.sound(
            "passo_no_ar", "minecraft:block.amethyst_block.step", 1.4f, 1.0f);

    public static final DeferredHolder<SoundEvent, SoundEvent> MEDALHAO = ModSounds.sound(
            "medalhao", "minecraft:item.totem.use", 1.3f, 0.6f);
    public static final DeferredHolder<SoundEvent, SoundEvent> DADIVA = ModSounds.sound(
            "dadiva", "minecraft:block.beacon.power_select", 1.2f, 1.0f);
    public static final DeferredHolder<SoundEvent, SoundEvent> APITO = ModSounds.sound(
            "apito", "minecraft:block.note_block.flute", 1.9f, 1.0f);

    /**
     * This is the only sound here that uses 1.0 for both floats, and it is backed by a vanilla
     * music disc track.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DISCO_LORNA_WU = ModSounds.sound(
            "disco_lorna_wu", "minecraft:music_disc.relic", 1.0f, 1.0f);

    private RelicSounds() {
    }

    /**
     * The log line matters less than the class load it causes; removing this call would delay
     * creating every holder above until its first access.
     */
    static void init() {
        Privera.LOGGER.debug("Sons das relíquias: {}", DISCO_LORNA_WU.getId());
    }
}
