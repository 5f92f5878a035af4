/*
 * Restores a configured amount of essence to an awakened witch and uses up one crystal, unless the
 * player is in creative. use passes, leaving the stack alone, when the player is not awakened or
 * essence is already at the cached maximum. Otherwise the server adds essence, syncs the witch
 * data to the client and plays a sound.
 */
package dev.privera.item;

import dev.privera.config.PriveraConfig;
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

/** Essência Cristalizada: devolve essência à bruxa desperta, consumindo o item (criativo não gasta). */
public class CrystallizedEssenceItem extends Item {

    public CrystallizedEssenceItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        WitchData d = Witch.get(player);
        // Passing spends nothing and lets the hand's normal behaviour continue.
        if (!d.isAwakened() || d.getEssence() >= d.getMaxEssenceCache()) {
            return InteractionResultHolder.pass(stack);
        }
        if (player instanceof ServerPlayer sp) {
            d.addEssence(PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v());
            if (!sp.getAbilities().instabuild) stack.shrink(1);
            // The sync comes after the change so the client shows the new essence value.
            Witch.sync(sp);
            level.playSound(null, sp.blockPosition(), ModSounds.RAJADA_PRONTA.get(), SoundSource.PLAYERS, 0.6f, 1.4f);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
