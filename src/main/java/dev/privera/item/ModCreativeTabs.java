/*
 * Registers the mod's only creative tab through a deferred register. The title, icon and item list
 * are given as suppliers and lambdas, so items are looked up only when the tab is built or its
 * contents are filled.
 */
package dev.privera.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "privera");

    public static final Supplier<CreativeModeTab> PRIVERA = TABS.register("privera",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.privera"))
                    .icon(() -> new ItemStack(ModItems.CRISTAL_VIDENTE.get()))
                    .displayItems((params, output) -> {
                        // Todos os itens do mod, automaticamente, inclusive os adicionados depois.
                        BuiltInRegistries.ITEM.stream()
                                .filter(i -> BuiltInRegistries.ITEM.getKey(i).getNamespace().equals("privera"))
                                .forEach(output::accept);
                    })
                    .build());

    private ModCreativeTabs() {
    }
}
