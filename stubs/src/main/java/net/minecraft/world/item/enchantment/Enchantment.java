// Host stand-in, not the real Enchantment: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An enchantment (a datapack registry entry): what it goes on, its levels and costs, what it excludes, its effects. */
public record Enchantment(Component description, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet,
                          DataComponentMap effects) {
    public static final int MAX_LEVEL = 255;

    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            EnchantmentDefinition.MAP_CODEC.forGetter(Enchantment::definition),
            RegistryCodecs.homogeneousList(Registries.ENCHANTMENT).optionalFieldOf("exclusive_set", HolderSet.direct())
                    .forGetter(Enchantment::exclusiveSet),
            EnchantmentEffectComponents.CODEC.optionalFieldOf("effects", DataComponentMap.EMPTY).forGetter(Enchantment::effects)
    ).apply(i, Enchantment::new));
    public static final Codec<Holder<Enchantment>> CODEC = RegistryFixedCodec.create(Registries.ENCHANTMENT);
    public static final StreamCodec<RegistryFriendlyByteBuf, Holder<Enchantment>> STREAM_CODEC =
            ByteBufCodecs.holderRegistry(Registries.ENCHANTMENT);

    public static Cost constantCost(int cost) { return new Cost(cost, 0); }

    public static Cost dynamicCost(int base, int perLevelAboveFirst) { return new Cost(base, perLevelAboveFirst); }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost,
                                                   Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, Optional.empty(), weight, maxLevel, minCost, maxCost, anvilCost,
                List.of(slots));
    }

    public static Builder enchantment(EnchantmentDefinition definition) { return new Builder(definition); }

    public int getWeight() { return definition.weight(); }

    public int getMinLevel() { return 1; }

    public int getMaxLevel() { return definition.maxLevel(); }

    public int getAnvilCost() { return definition.anvilCost(); }

    public int getMinCost(int level) { return definition.minCost().calculate(level); }

    public boolean isSupportedItem(ItemStack stack) { return definition.supportedItems().contains(stack.getItemHolder()); }

    public boolean isPrimaryItem(ItemStack stack) {
        return isSupportedItem(stack)
                && (definition.primaryItems().isEmpty() || definition.primaryItems().get().contains(stack.getItemHolder()));
    }

    public boolean canEnchant(ItemStack stack) { return isSupportedItem(stack); }

    public boolean matchingSlot(EquipmentSlot slot) { return definition.slots().stream().anyMatch(g -> g.test(slot)); }

    /** Two different enchantments that do not exclude each other. */
    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.equals(b) && !a.value().exclusiveSet().contains(b) && !b.value().exclusiveSet().contains(a);
    }

    /** The name, with the level as a numeral unless it is the only level; curses in red. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        // Unlike the game, which merges the colour in under the description's own style, this
        // overrides the colour, so a description that sets its own colour turns gray or red here.
        name.withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1)
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        return name;
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)
        ).apply(i, Cost::new));

        public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
                                        int maxLevel, Cost minCost, Cost maxCost, int anvilCost,
                                        List<EquipmentSlotGroup> slots) {
        public static final com.mojang.serialization.MapCodec<EnchantmentDefinition> MAP_CODEC =
                RecordCodecBuilder.mapCodec(i -> i.group(
                        RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("supported_items")
                                .forGetter(EnchantmentDefinition::supportedItems),
                        RegistryCodecs.homogeneousList(Registries.ITEM).optionalFieldOf("primary_items")
                                .forGetter(EnchantmentDefinition::primaryItems),
                        Codec.intRange(1, 1024).fieldOf("weight").forGetter(EnchantmentDefinition::weight),
                        Codec.intRange(1, MAX_LEVEL).fieldOf("max_level").forGetter(EnchantmentDefinition::maxLevel),
                        Cost.CODEC.fieldOf("min_cost").forGetter(EnchantmentDefinition::minCost),
                        Cost.CODEC.fieldOf("max_cost").forGetter(EnchantmentDefinition::maxCost),
                        Codec.intRange(0, Integer.MAX_VALUE).fieldOf("anvil_cost").forGetter(EnchantmentDefinition::anvilCost),
                        EquipmentSlotGroup.CODEC.listOf().fieldOf("slots").forGetter(EnchantmentDefinition::slots)
                ).apply(i, EnchantmentDefinition::new));
    }

    public static class Builder {
        private final EnchantmentDefinition definition;
        private HolderSet<Enchantment> exclusiveSet = HolderSet.direct();
        private final DataComponentMap.Builder effects = DataComponentMap.builder();

        public Builder(EnchantmentDefinition definition) { this.definition = definition; }

        public Builder exclusiveWith(HolderSet<Enchantment> set) { this.exclusiveSet = set; return this; }

        public Builder withEffect(DataComponentType<Unit> type) { effects.set(type, Unit.INSTANCE); return this; }

        public Enchantment build(ResourceLocation id) {
            // Any '/' in the id's path stays as it is in this key, whereas the game's builder
            // turns each '/' into '.'.
            return new Enchantment(Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath()),
                    definition, exclusiveSet, effects.build());
        }
    }
}
