/*
 * Declares keys for the mod's own damage types and builds DamageSource objects from them. Each key
 * is only a name: source looks the type up in the level's damage type registry on every call, so a
 * key with no matching registry entry fails there, not when the class loads.
 */
package dev.privera.registry;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Tipos de dano proprios da Privera, lidos do registro de tipos de dano.
 */
public final class ModDamageTypes {

    public static final ResourceKey<DamageType> RAJADA = key("rajada");
    public static final ResourceKey<DamageType> RAJADA_VERDADEIRA = key("rajada_verdadeira");
    public static final ResourceKey<DamageType> ESPINHOS = key("espinhos");
    public static final ResourceKey<DamageType> DRENAGEM = key("drenagem");
    public static final ResourceKey<DamageType> RUNA = key("runa");
    public static final ResourceKey<DamageType> MALDICAO = key("maldicao");
    public static final ResourceKey<DamageType> FEITICO = key("feitico");
    public static final ResourceKey<DamageType> CAMINHO = key("caminho");

    private ModDamageTypes() {}

    /**
     * Every key pairs the DAMAGE_TYPE registry with the location that Privera.id builds from the
     * given id.
     */
    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Privera.id(id));
    }

    /**
     * The damage type is resolved through the level's own registry access. direto fills
     * DamageSource's direct-entity slot and causa fills its causing-entity slot, in that order.
     */
    public static DamageSource source(Level level, ResourceKey<DamageType> key,
                                      Entity direto, Entity causa) {
        return new DamageSource(level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key), direto, causa);
    }

    /** Fonte com a mesma entidade como direta e causa. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key, Entity causa) {
        // Passes causa for both slots, so the direct entity and the causing entity of the result
        // are the same entity.
        return source(level, key, causa, causa);
    }

    /** Dano de RAJADA ou de RAJADA_VERDADEIRA? */
    public static boolean isRajada(DamageSource fonte) {
        // fonte.is compares only the damage type key, so any source built with either key counts,
        // whichever entities it holds.
        return fonte.is(RAJADA) || fonte.is(RAJADA_VERDADEIRA);
    }
}
