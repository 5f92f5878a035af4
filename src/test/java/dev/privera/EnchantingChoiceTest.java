package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.enchanting.ArcaneChoice;
import dev.privera.enchanting.ArcanePlan;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/**
 * The enchanting altar: the enchantment the client picks in the reading window
 * (ArcaneChoice.ChoosePayload) is taken on the server only from the options the altar offers now, at
 * a level within the offered one, and only from a witch beside the altar. The scenarios set the choice
 * on the server; none sends it as the client does.
 */
class EnchantingChoiceTest {
    @Test
    void theClientsChoiceIsHeldToWhatTheAltarOffers() {
        BlockPos core = new BlockPos(40, 64, 40);
        AltarMultiblock.build(SERVER.overworld(), core);
        AltarCoreBlockEntity altar = (AltarCoreBlockEntity) SERVER.overworld().getBlockEntity(core);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        altar.insert(sword.copy());
        altar.insert(new ItemStack(Items.LAPIS_LAZULI, 3));

        ServerPlayer p = TestServer.join("Encanto");
        WitchData d = Witch.get(p);
        d.setAwakened(true);
        d.setSpecialty(Specialty.PROTECTION);
        d.setRank(Rank.MESTRA);
        d.setMasteryLevel(100);
        EssenceLogic.refreshMax(p, d);
        d.setEssence(d.getMaxEssenceCache());
        p.giveExperienceLevels(60);
        p.teleportTo(core.getX() + 2.5, core.getY(), core.getZ() + 2.5);

        ResourceLocation sharpness = ResourceLocation.withDefaultNamespace("sharpness");
        int offered = ArcaneChoice.options(p, ArcanePlan.of(p, core, sword), sword).stream()
                .filter(o -> o.id().equals(sharpness)).findFirst().orElseThrow().maxLevel();

        choose(p, core, Optional.of(new ArcaneChoice.Choice(sharpness, offered + 7)));
        assertEquals(Optional.of(new ArcaneChoice.Choice(sharpness, offered)), ArcaneChoice.get(p), "at most the level offered");

        // not among the options for a sword: refused, the choice stays
        choose(p, core, Optional.of(new ArcaneChoice.Choice(ResourceLocation.withDefaultNamespace("protection"), 1)));
        assertEquals(sharpness, ArcaneChoice.get(p).orElseThrow().id(), "an enchantment the altar does not offer");

        // from afar the window's release is ignored; beside the altar it clears the choice
        p.teleportTo(core.getX() + 20.5, core.getY(), core.getZ() + 0.5);
        choose(p, core, Optional.empty());
        assertEquals(sharpness, ArcaneChoice.get(p).orElseThrow().id(), "from 20 blocks away");
        p.teleportTo(core.getX() + 2.5, core.getY(), core.getZ() + 2.5);
        choose(p, core, Optional.empty());
        assertEquals(Optional.empty(), ArcaneChoice.get(p));
    }

    /** The client's pick, as its connection hands it to the server, handled on the server's next tick. */
    private static void choose(ServerPlayer p, BlockPos core, Optional<ArcaneChoice.Choice> choice) {
        p.connection.handleCustomPayload(new ServerboundCustomPayloadPacket(new ArcaneChoice.ChoosePayload(core, choice)));
        SERVER.tick(1);
    }
}
