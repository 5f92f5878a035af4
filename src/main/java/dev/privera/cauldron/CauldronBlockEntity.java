package dev.privera.cauldron;

import dev.privera.Privera;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.blockentity.ModBlockEntities;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.config.HomeConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.home.cauldron.CauldronSmoke;
import dev.privera.item.FlaskContents;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;
import dev.privera.ritual.ModRecipes;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * O estado do caldeirão: a água, a sequência de ingredientes, a poção selada
 * com suas doses e os frascos vazios à espera de serem enchidos.
 */
public class CauldronBlockEntity extends BlockEntity {
    /** Cor da água limpa. */
    public static final int WATER_COLOR = 0x3F76E4;

    /** Teto da sequência de ingredientes. */
    public static final int MAX_SEQUENCE = 5;

    /** Sinais do comparador, por estado do caldeirão. */
    public static final int SIGNAL_EMPTY = 0;
    public static final int SIGNAL_RUINED = 2;
    public static final int SIGNAL_WATER = 4;
    public static final int SIGNAL_BOILING = 7;
    public static final int SIGNAL_BREWING = 10;
    public static final int SIGNAL_SEALED = 15;

    /** Duração do fade de cor, em ticks. */
    public static final int COLOR_FADE_TICKS = 20;

    private boolean water;
    private boolean ruined;

    /**
     * ACCEPTED adds a step, RUINED spoils the brew, WRONG refuses an item that is not the chosen
     * recipe's next step, and REJECTED leaves the cauldron untouched.
     */
    public enum Result { ACCEPTED, RUINED, REJECTED, SEALED, CLEARED, TRANSMUTED, WRONG }

    private final List<ItemStack> sequence = new ArrayList<>();
    /** Efeitos do elixir, em vez da sequência de receita. */
    private final List<MobEffectInstance> elixirEffects = new ArrayList<>();
    private FlaskContents sealed;
    private int doses;
    private int color = WATER_COLOR;
    private ResourceLocation lastRecipe;
    /** O id da receita pedida; vazio = nenhuma. */
    private String requested = "";
    /** A receita escolhida. Nula enquanto nenhuma foi escolhida. */
    private ResourceLocation chosen;

    /** Frascos vazios recebidos do funil, à espera de serem enchidos. */
    private int emptyFlasks;

    /** A fumaça do último acerto ou erro. */
    private CauldronSmoke lastSmoke;

    /** A cor anterior e quando ela mudou (gameTime), para o fade no cliente. */
    private int prevColor = WATER_COLOR;
    /**
     * Half of Long.MIN_VALUE keeps gameTime minus this value from overflowing, so the fade
     * fraction starts far above 1 and nothing fades until the first color change arrives.
     */
    private long colorChangedAt = Long.MIN_VALUE / 2;

    public CauldronBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CAULDRON.get(), pos, state);
    }

    // ----- leitura -----

    public boolean hasWater() { return water; }
    public boolean isRuined() { return ruined; }
    public FlaskContents sealed() { return sealed; }
    public int doses() { return doses; }
    public int color() { return color; }
    public List<ItemStack> sequence() { return sequence; }
    public ResourceLocation lastRecipe() { return lastRecipe; }

    public String requested() { return requested; }

    /** Pede a receita pelo id. */
    public void setRequested(String recipeId) {
        this.requested = recipeId;
        changed();
    }

    /** Se há calor sob o caldeirão (ver {@link CauldronLogic#isHeated}). */
    public boolean isHeated() {
        return level != null && CauldronLogic.isHeated(level, worldPosition);
    }

    /** Frascos vazios em espera, vindos do funil. */
    public int emptyFlasks() { return emptyFlasks; }

    public CauldronSmoke lastSmoke() { return lastSmoke; }

    /** Registra a fumaça e a solta no servidor. */
    public void smoke(CauldronSmoke kind, Player who) {
        this.lastSmoke = kind;
        // The kind is recorded on both sides, but only the server releases the particles.
        if (level instanceof net.minecraft.server.level.ServerLevel sl) kind.puff(sl, worldPosition, who);
    }

    /** O sinal do comparador. Com água e sem sequência: aquecido ferve, frio só tem água. */
    public int comparatorSignal() {
        // Order matters: no water beats everything, and a sealed potion reports 15 before the
        // ruined flag is checked.
        if (!water)              return SIGNAL_EMPTY;
        if (sealed != null)      return SIGNAL_SEALED;
        if (ruined)              return SIGNAL_RUINED;
        if (sequence.isEmpty() && elixirEffects.isEmpty()) return isHeated() ? SIGNAL_BOILING : SIGNAL_WATER;
        return SIGNAL_BREWING;
    }

    /** A cor para desenhar: interpola linearmente entre a cor anterior e a
     *  atual durante o fade. Puro visual (cliente). */
    public int displayColor(float partialTick) {
        if (level == null) return color;
        // The fraction is counted from the change tick. With COLOR_FADE_TICKS at 20, a change 10
        // ticks ago gives t = 0.5.
        float t = (level.getGameTime() - colorChangedAt + partialTick) / (float) COLOR_FADE_TICKS;
        if (t >= 1f) return color;
        // A change tick later than the current time would make t negative. Clamping it keeps the
        // result at prevColor.
        t = Math.max(0f, t);
        // At t = 0.5, going from 0x3F76E4 to 0x2A2A1E gives red (63+42)/2 = 52, green 80 and blue
        // 129, which is 0x345081. The casts truncate.
        int r = (int) (((prevColor >> 16) & 0xFF) * (1f - t) + ((color >> 16) & 0xFF) * t);
        int g = (int) (((prevColor >> 8)  & 0xFF) * (1f - t) + ((color >> 8)  & 0xFF) * t);
        int b = (int) ((prevColor         & 0xFF) * (1f - t) + ( color        & 0xFF) * t);
        return (r << 16) | (g << 8) | b;
    }

    // ----- mutação -----

    private void reset(boolean keepWater) {
        // Os frascos vazios em espera saem como itens.
        if (emptyFlasks > 0) popEmptyFlasks(emptyFlasks);
        // popEmptyFlasks runs before the count is zeroed, so no buffered flask is lost on reset.
        emptyFlasks = 0;
        water = keepWater;
        ruined = false;
        sequence.clear();
        elixirEffects.clear();
        sealed = null;
        doses = 0;
        color = WATER_COLOR;
        changed();
    }

    /** Enche a vasilha com água limpa, descartando o conteúdo. */
    public void refill() { reset(true); }

    /** Enche só se está vazio. Devolve se encheu. */
    public boolean fill() {
        if (water) return false;
        reset(true);
        return true;
    }

    /** Esvazia a água, exceto com poção selada. Devolve se esvaziou. */
    public boolean drain() {
        // A sealed potion can only be emptied one dose at a time through collect().
        if (!water || sealed != null) return false;
        reset(false);
        return true;
    }

    private List<RecipeHolder<CauldronRecipe>> recipes() {
        return level == null ? List.of()
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.CAULDRON.get());
    }

    /** Receita exata para a sequência atual. */
    public Optional<RecipeHolder<CauldronRecipe>> exact() {
        for (var r : recipes()) {
            // A new CauldronInput is built for each recipe. Recipes are checked in recipe-manager
            // order.
            if (r.value().matches(new CauldronInput(sequence), level)) return Optional.of(r);
        }
        return Optional.empty();
    }

    private boolean anyPrefix() {
        for (var r : recipes()) {
            if (r.value().matchesPrefix(sequence)) return true;
        }
        return false;
    }

    /** Transmutação: sequência só de lingotes de ferro, só de lingotes de ouro
     *  ou só de blocos de ametista, sem passar do limite configurado. */
    public boolean isTransmutation() {
        if (sequence.isEmpty()) return false;
        boolean iron    = sequence.stream().allMatch(s -> s.is(Items.IRON_INGOT));
        boolean gold    = sequence.stream().allMatch(s -> s.is(Items.GOLD_INGOT));
        boolean amethyst = sequence.stream().allMatch(s -> s.is(Items.AMETHYST_BLOCK));
        // One ingot past the configured limit stops this being a transmutation, and the sequence
        // then falls through to the recipe checks.
        return (iron || gold || amethyst) && sequence.size() <= PriveraConfig.POT_TRANSMUTE_INPUT.v();
    }

    /** Modo ELIXIR: a Quintessência abre e junta os efeitos dos frascos
     *  jogados, em vez da sequência da receita. */
    public boolean isElixirMode() { return !sequence.isEmpty() && sequence.get(0).is(ModItems.QUINTESSENCIA.get()); }

    /** A receita escolhida, se houver. */
    public ResourceLocation chosen() { return chosen; }

    public Optional<RecipeHolder<CauldronRecipe>> chosenRecipe() {
        if (chosen == null || level == null) return Optional.empty();
        for (var r : recipes()) if (r.id().equals(chosen)) return Optional.of(r);
        return Optional.empty();
    }

    /** Escolhe a receita a seguir. */
    public void setChosen(ResourceLocation id) {
        this.chosen = id;
        changed();
    }

    /** O próximo ingrediente da receita escolhida. Nulo sem receita escolhida,
     *  com a sequência divergente, ou já completa. */
    public Ingredient nextStep() {
        Optional<RecipeHolder<CauldronRecipe>> r = chosenRecipe();
        if (r.isEmpty() || !r.get().value().matchesPrefix(sequence)) return null;
        List<Ingredient> steps = r.get().value().sequence();
        return sequence.size() < steps.size() ? steps.get(sequence.size()) : null;
    }

    /** A receita escolhida já está completa? */
    public boolean chosenComplete() {
        Optional<RecipeHolder<CauldronRecipe>> r = chosenRecipe();
        return r.isPresent() && r.get().value().matches(new CauldronInput(sequence), level);
    }

    /** Joga um ingrediente. Uma sequência que nenhuma receita completa arruína o caldeirão. */
    public Result insert(ItemStack stack) { return insert(stack, null); }

    /** Com o jogador, avisa qual é o passo esperado quando o item é o errado. */
    public Result insert(ItemStack stack, Player who) {
        // Only one unit is ever taken from the stack, so the caller has to shrink its own stack.
        if (!water || !isHeated() || sealed != null || ruined || stack.isEmpty()) return Result.REJECTED;
        // Modo elixir: frasco com efeitos -> entram aqueles efeitos.
        if (isElixirMode() && stack.is(ModItems.FRASCO.get())) {
            FlaskContents c = stack.get(ModDataComponents.FLASK.get());
            // The cap is checked before the flask's effects are added, so a flask with several
            // effects can take the list past the configured maximum.
            if (c == null || elixirEffects.size() >= PriveraConfig.POT_ELIXIR_MAX_EFFECTS.v()) return Result.REJECTED;
            elixirEffects.addAll(c.effects());
            color = CauldronLogic.blend(elixirEffects);
            accepted();
            return Result.ACCEPTED;
        }
        // Com receita escolhida, cada passo tem seu item: o errado é recusado com aviso.
        Ingredient next = nextStep();
        if (next != null && !next.test(stack)) {
            if (who != null) who.displayClientMessage(Component.translatable("message.privera.cauldron_expects",
                    next.getItems().length == 0 ? Component.empty() : next.getItems()[0].getHoverName()), true);
            return Result.WRONG;
        }
        // The item is added before the checks below, so a ruining step still stays in the
        // sequence.
        sequence.add(stack.copyWithCount(1));
        // Transmutação ou início do elixir: cor própria, sem checar receitas.
        if (isTransmutation() || (sequence.size() == 1 && isElixirMode())) {
            // The transmutation and elixir-opening checks come before the prefix and MAX_SEQUENCE
            // checks. Only the first Quintessência takes this path; later non-flask items go
            // through the recipe checks.
            color = isTransmutation() ? 0xB0B0B0 : 0xF040A0;
            accepted();
            return Result.ACCEPTED;
        }
        // Passou do teto ou nenhuma receita começa assim -> arruína.
        if (sequence.size() > MAX_SEQUENCE || !anyPrefix()) {
            ruin(who);
            return Result.RUINED;
        }
        // A cor mostra o progresso da receita mais curta entre as que ainda servem.
        RecipeHolder<CauldronRecipe> best = null;
        // The strict < means that among equally short recipes, the first one in recipe-manager
        // order sets the color.
        for (var r : recipes()) {
            if (r.value().matchesPrefix(sequence)
                    && (best == null || r.value().sequence().size() < best.value().sequence().size())) {
                best = r;
            }
        }
        color = best == null ? WATER_COLOR
                : CauldronLogic.progressColor(best.value().color(), sequence.size(), best.value().sequence().size());
        accepted();
        return Result.ACCEPTED;
    }

    /** Passo aceito: sincroniza e toca o som de acerto. */
    private void accepted() {
        changed();
        if (level != null) level.playSound(null, worldPosition, ModSounds.CALDEIRAO_ACERTO.get(), SoundSource.BLOCKS, 1f, 1f);
    }

    /** A sequência errada arruína o caldeirão: escurece, som de erro e fumaça preta. */
    private void ruin(Player who) {
        ruined = true;
        color = CauldronLogic.RUINED_COLOR;
        changed();
        if (level instanceof ServerLevel sl) sl.playSound(null, worldPosition, ModSounds.CALDEIRAO_ERRO.get(), SoundSource.BLOCKS, 1f, 1f);
        smoke(CauldronSmoke.BLACK, who);
    }

    // ----- mexer -----

    /** Mexe o caldeirão: limpa se arruinado, transmuta, ou sela a poção/elixir
     *  da sequência. Sem calor solta fumaça cinza e nada acontece. */
    public Result stir(ServerPlayer brewer) {
        if (ruined) {
            reset(false);
            brewer.displayClientMessage(Component.translatable("message.privera.cauldron_cleared"), true);
            return Result.CLEARED;
        }
        if (water && !isHeated() && sealed == null) {
            smoke(CauldronSmoke.GRAY, brewer);
            return Result.REJECTED;
        }
        if (water && sealed == null) {
            WitchData d = Witch.get(brewer);
            if (isTransmutation()) {
                // Each 24000 day-time ticks counts as one day, so one transmutation is allowed per
                // day number.
                long day = brewer.level().getDayTime() / 24000L;
                // Só com a carga cheia, a habilidade e uma vez por dia.
                boolean full = sequence.size() == PriveraConfig.POT_TRANSMUTE_INPUT.v();
                if (full && PotionAbilities.TRANSMUTACAO.get().isUnlocked(d) && d.getLastTransmuteDay() < day) {
                    ItemStack first = sequence.get(0);
                    // One item comes out however many inputs went in. Iron gives gold, amethyst
                    // gives the configured budding amethyst count, and gold gives a diamond.
                    ItemStack out = first.is(Items.IRON_INGOT) ? new ItemStack(Items.GOLD_INGOT)
                            : first.is(Items.AMETHYST_BLOCK)
                                ? new ItemStack(Items.BUDDING_AMETHYST, PriveraConfig.POT_TRANSMUTE_AMETHYST_OUTPUT.v())
                                : new ItemStack(Items.DIAMOND);
                    // Marca o dia, esvazia o caldeirão e solta o produto.
                    d.setLastTransmuteDay(day);
                    Witch.sync(brewer);
                    // The reset runs before the product is spawned, so the cauldron is empty and
                    // dry by the time the item appears.
                    reset(false);
                    if (level != null) {
                        level.addFreshEntity(new ItemEntity(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.1,
                                worldPosition.getZ() + 0.5, out));
                        level.playSound(null, worldPosition, ModSounds.CALDEIRAO_ACERTO.get(), SoundSource.BLOCKS, 1f, 0.6f);
                    }
                    return Result.TRANSMUTED;
                }
                // A load that is not full, a locked ability or a second try on the same day all
                // ruin the cauldron.
                ruin(brewer);
                brewer.displayClientMessage(Component.translatable("message.privera.transmute_denied"), true);
                return Result.RUINED;
            }
            ResourceLocation recipeId;
            FlaskContents contents;
            if (isElixirMode()) {
                // Elixir supremo: precisa do nível SUPREME e de efeitos já colocados.
                if (elixirEffects.isEmpty() || !CauldronLogic.canBrew(d, CauldronRecipe.Tier.SUPREME)) {
                    ruin(brewer);
                    return Result.RUINED;
                }
                recipeId = Privera.id("elixir_supremo");
                contents = CauldronLogic.elixir(recipeId, elixirEffects);
            } else {
                Optional<RecipeHolder<CauldronRecipe>> match = exact();
                // Stirring a partial sequence does not ruin it, so the brewer can keep adding
                // steps.
                if (match.isEmpty()) return Result.REJECTED; // sequência parcial: mexer não completa
                CauldronRecipe recipe = match.get().value();
                // Receita acima do nível da bruxa: arruína e avisa.
                if (!CauldronLogic.canBrew(d, recipe.tier())) {
                    ruin(brewer);
                    brewer.displayClientMessage(Component.translatable("message.privera.cauldron_unknown"), true);
                    return Result.RUINED;
                }
                recipeId = match.get().id();
                contents = CauldronLogic.contents(recipeId, recipe, d);
            }
            // Selar custa essência: sem ela, fumaça roxa e nada sela.
            if (!EssenceLogic.tryConsume(brewer, PriveraConfig.POT_STIR_COST.v())) {
                smoke(CauldronSmoke.PURPLE, brewer);
                return Result.REJECTED;
            }
            // Essence is only taken after every tier check has passed. A failed payment leaves the
            // sequence in place, so stirring can be tried again.
            sealed = contents;
            doses = CauldronLogic.yieldFor(d);
            // This reads isElixirMode() before the sequence is cleared below. Clearing first would
            // always report false and let the elixir id replace the last recipe.
            lastRecipe = isElixirMode() ? lastRecipe : recipeId; // o elixir não substitui a última receita
            color = contents.color();
            sequence.clear();
            elixirEffects.clear();
            changed();
            MasteryLogic.onCast(brewer, d.getSpecialty() == Specialty.POTIONS);
            if (level instanceof ServerLevel sl) {
                sl.playSound(null, worldPosition, ModSounds.CALDEIRAO_BORBULHA.get(), SoundSource.BLOCKS, 1f, 1.2f);
                sl.sendParticles(ParticleTypes.WITCH, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                        worldPosition.getZ() + 0.5, 20, 0.3, 0.2, 0.3, 0.05);
            }
            return Result.SEALED;
        }
        return Result.REJECTED;
    }

    // ----- coleta e funil -----

    /** Tira uma dose selada num frasco; sem poção ou sem doses, devolve vazio.
     *  A última dose esvazia o caldeirão. */
    public ItemStack collect() {
        // Doses are never negative here. The final dose resets the cauldron instead of leaving it
        // at zero.
        if (sealed == null || doses <= 0) return ItemStack.EMPTY;
        ItemStack flask = new ItemStack(ModItems.FRASCO.get());
        flask.set(ModDataComponents.FLASK.get(), sealed);
        doses--;
        // O buffer nunca guarda mais frascos que as doses restantes: o excedente sai como item.
        if (emptyFlasks > doses) { popEmptyFlasks(emptyFlasks - doses); emptyFlasks = doses; }
        // Example: with 3 buffered flasks, taking a dose from 3 leaves 2, so 1 flask pops out
        // first.
        if (doses <= 0) reset(false); else changed();
        return flask;
    }

    /** O que o funil pode pôr: com poção selada, só frasco vazio (até o número
     *  de doses); preparando, qualquer matéria. */
    public boolean acceptsFromHopper(ItemStack stack) {
        if (stack.isEmpty() || level == null) return false;
        if (sealed != null) {
            // Buffer cheio não pega mais frasco.
            return stack.is(ModItems.FRASCO_VAZIO.get()) && emptyFlasks < doses;
        }
        // Só com água limpa e aquecida; frasco vazio e baldes ficam de fora.
        return water && !ruined && isHeated()
                && !stack.is(ModItems.FRASCO_VAZIO.get())
                && !stack.is(Items.BUCKET) && !stack.is(Items.WATER_BUCKET);
    }

    /** Consome do funil UMA unidade e aplica o efeito. True se aceitou. */
    public boolean takeFromHopper(ItemStack one) {
        if (!acceptsFromHopper(one)) return false;
        if (sealed != null) {
            emptyFlasks++; // acceptsFromHopper já fez a guarda do cap
            changed();
            return true;
        }
        // 1 item = 1 passo de sequência.
        Result r = insert(one.copyWithCount(1));
        // A ruining item still counts as used up. A refused or wrong item stays in the hopper.
        return r == Result.ACCEPTED || r == Result.RUINED; // rejeitou receita -> funil não consome
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CauldronBlockEntity be) {
        // The push interval must not be zero, because the modulo below would then throw.
        if (be.sealed == null || be.emptyFlasks <= 0 || be.doses <= 0) return;
        // Empurra um frasco a cada intervalo configurado.
        if (level.getGameTime() % HomeConfig.CAULDRON_PUSH_INTERVAL.v() != 0) return;
        be.pushFlask();
    }

    /**
     * Enche um frasco vazio em espera e o empurra para um inventário vizinho,
     * tentando primeiro o de baixo. Um funil apontado para o caldeirão é pulado.
     * Devolve true se despachou.
     */
    public boolean pushFlask() {
        if (level == null || sealed == null || emptyFlasks <= 0 || doses <= 0) return false;
        // The preview carries the same FLASK component that collect() gives, so the simulated
        // insert matches the real one.
        ItemStack preview = new ItemStack(ModItems.FRASCO.get());
        preview.set(ModDataComponents.FLASK.get(), sealed);
        for (Direction dir : PUSH_SIDES) {
            BlockPos target = worldPosition.relative(dir);
            BlockState ts = level.getBlockState(target);
            // Funil que alimenta o caldeirão não recebe de volta.
            if ((ts.getBlock() instanceof HopperBlock)
                    && ts.getValue(HopperBlock.FACING) == dir.getOpposite()) continue;
            // The insert is simulated first with a filled-flask preview, so no dose is spent
            // unless the neighbour takes the whole stack.
            var handler = level.getCapability(Capabilities.ItemHandler.BLOCK, target, dir.getOpposite());
            if (handler == null
                    || !ItemHandlerHelper.insertItemStacked(handler, preview.copy(), true).isEmpty()) continue;
            // The buffer is decremented before collect(), because collect() trims the buffer to
            // the remaining doses. With 2 flasks and 2 doses, decrementing first leaves 1 flask
            // for 1 dose. Done the other way round, an extra flask would pop out.
            emptyFlasks--;
            // If this takes the last dose, collect() resets the cauldron and drains the water.
            ItemStack filled = collect();
            ItemHandlerHelper.insertItemStacked(handler, filled, false);
            level.playSound(null, worldPosition, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.6f, 1.1f);
            return true;
        }
        return false;
    }

    /** Faces de empurrar, em ordem de preferência. */
    private static final Direction[] PUSH_SIDES = {Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    private void popEmptyFlasks(int n) {
        // Flasks only spawn on the server. On the client the count is still zeroed by the callers.
        if (n <= 0 || level == null || level.isClientSide) return;
        level.addFreshEntity(new ItemEntity(level,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5,
                new ItemStack(ModItems.FRASCO_VAZIO.get(), n)));
    }

    /** Ao remover o caldeirão: solta os frascos vazios em espera. */
    public void dropBuffered() {
        popEmptyFlasks(emptyFlasks);
        emptyFlasks = 0;
    }

    /**
     * Reabastece das prateleiras de ingredientes próximas: lê a última receita,
     * planeja um slot por passo e só então puxa um item por passo, deixando a
     * sequência igual à receita. Sem estoque completo, não toca em nada. True
     * se alimentou.
     */
    public boolean pullFromShelves() {
        // This only refills an idle, heated, clean cauldron whose sequence is empty, and it needs
        // a previous recipe to copy.
        if (level == null || lastRecipe == null || !water || !isHeated() || sealed != null || ruined || !sequence.isEmpty()) return false;
        Optional<RecipeHolder<?>> holder = level.getRecipeManager().byKey(lastRecipe);
        if (holder.isEmpty() || !(holder.get().value() instanceof CauldronRecipe recipe)) return false;
        // Raio de busca das prateleiras.
        int r = PriveraConfig.POT_SHELF_RADIUS.v();
        // Prateleiras dentro do cubo de raio r em volta do caldeirão.
        java.util.List<net.minecraft.world.Container> shelves = new java.util.ArrayList<>();
        for (BlockPos p : TrackedBlocks.all(level, TrackedBlocks.Kind.INGREDIENT_SHELF)) {
            // The search area is a cube, not a sphere, and the first matching shelf in the listed
            // order wins.
            if (Math.abs(p.getX() - worldPosition.getX()) <= r
                    && Math.abs(p.getY() - worldPosition.getY()) <= r
                    && Math.abs(p.getZ() - worldPosition.getZ()) <= r
                    && level.getBlockEntity(p) instanceof net.minecraft.world.Container c) shelves.add(c);
        }
        // 1) PLANEJA: um slot por ingrediente (contando os já pegos no plano).
        //    Tudo ou nada — sem estoque completo, não toca em nada.
        java.util.List<int[]> plan = new java.util.ArrayList<>(); // {slot}; o contêiner vai em planC
        java.util.List<net.minecraft.world.Container> planC = new java.util.ArrayList<>();
        for (var ing : recipe.sequence()) {
            boolean found = false;
            for (net.minecraft.world.Container c : shelves) {
                for (int i = 0; i < c.getContainerSize() && !found; i++) {
                    ItemStack s = c.getItem(i);
                    int already = 0;
                    // This counts how often this slot is already reserved by earlier steps. If a
                    // recipe needs two of an item and the slot holds one, the second step has to
                    // find another slot.
                    for (int k = 0; k < plan.size(); k++) if (planC.get(k) == c && plan.get(k)[0] == i) already++;
                    if (ing.test(s) && s.getCount() > already) { plan.add(new int[]{i}); planC.add(c); found = true; }
                }
                if (found) break;
            }
            if (!found) return false;
        }
        // 2) PUXA a sequência igual à planejada.
        for (int k = 0; k < plan.size(); k++) {
            // Removal only happens after every step has a slot, so a missing ingredient never
            // leaves a half-filled sequence.
            ItemStack taken = planC.get(k).removeItem(plan.get(k)[0], 1);
            sequence.add(taken);
        }
        // The sequence now has the recipe's full length, so this shows the finished color.
        color = CauldronLogic.progressColor(recipe.color(), sequence.size(), recipe.sequence().size());
        changed();
        return true;
    }

    /** Marca como alterado, sincroniza o cliente e avisa o comparador. */
    private void changed() {
        setChanged();
        if (level != null) {
            // UPDATE_ALL both updates the block and sends it to clients, and that is what triggers
            // getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // This lets comparators read comparatorSignal again after every change.
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    // ----- (de)serialização -----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("water", water);
        tag.putBoolean("ruined", ruined);
        tag.putInt("color", color);
        tag.putInt("doses", doses);
        tag.putString("requested", requested);
        // Null fields are left out of the tag, and loading turns a missing key back into null.
        if (chosen != null) tag.putString("chosen", chosen.toString());
        tag.putInt("flasks", emptyFlasks);
        if (lastRecipe != null) tag.putString("last", lastRecipe.toString());
        ListTag seq = new ListTag();
        for (ItemStack s : sequence) seq.add(s.save(registries));
        tag.put("sequence", seq);
        ListTag eff = new ListTag();
        for (MobEffectInstance e : elixirEffects) eff.add(e.save());
        tag.put("elixir", eff);
        if (sealed != null) {
            // If encoding fails, the key is left out and the cauldron loads with no sealed potion.
            FlaskContents.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), sealed)
                    .result().ifPresent(t -> tag.put("sealed", t));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        water = tag.getBoolean("water");
        ruined = tag.getBoolean("ruined");
        int newColor = tag.contains("color") ? tag.getInt("color") : WATER_COLOR;
        // Cor nova no cliente: começa o fade a partir da cor exibida agora.
        if (level != null && level.isClientSide && newColor != color) {
            // This runs before color is overwritten, so a fade that is still going restarts from
            // the color shown on screen right now.
            prevColor = displayColor(0f);
            colorChangedAt = level.getGameTime();
        }
        color = newColor;
        emptyFlasks = tag.getInt("flasks");
        doses = tag.getInt("doses");
        requested = tag.getString("requested");
        chosen = tag.contains("chosen") ? ResourceLocation.tryParse(tag.getString("chosen")) : null;
        lastRecipe = tag.contains("last") ? ResourceLocation.parse(tag.getString("last")) : null;
        sequence.clear();
        // Entries of any type but compound are skipped.
        for (net.minecraft.nbt.Tag t : tag.getList("sequence", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            ItemStack.parse(registries, t).ifPresent(sequence::add);
        }
        elixirEffects.clear();
        for (net.minecraft.nbt.Tag t : tag.getList("elixir", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            MobEffectInstance e = MobEffectInstance.load((CompoundTag) t);
            if (e != null) elixirEffects.add(e);
        }
        // A sealed value that cannot be decoded loads as null, even when the doses are still set.
        sealed = tag.contains("sealed")
                ? FlaskContents.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("sealed"))
                        .result().orElse(null)
                : null;
    }

    // ----- sync (blockUpdated -> getUpdateTag) -----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the same fields as the save, so loadAdditional on the client runs the
        // color fade too.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
