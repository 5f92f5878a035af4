/*
 * Declares the spellbook items and data components under the privera namespace and, in register(),
 * attaches both registers to the mod bus, initializes the book spells, installs the cost and
 * cooldown power modifiers, and registers the binding, upgrade and inscription ritual handlers.
 * The binding and upgrade handlers read the book from the ritual's first ingredient via first(),
 * check its type, tier, mastery or upgrade cap, and return a RitualOutcome carrying a book stack
 * with the CONTENTS component set. Inscription reads the spell from the recipe's result page and
 * only checks the mastery its rarity requires.
 */
package dev.privera.spellbook;

import dev.privera.Privera;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PowerModifiers;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.ability.spellbook.BookSpells;
import dev.privera.ability.spellbook.SpellbookPower;
import dev.privera.config.SpellbookConfig;
import dev.privera.ritual.RitualCategory;
import dev.privera.ritual.RitualContext;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualOutcome;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The spellbook: tiered books and pages, their data components, and the binding, upgrade and inscription rituals. */
public final class SpellbookRegistry {

    private SpellbookRegistry() {}

    /**
     * Items and components share the privera namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("privera");
    /**
     * CONTENTS and PAGE_SPELL are both persistent and network-synchronized, so book contents and
     * page spells are saved with the stack and sent to clients for tooltips and the foil effect.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "privera");

    /** Book contents component (spells + upgrades). */
    public static final Supplier<DataComponentType<SpellbookContents>> CONTENTS =
            COMPONENTS.registerComponentType("spellbook", b -> b.persistent(SpellbookContents.CODEC)
                    .networkSynchronized(SpellbookContents.STREAM_CODEC));

    /** The spell a page teaches (absent = blank page). */
    public static final Supplier<DataComponentType<ResourceLocation>> PAGE_SPELL =
            COMPONENTS.registerComponentType("page_spell", b -> b.persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC));

    /**
     * The tier passed here feeds SpellbookLogic.capacity, which reads SpellbookConfig.PAGES[tier -
     * 1], so the tier 1 book takes its capacity from PAGES[0].
     */
    public static final DeferredItem<SpellbookItem> CADERNO_DE_FEITICOS =
            ITEMS.registerItem("caderno_de_feiticos", p -> new SpellbookItem(1, p), new Item.Properties());
    public static final DeferredItem<SpellbookItem> GRIMORIO_ENCADERNADO =
            ITEMS.registerItem("grimorio_encadernado", p -> new SpellbookItem(2, p), new Item.Properties());
    public static final DeferredItem<SpellbookItem> GRIMORIO_ARCANO =
            ITEMS.registerItem("grimorio_arcano", p -> new SpellbookItem(3, p), new Item.Properties()
                    .rarity(Rarity.UNCOMMON));
    public static final DeferredItem<SpellbookItem> GRIMORIO_SUPREMO =
            ITEMS.registerItem("grimorio_supremo", p -> new SpellbookItem(4, p), new Item.Properties()
                    .rarity(Rarity.RARE).fireResistant());
    public static final DeferredItem<Item> PAGINA_EM_BRANCO =
            ITEMS.registerSimpleItem("pagina_em_branco");
    public static final DeferredItem<SpellPageItem> PAGINA_DE_FEITICO =
            ITEMS.registerItem("pagina_de_feitico", SpellPageItem::new, new Item.Properties());

    public static Item book(int tier) {
        // Any tier other than 1, 2 or 3, including 0 or 5, falls through to the supreme book.
        return switch (tier) {
            case 1 -> CADERNO_DE_FEITICOS.get();
            case 2 -> GRIMORIO_ENCADERNADO.get();
            case 3 -> GRIMORIO_ARCANO.get();
            default -> GRIMORIO_SUPREMO.get();
        };
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        BookSpells.init();
        PowerModifiers.cost(SpellbookPower::costFactor);
        PowerModifiers.cooldown(SpellbookPower::cooldownFactor);

        // Binding rituals: each turns a book of the previous tier into the next one.
        for (int tier = 2; tier <= 4; tier++) {
            // The loop variable is copied into t because a lambda can only capture effectively
            // final locals; the tier 2 pass registers encadernar_2, which expects a tier 1 book.
            int t = tier;
            RitualHandlers.registerPure(Privera.id("encadernar_" + tier).toString(), ctx -> bind(ctx, t));
        }
        // One handler per Upgrade constant, each registered under that constant's own id.
        for (SpellbookContents.Upgrade u : SpellbookContents.Upgrade.values()) {
            RitualHandlers.registerPure(Privera.id(u.id()).toString(), ctx -> upgrade(ctx, u));
        }
        RitualHandlers.registerPure(Privera.id("inscrever").toString(), SpellbookRegistry::inscribe);
        RitualHandlers.categorize(Privera.id("inscrever").toString(), RitualCategory.FEITICOS);
    }

    /**
     * Only the first ingredient is looked up; with no ingredients this returns an empty stack,
     * which the callers' instanceof checks turn into an invalid failure.
     */
    private static ItemStack first(RitualContext ctx) {
        if (ctx.recipe().ingredients().isEmpty()) {
            return ItemStack.EMPTY;
        }
        return ctx.input().find(ctx.recipe().ingredients().get(0));
    }

    /** Rebinds a book into the next tier, keeping the inscribed spells. */
    static RitualOutcome bind(RitualContext ctx, int tier) {
        ItemStack old = first(ctx);
        // Binding only moves up one step: for tier 3 the input must be a tier 2 book, otherwise
        // the ritual fails as invalid.
        if (!(old.getItem() instanceof SpellbookItem book) || book.tier() != tier - 1) {
            return RitualOutcome.fail("invalid");
        }
        // TIER_MASTERY is indexed by tier - 1, so binding into tier 4 reads index 3.
        int mastery = SpellbookConfig.TIER_MASTERY[tier - 1].v();
        if (ctx.data().getMasteryLevel() < mastery) {
            return RitualOutcome.fail("mastery", mastery);
        }
        // The result is a fresh stack, so CONTENTS (spells and upgrades) is the only data carried
        // over from the old book.
        ItemStack out = new ItemStack(book(tier));
        out.set(CONTENTS.get(), SpellbookLogic.contents(old));
        return RitualOutcome.ok(out, "obra.encadernar", out.getHoverName());
    }

    static RitualOutcome upgrade(RitualContext ctx, SpellbookContents.Upgrade u) {
        ItemStack old = first(ctx);
        if (!(old.getItem() instanceof SpellbookItem)) {
            return RitualOutcome.fail("invalid");
        }
        SpellbookContents c = SpellbookLogic.contents(old);
        // With MAX_UPGRADES at 3, a book whose upgrades() is already 3 fails and the limit is
        // passed to the message.
        if (c.upgrades() >= SpellbookConfig.MAX_UPGRADES.v()) {
            return RitualOutcome.fail("spellbook_max_upgrades", SpellbookConfig.MAX_UPGRADES.v());
        }
        // Unlike bind, the output copies the old stack, so all its other components stay on the
        // upgraded book.
        ItemStack out = old.copyWithCount(1);
        out.set(CONTENTS.get(), c.withUpgrade(u));
        return RitualOutcome.ok(out, "obra." + u.id());
    }

    /** A page gated by the spell's rarity: common is free, anything else needs the configured mastery. */
    static RitualOutcome inscribe(RitualContext ctx) {
        ItemStack result = ctx.recipe().result();
        BookSpell spell = SpellPageItem.spell(result);
        if (spell == null) {
            return RitualOutcome.fail("invalid");
        }
        // Common spells need mastery 0 and always pass this check; every other rarity, raro
        // included, needs the configured uncommon mastery.
        int need = spell.rarity() == BookSpell.Rarity.COMUM ? 0 : SpellbookConfig.INSCRIBE_MASTERY_UNCOMMON.v();
        if (ctx.data().getMasteryLevel() < need) {
            return RitualOutcome.fail("mastery", need);
        }
        return RitualOutcome.ok("obra.inscrever", spell.displayName());
    }

    /** The book spells that can be inscribed on pages (all but the raros). */
    public static List<BookSpell> inscribable() {
        List<BookSpell> out = new ArrayList<>();
        for (BookSpell s : ModAbilities.bookSpells()) {
            // Raro spells are left out; all other rarities are kept in ModAbilities.bookSpells()
            // order.
            if (s.rarity() != BookSpell.Rarity.RARO) {
                out.add(s);
            }
        }
        return out;
    }
}
