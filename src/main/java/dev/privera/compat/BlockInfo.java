package dev.privera.compat;

import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.ritual.AltarLabel;
import dev.privera.ritual.AltarMultiblock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * Status lines for block info tooltips. Each method distils a block
 * entity's state into plain display text.
 */
public final class BlockInfo {
  /**
   * Static helpers only; never instantiated.
   */
  private BlockInfo() {}

  /** State of a cauldron: water, heat, ingredient order, sealed potion, request. */
  public static List<Component> cauldron(CauldronBlockEntity be) {
    List<Component> out = new ArrayList<>();
    // Without water nothing else is reported: the list is this one grey line, whatever heat,
    // sequence or sealed potion the entity holds.
    if (!be.hasWater()) {
      out.add(Component.translatable("compat.privera.cauldron.empty")
          .withStyle(net.minecraft.ChatFormatting.GRAY));
      return out;
    }
    // The one heat check picks both the text key and its colour, gold when heated and aqua when
    // cold.
    out.add(Component.translatable(
            be.isHeated() ? "compat.privera.cauldron.heated" : "compat.privera.cauldron.cold")
        .withStyle(be.isHeated()
            ? net.minecraft.ChatFormatting.GOLD : net.minecraft.ChatFormatting.AQUA));
    if (be.isRuined()) {
      out.add(Component.translatable("compat.privera.cauldron.ruined")
          .withStyle(net.minecraft.ChatFormatting.RED));
    }
    // Ingredients are joined in the order they went in, e.g. three items give "A → B → C"; the
    // arrow goes only between entries.
    if (!be.sequence().isEmpty()) {
      Component seq = Component.empty();
      for (int i = 0; i < be.sequence().size(); i++) {
        if (i > 0) seq = seq.copy().append(" → ");
        seq = seq.copy().append(be.sequence().get(i).getHoverName());
      }
      out.add(Component.translatable("compat.privera.cauldron.sequence", seq));
    }
    if (be.sealed() != null) {
      // The sealed recipe's path becomes the suffix of a potion.privera translation key, with the
      // dose count as a second argument.
      String path = be.sealed().recipe().getPath();
      out.add(Component.translatable("compat.privera.cauldron.sealed",
              Component.translatable("potion.privera." + path),
              be.doses())
          .withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
    }
    if (!be.requested().isEmpty()) {
      // Drops a namespace prefix such as "privera:". With no colon, indexOf gives -1, so the
      // substring starts at 0 and the whole string is kept.
      String id = be.requested().substring(be.requested().indexOf(':') + 1);
      out.add(Component.translatable("road.privera.potion_requested",
          Component.translatable("potion.privera." + id)));
    }
    return out;
  }

  /** State of an altar core: validation, rites, loadout. */
  public static List<Component> altar(ServerLevel level, AltarCoreBlockEntity be) {
    List<Component> out = new ArrayList<>();
    // The multiblock is checked against the level on every call, so the line follows blocks placed
    // or broken since the last one.
    boolean complete = AltarMultiblock.isComplete(level, be.getBlockPos());
    out.add(Component.translatable(
            complete ? "compat.privera.altar.complete" : "compat.privera.altar.incomplete")
        .withStyle(complete
            ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.RED));
    // Null when no rite is running at the current game time.
    var rite = be.activeRite(level.getGameTime());
    if (rite != null) {
      out.add(Component.translatable("compat.privera.altar.rite",
              Component.translatable("ritual.privera.name.rito." + rite.id()),
              (be.riteEndsAt() - level.getGameTime()) / 20)
          .withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
    }
    List<ItemStack> items = be.items();
    // Counts occupied slots, not item totals: one stack of 16 counts as 1.
    long loaded = items.stream().filter(s -> !s.isEmpty()).count();
    out.add(Component.translatable("compat.privera.altar.items", loaded));
    AltarLabel label = be.label();
    // Title and status are each optional; a null part adds no line.
    if (label.title() != null) {
      out.add(Component.translatable("compat.privera.altar.ritual", label.title()));
    }
    if (label.status() != null) {
      // Coloured on a copy, so the label's own component is left unchanged.
      out.add(label.status().copy().withColor(label.color()));
    }
    return out;
  }
}
