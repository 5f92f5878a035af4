/*
 * Attaches every home DeferredRegister to the mod event bus, then adds two regeneration bonuses
 * and the ritual handlers ("Obras") for dolls and mirror laces. register has to run while the mod
 * bus is still accepting registers, before the registry events fire. Ritual ids come from fixed
 * strings or from dollWork, so code that looks up a handler must build the same strings.
 */
package dev.privera.home;

import com.mojang.serialization.MapCodec;

import dev.privera.ability.PowerModifiers;
import dev.privera.config.HomeConfig;
import dev.privera.data.Witch;
import dev.privera.home.decor.MirrorLogic;
import dev.privera.home.decor.RockingChairBlock;
import dev.privera.home.decor.SageSmoke;
import dev.privera.home.doll.DollKind;
import dev.privera.home.doll.Dolls;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualOutcome;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Fecha o registro da casa: loot modifier, modificadores de regen, bonecas e Obras. */
public final class HomeRegistry {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "privera");

    /**
     * The lambda returns SageSprigModifier's shared codec, which the register stores under
     * "casa_ramo_de_salvia".
     */
    public static final Supplier<MapCodec<SageSprigModifier>> SAGE_SPRIG =
            LOOT_MODIFIERS.register("casa_ramo_de_salvia", () -> SageSprigModifier.CODEC);

    /** Ids das Obras da casa. */
    public static final String MIRROR_LACE = "privera:laco_dos_espelhos";
    public static final String MIRROR_DEEP_LACE = "privera:laco_profundo";
    /**
     * Builds a namespaced id from the doll kind, so a kind whose id is "x" maps to "privera:x".
     * register uses this same method, so lookups elsewhere must call it as well to match.
     */
    public static String dollWork(DollKind kind) { return "privera:" + kind.id(); }

    private HomeRegistry() {}

    /**
     * Both mirror handlers below work like the doll ones: they ignore the context and return a
     * successful outcome holding a translated message and a laced pair from MirrorLogic, which
     * differ only in the boolean passed to it.
     */
    public static void register(IEventBus modBus) {
        HomeBlocks.BLOCKS.register(modBus);
        HomeItems.ITEMS.register(modBus);
        HomeBlockEntities.BLOCK_ENTITIES.register(modBus);
        HomeComponents.COMPONENTS.register(modBus);
        HomeRecipeTypes.TYPES.register(modBus);
        HomeRecipeTypes.SERIALIZERS.register(modBus);
        LOOT_MODIFIERS.register(modBus);
        // Reading HomeSounds forces its class to initialize, so its ModSounds.sound calls run here
        // during registration rather than at some later first use.
        HomeSounds.init();

        // fumaça de sálvia e cadeira de balanço dão bônus de regeneração às despertas
        PowerModifiers.regen(p -> Witch.get(p).isAwakened() && SageSmoke.inSmoke(p)
                ? HomeConfig.SAGE_REGEN_BONUS.v() : 0.0);
        // Each modifier yields 0.0 unless the player is awakened and meets its own condition (in
        // sage smoke, or seated in the chair). The bonus amount is read from HomeConfig on every
        // evaluation, not captured once.
        PowerModifiers.regen(p -> Witch.get(p).isAwakened() && RockingChairBlock.isSeated(p)
                ? HomeConfig.CHAIR_REGEN_BONUS.v() : 0.0);

        // uma Obra por tipo de boneca, com o nome do item na mensagem
        for (DollKind kind : DollKind.values()) {
            // One handler is registered per DollKind value. Each run calls Dolls.craft only to get
            // the item's hover name as the message argument; the crafted stack is not part of the
            // outcome.
            RitualHandlers.registerPure(dollWork(kind), ctx -> RitualOutcome.ok(
                    "obra.boneca", Dolls.craft(kind).getHoverName()));
        }
        // Obra do espelho: entrega um par laçado
        RitualHandlers.registerPure(MIRROR_LACE, ctx -> new RitualOutcome(true,
                Component.translatable("ritual.privera.obra.laco_dos_espelhos"),
                MirrorLogic.lacedPair(false)));
        // variante profunda do laço
        RitualHandlers.registerPure(MIRROR_DEEP_LACE, ctx -> new RitualOutcome(true,
                Component.translatable("ritual.privera.obra.laco_profundo"),
                MirrorLogic.lacedPair(true)));
    }
}
