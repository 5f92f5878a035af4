package dev.privera.ability;

import dev.privera.data.WitchData;

import java.util.function.BiPredicate;
import java.util.function.IntSupplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * A mira de uma habilidade, como a prévia a mostra: a forma, o alcance, o tamanho da área e o
 * filtro de quem pode ser o alvo.
 *
 * @param shape  a forma da mira
 * @param range  alcance em blocos (blocos e entidades)
 * @param size   tamanho da área: lado do quadrado no bloco, raio em volta de si
 * @param filter quem a mira de entidade aceita
 */
public record Aim(Shape shape, Range range, IntSupplier size, BiPredicate<Player, Entity> filter) {

    /** As formas de mira. */
    public enum Shape {
        /** sem mira: imediata, em si mesma. */
        NONE,
        /** área em volta da bruxa ({@code size} = raio). */
        SELF_AREA,
        /** área no bloco olhado ({@code size} = lado). */
        BLOCK_AREA,
        /** uma entidade olhada. */
        ENTITY
    }

    /** Alcance da mira, lido na hora (a config e a bruxa podem mudá-lo). */
    @FunctionalInterface
    public interface Range {
        double of(Player player, WitchData data);
    }

    /** Sem mira. */
    public static final Aim NONE = new Aim(Shape.NONE, (p, d) -> 0, () -> 0, (p, e) -> false);

    /** Área em volta de si, com o raio dado. */
    public static Aim self(IntSupplier radius) {
        return new Aim(Shape.SELF_AREA, (p, d) -> 0, radius, (p, e) -> false);
    }

    /** Área no bloco olhado, ao alcance, com o lado dado. */
    public static Aim block(Range range, IntSupplier size) {
        return new Aim(Shape.BLOCK_AREA, range, size, (p, e) -> false);
    }

    /** Uma entidade olhada, ao alcance. */
    public static Aim entity(Range range) {
        return entity(range, (p, e) -> true);
    }

    /** Uma entidade olhada, ao alcance, que passe no filtro. */
    public static Aim entity(Range range, BiPredicate<Player, Entity> filter) {
        return new Aim(Shape.ENTITY, range, () -> 1, filter);
    }

    public boolean isNone() {
        return shape == Shape.NONE;
    }
}
