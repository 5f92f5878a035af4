package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.VanillaGameEvent;

/**
 * Mechanic of the "Wu" disc played in a jukebox.
 * When a jukebox starts playing the disc, living entities within the configured
 * radius are affected:
 *
 * <ul>
 *   <li>undead → Weakness I,</li>
 *   <li>everything that does not implement {@link Enemy} → Resistance I + Regeneration I,</li>
 *   <li>other hostile mobs → nothing.</li>
 * </ul>
 *
 * Detection listens to {@code GameEvent.JUKEBOX_PLAY} and checks that the jukebox
 * at the event position is actually playing this disc.
 */
@EventBusSubscriber(modid = "privera")
public final class LornaDisc {

    /** Jukebox song key associated with the Wu disc. */
    public static final ResourceKey<JukeboxSong> SONG =
            ResourceKey.create(Registries.JUKEBOX_SONG, Privera.id("disco_lorna_wu"));

    private LornaDisc() {}

    /** The disc is still a regular {@link Item} — only the tooltip changes (it
     *  describes the buffs applied by the jukebox). */
    public static class DiscItem extends Item {
        public DiscItem(Properties properties) {
            super(properties);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out, TooltipFlag flag) {
            // The radius comes from config at tooltip time, so the text follows the configured
            // value.
            out.add(RelicTooltips.good("tooltip.privera.disco_lorna_wu.1",
                    RelicConfig.DISC_RADIUS.v()));
            out.add(RelicTooltips.good("tooltip.privera.disco_lorna_wu.2"));
            out.add(Component.translatable("item.privera.disco_lorna_wu.lore")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    /** Is the jukebox at {@code pos} currently playing the Wu disc? */
    public static boolean playing(ServerLevel level, BlockPos pos) {
        // The jukebox play event fires for any disc, so this checks that a jukebox is still at the
        // position, that it is playing, and that it holds this disc.
        return level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox
                && jukebox.getSongPlayer().isPlaying()
                && jukebox.getTheItem().is(RelicRegistry.DISCO_LORNA_WU.get());
    }

    /** The music resounds — applies the area effects. Returns how many entities were protected. */
    public static int sing(ServerLevel level, BlockPos pos) {
        // The cube is inflated by r and then narrowed to a sphere by the squared-distance filter.
        // For example, r = 8 gives a 17-block cube, trimmed to entities within 8 blocks (64
        // squared) of the block centre.
        int r = RelicConfig.DISC_RADIUS.v();
        int ticks = RelicConfig.DISC_EFFECT_TICKS.v();
        int protectedCount = 0;
        AABB box = new AABB(pos).inflate(r);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                living -> living.isAlive() && living.distanceToSqr(pos.getCenter()) <= r * r)) {
            // Undead are checked first, so an undead that is not an Enemy gets Weakness, not the
            // buffs.
            if (e.getType().is(EntityTypeTags.UNDEAD)) {
                // undead are weakened
                e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ticks, 0, true, true));
            } else if (!(e instanceof Enemy)) {
                // anything that is not hostile is protected
                e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, ticks, 0, true, true));
                e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, ticks, 0, true, true));
                // Only buffed entities are counted. Weakened undead and other hostiles are not.
                protectedCount++;
            }
        }
        return protectedCount;
    }

    // ====================== detection (jukebox game event) =======================

    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        if (!event.getVanillaEvent().is(GameEvent.JUKEBOX_PLAY)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The event position is a Vec3. It is floored to the block that holds the jukebox.
        BlockPos pos = BlockPos.containing(event.getEventPosition());
        // Without the playing check, every disc played in a jukebox would trigger the Wu effects.
        if (playing(level, pos)) sing(level, pos);
    }

}
