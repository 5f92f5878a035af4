// Host stand-in, not the real DefaultAttributes: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * The attribute supplier of each living entity type: vanilla values for the vanilla types the
 * stand-in creates, and what the mods put through EntityAttributeCreationEvent.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaDone;

    private static synchronized Map<EntityType<?>, AttributeSupplier> suppliers() {
        if (!vanillaDone) {
            vanillaDone = true;
            vanilla(EntityType.PLAYER, Player.createAttributes());
            vanilla(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes());
            // Real zombies and husks also carry a spawn-reinforcements-chance attribute, which
            // these shared suppliers lack.
            AttributeSupplier.Builder zombie = Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
            vanilla(EntityType.ZOMBIE, zombie);
            vanilla(EntityType.HUSK, zombie);
            vanilla(EntityType.SKELETON, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25));
            vanilla(EntityType.SPIDER, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.3));
            vanilla(EntityType.CREEPER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25));
            vanilla(EntityType.WITCH, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 26.0).add(Attributes.MOVEMENT_SPEED, 0.25));
            vanilla(EntityType.EVOKER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.5)
                    .add(Attributes.FOLLOW_RANGE, 12.0).add(Attributes.MAX_HEALTH, 24.0));
            vanilla(EntityType.PILLAGER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35)
                    .add(Attributes.MAX_HEALTH, 24.0).add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.FOLLOW_RANGE, 32.0));
            vanilla(EntityType.VEX, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0));
            vanilla(EntityType.PHANTOM, Mob.createMobAttributes());
            vanilla(EntityType.SILVERFISH, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 8.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 1.0));
            vanilla(EntityType.WITHER, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 300.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.6).add(Attributes.FOLLOW_RANGE, 40.0).add(Attributes.ARMOR, 4.0));
            vanilla(EntityType.PIG, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.25));
            vanilla(EntityType.COW, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2));
            vanilla(EntityType.CHICKEN, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25));
            vanilla(EntityType.WOLF, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.3)
                    .add(Attributes.MAX_HEALTH, 8.0).add(Attributes.ATTACK_DAMAGE, 4.0));
            vanilla(EntityType.IRON_GOLEM, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.MOVEMENT_SPEED, 0.25)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.ATTACK_DAMAGE, 15.0));
            vanilla(EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).add(Attributes.FOLLOW_RANGE, 48.0));
            vanilla(EntityType.HORSE, Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7)
                    .add(Attributes.MAX_HEALTH, 22.0).add(Attributes.MOVEMENT_SPEED, 0.225));
            vanilla(EntityType.CAMEL, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 32.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.09).add(Attributes.JUMP_STRENGTH, 0.42));
        }
        return SUPPLIERS;
    }

    private static void vanilla(EntityType<?> type, AttributeSupplier.Builder builder) {
        SUPPLIERS.putIfAbsent(type, builder.build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = suppliers().get(type);
        // Only the types listed above and those given through put have a supplier here; the real
        // class holds one for every vanilla living type, so any other vanilla type throws in this
        // stub.
        if (supplier == null) throw new IllegalStateException("No attribute supplier for " + EntityType.getKey(type));
        return supplier;
    }

    /** Stand-in glue: where EntityAttributeCreationEvent.put lands. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        suppliers().put(type, supplier);
    }
}
