package dev.privera.client.screen;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.ModAbilities;
import dev.privera.client.ClientInput;
import dev.privera.data.Witch;
import dev.privera.network.CastAbilityPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Choice of the option for an ability that takes one: with a single
 * category it opens straight on the options, otherwise it first lists
 * the categories. Picking casts the ability with that option on the
 * server and remembers the choice.
 */
public class TargetWheelScreen extends Screen {
    private final ResourceLocation ability;
    /** Current category; null while the list of them still shows. */
    private String category;

    public TargetWheelScreen(ResourceLocation ability) {
        super(Component.translatable("screen.privera.targets"));
        this.ability = ability;
    }

    @Override
    protected void init() {
        // init() is called again directly after a category pick, so the old buttons are removed
        // first.
        clearWidgets();
        Map<String, List<String>> cats = AbilityOptions.categories(ability);
        // An ability with no option categories closes without showing anything.
        if (cats.isEmpty()) { onClose(); return; }
        // With a single category the list step is skipped. category survives a re-init, so a
        // resize keeps the current view.
        if (category == null && cats.size() == 1) {
            category = cats.keySet().iterator().next();
        }
        int w = 160;
        int x = (width - w) / 2;
        int y = 40;
        if (category == null) {
            for (String cat : cats.keySet()) {
                // A category above the caster's rank is disabled and its
                // label names the rank it needs.
                var a = ModAbilities.get(ability);
                var player = Minecraft.getInstance().player;
                var needed = AbilityOptions.categoryRank(ability, cat);
                // With no player the category is disabled. The label names the needed rank only
                // when the rank check fails, not when the ability itself is still locked.
                boolean rankOk = player != null
                        && Witch.get(player).getRank().atLeast(needed);
                boolean unlocked = a != null && player != null
                        && a.isUnlocked(Witch.get(player)) && rankOk;
                var label = Component.translatable("target.privera.category." + cat);
                if (!rankOk) label = Component.translatable("target.privera.category_locked",
                        label, needed.displayName());
                Button b = Button.builder(label, btn -> {
                    category = cat;
                    // Rebuilds at once to show that category's options.
                    init();
                }).bounds(x, y, w, 20).build();
                b.active = unlocked;
                addRenderableWidget(b);
                y += 24;
            }
            return;
        }
        List<String> opts = new ArrayList<>(cats.get(category));
        // Long lists in two columns.
        int cols = opts.size() > 8 ? 2 : 1;
        int colW = cols == 2 ? 150 : w;
        int startX = (width - colW * cols - (cols - 1) * 6) / 2;
        for (int i = 0; i < opts.size(); i++) {
            String arg = opts.get(i);
            // Fills row by row: with two columns, even indexes go left and odd indexes go right.
            int col = i % cols, row = i / cols;
            addRenderableWidget(Button.builder(
                    Component.translatable(AbilityOptions.translationKey(arg)),
                    btn -> pick(arg)
            ).bounds(startX + col * (colW + 6), y + row * 22, colW, 20).build());
        }
    }

    private void pick(String arg) {
        // The choice is remembered before the cast is sent.
        ClientInput.rememberOption(ability, arg);
        ResourceLocation target = ability;
        // Sneak state is read at the moment of the pick, not when the screen opened.
        boolean sneak = Minecraft.getInstance().player != null
                && Minecraft.getInstance().player.isShiftKeyDown();
        PacketDistributor.sendToServer(new CastAbilityPayload(target, arg, sneak, 0));
        onClose();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // A dark panel over the whole screen, with the accent of the
        // caster's specialty.
        Panels.draw(g, Panels.DARK, 0, 0, width, height, Panels.accent());
    }

    /** Plays the page-turn sound when the screen opens. */
    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        Ability a = ModAbilities.get(ability);
        // Nothing is drawn for an ability id with no registered ability.
        if (a != null) g.drawCenteredString(font, a.displayName(), width / 2, 20, 0xFFE0C0FF);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
