// Host stand-in, not the real ItemStack: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item, a count and the stack's data components (the item's defaults with the stack's changes). */
public final class ItemStack implements net.minecraft.core.component.DataComponentHolder {
    private static final Codec<Item> ITEM_CODEC = BuiltInRegistries.ITEM.byNameCodec()
            .validate(i -> i == Items.AIR ? com.mojang.serialization.DataResult.error(() -> "Item must not be minecraft:air")
                    : com.mojang.serialization.DataResult.success(i));

    public static final Codec<ItemStack> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY)
                    .forGetter(ItemStack::getComponentsPatch)
    ).apply(i, ItemStack::new)));
    public static final Codec<ItemStack> OPTIONAL_CODEC = net.minecraft.util.ExtraCodecs.optionalEmptyMap(CODEC)
            .xmap(o -> o.orElse(ItemStack.EMPTY), s -> s.isEmpty() ? Optional.empty() : Optional.of(s));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
            return new ItemStack(item, count, DataComponentPatch.STREAM_CODEC.decode(buf));
        }

        @Override public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) { buf.writeVarInt(0); return; }
            buf.writeVarInt(stack.getCount());
            // The item goes out as its resource location; the game's codec writes the item's
            // numeric registry id instead, so these bytes don't match the game's wire format.
            buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override public ItemStack decode(RegistryFriendlyByteBuf buf) {
            ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            return stack;
        }

        @Override public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    };

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));

    @Nullable private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) { this(item.value(), count, patch); }

    private ItemStack(Item item, int count, DataComponentPatch patch) {
        this(item, count, new PatchedDataComponentMap(item.components()));
        components.applyPatch(patch);
    }

    private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    // ---- item and count

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Shrinks by the amount, unless the entity is a player in creative mode. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !(entity instanceof Player p && p.hasInfiniteMaterials())) shrink(amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public ItemStack copyAndClear() {
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        out.setCount(count);
        return out;
    }

    /** A copy as another item, keeping this stack's component changes. */
    public ItemStack transmuteCopy(ItemLike item, int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.applyComponents(getComponentsPatch());
        return out;
    }

    public void limitSize(int max) { if (!isEmpty() && getCount() > max) setCount(max); }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    public boolean is(Item item) { return getItem() == item; }

    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public Stream<TagKey<Item>> getTags() { return getItem().builtInRegistryHolder().tags(); }

    // ---- components

    @Override public DataComponentMap getComponents() { return isEmpty() ? DataComponentMap.EMPTY : components; }

    public DataComponentPatch getComponentsPatch() { return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch(); }

    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return components.set(type, value); }

    @Nullable public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    @Nullable public <T> T remove(DataComponentType<? extends T> type) {
        @SuppressWarnings("unchecked") T old = (T) components.get(type);
        components.set((DataComponentType<Object>) type, null);
        return old;
    }

    public void applyComponents(DataComponentPatch patch) { components.applyPatch(patch); }

    /** Sets each of the map's components on the stack (called with a block entity's collected components). */
    public void applyComponents(net.minecraft.core.component.DataComponentMap map) { for (var c : map) setTyped(c); }

    private <T> void setTyped(net.minecraft.core.component.TypedDataComponent<T> c) { set(c.type(), c.value()); }

    // ---- names and tooltip

    public String getDescriptionId() { return getItem().getDescriptionId(this); }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) return custom;
        Component name = get(DataComponents.ITEM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public Component getDisplayName() {
        // No italics for a custom name and no item hover event here; the game's display name adds
        // both, and leaves the brackets uncoloured for an empty stack.
        return Component.literal("[").append(getHoverName()).append("]").withStyle(getRarity().color());
    }

    /**
     * Only the stored rarity; the game raises it for an enchanted stack, common and uncommon to
     * rare, and rare to epic.
     */
    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }

    /**
     * Only the name, the item's own lines and the attribute modifiers are built here; the game
     * also lists enchantments, lore, unbreakable and, for advanced tooltips, the item id and
     * durability, and italicises a custom name.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName().copy().withStyle(getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        ItemAttributeModifiers modifiers = getAttributeModifiers();
        if (modifiers.showInTooltip()) {
            for (net.minecraft.world.entity.EquipmentSlotGroup group : net.minecraft.world.entity.EquipmentSlotGroup.values()) {
                List<ItemAttributeModifiers.Entry> here = modifiers.modifiers().stream().filter(e -> e.slot() == group).toList();
                if (here.isEmpty()) continue;
                lines.add(Component.empty());
                lines.add(Component.translatable("item.modifiers." + group.getSerializedName()).withStyle(net.minecraft.ChatFormatting.GRAY));
                for (ItemAttributeModifiers.Entry e : here) {
                    Component line = modifierLine(e.attribute(), e.modifier(), player);
                    if (line != null) lines.add(line);
                }
            }
        }
        net.neoforged.neoforge.event.EventHooks.onItemTooltip(this, player, lines);
        return lines;
    }

    private static final java.text.DecimalFormat MODIFIER_FORMAT =
            new java.text.DecimalFormat("#.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));

    /** "+N Attribute" (blue), "-N Attribute" (red), none for 0, or the held item's total attack damage or speed (" N Attribute", dark green). */
    @Nullable private static Component modifierLine(Holder<Attribute> attribute, AttributeModifier modifier, @Nullable Player player) {
        double amount = modifier.amount();
        boolean base = player != null && (modifier.is(Item.BASE_ATTACK_DAMAGE_ID) || modifier.is(Item.BASE_ATTACK_SPEED_ID));
        if (base) amount += player.getAttribute(attribute).getBaseValue();
        double shown = modifier.operation() != AttributeModifier.Operation.ADD_VALUE ? amount * 100.0
                : attribute == net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE ? amount * 10.0 : amount;
        Component name = Component.translatable(attribute.value().getDescriptionId());
        int op = modifier.operation().id();
        if (base) return Component.literal(" ").append(Component.translatable("attribute.modifier.equals." + op, MODIFIER_FORMAT.format(shown), name))
                .withStyle(net.minecraft.ChatFormatting.DARK_GREEN);
        if (amount > 0.0) return Component.translatable("attribute.modifier.plus." + op, MODIFIER_FORMAT.format(shown), name)
                .withStyle(net.minecraft.ChatFormatting.BLUE);
        if (amount == 0.0) return null;
        return Component.translatable("attribute.modifier.take." + op, MODIFIER_FORMAT.format(-shown), name)
                .withStyle(net.minecraft.ChatFormatting.RED);
    }

    // ---- durability

    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    public int getMaxDamage() { return getItem().getMaxDamage(this); }

    /** Wears the stack; past its durability it breaks (onBreak is told, the stack shrinks). Creative players take no wear. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        // Unlike the game, an UNBREAKABLE component doesn't stop wear here, enchantments such as
        // Unbreaking don't lower the amount, and no durability criterion fires.
        if (!isDamageableItem() || amount <= 0 || player != null && player.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item item = getItem();
            shrink(1);
            onBreak.accept(item);
        }
    }

    // ---- enchantments

    public boolean isEnchanted() {
        ItemEnchantments e = get(DataComponents.ENCHANTMENTS);
        return e != null && !e.isEmpty();
    }

    public boolean isEnchantable() { return getItem().isEnchantable(this) && !isEnchanted(); }

    public int getEnchantmentValue() { return getItem().getEnchantmentValue(); }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        EnchantmentHelper.updateEnchantments(this, m -> m.upgrade(enchantment, level));
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** NeoForge's rule: a plain book is primary for every enchantment; anything else by the enchantment's items. */
    public boolean isPrimaryItemFor(Holder<Enchantment> enchantment) { return is(Items.BOOK) || enchantment.value().isPrimaryItem(this); }

    /** NeoForge's rule: an enchanted book supports every enchantment; anything else by the enchantment's items. */
    public boolean supportsEnchantment(Holder<Enchantment> enchantment) { return is(Items.ENCHANTED_BOOK) || enchantment.value().isSupportedItem(this); }

    // ---- use

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /**
     * Goes straight to the item; the game first refuses in adventure mode unless the stack's
     * can_place_on allows the block, and counts a used item in the player's statistics.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    /** NeoForge: tried before the block's own use. */
    public InteractionResult onItemUseFirst(UseOnContext context) { return getItem().onItemUseFirst(this, context); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, entity, hand);
    }

    public boolean useOnRelease() { return getItem().useOnRelease(this); }

    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    /** Every item of the stand-in is enabled (no experimental features). */
    public boolean isItemEnabled(net.minecraft.world.flag.FeatureFlagSet enabled) { return true; }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) { getItem().releaseUsing(this, level, entity, timeLeft); }

    public void onUseTick(Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    /** The item's attribute modifiers, as ItemAttributeModifierEvent listeners leave them. */
    public ItemAttributeModifiers getAttributeModifiers() {
        ItemAttributeModifiers own = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        ItemAttributeModifiers defaults = own.modifiers().isEmpty() ? getItem().getDefaultAttributeModifiers() : own;
        return net.neoforged.neoforge.common.CommonHooks.computeModifiedAttributes(this, defaults);
    }

    /**
     * Only the stack's attribute modifiers; the game also passes on those its enchantments give
     * for the slot.
     */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (ItemAttributeModifiers.Entry e : getAttributeModifiers().modifiers())
            if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier());
    }

    /**
     * The amount is ignored; the game adds it to the player's crafted-item statistic before
     * calling the item.
     */
    public void onCraftedBy(Level level, Player player, int amount) { getItem().onCraftedBy(this, level, player); }

    public boolean overrideStackedOnOther(net.minecraft.world.inventory.Slot slot, net.minecraft.world.inventory.ClickAction action,
                                          Player player) {
        return getItem().overrideStackedOnOther(this, slot, action, player);
    }

    public boolean overrideOtherStackedOnMe(ItemStack other, net.minecraft.world.inventory.Slot slot,
                                            net.minecraft.world.inventory.ClickAction action, Player player,
                                            net.minecraft.world.entity.SlotAccess access) {
        return getItem().overrideOtherStackedOnMe(this, other, slot, action, player, access);
    }

    @Nullable public FoodProperties getFoodProperties(@Nullable LivingEntity entity) { return get(DataComponents.FOOD); }

    // ---- comparing

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.getComponentsPatch(), b.getComponentsPatch());
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        return 31 * stack.getItem().hashCode() + stack.getComponentsPatch().hashCode();
    }

    public static int hashStackList(List<ItemStack> list) {
        int hash = 0;
        for (ItemStack s : list) hash = hash * 31 + hashItemAndComponents(s);
        return hash;
    }

    // ---- saving

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this).getOrThrow();
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encode(this, registries.createSerializationContext(NbtOps.INSTANCE), prefix).getOrThrow();
    }

    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // Invalid data isn't logged here; the game logs each parse error.
        return CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag).resultOrPartial();
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
