/*
 * GameTests for the witch robe that compare live item, config, attribute and recipe values against
 * the expected-value tables held in this class, indexed by Fabric ordinal and by slot. The wear
 * helper equips the pieces and forces equipment detection, so later attribute, Essence and
 * regeneration checks see the new set at once. The recipe tests look up recipes by id, then call
 * matches and assemble directly while switching the level's day time, and set it back to day
 * afterwards. The tests also change a config value and a stack's embroidery component, and check
 * model and texture files and the hood toggle.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.armor.ArmorRecipes;
import dev.privera.armor.Fabric;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Testes do traje de bruxa: defesa por tecido na config, bônus do conjunto (Essência e regeneração), as costuras e a forja do Sombrio, e o bônus de bordado (4 peças dão o bônus da casa). */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class ArmorTests {
    /**
     * The class only holds static test methods and tables, so it is never instantiated.
     */
    private ArmorTests() {}

    /**
     * Expected default defense per piece. Rows are indexed by Fabric.ordinal() and columns follow
     * the order of TYPES (helmet, chestplate, leggings, boots). For example, the first row sums to
     * 2+4+3+2 = 11.
     */
    static final int[][] DEFENSE = {{2, 4, 3, 2}, {3, 6, 5, 2}, {3, 8, 6, 3}, {3, 8, 6, 3}};
    /**
     * Expected armor toughness per piece. A full set is expected to give four times this value,
     * e.g. 4 × 2.5 = 10 for the third row.
     */
    static final double[] DESIGN_TOUGHNESS = {0, 1, 2.5, 3.5};
    /**
     * Extra max health per piece. A full set of the first row gives 20 + 4 × 1 = 24 max health.
     */
    static final double[] DESIGN_HEALTH = {1, 1.5, 2, 2.5};
    /**
     * The same order is used as the column index of DEFENSE and as the index passed to
     * Fabric.defense(i).
     */
    static final ArmorItem.Type[] TYPES = {ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS};
    /**
     * Essence added by a full set of each fabric. Two pieces are expected to give half of it.
     */
    static final int[] DESIGN_ESSENCE = {20, 50, 90, 140};
    /**
     * Set regeneration as a percentage. It is divided by 100 before comparing with setRegen(), so
     * 5 becomes 0.05.
     */
    static final int[] DESIGN_REGEN = {5, 10, 20, 30};

    // Veste o traje (4 peças) ou só as n primeiras (0..3), com o bordado e o tecido pedidos.
    static void wear(ServerPlayer p, Fabric fabric, Specialty embroidery, int pieces) {
        // Slots are walked in WitchArmor.SLOTS order. Those at index pieces or beyond are emptied,
        // so pieces left over from an earlier wear call never count towards a smaller set.
        for (int i = 0; i < 4; i++) {
            var slot = WitchArmor.SLOTS[i];
            if (i >= pieces) {
                p.setItemSlot(slot, ItemStack.EMPTY);
                continue;
            }
            // Maps the equipment slot to its armor type. Any slot that is not head, chest or legs
            // falls through to boots.
            var type = switch (slot) {
                case HEAD -> ArmorItem.Type.HELMET;
                case CHEST -> ArmorItem.Type.CHESTPLATE;
                case LEGS -> ArmorItem.Type.LEGGINGS;
                default -> ArmorItem.Type.BOOTS;
            };
            var stack = new ItemStack(ModItems.armor(fabric, type));
            // With a null embroidery the component is left unset, so the piece carries only the
            // fabric bonus.
            if (embroidery != null) stack.set(ModDataComponents.EMBROIDERY.get(), embroidery);
            p.setItemSlot(slot, stack);
        }
        // Without this refresh, the attribute values read right after equipping could still
        // reflect the previous gear.
        refreshEquipment(p);
    }

    // Força a detecção de equipamento logo após trocar o traje, para os atributos valerem já.
    static void refreshEquipment(ServerPlayer p) {
        try {
            // Looks up LivingEntity's detectEquipmentUpdates through NeoForge's reflection helper
            // and invokes it on the player, which applies the attribute modifiers of the newly set
            // stacks immediately.
            var m = ObfuscationReflectionHelper.findMethod(net.minecraft.world.entity.LivingEntity.class, "detectEquipmentUpdates");
            m.invoke(p);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked, so the calling test fails instead of
            // continuing with stale attributes.
            throw new IllegalStateException(e);
        }
    }

    @GameTest(template = "platform")
    public static void armorAttributes(GameTestHelper h) {
        // 16 matches the four table rows times four slots.
        TestUtil.check(h, ModItems.ARMOR_LIST.size() == 16, "deveriam existir 16 peças de traje, há " + ModItems.ARMOR_LIST.size());

        // Defesa por peça e design do conjunto, em todo tecido, com a config no padrão.
        for (var f : Fabric.values()) {
            for (int i = 0; i < 4; i++) {
                var item = ModItems.armor(f, TYPES[i]);
                // getDefense() reads the item's material default, while the next check reads the
                // config value through f.defense(i). Both must equal the table.
                TestUtil.check(h, item.getDefense() == DEFENSE[f.ordinal()][i], "defesa padrão do material de " + item + ": " + item.getDefense());
                TestUtil.check(h, f.defense(i) == DEFENSE[f.ordinal()][i], "defesa na config de " + item + ": " + f.defense(i));
            }
            // Doubles are compared with a 1e-9 tolerance instead of exact equality.
            TestUtil.near(h, f.toughness(), DESIGN_TOUGHNESS[f.ordinal()], 1e-9, "resistência do " + f.id());
            TestUtil.near(h, f.health(), DESIGN_HEALTH[f.ordinal()], 1e-9, "vida por peça do " + f.id());
            TestUtil.check(h, f.setEssence() == DESIGN_ESSENCE[f.ordinal()], "Essência do conjunto " + f.id());
            TestUtil.near(h, f.setRegen(), DESIGN_REGEN[f.ordinal()] / 100.0, 1e-9, "regeneração do conjunto " + f.id());
        }
        // O Sombrio resiste a repulsão.
        TestUtil.check(h, ModItems.armor(Fabric.SOMBRIO, ArmorItem.Type.HELMET).getMaterial().value().knockbackResistance() > 0,
            "Sombrio resiste a repulsão");

        // The GREEN witch's max Essence is measured once with no armor, so each later difference
        // isolates the set bonus.
        var p = TestUtil.witch(h, Specialty.GREEN, 0);
        int base = EssenceLogic.computeMax(p, Witch.get(p));
        for (var f : Fabric.values()) {
            // Each pass replaces all four pieces, so the fabric from the previous iteration never
            // carries over.
            wear(p, f, null, 4); // sem bordado: só o bônus do tecido
            TestUtil.check(h, EssenceLogic.computeMax(p, Witch.get(p)) - base == f.setEssence(),
                "conjunto " + f.id() + " soma " + f.setEssence() + " de Essência");
            TestUtil.near(h, WitchArmor.regenBonus(p), f.setRegen(), 1e-9, "regeneração do conjunto " + f.id());
            double expectedArmor = 0;
            for (int d : DEFENSE[f.ordinal()]) expectedArmor += d;
            // Total armor is expected to be the plain sum of the row, e.g. 11 for the first row.
            TestUtil.near(h, p.getAttributeValue(Attributes.ARMOR), expectedArmor, 1e-6, "armadura total com " + f.id());
            TestUtil.near(h, p.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 4 * DESIGN_TOUGHNESS[f.ordinal()], 1e-6,
                "resistência total com " + f.id());
            // 20 is the base max health; each of the four pieces adds the design value.
            TestUtil.near(h, p.getMaxHealth(), 20 + 4 * DESIGN_HEALTH[f.ordinal()], 1e-6, "vida máxima com o conjunto " + f.id());
        }
        // Compares the default set totals against the fixed thresholds 7, 15 and 20 that the
        // message names.
        TestUtil.check(h, expectedTotal(Fabric.SIMPLES) > 7 && expectedTotal(Fabric.ENCANTADO) > 15
            && expectedTotal(Fabric.LUNAR) >= 20, "o traje protege mais que couro e ferro e iguala o diamante");

        // O valor vem da config.
        var cfg = PriveraConfig.ARMOR_DEFENSE[Fabric.SIMPLES.ordinal()][1];
        // Raises the chestplate defense (column 1) of the SIMPLES fabric by 5, then re-wears the
        // set so the new value is read. Afterwards the config is set back to old so later checks
        // see the default.
        int old = cfg.v();
        cfg.value().set(old + 5);
        wear(p, Fabric.SIMPLES, null, 4);
        TestUtil.near(h, p.getAttributeValue(Attributes.ARMOR), expectedTotal(Fabric.SIMPLES) + 5, 1e-6, "a defesa vem da config");
        cfg.value().set(old);

        // Por peça: 2 peças do Lunar valem metade do bônus do conjunto.
        wear(p, Fabric.LUNAR, null, 2);
        // The bonus is compared with setEssence / 2 using integer division, so an odd set value is
        // rounded down.
        TestUtil.check(h, WitchArmor.essenceBonus(p) == Fabric.LUNAR.setEssence() / 2, "cada peça soma 1/4 do bônus");
        TestUtil.succeed(h);
    }

    static int expectedTotal(Fabric f) {
        int total = 0;
        for (int d : DEFENSE[f.ordinal()]) total += d;
        return total;
    }

    /**
     * Runs in its own batch named lua_cheia. This test changes the level's day time.
     */
    @GameTest(template = "platform", batch = "lua_cheia")
    public static void lunarAndShadowFabric(GameTestHelper h) {
        var manager = h.getLevel().getRecipeManager();

        // Tecido Lunar: Tecido Encantado + diamante, só à noite.
        var lunar = manager.byKey(Privera.id("tecido_lunar")).orElse(null);
        TestUtil.check(h, lunar != null && lunar.value() instanceof ArmorRecipes.LunarRecipe, "receita do Tecido Lunar é de costura lunar");
        var recipe = (CraftingRecipe) lunar.value();
        // A 2×1 crafting grid: Enchanted Fabric on the left, diamond on the right.
        var input = CraftingInput.of(2, 1, List.of(new ItemStack(ModItems.TECIDO_ENCANTADO.get()), new ItemStack(Items.DIAMOND)));
        // Day time 6000 is noon.
        h.getLevel().setDayTime(6000); // pleno dia: sem costura
        TestUtil.check(h, !recipe.matches(input, h.getLevel()), "de dia não costura");
        // 42000 is past one full day; 42000 − 24000 = 18000 is midnight of the next day. The
        // recipe should therefore match on a different moon phase than the first night.
        h.getLevel().setDayTime(42000); // meia-noite: costura (a lua não importa)
        TestUtil.check(h, recipe.matches(input, h.getLevel()), "qualquer noite costura (não precisa de lua cheia)");
        TestUtil.check(h, recipe.assemble(input, h.getLevel().registryAccess()).is(ModItems.TECIDO_LUNAR.get()),
            "resultado é Tecido Lunar");
        // Restores daytime so the time set here does not affect the checks that follow.
        h.getLevel().setDayTime(6000);

        // Tecido Sombrio: Lunar + fragmento de netherite no smithing, com o template do molde.
        var sombrio = manager.byKey(Privera.id("tecido_sombrio")).orElse(null);
        TestUtil.check(h, sombrio != null && sombrio.value() instanceof net.minecraft.world.item.crafting.SmithingRecipe,
            "Tecido Sombrio vem do smithing");
        // The cast relies on the instanceof check above. If the check has already failed, the test
        // stops there.
        var smith = (net.minecraft.world.item.crafting.SmithingRecipe) sombrio.value();
        var si = new net.minecraft.world.item.crafting.SmithingRecipeInput(
            new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
            new ItemStack(ModItems.TECIDO_LUNAR.get()), new ItemStack(Items.NETHERITE_SCRAP));
        TestUtil.check(h, smith.matches(si, h.getLevel()), "template + Lunar + fragmento de netherite");
        // The same inputs with an empty template slot must not match.
        TestUtil.check(h, !smith.matches(new net.minecraft.world.item.crafting.SmithingRecipeInput(
            ItemStack.EMPTY, new ItemStack(ModItems.TECIDO_LUNAR.get()), new ItemStack(Items.NETHERITE_SCRAP)), h.getLevel()),
            "sem template não forja");
        // O bordado sobrevive à forja: a receita só troca o tecido.
        var lunarHood = new ItemStack(ModItems.armor(Fabric.LUNAR, ArmorItem.Type.HELMET));
        lunarHood.set(ModDataComponents.EMBROIDERY.get(), Specialty.SPIRIT);
        // The hood smithing recipe gets a Lunar hood embroidered with SPIRIT. The output must be
        // the Sombrio hood and must still carry that embroidery.
        var hoodSmith = (net.minecraft.world.item.crafting.SmithingRecipe) manager.byKey(Privera.id("capuz_sombrio_smithing"))
            .orElseThrow().value();
        var sombrioHood = hoodSmith.assemble(new net.minecraft.world.item.crafting.SmithingRecipeInput(
            new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), lunarHood, new ItemStack(Items.NETHERITE_SCRAP)),
            h.getLevel().registryAccess());
        TestUtil.check(h, sombrioHood.is(ModItems.armor(Fabric.SOMBRIO, ArmorItem.Type.HELMET))
            && WitchArmor.embroidery(sombrioHood) == Specialty.SPIRIT, "smithing mantém o bordado");

        // Simples → Encantado: peça + 1 ferro + 1 ametista.
        var simpleHood = new ItemStack(ModItems.armor(Fabric.SIMPLES, ArmorItem.Type.HELMET));
        simpleHood.set(ModDataComponents.EMBROIDERY.get(), Specialty.GREEN);
        var troca = (CraftingRecipe) manager.byKey(Privera.id("capuz_encantado_troca")).orElseThrow().value();
        // A 3×1 grid holding the embroidered Simple hood, one iron ingot and one amethyst shard.
        var ti = CraftingInput.of(3, 1, List.of(simpleHood, new ItemStack(Items.IRON_INGOT), new ItemStack(Items.AMETHYST_SHARD)));
        TestUtil.check(h, troca.matches(ti, h.getLevel()), "peça Simples + 1 ferro + 1 ametista vira Encantada");
        var enchantedHood = troca.assemble(ti, h.getLevel().registryAccess());
        TestUtil.check(h, enchantedHood.is(ModItems.armor(Fabric.ENCANTADO, ArmorItem.Type.HELMET))
            && WitchArmor.embroidery(enchantedHood) == Specialty.GREEN, "troca de tecido mantém o bordado");
        // Degrau Lunar: só à noite (peça Encantada + 1 diamante + 1 ametista).
        var trocaLunar = (CraftingRecipe) manager.byKey(Privera.id("capuz_lunar_troca")).orElseThrow().value();
        // The Lunar step is its own recipe class, which checks the time of day in matches.
        TestUtil.check(h, trocaLunar instanceof ArmorRecipes.NightUpgradeRecipe, "troca para o Lunar é noturna");
        var li = CraftingInput.of(3, 1, List.of(enchantedHood, new ItemStack(Items.DIAMOND), new ItemStack(Items.AMETHYST_SHARD)));
        h.getLevel().setDayTime(6000); // pleno dia
        TestUtil.check(h, !trocaLunar.matches(li, h.getLevel()), "de dia a troca para o Lunar não costura");
        // 18000 is midnight, so the same inputs that failed at 6000 should now match.
        h.getLevel().setDayTime(18000); // meia-noite
        TestUtil.check(h, trocaLunar.matches(li, h.getLevel()), "à noite: peça Encantada + 1 diamante + 1 ametista");
        var lunarHood2 = trocaLunar.assemble(li, h.getLevel().registryAccess());
        TestUtil.check(h, lunarHood2.is(ModItems.armor(Fabric.LUNAR, ArmorItem.Type.HELMET))
            && WitchArmor.embroidery(lunarHood2) == Specialty.GREEN, "troca para o Lunar mantém o bordado");
        // Leaves the level at daytime for other tests.
        h.getLevel().setDayTime(6000); // volta ao dia
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void earlyRobesAreCheap(GameTestHelper h) {
        var manager = h.getLevel().getRecipeManager();
        // As duas receitas rendem 2 Tecidos Simples.
        for (String id : List.of("tecido_simples", "tecido_simples_linha")) {
            var r = (net.minecraft.world.item.crafting.CraftingRecipe) manager.byKey(Privera.id(id)).orElseThrow().value();
            var out = r.getResultItem(h.getLevel().registryAccess());
            TestUtil.check(h, out.is(ModItems.TECIDO_SIMPLES.get()) && out.getCount() == 2, id + " rende 2 Tecidos Simples");
        }
        // A receita com linha não pede couro.
        CraftingRecipe linha = (CraftingRecipe) manager.byKey(Privera.id("tecido_simples_linha")).orElseThrow().value();
        // An ingredient that accepts a leather stack would mean the string recipe still needs
        // leather.
        TestUtil.check(h, linha.getIngredients().stream().noneMatch(
            i -> i.test(new ItemStack(Items.LEATHER))), "a receita com linha não pede couro");
        // O conjunto Encantado custa 4 ferros a partir do Simples.
        int iron = 0;
        // Recipe ids are built from the piece name, e.g. "capuz" gives "capuz_encantado_troca".
        for (String piece : List.of("capuz", "capa", "saia", "botas")) {
            CraftingRecipe r = (CraftingRecipe) manager.byKey(Privera.id(piece + "_encantado_troca")).orElseThrow().value();
            // Counts the ingredients in each swap recipe that accept an iron ingot. Across the
            // four pieces the total must be 4, i.e. one ingot per piece.
            iron += (int) r.getIngredients().stream().filter(i -> i.test(new ItemStack(Items.IRON_INGOT))).count();
        }
        TestUtil.check(h, iron == 4, "o conjunto Encantado custa 4 ferros a partir do Simples: " + iron);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void embroiderySetBonus(GameTestHelper h) {
        // The Spirit witch and, below, the seer are placed at different points on the platform,
        // (2.5, 2, 2.5) and (4.5, 2, 4.5).
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new net.minecraft.world.phys.Vec3(2.5, 2, 2.5));
        // Baseline gift count before any armor, used to spot the +1 from the full set.
        int gifts = SpiritLogic.maxGifts(p);
        wear(p, Fabric.SIMPLES, Specialty.SPIRIT, 3); // 3 peças: conjunto incompleto
        TestUtil.check(h, !WitchArmor.hasSet(p, Specialty.SPIRIT) && SpiritLogic.maxGifts(p) == gifts, "3 peças não dão bônus");
        wear(p, Fabric.SIMPLES, Specialty.SPIRIT, 4); // tecido comum, conjunto inteiro da casa
        TestUtil.check(h, WitchArmor.hasSet(p, Specialty.SPIRIT) && SpiritLogic.maxGifts(p) == gifts + 1, "4 peças da bruxa Espírito: +1 dom");

        // Bordados misturados não fecham o conjunto.
        var boots = p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.FEET);
        // Changes the embroidery component on the stack already in the boots slot, without calling
        // wear. hasSet must then see one piece from another house.
        boots.set(ModDataComponents.EMBROIDERY.get(), Specialty.GREEN); // uma peça de outra casa
        TestUtil.check(h, !WitchArmor.hasSet(p, Specialty.SPIRIT), "bordados misturados não fecham o conjunto");

        // Vidente: o conjunto da casa aumenta o alcance da Visão; 3 peças não mudam nada.
        var seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new net.minecraft.world.phys.Vec3(4.5, 2, 4.5));
        wear(seer, Fabric.LUNAR, Specialty.DIVINATION, 3);
        // Sight.range is given a base of 32. With three pieces it must come back unchanged.
        TestUtil.near(h, dev.privera.ability.divination.Sight.range(seer, 32), 32, 1e-9, "3 peças da Vidente: alcance normal");
        wear(seer, Fabric.LUNAR, Specialty.DIVINATION, 4); // conjunto inteiro do Lunar
        // The full set scales the base by 1 + SET_VIDENTE_RANGE. With 0.5, as the message says, 32
        // becomes 48.
        TestUtil.near(h, dev.privera.ability.divination.Sight.range(seer, 32), 32 * (1 + dev.privera.config.PriveraConfig.SET_VIDENTE_RANGE.v()), 1e-9,
            "4 peças da Vidente: +50% de alcance");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void armorModelAndVariants(GameTestHelper h) {
        // Collects every missing asset, so one failure message lists them all.
        var problems = new java.util.ArrayList<String>();
        // Modelo GeckoLib com os ossos de todas as peças + a animação de idle da capa.
        var geo = AssetTests.json("assets/privera/geo/armor/traje_de_bruxa.geo.json");
        java.util.List<String> bones = new java.util.ArrayList<>();
        if (geo == null) {
            problems.add("geo do traje ausente");
        } else {
            // Each entry of the minecraft:geometry array has a bones array. The names of all bones
            // are gathered across entries.
            for (var g : geo.getAsJsonArray("minecraft:geometry")) {
                var arr = g.getAsJsonObject().getAsJsonArray("bones");
                for (var b : arr) bones.add(b.getAsJsonObject().get("name").getAsString());
            }
        }
        for (String bone : List.of("armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg",
                "armorRightBoot", "armorLeftBoot", "hat", "mantle", "cape", "cape_low", "cape_long", "belt_tail", "veil", "leaves", "apron", "collar"))
            if (!bones.contains(bone)) problems.add("osso ausente: " + bone);
        var anim = AssetTests.json("assets/privera/animations/armor/traje_de_bruxa.animation.json");
        // Fails when the animation file is missing or has no "idle" animation.
        if (anim == null || !anim.getAsJsonObject("animations").has("idle")) problems.add("animação idle da capa ausente");

        // Por tecido: textura base, brilho e uma textura por bordado.
        for (var f : Fabric.values()) {
            if (!AssetTests.exists("assets/privera/textures/armor/traje_" + f.id() + ".png")) problems.add("textura traje_" + f.id());
            if (!AssetTests.exists("assets/privera/textures/armor/traje_" + f.id() + "_glowmask.png")) problems.add("brilho traje_" + f.id());
            for (var s : Specialty.values())
                if (!AssetTests.exists("assets/privera/textures/armor/traje_" + f.id() + "_" + s.id() + ".png"))
                    problems.add("textura traje_" + f.id() + "_" + s.id());
        }
        // Checks that the robe item implements GeckoLib's GeoItem interface.
        TestUtil.check(h, ModItems.armor(Fabric.SIMPLES, ArmorItem.Type.HELMET) instanceof software.bernie.geckolib.animatable.GeoItem, "traje é GeoItem");
        TestUtil.check(h, problems.isEmpty(), "modelo do traje: " + problems);
        TestUtil.succeed(h);
    }

    // A tecla (e Shift + uso) esconde/mostra o capuz sem tirar os bônus do traje.
    @GameTest(template = "platform")
    public static void hoodToggle(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new net.minecraft.world.phys.Vec3(2.5, 2, 2.5));
        wear(p, Fabric.ENCANTADO, Specialty.GREEN, 4);
        // The Essence bonus with the hood visible, compared again after hiding it.
        int bonus = WitchArmor.essenceBonus(p);
        var head = p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD);
        TestUtil.check(h, !WitchArmor.isHoodHidden(head), "capuz visível por padrão");
        // Calls the server-side toggle directly, without a network packet. A second call must
        // restore visibility.
        dev.privera.network.ToggleHoodPayload.toggle(p);
        TestUtil.check(h, WitchArmor.isHoodHidden(p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD)), "tecla esconde o capuz");
        TestUtil.check(h, WitchArmor.essenceBonus(p) == bonus && WitchArmor.hasSet(p, Specialty.GREEN), "bônus mantido com capuz escondido");
        dev.privera.network.ToggleHoodPayload.toggle(p);
        TestUtil.check(h, !WitchArmor.isHoodHidden(p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD)), "tecla mostra o capuz de novo");
        // Shift + uso, chamando use() direto.
        var hood = new ItemStack(ModItems.armor(Fabric.SIMPLES, ArmorItem.Type.HELMET));
        // A fresh Simple hood, not the worn one, is put in the main hand, so this case works on an
        // unequipped stack.
        p.setItemInHand(InteractionHand.MAIN_HAND, hood);
        p.setShiftKeyDown(true);
        // Item.use is called directly with sneaking on. The check reads the stack back from the
        // main hand.
        hood.getItem().use(h.getLevel(), p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, WitchArmor.isHoodHidden(p.getItemInHand(InteractionHand.MAIN_HAND)), "Shift + uso também alterna o capuz");
        TestUtil.succeed(h);
    }
}
