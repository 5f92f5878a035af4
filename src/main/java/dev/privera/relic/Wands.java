/*
 * Defines the wand items and the shared gate every one of them casts through. WandItem.use passes
 * server-side clicks to channel. channel checks the witch state, the item cooldown and the
 * available essence, then calls the subclass's cast. Essence and the cooldown are charged only
 * when cast reports success. Wisp places or removes a light block along the player's aim, Ikthalon
 * fires a slowing, freezing beam, and Valtorr hands off to ValtorrMist.raise. The color constants,
 * colorOf and trail give the spells their particle colors and the trail from wand to target.
 */
package dev.privera.relic;

import dev.privera.ability.TargetRules;
import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Wands {

    /**
     * Packed RGB values for MagicParticleOptions. NEUTRAL_COLOR is the fallback in colorOf,
     * ICE_COLOR colors the Ikthalon beam, and MIST_COLOR colors the Valtorr fog particles.
     */
    public static final int NEUTRAL_COLOR = 0xC8A8F0;
    public static final int ICE_COLOR = 0x9FE7FF;
    public static final int MIST_COLOR = 0x9C94B8;

    private Wands() {
    }

    /** Base: requisitos e o "canaliza" cobrado do bruxo. */
    public static abstract class WandItem extends Item {

        protected WandItem(Properties properties) {
            // Every wand stacks to one, whatever properties the caller passes in.
            super(properties.stacksTo(1));
        }

        /**
         * Essence price of one cast, checked before cast runs and charged only after it succeeds.
         */
        public abstract int cost();

        /**
         * Cooldown in ticks; a value of 0 or less sets no cooldown.
         */
        public abstract int cooldown();

        /**
         * Returns whether the spell took effect. false leaves the player uncharged and with no
         * cooldown.
         */
        protected abstract boolean cast(ServerPlayer player, ItemStack stack);

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // Only the server runs the spell. The returned result does not depend on whether
            // channel succeeded.
            if (player instanceof ServerPlayer sp) {
                channel(sp, stack);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        public boolean channel(ServerPlayer player, ItemStack stack) {
            // Every failed check returns before anything is charged; only the witch and essence
            // failures show the player a message.
            if (!Witch.get(player).isAwakened()) {
                player.displayClientMessage(Component.translatable("message.privera.wand_not_witch"), true);
                return false;
            }
            if (player.getCooldowns().isOnCooldown(this)) {
                return false;
            }
            int cost = cost();
            // Creative players skip both this essence check and the charge below.
            if (!player.isCreative() && EssenceLogic.available(player) < cost) {
                player.displayClientMessage(Component.translatable("message.privera.wand_no_essence", cost), true);
                return false;
            }
            // Essence is checked before cast but consumed after it, so a failed cast, such as a
            // Wisp with no target, costs nothing and starts no cooldown.
            if (!cast(player, stack)) {
                return false;
            }
            if (!player.isCreative()) {
                EssenceLogic.tryConsume(player, cost);
            }
            if (cooldown() > 0) {
                player.getCooldowns().addCooldown(this, cooldown());
            }
            return true;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out,
                                    TooltipFlag flag) {
            // The registry path builds the lore key: an item whose path is x reads
            // item.privera.x.lore.
            String id = BuiltInRegistries.ITEM.getKey(this).getPath();
            for (Component line : effectLines()) {
                out.add(line);
            }
            // Cooldowns under 20 ticks, one second, are left out of the tooltip, and only the cost
            // is shown.
            if (cooldown() >= 20) {
                out.add(Component.translatable("tooltip.privera.varinha.custo_recarga",
                        cost(), RelicTooltips.seconds(cooldown())).withStyle(ChatFormatting.GRAY));
            } else {
                out.add(Component.translatable("tooltip.privera.varinha.custo", cost())
                        .withStyle(ChatFormatting.GRAY));
            }
            out.add(Component.translatable("item.privera." + id + ".lore")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }

        /**
         * Spell-specific lines, placed above the cost line in the tooltip.
         */
        protected abstract List<Component> effectLines();
    }

    /** Cor da especialidade do bruxo, ou a neutra se não tiver uma. */
    public static int colorOf(Player player) {
        // With no specialty the neutral color is used; otherwise the specialty supplies its own
        // color.
        Specialty specialty = Witch.get(player).getSpecialty();
        return specialty == null ? NEUTRAL_COLOR : specialty.color();
    }

    // ---------- Fogo-fátuo ----------

    /** Pousa uma luz-fátua em bloco de ar mirado; com agachar, apaga a mais próxima do olhar. */
    public static class Wisp extends WandItem {

        public Wisp(Properties properties) {
            super(properties);
        }

        @Override
        public int cost() {
            return RelicConfig.WISP_COST.v();
        }

        @Override
        public int cooldown() {
            return RelicConfig.WISP_COOLDOWN.v();
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            if (player instanceof ServerPlayer sp) {
                // Sneaking takes the extinguish path, which bypasses channel. Removing a light
                // therefore skips the witch check and charges neither essence nor a cooldown.
                if (sp.isShiftKeyDown()) {
                    extinguish(sp);
                } else {
                    channel(sp, stack);
                }
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        @Override
        protected boolean cast(ServerPlayer player, ItemStack stack) {
            // place returns null on every failure, and channel turns that into no charge.
            return place(player, stack) != null;
        }

        public static BlockPos place(ServerPlayer player, ItemStack stack) {
            ServerLevel level = player.serverLevel();
            // Partial tick 0, and false for fluids, so the ray passes through fluids and stops
            // only on blocks.
            HitResult hit = player.pick(RelicConfig.WISP_RANGE.v(), 0.0F, false);
            // A MISS result can still be a BlockHitResult, so both tests are needed.
            if (!(hit instanceof BlockHitResult bhr) || hit.getType() == HitResult.Type.MISS) {
                player.displayClientMessage(Component.translatable("message.privera.wisp_no_target"), true);
                return null;
            }
            // The light goes in the block next to the face that was hit. For example, hitting the
            // top of a floor block targets the air block above it.
            BlockPos at = bhr.getBlockPos().relative(bhr.getDirection());
            BlockState current = level.getBlockState(at);
            // Só cabe em ar: a luz vive no espaço, não substitui o mundo.
            if (!current.isAir() || !level.mayInteract(player, at)
                    || !player.mayUseItemAt(at, bhr.getDirection(), stack)) {
                player.displayClientMessage(Component.translatable("message.privera.wisp_blocked"), true);
                return null;
            }
            // The block state carries the color index and light level. UPDATE_ALL updates neighbours
            // and sends the change to clients.
            level.setBlock(at, WispLightBlock.state(colorIndex(player), RelicConfig.WISP_LIGHT.v()), Block.UPDATE_ALL);
            Vec3 c = Vec3.atCenterOf(at);
            level.sendParticles(MagicParticleOptions.of(colorOf(player), 1.2F),
                    c.x, c.y, c.z, 12, 0.25, 0.25, 0.25, 0.02);
            // Rastro da ponta da varinha até a luz.
            Wands.trail(level, player.getEyePosition().add(player.getLookAngle().scale(0.6)), c, colorOf(player));
            level.playSound(null, at, RelicSounds.FOGO_FATUO.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            // Returns the placed position, so callers can tell success apart from null.
            return at;
        }

        /** Apaga a luz-fátua mais próxima na linha de mira. */
        public static BlockPos extinguish(ServerPlayer player) {
            ServerLevel level = player.serverLevel();
            Vec3 eye = player.getEyePosition();
            Vec3 look = player.getLookAngle();
            double range = RelicConfig.WISP_RANGE.v();
            // Samples the look ray every 0.2 blocks from 0.3 out to the range. A range of 10 gives
            // about 49 samples, and several samples can fall in the same block.
            for (double d = 0.3; d <= range; d += 0.2) {
                BlockPos p = BlockPos.containing(eye.add(look.scale(d)));
                BlockState s = level.getBlockState(p);
                // The light test comes before the solid test, so a light is found even in the
                // sample that would stop the ray.
                if (s.is(RelicRegistry.LUZ_FATUA.get())) {
                    level.removeBlock(p, false);
                    Vec3 c = Vec3.atCenterOf(p);
                    level.sendParticles(ParticleTypes.SMOKE, c.x, c.y, c.z, 8, 0.15, 0.15, 0.15, 0.01);
                    level.playSound(null, p, RelicSounds.FOGO_FATUO_APAGA.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
                    return p;
                }
                // Para no primeiro bloco sólido: a mira não o atravessa.
                if (!s.getCollisionShape(level, p).isEmpty()) {
                    break;
                }
            }
            // Reached when the ray meets a solid block or passes the range without finding a
            // light.
            player.displayClientMessage(Component.translatable("message.privera.wisp_none"), true);
            return null;
        }

        /** Índice de cor da luz: 0 sem especialidade, senão o ordinal + 1. */
        public static int colorIndex(Player player) {
            dev.privera.specialty.Specialty s = dev.privera.data.Witch.get(player).getSpecialty();
            // Adding 1 keeps 0 for no specialty, so the first specialty gets index 1.
            return s == null ? 0 : s.ordinal() + 1;
        }

        @Override
        protected List<Component> effectLines() {
            return List.of(
                    RelicTooltips.good("tooltip.privera.varinha_de_fogo_fatuo.1",
                            RelicConfig.WISP_RANGE.v()),
                    RelicTooltips.info("tooltip.privera.varinha_de_fogo_fatuo.2"));
        }
    }

    /** Um rastro luminoso da ponta da varinha até o alvo do feitiço. */
    static void trail(ServerLevel level, Vec3 from, Vec3 to, int color) {
        Vec3 path = to.subtract(from);
        double len = path.length();
        // Paths shorter than 0.1 draw nothing, which also avoids dividing by a near-zero length
        // below.
        if (len < 0.1) {
            return;
        }
        MagicParticleOptions dust = MagicParticleOptions.of(color, 0.7F);
        // One particle every 0.45 blocks from the start, with the end point left out. A 3-block
        // path gets particles at t = 0, 0.45 … 2.7, seven in all.
        for (double t = 0; t < len; t += 0.45) {
            Vec3 p = from.add(path.scale(t / len));
            level.sendParticles(dust, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    // ---------- Ikthalon (gélida) ----------

    /** Feixe glacial: lentifica criaturas no caminho e congela o bloco atingido. */
    public static class Ikthalon extends WandItem {

        public Ikthalon(Properties properties) {
            super(properties);
        }

        @Override
        public int cost() {
            return RelicConfig.IKTHALON_COST.v();
        }

        @Override
        public int cooldown() {
            return RelicConfig.IKTHALON_COOLDOWN.v();
        }

        @Override
        protected boolean cast(ServerPlayer player, ItemStack stack) {
            beam(player);
            return true;
        }

        /** Dispara o feixe; devolve {blocos congelados, criaturas lentificadas}. */
        public static int[] beam(ServerPlayer player) {
            ServerLevel level = player.serverLevel();
            Vec3 eye = player.getEyePosition();
            // Aims a fixed-length segment along the look direction. The clip below shortens it to
            // the first collider block or fluid source.
            Vec3 end = eye.add(player.getLookAngle().scale(RelicConfig.IKTHALON_RANGE.v()));
            BlockHitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.SOURCE_ONLY, player));
            // Only a hit moves the end. On a miss the beam keeps its full range, and no block is
            // frozen later.
            if (hit.getType() != HitResult.Type.MISS) {
                end = hit.getLocation();
            }
            // Criaturas no trecho do feixe ficam lentas.
            int slowed = 0;
            // A box around the segment, grown by 1, is a coarse first filter. The clip test on
            // each entity's box then keeps only the entities the segment really crosses.
            AABB box = new AABB(eye, end).inflate(1.0);
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                    candidate -> TargetRules.canAffect(player, candidate, true))) {
                // Inflating by 0.4 widens each target's box, so a segment passing up to 0.4 blocks
                // outside the entity still counts.
                if (e.getBoundingBox().inflate(0.4).clip(eye, end).isEmpty()) {
                    continue;
                }
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                        RelicConfig.IKTHALON_SLOW_TICKS.v(),
                        RelicConfig.IKTHALON_SLOW_AMPLIFIER.v()), player);
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                        e.getX(), e.getY(0.6), e.getZ(), 10, 0.3, 0.4, 0.3, 0.02);
                slowed++;
            }
            // Em bloco, congela ao redor do ponto atingido.
            int frozen = 0;
            // Freezing happens only for a BLOCK hit and is centered on the hit block position. The
            // count it returns decides whether the ice sound plays below.
            if (hit.getType() == HitResult.Type.BLOCK) {
                frozen = IkthalonIceBlock.freeze(level, hit.getBlockPos(),
                        RelicConfig.IKTHALON_FREEZE_RADIUS.v(), player);
            }
            // Rastro glacial: do cano da varinha até onde o frio chegou.
            Vec3 from = eye.add(player.getLookAngle().scale(0.6)).add(0, -0.2, 0);
            Vec3 path = end.subtract(from);
            double len = path.length();
            MagicParticleOptions ice = MagicParticleOptions.of(Wands.ICE_COLOR, 0.9F);
            // Ice particles every 0.35 blocks. Math.max keeps the divisor at least 0.01 for a
            // near-zero length.
            for (double t = 0; t < len; t += 0.35) {
                Vec3 p = from.add(path.scale(t / Math.max(0.01, len)));
                level.sendParticles(ice, p.x, p.y, p.z, 1, 0.03, 0.03, 0.03, 0.0);
                // Adds a snowflake about once every three samples. t = 0, 1.05 and 2.1 give
                // (int)(t*3) = 0, 3 and 6, while the samples between give 1, 2, 4 and 5.
                if ((int) (t * 3) % 3 == 0) {
                    level.sendParticles(ParticleTypes.SNOWFLAKE,
                            p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.01);
                }
            }
            level.playSound(null, player.blockPosition(), RelicSounds.IKTHALON.get(), SoundSource.PLAYERS, 0.9F, 1.0F);
            if (frozen > 0) {
                // Trincar do gelo só soa onde o frio realmente pegou.
                level.playSound(null, BlockPos.containing(end), RelicSounds.IKTHALON_GELO.get(),
                        SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            // Index 0 holds the frozen block count and index 1 the slowed entity count. cast
            // ignores both, so the beam is charged even when it hits nothing.
            return new int[]{frozen, slowed};
        }

        @Override
        protected List<Component> effectLines() {
            return List.of(
                    RelicTooltips.good("tooltip.privera.varinha_de_ikthalon.1",
                            RelicConfig.IKTHALON_RANGE.v(),
                            RelicTooltips.seconds(RelicConfig.IKTHALON_ICE_TICKS.v())),
                    RelicTooltips.good("tooltip.privera.varinha_de_ikthalon.2",
                            RelicTooltips.roman(RelicConfig.IKTHALON_SLOW_AMPLIFIER.v() + 1),
                            RelicTooltips.seconds(RelicConfig.IKTHALON_SLOW_TICKS.v())));
        }
    }

    // ---------- Valtorr (névoa) ----------

    /** Ergue uma cortina de névoa onde o bruxo está. */
    public static class Valtorr extends WandItem {

        public Valtorr(Properties properties) {
            super(properties);
        }

        @Override
        public int cost() {
            return RelicConfig.VALTORR_COST.v();
        }

        @Override
        public int cooldown() {
            return RelicConfig.VALTORR_COOLDOWN.v();
        }

        @Override
        protected boolean cast(ServerPlayer player, ItemStack stack) {
            // The returned Mist is not used. This cast always reports success, so every use that
            // passes channel's checks is charged.
            ValtorrMist.raise(player);
            return true;
        }

        @Override
        protected List<Component> effectLines() {
            return List.of(
                    RelicTooltips.good("tooltip.privera.varinha_de_valtorr.1",
                            RelicTooltips.number(RelicConfig.VALTORR_RADIUS.v()),
                            RelicTooltips.seconds(RelicConfig.VALTORR_TICKS.v())),
                    RelicTooltips.good("tooltip.privera.varinha_de_valtorr.2"));
        }
    }
}
