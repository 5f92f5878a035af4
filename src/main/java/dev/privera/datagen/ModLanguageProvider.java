/*
 * Fills one locale's translations from Lang: pt_br uses Lang.pt() and every other locale uses
 * Lang.en(), after Lang.validate() runs.
 */
package dev.privera.datagen;

import dev.privera.datagen.lang.Lang;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ModLanguageProvider extends LanguageProvider {
    private final boolean portuguese;

    public ModLanguageProvider(PackOutput output, String locale) {
        super(output, "privera", locale);
        this.portuguese = locale.equals("pt_br");
    }

    @Override
    protected void addTranslations() {
        // Validation runs once per provider, before any key is added.
        Lang.validate();
        (portuguese ? Lang.pt() : Lang.en()).forEach(this::add);
    }
}
