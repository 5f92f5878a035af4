/*
 * Casting first requires a block in the graves tag within a cube around the player; only then does
 * listen gather its Vision. The nearest container comes from Sight.findContainers, and there is
 * one chat line per online player who has a recorded last death. cast sends the container to the
 * caster as both a highlighted block and a pointer, then prints each death line. The container
 * radius grows with the divination armor set through Sight.range, while the grave radius is read
 * straight from config.
 */
package dev.privera.ability.divination;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.network.PointerPayload;
import dev.privera.network.RevealPayload;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * VOZ DOS MORTOS (MESTRA, active) — listens to what the dead remember. Reveals the container
 * nearest the player and the last death location of every online player.
 * Requires being near a grave (graves tag).
 */
public class VozDosMortosAbility extends Ability {

    /** Blocks that count as graves. */
    public static final TagKey<Block> GRAVES = TagKey.create(Registries.BLOCK, Privera.id("graves"));

    public VozDosMortosAbility() {
        super(Specialty.DIVINATION, Rank.MESTRA, Kind.ACTIVE,
                PriveraConfig.DIV_VOZ_COST::v,
                PriveraConfig.DIV_VOZ_COOLDOWN::v, Axis.EXPLORACAO);
    }

    /** Is there any grave block within the grave radius. */
    public static boolean nearGrave(ServerPlayer player) {
        // The scan covers a cube of side 2r+1, so r = 4 checks 9·9·9 = 729 blocks. It stops at the
        // first grave found.
        int r = PriveraConfig.DIV_VOZ_GRAVE_RADIUS.v();
        BlockPos c = player.blockPosition();
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
            if (player.level().getBlockState(p).is(GRAVES)) return true;
        }
        return false;
    }

    /**
     * What was heard: the nearest container (or null) and a readable line per player's last death.
     */
    public record Vision(BlockPos chest, List<Component> deaths) {}

    /** Listens: nearest container and each online player's last death. */
    public static Vision listen(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // findContainers sorts nearest first and only looks in loaded chunks, so element 0 is the
        // nearest loaded container.
        List<BlockPos> chests = Sight.findContainers(level, player.blockPosition(),
                (int) Sight.range(player, PriveraConfig.DIV_VOZ_CHEST_RADIUS.v()));
        List<Component> deaths = new ArrayList<>();
        // Every player on the server is listed, the caster and players in other dimensions
        // included, which is why the dimension id goes into the line.
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            // Players with no recorded death have an empty Optional and give no line.
            if (p.getLastDeathLocation().isEmpty()) continue;
            GlobalPos g = p.getLastDeathLocation().get();
            deaths.add(Component.translatable("message.privera.last_death",
                    p.getDisplayName(), g.pos().getX(), g.pos().getY(), g.pos().getZ(),
                    g.dimension().location().toString()));
        }
        return new Vision(chests.isEmpty() ? null : chests.get(0), deaths);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Without a grave the cast fails before any search, packet or sound.
        if (!nearGrave(player)) return CastResult.fail("needs_grave");
        Vision v = listen(player);
        if (v.chest() != null) {
            // The highlight and the pointer share the same duration in ticks.
            RevealPayload.send(player, new RevealPayload("voz_dos_mortos", List.of(v.chest()),
                    Specialty.DIVINATION.color(), PriveraConfig.DIV_POINTER_TICKS.v()));
            PointerPayload.send(player, new PointerPayload("message.privera.nearest_chest", v.chest(),
                    PriveraConfig.DIV_POINTER_TICKS.v()));
        }
        for (Component c : v.deaths()) player.displayClientMessage(c, false);
        // The cast still returns SUCCESS here; only a missing grave makes it fail.
        if (v.chest() == null && v.deaths().isEmpty()) {
            player.displayClientMessage(Component.translatable("message.privera.nothing_found"), true);
        }
        SpellFx.vision(player, Specialty.DIVINATION, Specialty.DIVINATION.color());
        player.level().playSound(null, player.blockPosition(), ModSounds.SUSSURRO.get(),
                SoundSource.PLAYERS, 1.0F, 1.2F);
        return CastResult.SUCCESS;
    }
}
