package dev.privera.home;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.config.HomeConfig;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Ramo de sálvia: nas tabelas que as condições escolhem (grama e samambaia), um ramo cai com a
 * chance {@link HomeConfig#SAGE_SPRIG_CHANCE}.
 */
public class SageSprigModifier extends LootModifier {

    /** Besides the conditions, the serialized form names the item that drops. */
    public static final MapCodec<SageSprigModifier> CODEC = RecordCodecBuilder.mapCodec(i -> codecStart(i)
            .and(BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(m -> m.item))
            .apply(i, SageSprigModifier::new));

    private final Item item;

    public SageSprigModifier(LootItemCondition[] conditions, Item item) {
        super(conditions);
        this.item = item;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The chance is read on every roll, so a config change applies at once.
        if (context.getRandom().nextFloat() < HomeConfig.SAGE_SPRIG_CHANCE.v()) {
            generatedLoot.add(new ItemStack(item));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return HomeRegistry.SAGE_SPRIG.get();
    }
}
