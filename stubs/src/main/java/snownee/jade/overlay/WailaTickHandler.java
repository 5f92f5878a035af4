// Host stand-in, not the real WailaTickHandler: Jade's tooltip of the block the player looks at, built each client tick.
package snownee.jade.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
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
 * Loads the @WailaPlugin plugins once (register, then registerClient), and each client tick builds the
 * tooltip of the block under the crosshair: its name, then the lines of the component providers of its
 * block class, which read the data the server data providers wrote from the server's block entity.
 * {@code rootElement} is the tooltip, or null when no block is looked at.
 */
public class WailaTickHandler implements IWailaCommonRegistration, IWailaClientRegistration {
    private static final WailaTickHandler INSTANCE = new WailaTickHandler();

    static {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> INSTANCE.tickClient());
    }

    private final List<Map.Entry<Class<? extends BlockEntity>, IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<? extends Block>, IBlockComponentProvider>> componentProviders = new ArrayList<>();
    private boolean loaded;
    @Nullable
    private Tooltip rootElement;

    public static WailaTickHandler instance() {
        return INSTANCE;
    }

    private void load() {
        if (loaded) return;
        loaded = true;
        List<IWailaPlugin> plugins = ModLoader.annotatedInstances(WailaPlugin.class, IWailaPlugin.class);
        for (IWailaPlugin p : plugins) p.register(this);
        for (IWailaPlugin p : plugins) p.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(Map.entry(blockEntityClass, dataProvider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        componentProviders.add(Map.entry(blockClass, provider));
    }

    /** The tooltip lines of the block looked at, or null. */
    @Nullable
    public List<Component> getTooltip() {
        return rootElement == null ? null : List.copyOf(rootElement.lines);
    }

    public void tickClient() {
        Minecraft mc = Minecraft.getInstance();
        rootElement = null;
        // Server data comes only from a singleplayer server running in the same process, read
        // straight from its level each tick; with a remote server the data stays empty, whereas
        // Jade asks the server for it over the network.
        if (mc.level == null || mc.player == null || !(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;
        BlockState state = mc.level.getBlockState(hit.getBlockPos());
        if (state.isAir()) return;
        load();
        CompoundTag data = new CompoundTag();
        MinecraftServer server = mc.getSingleplayerServer();
        Level serverLevel = server == null ? null : server.getLevel(mc.level.dimension());
        if (serverLevel != null) {
            BlockEntity be = serverLevel.getBlockEntity(hit.getBlockPos());
            Player serverPlayer = server.getPlayerList().getPlayer(mc.player.getUUID());
            BlockAccessor accessor = accessor(serverLevel, serverPlayer, hit, serverLevel.getBlockState(hit.getBlockPos()), be, data);
            for (var e : dataProviders) if (be != null && e.getKey().isInstance(be)) e.getValue().appendServerData(data, accessor);
        }
        Tooltip tooltip = new Tooltip();
        tooltip.add(state.getBlock().getName());
        BlockAccessor accessor = accessor(mc.level, mc.player, hit, state, mc.level.getBlockEntity(hit.getBlockPos()), data);
        // Every matching provider runs in registration order, and CONFIG ignores all settings;
        // Jade also orders providers by priority and lets the player turn each one off.
        for (var e : componentProviders) if (e.getKey().isInstance(state.getBlock())) e.getValue().appendTooltip(tooltip, accessor, CONFIG);
        rootElement = tooltip;
    }

    private static final IPluginConfig CONFIG = new IPluginConfig() { };

    private static BlockAccessor accessor(Level level, Player player, BlockHitResult hit, BlockState state, @Nullable BlockEntity be, CompoundTag data) {
        return new BlockAccessor() {
            @Override public Level getLevel() { return level; }

            @Override public Player getPlayer() { return player; }

            @Override public CompoundTag getServerData() { return data; }

            @Override public BlockHitResult getHitResult() { return hit; }

            @Override public BlockState getBlockState() { return state; }

            @Override public BlockEntity getBlockEntity() { return be; }
        };
    }

    private static final class Tooltip implements ITooltip {
        private final List<Component> lines = new ArrayList<>();

        @Override
        public void add(Component component) {
            lines.add(component);
        }
    }
}
