/*
 * Shows a cauldron's or altar's current state in Jade's block tooltip. Each provider enum is
 * registered twice: as a server data provider keyed by block entity class, and as a client tooltip
 * component keyed by block class. On the server, appendServerData asks BlockInfo for the lines,
 * turns each into a JSON string and stores them under "privera_lines". On the client,
 * appendTooltip reads that list back and adds each line that parses. Both sides must use the same
 * "privera_lines" key and the same level registry access for the JSON round trip.
 */
package dev.privera.compat.jade;

import dev.privera.Privera;
import dev.privera.block.AltarCoreBlock;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.cauldron.CauldronBlock;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.compat.BlockInfo;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade overlay for the cauldron and the altar. Each provider adds the
 * block's current state, taken from {@link BlockInfo}, as lines sent
 * through Jade's server-data pipeline.
 */
@WailaPlugin
public class PriveraJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data providers are matched by block entity class, so appendServerData runs only
        // when the targeted block has one of these entities.
        registration.registerBlockDataProvider(CauldronProvider.INSTANCE, CauldronBlockEntity.class);
        registration.registerBlockDataProvider(AltarProvider.INSTANCE, AltarCoreBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Tooltip components are matched by block class; the same INSTANCE fills both roles, so
        // its getUid links the server data to the client rendering.
        registration.registerBlockComponent(CauldronProvider.INSTANCE, CauldronBlock.class);
        registration.registerBlockComponent(AltarProvider.INSTANCE, AltarCoreBlock.class);
    }

    /**
     * Keeps the line order, so the tooltip shows lines in the order BlockInfo returns them; an
     * empty list gives an empty ListTag and no tooltip lines.
     */
    private static ListTag lines(List<Component> lines, BlockAccessor accessor) {
        ListTag list = new ListTag();
        for (Component c : lines) {
            list.add(StringTag.valueOf(Component.Serializer.toJson(c, accessor.getLevel().registryAccess())));
        }
        return list;
    }

    private static void show(ITooltip tooltip, BlockAccessor accessor) {
        // If the key is missing, CompoundTag.getList returns an empty list, so the tooltip gets no
        // extra lines rather than failing.
        for (Tag t : accessor.getServerData().getList("privera_lines", Tag.TAG_STRING)) {
            Component c = Component.Serializer.fromJson(t.getAsString(), accessor.getLevel().registryAccess());
            // Entries that fail to parse come back null and are skipped, so one bad line does not
            // drop the others.
            if (c != null) tooltip.add(c);
        }
    }

    enum CauldronProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // For any other block entity no key is written, and show then adds nothing.
            if (accessor.getBlockEntity() instanceof CauldronBlockEntity be) {
                data.put("privera_lines", lines(BlockInfo.cauldron(be), accessor));
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            show(tooltip, accessor);
        }

        @Override
        public ResourceLocation getUid() {
            // Each provider needs its own uid; the cauldron and altar paths must stay different.
            return Privera.id("caldeirao");
        }
    }

    enum AltarProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        INSTANCE;

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // BlockInfo.altar needs a ServerLevel, so on any other level the data is left out and
            // the altar tooltip stays empty.
            if (accessor.getBlockEntity() instanceof AltarCoreBlockEntity be
                    && accessor.getLevel() instanceof ServerLevel level) {
                data.put("privera_lines", lines(BlockInfo.altar(level, be), accessor));
            }
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            show(tooltip, accessor);
        }

        @Override
        public ResourceLocation getUid() {
            return Privera.id("altar");
        }
    }
}
