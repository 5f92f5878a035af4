package dev.privera.site;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.BossEvent;

/** As três provas, cada uma ligada a um lugar e a uma cor de boss bar. */
public enum Trial implements StringRepresentable {
    /**
     * The ids are the serialized names and also appear in lang keys. Renaming one breaks saved
     * data and translations.
     */
    VIGIL("vigilia", BossEvent.BossBarColor.YELLOW),
    CRYPT("cripta", BossEvent.BossBarColor.PURPLE),
    COVEN("coven", BossEvent.BossBarColor.PINK);

    public static final Codec<Trial> CODEC = StringRepresentable.fromEnum(Trial::values);

    private final String id;
    private final BossEvent.BossBarColor color;

    Trial(String id, BossEvent.BossBarColor color) {
        this.id = id;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public BossEvent.BossBarColor color() {
        return color;
    }

    public Site site() {
        // There is no default, so a new constant must map to a site to compile.
        return switch (this) {
            case VIGIL -> Site.SANCTUARY;
            case CRYPT -> Site.CEMETERY;
            case COVEN -> Site.CIRCLE;
        };
    }

    /** Chave de lang da prova com o sufixo dado. */
    public String key(String suffix) {
        // For example, VIGIL.key("name") gives "site.privera.trial.vigilia.name".
        return "site.privera.trial." + id + "." + suffix;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
