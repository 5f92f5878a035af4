// Host stand-in, not the real DamageTypes: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla damage type keys, and their entries for a level's damage type registry. */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> DRAGON_BREATH = key("dragon_breath");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> STARVE = key("starve");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** The vanilla entries, with vanilla's message ids, scaling and exhaustion. */
    static void bootstrap(BootstrapContext<DamageType> context) {
        // Only these nineteen types are registered, where vanilla's bootstrap registers every
        // vanilla damage type. The record here also holds no damage effects or death message type,
        // so vanilla's burning and drowning effects and fall death-message variants are lost.
        context.register(IN_FIRE, new DamageType("inFire", 0.1F));
        context.register(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
        context.register(ON_FIRE, new DamageType("onFire", 0.0F));
        context.register(DROWN, new DamageType("drown", 0.0F));
        context.register(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
        context.register(GENERIC, new DamageType("generic", 0.0F));
        context.register(MAGIC, new DamageType("magic", 0.0F));
        context.register(WITHER, new DamageType("wither", 0.0F));
        context.register(DRAGON_BREATH, new DamageType("dragonBreath", 0.0F));
        context.register(FALL, new DamageType("fall", 0.0F));
        context.register(MOB_ATTACK, new DamageType("mob", 0.1F));
        context.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
        context.register(ARROW, new DamageType("arrow", 0.1F));
        context.register(THROWN, new DamageType("thrown", 0.1F));
        context.register(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0F));
        context.register(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
        context.register(PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F));
        context.register(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        context.register(STARVE, new DamageType("starve", 0.0F));
    }
}
