/*
 * Boots the mod when the loader constructs it with the mod event bus and container. The
 * constructor first registers the server and client config specs. It then adds listeners that
 * create the custom ability registry, the network payloads and the tarot-card datapack registry,
 * and attaches the deferred registers so their entries are filled in during the bus's registration
 * phase. Last, it lifts the max-health attribute ceiling through reflection, and a failure there
 * is only logged. The id helper builds resource locations in the mod's namespace.
 */
package dev.privera;

import com.mojang.logging.LogUtils;

import dev.privera.ability.ModAbilities;
import dev.privera.ability.base.BaseKit;
import dev.privera.armor.ArmorRecipes;
import dev.privera.armor.ModArmorMaterials;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.ModBlockEntities;
import dev.privera.config.PriveraClientConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.ModAttachments;
import dev.privera.effect.ModEffects;
import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.entity.ModEntities;
import dev.privera.gadget.TarotCard;
import dev.privera.home.HomeRegistry;
import dev.privera.item.ModCreativeTabs;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.network.ModNetwork;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.relic.RelicRegistry;
import dev.privera.ritual.ModRecipes;
import dev.privera.site.SiteRegistry;
import dev.privera.spellbook.SpellbookRegistry;
import dev.privera.taro.TaroRegistry;
import dev.privera.world.LootInjection;
import dev.privera.world.ModStructures;

import java.lang.reflect.Field;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;

import org.slf4j.Logger;

/** Ponto de entrada do mod: registros DeferredRegister e configuração principal. */
@Mod(Privera.MODID)
public class Privera {

    public static final String MODID = "privera";

    public static final String NAME = "Witches' Road";

    public static final Logger LOGGER = LogUtils.getLogger();

    public Privera(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, PriveraConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, PriveraClientConfig.SPEC);

        // The ability registry has to be created by this event before the entries of
        // ModAbilities.ABILITIES, attached below, can be stored in it.
        modBus.addListener(Privera::onNewRegistry);
        modBus.addListener(ModNetwork::register);
        modBus.addListener(Privera::onNewDatapackRegistry);

        ModAttachments.ATTACHMENTS.register(modBus);
        ModDataComponents.COMPONENTS.register(modBus);
        ModArmorMaterials.MATERIALS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModRecipes.TYPES.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ArmorRecipes.SERIALIZERS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        // Ability.id() reads its key back from ModAbilities.REGISTRY, so an ability only has an
        // identity once its entry is registered there.
        ModAbilities.ABILITIES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        LootInjection.MODIFIERS.register(modBus);
        ModStructures.TYPES.register(modBus);
        ModStructures.PIECES.register(modBus);
        BackpackRegistry.register(modBus);
        EnchantingRegistry.register(modBus);
        RelicRegistry.register(modBus);
        HomeRegistry.register(modBus);
        SpellbookRegistry.register(modBus);
        SiteRegistry.register(modBus);
        TaroRegistry.register(modBus);

        BaseKit.init();

        raiseHealthCap();
    }

    /** Teto de vida máxima mais alto que o vanilla (1024). */
    public static final double MAX_HEALTH_CAP = 100000.0;

    static void raiseHealthCap() {
        try {
            // The field is looked up by its name; if no such field exists, the
            // NoSuchFieldException is caught below.
            Field max = RangedAttribute.class.getDeclaredField("maxValue");
            max.setAccessible(true);
            // Holder.value() returns the one shared attribute instance, so the new ceiling of
            // 100000 applies at once to every entity that carries max health.
            max.setDouble(Attributes.MAX_HEALTH.value(), MAX_HEALTH_CAP);
        } catch (ReflectiveOperationException e) {
            // The exception is not rethrown, so mod loading goes on with the vanilla ceiling still
            // in place.
            LOGGER.warn("Não foi possível subir o teto de vida máxima; chefes acima de 1024 ficam limitados", e);
        }
    }

    private static void onNewRegistry(NewRegistryEvent event) {
        event.register(ModAbilities.REGISTRY);
    }

    /** Registra o registro de dados das cartas de tarô. */
    private static void onNewDatapackRegistry(DataPackRegistryEvent.NewRegistry event) {
        // The codec is passed twice, as the data codec and as the network codec, so the cards are
        // also synced to clients in the same format.
        event.dataPackRegistry(TarotCard.REGISTRY, TarotCard.CODEC, TarotCard.CODEC);
    }

    /** Helper para montar IDs do mod. */
    public static net.minecraft.resources.ResourceLocation id(String path) {
        // For example, id("altar") yields privera:altar.
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
