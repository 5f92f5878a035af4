package dev.privera.ritual;

import dev.privera.Privera;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * A <strong>Mesa do Altar</strong>: a lista de ritos que o núcleo oferece.
 * <p>
 * O servidor monta a lista ({@link #build}) — todos os ritos, ou um subconjunto
 * pedido — com as oferendas que o jogador já tem e os requisitos de cada rito,
 * e a envia ao cliente ({@link OpenPayload}). O cliente devolve a escolha
 * ({@link ChoosePayload}): um rito, ou vazio para soltar o altar. Esta classe só
 * monta os dados; quem mostra a mesa é registrado por {@link #installView}.
 */
public final class AltarTable {

	private AltarTable() {
	}

	/** A mesa responde só perto do altar: raio do círculo mais uma folga. */
	public static double reach() {
		// The circle radius plus four blocks: a radius of 8 gives a reach of 12.
		return PriveraConfig.RITUAL_CIRCLE_RADIUS.v() + 4;
	}

	public static void register(PayloadRegistrar r) {
		// Both handlers use enqueueWork so the work runs on the main thread. The opener is read at
		// handling time, so a view installed later still applies.
		r.playToClient(OpenPayload.TYPE, OpenPayload.STREAM_CODEC,
				(p, c) -> c.enqueueWork(() -> opener.accept(p.view())));
		r.playToServer(ChoosePayload.TYPE, ChoosePayload.STREAM_CODEC,
				(p, c) -> c.enqueueWork(() -> {
					// Only a server-side player can choose; any other sender is ignored.
					if (c.player()instanceof ServerPlayer sp) {
						choose(sp, p.core(), p.recipe());
					}
				}));
	}

	/** O cliente registra aqui quem MOSTRA a mesa; fora do cliente a abertura é ignorada. */
	private static volatile Consumer<View> opener = v -> dev.privera.Privera.LOGGER.trace("Mesa do Altar ignorada fora do cliente");

	/**
	 * Volatile because the view is installed from client setup and read by the packet handler.
	 * Until then the default only logs.
	 */
	public static void installView(Consumer<View> view) {
		opener = view;
	}

	/**
	 * Monta a mesa para o jogador. Com {@code only} nulo lista todos os ritos,
	 * escondendo os de outra especialidade e os de posto que não é o próximo
	 * (salvo o rito já escolhido no altar).
	 */
	public static View build(ServerPlayer player, AltarCoreBlockEntity be, List<RecipeHolder<RitualRecipe>> only) {
		ServerLevel level = player.serverLevel();
		BlockPos core = be.getBlockPos();
		WitchData d = Witch.get(player);
		// o que está no altar mais o que o jogador alcança
		List<ItemStack> pool = new ArrayList<>(be.items());
		pool.addAll(RitualSupply.reachable(player));
		List<Entry> entries = new ArrayList<>();
		for (RecipeHolder<RitualRecipe> holder : only != null ? only : RitualPlan.all(level)) {
			RitualRecipe recipe = holder.value();
			RitualType type = recipe.type();
			// && binds tighter than ||. A rite with no type is always dropped. The specialty and
			// rank filters apply only when listing everything, and never to the rite already
			// chosen on the altar.
			if (type == null || only == null && !holder.id().equals(be.chosen())
					&& (type.specialtyBound() && recipe.specialty().isPresent()
							&& recipe.specialty().get() != d.getSpecialty()
							|| type == RitualType.RANK_UP && recipe.rank().orElse(null) != d.getRank().next())) {
				continue;
			}
			int[] shortBy = RitualMatch.of(recipe.ingredients(), pool).shortBy();
			List<Integer> have = new ArrayList<>();
			for (int i = 0; i < shortBy.length; i++) {
				// shortBy lines up with the ingredient list. Have is required minus shortfall: 4
				// required and short by 1 gives 3.
				have.add(recipe.ingredients().get(i).count() - shortBy[i]);
			}
			List<Req> reqs = new ArrayList<>();
			for (RitualPlan.Check c : RitualPlan.requirements(player, level, core, recipe)) {
				reqs.add(new Req(c.label(), c.ok()));
			}
			// a verificação prévia do tipo, quando o altar já tem as oferendas certas (ou o tipo não as pede)
			if (d.isAwakened() && (!type.checkNeedsItems() || RitualMatch.of(recipe.ingredients(), be.items()).exact())) {
				RitualOutcome blocked = type.precheck(RitualPlan.context(player, level, core, recipe,
						new ArrayList<>(be.items())));
				if (blocked != null) {
					reqs.add(new Req(blocked.message(), false));
				}
			}
			entries.add(new Entry(holder.id(), have, reqs));
		}
		var fixed = RitualPlan.byId(level, be.chosen()).orElse(null);
		// Surplus is judged only against what is on the altar.
		boolean extra = fixed != null
				&& RitualMatch.of(fixed.value().ingredients(), be.items()).extra();
		// The altar may have no chosen rite, hence ofNullable.
		return new View(core, Optional.ofNullable(be.chosen()), only != null, extra, entries);
	}

	/** Monta a mesa, envia-a ao jogador e toca o som do altar. */
	public static View open(ServerPlayer player, AltarCoreBlockEntity be, List<RecipeHolder<RitualRecipe>> only) {
		View view = build(player, be, only);
		PacketDistributor.sendToPlayer(player, new OpenPayload(view));
		player.level()
				.playSound(null, be.getBlockPos(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8F, 1.1F);
		return view;
	}

	/**
	 * A ESCOLHA de um rito na mesa (cliente → servidor): grava no altar e
	 * confirma com uma mensagem. Revalida no servidor — altar carregado, sem rito
	 * a correr, jogador perto. {@code Optional.empty()} solta o altar.
	 */
	public static boolean choose(ServerPlayer player, BlockPos core, Optional<ResourceLocation> recipe) {
		var level = player.serverLevel();
		// isLoaded is checked first so the block-entity lookup only touches loaded chunks. A
		// running rite cannot be changed or released.
		if (!level.isLoaded(core) || !(level.getBlockEntity(core)instanceof AltarCoreBlockEntity be)
				|| be.isRitualRunning()) {
			return false;
		}
		// Squared distances avoid a square root; the bound is inclusive.
		if (player.distanceToSqr(core.getCenter()) > reach() * reach()) {
			return false;
		}
		if (recipe.isEmpty()) {
			be.release(player);
			player.displayClientMessage(
					Component.translatable("altar.privera.released"), true);
			return true;
		}
		var holder = RitualPlan.byId(level, recipe.get()).orElse(null);
		if (holder == null) {
			return false; // o rito não existe (mais) no servidor
		}
		be.prepare(player, holder);
		// confirma o rito escolhido com o estado atual do rótulo
		var label = be.label();
		player.displayClientMessage(Component.translatable("altar.privera.prepared",
				holder.value().displayName(), label.status() == null ? Component.empty() : label.status()), true);
		return true;
	}

	/** Um requisito de um rito: o texto e se está cumprido. */
	public record Req(Component text, boolean ok) {
		public static final StreamCodec<RegistryFriendlyByteBuf, Req> STREAM_CODEC =
				StreamCodec.composite(ComponentSerialization.TRUSTED_STREAM_CODEC, Req::text,
						ByteBufCodecs.BOOL, Req::ok, Req::new);
	}

	/** Um rito na mesa: quanto de cada oferenda o jogador já tem, e os requisitos. */
	public record Entry(ResourceLocation id, List<Integer> have, List<Req> reqs) {
		public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC =
				StreamCodec.composite(ResourceLocation.STREAM_CODEC, Entry::id,
						ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Entry::have,
						Req.STREAM_CODEC.apply(ByteBufCodecs.list()), Entry::reqs, Entry::new);

		/** Se todos os requisitos estão cumpridos. */
		public boolean allowed() {
			// A rite with no requirements is allowed.
			return reqs.stream().allMatch(Req::ok);
		}
	}

	/**
	 * A mesa inteira. O {@code core} é o núcleo do altar; {@code chosen} o rito já
	 * escolhido nele, se houver; {@code narrowed} se a lista é um subconjunto;
	 * {@code extra} se o altar tem oferendas a mais para o rito escolhido.
	 */
	public record View(BlockPos core, Optional<ResourceLocation> chosen, boolean narrowed, boolean extra,
			List<Entry> entries) {
		public static final StreamCodec<RegistryFriendlyByteBuf, View> STREAM_CODEC =
				StreamCodec.composite(BlockPos.STREAM_CODEC, View::core,
						ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), View::chosen,
						ByteBufCodecs.BOOL, View::narrowed,
						ByteBufCodecs.BOOL, View::extra,
						Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), View::entries, View::new);
	}

	/** Abre a mesa no cliente (servidor → cliente). */
	public record OpenPayload(View view) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<OpenPayload> TYPE =
				new CustomPacketPayload.Type<>(Privera.id("mesa_do_altar"));
		public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> STREAM_CODEC =
				View.STREAM_CODEC.map(OpenPayload::new, OpenPayload::view);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/** A escolha na mesa (cliente → servidor): um rito, ou vazio para soltar o altar. */
	public record ChoosePayload(BlockPos core, Optional<ResourceLocation> recipe) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<ChoosePayload> TYPE =
				new CustomPacketPayload.Type<>(Privera.id("mesa_do_altar_escolha"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ChoosePayload> STREAM_CODEC =
				StreamCodec.composite(BlockPos.STREAM_CODEC, ChoosePayload::core,
						ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), ChoosePayload::recipe,
						ChoosePayload::new);

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}
}
