package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.Test;

/**
 * Persistence of the world's blocks: every block entity of the mod (the altar core with its offerings and
 * rite, the cauldron's brew, the drying rack, jars, teapot, mortar, mirror, crystal ball, throne, trial
 * block...) comes back the same after its chunk is saved and loaded. Each is given a state with every
 * field of its own set to a value of its own (set directly: the game reaches those states only through
 * long play), saved, loaded into a new one and saved again. A few scenarios round-trip one block entity;
 * none the rest.
 */
class BlockEntityPersistenceTest {
    @Test
    void everyBlockEntitySurvivesSaveAndLoad() throws Exception {
        HolderLookup.Provider registries = SERVER.registryAccess();
        List<String> changed = new ArrayList<>();
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
            if (!id.getNamespace().equals(Privera.MODID)) continue;
            Block block = BuiltInRegistries.BLOCK.stream().filter(b -> type.isValid(b.defaultBlockState())).findFirst().orElseThrow();
            BlockEntity be = type.create(BlockPos.ZERO, block.defaultBlockState());
            fill(be, new int[1]);
            CompoundTag saved = be.saveWithoutMetadata(registries);
            BlockEntity copy = type.create(BlockPos.ZERO, block.defaultBlockState());
            copy.loadWithComponents(saved, registries);
            CompoundTag again = copy.saveWithoutMetadata(registries);
            if (!saved.equals(again)) changed.add(id + ": " + saved + " came back as " + again);
        }
        assertEquals(List.of(), changed);
    }

    /** Sets each field the block entity declares (of the kinds block entities save) to a value of its own. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fill(Object o, int[] n) throws Exception {
        for (Class<?> c = o.getClass(); c != BlockEntity.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                boolean fin = Modifier.isFinal(f.getModifiers());
                if (t == int.class && !fin) f.setInt(o, ++n[0]);
                else if (t == long.class && !fin) f.setLong(o, ++n[0]);
                else if (t == float.class && !fin) f.setFloat(o, ++n[0] + 0.5f);
                else if (t == boolean.class && !fin) f.setBoolean(o, true);
                else if (t == String.class && !fin) f.set(o, "s" + ++n[0]);
                else if (t == ResourceLocation.class && !fin) f.set(o, Privera.id("r" + ++n[0]));
                else if (t == ItemStack.class && !fin) f.set(o, new ItemStack(Items.DIAMOND, ++n[0]));
                else if (t == UUID.class && !fin) f.set(o, new UUID(7, ++n[0]));
                else if (t == GlobalPos.class && !fin) f.set(o, GlobalPos.of(Level.NETHER, new BlockPos(++n[0], -3, 9)));
                else if (t == Item.class && !fin) f.set(o, Items.EMERALD);
                else if (t.isEnum() && !fin) f.set(o, t.getEnumConstants()[t.getEnumConstants().length - 1]);
                else if (List.class.isAssignableFrom(t) && !NonNullList.class.isAssignableFrom(t) && f.get(o) != null
                        && f.getGenericType() instanceof ParameterizedType pt) {
                    List l = (List) f.get(o);
                    Type e = pt.getActualTypeArguments()[0];
                    for (int i = 0; i < 2; i++) {
                        if (e == ItemStack.class) l.add(new ItemStack(Items.DIAMOND, ++n[0]));
                        else if (e == UUID.class) l.add(new UUID(7, ++n[0]));
                        else if (e == MobEffectInstance.class) l.add(new MobEffectInstance(MobEffects.REGENERATION, 100 * ++n[0], i));
                    }
                }
                else if (t == int[].class && f.get(o) != null) { int[] a = (int[]) f.get(o); for (int i = 0; i < a.length; i++) a[i] = ++n[0]; }
                else if (NonNullList.class.isAssignableFrom(t) && f.get(o) != null) { NonNullList l = (NonNullList) f.get(o); for (int i = 0; i < l.size(); i++) l.set(i, new ItemStack(Items.DIAMOND, ++n[0] % 64 + 1)); }
            }
    }
}
