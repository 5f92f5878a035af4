package dev.privera.cauldron;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * O encantamento de frascos: vira em frascos vazios encantados as garrafas
 * de vidro largadas pelo chão em volta, seja de quem for.
 */
public final class FlaskEnchanting {

    private FlaskEnchanting() {}

    /**
     * Encanta as garrafas de vidro caídas no raio configurado em volta de
     * {@code at}. Devolve quantas foram encantadas; bruxa não desperta não
     * encanta nada.
     */
    public static int enchantBottles(ServerPlayer caster, Vec3 at) {
        WitchData d = Witch.get(caster);
        // Returns before any entity search.
        if (!d.isAwakened()) {
            return 0;
        }

        ServerLevel level = caster.serverLevel();
        double r = PriveraConfig.POT_FLASK_ENCHANT_RADIUS.v();
        // The inflated box is a cube. The distance test trims it to a sphere: with r = 4, a box
        // corner about 6.9 blocks away is excluded.
        List<ItemEntity> bottles = level.getEntitiesOfClass(ItemEntity.class,
                new AABB(at, at).inflate(r),
                item -> item.isAlive()
                        && item.getItem().is(Items.GLASS_BOTTLE)
                        && item.position().distanceToSqr(at) <= r * r);

        int total = 0;
        for (ItemEntity e : bottles) {
            // Troca a pilha no lugar, mantendo a quantidade.
            int n = e.getItem().getCount();
            // The entity stays on the ground; only its stack is replaced, keeping the count.
            e.setItem(new ItemStack(ModItems.FRASCO_VAZIO.get(), n));
            // Counts items, not entities: stacks of 3 and 5 give 8.
            total += n;

            level.sendParticles(
                    MagicParticleOptions.of(ModParticles.FAISCA,
                            (d.getSpecialty() != null ? d.getSpecialty() : Specialty.POTIONS).color(),
                            1.0f),
                    e.getX(), e.getY() + 0.25, e.getZ(),
                    8, 0.15, 0.15, 0.15, 0.08);
            level.sendParticles(ParticleTypes.WITCH,
                    e.getX(), e.getY() + 0.3, e.getZ(), 6, 0.2, 0.2, 0.2, 0.02);
        }

        if (total > 0) {
            // One sound per cast, and only if something was enchanted.
            level.playSound(null, at.x, at.y, at.z,
                    ModSounds.FRASCO_ENCANTADO.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        return total;
    }
}
