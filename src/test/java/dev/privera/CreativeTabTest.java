package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.item.ModCreativeTabs;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.witchroad.trial.Arcana;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The creative tab, in the client start in process: on joining, the mod's tab holds every item of the
 * mod and each arcana's card right after the plain card, in order.
 */
class CreativeTabTest {
    @Test
    void theModsTabHoldsItsItems() {
        Minecraft mc = Main.start("Dev", "creative-tab");
        Main.tick(mc);
        List<ItemStack> shown = ModCreativeTabs.PRIVERA.get().getDisplayItems();
        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("privera"))
                assertTrue(shown.stream().anyMatch(s -> s.is(item)), "not in the tab: " + item);
        }
        int plain = shown.indexOf(shown.stream().filter(s -> s.is(ModItems.CARTA_DE_TARO.get()) && !s.has(ModDataComponents.ARCANA.get())).findFirst().orElseThrow());
        for (Arcana a : Arcana.values()) assertEquals(a.ordinal(), shown.get(plain + 1 + a.ordinal()).get(ModDataComponents.ARCANA.get()), a.name());
    }
}
