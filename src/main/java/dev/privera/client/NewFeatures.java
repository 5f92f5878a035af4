/*
 * Runs a client self-test keyed to a tick count. At age 0 it queues a setup task on the integrated
 * server. That task places a pedestal holding the coven grimoire and an east-facing spirit effigy,
 * equips four Lunar armor pieces and sets three Fortifications. At ages 30, 50, 70 and 110 the
 * client reads back what was synced and appends messages to a shared failure list, with more
 * server actions queued between stages. The static pedestal and effigy positions are written by
 * the age-0 task and read by every later stage, so the stages only work when run in ascending age
 * order.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.armor.Fabric;
import dev.privera.armor.WitchArmor;
import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;
import dev.privera.blockentity.PedestalBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.ritual.Fortification;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Autoteste de cliente dos novos recursos: pedestal, efígie, traje Lunar,
 * Fortalecimento e renascer. O servidor integrado muda o mundo e o cliente
 * confere se a mudança chegou até ele.
 */
final class NewFeatures {

    /**
     * Collects messages from every stage and from checkModels; whether it is empty at age 110
     * decides between the OK log and the error log.
     */
    private static final List<String> FAILURES = new ArrayList<>();
    /**
     * Null until the age-0 server task has run; later stages dereference it on the client.
     */
    private static BlockPos pedestal;
    private static BlockPos effigy;

    private NewFeatures() {
    }

    /**
     * Finds the integrated-server player with the same UUID as the client player; returns null
     * outside single-player or before the client player exists.
     */
    private static ServerPlayer server(Minecraft mc) {
        IntegratedServer srv = mc.getSingleplayerServer();
        return srv == null || mc.player == null ? null : srv.getPlayerList().getPlayer(mc.player.getUUID());
    }

    /**
     * The player is looked up on the calling thread and the action is queued on the server thread,
     * so changes reach the client only through normal sync. Without a server player the action is
     * silently dropped.
     */
    private static void onServer(Minecraft mc, Consumer<ServerPlayer> action) {
        ServerPlayer sp = server(mc);
        if (sp != null) mc.getSingleplayerServer().execute(() -> action.accept(sp));
    }

    /** Cada caso espera alguns ticks do servidor até a mudança chegar ao cliente. */
    static void tick(Minecraft mc, int age) {
        // Each case matches one exact age and other ages fall to the empty default; the 20-40 tick
        // gaps give the server time to sync before the client checks.
        switch (age) {
            case 00 -> onServer(mc, sp -> {
                BlockPos base = sp.blockPosition();
                pedestal = base.offset(2, 0, 0);
                effigy = base.offset(-2, 0, 0);
                // Stone is placed below each spot and air above it, so both blocks get a solid
                // floor and free space whatever the terrain is.
                for (BlockPos p : List.of(pedestal, effigy)) {
                    sp.serverLevel().setBlockAndUpdate(p.below(), Blocks.STONE.defaultBlockState());
                    sp.serverLevel().setBlockAndUpdate(p.above(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
                }
                // The cast right after placing relies on setBlockAndUpdate having created the
                // pedestal's block entity already.
                sp.serverLevel().setBlockAndUpdate(pedestal, ModBlocks.PEDESTAL.get().defaultBlockState());
                ((PedestalBlockEntity) sp.serverLevel().getBlockEntity(pedestal))
                        .setItem(new ItemStack(ModItems.GRIMORIO_DO_COVEN.get()));

                sp.serverLevel().setBlockAndUpdate(effigy,
                        ModBlocks.EFIGIES.get(Specialty.SPIRIT).get().defaultBlockState()
                                .setValue(RoadBlocks.EffigyBlock.FACING, Direction.EAST));

                // Any slot other than HEAD, CHEST or LEGS maps to BOOTS.
                for (EquipmentSlot slot : WitchArmor.SLOTS) {
                    ArmorItem.Type type = switch (slot) {
                        case HEAD -> ArmorItem.Type.HELMET;
                        case CHEST -> ArmorItem.Type.CHESTPLATE;
                        case LEGS -> ArmorItem.Type.LEGGINGS;
                        default -> ArmorItem.Type.BOOTS;
                    };
                    sp.setItemSlot(slot, new ItemStack(ModItems.armor(Fabric.LUNAR, type)));
                }

                WitchData data = Witch.get(sp);
                // Three Fortifications make the expected Divination speed modifier 3 ×
                // FORT_DIV_SPEED, which is checked at age 30.
                data.setFortificationCount(3);
                Fortification.sync(sp);
                Witch.sync(sp);
            });

            case 30 -> {
                // Model lookup is done here, once the world and resources are loaded on the
                // client.
                checkModels(mc);

                // Fails both when no pedestal entity is at the position and when it holds anything
                // other than the grimoire.
                if (!(mc.level.getBlockEntity(pedestal) instanceof PedestalBlockEntity pe)
                        || !pe.getItem().is(ModItems.GRIMORIO_DO_COVEN.get())) {
                    FAILURES.add("pedestal: o cliente não viu o grimório");
                }
                BlockState state = mc.level.getBlockState(effigy);
                if (!state.is(ModBlocks.EFIGIES.get(Specialty.SPIRIT).get())
                        || state.getValue(RoadBlocks.EffigyBlock.FACING) != Direction.EAST) {
                    FAILURES.add("efígie: estado no cliente " + state);
                }
                // Base player health of 20 plus the Lunar per-piece bonus times four pieces; for
                // example, a bonus of 2 would expect 28.
                double health = 20.0 + 4.0 * Fabric.LUNAR.health();
                if (Math.abs(mc.player.getMaxHealth() - health) > 1.0E-3) {
                    FAILURES.add("traje Lunar: vida máxima no cliente " + mc.player.getMaxHealth()
                            + " (esperado " + health + ")");
                }
                int defense = 0;
                // Expected armor is the plain sum of defense(0) to defense(3), with no base value
                // added.
                for (int i = 0; i < 4; i++) defense += Fabric.LUNAR.defense(i);
                if (Math.abs(mc.player.getAttributeValue(Attributes.ARMOR) - defense) > 1.0E-3) {
                    FAILURES.add("traje Lunar: armadura no cliente "
                            + mc.player.getAttributeValue(Attributes.ARMOR));
                }
                // The modifier is found by Fortification.ID; null means the Fortification never
                // reached the client.
                AttributeModifier speed = mc.player.getAttribute(Attributes.MOVEMENT_SPEED)
                        .getModifier(Fortification.ID);
                if (speed == null || Math.abs(speed.amount() - 3.0 * PriveraConfig.FORT_DIV_SPEED.v()) > 1.0E-6) {
                    FAILURES.add("Fortalecimento: velocidade da Divinação não chegou ao cliente");
                }
                // A fresh chest piece is built only to read its tooltip. Lines are joined with
                // newlines so contains can search all of them, and the failure message swaps them
                // for '|'.
                ItemStack cloak = new ItemStack(ModItems.armor(Fabric.LUNAR, ArmorItem.Type.CHESTPLATE));
                String tip = String.join("\n", cloak.getTooltipLines(
                        Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL)
                        .stream().map(Component::getString).toList());
                // Uses the localized attribute names, so the check holds in whatever language the
                // client runs.
                if (!tip.contains(I18n.get("attribute.name.generic.max_health"))) {
                    FAILURES.add("traje: a dica não mostra a vida extra: " + tip.replace('\n', '|'));
                }
                if (!tip.contains(I18n.get("attribute.name.generic.armor"))) {
                    FAILURES.add("traje: a dica não mostra a armadura");
                }

                // Emptying the pedestal on the server sets up the age-50 check that an empty item
                // also syncs.
                onServer(mc, sp -> ((PedestalBlockEntity) sp.serverLevel().getBlockEntity(pedestal))
                        .setItem(ItemStack.EMPTY));
            }

            case 50 -> {
                if (!(mc.level.getBlockEntity(pedestal) instanceof PedestalBlockEntity pe) || !pe.getItem().isEmpty()) {
                    FAILURES.add("pedestal: o cliente ainda mostra o item depois de tirar");
                }
                // Essence is zeroed before the kill, so at age 110 any essence at or above the
                // floor must come from the respawn.
                onServer(mc, sp -> {
                    Witch.get(sp).setEssence(0);
                    Witch.sync(sp);
                    sp.kill();
                });
            }

            case 70 -> {
                if (!mc.player.isDeadOrDying()) FAILURES.add("renascer: a bruxa não morreu");
                mc.player.respawn();
                mc.setScreen(null);   // evita a tiradinha pegar a tela de morte
            }

            case 110 -> {
                WitchData data = Witch.get(mc.player);
                // For example, a cached max of 100 and a fraction of 0.25 give a floor of 25;
                // essence passes from 24.999 upward because of the 1e-3 tolerance.
                float floor = (float) (data.getMaxEssenceCache()
                        * PriveraConfig.ESSENCE_RESPAWN_FRACTION.v());
                if (mc.player.isDeadOrDying()) FAILURES.add("renascer: continuou morta");
                if (data.getEssence() + 1.0E-3 < floor) {
                    FAILURES.add("renascer: Essência no cliente " + data.getEssence()
                            + " (esperado ≥ " + floor + ")");
                }
                if (Math.abs(mc.player.getHealth() - mc.player.getMaxHealth()) > 1.0E-3) {
                    FAILURES.add("renascer: vida não voltou cheia");
                }
                // The Fortification modifier has to survive death and respawn.
                if (mc.player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(Fortification.ID) == null) {
                    FAILURES.add("renascer: Fortalecimento sumiu");
                }

                if (FAILURES.isEmpty()) Privera.LOGGER.info("Autoteste do cliente (novos recursos): OK");
                else Privera.LOGGER.error("Autoteste do cliente (novos recursos) FALHOU: {}", FAILURES);
                // The screenshot is taken whether the test passed or failed; its result message is
                // ignored.
                Screenshot.grab(mc.gameDirectory, "privera_novos_recursos.png", mc.getMainRenderTarget(), msg -> {});
            }
            default -> {
            }
        }
    }

    /**
     * Todo item e todo bloco do mod precisa de um modelo. Se não tem, o jogo usa
     * o modelo de falta sem dar erro nenhum; aqui isso vira uma falha.
     */
    private static void checkModels(Minecraft mc) {
        // Missing models are detected by identity against this single shared instance.
        BakedModel missing = mc.getModelManager().getMissingModel();
        List<String> noModel = new ArrayList<>();
        for (var entry : BuiltInRegistries.ITEM.entrySet()) {
            // Only entries in the "privera" namespace are checked.
            if (!entry.getKey().location().getNamespace().equals("privera")) continue;
            if (mc.getItemRenderer().getItemModelShaper().getItemModel(new ItemStack(entry.getValue())) == missing) {
                noModel.add("item " + entry.getKey().location().getPath());
            }
        }
        for (var entry : BuiltInRegistries.BLOCK.entrySet()) {
            if (!entry.getKey().location().getNamespace().equals("privera")) continue;
            Block block = entry.getValue();
            // Every state of the block is tried and the loop stops at the first one without a
            // model, so each block is listed at most once.
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                if (mc.getBlockRenderer().getBlockModelShaper().getBlockModel(state) == missing) {
                    noModel.add("bloco " + state);
                    break;
                }
            }
        }
        // All missing models become one combined failure entry.
        if (!noModel.isEmpty()) FAILURES.add("sem modelo: " + noModel);
    }
}
