/*
 * Builds the mod's advancement tree for data generation and holds the Portuguese and English texts
 * keyed by the same ids. display turns each id into the translation keys
 * advancements.privera.<id>.title and .description, and every id used in generate has an entry in
 * TEXTS. create wraps generate in a NeoForge AdvancementProvider. generate must create each parent
 * before its children, because each child takes its parent's returned holder.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.entity.ModEntities;
import dev.privera.item.ModItems;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.KilledTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Os advancements do mod, gerados pelo datagen. Cada um completa por ter um item
 * (inventory_changed) ou por matar uma entidade (player_killed_entity).
 */
public final class ModAdvancements {

    /** Textos por id: título pt, título en, descrição pt, descrição en. */
    public static final Map<String, String[]> TEXTS = new LinkedHashMap<>();

    static {
        // TEXTS is a LinkedHashMap, so iteration follows the order of these calls. A repeated id
        // would overwrite the earlier entry instead of adding a second one.
        text("root", "Witches' Road", "Witches' Road",
                "Desperte a feitiçaria que nasceu com você.", "Awaken the witchcraft you were born with.");
        text("altar", "Círculo de Sal", "Circle of Salt",
                "Monte um Núcleo do Altar.", "Craft an Altar Core.");
        text("caldeirao", "Borbulha, Borbulha", "Bubble, Bubble",
                "Engarrafe uma poção do Caldeirão da Bruxa.", "Bottle a potion from the Witch's Cauldron.");
        text("traje_sombrio", "Vestida para o Fim", "Dressed for the End",
                "Tenha um Tecido Sombrio.", "Obtain Shadow Fabric.");
        text("balada", "Desça a Estrada", "Down the Road",
                "Encontre a Balada da Estrada.", "Find the Ballad of the Road.");
        text("salem", "As Sete de Salem", "The Salem Seven",
                "Vença um dos Salem Seven.", "Defeat one of the Salem Seven.");
        text("agatha", "Fantasma de uma Bruxa", "Ghost of a Witch",
                "Vença o Fantasma de Agatha.", "Defeat the Ghost of Agatha.");
        text("coro", "Silêncio no Coro", "Silence in the Choir",
                "Derrube o núcleo do Coro dos Condenados.", "Bring down the core of the Choir of the Damned.");
        text("morte", "A Primeira Bruxa Verde", "The First Green Witch",
                "Vença a Morte.", "Defeat Death.");
        text("gloria", "Fim da Estrada", "End of the Road",
                "Receba uma Glória do Caminho.", "Receive a Glory of the Road.");
        text("wundagore", "Rumo ao Monte", "Toward the Mount",
                "Tenha o Mapa de Wundagore.", "Obtain the Map of Wundagore.");
        text("darkhold", "O Livro dos Condenados", "The Book of the Damned",
                "Tome o Darkhold do Avatar de Chthon.", "Take the Darkhold from the Avatar of Chthon.");
        text("vishanti", "Luz Contra a Treva", "Light Against the Dark",
                "Forje o Livro dos Vishanti.", "Forge the Book of the Vishanti.");
        text("chthon", "Deus Caído", "Fallen God",
                "Vença Chthon.", "Defeat Chthon.");
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModAdvancements() {
    }

    /**
     * Array index 0 is the Portuguese title, 1 the English title, 2 the Portuguese description and
     * 3 the English description.
     */
    private static void text(String id, String tp, String te, String dp, String de) {
        TEXTS.put(id, new String[]{tp, te, dp, de});
    }

    /**
     * Registers generate as the only generator of the returned provider.
     */
    public static AdvancementProvider create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                                             ExistingFileHelper files) {
        return new AdvancementProvider(output, lookup, files,
                List.<AdvancementProvider.AdvancementGenerator>of(ModAdvancements::generate));
    }

    /**
     * The trailing booleans turn on the toast and the chat announcement and leave the advancement
     * visible. A null parent marks the root, which is the only advancement given a tab background.
     */
    private static Advancement.Builder display(String id, ItemLike icon, AdvancementType type,
                                               AdvancementHolder parent) {
        var b = Advancement.Builder.advancement()
                .display(icon,
                        Component.translatable("advancements.privera." + id + ".title"),
                        Component.translatable("advancements.privera." + id + ".description"),
                        // só a raiz define o fundo da aba: o tampo do altar
                        parent == null ? Privera.id("textures/block/altar_tampo.png") : null,
                        type, true, true, false);
        // Only the root passes a null parent, so every other advancement is linked under the
        // holder it was given.
        if (parent != null) {
            b.parent(parent);
        }
        return b;
    }

    /**
     * Completes when the item enters the inventory; the criterion name is "has" and the id becomes
     * privera:<id>.
     */
    private static AdvancementHolder has(Consumer<AdvancementHolder> out, ExistingFileHelper files, String id,
                                         ItemLike item, AdvancementType type, AdvancementHolder parent) {
        // Attaches the single "has" criterion and saves through out, returning the holder so later
        // calls can use it as a parent.
        return display(id, item, type, parent)
                .addCriterion("has", InventoryChangeTrigger.TriggerInstance.hasItems(item))
                .save(out, Privera.id(id), files);
    }

    /**
     * The icon is independent of the entity killed; salem, for example, shows the glory item. The
     * criterion named "killed" matches any entity of the given type killed by the player.
     */
    private static AdvancementHolder killed(Consumer<AdvancementHolder> out, ExistingFileHelper files, String id,
                                            ItemLike icon, EntityType<?> type, AdvancementType frame,
                                            AdvancementHolder parent) {
        return display(id, icon, frame, parent)
                .addCriterion("killed", KilledTrigger.TriggerInstance
                        .playerKilledEntity(EntityPredicate.Builder.entity().of(type)))
                .save(out, Privera.id(id), files);
    }

    /**
     * Tree: root leads to altar, caldeirao and traje_sombrio. Altar leads to balada, which
     * branches into gloria and into the chain salem, agatha, coro and morte. Coro also leads to
     * wundagore, then darkhold, which ends in both vishanti and chthon.
     */
    static void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> out,
                         ExistingFileHelper files) {
        AdvancementHolder root = has(out, files, "root", ModItems.DIARIO_DA_BRUXA.get(),
                AdvancementType.TASK, null);

        AdvancementHolder altar = has(out, files, "altar", ModItems.NUCLEO_DO_ALTAR.get(),
                AdvancementType.TASK, root);
        has(out, files, "caldeirao", ModItems.FRASCO.get(), AdvancementType.TASK, root);
        has(out, files, "traje_sombrio", ModItems.TECIDO_SOMBRIO.get(), AdvancementType.GOAL, root);

        AdvancementHolder balada = has(out, files, "balada", ModItems.BALADA_DA_ESTRADA.get(),
                AdvancementType.TASK, altar);
        // The glory item appears here only as the icon; gloria below, a sibling under balada,
        // completes on actually having that item.
        AdvancementHolder salem = killed(out, files, "salem", ModItems.GLORIA_DO_CAMINHO.get(),
                ModEntities.SALEM_SEVEN.get(), AdvancementType.GOAL, balada);
        AdvancementHolder agatha = killed(out, files, "agatha",
                ModItems.LIVRO_DE_CAGLIOSTRO.get(), ModEntities.FANTASMA_DE_AGATHA.get(),
                AdvancementType.GOAL, salem);
        AdvancementHolder coro = killed(out, files, "coro", ModItems.ALMA_CONDENSADA.get(),
                ModEntities.CORO_NUCLEO.get(), AdvancementType.GOAL, agatha);
        // Uses the CHALLENGE frame, as does chthon, while the other kill advancements are GOAL.
        killed(out, files, "morte", ModItems.MAO_DA_MORTE.get(),
                ModEntities.A_MORTE.get(), AdvancementType.CHALLENGE, coro);

        has(out, files, "gloria", ModItems.GLORIA_DO_CAMINHO.get(), AdvancementType.GOAL, balada);

        // Hangs off coro, so this branch opens in the tree after the choir core is brought down.
        AdvancementHolder map = has(out, files, "wundagore", ModItems.MAPA_DE_WUNDAGORE.get(),
                AdvancementType.TASK, coro);
        AdvancementHolder darkhold = has(out, files, "darkhold", ModItems.DARKHOLD.get(),
                AdvancementType.GOAL, map);
        has(out, files, "vishanti", ModItems.LIVRO_DOS_VISHANTI.get(), AdvancementType.GOAL, darkhold);
        killed(out, files, "chthon", ModItems.CORACAO_DE_CHTHON.get(),
                ModEntities.CHTHON.get(), AdvancementType.CHALLENGE, darkhold);
    }
}
