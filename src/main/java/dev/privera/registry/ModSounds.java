/*
 * Registers the mod's sound events and, for each one, records a vanilla sound name, a pitch and a
 * volume in a shared map that keeps insertion order. Every field below goes through the sound
 * helper, which writes the map entry and then queues the event. The class's static initializers
 * run these calls in text order, so SOURCES fills in declaration order as soon as the class loads.
 * The registered event carries only its privera id and none of the recorded values.
 */
package dev.privera.registry;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sons proprios da Privera. Cada som registrado guarda em {@link #SOURCES} o
 * som do jogo de fabrica, o pitch e o volume.
 */
public final class ModSounds {
    /**
     * SOUNDS and SOURCES must stay declared above every sound field: a field moved above them
     * would call sound while both are still null. Entries queued here become real SoundEvents only
     * once this register's registration runs.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "privera");

    /** som de fabrica por id: [nome do som do jogo, pitch, volume], na ordem de declaracao. */
    public static final java.util.Map<String, Object[]> SOURCES =
            new java.util.LinkedHashMap<>();

    private ModSounds() {
    }

    /** registra um som e guarda sua fonte de fabrica em {@link #SOURCES}. */
    public static net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> sound(
            String id, String fonte, float pitch, float volume) {
        // The array holds a String and two autoboxed Floats, so readers must cast index 0 to
        // String and indexes 1 and 2 to Float. A repeated id would silently replace its map entry,
        // while the deferred register rejects duplicate names, so every id has to be unique.
        SOURCES.put(id, new Object[]{fonte, pitch, volume});
        // The vanilla sound name is only recorded here. The event itself is privera:<id>, and its
        // hearing range grows with volume above 1.0.
        return SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(Privera.id(id)));
    }

    /**
     * Each entry below passes id, vanilla source, pitch, then volume. For example, rajada records
     * entity.evoker.cast_spell with pitch 1.6 and volume 0.8.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RAJADA =
            sound("rajada", "minecraft:entity.evoker.cast_spell", 1.6F, 0.8F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RAJADA_HIT =
            sound("rajada_hit", "minecraft:entity.shulker_bullet.hit", 1.3F, 0.8F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RAJADA_CHARGED =
            sound("rajada_charged", "minecraft:entity.illusioner.cast_spell", 0.9F, 1.0F);
    /**
     * RAJADA_CARREGANDO and RAJADA_PRONTA both use amethyst block sounds but different vanilla
     * events, chime and resonate.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RAJADA_CARREGANDO =
            sound("rajada_carregando", "minecraft:block.amethyst_block.chime", 1.0F, 0.8F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RAJADA_PRONTA =
            sound("rajada_pronta", "minecraft:block.amethyst_block.resonate", 1.5F, 1.0F);
    /**
     * FEIXE and TELECINESE share the same vanilla source and differ only in recorded pitch (1.4
     * against 1.8) and volume (0.9 against 0.7), which is why they need separate ids.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> FEIXE =
            sound("feixe", "minecraft:block.beacon.ambient", 1.4F, 0.9F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> HEX =
            sound("hex", "minecraft:entity.witch.celebrate", 0.7F, 0.9F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> TELECINESE =
            sound("telecinese", "minecraft:block.beacon.ambient", 1.8F, 0.7F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> VOO =
            sound("voo", "minecraft:entity.phantom.flap", 1.4F, 0.6F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> ABILITY =
            sound("ability", "minecraft:entity.illusioner.prepare_mirror", 1.2F, 0.8F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> ESCUDO =
            sound("escudo", "minecraft:item.shield.block", 0.8F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> DRENAR =
            sound("drenar", "minecraft:particle.soul_escape", 0.6F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CRESCER =
            sound("crescer", "minecraft:item.bone_meal.use", 0.8F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CALDEIRAO_BORBULHA =
            sound("caldeirao_borbulha", "minecraft:block.bubble_column.upwards_ambient", 1.0F, 0.8F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CALDEIRAO_ACERTO =
            sound("caldeirao_acerto", "minecraft:block.brewing_stand.brew", 1.3F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CALDEIRAO_ERRO =
            sound("caldeirao_erro", "minecraft:block.fire.extinguish", 0.7F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RITUAL =
            sound("ritual", "minecraft:block.end_portal_frame.fill", 0.8F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> RITUAL_FALHA =
            sound("ritual_falha", "minecraft:block.beacon.deactivate", 1.2F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BALADA_NOTA =
            sound("balada_nota", "minecraft:block.note_block.chime", 1.0F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BALADA_ERRO =
            sound("balada_erro", "minecraft:block.note_block.didgeridoo", 0.8F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CAMINHO_ABRE =
            sound("caminho_abre", "minecraft:block.end_portal.spawn", 0.7F, 0.9F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> DESMORONAR =
            sound("desmoronar", "minecraft:entity.warden.dig", 0.6F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> SINO =
            sound("sino", "minecraft:block.bell.use", 1.3F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> TARO =
            sound("taro", "minecraft:item.book.page_turn", 0.8F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> SUSSURRO =
            sound("sussurro", "minecraft:ambient.soul_sand_valley.mood", 0.5F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> MORTE_PASSOS =
            sound("morte_passos", "minecraft:entity.warden.step", 1.4F, 0.5F);
    /**
     * The source here is a music track id, which is recorded the same way as any sound effect
     * name.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BOSS_MUSICA =
            sound("boss_musica", "minecraft:music.nether.soul_sand_valley", 0.8F, 1.0F);
    /**
     * The recorded volume of 1.2 is above 1.0, but it is only stored in SOURCES; the event itself
     * has no volume of its own.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BOSS_CAST =
            sound("boss_cast", "minecraft:entity.evoker.prepare_summon", 0.6F, 1.2F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BOSS_MORTE =
            sound("boss_morte", "minecraft:entity.wither.death", 0.8F, 0.8F);

    /**
     * These entries follow BOSS_MORTE in SOURCES because insertion order matches field order.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> ESPECTRO =
            sound("espectro", "minecraft:entity.vex.ambient", 0.7F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> BRUXA =
            sound("bruxa", "minecraft:entity.witch.ambient", 1.1F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CONDENADO =
            sound("condenado", "minecraft:entity.zombie_villager.ambient", 0.5F, 1.0F);
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> CHTHON =
            sound("chthon", "minecraft:entity.elder_guardian.curse", 0.5F, 1.2F);

    /**
     * This repeats the amethyst resonate source of RAJADA_PRONTA, but at pitch 1.0 instead of 1.5.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> ESPELHO =
            sound("espelho", "minecraft:block.amethyst_block.resonate", 1.0F, 1.0F);
    /**
     * The recorded volume of 0.4 is the lowest in this file.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> VASSOURA =
            sound("vassoura", "minecraft:item.elytra.flying", 1.5F, 0.4F);
    /**
     * This shares the amethyst chime source with RAJADA_CARREGANDO and raises its pitch from 1.0
     * to 1.4.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<SoundEvent, SoundEvent> FRASCO_ENCANTADO =
            sound("frasco_encantado", "minecraft:block.amethyst_block.chime", 1.4F, 1.0F);
}
