// Host stand-in, not the real ComponentSerialization: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.RecordBuilder;
import com.mojang.serialization.codecs.PrimitiveCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;

/**
 * Components in the text-component form: a plain string, a list (the first with the rest as siblings), or a map with
 * "text", "translate" (with "fallback" and "with"), or "keybind", the style's fields and "extra" siblings.
 */
public class ComponentSerialization {
    public static final Codec<Component> CODEC = Codec.lazyInitialized(ComponentSerialization::createCodec);
    /** A component as its JSON text in a string. */
    public static final Codec<Component> FLAT_CODEC = Codec.STRING.comapFlatMap(s -> {
        try {
            return CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(s));
        } catch (JsonParseException e) {
            return DataResult.error(() -> "Invalid JSON text: " + e.getMessage());
        }
    }, c -> CODEC.encodeStart(JsonOps.INSTANCE, c).getOrThrow(IllegalArgumentException::new).toString());
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = ByteBufCodecs.optional(STREAM_CODEC);
    /**
     * The trusted codecs are the same objects as the plain ones here; Minecraft's trusted codecs
     * read without the size limit put on network data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> TRUSTED_OPTIONAL_STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    /**
     * Only these eight style fields exist here; Minecraft's style codec also carries click and
     * hover events and a shadow color, which this Style lacks.
     */
    private static final MapCodec<Style> STYLE = RecordCodecBuilder.mapCodec(i -> i.group(
            TextColor.CODEC.optionalFieldOf("color").forGetter(s -> Optional.ofNullable(s.getColor())),
            Codec.BOOL.optionalFieldOf("bold").forGetter(s -> Optional.ofNullable(s.bold())),
            Codec.BOOL.optionalFieldOf("italic").forGetter(s -> Optional.ofNullable(s.italic())),
            Codec.BOOL.optionalFieldOf("underlined").forGetter(s -> Optional.ofNullable(s.underlined())),
            Codec.BOOL.optionalFieldOf("strikethrough").forGetter(s -> Optional.ofNullable(s.strikethrough())),
            Codec.BOOL.optionalFieldOf("obfuscated").forGetter(s -> Optional.ofNullable(s.obfuscated())),
            Codec.STRING.optionalFieldOf("insertion").forGetter(s -> Optional.ofNullable(s.getInsertion())),
            ResourceLocation.CODEC.optionalFieldOf("font").forGetter(s -> Optional.ofNullable(s.font()))
    ).apply(i, (c, b, it, u, st, o, ins, f) -> Style.of(c.orElse(null), b.orElse(null), it.orElse(null), u.orElse(null),
            st.orElse(null), o.orElse(null), ins.orElse(null), f.orElse(null))));

    /** A number argument: whole numbers come back as ints, others as doubles. */
    private static final Codec<Number> NUMBER = new PrimitiveCodec<>() {
        public <T> DataResult<Number> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(n -> n.doubleValue() == Math.rint(n.doubleValue()) && Math.abs(n.doubleValue()) <= Integer.MAX_VALUE
                    ? (Number) n.intValue() : (Number) n.doubleValue());
        }
        public <T> T write(DynamicOps<T> ops, Number value) { return ops.createNumeric(value); }
    };

    /** A translation argument: a string, number or boolean as itself, anything else as a component. */
    private static final Codec<Object> ARG = Codec.either(Codec.either(Codec.STRING, NUMBER), Codec.either(Codec.BOOL, CODEC)).xmap(
            e -> e.map(p -> Either.unwrap(p), Either::unwrap),
            o -> o instanceof Component c ? Either.right(Either.right(c)) : o instanceof Boolean b ? Either.right(Either.left(b))
                    : o instanceof Number n ? Either.left(Either.right(n)) : Either.left(Either.left(String.valueOf(o))));

    private static final MapCodec<ComponentContents> CONTENTS = new MapCodec<>() {
        // Only text, translate and keybind are known here, and any "type" field is ignored;
        // Minecraft's codec also reads score, selector and nbt contents and can pick the kind by
        // "type".
        @Override public <T> DataResult<ComponentContents> decode(DynamicOps<T> ops, Map<String, T> input) {
            if (input.containsKey("text")) return Codec.STRING.parse(ops, input.get("text")).map(PlainTextContents::create);
            if (input.containsKey("translate")) {
                DataResult<String> key = Codec.STRING.parse(ops, input.get("translate"));
                String fallback = input.containsKey("fallback") ? Codec.STRING.parse(ops, input.get("fallback")).result().orElse(null) : null;
                DataResult<List<Object>> args = input.containsKey("with") ? ARG.listOf().parse(ops, input.get("with")) : DataResult.success(List.of());
                return key.flatMap(k -> args.map(a -> new TranslatableContents(k, fallback, a.toArray())));
            }
            if (input.containsKey("keybind")) return Codec.STRING.parse(ops, input.get("keybind")).map(KeybindContents::new);
            return DataResult.error(() -> "No text, translate or keybind in component " + input.keySet());
        }
        @Override public <T> RecordBuilder<T> encode(ComponentContents c, DynamicOps<T> ops, RecordBuilder<T> out) {
            if (c instanceof PlainTextContents p) return out.add("text", ops.createString(p.text()));
            if (c instanceof KeybindContents k) return out.add("keybind", ops.createString(k.getName()));
            if (c instanceof TranslatableContents t) {
                out.add("translate", ops.createString(t.getKey()));
                if (t.getFallback() != null) out.add("fallback", ops.createString(t.getFallback()));
                if (t.getArgs().length > 0) out.add("with", ARG.listOf().encodeStart(ops, List.of(t.getArgs())));
                return out;
            }
            return out.withError("Can't serialize component contents " + c);
        }
    };

    private static Codec<Component> createCodec() {
        Codec<Component> full = RecordCodecBuilder.<Component>mapCodec(i -> i.group(
                CONTENTS.forGetter(Component::getContents),
                STYLE.forGetter(Component::getStyle),
                CODEC.listOf().optionalFieldOf("extra", List.of()).forGetter(Component::getSiblings)
        ).apply(i, (contents, style, extra) -> new MutableComponent(contents, new ArrayList<>(extra), style))).codec();
        Codec<Component> list = CODEC.listOf().comapFlatMap(l -> {
            if (l.isEmpty()) return DataResult.error(() -> "Empty component list");
            MutableComponent first = l.get(0).copy();
            l.subList(1, l.size()).forEach(first::append);
            return DataResult.success(first);
        }, c -> List.of(c));
        return Codec.either(Codec.either(Codec.STRING, list), full).xmap(
                e -> e.map(inner -> inner.map(Component::literal, c -> c), c -> c),
                c -> c.getContents() instanceof PlainTextContents p && c.getStyle().isEmpty() && c.getSiblings().isEmpty()
                        ? Either.left(Either.left(p.text())) : Either.right(c));
    }

    private ComponentSerialization() {}
}
