/*
 * Consumable boon items grant permanent bonuses counted per boon type in RelicData, each capped by
 * a configured limit. grant checks the awakened-witch requirement, then the cap, then stores the
 * new count and reapplies its effects; BoonItem.use calls it on the server and turns the result
 * into item consumption, messages, particles and sound. Hoggoth boons become one max-health
 * modifier computed from their count, and Oshtur boons trigger a refresh of maximum essence.
 */
package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.registry.MagicParticleOptions;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Dádivas: itens consumíveis que concedem bônus permanentes, até um limite
 * configurável por tipo.
 */
public final class Boons {

    private Boons() {}

    /** Modificador de vida máxima das dádivas de Hoggoth. */
    public static final ResourceLocation HOGGOTH_HEALTH = Privera.id("dadiva_de_hoggoth");

    /**
     * Each constant carries an RGB color used for its particles.
     */
    public enum Boon {
        OSHTUR(0x8FC8FF),
        HOGGOTH(0xE0A030),
        AGAMOTTO(0x4CD080);

        private final int color;

        Boon(int color) {
            this.color = color;
        }

        public String id() {
            // Lowercase name, used to build translation keys such as
            // tooltip.privera.dadiva_de_hoggoth.1.
            return name().toLowerCase(Locale.ROOT);
        }

        public int color() {
            return color;
        }

        public int limit() {
            // Limits are read from config on every call, so a config change applies to later
            // grants.
            return switch (this) {
                case OSHTUR -> RelicConfig.BOON_OSHTUR_MAX.v();
                case HOGGOTH -> RelicConfig.BOON_HOGGOTH_MAX.v();
                case AGAMOTTO -> RelicConfig.BOON_AGAMOTTO_MAX.v();
            };
        }

        /** Hoggoth vale para qualquer jogador; as outras só para bruxos despertos. */
        public boolean witchOnly() {
            return this != HOGGOTH;
        }
    }

    public enum Result {
        GRANTED,
        LIMIT,
        NOT_WITCH
    }

    /** Concede a dádiva, respeitando o limite e a exigência de bruxo desperto. */
    public static Result grant(ServerPlayer player, Boon boon) {
        // The witch check comes first, so a non-witch gets NOT_WITCH even when already at the
        // limit.
        if (boon.witchOnly() && !Witch.get(player).isAwakened()) return Result.NOT_WITCH;
        RelicData data = RelicData.get(player);
        int count = data.boons(boon);
        // A count already at or above the limit, such as 5 of 5, returns LIMIT without changing
        // anything.
        if (count >= boon.limit()) return Result.LIMIT;
        // The count is stored before apply runs, so apply already sees the new total.
        data.setBoons(boon, count + 1);
        apply(player);
        if (boon == Boon.HOGGOTH) {
            // Healing comes after apply has raised max health, so the added amount can actually be
            // filled.
            player.heal((float) RelicConfig.BOON_HOGGOTH_HEALTH.v());
        }
        if (boon == Boon.OSHTUR) {
            // Recalcula a essência máxima com a nova dádiva.
            var w = Witch.get(player);
            // Oshtur boons only change stored data here; refreshMax and sync make the new maximum
            // essence take effect and reach the client.
            EssenceLogic.refreshMax(player, w);
            Witch.sync(player);
        }
        return Result.GRANTED;
    }

    /** Reaplica o modificador de vida das dádivas de Hoggoth (idempotente). */
    public static void apply(ServerPlayer player) {
        RelicData data = RelicData.get(player);
        // Computed from the total count rather than added per call, so repeated calls give the
        // same modifier; 3 boons at 4 health each give +12.
        double health = data.boons(Boon.HOGGOTH) * RelicConfig.BOON_HOGGOTH_HEALTH.v();
        RelicPowers.setModifier(player, Attributes.MAX_HEALTH, HOGGOTH_HEALTH, health,
                AttributeModifier.Operation.ADD_VALUE);
    }

    public static class BoonItem extends Item {

        private final Boon boon;

        public BoonItem(Boon boon, Properties properties) {
            super(properties);
            this.boon = boon;
        }

        public Boon boon() {
            return boon;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player instanceof ServerPlayer sp) {
                switch (grant(sp, boon)) {
                    case GRANTED -> {
                        // Players with instant build keep the item.
                        if (!sp.getAbilities().instabuild) {
                            stack.shrink(1);
                        }
                        int count = RelicData.get(sp).boons(boon);
                        // Success goes to chat; the limit and non-witch messages below go to the
                        // action bar.
                        sp.displayClientMessage(Component.translatable(
                                "message.privera.dadiva_" + boon.id(), count, boon.limit())
                                .withStyle(ChatFormatting.GOLD), false);
                        ServerLevel sl = sp.serverLevel();
                        sl.sendParticles(MagicParticleOptions.of(boon.color(), 1.4f),
                                sp.getX(), sp.getY() + 1.0, sp.getZ(), 40, 0.5, 0.8, 0.5, 0.05);
                        sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                                sp.getX(), sp.getY() + 1.0, sp.getZ(), 20, 0.4, 0.6, 0.4, 0.2);
                        sl.playSound(null, sp.blockPosition(), RelicSounds.DADIVA.get(),
                                SoundSource.PLAYERS, 1.0f, 1.0f);
                        return InteractionResultHolder.consume(stack);
                    }
                    case LIMIT -> sp.displayClientMessage(Component.translatable(
                            "message.privera.dadiva_limite", boon.limit()), true);
                    case NOT_WITCH -> sp.displayClientMessage(
                            Component.translatable("message.privera.dadiva_nao_bruxa"), true);
                }
                // LIMIT and NOT_WITCH fall through to fail, leaving the stack untouched.
                return InteractionResultHolder.fail(stack);
            }
            // The client reports success without granting anything; only the server changes data.
            return InteractionResultHolder.sidedSuccess(stack, true);
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            // Boon items always render with the enchantment glint.
            return true;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out, TooltipFlag flag) {
            // Picks the number shown in the first tooltip line for each boon.
            Object amount = switch (boon) {
                case OSHTUR -> RelicConfig.BOON_OSHTUR_ESSENCE.v();
                case HOGGOTH -> RelicTooltips.halfHearts(RelicConfig.BOON_HOGGOTH_HEALTH.v());
                case AGAMOTTO -> RelicTooltips.percent(RelicConfig.BOON_AGAMOTTO_XP.v());
            };
            out.add(RelicTooltips.good("tooltip.privera.dadiva_de_" + boon.id() + ".1", amount));
            out.add(Component.translatable("tooltip.privera.dadiva.limite", boon.limit())
                    .withStyle(ChatFormatting.GRAY));
            out.add(Component.translatable("item.privera.dadiva_de_" + boon.id() + ".lore")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }
}
