package dev.privera.client;

import dev.privera.ability.spellbook.BookSpell;
import dev.privera.spellbook.SpellPageItem;
import dev.privera.spellbook.SpellbookRegistry;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Tinge a segunda camada das páginas de feitiço com a cor do feitiço; sem feitiço,
 * um cinza-azulado. As outras camadas ficam sem tinta.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SpellbookClient {

	private SpellbookClient() {}

	@SubscribeEvent
	public static void onItemColors(RegisterColorHandlersEvent.Item event) {
		event.register((stack, layer) -> {
			// Opaque white leaves the other layers untinted.
			if (layer != 1) return 0xFFFFFFFF;
			BookSpell s = SpellPageItem.spell(stack);
			// Alpha is forced opaque; a page with no spell gets 0x6A6A7A.
			return 0xFF000000 | (s == null ? 0x6A6A7A : s.color());
		}, SpellbookRegistry.PAGINA_DE_FEITICO.get());
	}
}
