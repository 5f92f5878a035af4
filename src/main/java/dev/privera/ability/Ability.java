package dev.privera.ability;

import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.function.IntSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * definição de uma habilidade da bruxa (passiva ou conjuração).
 * <p>
 * a identidade da habilidade é a sua chave no {@link ModAbilities#REGISTRY}: qualquer estado
 * por jogador (cooldown, toggles) usa essa mesma chave. habilidades ativas recebem custos,
 * cooldowns e progressão automaticamente em {@code cast} ({@link AbilityCaster#tryCast}).
 */
public abstract class Ability {

    /** tipo de conjuração de uma habilidade. */
    public enum Kind { PASSIVE, ACTIVE, RITUAL }

    /** eixo em que a habilidade escala. */
    public enum Axis { DANO, SOBREVIVENCIA, CONTROLE, EXPLORACAO, CONSTRUCAO, COVEN }

    private final Specialty specialty;
    private final Rank rank;
    private final Kind kind;
    private final IntSupplier cost;
    private final IntSupplier cooldown;
    private final java.util.Set<Axis> axes;

    /**
     * a null specialty marks a base-kit ability. cost and cooldown are suppliers, so values read
     * from config are picked up on every call.
     */
    protected Ability(Specialty specialty, Rank rank, Kind kind, IntSupplier cost, IntSupplier cooldown, Axis... axes) {
        this.specialty = specialty;
        this.rank = rank;
        this.kind = kind;
        this.cost = cost;
        this.cooldown = cooldown;
        // EnumSet.of needs at least one element, hence the empty case. axes[0] appears twice here,
        // but the set keeps it only once.
        this.axes = axes.length == 0
            ? java.util.EnumSet.noneOf(Axis.class)
            : java.util.EnumSet.of(axes[0], axes);
    }

    /** identidade da habilidade (a chave imutável no registro estável). */
    public net.minecraft.resources.ResourceLocation id() {
        return ModAbilities.REGISTRY.getKey(this);
    }

    /** eixo(s) que escalam esta habilidade. */
    public java.util.Set<Axis> axes() {
        // callers get the stored set itself, not a copy.
        return axes;
    }

    /** especialidade da habilidade, ou {@code null} se ela é da linha de base. */
    public Specialty specialty() {
        return specialty;
    }

    /**
     * elo exigido: o do catálogo de definições ({@link AbilityDefinitions}), ou o de origem
     * quando o catálogo não traz a habilidade. É o que vale para o desbloqueio.
     */
    public Rank rank() {
        // the catalog value wins over the constructor rank, so a rank changed there affects
        // unlocking without touching the subclass.
        return AbilityDefinitions.rankOf(this, rank);
    }

    /** o elo de origem, antes do catálogo. */
    public Rank defaultRank() {
        return rank;
    }

    public Kind kind() {
        return kind;
    }

    public boolean isActive() {
        return kind == Kind.ACTIVE;
    }

    public boolean isBaseKit() {
        return specialty == null;
    }

    /** custo em essência desta conjuração. */
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        // this ignores the player and context. Subclasses override it to scale the cost per cast.
        return cost.getAsInt();
    }

    /** custo em essência em estado de repouso (o pior caso, para a tooltip). */
    public int baseCost() {
        return cost.getAsInt();
    }

    /** cooldown em ticks desta conjuração. */
    public int cooldown(ServerPlayer player, WitchData data, CastContext ctx) {
        return cooldown.getAsInt();
    }

    /** cooldown em repouso (o pior caso, para a tooltip). */
    public int baseCooldown() {
        return cooldown.getAsInt();
    }

    /** conjuração de graça (sem custo nem espera): por padrão, nunca. */
    public boolean freeRecast(ServerPlayer player, WitchData data) {
        return false;
    }

    /** a mesma pergunta, com o contexto da conjuração em mãos. */
    public boolean freeRecast(ServerPlayer player, WitchData data, CastContext ctx) {
        return freeRecast(player, data);
    }

    /** liberada: desperta e, fora do kit base, da especialidade e do elo exigido. */
    public boolean isUnlocked(WitchData data) {
        if (!data.isAwakened()) return false;
        if (isBaseKit()) return true;
        return specialty == data.getSpecialty() && data.getRank().atLeast(rank());
    }

    /** o efeito da conjuração; custo, recarga e progressão ficam com {@link AbilityCaster}. */
    public abstract CastResult cast(ServerPlayer player, WitchData data, CastContext ctx);

    /** a mira que a prévia mostra; por padrão, nenhuma. */
    public Aim aim() {
        return Aim.NONE;
    }

    /** a mira para este jogador (agachado, por exemplo); por padrão, a mesma. */
    public Aim aim(Player player) {
        return aim();
    }

    /** tem um segundo uso (agachado)? */
    public boolean hasAlternate() {
        return false;
    }

    /** precisa das mãos livres (e de voz: o silêncio a cala)? */
    public boolean needsHands() {
        return true;
    }

    /** partes que brilham na conjuração ({@link dev.privera.network.HandGlowPayload}). */
    public int glowParts() {
        return dev.privera.network.HandGlowPayload.HANDS;
    }

    /** nome traduzível: {@code ability.<ns>.<id>}. */
    public net.minecraft.network.chat.Component displayName() {
        return net.minecraft.network.chat.Component.translatable(key());
    }

    /** descrição traduzível: {@code ability.<ns>.<id>.desc}. */
    public net.minecraft.network.chat.Component description() {
        return net.minecraft.network.chat.Component.translatable(key() + ".desc");
    }

    /** ícone: {@code <ns>:textures/ability/<id>.png}. */
    public net.minecraft.resources.ResourceLocation icon() {
        net.minecraft.resources.ResourceLocation id = id();
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "textures/ability/" + id.getPath() + ".png");
    }

    private String key() {
        net.minecraft.resources.ResourceLocation id = id();
        return "ability." + id.getNamespace() + "." + id.getPath();
    }

    public boolean freeRecastPlaceholderUnused() {
        return false;
    }
}
