package dev.privera.client;

import dev.privera.config.PriveraClientConfig;
import dev.privera.entity.projectile.MagicBolt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * A mão acesa e os bolts mágicos iluminam ao redor.
 *
 * <p>A luz é um bloco de luz colocado na cabeça da bruxa (ou nos pés) ou na
 * posição do bolt, com o nível do brilho, e reposicionado a cada tick.</p>
 *
 * <p>Os blocos são SÓ do cliente ({@code setBlock} no nível do cliente): o
 * servidor não participa e não há pacote.</p>
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class MagicLight {
    private MagicLight() {}

    /** Nível máximo do bloco de luz. */
    private static final int MAX = 15;

    /** Onde cada entidade acendeu e com que nível, para mover e apagar depois. */
    private record Placed(BlockPos pos, int level) {}

    /**
     * Keyed by entity id and shared by players and bolts.
     */
    private static final Map<Integer, Placed> PLACED = new HashMap<>();
    /**
     * Em que mundo o mapa está valendo. Trocar de mundo zera tudo: o bloco de
     * luz mora no mundo, e um mapa apontando para o de antes apagaria bloco
     * do mundo novo no mesmo BlockPos.
     */
    private static net.minecraft.client.multiplayer.ClientLevel placedIn;

    /** Nível do bloco de luz a partir da luz e da intensidade do brilho da mão (0 = apaga). */
    public static int levelFor(int light, float alpha) {
        if (light <= 0 || alpha <= 0f) return 0;
        // Example: light 12 with alpha 0.5 gives 6. A positive product that rounds to 0 still
        // gives 1.
        return Math.max(1, Math.min(MAX, Math.round(light * alpha)));
    }

    /**
     * Nível da luz do bolt: 6, mais até 8 pelo brilho, mais 2 se carregado,
     * limitado entre 1 e o máximo.
     */
    public static int boltLight(float brilliance, boolean charged) {
        // Example: brilliance 0.5 and charged gives 6 + 4 + 2 = 12. Brilliance 1 and charged gives
        // 16, which is capped at 15.
        return Math.max(1, Math.min(MAX, 6 + Math.round(8f * brilliance) + (charged ? 2 : 0)));
    }

    /** Onde pôr a luz: na cabeça; se ocupada, nos pés; senão em lugar nenhum. */
    public static BlockPos spot(ClientLevel level, Player player) {
        BlockPos head = BlockPos.containing(player.getEyePosition());
        if (placeable(level, head)) return head;
        BlockPos feet = player.blockPosition();
        return placeable(level, feet) ? feet : null;
    }

    private static boolean placeable(BlockState state) {
        return state.isAir();
    }

    /** Air, or a light block we placed ourselves, so a spot lit last tick can be reused. */
    private static boolean placeable(ClientLevel level, BlockPos pos) {
        if (placeable(level.getBlockState(pos))) return true;
        for (Placed p : PLACED.values()) {
            if (p.pos().equals(pos) && isOurs(level, p)) return true;
        }
        return false;
    }

    /** Nível da luz que pusemos para este jogador (0 se nenhuma). */
    public static int placedLevel(Player player) {
        Placed p = PLACED.get(player.getId());
        return p == null ? 0 : p.level();
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level != placedIn) {
            PLACED.clear();
            placedIn = level;
        }
        if (level == null) return;

        // With dynamic light off, wanted stays empty and the loop below removes every light placed
        // earlier.
        boolean enabled = PriveraClientConfig.dynamicLight();
        // O que cada entidade quer no mundo AGORA.
        Map<Integer, Placed> wanted = new HashMap<>();
        if (enabled) {
            for (Player player : level.players()) {
                // A player with level 0 is skipped and gets no light.
                int lvl = levelFor(HandGlow.light(player), HandGlow.strongest(player, 0f));
                if (lvl <= 0) continue;
                BlockPos pos = spot(level, player);
                if (pos != null) wanted.put(player.getId(), new Placed(pos, lvl));
            }
            // Bolt voando também acende.
            for (Entity e : level.entitiesForRendering()) {
                if (e instanceof MagicBolt bolt && bolt.isAlive()) {
                    BlockPos pos = BlockPos.containing(bolt.position());
                    if (placeable(level, pos)) {
                        wanted.put(bolt.getId(), new Placed(pos, boltLight(bolt.getBrilliance(), bolt.isCharged())));
                    }
                }
            }
            // Duas fontes no mesmo bloco não empilham luz: só uma, a mais
            // forte, fica.
            Map<BlockPos, Integer> strongest = new HashMap<>();
            for (Placed p : wanted.values()) strongest.merge(p.pos(), p.level(), Math::max);
            Map<BlockPos, Boolean> taken = new HashMap<>();
            // Keeps only entries at the strongest level for their position, and of those only the
            // first one met. On a tie, HashMap order decides.
            wanted.entrySet().removeIf(e -> e.getValue().level() < strongest.get(e.getValue().pos())
                    || taken.putIfAbsent(e.getValue().pos(), true) != null);
        }

        // Desfaz o que não se quer mais ou mudou, conferindo no mundo que o
        // bloco ainda é nosso antes de apagar.
        Iterator<Map.Entry<Integer, Placed>> it = PLACED.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            Placed want = wanted.get(e.getKey());
            // Kept only if unchanged and the block still matches. Otherwise the entry is dropped
            // and, if still wanted, set again below.
            if (want != null && want.equals(e.getValue()) && isOurs(level, want)) {
                // Já está no lugar: não põe outra vez.
                wanted.remove(e.getKey());
                continue;
            }
            remove(level, e.getValue());
            it.remove();
        }
        // Acende ou move o que entrou ou mudou.
        for (var e : wanted.entrySet()) {
            Placed p = e.getValue();
            // Skipped if the spot was taken. The entry stays out of PLACED and is tried again next
            // tick.
            if (!placeable(level, p.pos())) continue;
            level.setBlock(p.pos(), Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, p.level()), Block.UPDATE_ALL);
            PLACED.put(e.getKey(), p);
        }
    }

    /** O bloco desta posição ainda é a nossa luz, com este nível? */
    private static boolean isOurs(ClientLevel level, Placed p) {
        BlockState state = level.getBlockState(p.pos());
        // The level must match too, so a light block with another level is not ours.
        return state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) == p.level();
    }

    private static void remove(ClientLevel level, Placed p) {
        // Nothing is erased if the block changed or another entry still uses this position.
        if (!isOurs(level, p) || isPlacedByOther(p)) return;
        level.setBlock(p.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Outra entrada do mapa usa a mesma posição? Então a luz não é apagada. */
    private static boolean isPlacedByOther(Placed p) {
        int count = 0;
        for (Placed other : PLACED.values()) {
            if (other.pos().equals(p.pos())) count++;
        }
        // p itself is still in PLACED when this runs, hence more than one.
        return count > 1;
    }
}
