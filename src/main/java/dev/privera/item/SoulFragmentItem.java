package dev.privera.item;

import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Fragmento de Alma: consumido por uma bruxa desperta. Cada fragmento conta
 * para o teto de Essência (recalculado via {@link EssenceLogic}) e dá
 * {@code GADGET_RELIC_ESSENCE} de Essência atual. Clicar consome 1.
 */
public class SoulFragmentItem extends Item {

    public SoulFragmentItem(Properties properties) {
        super(properties);
    }

    /** Consome {@code count} fragmentos: recalcula o teto e soma essência. */
    public static void consume(ServerPlayer player, int count) {
        WitchData d = Witch.get(player);
        // The consumed counter is raised before refreshMax so the recalculated ceiling already
        // counts these fragments, and essence is added only after that.
        d.setSoulFragmentsConsumed(d.getSoulFragmentsConsumed() + count);
        EssenceLogic.refreshMax(player, d);
        // Essence scales with count. For example, 3 fragments with GADGET_RELIC_ESSENCE at 10 add
        // 30.
        d.addEssence(count * PriveraConfig.GADGET_RELIC_ESSENCE.v());
        Witch.sync(player);
        player.level().playSound(null, player.blockPosition(), ModSounds.DRENAR.get(),
                net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.6f);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Só uma bruxa desperta pode consumir o fragmento.
        if (!Witch.get(player).isAwakened())
            return InteractionResultHolder.pass(stack);
        // The awakened check runs on both sides, but only the server changes witch data and
        // shrinks the stack.
        if (player instanceof ServerPlayer sp) {
            consume(sp, 1);
            stack.consume(1, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
