package dev.privera.backpack;

import dev.privera.config.BackpackConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.item.FlaskContents;
import dev.privera.item.FlaskItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.AABB;

/**
 * Efeitos passivos das Patuas de uma bolsa carregada, despachados a cada
 * tick do servidor; cada efeito roda na própria cadência.
 */
public final class BackpackEffects {

    private BackpackEffects() {}

    // Último item visto em cada slot da hotbar (REPOSIÇÃO); limpo no logout.
    private static final Map<UUID, ItemStack[]> REFILL_LAST = new HashMap<>();
    // Total no inventário do item de cada slot da hotbar no último passo.
    private static final Map<UUID, int[]> REFILL_TOTAL = new HashMap<>();

    // ── Despachante ───────────────────────────────────────────────────

    /** Lado do servidor, chamado a cada tick via
     *  {@code BackpackEvents.onPlayerTick}. */
    public static void tick(ServerPlayer player) {
        // Dead or spectating players get nothing, and their refill state is left untouched.
        if (!player.isAlive() || player.isSpectator()) return;

        List<BackpackFinder.Ref> carried = BackpackFinder.carried(player);
        // No backpack means no refill baseline. Dropping it here makes a later pickup start fresh
        // instead of comparing against stale hotbar totals.
        if (carried.isEmpty()) {
            forget(player);
            return;
        }
        // Garante que cada bolsa carregada tenha id.
        for (BackpackFinder.Ref r : carried)
            Backpacks.ensureId(r.stack());

        // Per-player cadences use player.tickCount, so each player's effects fire on their own
        // phase. An interval of 20 means the effect runs once every 20 player ticks.
        int t = player.tickCount;
        if (t % BackpackConfig.MAGNET_INTERVAL.v() == 0) magnet(player);
        // Hunger is checked every 20 ticks. How often it actually eats is limited by the BANQUETE
        // cooldown.
        if (t % 20 == 0) feast(player);
        if (t % BackpackConfig.REFILL_INTERVAL.v() == 0) refill(player);
        if (t % BackpackConfig.ALCHEMY_INTERVAL.v() == 0) alchemy(player);
        if (t % BackpackConfig.COMPACT_INTERVAL.v() == 0) compact(player);
        // Essence uses world game time rather than tickCount, so it runs on the same ticks for
        // every player, at the shared ESSENCE_REGEN_INTERVAL cadence.
        if (player.level().getGameTime() % PriveraConfig.ESSENCE_REGEN_INTERVAL.v() == 0)
            essence(player);
        if (t % BackpackConfig.VIDENTE_INTERVAL.v() == 0) BackpackMagic.vidente(player);
        if (t % BackpackConfig.COMPOSTO_INTERVAL.v() == 0) BackpackMagic.composto(player);
        if (t % BackpackConfig.RELICARIO_INTERVAL.v() == 0) BackpackMagic.relicario(player);
    }

    /** Limpa o estado por jogador (logout). */
    public static void forget(ServerPlayer player) {
        REFILL_LAST.remove(player.getUUID());
        REFILL_TOTAL.remove(player.getUUID());
    }

    // ── IMA + COLETA ──────────────────────────────────────────────────

    /** Raio do ímã: bolsas Lunar ou acima usam o raio maior. */
    public static double magnetRadius(BackpackTier tier) {
        return tier.atLeast(BackpackTier.LUNAR) ? BackpackConfig.MAGNET_RADIUS_LUNAR.v()
                : BackpackConfig.MAGNET_RADIUS.v();
    }

    /**
     * Puxa para o portador os itens no raio (só os que o filtro da COLETA
     * aceita, se houver COLETA) e, salvo a opção 1 do ímã, os orbes de XP.
     *
     * @return quantos alvos moveu neste tick
     */
    public static int magnet(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.IMA);
        if (ref.isEmpty()) return 0;

        ItemStack magnet = Backpacks.charm(ref.get().stack(), PatuaType.IMA);
        ItemStack collect = Backpacks.charm(ref.get().stack(), PatuaType.COLETA);
        double r = magnetRadius(ref.get().tier());

        AABB box = player.getBoundingBox().inflate(r);
        int moved = 0;

        for (ItemEntity e : player.level().getEntitiesOfClass(ItemEntity.class, box,
                i -> i.isAlive() && !i.getItem().isEmpty())) {
            if (e.distanceToSqr(player) > r * r) continue;
            // Itens marcados para não serem movidos à distância ficam.
            if (e.getPersistentData().contains("PreventRemoteMovement")) continue;
            // Item cujo dono é o próprio portador não é puxado.
            if (e.getOwner() == player) continue;
            if (e.getTarget() != null && !e.getTarget().equals(player.getUUID())) continue;
            if (!collect.isEmpty() && !CharmOptions.accepts(collect, e.getItem())) continue;

            e.setPos(player.getX(), player.getY() + 0.1, player.getZ());
            e.setDeltaMovement(0, 0, 0);
            moved++;
        }

        // Opção 1 do ímã: não puxa XP.
        if (!CharmOptions.has(magnet, 1)) {
            for (ExperienceOrb xp : player.level().getEntitiesOfClass(ExperienceOrb.class, box,
                    o -> o.isAlive() && o.distanceToSqr(player) <= r * r)) {
                xp.setPos(player.getX(), player.getY() + 0.1, player.getZ());
                xp.setDeltaMovement(0, 0, 0);
                moved++;
            }
        }
        return moved;
    }

    // ── BANQUETE ──────────────────────────────────────────────────────

    /** Comida segura: nada de fruta do coro nem de ensopado suspeito, e
     *  nenhum efeito nocivo. */
    public static boolean safeFood(ItemStack stack, FoodProperties food) {
        // Both of these act on consumption in ways not listed in food.effects(), so they are
        // excluded by item.
        if (stack.is(Items.CHORUS_FRUIT) || stack.is(Items.SUSPICIOUS_STEW)) return false;
        // Any harmful possible effect disqualifies the food, whatever its probability.
        for (FoodProperties.PossibleEffect e : food.effects())
            if (e.effect().getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                return false;
        return true;
    }

    /**
     * Se a fome (ou a vida) do portador abaixou do limiar, come o melhor
     * alimento seguro que o filtro aceita da bolsa. Depois de comer, a
     * Patua entra em cooldown.
     *
     * @return se comeu
     */
    public static boolean feast(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.BANQUETE);
        if (ref.isEmpty()) return false;

        FoodData food = player.getFoodData();
        // Come por fome baixa, e também quando a vida cai abaixo da fração
        // configurada, desde que a fome ainda não esteja cheia.
        boolean hungry = food.getFoodLevel() <= BackpackConfig.FEED_HUNGER_THRESHOLD.v();
        // At food level 20 the player is full, so low health alone never triggers eating then.
        boolean hurt = food.getFoodLevel() < 20
                && player.getHealth()
                        < player.getMaxHealth() * BackpackConfig.FEED_HEALTH_FRACTION.v();
        if (!hungry && !hurt) return false;

        PatuaItem charmItem = BackpackRegistry.charm(PatuaType.BANQUETE);
        if (player.getCooldowns().isOnCooldown(charmItem)) return false;

        ItemStack charm = Backpacks.charm(ref.get().stack(), PatuaType.BANQUETE);
        BackpackContainer c = BackpackMenu.storageFor(player, ref.get().stack());

        // Example: food level 14 gives missing 6.
        int missing = 20 - food.getFoodLevel();
        int best = -1;
        int bestScore = Integer.MAX_VALUE;
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack s = c.getItem(i);
            if (s.isEmpty()) continue;
            FoodProperties fp = s.getFoodProperties(player);
            if (fp == null || !safeFood(s, fp)) continue;
            if (!CharmOptions.accepts(charm, s)) continue;
            // Menor desperdício de nutrição; no empate, a de maior nutrição.
            int waste = Math.max(0, fp.nutrition() - missing);
            // The waste*100 term dominates while nutrition stays under 100. Example with missing
            // 6: nutrition 5 gives waste 0 and score -5, nutrition 8 gives waste 2 and score 192,
            // so the first wins. Between zero-waste foods, higher nutrition scores lower.
            int score = waste * 100 - fp.nutrition();
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        // No acceptable food means no cooldown, so the search repeats on the next 20-tick check.
        if (best < 0) return false;

        consume(player, c, best);
        // The cooldown is on the charm item for the player, so every BANQUETE backpack they carry
        // waits with it.
        player.getCooldowns().addCooldown(charmItem, BackpackConfig.FEED_INTERVAL.v());
        return true;
    }

    /**
     * Usa uma unidade do slot como se o portador a consumisse; se nada
     * mudou, não gasta. O que sobrar (garrafa, tigela) volta para a bolsa.
     */
    static void consume(ServerPlayer player, BackpackContainer c, int slot) {
        // finishUsingItem runs on a one-unit copy. The real slot is shrunk only after use proves
        // something was consumed.
        ItemStack one = c.getItem(slot).copyWithCount(1);
        ItemStack left = one.finishUsingItem(player.level(), player);
        // The same instance coming back still non-empty means nothing was used. A stack shrunk to
        // empty or a returned container such as a bottle counts as consumed.
        if (left == one && !one.isEmpty()) return; // não come: nada some
        c.getItem(slot).shrink(1);
        c.setChanged();
        if (!left.isEmpty()) giveBack(player, c, left);
    }

    /** Guarda o resto na bolsa; o transbordo vai ao inventário comum e, sem
     *  espaço, cai no chão. */
    private static void giveBack(ServerPlayer player, BackpackContainer c, ItemStack stack) {
        ItemStack rest = c.insert(stack, false);
        // Inventory.add can take part of the stack before failing; only what remains is dropped.
        if (!rest.isEmpty() && !player.getInventory().add(rest)) player.drop(rest, false);
    }

    // ── REPOSIÇÃO ─────────────────────────────────────────────────────

    /**
     * Repõe a hotbar com o que a bolsa guarda dos itens marcados no filtro.
     * Só atua quando nenhum outro menu está aberto.
     *
     * @return quantos itens tirou da bolsa para a hotbar neste passo
     */
    public static int refill(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.REPOSICAO);
        // Without REPOSICAO the baseline is dropped, so re-adding the charm starts fresh.
        if (ref.isEmpty()) {
            forget(player);
            return 0;
        }
        ItemStack charm = Backpacks.charm(ref.get().stack(), PatuaType.REPOSICAO);
        NonNullList<ItemStack> wanted = CharmOptions.filter(charm, PatuaType.REPOSICAO.filterSize());
        Inventory inv = player.getInventory();
        // One entry per hotbar slot, created lazily and freed by forget.
        ItemStack[] last = REFILL_LAST.computeIfAbsent(player.getUUID(), u -> new ItemStack[9]);
        int[] lastTotal = REFILL_TOTAL.computeIfAbsent(player.getUUID(), u -> new int[9]);

        int moved = 0;
        // Only acts while the player's own inventory menu is current, so the hotbar is not changed
        // under another open menu. With an empty filter nothing is extracted, but the shadow below
        // is still updated.
        if (player.containerMenu == player.inventoryMenu
                && wanted.stream().anyMatch(s -> !s.isEmpty())) {
            BackpackContainer c = BackpackMenu.storageFor(player, ref.get().stack());
            for (int h = 0; h < 9; h++) {
                ItemStack cur = inv.getItem(h);
                ItemStack like = null;
                if (!cur.isEmpty()) {
                    // Completa a pilha que ainda está no slot.
                    if (listed(wanted, cur) && cur.getCount() < cur.getMaxStackSize())
                        like = cur;
                } else if (last[h] != null && listed(wanted, last[h])
                        && total(inv, last[h]) < lastTotal[h]) {
                    // O slot esvaziou e o total do item no inventário caiu:
                    // foi gasto, não apenas movido, então repõe o mesmo item.
                    like = last[h];
                }
                if (like == null) continue;
                // Example: max stack 64 with 40 in the slot gives need 24; an empty slot asks for
                // 64.
                int need = like.getMaxStackSize() - (cur.isEmpty() ? 0 : cur.getCount());
                // May return fewer than need, or an empty stack if the backpack has none.
                ItemStack got = c.extract(like, need);
                if (!got.isEmpty()) {
                    if (cur.isEmpty()) inv.setItem(h, got);
                    else cur.grow(got.getCount());
                    moved += got.getCount();
                }
            }
        }

        // Sombra do estado após a reposição — base da comparação do
        // próximo passo.
        for (int h = 0; h < 9; h++) {
            ItemStack s = inv.getItem(h);
            // Keeps only item and components; the count lives in lastTotal.
            last[h] = s.isEmpty() ? null : s.copyWithCount(1);
            // Counts the whole inventory stock of this exact item, not just this slot.
            lastTotal[h] = s.isEmpty() ? 0 : total(inv, s);
        }
        return moved;
    }

    /** O item está na lista de itens marcados. */
    private static boolean listed(List<ItemStack> wanted, ItemStack stack) {
        // isSameItem ignores components, so one filter entry matches every variant. total() does
        // compare components.
        for (ItemStack w : wanted)
            if (!w.isEmpty() && ItemStack.isSameItem(w, stack)) return true;
        return false;
    }

    /** Estoque total do item no inventário comum (hotbar + principal +
     *  mão secundária). */
    private static int total(Inventory inv, ItemStack like) {
        int n = 0;
        // inv.items is hotbar plus main inventory; armor slots are not counted.
        for (ItemStack s : inv.items)
            if (ItemStack.isSameItemSameComponents(s, like)) n += s.getCount();
        for (ItemStack s : inv.offhand)
            if (ItemStack.isSameItemSameComponents(s, like)) n += s.getCount();
        return n;
    }

    // ── ALQUIMIA ──────────────────────────────────────────────────────

    /** Os efeitos que uma poção/frasco concede ao beber. */
    public static List<MobEffectInstance> drinkEffects(ItemStack stack) {
        // Only drinkable potions match; splash and lingering items return no effects.
        if (stack.is(Items.POTION)) {
            PotionContents pc = stack.get(DataComponents.POTION_CONTENTS);
            List<MobEffectInstance> out = new ArrayList<>();
            if (pc != null) pc.getAllEffects().forEach(out::add);
            return out;
        }
        if (stack.getItem() instanceof FlaskItem) {
            FlaskContents fc = FlaskItem.contents(stack);
            // A flask without contents grants nothing.
            return fc == null ? List.of() : fc.effects();
        }
        return List.of();
    }

    /**
     * As necessidades que a ALQUIMIA enxerga no portador, cada uma como
     * lista alternativa de efeitos ({@code [HEAL, REGENERATION]} = vida baixa,
     * qualquer um resolve). As opções 5 a 8 da Patua desligam, cada uma, uma
     * necessidade. Vazio = nada a fazer.
     */
    public static List<List<Holder<MobEffect>>> alchemyNeeds(ServerPlayer player, ItemStack charm) {
        List<List<Holder<MobEffect>>> needs = new ArrayList<>();
        // The order of entries here is the priority order alchemy() follows.
        if (!CharmOptions.has(charm, 5)
                && player.getHealth()
                        < player.getMaxHealth() * BackpackConfig.ALCHEMY_HEALTH_FRACTION.v())
            needs.add(List.of(MobEffects.HEAL, MobEffects.REGENERATION));
        if (!CharmOptions.has(charm, 6)
                && player.isOnFire() && !player.hasEffect(MobEffects.FIRE_RESISTANCE))
            needs.add(List.of(MobEffects.FIRE_RESISTANCE));
        if (!CharmOptions.has(charm, 7)
                && player.isEyeInFluid(FluidTags.WATER)
                && player.getAirSupply() < BackpackConfig.ALCHEMY_AIR_THRESHOLD.v()
                && !player.hasEffect(MobEffects.WATER_BREATHING))
            needs.add(List.of(MobEffects.WATER_BREATHING));
        // Essência baixa só conta para bruxa desperta.
        WitchData d = Witch.get(player);
        if (!CharmOptions.has(charm, 8)
                && d.isAwakened() && d.getMaxEssenceCache() > 0
                && d.getEssence() < d.getMaxEssenceCache()
                        * BackpackConfig.ALCHEMY_ESSENCE_FRACTION.v()
                && !player.hasEffect(ModEffects.MARE_DE_ESSENCIA))
            needs.add(List.of(ModEffects.MARE_DE_ESSENCIA));
        return needs;
    }

    /**
     * Bebe da bolsa a primeira poção/frasco que atende a uma necessidade,
     * pela ordem das necessidades, e põe a Patua em cooldown.
     *
     * @return se bebeu
     */
    public static boolean alchemy(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.ALQUIMIA);
        if (ref.isEmpty()) return false;

        PatuaItem charmItem = BackpackRegistry.charm(PatuaType.ALQUIMIA);
        if (player.getCooldowns().isOnCooldown(charmItem)) return false;

        ItemStack charm = Backpacks.charm(ref.get().stack(), PatuaType.ALQUIMIA);
        List<List<Holder<MobEffect>>> needs = alchemyNeeds(player, charm);
        if (needs.isEmpty()) return false;

        BackpackContainer c = BackpackMenu.storageFor(player, ref.get().stack());
        // Needs are the outer loop: every slot is scanned for the first need before the next need
        // is tried. At most one drink per call.
        for (List<Holder<MobEffect>> need : needs) {
            for (int i = 0; i < c.getContainerSize(); i++) {
                ItemStack s = c.getItem(i);
                if (s.isEmpty()) continue;
                boolean fits = drinkEffects(s).stream().anyMatch(e -> need.stream()
                        .anyMatch(n -> n.value() == e.getEffect().value()));
                if (!fits) continue;

                consume(player, c, i);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.GENERIC_DRINK, SoundSource.PLAYERS, 0.7f, 1.1f);
                player.getCooldowns().addCooldown(charmItem,
                        BackpackConfig.ALCHEMY_COOLDOWN.v());
                return true;
            }
        }
        return false;
    }

    // ── COMPACTAÇÃO ───────────────────────────────────────────────────

    /**
     * Compacta o conteúdo da bolsa conforme a Patua de COMPACTAÇÃO.
     *
     * @return o que {@link BackpackCompacting#compact} devolve
     */
    public static int compact(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.COMPACTACAO);
        if (ref.isEmpty()) return 0;
        ItemStack charm = Backpacks.charm(ref.get().stack(), PatuaType.COMPACTACAO);
        return BackpackCompacting.compact(player.serverLevel(),
                BackpackMenu.storageFor(player, ref.get().stack()), charm);
    }

    // ── ESSÊNCIA ──────────────────────────────────────────────────────

    /**
     * Com a essência da bruxa cheia, o regen passivo vai para o reservatório
     * da bolsa até enchê-lo; abaixo do limiar configurado, a bolsa devolve
     * essência à bruxa (salvo a opção 9 da Patua). Só vale para bruxa
     * desperta.
     *
     * @return essência canalizada neste passo (negativa = devolvida)
     */
    public static float essence(ServerPlayer player) {
        Optional<BackpackFinder.Ref> ref = BackpackFinder.withCharm(player, PatuaType.ESSENCIA);
        if (ref.isEmpty()) return 0f;
        WitchData d = Witch.get(player);
        if (!d.isAwakened()) return 0f;

        ItemStack backpack = ref.get().stack();
        ItemStack charm = Backpacks.charm(backpack, PatuaType.ESSENCIA);
        int max = d.getMaxEssenceCache();
        float cur = d.getEssence();
        float stored = Backpacks.essence(backpack);

        // Within 0.001 of max counts as full, absorbing float rounding.
        if (cur >= max - 0.001f) {
            // Cheia: o regen que se perderia vai para a bolsa.
            float room = Backpacks.essenceCapacity(backpack) - stored;
            // Gain is clamped to the reservoir's free room. Example: capacity 100, stored 98,
            // regen 5 gives 2.
            float gain = (float) Math.min(room,
                    EssenceLogic.baseRegen(max) * EssenceLogic.regenMultiplier(player, d));
            // A full reservoir or zero regen banks nothing.
            if (gain <= 0f) return 0f;
            Backpacks.setEssence(backpack, stored + gain);
            return gain;
        }

        // Opção 9: a bolsa só acumula, não devolve.
        if (CharmOptions.has(charm, 9)) return 0f;
        // Example: max 100 with return fraction 0.25 returns essence only while cur is below 25,
        // and only if something is stored.
        if (cur < max * BackpackConfig.ESSENCE_RETURN_BELOW.v() && stored > 0) {
            float give = (float) Math.min(Math.min(stored,
                    BackpackConfig.ESSENCE_RETURN_PER_CYCLE.v()), max - cur);
            if (give <= 0f) return 0f;
            d.setEssence(cur + give);
            Backpacks.setEssence(backpack, stored - give);
            // Witch essence changed, so the client copy is updated; the banking branch only
            // touches the backpack.
            Witch.sync(player);
            return -give;
        }
        return 0f;
    }
}
