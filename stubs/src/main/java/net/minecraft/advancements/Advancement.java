// Host stand-in, not the real Advancement: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** An advancement: its parent, how it shows, and the criteria that complete it (requirements: all groups, any in a group). */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, Map<String, Criterion<?>> criteria,
                          List<List<String>> requirements) {
    /**
     * A missing "requirements" decodes to an empty list here, which AdvancementProgress never
     * counts as done; the game instead requires every criterion, one group each. Rewards and the
     * telemetry flag are not in this codec.
     */
    public static final Codec<Advancement> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("parent").forGetter(Advancement::parent),
            DisplayInfo.CODEC.optionalFieldOf("display").forGetter(Advancement::display),
            Codec.unboundedMap(Codec.STRING, Criterion.CODEC).fieldOf("criteria").forGetter(Advancement::criteria),
            Codec.STRING.listOf().listOf().optionalFieldOf("requirements", List.of()).forGetter(Advancement::requirements)
    ).apply(i, Advancement::new));

    /** How the advancement shows: icon, title, description, background, frame and its flags. */
    public record DisplayInfo(ItemStack icon, Component title, Component description, Optional<ResourceLocation> background,
                              AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        static final Codec<DisplayInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
                ItemStack.CODEC.fieldOf("icon").forGetter(DisplayInfo::icon),
                ComponentSerialization.CODEC.fieldOf("title").forGetter(DisplayInfo::title),
                ComponentSerialization.CODEC.fieldOf("description").forGetter(DisplayInfo::description),
                ResourceLocation.CODEC.optionalFieldOf("background").forGetter(DisplayInfo::background),
                AdvancementType.CODEC.optionalFieldOf("frame", AdvancementType.TASK).forGetter(DisplayInfo::type),
                Codec.BOOL.optionalFieldOf("show_toast", true).forGetter(DisplayInfo::showToast),
                Codec.BOOL.optionalFieldOf("announce_to_chat", true).forGetter(DisplayInfo::announceChat),
                Codec.BOOL.optionalFieldOf("hidden", false).forGetter(DisplayInfo::hidden)
        ).apply(i, DisplayInfo::new));
    }

    public static class Builder {
        private Optional<ResourceLocation> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        /**
         * advancement() and recipeAdvancement() give the same builder here, as there is no
         * telemetry flag; in the game only advancement() turns it on.
         */
        public static Builder advancement() { return new Builder(); }

        /** A recipe's unlocking advancement: no display. */
        public static Builder recipeAdvancement() { return new Builder(); }

        public Builder parent(AdvancementHolder parent) {
            this.parent = Optional.of(parent.id());
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, @Nullable ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            display = Optional.of(new DisplayInfo(new ItemStack(icon.asItem()), title, description, Optional.ofNullable(background),
                    type, showToast, announceChat, hidden));
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        /** Every criterion is required. */
        public AdvancementHolder build(ResourceLocation id) {
            List<List<String>> requirements = new ArrayList<>();
            for (String name : criteria.keySet()) requirements.add(List.of(name));
            return new AdvancementHolder(id, new Advancement(parent, display, java.util.Collections.unmodifiableMap(new LinkedHashMap<>(criteria)), requirements));
        }

        /**
         * The file helper is ignored here; NeoForge uses it to check that the parent advancement
         * exists.
         */
        public AdvancementHolder save(Consumer<AdvancementHolder> output, ResourceLocation id, ExistingFileHelper files) {
            AdvancementHolder holder = build(id);
            output.accept(holder);
            return holder;
        }
    }
}
