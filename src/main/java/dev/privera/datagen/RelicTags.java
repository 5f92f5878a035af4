/*
 * Fills relic item and block tags through a caller-supplied function that turns a tag key into its
 * appender. items puts every item from RelicRegistry.lightHold() into LIGHT_HOLD and assigns each
 * wearable relic to a Curios slot tag. blocks only marks Ikthalon ice as pickaxe-mineable.
 */
package dev.privera.datagen;

import dev.privera.item.ModTags;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.RelicSlots;

import java.util.function.Function;

import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Tags de itens e blocos das reliquias.
 *
 * <p>Classifica o catalogo: equipavel (slot Curios), {@link ModTags#LIGHT_HOLD mantida na mao} e bloco minerado com picareta.</p>
 */
public final class RelicTags {
    private RelicTags() {}

    static void items(Function<TagKey<Item>, IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item>> tag) {
        var light = tag.apply(ModTags.LIGHT_HOLD);
        // Adds one entry per item in lightHold(), so the tag tracks that list with no per-item
        // edits here.
        for (Item i : RelicRegistry.lightHold()) light.add(i);

        tag.apply(RelicSlots.CURIOS_BODY).add(RelicRegistry.MANTO_DA_LEVITACAO.get());
        tag.apply(RelicSlots.CURIOS_FEET).add(RelicRegistry.BOTAS_DE_VALTORR.get());
        tag.apply(RelicSlots.CURIOS_RING).add(RelicRegistry.ANEL_DE_FUNDA.get());
        tag.apply(RelicSlots.CURIOS_HEAD).add(RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get());
        // Necklace and charm are ModTags keys holding two relics each, while the other slot keys
        // come from RelicSlots.
        tag.apply(ModTags.CURIOS_NECKLACE).add(RelicRegistry.OLHO_DE_AGAMOTTO.get(), RelicRegistry.PEDRA_DE_SANGUE.get());
        tag.apply(ModTags.CURIOS_CHARM).add(RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get(), RelicRegistry.MEDALHAO_DE_AGATHA.get());
    }

    static void blocks(Function<TagKey<Block>, IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block>> tag) {
        tag.apply(BlockTags.MINEABLE_WITH_PICKAXE).add(RelicRegistry.GELO_DE_IKTHALON.get());
    }
}
