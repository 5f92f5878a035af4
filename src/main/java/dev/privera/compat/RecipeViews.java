package dev.privera.compat;

import dev.privera.armor.Fabric;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.item.FlaskContents;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Display views of the datapack recipes.
 *
 * <p>Flattens recipes into plain display data for recipe viewer plugins:
 * ingredient alternatives, the result (a flask for cauldron recipes, the
 * ritual's item for rituals) and the display notes.
 */
public final class RecipeViews {
  /**
   * Static helpers only; never instantiated.
   */
  private RecipeViews() {}

  /**
   * One recipe as display data. {@code inputs} holds one list of
   * alternatives per slot; {@code output} is fully resolved (components included);
   * {@code lines} are extra displayed facts — specialties, essence, ranks,
   * moon conditions.
   */
  public record View(ResourceLocation id, List<List<ItemStack>> inputs,
                     ItemStack output, List<Component> lines) {}

  /** Alternative stacks for one ingredient, count applied. */
  private static List<ItemStack> stacks(Ingredient ingredient, int count) {
    // Copies each alternative at the required count, e.g. a ritual ingredient of 4 shows every
    // option as a stack of 4, leaving the ingredient's stacks untouched.
    List<ItemStack> out = new ArrayList<>();
    for (ItemStack s : ingredient.getItems()) out.add(s.copyWithCount(count));
    return out;
  }

  /** The cauldron's result: a flask carrying the recipe's effects, color and special. */
  public static ItemStack flask(ResourceLocation id, CauldronRecipe recipe) {
    // A fresh flask per call; the full flask component is set so the viewer tells flasks of
    // different recipes apart.
    ItemStack flask = new ItemStack(ModItems.FRASCO.get());
    flask.set(ModDataComponents.FLASK.get(),
        new FlaskContents(id, recipe.effects(), recipe.color(), recipe.special()));
    return flask;
  }

  public static View cauldron(ResourceLocation id, CauldronRecipe recipe) {
    List<List<ItemStack>> inputs = new ArrayList<>();
    // One slot per sequence step in recipe order, one item each; the order note below says order
    // matters.
    for (Ingredient i : recipe.sequence()) inputs.add(stacks(i, 1));
    List<Component> lines = new ArrayList<>();
    lines.add(Component.translatable("compat.privera.cauldron.order"));
    // The tier's serialized name picks the tier translation key.
    lines.add(Component.translatable("compat.privera.cauldron.tier."
        + recipe.tier().getSerializedName()));
    return new View(id, inputs, flask(id, recipe), lines);
  }

  public static View ritual(ResourceLocation id, RitualRecipe recipe) {
    List<List<ItemStack>> inputs = new ArrayList<>();
    // One slot per ritual ingredient, each showing its required count.
    for (RitualIngredient i : recipe.ingredients()) {
      inputs.add(stacks(i.ingredient(), i.count()));
    }
    List<Component> lines = new ArrayList<>();
    // The display name is always the first line. The rest follow in fixed order, each only when it
    // applies: harmony, circle members, specialty, rank, essence, full moon, grimoire, sacrifice.
    lines.add(recipe.displayName());
    // Harmony and essence lines appear only above zero.
    if (recipe.harmony() > 0) {
      lines.add(Component.translatable("compat.privera.ritual.harmony", recipe.harmony()));
    }
    for (Specialty s : recipe.circle()) {
      lines.add(Component.translatable("compat.privera.ritual.circle", s.displayName()));
    }
    recipe.specialty().ifPresent(specialty ->
        lines.add(Component.translatable("compat.privera.ritual.specialty",
            specialty.displayName())));
    recipe.rank().ifPresent(r ->
        lines.add(Component.translatable("compat.privera.ritual.rank", r.displayName())));
    if (recipe.essence() > 0) {
      lines.add(Component.translatable("compat.privera.ritual.essence", recipe.essence()));
    }
    if (recipe.fullMoon()) {
      lines.add(Component.translatable("compat.privera.ritual.full_moon"));
    }
    recipe.grimoire().ifPresent(grimoire ->
        lines.add(Component.translatable("compat.privera.ritual.grimoire",
            BuiltInRegistries.ITEM.get(grimoire).getDescription())));
    if (recipe.sacrifice()) {
      lines.add(Component.translatable("compat.privera.ritual.sacrifice"));
    }
    // A ritual with no item result shows the altar core as its output.
    ItemStack output = recipe.result().isEmpty()
        ? new ItemStack(ModItems.NUCLEO_DO_ALTAR.get())
        : recipe.result().copy();
    return new View(id, inputs, output, lines);
  }

  /** The cauldron category's workstations, shared by the viewer plugins. */
  public static List<ItemStack> cauldronCatalysts() {
    return List.of(new ItemStack(ModItems.CALDEIRAO_DA_BRUXA.get()),
        new ItemStack(ModItems.ESTANTE_DE_INGREDIENTES.get()));
  }

  /** The ritual category's workstations; mirrors cauldronCatalysts. */
  public static List<ItemStack> ritualCatalysts() {
    return Arrays.asList(new ItemStack(ModItems.NUCLEO_DO_ALTAR.get()),
        new ItemStack(ModItems.VELA_RITUALISTICA.get()),
        new ItemStack(ModItems.SAL_CONSAGRADO.get()));
  }

  /** The night_only info page: lunar fabric and the lunar armour set. */
  public static List<ItemStack> nightOnlyStacks() {
    // Lunar fabric first, then the lunar armour pieces from helmet to boots.
    List<ItemStack> out = new ArrayList<>();
    out.add(new ItemStack(ModItems.TECIDO_LUNAR.get()));
    for (var type : new net.minecraft.world.item.ArmorItem.Type[] {
        net.minecraft.world.item.ArmorItem.Type.HELMET,
        net.minecraft.world.item.ArmorItem.Type.CHESTPLATE,
        net.minecraft.world.item.ArmorItem.Type.LEGGINGS,
        net.minecraft.world.item.ArmorItem.Type.BOOTS }) {
      out.add(new ItemStack(ModItems.armor(Fabric.LUNAR, type)));
    }
    return out;
  }
}
