package dev.privera.datagen;

import dev.privera.registry.ModSounds;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.SoundDefinition;
import net.neoforged.neoforge.common.data.SoundDefinitionsProvider;

public class ModSoundsProvider extends SoundDefinitionsProvider
{
    public ModSoundsProvider(PackOutput output, ExistingFileHelper fileHelper)
    {
        super(output, "privera", fileHelper);
    }

    @Override
    public void registerSounds()
    {
        // Cada som aponta para um evento existente (SOURCES: id, pitch, volume)
        // e ganha a própria legenda.
        ModSounds.SOUNDS.getEntries().forEach(holder -> {
            // Every registered sound must have an entry in SOURCES under its id path. Without one,
            // src is null and src[0] throws.
            SoundEvent event = holder.get();
            String name = holder.getId().getPath();
            Object[] src = ModSounds.SOURCES.get(name);
            // SoundType.EVENT points at an existing sound event, not at a sound file. The entry
            // must be a parseable location String, then boxed Float pitch and volume; any other
            // type fails the cast.
            SoundDefinition.Sound sound = sound(
                            ResourceLocation.parse((String) src[0]),
                            SoundDefinition.SoundType.EVENT)
                    .pitch((Float) src[1]).volume((Float) src[2]);
            // The subtitle key is "subtitles.privera." plus the id path, and needs a matching
            // language entry.
            add(event, definition().with(sound)
                    .subtitle("subtitles.privera." + name));
        });
    }
}
