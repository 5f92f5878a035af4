/*
 * Registers the item data components used by the home features, each with a persistent codec for
 * saving stacks and a stream codec for syncing them to clients. The two codecs of a component can
 * differ in form: the crystal ball's search item is saved by registry name through byNameCodec but
 * sent over the network by registry id. Item code reads and writes stacks through these Supplier
 * fields once the register has fired.
 */
package dev.privera.home;

import com.mojang.serialization.Codec;

import dev.privera.home.decor.JarContents;
import dev.privera.home.decor.MirrorPair;
import dev.privera.home.decor.TeaContents;

import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

/** DataComponents da outra casa. */
public final class HomeComponents {
    /**
     * Static holder only; it is never instantiated.
     */
    private HomeComponents() {}

    /**
     * Every component key gets this namespace, for example "privera:ball_mode". Keys are stored in
     * saved item data, so renaming one loses the values already stored under the old key.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "privera");

    /** Modo da bola de cristal. */
    public static final Supplier<DataComponentType<Integer>> BALL_MODE = COMPONENTS.registerComponentType(
            "ball_mode", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** O item procurado pela bola de cristal. */
    public static final Supplier<DataComponentType<Item>> BALL_SEARCH = COMPONENTS.registerComponentType(
            "ball_search", b -> b.persistent(BuiltInRegistries.ITEM.byNameCodec())
                    .networkSynchronized(ByteBufCodecs.registry(Registries.ITEM)));

    /**
     * A stack may lack this component entirely, and that is distinct from holding false. Readers
     * therefore have to choose their own default for the missing case.
     */
    public static final Supplier<DataComponentType<Boolean>> CAN_FULL = COMPONENTS.registerComponentType(
            "can_full", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /**
     * This flag is stored and synced the same way as CAN_FULL, with BOOL codecs on both sides, and
     * its absence likewise needs a default chosen by the reader.
     */
    public static final Supplier<DataComponentType<Boolean>> CAN_AUTO = COMPONENTS.registerComponentType(
            "can_auto", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** O que o pote de ervas guarda. */
    public static final Supplier<DataComponentType<JarContents>> JAR_CONTENTS = COMPONENTS.registerComponentType(
            "jar_contents", b -> b.persistent(JarContents.CODEC).networkSynchronized(JarContents.STREAM_CODEC));

    /** Uma ponta do espelho geminado. */
    public static final Supplier<DataComponentType<GlobalPos>> MIRROR_LINK = COMPONENTS.registerComponentType(
            "mirror_link", b -> b.persistent(GlobalPos.CODEC).networkSynchronized(GlobalPos.STREAM_CODEC));

    /** O par inteiro do espelho geminado. */
    public static final Supplier<DataComponentType<MirrorPair>> MIRROR_PAIR = COMPONENTS.registerComponentType(
            "mirror_pair", b -> b.persistent(MirrorPair.CODEC).networkSynchronized(MirrorPair.STREAM_CODEC));

    /** A infusão num recipiente. */
    public static final Supplier<DataComponentType<TeaContents>> TEA = COMPONENTS.registerComponentType(
            "tea", b -> b.persistent(TeaContents.CODEC).networkSynchronized(TeaContents.STREAM_CODEC));
}
