/*
 * Lets a player pick one enchantment and level at an altar core, stores that pick in the player's
 * persistent NBT, and turns it into a priced, checked enchanting step. options builds, from an
 * ArcanePlan, the enchantments the target item can take, with XP, essence and lapis costs for each
 * level. Option and ChoosePayload carry this over the network, and handle checks an incoming pick
 * against a freshly built list before set stores it. At enchanting time prepare rereads the stored
 * Choice, rebuilds the options for the held item, caps the level and reports the first unmet cost,
 * and apply writes the result.
 */
package dev.privera.enchanting;

import dev.privera.Privera;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.EnchantingConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** O encanto escolhido pelo jogador no altar (NBT no jogador). */
public final class ArcaneChoice {

    /**
     * Key under the player's persistent data holding a compound with a string "id" and an int
     * "level"; get and set are the only readers and writers here.
     */
    private static final String TAG = "privera_arcane_choice";

    private ArcaneChoice() {}

    /** [ench, nome, nivelMaximo, listaXp, listaEss, listaLapis] por nível disponível. */
    public record Option(ResourceLocation id, Component name, int maxLevel,
                         List<Integer> xp, List<Integer> essence, List<Integer> lapis) {
        /**
         * The xp, essence and lapis lists are encoded as VarInt lists and are indexed by level
         * minus one, so each holds maxLevel entries as built by options.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Option> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Option::id,
                ComponentSerialization.TRUSTED_STREAM_CODEC, Option::name,
                ByteBufCodecs.VAR_INT, Option::maxLevel,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Option::xp,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Option::essence,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Option::lapis,
                Option::new);
    }

    /** Encanto escolhido e o nível pedido. */
    public record Choice(ResourceLocation id, int level) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Choice> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Choice::id,
                ByteBufCodecs.VAR_INT, Choice::level,
                Choice::new);
    }

    /**
     * An empty choice asks the server to clear the stored pick; core locates the altar whose live
     * state handle validates against.
     */
    public record ChoosePayload(BlockPos core, Optional<Choice> choice) implements CustomPacketPayload {
        public static final Type<ChoosePayload> TYPE = new Type<>(Privera.id("encanto_escolhido"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ChoosePayload> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, ChoosePayload::core,
                ByteBufCodecs.optional(Choice.STREAM_CODEC), ChoosePayload::choice,
                ChoosePayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // ----- custos (o desconto verde reduz XP e essência) -----

    /** XP por nível = ceil(potência_custo / CHOSEN_XP_DIVISOR), com desconto verde, no mínimo 1. */
    public static int xpCost(int power, boolean green) {
        // The green discount is a fraction taken off the rounded-up base, so 0.0 means no
        // discount.
        double disc = green ? EnchantingConfig.CIRCLE_GREEN_DISCOUNT.v() : 0.0;
        // With a divisor of 10, power 25 gives ceil(2.5) = 3, and a 0.25 discount gives
        // round(2.25) = 2; the max keeps the XP cost at 1 or more even under a full discount.
        return Math.max(1, (int) Math.round(Math.ceil(power / EnchantingConfig.CHOSEN_XP_DIVISOR.v()) * (1.0 - disc)));
    }

    /** Essência por nível = ceil(potência_custo / ESSENCE_DIVISOR) * CHOSEN_ESSENCE_MULT, com desconto verde. */
    public static int essenceCost(int power, boolean green) {
        double disc = green ? EnchantingConfig.CIRCLE_GREEN_DISCOUNT.v() : 0.0;
        // Unlike xpCost there is no lower bound, so this can round to 0, which prepare treats as
        // needing no essence.
        return (int) Math.round(Math.ceil(power / EnchantingConfig.ESSENCE_DIVISOR.v()) * EnchantingConfig.CHOSEN_ESSENCE_MULT.v() * (1.0 - disc));
    }

    /** Lápis por nível (1..3), proporcional à potência sobre a potência utilizável. */
    public static int lapisCost(int power, int usable) {
        // The small epsilon keeps exact thirds from rounding up: power 10 with usable 30 gives 1,
        // while power 11 gives ceil(1.1) = 2. Math.max(1, usable) avoids dividing by zero when the
        // usable power is 0.
        return Mth.clamp((int) Math.ceil(3.0 * power / Math.max(1, usable) - 1e-6), 1, 3);
    }

    /** Se o encanto no nível dado cabe no item: item encantável (ou livro), sem nível igual ou
     *  maior já presente e sem encanto incompatível. */
    public static boolean fits(ItemStack input, Holder<Enchantment> ench, int level) {
        // Rejects empty stacks, stacks with no enchantability, and plain items that are neither
        // enchantable nor already enchanted.
        if (input.isEmpty() || (!input.isEnchantable() && !EnchantmentHelper.hasAnyEnchantments(input))
                || input.getEnchantmentValue() <= 0) return false;
        // Books take any enchantment; other items must be a primary item for it or accepted by the
        // enchantment itself.
        if (!input.is(Items.BOOK) && !input.isPrimaryItemFor(ench) && !ench.value().canEnchant(input)) return false;
        ItemEnchantments active = EnchantmentHelper.getEnchantmentsForCrafting(input);
        // Requiring a strictly higher level means re-picking the level the item already has, or a
        // lower one, never fits.
        if (active.getLevel(ench) >= level) return false;
        for (var e : active.keySet()) {
            // The enchantment itself is skipped so an upgrade of an existing enchantment is not
            // refused as incompatible with itself.
            if (!e.equals(ench) && !Enchantment.areCompatible(e, ench)) return false;
        }
        return true;
    }

    /** Encantos que o jogador pode escolher para {@code input}, cada um com o maior nível que
     *  a potência utilizável e o posto liberam e que cabe no item, e os custos de cada nível. */
    public static List<Option> options(ServerPlayer player, ArcanePlan plan, ItemStack input) {
        List<Option> out = new ArrayList<>();
        if (input.isEmpty()) return out;
        WitchData wd = Witch.get(player);
        // Power is capped by the plan's cap and floored, so 7.8 power with a cap of 6 gives 6
        // usable.
        int usableBelow = (int) Math.floor(Math.min(plan.stats().power(), plan.cap()));
        boolean green = plan.stats().greenDiscount();

        for (Holder<Enchantment> ench : ArcaneEnchanting.pool(player.registryAccess(), input, wd.getRank())) {
            // Starts at the highest level the usable power and rank allow and steps down until a
            // level fits the item, so an item already holding level 2 can still be offered level 3
            // if power allows.
            int maxAffordable = ArcaneEnchanting.levelFor(ench, usableBelow, wd.getRank());
            while (maxAffordable > 0 && !fits(input, ench, maxAffordable)) maxAffordable--;
            // Enchantments with no fitting level are left out of the list entirely.
            if (maxAffordable <= 0 || !fits(input, ench, maxAffordable)) continue;
            // custos por nível, de 1 até o máximo, pelo custo daquele nível
            List<Integer> xp = new ArrayList<>(), ess = new ArrayList<>(), lap = new ArrayList<>();
            for (int lvl = 1; lvl <= maxAffordable; lvl++) {
                // Each level is priced by that level's own minimum cost, raised to at least 1 so
                // every level costs some XP and lapis.
                int pp = Math.max(1, ArcaneEnchanting.minCost(ench, lvl));
                xp.add(xpCost(pp, green));
                ess.add(essenceCost(pp, green));
                lap.add(lapisCost(pp, usableBelow));
            }
            // Enchantments without a registry key cannot be named in a Choice, so they are
            // skipped.
            ResourceLocation id = ench.unwrapKey().map(ResourceKey::location).orElse(null);
            if (id == null) continue;
            out.add(new Option(id, ench.value().description(), maxAffordable, xp, ess, lap));
        }
        return out;
    }

    public static Optional<Choice> get(Player player) {
        // A missing tag reads as an empty compound, which has no "id" and so yields no choice.
        CompoundTag ct = player.getPersistentData().getCompound(TAG);
        if (!ct.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(ct.getString("id"));
        if (id == null) return Optional.empty();
        // A stored level of 0 or below, including a missing "level" key, reads as level 1.
        return Optional.of(new Choice(id, Math.max(1, ct.getInt("level"))));
    }

    public static void set(Player player, Optional<Choice> choice) {
        // Removing the tag rather than writing an empty compound keeps get returning empty.
        if (choice.isEmpty()) { player.getPersistentData().remove(TAG); return; }
        CompoundTag ct = new CompoundTag();
        ct.putString("id", choice.get().id().toString());
        ct.putInt("level", choice.get().level());
        player.getPersistentData().put(TAG, ct);
    }

    /** Valida contra o plano ao vivo e grava (ou remove) a escolha. */
    public static void handle(ServerPlayer player, BlockPos core, Optional<Choice> choice) {
        // The payload's position is only used if its chunk is loaded and it holds an altar core
        // block entity.
        if (!player.serverLevel().isLoaded(core)
                || !(player.serverLevel().getBlockEntity(core) instanceof AltarCoreBlockEntity core2)) return;
        // Squared distance against 144 limits picks to players within 12 blocks of the core's
        // center.
        if (player.distanceToSqr(core.getCenter()) > 12 * 12) return;
        if (choice.isPresent()) {
            ItemStack input = ArcanePlan.target(core2.items());
            // Options are rebuilt from the altar's current target item, so a pick the client saw
            // earlier but that no longer fits is refused.
            List<Option> opts = options(player, ArcanePlan.of(player, core, input), input);
            Option match = opts.stream().filter(o -> o.id().equals(choice.get().id())).findFirst().orElse(null);
            // A refused pick returns before the reading is resent, leaving the earlier stored
            // choice in place.
            if (match == null) return; // não serve mais → recusa
            set(player, Optional.of(new Choice(match.id(), Mth.clamp(choice.get().level(), 1, match.maxLevel()))));
        } else {
            set(player, Optional.empty());
        }
        // empurra a leitura de volta para a janela atualizar (custos/lista/seleção)
        AltarReading.show(player, core2);
    }

    /** Preparação do encanto escolhido: o encanto + custos + a razão de recusa (null = pode
     *  gravar). */
    public record Prepared(EnchantmentInstance enchant, int xp, int essence, int lapis,
                           String failure, Object arg) {}

    /** Retorna null quando não há escolha (ou o encanto escolhido sumiu do registro). */
    public static Prepared prepare(ServerPlayer player, BlockPos core, ItemStack mainHand, int lapisOnCore) {
        // An enchantment gone from the registry also clears the stored choice so later calls stop
        // looking it up.
        Optional<Choice> chosen = get(player);
        if (chosen.isEmpty()) return null;
        HolderLookup.RegistryLookup<Enchantment> reg = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        var holder = reg.get(ResourceKey.create(Registries.ENCHANTMENT, chosen.get().id())).orElse(null);
        if (holder == null) { set(player, Optional.empty()); return null; }
        // The plan and options here use the main-hand item, not the altar's items as in handle.
        ArcanePlan plan = ArcanePlan.of(player, core, mainHand);
        List<Option> opts = options(player, plan, mainHand);
        Option match = opts.stream().filter(o -> o.id().equals(chosen.get().id())).findFirst().orElse(null);
        if (match == null) {
            // Not fitting gives no instance and zero costs, only the enchantment's name for the
            // message.
            return new Prepared(null, 0, 0, 0, "arcane_chosen_fit", holder.value().description());
        }
        // If the allowed maximum dropped since the pick, the level falls to it: a stored 3 with a
        // new maximum of 2 uses the costs at index 1.
        int level = Math.min(chosen.get().level(), match.maxLevel());
        int xp = match.xp().get(level - 1);
        int ess = match.essence().get(level - 1);
        int lap = match.lapis().get(level - 1);
        EnchantmentInstance inst = new EnchantmentInstance(holder, level);
        // The lapis check comes first and also applies to players who can build instantly; the XP
        // and essence checks below do not.
        if (lapisOnCore < lap) return new Prepared(inst, xp, ess, lap, "arcane_chosen_lapis", lap);
        if (!player.getAbilities().instabuild) {
            if (player.experienceLevel < xp) return new Prepared(inst, xp, ess, lap, "arcane_level", xp);
            if (ess > 0 && EssenceLogic.available(player) < ess)
                return new Prepared(inst, xp, ess, lap, "essence", ess);
        }
        // A null failure means every cost is covered and the instance can be applied.
        return new Prepared(inst, xp, ess, lap, null, null);
    }

    /** Aplica o encanto: no livro via {@code ArcaneEnchanting.apply}; nos demais, numa cópia de uma unidade. */
    public static ItemStack apply(ItemStack input, EnchantmentInstance inst) {
        if (input.is(Items.BOOK)) return ArcaneEnchanting.apply(input, List.of(inst));
        // For other items only a single-unit copy is enchanted; fits has already ruled out an
        // equal or higher existing level, so setting the level here raises any lower one.
        ItemStack out = input.copyWithCount(1);
        EnchantmentHelper.updateEnchantments(out, m -> m.set(inst.enchantment, inst.level));
        return out;
    }
}
