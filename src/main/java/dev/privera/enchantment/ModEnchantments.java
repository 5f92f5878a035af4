/*
 * Defines the registry keys for six enchantments, builds their definitions during data bootstrap,
 * and resolves enchantment levels at runtime through the world's registry. The same keys serve
 * both registration and lookup, so changing a name here changes the entry the event hooks read.
 * Every definition comes from one shared builder and differs only in item tag, slot group and, for
 * two of them, an exclusive enchantment. The overload of level that takes a slot reads the
 * equipped item, and the overload that takes a stack resolves the holder from the given world.
 */
package dev.privera.enchantment;

import dev.privera.Privera;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * Os seis encantamentos do ofício, definidos em código: itens suportados, custos, slots e
 * exclusividades (Seiva × Remendo; Chamas de Faltine × Aspecto Flamejante).
 */
public final class ModEnchantments {

    /**
     * Every key lives in the Privera namespace through Privera.id.
     */
    public static final ResourceKey<Enchantment> PRESSAGIO = key("pressagio");
    public static final ResourceKey<Enchantment> PECONHA = key("peconha");
    public static final ResourceKey<Enchantment> EGIDE = key("egide");
    public static final ResourceKey<Enchantment> SEIVA = key("seiva");
    public static final ResourceKey<Enchantment> SIFAO = key("sifao");
    public static final ResourceKey<Enchantment> CHAMAS_DE_FALTINE = key("chamas_de_faltine");

    /** Todos os encantamentos desta classe. */
    public static final List<ResourceKey<Enchantment>> ALL = List.of(
            PRESSAGIO, PECONHA, EGIDE, SEIVA, SIFAO, CHAMAS_DE_FALTINE);

    private ModEnchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Privera.id(name));
    }

    /**
     * Registra os encantamentos no bootstrap de dados, incluindo os arcanos.
     */
    public static void bootstrap(BootstrapContext<Enchantment> ctx) {
        // Both lookups resolve with getOrThrow, so a missing tag or vanilla enchantment makes the
        // bootstrap fail instead of registering a partial definition.
        HolderGetter<net.minecraft.world.item.Item> items = ctx.lookup(Registries.ITEM);
        HolderGetter<Enchantment> enchantments = ctx.lookup(Registries.ENCHANTMENT);

        // Presságio uses the head-armour tag, matching the HEAD slot that EnchantmentEvents reads.
        register(ctx, PRESSAGIO, single(items, ItemTags.HEAD_ARMOR_ENCHANTABLE, EquipmentSlotGroup.HEAD));
        register(ctx, PECONHA, single(items, ItemTags.SHARP_WEAPON_ENCHANTABLE, EquipmentSlotGroup.MAINHAND));
        register(ctx, EGIDE, single(items, ItemTags.CHEST_ARMOR_ENCHANTABLE, EquipmentSlotGroup.CHEST));
        // Seiva: qualquer item com durabilidade; exclusiva com Remendo.
        register(ctx, SEIVA, single(items, ItemTags.DURABILITY_ENCHANTABLE, EquipmentSlotGroup.ANY)
                .exclusiveWith(HolderSet.direct(enchantments.getOrThrow(Enchantments.MENDING))));
        // Sifão and Chamas de Faltine accept any weapon-enchantable item, while Peçonha only
        // accepts sharp weapons.
        register(ctx, SIFAO, single(items, ItemTags.WEAPON_ENCHANTABLE, EquipmentSlotGroup.MAINHAND));
        // Chamas de Faltine: exclusiva com Aspecto Flamejante.
        register(ctx, CHAMAS_DE_FALTINE, single(items, ItemTags.WEAPON_ENCHANTABLE, EquipmentSlotGroup.MAINHAND)
                .exclusiveWith(HolderSet.direct(enchantments.getOrThrow(Enchantments.FIRE_ASPECT))));
        // Encantamentos arcanos, definidos em ArcaneEnchantments.
        dev.privera.enchanting.ArcaneEnchantments.bootstrap(ctx);
    }

    /**
     * Weight 1 and max level 1. The minimum cost is 30 and the maximum 60 at every level, and the
     * anvil cost is 8.
     */
    private static Enchantment.Builder single(HolderGetter<net.minecraft.world.item.Item> items,
                                              TagKey<net.minecraft.world.item.Item> supported, EquipmentSlotGroup slot) {
        return Enchantment.enchantment(Enchantment.definition(
                items.getOrThrow(supported), 1, 1,
                Enchantment.constantCost(30),
                Enchantment.constantCost(60),
                8,
                slot));
    }

    private static void register(BootstrapContext<Enchantment> ctx, ResourceKey<Enchantment> key,
                                 Enchantment.Builder builder) {
        // build uses the key's location to make the enchantment's translatable name.
        ctx.register(key, builder.build(key.location()));
    }

    /**
     * O holder do encantamento no registro do mundo.
     */
    public static Optional<Holder.Reference<Enchantment>> holder(Level level, ResourceKey<Enchantment> key) {
        // lookupOrThrow throws if the enchantment registry is absent, while get returns empty when
        // this key is not in it.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key);
    }

    /**
     * O nível do encantamento no item pro mundo dado; 0 se ausente.
     */
    public static int level(Level level, ResourceKey<Enchantment> key, ItemStack stack) {
        // An empty stack returns 0 before any registry access.
        if (stack.isEmpty()) return 0;
        // A key missing from the world's registry yields 0, so every hook stays inactive.
        return holder(level, key)
                .map(h -> EnchantmentHelper.getItemEnchantmentLevel(h, stack))
                .orElse(0);
    }

    /**
     * O nível do encantamento no item que a entidade tem no slot dado.
     */
    public static int level(LivingEntity entity, ResourceKey<Enchantment> key, EquipmentSlot slot) {
        // Reads whatever item is equipped in the slot and delegates to the stack overload.
        return level(entity.level(), key, entity.getItemBySlot(slot));
    }
}
