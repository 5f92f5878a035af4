package dev.privera.cauldron;

import dev.privera.Privera;
import dev.privera.backpack.BackpackItem;
import dev.privera.backpack.BackpackMagic;
import dev.privera.compat.RecipeViews;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.ritual.ModRecipes;
import dev.privera.ritual.RitualSupply;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * O livro do caldeirão: o que se pode cozinhar, e como anda a sopa.
 *
 * <p>A tela é do cliente, e por isso esta classe não toca nela: só monta a
 * carta no servidor e recebe a escolha.
 */
public final class CauldronTable {

    /**
     * volatile because installView writes from client setup while enqueued work reads it on the
     * main thread. The default only logs, so an opener payload with no installed screen is
     * ignored.
     */
    private static volatile Consumer<View> opener =
            v -> Privera.LOGGER.trace("Livro do Caldeirão ignorado fora do cliente");

    private CauldronTable() {}

    public static void register(PayloadRegistrar r) {
        r.playToClient(OpenPayload.TYPE, OpenPayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> opener.accept(payload.view())));

        r.playToServer(ChoosePayload.TYPE, ChoosePayload.STREAM_CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    Player player = ctx.player();
                    // Only a ServerPlayer is acted on.
                    if (player instanceof ServerPlayer sp) {
                        choose(sp, payload.pos(), payload.recipe());
                    }
                }));
    }

    /** O cliente instala aqui quem abre a tela do livro. */
    public static void installView(Consumer<View> view) {
        opener = view;
    }

    /** Distância máxima, em blocos, para escolher a receita de um caldeirão. */
    public static double reach() {
        return 8;
    }

    /** Todas as receitas de caldeirão, ou só a que o caldeirão pede, se houver. */
    static List<RecipeHolder<CauldronRecipe>> recipes(ServerLevel level, CauldronBlockEntity be) {
        List<RecipeHolder<CauldronRecipe>> all = new ArrayList<>(
                level.getRecipeManager().getAllRecipesFor(ModRecipes.CAULDRON.get()));
        if (!be.requested().isEmpty()) {
            // The request is compared with the id's string form. If no recipe matches, the list
            // ends up empty.
            all.removeIf(r -> !r.id().toString().equals(be.requested()));
        }
        return all;
    }

    public static View build(ServerPlayer player, CauldronBlockEntity be) {
        ServerLevel level = player.serverLevel();
        WitchData d = Witch.get(player);

        // Cópia do que a bruxa alcança, para contar sem mexer no inventário.
        List<ItemStack> pool = new ArrayList<>();
        // Copies, so counting never changes the real inventory.
        for (ItemStack s : RitualSupply.reachable(player)) {
            pool.add(s.copy());
        }

        List<Entry> entries = new ArrayList<>();
        for (RecipeHolder<CauldronRecipe> holder : recipes(level, be)) {
            CauldronRecipe recipe = holder.value();

            // Cada passo gasta um item da cópia, para que dois passos iguais
            // não contem o mesmo item.
            List<ItemStack> steps = new ArrayList<>();
            List<Boolean> have = new ArrayList<>();
            // A fresh copy per recipe means each recipe is checked against the full supply
            // independently. Within one recipe, shrinking makes two identical steps need two
            // items: with one redstone, the first redstone step is marked held and the second
            // missing.
            List<ItemStack> left = new ArrayList<>();
            for (ItemStack s : pool) {
                left.add(s.copy());
            }
            for (Ingredient ing : recipe.sequence()) {
                ItemStack[] options = ing.getItems();
                // The displayed step is the ingredient's first option; an ingredient with no items
                // shows an empty stack.
                steps.add(options.length == 0 ? ItemStack.EMPTY : options[0].copyWithCount(1));

                boolean got = false;
                for (ItemStack s : left) {
                    if (!s.isEmpty() && ing.test(s)) {
                        s.shrink(1);
                        got = true;
                        break;
                    }
                }
                have.add(got);
            }

            entries.add(new Entry(
                    holder.id(),
                    RecipeViews.flask(holder.id(), recipe),
                    steps,
                    have,
                    CauldronLogic.canBrew(d, recipe.tier()),
                    recipe.tier().getSerializedName()));
        }

        return new View(
                be.getBlockPos(),
                java.util.Optional.ofNullable(be.chosen()),
                be.hasWater(),
                be.isHeated(),
                entries);
    }

    /** Abre o livro para o jogador, com o som da página. */
    public static View open(ServerPlayer player, CauldronBlockEntity be) {
        View view = build(player, be);
        PacketDistributor.sendToPlayer(player, new OpenPayload(view));
        player.level().playSound(null, be.getBlockPos(), SoundEvents.BOOK_PAGE_TURN,
                SoundSource.BLOCKS, 0.8F, 1.0F);
        return view;
    }

    /**
     * Escolhe a poção (ou, com {@link java.util.Optional#empty()}, solta). Se
     * já houver água quente e o caldeirão não estiver selado nem estragado,
     * já põe os ingredientes que a bruxa tiver.
     */
    public static boolean choose(ServerPlayer player, BlockPos pos, java.util.Optional<ResourceLocation> recipe) {
        ServerLevel level = player.serverLevel();
        // Position and recipe come from the client, so both are checked here. isLoaded comes first
        // so a client-sent position never makes the server read an unloaded chunk.
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof CauldronBlockEntity be)) {
            return false;
        }
        // Squared distance against 8 × 8 = 64 avoids a square root. It is measured from the
        // block's centre.
        if (player.distanceToSqr(pos.getCenter()) > reach() * reach()) {
            return false;
        }

        if (recipe.isEmpty()) {
            be.setChosen(null);
            player.displayClientMessage(
                    Component.translatable("message.privera.cauldron_released"), true);
            return true;
        }

        // The lookup goes through recipes(), so a cauldron with a requested recipe rejects any
        // other id.
        RecipeHolder<CauldronRecipe> holder = recipes(level, be).stream()
                .filter(r -> r.id().equals(recipe.get()))
                .findFirst()
                .orElse(null);
        if (holder == null) {
            return false;
        }
        be.setChosen(holder.id());

        int put = 0;
        // Ingredients go in only with water, heat, no seal and no ruin. Otherwise the choice is
        // just stored and put stays 0.
        if (be.hasWater() && be.isHeated() && be.sealed() == null && !be.isRuined()) {
            put = feed(player, be);
        }

        Component name = Component.translatable(
                "potion.privera." + holder.id().getPath());
        player.displayClientMessage(
                Component.translatable(
                        put > 0 ? "message.privera.cauldron_chosen_fed" : "message.privera.cauldron_chosen",
                        name, put),
                true);
        return true;
    }

    /**
     * Põe no caldeirão, em ordem, os próximos ingredientes que a bruxa tiver
     * no inventário ou nas mochilas, até cinco por vez. Devolve quantos
     * entraram.
     */
    public static int feed(ServerPlayer player, CauldronBlockEntity be) {
        int put = 0;
        // At most five items per call. The loop ends early when there is no next step, nothing to
        // take, or an insert is refused.
        for (int guard = 0; guard < 5; guard++) {
            Ingredient next = be.nextStep();
            if (next == null) {
                break;
            }
            ItemStack one = takeOne(player, next);
            if (one.isEmpty()) {
                break;
            }
            if (be.insert(one, player) != CauldronBlockEntity.Result.ACCEPTED) {
                // Recusado: o item volta para a bruxa.
                RitualSupply.give(player, one);
                break;
            }
            put++;
        }
        return put;
    }

    private static ItemStack takeOne(ServerPlayer player, Ingredient ing) {
        net.minecraft.world.entity.player.Inventory inv = player.getInventory();
        for (int i = 0; i < inv.items.size(); i++) {
            ItemStack s = inv.items.get(i);
            // Only the main inventory is scanned, and backpack items themselves are skipped. Their
            // contents are reached afterwards through BackpackMagic.
            if (s.isEmpty() || !ing.test(s) || s.getItem() instanceof BackpackItem) {
                continue;
            }
            ItemStack one = s.copyWithCount(1);
            // Creative players keep their stack, but a copy still goes into the cauldron.
            if (!player.isCreative()) {
                s.shrink(1);
            }
            return one;
        }
        java.util.List<ItemStack> got = BackpackMagic.take(player, ing, 1);
        return got.isEmpty() ? ItemStack.EMPTY : got.get(0);
    }

    /**
     * Uma poção da carta: o nome do livro, a garrafa que ela vira, e os
     * ingredientes com a marca de quais a bruxa tem. O que falta fica marcado.
     */
    public record Entry(
            ResourceLocation id,
            ItemStack flask,
            List<ItemStack> steps,
            List<Boolean> have,
            boolean known,
            String tier) {

        /**
         * steps and have are parallel lists of the same length, one entry per sequence step.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Entry::id,
                ItemStack.OPTIONAL_STREAM_CODEC, Entry::flask,
                ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()), Entry::steps,
                ByteBufCodecs.BOOL.apply(ByteBufCodecs.list()), Entry::have,
                ByteBufCodecs.BOOL, Entry::known,
                ByteBufCodecs.STRING_UTF8, Entry::tier,
                Entry::new);

        public boolean ready() {
            // Needs both the tier unlocked and every step held. A recipe with no steps counts as
            // fully held.
            return known && have.stream().allMatch(b -> b);
        }
    }

    /** Tudo o que o caldeirão tem a dizer: o tacho, a água, e a carta. */
    public record View(
            BlockPos pos,
            java.util.Optional<ResourceLocation> chosen,
            boolean water,
            boolean heated,
            List<Entry> entries) {

        public static final StreamCodec<RegistryFriendlyByteBuf, View> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, View::pos,
                ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), View::chosen,
                ByteBufCodecs.BOOL, View::water,
                ByteBufCodecs.BOOL, View::heated,
                Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), View::entries,
                View::new);
    }

    public record OpenPayload(View view) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE =
                new Type<>(Privera.id("livro_do_caldeirao"));

        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> STREAM_CODEC =
                View.STREAM_CODEC.map(OpenPayload::new, OpenPayload::view);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ChoosePayload(BlockPos pos, java.util.Optional<ResourceLocation> recipe)
            implements CustomPacketPayload {
        public static final Type<ChoosePayload> TYPE =
                new Type<>(Privera.id("livro_do_caldeirao_escolha"));

        public static final StreamCodec<RegistryFriendlyByteBuf, ChoosePayload> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, ChoosePayload::pos,
                        ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), ChoosePayload::recipe,
                        ChoosePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
