package dev.privera.witchroad.trial;

import dev.privera.block.ModBlocks;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.cauldron.ShelfBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.ritual.ModRecipes;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

/**
 * Sala das Poções. Os jogadores preparam no caldeirão, uma a uma, as poções
 * pedidas, com ingredientes tirados das estantes (entre eles alguns que não
 * servem). Uma sequência errada faz o caldeirão explodir. Enquanto isso, Bruxas
 * Drenadas vagueiam pela sala e, a partir da 2ª fase, uma maré sobe em anéis de
 * fora para dentro; cada poção entregue a faz recuar.
 */
public class PotionsTrial extends Trial {

  /**
   * Indexed by brewed, so requested.get(brewed) is always the potion in progress.
   */
  private final List<String> requested = new ArrayList<>(); // ids das receitas pedidas, na ordem
  private int brewed;
  private int witchIn;
  private int elapsed;
  private final List<UUID> witches = new ArrayList<>();
  private int tide;                                 // anéis de água na maré
  private final Set<Long> tideWater = new HashSet<>(); // blocos de água da maré

  public PotionsTrial(RoadRun run, RoadLayout.Room room) { super(run, room); }

  /** O caldeirão fica um bloco acima do centro da sala, sobre a fogueira. */
  public BlockPos cauldronPos() { return room.center().above(); }

  /** A poção atual a entregar, ou vazio se todas foram entregues. */
  public String requested() { return brewed < requested.size() ? requested.get(brewed) : ""; }

  /** Todas as poções pedidas, na ordem de entrega. */
  public List<String> allRequested() { return requested; }

  public int brewed() { return brewed; }

  /** Quantas poções pedir: a config, mais uma a partir da estrada 2. */
  public int brewsNeeded() {
    return PriveraConfig.PATH_POTIONS_BREWS.v() + (run.roadNumber() >= 2 ? 1 : 0);
  }

  /** Fase atual (1-indexada), limitada ao número de poções pedidas. */
  public int phase() { return Math.min(brewed + 1, Math.max(1, requested.size())); }
  public int phases() { return Math.max(1, requested.size()); }

  /** Nível da maré (anéis de água já colocados sobre o piso), até {@link #maxTide()}. */
  public int tide() { return tide; }

  /** A maré para três anéis antes do centro da sala. */
  public int maxTide() { return Math.max(0, room.half() - 3); }

  /** Sobe um anel de água no piso (aro a aro, de fora para dentro). */
  public void raiseTide(ServerLevel level) {
    if (tide >= maxTide()) return;
    tide++;
    // Tide n fills ring half - n + 1. With half = 8, tide 1 is ring 8 (the outer edge) and tide 5
    // is ring 4.
    setTideRing(level, room.half() - tide + 1, true);
    level.playSound(null, center(), SoundEvents.AMBIENT_UNDERWATER_ENTER, SoundSource.BLOCKS, 1.5f, 0.7f);
    tell(level, text("tide_rises").copy().withStyle(ChatFormatting.DARK_AQUA));
  }

  /** Recua a maré em até {@code rings} anéis, começando pelo mais interno. */
  public void lowerTide(ServerLevel level, int rings) {
    for (int k = 0; k < rings && tide > 0; k++) {
      // Same formula as raiseTide, taken before the decrement, so the innermost ring placed is
      // removed first.
      setTideRing(level, room.half() - tide + 1, false);
      tide--;
    }
  }

  private void setTideRing(ServerLevel level, int ring, boolean water) {
    BlockPos c = room.center();
    for (int x = -ring; x <= ring; x++)
      for (int z = -ring; z <= ring; z++) {
        // Only the square perimeter at Chebyshev distance ring is touched, not the whole filled
        // square.
        if (Math.max(Math.abs(x), Math.abs(z)) != ring) continue;
        BlockPos p = c.offset(x, 1, z);
        if (water) {
          // só enche blocos de ar, e nunca junto à escotilha
          if (level.getBlockState(p).isAir() && !nearHatch(p.below())) {
            level.setBlock(p, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            tideWater.add(p.asLong());
          }
        } else if (tideWater.remove(p.asLong()) && level.getBlockState(p).is(Blocks.WATER)) {
          level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
      }
  }

  /** Remove toda a água da maré. */
  private void drainTide(ServerLevel level) {
    // Only positions still holding water are cleared. Anything players placed over the tide stays.
    for (long l : tideWater) {
      BlockPos p = BlockPos.of(l);
      if (level.getBlockState(p).is(Blocks.WATER)) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
    tideWater.clear();
    tide = 0;
  }

  /** As três estantes: a oeste, a leste e ao norte do caldeirão. */
  public List<BlockPos> shelves() {
    BlockPos c = cauldronPos();
    // This order must match the faces array in setup: west faces east, east faces west, north
    // faces south, all toward the cauldron.
    return List.of(c.west(3), c.east(3), c.north(3));
  }

  /** Sorteia {@code count} receitas Básicas de 2 a 3 ingredientes, de forma determinística pela semente. */
  static List<RecipeHolder<CauldronRecipe>> pick(ServerLevel level, long seed, int count) {
    List<RecipeHolder<CauldronRecipe>> basic = new ArrayList<>(level.getRecipeManager()
      .getAllRecipesFor(ModRecipes.CAULDRON.get()).stream()
      .filter(r -> r.value().tier() == CauldronRecipe.Tier.BASIC
        && r.value().sequence().size() <= 3 && r.value().sequence().size() >= 2)
      .toList());
    // Sorting by id first makes the shuffle depend only on the seed, not on the recipe manager's
    // iteration order.
    basic.sort(Comparator.comparing(r -> r.id().toString())); // ordem canônica antes do sorteio
    Collections.shuffle(basic, new Random(seed));
    // If fewer recipes qualify than count, fewer potions are requested, possibly none.
    return basic.subList(0, Math.min(count, basic.size()));
  }

  private CauldronRecipe recipe(ServerLevel level, String id) {
    Optional<RecipeHolder<?>> holder = level.getRecipeManager().byKey(ResourceLocation.parse(id));
    // Null for an unknown id or a non-cauldron recipe. Callers treat null leniently.
    return holder.isPresent() && holder.get().value() instanceof CauldronRecipe cr ? cr : null;
  }

  @Override
  public void setup(ServerLevel level) {
    requested.clear();
    // Adding the room index makes two potion rooms in the same run draw different recipes.
    for (RecipeHolder<CauldronRecipe> r : pick(level, run.seed() + room.index(), brewsNeeded())) {
      requested.add(r.id().toString());
    }

    // Piso xadrez branco/rosa, borda de arenito liso e centro de diorito polido.
    BlockPos c = room.center();
    int h = room.half();
    for (int x = -h; x <= h; x++)
      for (int z = -h; z <= h; z++) {
        BlockPos f = c.offset(x, 0, z);
        if (nearHatch(f)) continue;
        int ring = Math.max(Math.abs(x), Math.abs(z));
        // The outer two rings get a sandstone border and the 3×3 centre gets diorite. The rest
        // alternates by parity of x+z.
        Block floor = ring >= h - 1 ? Blocks.SMOOTH_SANDSTONE
          : ring <= 1 ? Blocks.POLISHED_DIORITE
          : Math.floorMod(x + z, 2) == 0 ? Blocks.WHITE_TERRACOTTA : Blocks.PINK_TERRACOTTA;
        level.setBlock(f, floor.defaultBlockState(), Block.UPDATE_CLIENTS);
      }

    // Fogueira acesa sob o caldeirão.
    BlockPos cp = cauldronPos();
    // The campfire goes in before the cauldron, and the cauldron must exist before resetCauldron
    // can find its block entity.
    level.setBlock(cp.below(), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true), Block.UPDATE_CLIENTS);
    level.setBlock(cp, ModBlocks.CALDEIRAO_DA_BRUXA.get().defaultBlockState(), Block.UPDATE_CLIENTS);
    resetCauldron(level);

    // Ingredientes: 2 unidades de cada ingrediente das receitas pedidas, mais alguns
    // ingredientes avulsos de outras receitas que não servem, espalhados pelas estantes.
    List<ItemStack> stock = new ArrayList<>();
    for (String id : requested) {
      CauldronRecipe cr = recipe(level, id);
      if (cr == null) continue;
      for (Ingredient i : cr.sequence()) {
        // Each recipe step adds two copies of the ingredient's first matching item, so every step
        // can be retried once.
        stock.add(i.getItems()[0].copyWithCount(1));
        stock.add(i.getItems()[0].copyWithCount(1));
      }
    }
    // Uses a different stream from the recipe pick. This seed ignores the room index.
    Random r = new Random(run.seed() ^ 0x5eedL);
    List<RecipeHolder<CauldronRecipe>> all = level.getRecipeManager().getAllRecipesFor(ModRecipes.CAULDRON.get());
    // Example: 4 configured decoys at hardness 1.5 gives 6.
    int decoys = (int) Math.round(PriveraConfig.PATH_POTIONS_DECOYS.v() * hardness());
    for (int k = 0; k < decoys; k++) {
      // Decoys are drawn from all cauldron recipes, requested ones included.
      List<Ingredient> other = all.get(r.nextInt(all.size())).value().sequence();
      stock.add(other.get(r.nextInt(other.size())).getItems()[0].copyWithCount(1));
    }
    Collections.shuffle(stock, r);
    List<BlockPos> shelves = shelves();
    Direction[] faces = {Direction.EAST, Direction.WEST, Direction.SOUTH};
    // faces[s] pairs with shelves().get(s).
    for (int s = 0; s < shelves.size(); s++) {
      level.setBlock(shelves.get(s), ModBlocks.ESTANTE_DE_INGREDIENTES.get().defaultBlockState()
        .setValue(HorizontalDirectionalBlock.FACING, faces[s]), Block.UPDATE_CLIENTS);
    }
    for (int k = 0; k < stock.size(); k++) {
      // Items go round-robin across the three shelves. An item with no empty slot among the 18 is
      // not placed.
      if (!(level.getBlockEntity(shelves.get(k % shelves.size())) instanceof ShelfBlockEntity be)) continue;
      for (int slot = 0; slot < 18; slot++) if (be.getItem(slot).isEmpty()) { be.setItem(slot, stock.get(k)); break; }
    }

    // Decoração: suportes de poção, velas, uns corais mortos, lanternas.
    for (int[] k : new int[][]{{-h, -h}, {h, -h}, {-h, h}, {h, h}}) {
      BlockPos b = c.offset(k[0], 1, k[1]);
      if (!nearHatch(b)) level.setBlock(b, Blocks.BREWING_STAND.defaultBlockState(), Block.UPDATE_CLIENTS);
      // vela rosa acesa ao lado de cada suporte
      BlockPos n = c.offset(k[0] - Integer.signum(k[0]), 1, k[1]);
      if (!nearHatch(n)) level.setBlock(n, Blocks.PINK_CANDLE.defaultBlockState()
        .setValue(CandleBlock.CANDLES, 3)
        .setValue(CandleBlock.LIT, true), Block.UPDATE_CLIENTS);
    }
    for (int[] k : new int[][]{{-h + 1, 0}, {h - 1, 0}, {2, -h + 1}, {-2, h - 1}}) {
      BlockPos b = c.offset(k[0], 1, k[1]);
      if (!nearHatch(b) && level.getBlockState(b).isAir() && Math.abs(k[1]) > 1)
        level.setBlock(b, Blocks.DEAD_BRAIN_CORAL_FAN.defaultBlockState(), Block.UPDATE_CLIENTS);
    }
    chandeliers(level, Blocks.LANTERN);
    wallLights(level, Blocks.WALL_TORCH, 4);
  }

  /** Reabastece o caldeirão e informa a ele a poção pedida atual. */
  private void resetCauldron(ServerLevel level) {
    // Once everything is delivered, requested() is "" and that is what the cauldron receives.
    if (level.getBlockEntity(cauldronPos()) instanceof CauldronBlockEntity be) {
      be.refill();
      be.setRequested(requested());
    }
  }

  @Override
  public void start(ServerLevel level) {
    super.start(level);
    announcePhase(level, 1);
    witchIn = PriveraConfig.PATH_POTIONS_WITCH_INTERVAL.v();
    // One witch per started unit of hardness: 1.2 gives 2.
    for (int i = 0; i < Math.ceil(hardness()); i++) spawnWitch(level);
    for (ServerPlayer p : playersInside(level)) { poison(p); announce(level, p); }
  }

  /** Aplica a peçonha do caminho sem prazo; mais forte em dificuldade alta. */
  private void poison(ServerPlayer p) {
    // Amplifier 1 only when hardness is above 1.25.
    int amp = hardness() > 1.25 ? 1 : 0;
    // Duration -1 means no expiry. Applying only when absent means the per-second call never
    // restarts or overrides an existing instance.
    if (!p.hasEffect(ModEffects.PECONHA_DO_CAMINHO))
      p.addEffect(new MobEffectInstance(ModEffects.PECONHA_DO_CAMINHO, -1, amp));
  }

  private void spawnWitch(ServerLevel level) {
    int h = room.half() - 1;
    int i = witches.size();
    // Cycles four corner spots at ±(half - 2). With half = 8 that is ±6, and x flips on every
    // index and z every two.
    BlockPos at = room.center().offset(i % 2 == 0 ? -h + 1 : h - 1, 1, i % 4 < 2 ? h - 1 : -h + 1);
    Mob m = spawnMob(level, ModEntities.BRUXA_DRENADA.get(), at);
    // A failed spawn is not recorded, so the next attempt reuses the same corner.
    if (m == null) return;
    witches.add(m.getUUID());
  }

  /** Anuncia o pedido; jogadores com vantagem veem os ingredientes na ordem certa. */
  public Component announce(ServerLevel level, ServerPlayer player) {
    String id = requested();
    if (id.isEmpty()) return Component.empty();
    CauldronRecipe cr = recipe(level, id);
    // "ns:name" becomes "name" for the potion key.
    String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
    MutableComponent msg = Component.translatable("road.privera.potion_requested",
      Component.translatable("potion.privera." + path), brewed + 1, requested.size());
    if (cr != null) {
      List<Component> names = new ArrayList<>();
      for (Ingredient i : cr.sequence()) names.add(i.getItems()[0].getHoverName());
      // para todos, a lista vem embaralhada
      List<Component> shuffled = new ArrayList<>(names);
      // Seeding with brewed gives every player, and every repeat announcement, the same shuffled
      // order within one phase.
      Collections.shuffle(shuffled, new Random(run.seed() + brewed));
      MutableComponent set = Component.empty();
      for (int i = 0; i < shuffled.size(); i++) { if (i > 0) set.append(", "); set.append(shuffled.get(i)); }
      msg.append(Component.translatable("road.privera.potion_ingredients", set));
      if (isAdvantaged(player)) {
        MutableComponent seq = Component.empty();
        for (int i = 0; i < names.size(); i++) { if (i > 0) seq.append(" → "); seq.append(names.get(i)); }
        msg.append(Component.translatable("road.privera.potion_recipe", seq).withStyle(ChatFormatting.AQUA));
      } else {
        msg.append(Component.translatable("road.privera.potion_book").withStyle(ChatFormatting.GRAY));
      }
    }
    player.displayClientMessage(msg, false);
    return msg;
  }

  /** Se o que já está no caldeirão ainda é um começo válido da receita pedida. */
  public boolean onTrack(ServerLevel level, CauldronBlockEntity be) {
    CauldronRecipe cr = recipe(level, requested());
    // An unresolved recipe never counts as off track, so it never makes the cauldron boil.
    if (cr == null) return true;
    List<ItemStack> seq = be.sequence();
    // Anything longer than the recipe is already wrong, whatever the contents.
    if (seq.size() > cr.sequence().size()) return false;
    for (int i = 0; i < seq.size(); i++) if (!cr.sequence().get(i).test(seq.get(i))) return false;
    return true;
  }

  /** Verifica entregas e erros no caldeirão, sobe a maré, fere quem está na água e gera bruxas. */
  @Override
  public void tick(ServerLevel level) {
    // Without the cauldron entity, nothing advances: timers, tide and witches all stay still.
    if (!(level.getBlockEntity(cauldronPos()) instanceof CauldronBlockEntity be)) return;
    elapsed++;
    witchIn--;

    if (be.sealed() != null) {
      if (be.lastRecipe() != null && be.lastRecipe().toString().equals(requested())) {
        brewed++;
        level.playSound(null, cauldronPos(), SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.2f, 1.0f);
        // Returning here skips the reset, the tide and the spawns for the final delivery.
        if (brewed >= requested.size()) { complete(level); return; }
        resetCauldron(level);
        // Each delivery removes up to two rings.
        lowerTide(level, 2); // cada poção entregue faz a maré recuar
        // Phase titles are capped at 3.
        announcePhase(level, Math.min(phase(), 3));
        for (ServerPlayer p : playersInside(level)) announce(level, p);
      } else {
        boil(level); // poção selada errada
      }
    } else if (be.isRuined() || !onTrack(level, be)) {
      boil(level);
    }

    // a partir da 2ª fase, a maré sobe em intervalos fixos
    if (phase() >= 2 && elapsed % TrialsConfig.POT_TIDE_INTERVAL.v() == 0) raiseTide(level);

    // Everything below runs once a second (every 20 ticks).
    if (elapsed % 20 != 0) return;
    leash(level, witches);
    for (ServerPlayer p : playersInside(level)) {
      poison(p);
      // quem está na água da maré leva dano
      if (p.isInWater()) {
        p.hurt(ModDamageTypes.source(level, ModDamageTypes.CAMINHO, null),
          (float) TrialsConfig.POT_TIDE_DAMAGE.v());
        level.sendParticles(MagicParticleOptions.of(Specialty.POTIONS, 0.8f),
          p.getX(), p.getY() + 0.2, p.getZ(), 4, 0.3, 0.1, 0.3, 0.02);
      }
    }
    // witchIn drops every tick but is only tested here. The max applies to live witches, not to
    // every witch ever spawned.
    if (witchIn <= 0 && liveWitches(level) < PriveraConfig.PATH_POTIONS_MAX_WITCHES.v()) {
      witchIn = PriveraConfig.PATH_POTIONS_WITCH_INTERVAL.v();
      spawnWitch(level);
    }

    // living hint: advantaged players follow the recipe one ingredient at a time
    CauldronRecipe cr = recipe(level, requested());
    for (ServerPlayer p : playersInside(level)) {
      // The hint goes to the action bar and shows the step matching the current sequence length.
      if (isAdvantaged(p) && cr != null && be.sequence().size() < cr.sequence().size()) {
        p.displayClientMessage(Component.translatable("road.privera.potion_next",
          cr.sequence().get(be.sequence().size()).getItems()[0].getHoverName()).withStyle(ChatFormatting.AQUA), true);
      } else {
        p.displayClientMessage(Component.translatable("road.privera.potion_status", brewed, requested.size()), true);
      }
    }
  }

  /** Explosão do caldeirão: fere quem está perto, deixa uma nuvem venenosa e reinicia o caldeirão. */
  public void boil(ServerLevel level) {
    BlockPos c = cauldronPos();
    level.playSound(null, c, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.5f, 1.3f);
    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, c.getX() + 0.5, c.getY() + 1, c.getZ() + 0.5, 1, 0, 0, 0, 0);
    double r = PriveraConfig.PATH_POTIONS_BLAST_RADIUS.v();
    // Squared distances avoid a square root.
    for (ServerPlayer p : playersInside(level))
      if (p.distanceToSqr(c.getCenter()) <= r * r)
        p.hurt(ModDamageTypes.source(level, ModDamageTypes.CAMINHO, null), (float) PriveraConfig.PATH_POTIONS_BLAST_DAMAGE.v());
    // nuvem venenosa que encolhe aos poucos
    AreaEffectCloud cloud = new AreaEffectCloud(level, c.getX() + 0.5, c.getY() + 0.5, c.getZ() + 0.5);
    cloud.setRadius((float) r);
    cloud.setDuration(100);
    // Over its 100 ticks the cloud shrinks by 2 blocks: radius 4 ends at 2.
    cloud.setRadiusPerTick(-0.02f);
    // Amplifier 1 is Poison II for 100 ticks.
    cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
    level.addFreshEntity(cloud);
    resetCauldron(level);
    tell(level, Component.translatable("road.privera.potion_boiled").withStyle(ChatFormatting.RED));
  }

  private int liveWitches(ServerLevel level) {
    int n = 0;
    for (UUID u : witches) if (level.getEntity(u) instanceof Mob m && m.isAlive()) n++;
    return n;
  }

  @Override
  public Trial.Hud hud(ServerLevel level) {
    int ph = phase();
    float prog = 0f;
    if (level.getBlockEntity(cauldronPos()) instanceof CauldronBlockEntity be) {
      CauldronRecipe cr = recipe(level, requested());
      if (cr != null && !cr.sequence().isEmpty())
        prog = Math.min(1f, (float) be.sequence().size() / cr.sequence().size());
    }
    // poção atual, progresso e estado da maré
    String id = requested();
    String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
    Component potion = id.isEmpty() ? Component.empty() : Component.translatable("potion.privera." + path);
    Component goal = text(ph == 1 ? "hud_goal_first" : "hud_goal_next", potion);
    Component detail = text("tide_line", brewed, phases(), tide, maxTide());
    return new Trial.Hud(ph, phases(), phaseName(Math.min(ph, 3)), goal, prog, -1, detail);
  }

  @Override
  public void complete(ServerLevel level) {
    // Guards against repeat calls. The tide is drained before the base completion runs.
    if (completed) return;
    drainTide(level);
    super.complete(level);
    // remove a peçonha dos participantes
    for (ServerPlayer p : run.onlineParticipants(level)) p.removeEffect(ModEffects.PECONHA_DO_CAMINHO);
    for (UUID u : witches)
      if (level.getEntity(u) instanceof Mob m) m.discard();
    witches.clear();
  }

  @Override
  protected void saveExtra(CompoundTag tag) {
    ListTag list = new ListTag();
    for (String s : requested) list.add(StringTag.valueOf(s));
    tag.put("requested", list);
    tag.putInt("brewed", brewed);
    tag.putInt("witch_in", witchIn);
    tag.putInt("tide", tide);
    // Tide positions are saved as packed longs, so after a reload lowering still removes only tide
    // water.
    tag.putLongArray("tide_water", tideWater.stream().mapToLong(Long::longValue).toArray());
    RoadDisplays.save(tag, "witches", witches);
  }

  @Override
  protected void loadExtra(CompoundTag tag) {
    requested.clear();
    // Entries of any type but string are skipped.
    for (Tag t : tag.getList("requested", Tag.TAG_STRING)) requested.add(t.getAsString());
    brewed = tag.getInt("brewed");
    witchIn = tag.getInt("witch_in");
    tide = tag.getInt("tide");
    tideWater.clear();
    for (long l : tag.getLongArray("tide_water")) tideWater.add(l);
    RoadDisplays.load(tag, "witches", witches);
  }
}
