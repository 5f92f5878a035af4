package dev.privera.ability.base;

import dev.privera.ability.HandsLogic;
import dev.privera.ability.Targeting;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Telecinese hierárquica por maestria:
 *
 *  • nv0                — só recolhe itens/xp próximos.
 *  • nv1                — 1 entidade PEQUENA (≤ SMALL_MAX_HEALTH), itens, xp e blocos gravitários.
 *  • nv2                — idem; entidades MÉDIAS; ARREMESSAR ao soltar; puxar containers
 *                         (baú só se for SIMPLES).
 *  • nv3                — até MULTI_TARGETS alvos ao mesmo tempo.
 *  • nv4                — entidades de qualquer tamanho (exceto chefes); blocos não gravitários
 *                         numa área BLOCK_AREA².
 *  • nv5                — ÁREA: agarra todos os elegíveis ao redor sem mirar.
 */
public final class TelekinesisLogic {

    /**
     * Entity ids held by one player, plus how far ahead of the eyes they are kept. The distance is
     * set once per grab and clamped to 3..8 blocks.
     */
    public record Held(List<Integer> ids, double distance) {
    }

    // dono → entidades agarradas (ids)
    private static final Map<UUID, Held> HELD = new HashMap<>();
    // dono → (alvo → ticks restantes) puxados até o bolso
    private static final Map<UUID, Map<Integer, Integer>> PULLING = new HashMap<>();

    private TelekinesisLogic() {}

    // Blocos que a Telecinese pode desmanchar à distância.
    public static final net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> UNMAKEABLE =
            net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK,
                    dev.privera.Privera.id("desmanchavel"));

    /** Quebra UM bloco desmanchável à distância e recolhe os itens ao redor.
     *  Não quebra um altar com ritual em andamento. */
    public static boolean unmake(net.minecraft.server.level.ServerPlayer player,
                                 net.minecraft.core.BlockPos pos) {
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        net.minecraft.world.level.block.state.BlockState state = level.getBlockState(pos);
        // Refuses without the unmakeable tag or without build and interact rights at the position.
        if (!state.is(UNMAKEABLE) || !player.mayBuild() || !level.mayInteract(player, pos)) {
            return false;
        }
        if (level.getBlockEntity(pos) instanceof dev.privera.blockentity.AltarCoreBlockEntity core
                && core.isRitualRunning()) {
            return false;
        }
        // Fires the platform break event so other handlers can cancel the break before anything is
        // dropped or removed.
        net.neoforged.neoforge.event.level.BlockEvent.BreakEvent event =
                net.neoforged.neoforge.common.CommonHooks.fireBlockBreak(level,
                        player.gameMode.getGameModeForPlayer(), player, pos, state);
        if (event.isCanceled()) {
            return false;
        }
        // Read before destroyBlock, which removes it, so the drops can still see its data.
        net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(pos);
        // Fora do criativo o bloco dropa os itens normalmente.
        if (!player.isCreative()) {
            net.minecraft.world.level.block.Block.dropResources(state, level, pos, be, player,
                    net.minecraft.world.item.ItemStack.EMPTY);
        }
        // Drops are spawned explicitly above, so the block is destroyed with dropping off to avoid
        // a second set of drops.
        level.destroyBlock(pos, false, player);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.WITCH,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                20, 0.3, 0.3, 0.3, 0.02);
        // Only items that landed within the item radius of the player are collected.
        pullItems(player);
        return true;
    }

    /** Alvos simultâneos por tier. */
    public static int maxTargets(int tier) {
        // No cap at tier 5. The area grab in press never reads this value.
        if (tier >= 5) return Integer.MAX_VALUE;          // área
        if (tier >= 3) return PriveraConfig.TK_MULTI_TARGETS.v();
        if (tier >= 1) return 1;
        return 0;
    }

    /** Pode este tier agarrar esta entidade? (nv4+ agarra qualquer criatura não-chefe.) */
    public static boolean canGrab(int tier, Entity e) {
        // Tier 0 grabs nothing. Players and dead entities are never grabbable at any tier.
        if (tier < 1 || e instanceof Player || !e.isAlive()) return false;
        // Bosses are excluded before the item and block checks, at every tier.
        if (e.getType().is(net.neoforged.neoforge.common.Tags.EntityTypes.BOSSES)) return false;
        if (e instanceof ItemEntity || e instanceof FallingBlockEntity
                || e instanceof ExperienceOrb) return true; // itens/blocos soltos/experiência
        if (e instanceof LivingEntity l) {
            float hp = l.getMaxHealth();
            if (hp <= PriveraConfig.TK_SMALL_MAX_HEALTH.v()) return true;          // nv1+
            if (tier >= 2 && hp <= PriveraConfig.TK_MEDIUM_MAX_HEALTH.v()) return true; // nv2+
            return tier >= 4; // nv4+: qualquer tamanho (boss já excluído acima)
        }
        return tier >= 2; // outras entidades não vivas — nv2+
    }

    /** Pode esta bruxa levantar ESTE BLOCO? Blocos gravitários desde o nv1, os demais no nv4+.
     *  Blocos com block entity, indestrutíveis ou muito duros (dureza ≥ 50) ficam de fora. */
    public static boolean canGrabBlock(int tier, BlockState state,
            net.minecraft.server.level.ServerLevel level, BlockPos pos) {
        // Blocks with a block entity are never lifted; press sends eligible containers to
        // pullContainer instead.
        if (tier < 1 || state.isAir() || level.getBlockEntity(pos) != null) return false;
        float h = state.getDestroySpeed(level, pos); // dureza (bedrock = -1)
        // Unbreakable blocks report -1. Hardness 50 is already rejected, 49.9 is allowed.
        if (h < 0 || h >= 50) return false;
        if (state.getBlock() instanceof net.minecraft.world.level.block.FallingBlock) return true; // pequeno
        return tier >= 4; // demais blocos: nv4+
    }

    /** Pode o nv2+ puxar ESTE CONTAINER até a bruxa? Baú duplo fica de fora. */
    public static boolean canPullContainer(int tier, BlockState state, BlockEntity be) {
        if (tier < 2 || !(be instanceof net.minecraft.world.Container)) return false;
        // Only a single chest may move; either half of a double chest is refused.
        if (state.getBlock() instanceof net.minecraft.world.level.block.ChestBlock
                && state.getValue(net.minecraft.world.level.block.ChestBlock.TYPE)
                        != net.minecraft.world.level.block.state.properties.ChestType.SINGLE) {
            return false; // só BAÚ SIMPLES
        }
        return true; // outros containers — nv2+
    }

    public static boolean isHolding(Player player) {
        return HELD.containsKey(player.getUUID());
    }

    /** Entidades que a bruxa está segurando agora (vazio se nenhuma). */
    public static List<Entity> held(ServerPlayer player) {
        // Dead or unloaded ids are skipped here but stay in the stored list.
        Held h = HELD.get(player.getUUID());
        List<Entity> out = new ArrayList<>();
        if (h == null) return out;
        for (int id : h.ids()) {
            Entity e = player.level().getEntity(id);
            if (e != null && e.isAlive()) out.add(e);
        }
        return out;
    }

    /**
     * Pressionar. Mirando:
     *  - bloco desmanchável sem entidade na mira → desmancha o bloco.
     *  - entidade agarrável                      → AGARRA (nv3+ pega também alvos vizinhos).
     *  - container puxável (nv2+)                → move o container até perto da bruxa.
     *  - bloco levantável                        → LEVITA o bloco (ou a área no nv4+).
     * nv5 agarra em área sem mirar. Sem Telecinese (tier 0) → só recolhe itens/xp.
     * Retorna true se algo foi tocado.
     */
    public static boolean press(ServerPlayer player, WitchData data) {
        int tier = MasteryLogic.tier(data);
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        int range = PriveraConfig.TK_RANGE.v();

        // ENTIDADES têm prioridade na mira; só sem entidade o bloco desmanchável é quebrado.
        Entity aimedEntity = Targeting.lookedAt(player, range,
                e -> canGrab(Math.max(1, tier), e));
        if (aimedEntity == null) {
            net.minecraft.core.BlockPos mob = Targeting.lookedAtPos(player, range);
            if (mob != null && level.getBlockState(mob).is(UNMAKEABLE)) {
                return unmake(player, mob);
            }
        }

        // Sem Telecinese (tier 0): só recolhe itens/xp ao redor.
        if (tier == 0) return pullItems(player) > 0;

        List<Entity> grabbed = new ArrayList<>();

        if (tier >= 5) {
            // nv5: ÁREA — agarra os elegíveis ao redor sem mirar, exceto aliados.
            int r = PriveraConfig.TK_MASS_RADIUS.v();
            for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(r),
                    e -> canGrab(tier, e) && !isAllyPlayer(player, e))) {
                // The query box is a cube. This keeps only a sphere of radius r, e.g. r = 6 keeps
                // squared distances up to 36.
                if (e.distanceToSqr(player) <= r * r) grabbed.add(e);
            }
        } else {
            Entity primary = Targeting.lookedAt(player, range, e -> canGrab(tier, e));
            if (primary != null) {
                grabbed.add(primary);
                // Multi-alvo (nv3+): alvos extras adjacentes agarráveis, os mais próximos primeiro.
                if (maxTargets(tier) > 1) {
                    // Extras are searched within 3 blocks of the primary's box. The cap includes
                    // the primary, so with 3 targets at most 2 extras are added.
                    List<Entity> extra = level.getEntities(player, primary.getBoundingBox().inflate(3),
                            e -> e != primary && canGrab(tier, e));
                    extra.sort(Comparator.comparingDouble(e -> e.distanceToSqr(primary)));
                    for (Entity e : extra) {
                        if (grabbed.size() >= maxTargets(tier)) break;
                        grabbed.add(e);
                    }
                }
            } else {
                // Nenhuma entidade na mira: desmanchar, puxar container ou levitar bloco.
                net.minecraft.core.BlockPos pos = Targeting.lookedAtPos(player, range);
                if (pos != null && level.getBlockState(pos).is(UNMAKEABLE)) {
                    return unmake(player, pos);
                }
                if (pos != null) {
                    net.minecraft.world.level.block.state.BlockState st = level.getBlockState(pos);
                    net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(pos);
                    // Checked before lifting. A pulled container ends press and nothing is held.
                    if (be != null && canPullContainer(tier, st, be)) return pullContainer(player, pos); // move o container inteiro até a bruxa
                    grabbed.addAll(liftBlocks(player, pos, tier));
                }
            }
        }

        if (grabbed.isEmpty()) return false;
        // Example: a first target 12 blocks away is held at 8, one 1.5 away at 3. At tier 5 the
        // first entity is whichever the area query returned first.
        double dist = Math.max(3.0, Math.min(8.0, grabbed.get(0).distanceTo(player)));
        List<Integer> ids = new ArrayList<>();
        for (Entity e : grabbed) ids.add(e.getId());
        // Replaces any earlier entry for this player.
        HELD.put(player.getUUID(), new Held(ids, dist));
        return true;
    }

    /** Jogador aliado do coven — a área do nv5 não o agarra. */
    private static boolean isAllyPlayer(Player player, Entity e) {
        // Only players can be allies; mobs are never spared by this check.
        return e instanceof Player p && dev.privera.data.CovenLogic.isAlly(player, p);
    }

    /** Recolhe itens/XP próximos ao jogador: uma VARREDURA marca os que estão perto e dá um
     *  impulso inicial; o TICK os conduz até o bolso e guarda os itens na mochila.
     *  Retorna quantos começou a recolher. */
    public static int pullItems(ServerPlayer player) {
        int r = PriveraConfig.TK_ITEM_RADIUS.v();
        Map<Integer, Integer> pulling = PULLING.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
        int n = 0;
        for (Entity e : player.level().getEntities(player, player.getBoundingBox().inflate(r),
                e -> (e instanceof ItemEntity || e instanceof ExperienceOrb))) {
            if (e.distanceToSqr(player) > r * r) continue;
            // Re-scanning an entity already in transit restarts its countdown.
            pulling.put(e.getId(), PriveraConfig.TK_PULL_TICKS.v()); // o TICK conduz até o bolso
            var dir = player.position().add(0, 0.6, 0).subtract(e.position());
            // Aims 0.6 above the feet. Speed is 0.35 plus 0.12 per block, capped at 1.2. Example:
            // 5 blocks gives 0.95; 8 blocks gives 1.31, capped to 1.2.
            e.setDeltaMovement(dir.normalize().scale(Math.min(1.2, 0.35 + dir.length() * 0.12))); // salto curto
            // Marks the entity so the server sends its new velocity to clients.
            e.hurtMarked = true;
            n++;
        }
        // The map was created above. It is dropped again if it is still empty, so idle players
        // leave no entry.
        if (n == 0 && pulling.isEmpty()) PULLING.remove(player.getUUID());
        return n;
    }

    /** A entidade está em trânsito até o jogador (já foi recolhida pela Telecinese)? */
    public static boolean isPulling(Player player, Entity e) {
        Map<Integer, Integer> m = PULLING.get(player.getUUID());
        return m != null && m.containsKey(e.getId());
    }

    /** Conduz os recolhidos do jogador até o bolso e guarda os itens na mochila ao chegarem.
     *  Chamado do TICK. */
    private static void tickPull(ServerPlayer player) {
        Map<Integer, Integer> pulling = PULLING.get(player.getUUID());
        if (pulling == null) return;
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        var target = player.position().add(0, 0.6, 0);
        Iterator<Map.Entry<Integer, Integer>> it = pulling.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> e = it.next();
            Entity ent = level.getEntity(e.getKey());
            // Decrement comes first, so an entry started at N ticks is steered N-1 times; N = 1 is
            // removed without moving.
            int t = e.getValue() - 1;
            if (ent == null || !ent.isAlive() || t <= 0) { it.remove(); continue; }
            e.setValue(t);
            var dir = target.subtract(ent.position());
            double d = dir.length();
            // chegou: GUARDA O ITEM na mochila; XP e outros seguem normalmente.
            if (d < 1.2 && ent instanceof ItemEntity ie && !ie.getItem().isEmpty()) {
                net.minecraft.world.item.ItemStack rest =
                        dev.privera.backpack.BackpackMagic.store(player, ie.getItem());
                // An unchanged count means nothing fit and the item is left as it is. A partial
                // fit shrinks the stack on the ground.
                if (rest.getCount() != ie.getItem().getCount()) {
                    if (rest.isEmpty()) { ie.discard(); it.remove(); continue; }
                    ie.setItem(rest); // mochila cheia: mantém o excedente no chão
                }
            }
            // Stays tracked, without moving, until its countdown runs out.
            if (d < 0.6) { ent.setDeltaMovement(Vec3.ZERO); continue; } // ao alcance: para
            // Speed here is 0.35 + 0.12·d with no 1.2 cap. Example: d = 10 gives 1.55 blocks per
            // tick.
            ent.setDeltaMovement(dir.scale(1.0 / d).scale(Math.min(d, 0.35 + d * 0.12)));
            ent.fallDistance = 0;
            ent.hurtMarked = true;
            // visual: partículas acompanham o item até o bolso.
            if (player.tickCount % 2 == 0) {
                var sp = dev.privera.data.Witch.get(player).getSpecialty();
                int c = dev.privera.ability.fx.SpellLook.color(sp, 0xD8C8FF);
                dev.privera.ability.fx.SpellFx.send(level, dev.privera.registry.MagicParticleOptions
                        .of(dev.privera.ability.fx.SpellLook.of(sp).mote(), c, 0.8f),
                        ent.getX(), ent.getY() + 0.2, ent.getZ(), 2, 0.1, 0.1, 0.1, 0.02);
                // fio de mana entre o item e a mão da bruxa.
                if (player.tickCount % 4 == 0) {
                    dev.privera.ability.fx.SpellFx.thread(level, ent.position().add(0, 0.3, 0),
                            dev.privera.ability.fx.SpellFx.hand(player), c, 0.8f);
                }
            }
        }
        if (pulling.isEmpty()) PULLING.remove(player.getUUID());
    }

    // ---- levitar blocos ----

    /** Levita o bloco mirado ou, no nv4+, uma ÁREA BLOCK_AREA² ao redor dele.
     *  Cada bloco levantável vira um bloco em queda sem gravidade, agarrado. */
    private static List<Entity> liftBlocks(ServerPlayer player, BlockPos center, int tier) {
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        // Posição(ões) alvo: o bloco mirado ou a área em torno (nv4+).
        List<BlockPos> positions = new ArrayList<>();
        if (tier >= 4) {
            // Integer half: an area of 5 scans a 5×5 layer. An area of 4 also scans 5×5, but the
            // limit below stops at 16 blocks. Only the layer at the aimed block's height is used.
            int half = PriveraConfig.TK_BLOCK_AREA.v() / 2;
            for (int dx = -half; dx <= half; dx++)
                for (int dz = -half; dz <= half; dz++) positions.add(center.offset(dx, 0, dz));
        } else {
            positions.add(center);
        }
        List<Entity> out = new ArrayList<>();
        int limit = tier >= 4 ? PriveraConfig.TK_BLOCK_AREA.v() * PriveraConfig.TK_BLOCK_AREA.v() : 1;
        for (BlockPos p : positions) {
            if (out.size() >= limit) break;
            var state = level.getBlockState(p);
            if (!canGrabBlock(tier, state, level, p) || !player.mayBuild()
                    || !level.mayInteract(player, p)) continue;
            // Turns the block in the world into a falling-block entity at that position.
            FallingBlockEntity fb = FallingBlockEntity.fall(level, p, state);
            // Hovers in place until tick moves it or drop or release restores gravity.
            fb.setNoGravity(true);
            fb.time = 1;            // não vira bloco de novo no ar
            fb.dropItem = true;     // se não puder assentar, devolve o item
            out.add(fb);
        }
        return out;
    }

    /** Move um CONTAINER inteiro (ex.: baú) do bloco mirado até um espaço livre perto da bruxa,
     *  preservando o conteúdo via save/load. Esvazia a origem. */
    public static boolean pullContainer(ServerPlayer player, BlockPos from) {
        net.minecraft.server.level.ServerLevel level = player.serverLevel();
        BlockPos dest = freeSpotNear(player);
        // Fails when no spot ahead is free or the spot is the container itself.
        if (dest == null || dest.equals(from)) return false;
        if (!player.mayBuild() || !level.mayInteract(player, from)) return false;
        var state = level.getBlockState(from);
        BlockEntity be = level.getBlockEntity(from);
        if (be == null) return false;
        // Contents are saved first. The block entity is then removed before the block turns to
        // air, so the items live only in this tag during the move.
        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess()); // salva o conteúdo
        level.removeBlockEntity(from);
        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(from, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(dest, state, Block.UPDATE_ALL); // recria o bloco do container no destino
        BlockEntity moved = level.getBlockEntity(dest);
        if (moved != null) {
            moved.loadWithComponents(tag, level.registryAccess()); // restaura os itens
            moved.setChanged();
        }
        // Returns true even if the new block has no block entity to load the tag into.
        return true;
    }

    /** Um espaço livre (ar sobre bloco não vazio) à frente da bruxa, pra recolocar o container. */
    private static BlockPos freeSpotNear(ServerPlayer player) {
        var facing = player.getDirection();
        BlockPos base = player.blockPosition();
        // Checks 2 to 4 blocks ahead, foot level before one block up, and takes the nearest match.
        for (int d = 2; d <= 4; d++) {
            for (int dy = 0; dy <= 1; dy++) {
                BlockPos p = base.relative(facing, d).above(dy);
                if (player.level().getBlockState(p).isAir()
                        && !player.level().getBlockState(p.below()).isAir()) return p;
            }
        }
        return null;
    }

    /** Atualização por tick do jogador: conduz os recolhidos e mantém os alvos segurados. */
    public static void tick(ServerPlayer player) {
        tickPull(player); // conduz os itens recolhidos até o bolso
        Held h = HELD.get(player.getUUID());
        if (h == null) return;
        List<Entity> list = held(player);
        if (list.isEmpty()) {
            HELD.remove(player.getUUID());
            return;
        }
        // Segurar consome essência a cada segundo; sem mãos livres ou sem essência, solta.
        if (!HandsLogic.canCast(player)
                || (player.tickCount % 20 == 0 && !EssenceLogic.tryConsumeSpell(player, PriveraConfig.TK_HOLD_COST_PER_SECOND.v()))) {
            // Release, not drop: at tier 2+ losing hands or essence throws the targets.
            release(player);
            return;
        }
        dev.privera.network.HandGlowPayload.pulse(player, 3); // mãos brilham enquanto segura
        Vec3 anchor = player.getEyePosition().add(player.getLookAngle().scale(h.distance()));
        for (int i = 0; i < list.size(); i++) {
            Entity e = list.get(i);
            // Vários alvos se espalham em volta do ponto à frente.
            Vec3 offset = list.size() == 1 ? Vec3.ZERO
                    : new Vec3(Math.cos(i * 2.4) * 1.2, (i % 3) * 0.6, Math.sin(i * 2.4) * 1.2);
            // Lowers by half the height so the entity's middle sits on the point.
            Vec3 target = anchor.add(offset).subtract(0, e.getBbHeight() * 0.5, 0);
            // Covers 40% of the gap each tick, e.g. 5 blocks away moves 2 blocks this tick.
            Vec3 vel = target.subtract(e.position()).scale(0.4);
            e.setDeltaMovement(vel);
            e.fallDistance = 0;
            e.hurtMarked = true;
            if (e instanceof net.minecraft.world.entity.item.FallingBlockEntity fb) fb.time = 1; // impede assentar/expirar
        }
    }

    /** Solta os alvos sem arremessar: param no lugar e blocos voltam a ter gravidade. */
    public static void drop(ServerPlayer player) {
        Held h = HELD.remove(player.getUUID());
        if (h == null) return;
        for (int id : h.ids()) {
            Entity e = player.level().getEntity(id);
            if (e == null) continue;
            if (e instanceof net.minecraft.world.entity.item.FallingBlockEntity fb) fb.setNoGravity(false);
            e.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
            e.hurtMarked = true;
        }
    }

    /** Solta o que está segurando; no nv2+ arremessa os alvos na direção do olhar. */
    public static void release(ServerPlayer player) {
        Held h = HELD.remove(player.getUUID());
        if (h == null) return;
        // Tier is read again from the witch data, not remembered from the grab.
        int tier = MasteryLogic.tier(Witch.get(player));
        Vec3 look = player.getLookAngle();
        for (int id : h.ids()) {
            Entity e = player.level().getEntity(id);
            if (e == null) continue;
            // blocos: voltam a ter gravidade
            if (e instanceof net.minecraft.world.entity.item.FallingBlockEntity fb) {
                fb.setNoGravity(false);
            }
            if (tier >= 2) {
                // nv2+: ARREMESSA na direção do olhar, com força modulada pelo poder das mãos.
                e.setDeltaMovement(look.scale(PriveraConfig.TK_THROW_SPEED.v()
                        * Math.max(0.3, HandsLogic.power(player))));
            } else {
                e.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
            }
            e.hurtMarked = true;
        }
    }

    /** Limpa todo o estado de um jogador. */
    public static void clear(Player player) {
        // Both maps are cleared. Held entities keep their current motion, and lifted blocks keep
        // hovering.
        HELD.remove(player.getUUID());
        PULLING.remove(player.getUUID());
    }
}
