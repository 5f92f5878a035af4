package dev.privera.item;

import com.mojang.serialization.Codec;

import dev.privera.specialty.Specialty;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Each component pairs a save codec with a network codec of the same type. That lets stacks
 * persist and reach the client, where getName and tooltips read them.
 */
public final class ModDataComponents {

    /**
     * Saved stacks store components under these ids ("privera:flask", and so on). Renaming an id
     * detaches the data already stored under the old one. The integer components sync as VAR_INT,
     * so small counts take fewer bytes.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "privera");

    /** Bordado: a especialidade associada ao item. */
    public static final Supplier<DataComponentType<Specialty>> EMBROIDERY = COMPONENTS.registerComponentType(
            "embroidery", b -> b.persistent(Specialty.CODEC).networkSynchronized(Specialty.STREAM_CODEC));

    /** Capuz: oculto ou visível. */
    public static final Supplier<DataComponentType<Boolean>> HOOD_HIDDEN = COMPONENTS.registerComponentType(
            "hood_hidden", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** Conteúdo do frasco de poção (receita + efeitos). */
    public static final Supplier<DataComponentType<FlaskContents>> FLASK = COMPONENTS.registerComponentType(
            "flask", b -> b.persistent(FlaskContents.CODEC).networkSynchronized(FlaskContents.STREAM_CODEC));

    /** Âncora: dimensão + posição. */
    public static final Supplier<DataComponentType<GlobalPos>> ANCHOR = COMPONENTS.registerComponentType(
            "anchor", b -> b.persistent(GlobalPos.CODEC).networkSynchronized(GlobalPos.STREAM_CODEC));

    /** Quantas almas o item contém. */
    public static final Supplier<DataComponentType<Integer>> SOUL_COUNT = COMPONENTS.registerComponentType(
            "soul_count", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Dono do item. */
    public static final Supplier<DataComponentType<UUID>> OWNER = COMPONENTS.registerComponentType(
            "owner", b -> b.persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));

    /** Marca de consagrado. */
    public static final Supplier<DataComponentType<Boolean>> CONSECRATED = COMPONENTS.registerComponentType(
            "consecrated", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** Contador de arcanos. */
    public static final Supplier<DataComponentType<Integer>> ARCANA = COMPONENTS.registerComponentType(
            "arcana", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Dono dessa run. */
    public static final Supplier<DataComponentType<UUID>> ROAD_RUN = COMPONENTS.registerComponentType(
            "road_run", b -> b.persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));

    /** Marca de transcendido. */
    public static final Supplier<DataComponentType<Boolean>> TRANSCENDED = COMPONENTS.registerComponentType(
            "transcended", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    private ModDataComponents() {}
}
