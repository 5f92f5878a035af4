package dev.privera.home.decor;

import dev.privera.cauldron.CauldronLogic;
import dev.privera.config.HomeConfig;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRecipeTypes;
import dev.privera.home.HomeSounds;
import dev.privera.home.HomeTime;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What is inside a teapot: whether it has water, any herb in there, and how many
 * cups its tea makes. It does not have a recipe of its own: boiling for long
 * enough finds the recipe by the herb (HomeRecipeTypes.TEA) and the cups it
 * serves are made by that recipe.
 *
 * It is boiling only while there is water and herbs and a heat source below.
 * Otherwise it just sits.
 */
public class TeapotBlockEntity extends BlockEntity {
	/** There is water inside. */
	private boolean water;
	/** The herb it is infusing (single item). */
	private ItemStack herb = ItemStack.EMPTY;
	/** Ticks boiling, toward the configured brew time. */
	private int brew;
	/** Tea remaining in the kettle. */
	private int cups;
	/** The id of the recipe that produced the tea in the kettle. */
	private ResourceLocation tea;

	public TeapotBlockEntity(BlockPos pos, BlockState state) {
		super(HomeBlockEntities.TEAPOT.get(), pos, state);
	}

	public boolean hasWater() {
		return water;
	}

	public ItemStack herb() {
		return herb;
	}

	public int cups() {
		return cups;
	}

	public ResourceLocation tea() {
		return tea;
	}

	/** There is heat under the teapot, through the same logic as the cauldron. */
	public boolean isHeated() {
		return level != null && CauldronLogic.isHeated(level, worldPosition);
	}

	/** Brewing needs water, a herb, no tea left and heat below. */
	public boolean isBrewing() {
		return water && !herb.isEmpty() && cups == 0 && isHeated();
	}

	/** Interaction with the teapot. Returns whether it consumed the interaction. */
	public boolean use(Player player, InteractionHand hand, ItemStack stack) {
		// Water is accepted only into an empty kettle with no tea left. A creative player keeps
		// the full bucket; anyone else gets an empty bucket back.
		if (stack.is(Items.WATER_BUCKET) && !water && cups == 0) {
			water = true;
			if (!player.isCreative())
				player.setItemInHand(hand, new ItemStack(Items.BUCKET));
			level.playSound(null, worldPosition, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8f, 1.2f);
			changed();
			return true;
		}
		// serve() runs before the cup item is consumed. If the recipe can no longer be found,
		// nothing is served and the player keeps the cup item.
		if (stack.is(HomeItems.XICARA.get()) && cups > 0) {
			ItemStack cup = serve();
			if (cup.isEmpty())
				return false;
			stack.consume(1, player);
			if (!player.getInventory().add(cup))
				player.drop(cup, false);
			level.playSound(null, worldPosition, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8f, 1.3f);
			return true;
		}
		// A herb is accepted only if it matches a TEA recipe, and only when there is water, no
		// herb and no tea. One item is taken from the stack and brewing restarts from zero.
		if (water && herb.isEmpty() && cups == 0
				&& HomeRecipeTypes.find(level, HomeRecipeTypes.TEA.get(), stack).isPresent()) {
			herb = stack.copyWithCount(1);
			brew = 0;
			stack.consume(1, player);
			level.playSound(null, worldPosition, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.4f, 1.6f);
			changed();
			return true;
		}
		return false;
	}

	/** Serves a cup of the recipe tea. Empty if there is no tea (or no longer the recipe). */
	public ItemStack serve() {
		if (cups <= 0 || tea == null || level == null)
			return ItemStack.EMPTY;
		// The recipe is looked up by id on every serve. If it is gone or is not a TeaRecipe, the
		// cups and the tea id stay as they are.
		var recipe = level.getRecipeManager().byKey(tea);
		if (recipe.isEmpty() || !(recipe.get().value() instanceof TeaRecipe tr))
			return ItemStack.EMPTY;
		ItemStack cup = tr.cup(tea);
		cups--;
		// Clearing the id with the last cup keeps tea non-null exactly while cups > 0, which
		// report() relies on.
		if (cups <= 0)
			tea = null;
		changed();
		return cup;
	}

	/** A boiling tick. Returns whether it brewed and produced the tea. */
	public boolean boil() {
		// When the heat or anything else is missing, brew is left as it is, so the progress waits
		// rather than resetting.
		if (!isBrewing())
			return false;
		// Only setChanged here, with no client update each tick. With a brew time of 1200, the tea
		// is made on the 1200th boiling tick.
		if (++brew < HomeConfig.TEA_BREW_TICKS.v()) {
			setChanged();
			return false;
		}
		var r = HomeRecipeTypes.find(level, HomeRecipeTypes.TEA.get(), herb);
		// brew is reset before the recipe check. If the herb no longer matches a recipe, it stays
		// in the kettle and the count starts over.
		brew = 0;
		if (r.isEmpty())
			return false;
		tea = r.get().id();
		cups = HomeConfig.TEA_CUPS.v();
		// The water and the herb are used up only once the tea exists.
		water = false;
		herb = ItemStack.EMPTY;
		level.playSound(null, worldPosition, HomeSounds.CHA.get(), SoundSource.BLOCKS, 1f, 1f);
		changed();
		return true;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TeapotBlockEntity be) {
		be.boil();
	}

	/** What it needs and where it is at, in the teapot's message bar. */
	public void report(Player player) {
		Component msg;
		if (cups > 0)
			msg = Component.translatable("home.privera.teapot.ready", cups,
					Component.translatable("tea.privera." + tea.getPath()));
		else if (!water)
			msg = Component.translatable("home.privera.teapot.empty");
		else if (herb.isEmpty())
			msg = Component.translatable("home.privera.teapot.water");
		else if (!isHeated())
			msg = Component.translatable("home.privera.teapot.cold");
		else
			msg = Component.translatable("home.privera.teapot.brewing",
					HomeTime.duration(HomeConfig.TEA_BREW_TICKS.v() - brew));
		player.displayClientMessage(msg, true);
	}

	private void changed() {
		setChanged();
		if (level != null)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putBoolean("water", water);
		// herb and tea are written only when present. Loading reads a missing key as empty or
		// null.
		if (!herb.isEmpty())
			tag.put("herb", herb.save(registries));
		tag.putInt("brew", brew);
		tag.putInt("cups", cups);
		if (tea != null)
			tag.putString("tea", tea.toString());
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		water = tag.getBoolean("water");
		herb = tag.contains("herb")
				? ItemStack.parse(registries, tag.get("herb")).orElse(ItemStack.EMPTY)
				: ItemStack.EMPTY;
		brew = tag.getInt("brew");
		cups = tag.getInt("cups");
		tea = tag.contains("tea") ? ResourceLocation.parse(tag.getString("tea")) : null;
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// The client gets the full saved state, not just the metadata.
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
