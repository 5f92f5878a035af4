// Host stand-in, not the real PotionContents: only what the mod calls, written from its calls.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A potion item's contents: the potion, an optional color, and extra effects. */
public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor,
                             List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.POTION.holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion),
            Codec.INT.optionalFieldOf("custom_color").forGetter(PotionContents::customColor),
            MobEffectInstance.CODEC.listOf().optionalFieldOf("custom_effects", List.of()).forGetter(PotionContents::customEffects)
    ).apply(i, PotionContents::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, PotionContents> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.holderRegistry(Registries.POTION).apply(ByteBufCodecs::optional), PotionContents::potion,
            ByteBufCodecs.INT.apply(ByteBufCodecs::optional), PotionContents::customColor,
            MobEffectInstance.STREAM_CODEC.apply(ByteBufCodecs.list()), PotionContents::customEffects,
            PotionContents::new);

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    /** The potion's effects, then the custom ones. */
    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    /** One line per effect: its name, level and duration, colored by whether it helps or harms. */
    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> out, float durationFactor,
                                        float ticksPerSecond) {
        // Unlike the game's potion tooltip, no section listing the effects' attribute modifiers
        // follows the effect lines.
        boolean any = false;
        for (MobEffectInstance e : effects) {
            any = true;
            MutableComponent line = Component.translatable(e.getDescriptionId());
            if (e.getAmplifier() > 0)
                line = Component.translatable("potion.withAmplifier", line, Component.translatable("potion.potency." + e.getAmplifier()));
            if (!e.endsWithin(20)) {
                int seconds = (int) Math.floor(e.getDuration() * durationFactor / ticksPerSecond);
                String time = e.isInfiniteDuration() ? "**:**" : String.format("%d:%02d", seconds / 60, seconds % 60);
                line = Component.translatable("potion.withDuration", line, time);
            }
            out.accept(line.withStyle(e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL
                    ? ChatFormatting.RED : ChatFormatting.BLUE));
        }
        if (!any) out.accept(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
    }
}
