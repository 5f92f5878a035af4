package dev.privera.item;

import com.mojang.datafixers.util.Pair;

import dev.privera.ability.divination.StructureSense;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.PointerPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Itens da feature Wundagore: o mapa que aponta a estrutura Wundagore mais
 * próxima e o Coração de Chthon.
 */
public final class WundagoreItems {

    /** Alvo de estrutura passado ao {@link StructureSense}. */
    public static final String TARGET = "structure:privera:wundagore";

    private WundagoreItems() {}

    /** O mapa: aponta a Wundagore mais próxima. */
    public static class WundagoreMap extends Item {

        public WundagoreMap(Properties properties) {
            super(properties.stacksTo(1));
        }

        /**
         * Posição da estrutura Wundagore mais próxima de {@code from}, dentro de
         * {@code WUNDAGORE_MAP_RADIUS}, ou null.
         */
        public static BlockPos locate(ServerLevel level, BlockPos from) {
            HolderSet<Structure> set = StructureSense.targets(level, TARGET);
            // An empty target set returns null without running the structure search.
            if (set.size() == 0)
                return null;
            // The final false means structures the search has already seen are not skipped.
            Pair<BlockPos, Holder<Structure>> found =
                    level.getChunkSource().getGenerator().findNearestMapStructure(
                            level, set, from, PriveraConfig.WUNDAGORE_MAP_RADIUS.v(), false);
            return found == null ? null : found.getFirst();
        }

        /** Um mapa preenchido centrado no destino, com um X vermelho nele. */
        public static ItemStack filledMap(ServerLevel level, BlockPos target) {
            // At scale 2 each map pixel covers 4 blocks, so the 128-pixel map spans 512 blocks
            // around the target.
            ItemStack map = MapItem.create(level, target.getX(), target.getZ(),
                    (byte) 2 /* escala 1:4 */, true, true);
            MapItem.renderBiomePreviewMap(level, map); // pré-visualização de biomas
            MapItemSavedData.addTargetDecoration(map, target, "+", MapDecorationTypes.RED_X);
            // ITEM_NAME replaces the default name without showing it as a renamed item.
            map.set(DataComponents.ITEM_NAME,
                    Component.translatable("item.privera.mapa_de_wundagore"));
            return map;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // The client does nothing here. The search and the item swap happen only on the
            // server.
            if (!(player instanceof ServerPlayer sp))
                return InteractionResultHolder.success(stack);
            BlockPos target = locate(sp.serverLevel(), sp.blockPosition());
            if (target == null) {
                // Nenhuma Wundagore encontrada no raio.
                sp.displayClientMessage(Component.translatable("message.privera.wundagore_not_found"), true);
                return InteractionResultHolder.fail(stack);
            }
            // Ponteiro para o destino por DIV_POINTER_TICKS.
            PointerPayload.send(sp, new PointerPayload("item.privera.mapa_de_wundagore",
                    target, PriveraConfig.DIV_POINTER_TICKS.v()));
            level.playSound(null, sp.blockPosition(),
                    SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.PLAYERS, 1.0f, 1.0f);
            // Consome um mapa e entrega o mapa preenchido (na mão, se era o último).
            ItemStack map = filledMap(sp.serverLevel(), target);
            stack.shrink(1);
            // When the map was the last item, the filled map replaces it in the hand. Otherwise it
            // goes into the inventory, or drops at the player's feet if the inventory is full.
            if (stack.isEmpty())
                return InteractionResultHolder.success(map);
            if (!sp.getInventory().add(map))
                sp.drop(map, false);
            return InteractionResultHolder.success(stack);
        }
    }

    /**
     * Coração de Chthon: consumido uma única vez por uma bruxa desperta; marca
     * o coração e recalcula o teto de Essência ({@link EssenceLogic}).
     * Quem não está desperta, ou já o consumiu, recusa.
     */
    public static class HeartOfChthon extends Item {

        public HeartOfChthon(Properties properties) {
            super(properties.stacksTo(1));
        }

        /** Aplica o coração: true se foi consumido (e tirou um do stack). */
        public static boolean consume(ServerPlayer player, ItemStack stack) {
            WitchData d = Witch.get(player);
            // A refusal leaves the stack untouched.
            if (!d.isAwakened() || d.hasChthonHeart()) {
                player.displayClientMessage(Component.translatable("message.privera.heart_refused"), true);
                return false;
            }
            // The flag is set before refreshMax so the recalculated ceiling already includes the
            // heart.
            d.setChthonHeart(true);
            EssenceLogic.refreshMax(player, d);
            Witch.sync(player);
            stack.shrink(1);
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 2.0f, 0.6f);
            player.displayClientMessage(Component.translatable(
                    "message.privera.heart_consumed", PriveraConfig.HEART_OF_CHTHON_ESSENCE.v()), false);
            return true;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player instanceof ServerPlayer sp)
                consume(sp, stack);
            // The result is success even when the heart was refused.
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                    TooltipFlag flag) {
            tooltip.add(Component.translatable("tooltip.privera.coracao_de_chthon",
                    PriveraConfig.HEART_OF_CHTHON_ESSENCE.v()).withStyle(ChatFormatting.DARK_RED));
        }
    }
}
