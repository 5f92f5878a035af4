package dev.privera.backpack;

import dev.privera.data.Witch;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * What the patuás do in the world — one entry point per charm type, each a no-op unless the
 * matching patuá rides in a carried backpack and its wearer may use it.
 */
@EventBusSubscriber(modid = "privera")
public final class BackpackMagic {

    private BackpackMagic() {}

    // ------------------------------------------------------------------ carrying
    /** Gives an awakened witch the first-tier backpack, only once ever; dropped at the feet when
     *  the inventory is full. Returns whether it was given. */
    public static boolean giveStarter(ServerPlayer player) {
        var data = Witch.get(player);
        if (!data.isAwakened() || data.isStarterBackpackGiven()) return false;
        // The flag is set before the bag is handed out, so a second call returns false even if
        // this one ends in a drop.
        data.setStarterBackpackGiven(true);
        ItemStack bag = new ItemStack(BackpackRegistry.backpack(BackpackTier.values()[0]));
        // Whatever add couldn't place in the inventory is dropped at the player's feet.
        if (!player.getInventory().add(bag)) player.drop(bag, false);
        player.displayClientMessage(Component.translatable("message.privera.starter_backpack")
                .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        return true;
    }

    /** Puts the stack into the carried bags and returns the remainder that didn't fit. */
    public static ItemStack store(ServerPlayer player, ItemStack stack) {
        // Works on a copy, so the caller's stack is never changed; the returned remainder is a
        // separate stack.
        ItemStack rest = stack.copy();
        for (var r : BackpackFinder.carried(player)) {
            if (rest.isEmpty()) break;
            Backpacks.ensureId(r.stack());
            // false commits the insert; composto passes true to only test whether something fits.
            rest = BackpackMenu.storageFor(player, r.stack()).insert(rest, false);
        }
        return rest;
    }

    /** Total of a kind across the carried bags. */
    public static int count(ServerPlayer player, java.util.function.Predicate<ItemStack> test) {
        int n = 0;
        for (var r : BackpackFinder.carried(player)) {
            var c = BackpackMenu.storageFor(player, r.stack());
            for (int i = 0; i < c.getContainerSize(); i++) {
                if (!c.getItem(i).isEmpty() && test.test(c.getItem(i))) n += c.getItem(i).getCount();
            }
        }
        return n;
    }

    /** Removes up to {@code amount} matching items from the carried bags and returns what was taken. */
    public static List<ItemStack> take(ServerPlayer player, java.util.function.Predicate<ItemStack> test, int amount) {
        List<ItemStack> out = new ArrayList<>();
        int left = amount;
        for (var r : BackpackFinder.carried(player)) {
            var c = BackpackMenu.storageFor(player, r.stack());
            // Stops once amount is reached. An amount of zero or less takes nothing and returns an
            // empty list.
            for (int i = 0; i < c.getContainerSize() && left > 0; i++) {
                ItemStack s = c.getItem(i);
                if (!s.isEmpty() && test.test(s)) {
                    int n = Math.min(left, s.getCount());
                    // The copy is made before shrinking, so the returned stack keeps the taken
                    // count while the stored stack shrinks in place.
                    out.add(s.copyWithCount(n));
                    s.shrink(n);
                    left -= n;
                }
            }
            // Every visited storage is marked changed, even if nothing in it matched.
            c.setChanged();
            if (left <= 0) break;
        }
        return out;
    }

    /**
     * Feeds the cauldron from the carried bags, one ingredient at a time, following the continuation
     * of a matching recipe that the bags can cover furthest. Stops at the first rejected ingredient,
     * which goes back to the bags (or the inventory). Returns how many ingredients were put in.
     */
    public static int feedCauldron(ServerPlayer player, dev.privera.cauldron.CauldronBlockEntity cauldron) {
        // Needs something already in the cauldron to match a recipe prefix. A sealed or ruined
        // cauldron, or one with no level, takes nothing.
        if (cauldron.getLevel() == null || cauldron.sequence().isEmpty() || cauldron.sealed() != null
                || cauldron.isRuined()) return 0;
        var d = Witch.get(player);
        int done = cauldron.sequence().size();
        // Among the brewable recipes matching what's already in, the longest reachable continuation
        // wins; ties keep the first recipe found.
        java.util.List<net.minecraft.world.item.crafting.Ingredient> plan = java.util.List.of();
        for (var r : cauldron.getLevel().getRecipeManager().getAllRecipesFor(dev.privera.ritual.ModRecipes.CAULDRON.get())) {
            if (!r.value().matchesPrefix(cauldron.sequence())
                    || !dev.privera.cauldron.CauldronLogic.canBrew(d, r.value().tier())) continue;
            // An empty request accepts any brewable recipe; otherwise only the recipe with that
            // exact id counts.
            if (!cauldron.requested().isEmpty() && !r.id().toString().equals(cauldron.requested())) continue;
            var rest = r.value().sequence().subList(done, r.value().sequence().size());
            var reachable = reachable(player, rest);
            // Strictly greater, so on a tie the first recipe found keeps the plan.
            if (reachable.size() > plan.size()) plan = reachable;
        }
        int put = 0;
        for (var ing : plan) {
            // reachable() only counted, so the take can still come up short here; the loop simply
            // stops.
            List<ItemStack> got = take(player, ing, 1);
            if (got.isEmpty()) break; // nothing left to take
            if (cauldron.insert(got.get(0), player) == dev.privera.cauldron.CauldronBlockEntity.Result.REJECTED) {
                ItemStack back = store(player, got.get(0)); // return the rejected item
                // If the bags can't hold the rejected item, it goes to the inventory; if that is
                // full too, it drops.
                if (!back.isEmpty() && !player.getInventory().add(back)) player.drop(back, false);
                break;
            }
            put++;
        }
        // Shown on the action bar, and only when at least one ingredient went in.
        if (put > 0)
            player.displayClientMessage(Component.translatable("message.privera.backpack_cauldron", put), true);
        return put;
    }

    /** The prefix of {@code steps} the bags can actually cover, counting repeated ingredients
     * against the stock. Only counts; nothing is taken from the bags. */
    private static java.util.List<net.minecraft.world.item.crafting.Ingredient> reachable(
            ServerPlayer player, java.util.List<net.minecraft.world.item.crafting.Ingredient> steps) {
        java.util.List<net.minecraft.world.item.crafting.Ingredient> out = new ArrayList<>();
        for (var ing : steps) {
            // Earlier steps using the same ingredient are counted against the stock. For steps [A,
            // A, B] with one A in the bags: the first A passes (1 > 0), the second stops (1 <= 1),
            // so the result is [A] and B is never checked.
            int already = (int) out.stream().filter(o -> o == ing || sameItems(o, ing)).count();
            if (count(player, ing) <= already) break;
            out.add(ing);
        }
        return out;
    }

    /** Two ingredients count as the same when their first listed items match. */
    private static boolean sameItems(net.minecraft.world.item.crafting.Ingredient a,
                                     net.minecraft.world.item.crafting.Ingredient b) {
        var x = a.getItems();
        var y = b.getItems();
        // An ingredient listing no items never matches. Only the first listed item is compared.
        return x.length > 0 && y.length > 0 && ItemStack.isSameItem(x[0], y[0]);
    }

    // ------------------------------------------------------------------ gates
    /** The carried bag that has this charm — only while the wearer is awakened and, for a
     * specialty charm, of the same specialty. */
    public static Optional<BackpackFinder.Ref> active(ServerPlayer player, PatuaType type) {
        var d = Witch.get(player);
        // A charm with no specialty works for any awakened witch.
        if (!d.isAwakened() || (type.specialty() != null && d.getSpecialty() != type.specialty()))
            return Optional.empty();
        return BackpackFinder.withCharm(player, type);
    }

    // ------------------------------------------------------------------ vidente
    /** Reveals the ores of the last ore sense again. Returns how many, or -1 when nothing was revealed. */
    public static int vidente(ServerPlayer player) {
        if (active(player, PatuaType.VIDENTE).isEmpty()) return -1;
        var d = Witch.get(player);
        String arg = d.getLastSenseArg();
        // The stored argument keeps its "ore:" prefix; the four characters are stripped before the
        // ores are revealed.
        if (arg.startsWith("ore:")
                && dev.privera.ability.divination.DivinationAbilities.PRESSENTIR
                .get().isUnlocked(d)) {
            var ores = dev.privera.ability.divination.PressentirAbility.revealOres(player, arg.substring(4));
            dev.privera.network.RevealPayload.send(player, new dev.privera.network.RevealPayload(
                    "pressentir", ores, dev.privera.specialty.Specialty.DIVINATION.color(),
                    dev.privera.config.PriveraConfig.DIV_PRESSENTIR_REVEAL_TICKS.v()));
            return ores.size();
        }
        return -1;
    }

    // ------------------------------------------------------------------ égide
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.LOW)
    public static void onDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // LOW priority runs after normal-priority handlers, so the reduction applies to the amount
        // they leave.
        event.setAmount(egide(sp, event.getAmount()));
    }

    /** Hits at or above the threshold are reduced by a fixed amount, at most once per cooldown. */
    public static float egide(ServerPlayer player, float amount) {
        // Small hits return early, before the charm lookup, and don't start the cooldown.
        if (amount < dev.privera.config.BackpackConfig.EGIDE_MIN_HIT.v()) return amount;
        if (active(player, PatuaType.EGIDE).isEmpty()) return amount;
        var d = Witch.get(player);
        var id = dev.privera.Privera.id("patua_da_egide");
        long now = player.level().getGameTime();
        if (d.isOnCooldown(id, now)) return amount;
        // The cooldown starts from the hit that is reduced; later hits pass unchanged until it
        // ends.
        d.setCooldown(id, now + dev.privera.config.BackpackConfig.EGIDE_COOLDOWN.v());
        player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.SHIELD_BLOCK,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.2F);
        // Synced so the client sees the new cooldown.
        dev.privera.data.Witch.sync(player);
        // Clamped at zero. For example, a hit of 6 with an absorb of 4 leaves 2, and an absorb
        // larger than the hit leaves 0.
        return Math.max(0F, amount - (float) dev.privera.config.BackpackConfig.EGIDE_ABSORB.v());
    }

    // ------------------------------------------------------------------ elixir
    /** When a beneficial effect runs out, drinks a flask from the charm's bag that holds the same effect. */
    @SubscribeEvent
    public static void onEffectExpired(net.neoforged.neoforge.event.entity.living.MobEffectEvent.Expired event) {
        var e = event.getEffectInstance();
        if (e == null || !(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!e.getEffect().value().isBeneficial()) return; // only beneficial effects are renewed
        elixir(sp, e);
    }

    public static boolean elixir(ServerPlayer player, net.minecraft.world.effect.MobEffectInstance ended) {
        var ref = active(player, PatuaType.ELIXIR);
        if (ref.isEmpty()) return false;
        var c = BackpackMenu.storageFor(player, ref.get().stack());
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack flask = c.getItem(i);
            if (flask.isEmpty() || !(flask.getItem() instanceof dev.privera.item.FlaskItem)) continue;
            // The flask must actually hold the ended effect.
            boolean holds = BackpackEffects.drinkEffects(flask).stream()
                    .anyMatch(x -> x.getEffect().value() == ended.getEffect().value());
            if (!holds) continue;
            // Only the first matching flask in slot order is drunk.
            BackpackEffects.consume(player, c, i);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    net.minecraft.sounds.SoundEvents.GENERIC_DRINK, net.minecraft.sounds.SoundSource.PLAYERS, 0.7F, 1.1F);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ composto
    /** Turns pooled compostables into bone meal stored in the bags. Returns what was made. */
    public static int composto(ServerPlayer player) {
        if (active(player, PatuaType.COMPOSTO).isEmpty()) return 0;
        int input = dev.privera.config.BackpackConfig.COMPOSTO_INPUT.v();
        // Bone meal is excluded so the output can never be counted as input.
        java.util.function.Predicate<ItemStack> compostable = s -> !s.is(Items.BONE_MEAL)
                && net.minecraft.world.level.block.ComposterBlock.COMPOSTABLES.containsKey(s.getItem());
        int made = 0;
        while (count(player, compostable) >= input) {
            // The output has to fit before the input is touched — never eat materials you can't
            // give back.
            ItemStack meal = new ItemStack(Items.BONE_MEAL);
            // The fit is tested against each carried bag on its own, using a copy so the test
            // can't change meal.
            if (BackpackFinder.carried(player).stream().noneMatch(r -> BackpackMenu.storageFor(player, r.stack())
                    .insert(meal.copy(), true).isEmpty())) break;
            take(player, compostable, input);
            // The remainder is ignored here because the fit was checked above.
            store(player, meal);
            made++;
        }
        return made;
    }

    // ------------------------------------------------------------------ relicário
    /** Restores essence from one soul fragment stored in the bags when the essence is below the
     * configured fraction of the maximum. Returns whether it fired. */
    public static boolean relicario(ServerPlayer player) {
        if (active(player, PatuaType.RELICARIO).isEmpty()) return false;
        var d = Witch.get(player);
        // Fires only below the configured fraction. For example, a maximum of 100 with a fraction
        // of 0.25 fires below 25 essence.
        if (d.getEssence() >= d.getMaxEssenceCache() * dev.privera.config.BackpackConfig.RELICARIO_BELOW.v())
            return false;
        // The fragment is taken before essence is added; with none in the bags, nothing changes.
        if (take(player, s -> s.is(dev.privera.item.ModItems.FRAGMENTO_DE_ALMA.get()), 1).isEmpty()) return false;
        d.addEssence(dev.privera.config.BackpackConfig.RELICARIO_ESSENCE.v());
        player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.SOUL_ESCAPE.value(),
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        dev.privera.data.Witch.sync(player);
        return true;
    }
}
