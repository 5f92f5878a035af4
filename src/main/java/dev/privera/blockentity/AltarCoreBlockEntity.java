package dev.privera.blockentity;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.registry.ModSounds;
import dev.privera.ritual.AltarLabel;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.PersistentRite;
import dev.privera.ritual.PersistentRites;
import dev.privera.ritual.RitualFx;
import dev.privera.ritual.RitualLogic;
import dev.privera.ritual.RitualMatch;
import dev.privera.ritual.RitualOutcome;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;
import dev.privera.ritual.RitualSupply;
import dev.privera.ritual.RitualType;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Núcleo do altar: empilha os materiais e guarda o oficio fixado no topo. */
public class AltarCoreBlockEntity extends BlockEntity {

    /**
     * Limit on the number of entries in the pile, not on the total item count.
     */
    public static final int MAX_STACKS = 9;

    private final List<ItemStack> items = new ArrayList<>();
    /**
     * Far in the past, so the first paced take always passes. Halving keeps gameTime - lastTake
     * from overflowing: 0 - (Long.MIN_VALUE / 2) is still a large positive number.
     */
    private long lastTake = Long.MIN_VALUE / 2;
    private PersistentRite rite;
    /**
     * Absolute game time at which the rite expires.
     */
    private long riteEndsAt;
    /** Quem conjurou o rito — e a que coven esse dono pertence. */
    private UUID riteOwner, riteCoven;
    /** Gravação do Tempo: cada bloco que o rito encontrou, como ficou da PRIMEIRA vez. */
    private final Map<BlockPos, BlockState> timeRecord = new LinkedHashMap<>();

    public static final int DEFAULT_COLOR = 0xE8C8FF;

    /**
     * -1 means no ritual is running. From 0 up, it counts the ticks of the scene.
     */
    private int ritualTick = -1;
    private java.util.UUID ritualPerformer;
    private int ritualColor = DEFAULT_COLOR;
    private ResourceLocation ritualRecipe;

    /** Qual ofício o bruxo escolheu para esta pilha; quando nulo, a receita se descobre sozinha. */
    private ResourceLocation chosen;

    /** Rótulo derivado da pilha, recalculado no máximo a cada {@link #LABEL_REFRESH} ticks. */
    private AltarLabel label;
    private long labelAt;
    private static final int LABEL_REFRESH = 100;

    public AltarCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALTAR_CORE.get(), pos, state);
    }

    /**
     * The live list. Changes made through it skip changed(), so the label and clients are not
     * updated.
     */
    public List<ItemStack> items() {
        return items;
    }

    /** Coloca o material na pilha. Devolve o material de volta quando não pôde entrar. */
    public ItemStack insert(ItemStack stack) {
        // Refused while a ritual runs or when the pile has MAX_STACKS entries. On success the
        // stored item is a copy; the caller still has to consume its own stack.
        if (stack.isEmpty() || items.size() >= MAX_STACKS || isRitualRunning()) {
            return stack;
        }
        items.add(stack.copy());
        changed();
        return ItemStack.EMPTY;
    }

    /** Coloca UM material, fundindo-o à pilha de idênticos quando cabe. */
    public boolean insertOne(ItemStack stack) {
        if (stack.isEmpty() || isRitualRunning()) {
            return false;
        }
        for (ItemStack s : items) {
            // Merges into the first identical entry that still has room, always one unit at a
            // time.
            if (ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                s.grow(1);
                changed();
                return true;
            }
        }
        // The limit is checked only after the merge attempt, so a full pile can still take
        // identical items.
        if (items.size() >= MAX_STACKS) {
            return false;
        }
        items.add(stack.copyWithCount(1));
        changed();
        return true;
    }

    /** Tira o último material no RITMO do altar: no máximo um a cada intervalo configurado. */
    public ItemStack takeLastPaced(long gameTime) {
        // Example: with an interval of 5 and the last take at 100, takes at 101 to 104 return
        // empty. The next one is allowed at 105.
        if (gameTime - lastTake < PriveraConfig.ALTAR_TAKE_INTERVAL.v()) {
            return ItemStack.EMPTY;
        }
        // The time is recorded even when takeLast returns empty, for example during a ritual or
        // with an empty pile.
        lastTake = gameTime;
        return takeLast();
    }

    /** Tira o último material da pilha. */
    public ItemStack takeLast() {
        if (isRitualRunning()) {
            return ItemStack.EMPTY;
        }
        if (items.isEmpty()) {
            // Pilha vazia solta o ofício fixado.
            if (chosen != null) {
                chosen = null;
                changed();
            }
            return ItemStack.EMPTY;
        }
        ItemStack s = items.remove(items.size() - 1);
        // Removing the last material also releases the fixed craft.
        if (items.isEmpty()) {
            chosen = null;
        }
        changed();
        return s;
    }

    public ResourceLocation chosen() {
        return chosen;
    }

    /**
     * Prepara este altar para o ofício escolhido: devolve a pilha atual ao bruxo, fixa a
     * receita e reabastece a pilha com os materiais que o bruxo tiver.
     */
    public void prepare(ServerPlayer player, RecipeHolder<RitualRecipe> recipe) {
        if (isRitualRunning()) {
            return;
        }
        // Everything in the pile goes back to the player before the refill. The craft is fixed
        // even if the player has none of the materials.
        for (ItemStack s : items) {
            RitualSupply.give(player, s);
        }
        items.clear();
        chosen = recipe.id();
        if (RitualSupply.fill(player, items, recipe.value(), MAX_STACKS)) {
            supplied(player);
        }
        changed();
    }

    /** Devolve ao bruxo o que estava no altar e solta o ofício fixado. */
    public void release(ServerPlayer player) {
        if (isRitualRunning()) {
            return;
        }
        for (ItemStack s : items) {
            RitualSupply.give(player, s);
        }
        items.clear();
        chosen = null;
        changed();
    }

    private void supplied(ServerPlayer player) {
        player.level().playSound(null, player.blockPosition(), SoundEvents.BUNDLE_REMOVE_ONE,
            SoundSource.PLAYERS, 1f, 1f);
    }

    /** O que a pilha está pedindo, recalculado no máximo a cada {@link #LABEL_REFRESH} ticks. */
    public AltarLabel label() {
        if (level == null) {
            return AltarLabel.NONE;
        }
        long now = level.getGameTime();
        // Recalculated after more than LABEL_REFRESH ticks, or after changed() has cleared it.
        // Example: computed at 1000, it is reused up to 1100 and recalculated at 1101.
        if (label == null || now - labelAt > LABEL_REFRESH) {
            label = AltarLabel.of(level, items, chosen);
            labelAt = now;
        }
        return label;
    }

    /** Marca o rito no altar, com prazo, dono e coven de quem o conjurou. */
    public void startRite(PersistentRite rite, ServerPlayer owner, long now) {
        this.rite = rite;
        // Example: now 5000 and a duration of 6000 give 11000. The rite stays active while the
        // game time is below that.
        this.riteEndsAt = now + PriveraConfig.RITE_DURATION_TICKS.v();
        this.riteOwner = owner.getUUID();
        this.riteCoven = Witch.get(owner).getCovenId();
        // A new rite starts a new Time record; blocks from the previous one are discarded.
        this.timeRecord.clear();
        if (level != null) {
            TrackedBlocks.add(level, TrackedBlocks.Kind.ALTAR, worldPosition);
        }
        changed();
    }

    /** O rito ativo, ou nulo se não há rito ou ele já expirou. */
    public PersistentRite activeRite(long now) {
        // An expired rite stays stored until serverTick ends it.
        return rite != null && now < riteEndsAt ? rite : null;
    }

    public long riteEndsAt() {
        return riteEndsAt;
    }

    public UUID riteOwner() {
        return riteOwner;
    }

    public UUID riteCoven() {
        return riteCoven;
    }

    /** Apaga o rito e a gravação do Tempo. */
    public void endRite() {
        rite = null;
        timeRecord.clear();
        changed();
    }

    /** Amigo do bruxo pela magia: o dono do rito ou alguém do mesmo coven. */
    public boolean isRiteFriend(Player player) {
        // With no owner saved, equals(null) gives false and only the coven check remains.
        if (player.getUUID().equals(riteOwner)) {
            return true;
        }
        // With no coven saved, only the owner counts as a friend.
        return riteCoven != null && riteCoven.equals(Witch.get(player).getCovenId());
    }

    public Map<BlockPos, BlockState> timeRecord() {
        return timeRecord;
    }

    /** Anota um bloco na gravação do Tempo (a primeira leitura é a verdadeira). */
    public boolean record(BlockPos pos, BlockState state) {
        // The first state seen for each position is kept. Returns false only when the configured
        // limit is reached.
        if (timeRecord.containsKey(pos)) {
            return true;
        }
        if (timeRecord.size() >= PriveraConfig.RITE_TEMPO_MAX_BLOCKS.v()) {
            return false;
        }
        // immutable() keeps a mutable position that the caller might change later from corrupting
        // the map key.
        timeRecord.put(pos.immutable(), state);
        // Only setChanged: the record never goes to the client and does not affect the label, so
        // no block update is needed.
        setChanged();
        return true;
    }

    /** Avança o ritual em curso e pulsa o rito ativo a cada segundo até ele expirar. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AltarCoreBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) {
            return;
        }
        // The ritual scene advances even when there is no active rite.
        if (be.ritualTick >= 0) {
            be.tickRitual(sl);
        }
        if (be.rite == null) {
            return;
        }
        long now = sl.getGameTime();
        // Ends exactly when the time is reached, matching activeRite, which stops returning the
        // rite at that same tick.
        if (now >= be.riteEndsAt) {
            be.endRite();
            return;
        }
        // Once per second (20 ticks), aligned to the world clock, not to when the rite started.
        if (now % 20L == 0L) {
            PersistentRites.pulse(sl, pos, be, be.rite);
        }
    }

    /** Servidor marca o início, o fim em si é cronometrado no cliente via {@link #ritualTick}. */
    public static void clientTick(Level level, BlockPos pos, BlockState state, AltarCoreBlockEntity be) {
        if (be.ritualTick < 0) {
            return;
        }
        // Example: with a duration of 200, the client stops counting when the tick goes past 220,
        // even if the server never reports the end.
        if (be.ritualTick > ritualDuration() + 20) {
            be.ritualTick = -1; // válvula de escape se o servidor parou de avisar o fim
            return;
        }
        be.ritualTick++;
        RitualFx.particles(level, pos, be.ritualTick, ritualDuration(), be.ritualColor);
    }

    public static int ritualDuration() {
        return PriveraConfig.RITUAL_DURATION_TICKS.v();
    }

    public boolean isRitualRunning() {
        return ritualTick >= 0;
    }

    public int ritualTick() {
        return ritualTick;
    }

    public int ritualColor() {
        return ritualColor;
    }

    /** Dá início ao ritual, ou abre a mesa de escolha quando a receita não está decidida. */
    public boolean startRitual(ServerPlayer player) {
        // Server only, and never while a scene is already running.
        if (isRitualRunning() || !(level instanceof ServerLevel sl)) {
            return false;
        }
        RitualOutcome altar = RitualLogic.altarProblem(sl, worldPosition);
        if (altar != null) {
            RitualLogic.fail(player, sl, worldPosition, altar);
            return false;
        }
        // Ofício fixado no topo: reabastece a pilha e só conjura se ela bater exatamente.
        RecipeHolder<RitualRecipe> fixed = RitualPlan.byId(sl, chosen).orElse(null);
        // A fixed craft whose recipe no longer exists is released.
        if (chosen != null && fixed == null) {
            chosen = null;
            changed();
        }
        if (fixed != null) {
            if (RitualSupply.fill(player, items, fixed.value(), MAX_STACKS)) {
                supplied(player);
                changed();
            }
            // With a fixed craft, only an exact match of the pile conjures. Otherwise the table
            // opens with no list.
            if (!RitualMatch.of(fixed.value().ingredients(), items).exact()) {
                AltarTable.open(player, this, null);
                return false;
            }
            return begin(player, fixed);
        }
        // Sem ofício fixado: descobre a receita pela pilha.
        if (items.isEmpty()) {
            AltarTable.open(player, this, null);
            return false;
        }
        List<RecipeHolder<RitualRecipe>> matching = RitualPlan.candidates(sl, items);
        if (matching.isEmpty()) {
            // Nenhuma receita completa: oferece as que usam parte da pilha, se houver.
            List<RecipeHolder<RitualRecipe>> partial = RitualPlan.using(sl, items);
            if (partial.isEmpty()) {
                RitualLogic.fail(player, sl, worldPosition, RitualOutcome.fail("no_recipe"));
            } else {
                AltarTable.open(player, this, partial);
            }
            return false;
        }
        // Só as receitas que podem ser conjuradas agora; guarda o primeiro motivo de bloqueio.
        List<RecipeHolder<RitualRecipe>> feasible = new ArrayList<>();
        RitualOutcome firstFailure = null;
        for (RecipeHolder<RitualRecipe> r : matching) {
            // Each check gets its own copy of the pile, so the live list is not handed over.
            RitualOutcome blocked = RitualPlan.blocked(player, sl, worldPosition, r.value(), new ArrayList<>(items));
            if (blocked == null) {
                feasible.add(r);
            } else if (firstFailure == null) {
                firstFailure = blocked;
            }
        }
        if (feasible.isEmpty()) {
            RitualLogic.fail(player, sl, worldPosition, firstFailure);
            return false;
        }
        // Mais de um desfecho possível: o bruxo escolhe na mesa.
        if (RitualPlan.groups(feasible) > 1) {
            AltarTable.open(player, this, feasible);
            return false;
        }
        return begin(player, feasible.get(0));
    }

    /** Conjura a receita: conduzida pelo tempo de cena, ou na hora se a duração zerou. */
    private boolean begin(ServerPlayer player, RecipeHolder<RitualRecipe> recipe) {
        // A duration of zero or less skips the scene and conjures immediately.
        if (ritualDuration() <= 0) {
            return performRecipe(player, recipe).success();
        }
        // Confere de antemão se o ritual pode acontecer antes de começar a cena.
        if (RitualLogic.preflight(player, worldPosition, new ArrayList<>(items), recipe.value()) != null) {
            return false;
        }
        // changed() sends ritual_tick and ritual_color to clients through the update tag; that
        // starts the client-side count.
        ritualTick = 0;
        ritualRecipe = recipe.id();
        ritualPerformer = player.getUUID();
        Specialty spec = Witch.get(player).getSpecialty();
        ritualColor = spec == null ? DEFAULT_COLOR : spec.color();
        player.displayClientMessage(Component.translatable("ritual.privera.conducting",
            recipe.value().displayName()), true);
        changed();
        return true;
    }

    /** Avança o ritual; cancela se o conjurador sumiu ou o altar se desfez, conjura ao fim. */
    private void tickRitual(ServerLevel sl) {
        ritualTick++;
        // The performer is looked up by UUID every tick, so a player who left shows up as null.
        ServerPlayer performer = ritualPerformer == null ? null
            : sl.getServer().getPlayerList().getPlayer(ritualPerformer);
        // Distance is compared squared. Example: radius 6 gives reach 10, limited to 100.
        double reach = PriveraConfig.RITUAL_CIRCLE_RADIUS.v() + 4;
        boolean gone = performer == null || performer.level() != sl
            || !performer.isAlive()
            || performer.distanceToSqr(worldPosition.getCenter()) > reach * reach;
        // A estrutura do altar é conferida a cada 10 ticks.
        if (!gone && (ritualTick % 10 != 0 || AltarMultiblock.isComplete(sl, worldPosition))) {
            RitualFx.sounds(sl, worldPosition, ritualTick, ritualDuration());
            if (ritualTick >= ritualDuration()) {
                RecipeHolder<RitualRecipe> recipe = RitualPlan.byId(sl, ritualRecipe).orElse(null);
                // Clears the scene before conjuring, so the altar is no longer running while the
                // result is applied.
                ritualTick = -1;
                ritualPerformer = null;
                ritualRecipe = null;
                changed();
                // Conjura a receita decidida no início; sem ela, cai no ramo que confere a pilha.
                if (recipe != null) {
                    performRecipe(performer, recipe);
                } else {
                    performRitual(performer);
                }
            }
            return;
        }
        // Reached when the performer is gone or the structure has broken apart.
        cancelRitual(sl, performer);
    }

    /** Interrompe o ritual a pedido do próprio conjurador. */
    public boolean abortBy(ServerPlayer player) {
        if (!isRitualRunning() || !(level instanceof ServerLevel sl)) {
            return false;
        }
        // With no performer saved, anyone can interrupt.
        if (ritualPerformer != null && !ritualPerformer.equals(player.getUUID())) {
            return false;
        }
        ritualTick = -1;
        ritualPerformer = null;
        ritualRecipe = null;
        changed();
        sl.playSound(null, worldPosition, SoundEvents.BUNDLE_REMOVE_ONE, SoundSource.BLOCKS, 1f, 0.8f);
        return true;
    }

    private void cancelRitual(ServerLevel sl, ServerPlayer performer) {
        ritualTick = -1;
        ritualPerformer = null;
        ritualRecipe = null;
        changed();
        sl.playSound(null, worldPosition, ModSounds.RITUAL_FALHA.get(), SoundSource.BLOCKS, 1f, 0.8f);
        sl.sendParticles(ParticleTypes.SMOKE, worldPosition.getX() + 0.5, worldPosition.getY() + 1.1,
            worldPosition.getZ() + 0.5, 25, 0.6, 0.3, 0.6, 0.02);
        if (performer != null) {
            performer.displayClientMessage(
                Component.translatable("ritual.privera.fail.interrupted"), true);
        }
    }

    /** Conjura o ofício fixado, ou a receita que corresponder à pilha atual. */
    public RitualOutcome performRitual(ServerPlayer player) {
        // Without a level, or without a valid fixed craft, the recipe is found from the pile.
        RecipeHolder<RitualRecipe> fixed = level == null ? null
            : RitualPlan.byId(level, chosen).orElse(null);
        if (fixed != null) {
            return performRecipe(player, fixed);
        }
        return finish(player, RitualLogic.perform(player, worldPosition, new ArrayList<>(items)), null);
    }

    /** Conjura UMA receita específica. */
    private RitualOutcome performRecipe(ServerPlayer player, RecipeHolder<RitualRecipe> recipe) {
        return finish(player, RitualLogic.perform(player, worldPosition, new ArrayList<>(items), recipe.value()),
            recipe.value());
    }

    private RitualOutcome finish(ServerPlayer player, RitualOutcome outcome, RitualRecipe recipe) {
        // A failure leaves the pile and the fixed craft as they were.
        if (!outcome.success()) {
            return outcome;
        }
        // The pile is consumed only on success, before the outputs are given out.
        items.clear();
        for (ItemStack out : outcome.outputs()) {
            RitualSupply.give(player, out);
        }
        // Ofícios e receitas com resultado ficam fixados para repetir; os demais soltam o ofício.
        boolean repeatable = recipe != null
            && (recipe.type() == RitualType.OFICIO || !recipe.result().isEmpty());
        if (!repeatable) {
            chosen = null;
        }
        changed();
        return outcome;
    }

    public void dropAll() {
        if (level == null) {
            return;
        }
        for (ItemStack s : items) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                worldPosition.getZ() + 0.5, s);
        }
        // Clears without calling changed(); the label and clients are not notified.
        items.clear();
    }

    private void changed() {
        // Any change invalidates the label. UPDATE_ALL sends the update to clients, who read it
        // through getUpdateTag.
        label = null;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null) {
            TrackedBlocks.add(level, TrackedBlocks.Kind.ALTAR, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null) {
            TrackedBlocks.remove(level, TrackedBlocks.Kind.ALTAR, worldPosition);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (ItemStack s : items) {
            // Empty stacks are not saved, so they disappear after loading.
            if (!s.isEmpty()) {
                list.add(s.save(registries));
            }
        }
        tag.put("items", list);
        if (chosen != null) {
            tag.putString("chosen", chosen.toString());
        }
        if (rite != null) {
            tag.putString("rite", rite.id());
            tag.putLong("rite_ends", riteEndsAt);
            if (riteOwner != null) {
                tag.putUUID("rite_owner", riteOwner);
            }
            if (riteCoven != null) {
                tag.putUUID("rite_coven", riteCoven);
            }
        }
        if (!timeRecord.isEmpty()) {
            ListTag rec = new ListTag();
            timeRecord.forEach((p, st) -> {
                CompoundTag bt = new CompoundTag();
                bt.putLong("pos", p.asLong());
                bt.put("state", NbtUtils.writeBlockState(st));
                rec.add(bt);
            });
            tag.put("time_record", rec);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.clear();
        // Only compound tags are read. Items that fail to parse are dropped without an error.
        for (Tag t : tag.getList("items", Tag.TAG_COMPOUND)) {
            ItemStack.parse(registries, t).ifPresent(items::add);
        }
        // An invalid name turns into null, which is the same as having no fixed craft.
        chosen = tag.contains("chosen") ? ResourceLocation.tryParse(tag.getString("chosen")) : null;
        label = null; // o que a pilha pede pode ter mudado de quando era vista
        rite = tag.contains("rite") ? PersistentRite.byId(tag.getString("rite")) : null;
        // Without a saved rite this reads as 0.
        riteEndsAt = tag.getLong("rite_ends");
        riteOwner = tag.hasUUID("rite_owner") ? tag.getUUID("rite_owner") : null;
        riteCoven = tag.hasUUID("rite_coven") ? tag.getUUID("rite_coven") : null;
        // ritual_tick and ritual_color only come in the update tag. Loaded from disk, a scene
        // starts out stopped.
        ritualTick = tag.contains("ritual_tick") ? tag.getInt("ritual_tick") : -1;
        ritualColor = tag.contains("ritual_color") ? tag.getInt("ritual_color") : DEFAULT_COLOR;
        timeRecord.clear();
        HolderLookup.RegistryLookup<Block> blocks = registries.lookupOrThrow(Registries.BLOCK);
        for (Tag t : tag.getList("time_record", Tag.TAG_COMPOUND)) {
            CompoundTag bt = (CompoundTag) t;
            timeRecord.put(BlockPos.of(bt.getLong("pos")),
                NbtUtils.readBlockState(blocks, bt.getCompound("state")));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional, so the client gets the pile, the craft and the rite data.
        CompoundTag tag = saveWithoutMetadata(registries);
        tag.remove("time_record"); // a gravação do Tempo é vestígio de servidor: não vai para o cliente
        tag.putInt("ritual_tick", ritualTick);
        tag.putInt("ritual_color", ritualColor);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
