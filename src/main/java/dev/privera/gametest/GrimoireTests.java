/*
 * Runs in-world game tests, registered under the privera namespace, for the grimoire features:
 * covens and their circle, ritual-only enchantments, transcendence, spell study, the seven
 * grimoire spells and the persistent altar rites. Each test builds its scene inside a template,
 * using an altar from AltarTests, witches from TestUtil and 40-health dummy mobs from mob(). It
 * then drives the mod through AltarTests.perform, the altar core block entity,
 * AbilityCaster.tryCast or direct calls into event and rite code. It asserts with TestUtil.check
 * or TestUtil.near and ends with TestUtil.succeed. The three tests that set the world clock each
 * run in a batch of their own. The private helpers build enchanted stacks, read enchantment levels
 * through the level's registries and equip grimoires into the curio slot.
 */
package dev.privera.gametest;

import dev.privera.Privera;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes de jogo dos grimórios: o Coven, a Harmonia, os encantamentos de ritual,
 * a Transcendência, o Estudo, os feitiços e os Ritos Persistentes.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class GrimoireTests {

    /**
     * Only static test methods and helpers live here, so the private constructor keeps the class
     * from being instantiated.
     */
    private GrimoireTests() {
    }

    /**
     * Puts a fresh one-item stack of the given grimoire into index 0 of the Curios slot named
     * grimoire, replacing whatever was there; tests call it again later to swap one grimoire for
     * another on the same witch.
     */
    private static void equip(ServerPlayer p, net.minecraft.world.item.Item grimoire) {
        // The Optional from getCuriosInventory is consumed with ifPresent, so a player without a
        // Curios inventory silently gets nothing equipped, and the ritual assertions that follow
        // would be the ones to fail.
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                .ifPresent(inv -> inv.setEquippedCurio("grimoire", 0, new ItemStack(grimoire)));
    }

    /**
     * Places a pedestal at a template-relative position and loads it with one grimoire; the coven
     * bond and transcendence tests set one up three blocks from the core on both horizontal axes.
     */
    private static void pedestal(GameTestHelper h, net.minecraft.core.BlockPos rel,
            net.minecraft.world.item.Item grimoire) {
        // Converts the template-relative position to world coordinates, because setBlockAndUpdate
        // and getBlockEntity work on absolute positions.
        net.minecraft.core.BlockPos ped = h.absolutePos(rel);
        // The block has to be placed first: the cast that follows reads the block entity created
        // by this placement and assumes it is a PedestalBlockEntity.
        h.getLevel().setBlockAndUpdate(ped,
                dev.privera.block.ModBlocks.PEDESTAL.get().defaultBlockState());
        ((dev.privera.blockentity.PedestalBlockEntity) h.getLevel().getBlockEntity(ped))
                .setItem(new ItemStack(grimoire));
    }

    /**
     * Resolves an enchantment key to its registry holder through the test level's dynamic
     * registries, since enchantments are data-driven and are reached through the registry access
     * rather than a static field.
     */
    private static net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> ench(
            GameTestHelper h,
            net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key) {
        // lookupOrThrow and getOrThrow throw when the registry or the key is absent, so a missing
        // enchantment shows up as an exception in the test rather than as a null holder.
        return h.getLevel().registryAccess()
                .lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT)
                .getOrThrow(key);
    }

    /**
     * Returns a new single stack of the item carrying one enchantment at the given level; used
     * both for gear worn in the effect tests and for ritual inputs.
     */
    private static ItemStack enchanted(GameTestHelper h, net.minecraft.world.item.Item item,
            net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key,
            int level) {
        ItemStack s = new ItemStack(item);
        s.enchant(ench(h, key), level);
        return s;
    }

    /**
     * Reads one enchantment's level from a stack, giving 0 when the stack lacks it, so assertions
     * can compare against exact levels such as 1, 5 or 6.
     */
    private static int level(GameTestHelper h, ItemStack s,
            net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key) {
        // getEnchantmentsForCrafting reads the stored enchantments of an enchanted book and the
        // regular enchantments of any other item, which is why the same helper serves for the
        // Protection book check and for swords and armor.
        return net.minecraft.world.item.enchantment.EnchantmentHelper
                .getEnchantmentsForCrafting(s).getLevel(ench(h, key));
    }

    /**
     * Marks a spell as learned directly in the player's witch data by its id, skipping the study
     * ritual so the spell tests exercise only casting.
     */
    private static void learn(ServerPlayer p, dev.privera.ability.grimoire.GrimoireSpell spell) {
        dev.privera.data.Witch.get(p).learnSpell(spell.id());
    }

    // boneco de teste com 40 de vida
    private static <T extends Mob> T mob(GameTestHelper h, EntityType<T> type, net.minecraft.core.BlockPos rel) {
        // Delegates to TestUtil.dummy with 40.0 as health; checks that measure damage subtract
        // from this figure, for instance Toque de Chthon computes damage dealt as 40 minus the
        // zombie's remaining health.
        return TestUtil.dummy(h, type, rel, 40.0);
    }

    // ---- a regra de cor ----

    @GameTest(template = "platform")
    public static void protectionIsOrange(GameTestHelper h) {
        // Compares the Protection color with the exact packed RGB value 0xF26A1E, so any change to
        // that constant fails here first.
        TestUtil.check(h, dev.privera.specialty.Specialty.PROTECTION.color() == 0xF26A1E, "Proteção laranja #F26A1E");
        // e nenhuma outra especialidade pode vestir a mesma cor
        for (dev.privera.specialty.Specialty s : dev.privera.specialty.Specialty.values()) {
            if (s == dev.privera.specialty.Specialty.PROTECTION) {
                continue;
            }
            // a is read again for each compared specialty; it holds the same value on every
            // iteration.
            int a = dev.privera.specialty.Specialty.PROTECTION.color();
            int b = s.color();
            // Manhattan distance over the three 8-bit channels, ranging from 0 to 765. For
            // 0xF26A1E the channels are 242, 106 and 30; a specialty colored 0xFF8000 (255, 128,
            // 0) would score 13 + 22 + 30 = 65 and fail the minimum of 80.
            int dist = Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF))
                    + Math.abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF))
                    + Math.abs((a & 0xFF) - (b & 0xFF));
            // The message carries the colliding specialty's id and the measured distance, so a
            // failure shows which color is too close and by how much.
            TestUtil.check(h, dist >= 80, "cor da Proteção muito parecida com " + s.id() + " (" + dist + ")");
        }
        TestUtil.succeed(h);
    }

    // ---- O Coven ----

    @GameTest(template = "arena")
    public static void covenBondAndCommand(GameTestHelper h) {
        // Coven state is fetched through the server with CovenData.get(level.getServer()) rather
        // than from the template, and the same lookup is repeated after each step.
        ServerLevel level = h.getLevel();
        // AltarTests.altar builds an altar at template x 8, z 8 and returns its core position,
        // which perform and the circle code treat as the ritual center.
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        // No witch in this test has a grimoire equipped; the Coven grimoire is only on this
        // pedestal, three blocks from the core on x and on z.
        pedestal(h, new net.minecraft.core.BlockPos(11, 2, 11), dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());

        // The elder and the second witch stand two blocks either side of the core on the x axis,
        // so both are expected to be bonded by the first ritual.
        ServerPlayer elder = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        ServerPlayer second = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(10.5, 2, 8.5));
        // The third witch starts at (20.5, 20.5), far from the core, so the first bond has to
        // leave her out; she is moved in later to test joining an existing coven.
        ServerPlayer far = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(20.5, 2, 20.5));

        // Bond ritual ingredients; this same array object is passed to both bond rituals below.
        ItemStack[] raws = {new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.NETHER_WART),
                new ItemStack(Items.QUARTZ), new ItemStack(Items.OAK_SAPLING),
                new ItemStack(Items.SOUL_SAND)};

        // Laço do Coven com a Anciã
        TestUtil.check(h, AltarTests.perform(h, core, elder, raws).success(), "Laço do Coven");

        // covenOf finds the coven by a member's UUID; the returned object is kept and inspected
        // after later rituals and commands, so those checks observe changes made to this same
        // instance.
        dev.privera.data.CovenData.Coven coven = dev.privera.data.CovenData.get(level.getServer())
                .covenOf(elder.getUUID());
        // Two members rather than three, because the distant witch was out of range, and the elder
        // field must hold the UUID of the witch who conducted the ritual.
        TestUtil.check(h, coven != null && coven.members().size() == 2
                && elder.getUUID().equals(coven.elder()), "coven com Anciã e 2 bruxas");

        // quem está longe do núcleo não entra
        TestUtil.check(h, dev.privera.data.Witch.get(far).getCovenId() == null, "longe do núcleo não entra");
        // Moves the distant witch to two blocks from the core on the z axis; the three absoluteVec
        // calls compute the same point.
        far.teleportTo(h.absoluteVec(new Vec3(8.5, 2, 10.5)).x, h.absoluteVec(new Vec3(8.5, 2, 10.5)).y,
                h.absoluteVec(new Vec3(8.5, 2, 10.5)).z);
        // A second bond conducted by the elder must add the newcomer to the existing coven instead
        // of making a new one, which the next check confirms by the coven id and a member count of
        // 3.
        TestUtil.check(h, AltarTests.perform(h, core, elder, raws).success(), "Laço do Coven de novo");
        TestUtil.check(h, coven.id().equals(dev.privera.data.Witch.get(far).getCovenId())
                && coven.members().size() == 3, "a nova entrou no coven da Anciã");
        // The second half uses reference equality, so covenOf for the second witch must return the
        // very Coven object held since the first bond.
        TestUtil.check(h, dev.privera.data.CovenData.get(level.getServer()).size() >= 1
                && dev.privera.data.CovenData.get(level.getServer()).covenOf(second.getUUID()) == coven,
                "mesmo coven para todas");

        // `/coven` mostra o coven quando a Bruxa o possui
        java.util.List<net.minecraft.network.chat.Component> lines =
                dev.privera.command.CovenCommand.describe(elder);
        // describe yields one header line plus one line per member; with three members that is
        // four lines.
        TestUtil.check(h, lines.size() == 4, "/coven: cabeçalho + 3 irmãs, veio " + lines.size());
        // Index 1 is the first member line, and it must carry the elder translation key, so the
        // elder is expected to be listed first; the check searches the component's toString text.
        TestUtil.check(h, lines.get(1).toString().contains("command.privera.coven.elder"),
                "a Anciã aparece marcada");

        // `/coven sair` é o próprio jogador saindo — sem hierarquia de operador
        net.minecraft.commands.CommandSourceStack src = elder.createCommandSourceStack().withPermission(0);
        // Permission level 0 is the lowest a command source can have, so running the command
        // through it shows that leaving needs no operator level; performPrefixedCommand parses the
        // text as if typed.
        level.getServer().getCommands().performPrefixedCommand(src, "coven sair");
        // Leaving has to clear both sides: the player's own coven id and her UUID in the coven's
        // member list.
        TestUtil.check(h, dev.privera.data.Witch.get(elder).getCovenId() == null
                && !coven.members().contains(elder.getUUID()), "/coven sair funciona sem ser operador");
        // e a próxima da lista vira a Anciã
        TestUtil.check(h, second.getUUID().equals(coven.elder()), "a próxima da lista vira Anciã");

        // O Laço respeita o máximo
        dev.privera.data.CovenLogic.leave(second);
        dev.privera.data.CovenLogic.leave(far);
        // Six fresh witches in a row along x; specialties cycle through i % 5, so the sixth (i =
        // 5) repeats the first, and the loop needs Specialty to declare at least five values.
        java.util.List<ServerPlayer> six = new java.util.ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(TestUtil.witch(h, dev.privera.specialty.Specialty.values()[i % 5],
                    dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(2.5 + i, 2, 2.5)));
        }
        // register with only the first witch creates a one-member coven; bond then tries to bring
        // in all six, including the one already registered.
        dev.privera.data.CovenData.Coven big = dev.privera.data.CovenLogic.register(six.subList(0, 1));
        dev.privera.data.CovenLogic.bond(six);
        // The coven must stop at PriveraConfig.COVEN_MAX members and the sixth witch, at index 5,
        // must be left without a coven; the failure text assumes that maximum is 5.
        TestUtil.check(h, big.members().size() == dev.privera.config.PriveraConfig.COVEN_MAX.v()
                && dev.privera.data.Witch.get(six.get(5)).getCovenId() == null,
                "o Laço respeita o máximo de 5");
        TestUtil.succeed(h);
    }

    // ---- O círculo e a Harmonia ----

    @GameTest(template = "arena")
    public static void circleHarmony(GameTestHelper h) {
        // Four witches around one altar: protection and green two blocks either side of the core,
        // spirit at (20.5, 20.5), and a divination witch two blocks from the core who is never put
        // in a coven.
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        ServerPlayer prot = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        ServerPlayer green = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(10.5, 2, 8.5));
        ServerPlayer spiritFar = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(20.5, 2, 20.5));
        ServerPlayer stranger = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(8.5, 2, 10.5));

        // The coven includes the distant spirit witch and excludes the nearby divination witch,
        // which separates being a member from being close for the circle checks.
        dev.privera.data.CovenLogic.register(java.util.List.of(prot, green, spiritFar));

        // CovenCircle.around builds the circle for a conductor and a core; the expected harmony of
        // 2 comes from the two sisters standing near the core.
        dev.privera.ritual.CovenCircle circle = dev.privera.ritual.CovenCircle.around(prot, core);
        TestUtil.check(h, circle.harmony() == 2 && circle.has(dev.privera.specialty.Specialty.GREEN)
                && !circle.has(dev.privera.specialty.Specialty.SPIRIT)
                && !circle.has(dev.privera.specialty.Specialty.DIVINATION),
                "Harmonia 2: Proteção + Verde (a Espírito está longe; a Divinação não é do coven)");
        // participants must hold exactly the two nearby sisters, and the outsider must be absent
        // even though she stands as close as they do.
        TestUtil.check(h, circle.participants().size() == 2 && !circle.participants().contains(stranger),
                "só irmãs no círculo");

        // Égide com Harmonia 2 e a Proteção presente — e a energia é dividida
        equip(prot, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());
        // Both participants start at exactly 100 essence so the split cost can be checked against
        // 100 minus the share.
        dev.privera.data.Witch.get(prot).setEssence(100f);
        dev.privera.data.Witch.get(green).setEssence(100f);
        // Iron chestplate, two consecrated salts and a shield: the Égide ritual that is repeated
        // later without the protection witch.
        dev.privera.ritual.RitualOutcome egide = AltarTests.perform(h, core, prot,
                new ItemStack(Items.IRON_CHESTPLATE),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD));
        TestUtil.check(h, egide.success(), "Égide com a Proteção no círculo: " + AltarTests.key(egide));
        // The share is half of ENCH_COST_SPECIALTY because two witches are in the circle; with a
        // cost of 20, for example, each would end at 90.
        float share = dev.privera.config.PriveraConfig.ENCH_COST_SPECIALTY.v() / 2f;
        TestUtil.near(h, dev.privera.data.Witch.get(prot).getEssence(), 100f - share, 0.01,
                "quem conduz paga metade");
        TestUtil.near(h, dev.privera.data.Witch.get(green).getEssence(), 100f - share, 0.01,
                "a irmã paga a outra metade");
        // The outsider's essence is compared with her own cached maximum, so this check relies on
        // a new witch starting full.
        TestUtil.near(h, dev.privera.data.Witch.get(stranger).getEssence(),
                dev.privera.data.Witch.get(stranger).getMaxEssenceCache(), 0.01,
                "quem é de fora não paga");

        // Sem a Proteção no círculo, a Égide não sai...
        prot.teleportTo(prot.getX() + 12, prot.getY(), prot.getZ());
        // After the protection witch walks 12 blocks away, the green witch takes the Coven
        // grimoire and conducts the same Égide ritual herself.
        equip(green, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());
        dev.privera.ritual.RitualOutcome noProt = AltarTests.perform(h, core, green,
                new ItemStack(Items.IRON_CHESTPLATE),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD));
        // The failure must carry the circle key specifically, which shows the refusal comes from
        // the missing Protection specialty and not from the grimoire or the ingredients.
        TestUtil.check(h, !noProt.success()
                        && AltarTests.key(noProt).equals("ritual.privera.fail.circle"),
                "sem a Proteção no círculo: " + AltarTests.key(noProt));

        // ...e Morfeu pede Harmonia 2, que sozinha a Verde não tem
        equip(green, dev.privera.item.ModItems.LIVRO_DOS_VISHANTI.get());
        // The same green witch, now with the Vishanti book, tries Morfeu with no other sister near
        // the core, so her circle has harmony 1.
        dev.privera.ritual.RitualOutcome morfeu = AltarTests.perform(h, core, green,
                new ItemStack(Items.PHANTOM_MEMBRANE, 2),
                new ItemStack(Items.WHITE_WOOL, 4),
                new ItemStack(dev.privera.item.ModItems.FRAGMENTO_DE_VISHANTI.get()));
        // The harmony key shows that the harmony threshold, not the book or the ingredients, is
        // what blocks Morfeu here.
        TestUtil.check(h, !morfeu.success()
                        && AltarTests.key(morfeu).equals("ritual.privera.fail.harmony"),
                "Harmonia 1 não basta: " + AltarTests.key(morfeu));
        TestUtil.succeed(h);
    }

    // ---- Os encantamentos novos ----

    @GameTest(template = "arena")
    public static void enchantmentEffects(GameTestHelper h) {
        // são de ritual: não aparecem na mesa, nem no saque, nem no comércio
        for (net.minecraft.resources.ResourceKey<
                net.minecraft.world.item.enchantment.Enchantment> key : dev.privera.enchantment.ModEnchantments.ALL) {
            // Each ritual enchantment is resolved through the registry so its tags can be tested.
            var e = ench(h, key);
            // These four vanilla tags decide whether an enchantment appears at the enchanting
            // table, in random loot, in villager trades and on gear that mobs spawn with; no
            // ritual enchantment may carry any of them.
            TestUtil.check(h, !e.is(net.minecraft.tags.EnchantmentTags.IN_ENCHANTING_TABLE)
                    && !e.is(net.minecraft.tags.EnchantmentTags.ON_RANDOM_LOOT)
                    && !e.is(net.minecraft.tags.EnchantmentTags.TRADEABLE)
                    && !e.is(net.minecraft.tags.EnchantmentTags.ON_MOB_SPAWN_EQUIPMENT),
                    key.location() + " não pode sair fora do ritual");
        }

        // The divination witch is both the wearer and the attacker for every effect checked in
        // this test.
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(4.5, 2, 4.5));

        // Presságio: o zumbi que mira a bruxa brilha
        p.setItemSlot(EquipmentSlot.HEAD, enchanted(h, Items.IRON_HELMET,
                dev.privera.enchantment.ModEnchantments.PRESSAGIO, 1));
        // Two zombies four blocks apart on z; only the first is given the witch as its target.
        var watcher = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(12, 2, 4));
        watcher.setTarget(p);
        var idle = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(12, 2, 8));
        // pressagio returns how many mobs it marked; exactly 1, together with the glowing checks,
        // shows the watcher was marked and the idle zombie skipped.
        TestUtil.check(h, dev.privera.enchantment.EnchantmentEvents.pressagio(p) == 1
                && watcher.hasEffect(net.minecraft.world.effect.MobEffects.GLOWING)
                && !idle.hasEffect(net.minecraft.world.effect.MobEffects.GLOWING),
                "Presságio: só quem mira você brilha");

        // Peçonha: cada golpe aplica Lentidão ou Fraqueza, por até 3 s
        var target = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(6, 2, 4));
        // Swaps in a Peçonha sword; the target is the zombie spawned just before.
        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD,
                dev.privera.enchantment.ModEnchantments.PECONHA, 1));
        // Twelve hits give the random choice of debuff many chances to go wrong, and each round
        // starts from a clean state.
        for (int i = 0; i < 12; i++) {
            // Clearing effects makes each round's check see only the debuff from this hit, and
            // restoring 40 health keeps the zombie alive across rounds.
            target.removeAllEffects();
            target.setHealth(40f);
            // Zeroing invulnerableTime skips vanilla's hurt cooldown; otherwise a second 2-point
            // hit within the cooldown would be rejected and the enchantment would not trigger.
            target.invulnerableTime = 0;
            // The damage source is a player attack by the witch, so the hit counts as hers and her
            // weapon's enchantment applies.
            target.hurt(p.damageSources().playerAttack(p), 2f);
            // zumbi é morto-vivo: o veneno não surte
            TestUtil.check(h, target.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN)
                    || target.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS),
                    "Peçonha aplica um debuff a cada golpe (o zumbi, morto-vivo, não se envenena)");
            // Whichever of the two debuffs is present must last no longer than ENCH_PECONHA_TICKS;
            // an empty filtered stream would pass allMatch, but the check just above already
            // demands one of them.
            TestUtil.check(h, java.util.List.of(
                    net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN,
                    net.minecraft.world.effect.MobEffects.WEAKNESS).stream()
                    .filter(target::hasEffect)
                    .allMatch(fx -> target.getEffect(fx).getDuration()
                            <= dev.privera.config.PriveraConfig.ENCH_PECONHA_TICKS.v()),
                    "por 3 s");
        }

        // ...e num ser vivo sai de fato o veneno
        var living = mob(h, EntityType.PILLAGER, new net.minecraft.core.BlockPos(6, 2, 10));
        // A pillager is not undead, so poison can take hold; the loop ends as soon as one call
        // both chose poison and left it on the pillager, giving up after 24 tries.
        boolean poisoned = false;
        for (int i = 0; i < 24 && !poisoned; i++) {
            living.removeAllEffects();
            // peconha is called directly instead of through a hit; the returned instance is
            // compared by effect type, and hasEffect confirms the poison was really applied.
            poisoned = dev.privera.enchantment.EnchantmentEvents.peconha(p, living).getEffect()
                    .equals(net.minecraft.world.effect.MobEffects.POISON)
                    && living.hasEffect(net.minecraft.world.effect.MobEffects.POISON);
        }
        TestUtil.check(h, poisoned, "em quem não é morto-vivo, o veneno também sai");
        // Removes the pillager so it plays no part in the later checks.
        living.discard();

        // Sifão: cura 10% do dano
        target.removeAllEffects();
        // The same zombie is reused, back at 40 health with no effects.
        target.setHealth(40f);
        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD,
                dev.privera.enchantment.ModEnchantments.SIFAO, 1));
        // Lowering the witch to 10 health leaves room for the healing to show.
        p.setHealth(10f);
        target.invulnerableTime = 0;
        target.hurt(p.damageSources().playerAttack(p), 10f);
        // Expected health is 10 plus the configured fraction of the 10 damage dealt; with a
        // fraction of 0.1 the witch ends at 11, checked within 0.05.
        TestUtil.near(h, p.getHealth(), 10.0 + 10.0 * dev.privera.config.PriveraConfig.ENCH_SIFAO_FRACTION.v(),
                0.05, "Sifão cura 10% do dano");

        // Chamas de Faltine: incendeia E limpa venenos de quem ataca
        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD,
                dev.privera.enchantment.ModEnchantments.CHAMAS_DE_FALTINE, 1));
        // Two hundred ticks of poison on the attacker, still active at the check unless the
        // Faltine hit removes it.
        p.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.POISON, 200));
        target.invulnerableTime = 0;
        target.hurt(p.damageSources().playerAttack(p), 2f);
        // Remaining fire ticks above 0 mean the hit set the zombie alight.
        TestUtil.check(h, target.getRemainingFireTicks() > 0, "Faltine incendeia o alvo");
        TestUtil.check(h, !p.hasEffect(net.minecraft.world.effect.MobEffects.POISON),
                "o fogo que cura tira o veneno de quem ataca");

        // Égide: o primeiro golpe não passa
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // The Égide chestplate goes on with the main hand emptied; the hits that follow are
        // generic damage with no attacker.
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(h, Items.IRON_CHESTPLATE,
                dev.privera.enchantment.ModEnchantments.EGIDE, 1));
        p.setHealth(20f);
        // The first generic hit of 6 must be absorbed completely, leaving exactly 20 health.
        p.hurt(h.getLevel().damageSources().generic(), 6f);
        TestUtil.near(h, p.getHealth(), 20f, 0.001, "Égide anula o primeiro golpe");
        // Resetting invulnerableTime lets the second hit past vanilla's hurt cooldown, so any
        // health lost is due to Égide recharging rather than to the cooldown.
        p.invulnerableTime = 0;
        p.hurt(h.getLevel().damageSources().generic(), 6f);
        TestUtil.check(h, p.getHealth() < 20f, "o segundo golpe (em recarga) passa");
        TestUtil.succeed(h);
    }

    /**
     * Kept in a batch of its own because it changes the level's time of day, which other tests
     * sharing the level would also see.
     */
    @GameTest(template = "platform", batch = "grimorios_dia")
    public static void seivaRepairsInDaylight(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(5.5, 2, 5.5));
        ItemStack pick = enchanted(h, Items.IRON_PICKAXE,
                dev.privera.enchantment.ModEnchantments.SEIVA, 1);
        // Fifty points of damage give a known starting value; one repair step should bring it to
        // 49.
        pick.setDamageValue(50);
        // Slot 8 is a hotbar slot other than the selected one, so the test expects Seiva to repair
        // an item the witch carries without holding it.
        p.getInventory().setItem(8, pick);

        // à noite, a Seiva não repara
        level.setDayTime(18000L);
        // 18000 is midnight in vanilla time; seiva returns how many items it repaired, which must
        // be 0, with the damage still at 50.
        TestUtil.check(h, dev.privera.enchantment.EnchantmentEvents.seiva(p) == 0
                && pick.getDamageValue() == 50, "à noite a Seiva dorme");

        // de dia sob o céu: +1 de durabilidade
        level.setDayTime(6000L);
        // 6000 is noon. If the block above the witch cannot see the sky, the short-circuit makes
        // the next check pass without testing any repair.
        boolean sky = level.canSeeSky(p.blockPosition().above());
        TestUtil.check(h, !sky || (dev.privera.enchantment.EnchantmentEvents.seiva(p) == 1
                && pick.getDamageValue() == 49), "de dia, sob o céu, +1 de durabilidade");

        // só em itens com durabilidade, e não junta com Remendo
        TestUtil.check(h, !ench(h, dev.privera.enchantment.ModEnchantments.SEIVA).value()
                .canEnchant(new ItemStack(Items.DIRT)), "Seiva só em itens com durabilidade");
        // areCompatible must be false for Seiva and vanilla Mending, the same rule the ritual
        // enforces in enchantRitual.
        TestUtil.check(h, !net.minecraft.world.item.enchantment.Enchantment.areCompatible(
                ench(h, dev.privera.enchantment.ModEnchantments.SEIVA),
                ench(h, Enchantments.MENDING)), "Seiva não junta com Remendo");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void enchantRitual(GameTestHelper h) {
        // Altar at template (5, 5) with a single witch at first, so the circle holds only the
        // conductor.
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 5, 5);
        ServerPlayer prot = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));

        // sem o Grimório do Coven, nem tenta
        TestUtil.check(h, !AltarTests.perform(h, core, prot, new ItemStack(Items.IRON_CHESTPLATE),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD)).success(), "sem o Grimório do Coven não encanta");

        // From here the protection witch carries the Coven grimoire; the attempt just above used
        // the same ingredients without it and had to fail.
        equip(prot, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());

        // Égide: a própria Proteção é o círculo
        dev.privera.ritual.RitualOutcome ok = AltarTests.perform(h, core, prot,
                new ItemStack(Items.IRON_CHESTPLATE),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD));
        // Exactly one output is expected, and it is the enchanted chestplate.
        TestUtil.check(h, ok.success() && ok.outputs().size() == 1,
                "Égide sozinha (a própria Proteção é o círculo)");
        ItemStack chest = ok.outputs().get(0);
        TestUtil.check(h, chest.is(Items.IRON_CHESTPLATE)
                && level(h, chest, dev.privera.enchantment.ModEnchantments.EGIDE) == 1,
                "o peitoral volta com Égide");

        // não encanta duas vezes
        dev.privera.data.Witch.get(prot).setEssence(100f);
        // Essence was refilled to 100 just before, so a refusal here cannot come from the cost of
        // the first ritual; the input is the chestplate that already carries Égide.
        dev.privera.ritual.RitualOutcome again = AltarTests.perform(h, core, prot, chest,
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD));
        // enchant_already must be the reason, so the duplicate check is what stops this ritual.
        TestUtil.check(h, !again.success()
                        && AltarTests.key(again).equals("ritual.privera.fail.enchant_already"),
                "não encanta duas vezes: " + AltarTests.key(again));

        // incompatível: Seiva não junta com Remendo
        ServerPlayer green = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(7.5, 2, 3.5));
        // A green witch with her own Coven grimoire conducts the Seiva attempts, four blocks from
        // the protection witch.
        equip(green, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());
        ItemStack mending = enchanted(h, Items.IRON_PICKAXE, Enchantments.MENDING, 1);
        dev.privera.ritual.RitualOutcome clash = AltarTests.perform(h, core, green, mending,
                new ItemStack(dev.privera.item.ModItems.SEMENTE_ANCIA.get(), 2),
                new ItemStack(Items.BONE_MEAL, 4));
        TestUtil.check(h, !clash.success()
                        && AltarTests.key(clash).equals("ritual.privera.fail.enchant_incompatible"),
                "Seiva não junta com Remendo: " + AltarTests.key(clash));

        // numa picareta nua, a mesma peça vai
        dev.privera.ritual.RitualOutcome seiva = AltarTests.perform(h, core, green,
                new ItemStack(Items.IRON_PICKAXE),
                new ItemStack(dev.privera.item.ModItems.SEMENTE_ANCIA.get(), 2),
                new ItemStack(Items.BONE_MEAL, 4));
        // The same ingredients on a bare pickaxe must succeed, which isolates the earlier refusal
        // to the Mending clash.
        TestUtil.check(h, seiva.success() && level(h, seiva.outputs().get(0),
                dev.privera.enchantment.ModEnchantments.SEIVA) == 1, "Seiva na picareta");

        // Chamas de Faltine com o coven, e Aspecto Flamejante barrado
        ServerPlayer pot = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(3.5, 2, 7.5));
        // The protection and potions witches now form a coven, so both count in the circle for
        // Chamas de Faltine.
        dev.privera.data.CovenLogic.register(java.util.List.of(prot, pot));
        equip(prot, dev.privera.item.ModItems.LIVRO_DOS_VISHANTI.get());
        // Essence is filled to the cached maximum because this witch already paid for the Égide
        // ritual.
        dev.privera.data.Witch.get(prot).setEssence(dev.privera.data.Witch.get(prot).getMaxEssenceCache());
        dev.privera.ritual.RitualOutcome faltine = AltarTests.perform(h, core, prot,
                new ItemStack(Items.IRON_SWORD),
                new ItemStack(dev.privera.item.ModItems.EGIDE_CRISTALIZADA.get()),
                new ItemStack(dev.privera.item.ModItems.QUINTESSENCIA.get()),
                new ItemStack(Items.BLAZE_ROD, 2));
        TestUtil.check(h, faltine.success() && level(h, faltine.outputs().get(0),
                dev.privera.enchantment.ModEnchantments.CHAMAS_DE_FALTINE) == 1,
                "Chamas de Faltine: " + AltarTests.key(faltine));
        // Identical ingredients on a sword with vanilla Fire Aspect II; only failure is required
        // here, not a particular key.
        dev.privera.ritual.RitualOutcome fireAspect = AltarTests.perform(h, core, prot,
                enchanted(h, Items.IRON_SWORD, Enchantments.FIRE_ASPECT, 2),
                new ItemStack(dev.privera.item.ModItems.EGIDE_CRISTALIZADA.get()),
                new ItemStack(dev.privera.item.ModItems.QUINTESSENCIA.get()),
                new ItemStack(Items.BLAZE_ROD, 2));
        TestUtil.check(h, !fireAspect.success(), "Faltine não junta com Aspecto Flamejante");
        TestUtil.succeed(h);
    }

    /**
     * timeoutTicks 300 must stay above ritualDuration() + 2, the delay the final checks wait for,
     * or the test would time out before they run.
     */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void enchantThroughAltar(GameTestHelper h) {
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 5, 5);
        ServerPlayer prot = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        equip(prot, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());
        // The core block entity is driven directly through insert and startRitual, the path a
        // click takes, instead of through AltarTests.perform.
        dev.privera.blockentity.AltarCoreBlockEntity be = AltarTests.core(h, core);

        // o peitoral que já tem Égide é recusado no clique
        ItemStack already = new ItemStack(Items.IRON_CHESTPLATE);
        // A chestplate already carrying Égide I, enchanted through the same registry lookup ench()
        // performs.
        already.enchant(h.getLevel().registryAccess()
                .lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT)
                .getOrThrow(dev.privera.enchantment.ModEnchantments.EGIDE), 1);
        for (ItemStack s : java.util.List.of(already,
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD))) {
            // Components go into the core one stack at a time.
            be.insert(s);
        }
        // startRitual must return false with no ritual running, so the refusal happens at the
        // click, before any timed sequence starts.
        TestUtil.check(h, !be.startRitual(prot) && !be.isRitualRunning(),
                "item que já tem Égide: recusa no clique, sem a sequência");

        // Empties the refused components from the core before inserting a fresh set.
        be.items().clear();
        java.util.List.of(new ItemStack(Items.IRON_CHESTPLATE),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 2),
                new ItemStack(Items.SHIELD)).forEach(be::insert);
        // Essence is sampled before starting so the test can show nothing is charged at the start
        // and the cost arrives only at the end.
        float essence = dev.privera.data.Witch.get(prot).getEssence();
        TestUtil.check(h, be.startRitual(prot) && be.isRitualRunning(),
                "peitoral limpo: o ritual começa");
        TestUtil.check(h, dev.privera.data.Witch.get(prot).getEssence() == essence,
                "nada é cobrado no começo");

        // The callback runs two ticks after the ritual's full duration.
        h.runAfterDelay(dev.privera.blockentity.AltarCoreBlockEntity.ritualDuration() + 2, () -> {
            // firstOf searches the witch for an iron chestplate, since the finished item is
            // expected back with her rather than in the core.
            ItemStack chest = TestUtil.firstOf(prot, Items.IRON_CHESTPLATE);
            TestUtil.check(h, !chest.isEmpty() && level(h, chest,
                    dev.privera.enchantment.ModEnchantments.EGIDE) == 1,
                    "no fim, o peitoral volta com Égide");
            // The core must be empty and essence below the sampled value, so both the components
            // and the cost are taken only when the ritual ends.
            TestUtil.check(h, be.items().isEmpty()
                    && dev.privera.data.Witch.get(prot).getEssence() < essence,
                    "componentes e Essência gastos só no fim");
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "platform")
    public static void rankUpRefusedAtClick(GameTestHelper h) {
        // subir de posto sem a Maestria é recusado no clique, e os componentes ficam
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 5, 5);
        // A spirit apprentice with no grimoire; the only input is the soul sand inserted next.
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        dev.privera.blockentity.AltarCoreBlockEntity be = AltarTests.core(h, core);
        // Eight soul sand is the whole input; the count is summed afterwards to show none were
        // taken.
        be.insert(new ItemStack(Items.SOUL_SAND, 8));

        // Refused at the click: startRitual returns false and no ritual is running.
        TestUtil.check(h, !be.startRitual(p) && !be.isRitualRunning(),
                "Maestria 0 não sobe para Praticante: recusa no clique");
        // Sums the counts over every core stack, so the check holds however the core stores the
        // soul sand.
        TestUtil.check(h, be.items().stream().mapToInt(ItemStack::getCount).sum() == 8,
                "os componentes ficam no núcleo");
        TestUtil.succeed(h);
    }

    // ---- A Transcendência ----

    @GameTest(template = "arena", batch = "grimorios_lua")
    public static void transcendence(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        // The pedestal holds the Coven grimoire three blocks from the core on each horizontal
        // axis.
        pedestal(h, new net.minecraft.core.BlockPos(11, 2, 11), dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());

        java.util.List<ServerPlayer> five = new java.util.ArrayList<>();
        // Five spots: two blocks west, east, north and south of the core at (8, 8), plus the
        // diagonal (6.5, 6.5).
        double[][] pos = {{6.5, 8.5}, {10.5, 8.5}, {8.5, 6.5}, {8.5, 10.5}, {6.5, 6.5}};
        for (int i = 0; i < 5; i++) {
            // Specialty.values()[i] for i from 0 to 4 gives each witch a different specialty,
            // which needs at least five specialties.
            five.add(TestUtil.witch(h, dev.privera.specialty.Specialty.values()[i],
                    dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(pos[i][0], 2, pos[i][1])));
        }
        // Only the first four are registered at first, so the fifth stands nearby but outside the
        // coven.
        dev.privera.data.CovenLogic.register(five.subList(0, 4));

        // Shared ritual parts; every call passes them through with(), which copies each one, so no
        // call sees stacks left altered by an earlier ritual.
        ItemStack[] parts = {new ItemStack(dev.privera.item.ModItems.CRISTAL_VIDENTE.get()),
                new ItemStack(dev.privera.item.ModItems.QUINTESSENCIA.get()),
                new ItemStack(dev.privera.item.ModItems.EGIDE_CRISTALIZADA.get()),
                new ItemStack(dev.privera.item.ModItems.CORACAO_VERDE.get()),
                new ItemStack(dev.privera.item.ModItems.ALMA_CONDENSADA.get()),
                new ItemStack(Items.DIAMOND_BLOCK)};

        // Harmonia 4 ainda não transcende
        level.setDayTime(210000L); // lua cheia
        // At 210000 ticks the vanilla moon phase is (210000 / 24000) % 8 = 8 % 8 = 0, a full moon,
        // and the time of day is 210000 - 192000 = 18000, midnight; the expected failure is
        // therefore harmony.
        dev.privera.ritual.RitualOutcome four = AltarTests.perform(h, core, five.get(0),
                with(enchanted(h, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 5), parts));
        // With four sisters the reported key must be harmony, not full_moon.
        TestUtil.check(h, !four.success()
                        && AltarTests.key(four).equals("ritual.privera.fail.harmony"),
                "Harmonia 4 não transcende: " + AltarTests.key(four));

        // All five witches are registered as a coven, bringing the fifth into the circle.
        dev.privera.data.CovenLogic.register(five);
        // With all five present at noon, the expected refusal key switches to full_moon.
        level.setDayTime(6000); // dia — fora da lua cheia
        dev.privera.ritual.RitualOutcome day = AltarTests.perform(h, core, five.get(0),
                with(enchanted(h, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 5), parts));
        TestUtil.check(h, !day.success()
                        && AltarTests.key(day).equals("ritual.privera.fail.full_moon"),
                "só na lua cheia: " + AltarTests.key(day));

        level.setDayTime(210000L); // lua cheia
        // Back to the full-moon midnight from before, with all five in the coven, so the ritual
        // must succeed.
        dev.privera.ritual.RitualOutcome ok = AltarTests.perform(h, core, five.get(0),
                with(enchanted(h, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 5), parts));
        TestUtil.check(h, ok.success(), "Transcendência com as 5: " + AltarTests.key(ok));
        ItemStack sword = ok.outputs().get(0);
        // Sharpness must go from 5 to 6, one above vanilla's maximum of 5, and the TRANSCENDED
        // component must be exactly Boolean.TRUE; a missing component fails Boolean.TRUE.equals.
        TestUtil.check(h, level(h, sword, Enchantments.SHARPNESS) == 6
                && Boolean.TRUE.equals(sword.get(dev.privera.item.ModDataComponents.TRANSCENDED.get())),
                "Afiação VI");

        // uma vez por item
        for (ServerPlayer p : five) {
            // Every witch is refilled to her cached maximum, so the refusals that follow cannot
            // come from spent essence.
            dev.privera.data.Witch.get(p).setEssence(dev.privera.data.Witch.get(p).getMaxEssenceCache());
        }
        // The transcended sword itself is the input; with() places it first without copying.
        dev.privera.ritual.RitualOutcome twice = AltarTests.perform(h, core, five.get(0), with(sword, parts));
        // transcend_once must be the key, so a second transcendence of the same item is refused.
        TestUtil.check(h, !twice.success()
                        && AltarTests.key(twice).equals("ritual.privera.fail.transcend_once"),
                "uma vez por item");

        // precisa estar no máximo
        dev.privera.ritual.RitualOutcome low = AltarTests.perform(h, core, five.get(0),
                with(enchanted(h, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 3), parts));
        // Sharpness III is below its maximum, and transcend_none shows the ritual found nothing at
        // maximum to raise.
        TestUtil.check(h, !low.success()
                        && AltarTests.key(low).equals("ritual.privera.fail.transcend_none"),
                "precisa estar no máximo");

        // no livro, o nível passa do limite normal do item
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // Builds an enchanted book storing Protection IV through updateEnchantments, which writes
        // the stored enchantments of a book.
        net.minecraft.world.item.enchantment.EnchantmentHelper.updateEnchantments(book,
                m -> m.set(ench(h, Enchantments.PROTECTION), 4));
        dev.privera.ritual.RitualOutcome bookOk = AltarTests.perform(h, core, five.get(0), with(book, parts));
        // Level 5 on the book is above Protection's vanilla maximum of 4.
        TestUtil.check(h, bookOk.success() && level(h, bookOk.outputs().get(0),
                Enchantments.PROTECTION) == 5, "livro: Proteção V");

        // Puts the clock back at noon so the level is not left at midnight after this test.
        level.setDayTime(6000);
        TestUtil.succeed(h);
    }

    /**
     * Builds a ritual input array with first at index 0 followed by copies of every stack in rest;
     * for a rest of six stacks the result holds seven.
     */
    private static ItemStack[] with(ItemStack first, ItemStack[] rest) {
        ItemStack[] out = new ItemStack[rest.length + 1];
        // first is stored as given, not copied, which lets the transcendence test hand over the
        // already transcended sword itself.
        out[0] = first;
        for (int i = 0; i < rest.length; i++) {
            out[i + 1] = rest[i].copy();
        }
        return out;
    }

    // ---- O Estudo e a roda da Bruxa ----

    @GameTest(template = "platform")
    public static void studyAndWheel(GameTestHelper h) {
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 5, 5);
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 12, new Vec3(3.5, 2, 3.5));
        // d is the live data object for this witch; the later setMasteryLevel and rebirth calls
        // change what the checks read from it.
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        dev.privera.ability.grimoire.GrimoireSpell chamado = dev.privera.ability.grimoire.GrimoireSpells.CHAMADO_DO_COVEN.get();

        // sete feitiços; sem estudo, o Chamado fica fora da roda e não conjura
        TestUtil.check(h, dev.privera.ability.ModAbilities.spells().size() == 7, "7 feitiços de grimório");
        // unlockedActives lists the abilities offered in the radial wheel for this data; an
        // unstudied spell must be absent.
        TestUtil.check(h, !dev.privera.ability.ModAbilities.unlockedActives(d).contains(chamado),
                "sem estudo, fora da roda");
        // Casting with an empty context must fail while the spell is still unknown.
        TestUtil.check(h, !dev.privera.ability.AbilityCaster.tryCast(p, chamado,
                dev.privera.ability.CastContext.EMPTY).success(), "sem estudo, não conjura");

        // Study inputs, four ender pearls and a gold ingot; the same array serves every study
        // attempt below.
        ItemStack[] study = {new ItemStack(Items.ENDER_PEARL, 4), new ItemStack(Items.GOLD_INGOT)};

        // Estudo sem o Grimório equipado não roda
        dev.privera.ritual.RitualOutcome noBook = AltarTests.perform(h, core, p, study);
        // grimoire is the expected failure key when no grimoire is equipped.
        TestUtil.check(h, !noBook.success() && AltarTests.key(noBook).equals("ritual.privera.fail.grimoire"),
                "Estudo sem o grimório");

        equip(p, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());

        // o Chamado pede Maestria que ela ainda não tem
        dev.privera.ritual.RitualOutcome lowMastery = AltarTests.perform(h, core, p, study);
        // Once the grimoire is equipped the key becomes mastery, so the grimoire requirement is
        // tested before the mastery one.
        TestUtil.check(h, !lowMastery.success() && AltarTests.key(lowMastery).equals("ritual.privera.fail.mastery"),
                "Maestria 25 para o Chamado");

        // Sets mastery to exactly the configured minimum, so the requirement has to be met at
        // equality.
        d.setMasteryLevel(dev.privera.config.PriveraConfig.SPELL_CHAMADO_MASTERY.v());
        dev.privera.ritual.RitualOutcome ok = AltarTests.perform(h, core, p, study);
        // After a successful study the witch data must report the spell as known.
        TestUtil.check(h, ok.success() && d.knowsSpell(chamado.id()), "aprendeu o Chamado do Coven");
        TestUtil.check(h, dev.privera.ability.ModAbilities.unlockedActives(d).contains(chamado),
                "entra na roda radial");

        // o conjurável vai para a tecla G
        TestUtil.check(h, dev.privera.ability.MainActive.select(p, chamado.id())
                && chamado.id().equals(dev.privera.ability.MainActive.current(d)), "vai para a tecla G");

        // reestudar falha
        dev.privera.ritual.RitualOutcome known = AltarTests.perform(h, core, p, study);
        // A third study of a known spell must fail with the known key.
        TestUtil.check(h, !known.success() && AltarTests.key(known).equals("ritual.privera.fail.known"),
                "não estuda duas vezes");

        // sobrevive ao NBT e ao Renascimento
        net.minecraft.nbt.CompoundTag tag = d.serializeNBT(h.getLevel().registryAccess());
        // Serializes the data and loads the tag into a fresh WitchData, using the level's registry
        // access both ways, to show the learned spell is saved.
        dev.privera.data.WitchData copy = new dev.privera.data.WitchData();
        copy.deserializeNBT(h.getLevel().registryAccess(), tag);
        TestUtil.check(h, copy.knowsSpell(chamado.id()), "salvo com a bruxa");
        // Rebirth into the green specialty must keep the learned spell.
        d.rebirth(dev.privera.specialty.Specialty.GREEN);
        TestUtil.check(h, d.knowsSpell(chamado.id()), "o Renascimento não apaga o estudo");

        // todo feitiço é universal, ativo e tem seu ritual de Estudo
        for (dev.privera.ability.grimoire.GrimoireSpell s : dev.privera.ability.ModAbilities.spells()) {
            // Every grimoire spell must have no specialty, not belong to the base kit and be an
            // active ability.
            TestUtil.check(h, s.specialty() == null && !s.isBaseKit() && s.isActive(),
                    s.id() + ": universal e ativa");
            // Each spell needs a study recipe under the mod namespace at ritual/estudo_ followed
            // by its id path; a spell whose path is x needs ritual/estudo_x.
            TestUtil.check(h, h.getLevel().getRecipeManager().byKey(
                    Privera.id("ritual/estudo_" + s.id().getPath())).isPresent(),
                    "ritual de Estudo de " + s.id());
        }
        TestUtil.succeed(h);
    }

    // ---- Os sete feitiços ----

    private static ServerPlayer caster(GameTestHelper h, dev.privera.ability.grimoire.GrimoireSpell spell,
            Vec3 pos) {
        // Shared setup for the spell tests: a divination apprentice with 125 as the fourth
        // TestUtil.witch argument.
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 125, pos);
        // learn marks the spell as known without the study ritual.
        learn(p, spell);
        // Yaw 0 faces +z and pitch 0 is level, so each spell test can place its gap or targets at
        // larger z, straight ahead of the caster.
        p.setYRot(0f);
        p.setXRot(0f);
        // Head yaw is reset too, so body and head face the same way.
        p.setYHeadRot(0f);
        return p;
    }

    @GameTest(template = "arena")
    public static void spellChamado(GameTestHelper h) {
        // Caster in a corner; with no coven sister anywhere, the first cast must fail.
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.CHAMADO_DO_COVEN.get(),
                new Vec3(2.5, 2, 2.5));
        TestUtil.check(h, !dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.CHAMADO_DO_COVEN.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "sem irmã, falha");

        // The sister stands far away at (20.5, 20.5); registering both as a coven gives the spell
        // a destination.
        ServerPlayer sister = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(20.5, 2, 20.5));
        dev.privera.data.CovenLogic.register(java.util.List.of(p, sister));

        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.CHAMADO_DO_COVEN.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Chamado");
        // Success means the caster ends within 2 blocks of the sister.
        TestUtil.check(h, p.distanceTo(sister) < 2.0f, "chegou até a irmã");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void spellPasso(GameTestHelper h) {
        // The caster stands at z 1.5 facing +z, right at the edge of the gap cut below.
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.PASSO_DA_ESTRADA.get(),
                new Vec3(5.5, 2, 1.5));
        // um vão de sete blocos à frente
        for (int z = 2; z <= 8; z++) {
            // Removes the floor blocks at y 1 for z 2 through 8, a seven-block gap directly ahead.
            h.getLevel().setBlockAndUpdate(h.absolutePos(new net.minecraft.core.BlockPos(5, 1, z)),
                    Blocks.AIR.defaultBlockState());
        }
        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.PASSO_DA_ESTRADA.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Passo da Estrada");
        // a estrada está lá agora, e some sozinha
        for (int z = 2; z <= 8; z++) {
            // Each removed floor block must now hold the magic road block.
            net.minecraft.core.BlockPos b = h.absolutePos(new net.minecraft.core.BlockPos(5, 1, z));
            TestUtil.check(h, h.getLevel().getBlockState(b).is(dev.privera.block.ModBlocks.ESTRADA_MAGICA.get()),
                    "tijolo amarelo sobre o vão em z=" + z);
        }
        net.minecraft.core.BlockPos first = h.absolutePos(new net.minecraft.core.BlockPos(5, 1, 2));
        // A scheduled tick on the first road block is what the test takes as proof that the road
        // removes itself; it only checks that the tick is pending.
        TestUtil.check(h, h.getLevel().getBlockTicks().hasScheduledTick(first,
                dev.privera.block.ModBlocks.ESTRADA_MAGICA.get()), "a estrada some sozinha");
        // Amplifier 1 is Speed II.
        TestUtil.check(h, p.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED)
                && p.getEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED).getAmplifier() == 1,
                "Velocidade II");
        // limpa a estrada que sobrou
        for (int z = 2; z <= 1 + dev.privera.config.PriveraConfig.SPELL_PASSO_LENGTH.v(); z++) {
            // Cleanup runs to z = 1 + SPELL_PASSO_LENGTH so a road longer than the seven-block gap
            // is cleared too, and only road blocks are replaced with air.
            net.minecraft.core.BlockPos b = h.absolutePos(new net.minecraft.core.BlockPos(5, 1, z));
            if (h.getLevel().getBlockState(b).is(dev.privera.block.ModBlocks.ESTRADA_MAGICA.get())) {
                h.getLevel().setBlockAndUpdate(b, Blocks.AIR.defaultBlockState());
            }
        }
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void spellVentos(GameTestHelper h) {
        // Caster at z 4.5 facing +z, zombie 3.5 blocks ahead and the arrow starting at z 9.5.
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.VENTOS_DE_WATOOMB.get(),
                new Vec3(8.5, 2, 4.5));
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(8, 2, 8));
        // The arrow is built with a null owner, so the later owner check shows the spell
        // reassigned it.
        var arrow = new net.minecraft.world.entity.projectile.Arrow(h.getLevel(),
                h.absoluteVec(new Vec3(8.5, 3.5, 9.5)).x, h.absoluteVec(new Vec3(8.5, 3.5, 9.5)).y,
                h.absoluteVec(new Vec3(8.5, 3.5, 9.5)).z, new ItemStack(Items.ARROW), null);
        // At 1.5 blocks per tick toward -z, the arrow heads at the witch.
        arrow.setDeltaMovement(0, 0, -1.5); // vindo em direção à bruxa
        // With gravity off the arrow keeps its height, so it stays on a straight line toward the
        // witch.
        arrow.setNoGravity(true);
        h.getLevel().addFreshEntity(arrow);

        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.VENTOS_DE_WATOOMB.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Ventos de Watoomb");
        // The zombie's z velocity must exceed 0.3, away from the caster; the message prints the
        // full velocity on failure.
        TestUtil.check(h, z.getDeltaMovement().z > 0.3, "o zumbi é arremessado para longe: " + z.getDeltaMovement());
        // The arrow must now belong to the witch and be moving toward +z, away from her.
        TestUtil.check(h, arrow.getOwner() == p && arrow.getDeltaMovement().z > 0, "a flecha volta e agora é da bruxa");
        TestUtil.check(h, p.hasEffect(net.minecraft.world.effect.MobEffects.SLOW_FALLING), "Queda Lenta");
        // Discards the arrow so it cannot keep flying through the arena.
        arrow.discard();
        TestUtil.succeed(h);
    }

    /**
     * timeoutTicks 200 leaves room for the 60-tick wait below.
     */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void spellAcelerar(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Two furnaces six blocks apart on x; only the first lies on the caster's line of sight.
        net.minecraft.core.BlockPos fast = h.absolutePos(new net.minecraft.core.BlockPos(3, 2, 6));
        net.minecraft.core.BlockPos slow = h.absolutePos(new net.minecraft.core.BlockPos(9, 2, 6));
        for (net.minecraft.core.BlockPos f : java.util.List.of(fast, slow)) {
            level.setBlockAndUpdate(f, Blocks.FURNACE.defaultBlockState());
            var be = (net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity)
                    level.getBlockEntity(f);
            // Vanilla furnace slot 0 is the input and slot 1 the fuel; each furnace gets four raw
            // iron and four coal.
            be.setItem(0, new ItemStack(Items.RAW_IRON, 4));
            be.setItem(1, new ItemStack(Items.COAL, 4));
        }
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.ACELERAR_O_TEMPO.get(),
                new Vec3(3.5, 2, 2.5));
        // Pitch 17 tilts the view down: from eye height about 3.62 (standing at y 2 plus 1.62) the
        // furnace face at z 6 is 3.5 blocks ahead, and 3.5 × tan 17° ≈ 1.07, so the sight line
        // meets y ≈ 2.55, inside the furnace block at (3, 2, 6).
        p.setXRot(17f);
        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.ACELERAR_O_TEMPO.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Acelerar o Tempo");
        // Vanilla smelts one item in 200 ticks, so after 60 ticks, 3 of 10 seconds, the plain
        // furnace must have produced nothing while the accelerated one must already hold an iron
        // ingot.
        h.runAfterDelay(60L, () -> { // com boost tem que estar pronto; sem ele ainda não
            // Slot 2 is the furnace output.
            var outFast = ((net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity)
                    level.getBlockEntity(fast)).getItem(2);
            var outSlow = ((net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity)
                    level.getBlockEntity(slow)).getItem(2);
            TestUtil.check(h, outFast.is(Items.IRON_INGOT), "a fornalha acelerada já fundiu ferro");
            TestUtil.check(h, outSlow.isEmpty(), "a fornalha normal ainda não (3 s de 10)");
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena", timeoutTicks = 200)
    public static void spellBolha(GameTestHelper h) {
        // Caster at the arena center, zombie 3.5 blocks ahead, arrow 4 blocks ahead and moving
        // back toward her with gravity on.
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.BOLHA_TEMPORAL.get(),
                new Vec3(8.5, 2, 8.5));
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(12, 2, 8));
        var at = h.absoluteVec(new Vec3(8.5, 3.5, 12.5));
        var arrow = new net.minecraft.world.entity.projectile.Arrow(h.getLevel(), at.x, at.y, at.z,
                new ItemStack(Items.ARROW), null);
        arrow.setDeltaMovement(0, 0, -1.2);
        h.getLevel().addFreshEntity(arrow);

        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.BOLHA_TEMPORAL.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Bolha Temporal");
        // The arrow must be effectively still, with squared speed below 1e-6, and must have
        // gravity switched off.
        TestUtil.check(h, arrow.getDeltaMovement().lengthSqr() < 1.0e-6 && arrow.isNoGravity(),
                "a flecha congela no ar");
        // Amplifier 3 is Slowness IV.
        TestUtil.check(h, z.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN)
                && z.getEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN).getAmplifier() == 3,
                "Lentidão IV no zumbi");
        // inBubble must report the caster's own position as inside an active bubble.
        TestUtil.check(h, dev.privera.ability.grimoire.TimeZones.inBubble(h.getLevel(), p.position()),
                "a bolha existe");

        // Waits two ticks past the bubble duration; by then the arrow must either be gone or have
        // gravity back.
        h.runAfterDelay(dev.privera.config.PriveraConfig.SPELL_BOLHA_TICKS.v() + 2, () -> {
            TestUtil.check(h, !arrow.isAlive() || !arrow.isNoGravity(), "ao estourar, a flecha volta a cair");
            arrow.discard();
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena")
    public static void bolhaSoltaFlechaRecarregada(GameTestHelper h) {
        // Uma flecha congelada que é salva e carregada de novo (chunk descarregado, reinício)
        // volta a cair; uma bolha ainda ativa a congela de novo no próximo tick.
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.BOLHA_TEMPORAL.get(),
                new Vec3(8.5, 2, 8.5));
        // The bubble is created directly through TimeZones.bubble, with no cast, so only freezing
        // and reloading are under test.
        var at = h.absoluteVec(new Vec3(8.5, 3.5, 12.5));
        var arrow = new net.minecraft.world.entity.projectile.Arrow(h.getLevel(), at.x, at.y, at.z,
                new ItemStack(Items.ARROW), null);
        h.getLevel().addFreshEntity(arrow);
        dev.privera.ability.grimoire.TimeZones.bubble(h.getLevel(), p.position(), 6, 40, p);
        // Freezing is checked right after the bubble is created, with no tick in between.
        TestUtil.check(h, arrow.isNoGravity(), "a flecha congela no ar");
        var tag = new net.minecraft.nbt.CompoundTag();
        // Saving the arrow to a tag and discarding it mimics the arrow being unloaded.
        arrow.save(tag);
        arrow.discard();
        // loadEntityRecursive rebuilds the entity from the tag with an identity callback, and the
        // result is added back as loaded.
        var loaded = EntityType.loadEntityRecursive(tag, h.getLevel(), e -> e);
        h.getLevel().addFreshEntity(loaded);
        // Checked before any tick, so the saved no-gravity state must not come back on load even
        // though the bubble is still active.
        TestUtil.check(h, !loaded.isNoGravity(), "carregada de novo, a flecha volta a cair");
        loaded.discard();
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void spellBandas(GameTestHelper h) {
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.BANDAS_CARMESINS.get(),
                new Vec3(8.5, 2, 4.5));
        // Zombie 4.5 blocks ahead of the caster.
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(8, 2, 9));
        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.BANDAS_CARMESINS.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Bandas Carmesins");
        // The zombie must be both paralysed and silenced by the single cast.
        TestUtil.check(h, z.hasEffect(dev.privera.effect.ModEffects.PARALISADO)
                && z.hasEffect(dev.privera.effect.ModEffects.SILENCIADO), "preso e silenciado");
        // The paralysis duration must equal the configured ticks exactly, which works because no
        // tick passes between cast and check.
        TestUtil.check(h, z.getEffect(dev.privera.effect.ModEffects.PARALISADO).getDuration()
                == dev.privera.config.PriveraConfig.SPELL_BANDAS_TICKS.v(), "por 3 s");
        // alvo comum: o tempo cheio
        TestUtil.check(h, dev.privera.ability.grimoire.BandasCarmesinsSpell.bindTicks(z)
                == dev.privera.config.PriveraConfig.SPELL_BANDAS_TICKS.v(), "tempo de alvo comum");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void spellToque(GameTestHelper h) {
        ServerPlayer p = caster(h, dev.privera.ability.grimoire.GrimoireSpells.TOQUE_DE_CHTHON.get(),
                new Vec3(8.5, 2, 4.5));
        // The zombie stands 3.5 blocks ahead of the caster.
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(8, 2, 8));
        // Starting the caster at 10 health makes the healing measurable; corruption is sampled
        // before casting.
        p.setHealth(10f);
        int corruption = dev.privera.data.Witch.get(p).getCorruption();

        TestUtil.check(h, dev.privera.ability.AbilityCaster.tryCast(p,
                dev.privera.ability.grimoire.GrimoireSpells.TOQUE_DE_CHTHON.get(),
                dev.privera.ability.CastContext.EMPTY).success(), "Toque de Chthon");
        // Damage dealt is derived from the dummy's 40 starting health.
        float dealt = 40f - z.getHealth();
        TestUtil.near(h, dealt, dev.privera.config.PriveraConfig.SPELL_TOQUE_DAMAGE.v(), 0.01, "8 de dano");
        // Amplifier 1 is Wither II.
        TestUtil.check(h, z.hasEffect(net.minecraft.world.effect.MobEffects.WITHER)
                && z.getEffect(net.minecraft.world.effect.MobEffects.WITHER).getAmplifier() == 1, "Wither II");
        // Heals half of what was dealt: with 8 damage the caster goes from 10 to 14.
        TestUtil.near(h, p.getHealth(), 10f + dealt / 2f, 0.01, "cura metade do dano");
        // Corruption must rise by exactly SPELL_TOQUE_CORRUPTION over the sample taken before
        // casting.
        TestUtil.check(h, dev.privera.data.Witch.get(p).getCorruption()
                == corruption + dev.privera.config.PriveraConfig.SPELL_TOQUE_CORRUPTION.v(),
                "+2 de Corrupção");
        TestUtil.succeed(h);
    }

    // ---- Os Ritos Persistentes ----

    private static dev.privera.blockentity.AltarCoreBlockEntity be(GameTestHelper h,
            net.minecraft.core.BlockPos core) {
        // Reads the core block entity fresh on each call, so checks made after a ritual see its
        // current state.
        return (dev.privera.blockentity.AltarCoreBlockEntity) h.getLevel().getBlockEntity(core);
    }

    @GameTest(template = "arena")
    public static void riteHarkness(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        // Owner two blocks west of the core, her sister at (16.5, 16.5), and a spirit outsider at
        // (16.5, 8.5) inside the arena but outside the coven.
        ServerPlayer owner = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        ServerPlayer sister = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(16.5, 2, 16.5));
        ServerPlayer stranger = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(16.5, 2, 8.5));
        dev.privera.data.CovenLogic.register(java.util.List.of(owner, sister));
        // A vanilla witch mob eight blocks from the core on z, used to show the rite reaches mobs
        // too.
        var witch = mob(h, EntityType.WITCH, new net.minecraft.core.BlockPos(8, 2, 16));

        equip(owner, dev.privera.item.ModItems.BALADA_DA_ESTRADA.get());
        dev.privera.ritual.RitualOutcome o = AltarTests.perform(h, core, owner,
                new ItemStack(dev.privera.item.ModItems.TIJOLO_AMARELO.get(), 8),
                new ItemStack(dev.privera.item.ModItems.SAL_CONSAGRADO.get(), 4));
        // activeRite takes the current game time, so it reports the rite only while it has not
        // expired.
        TestUtil.check(h, o.success() && be(h, core).activeRite(level.getGameTime())
                == dev.privera.ritual.PersistentRite.HARKNESS, "Runas de Harkness: " + AltarTests.key(o));

        // pulse is called directly instead of waiting for the core to tick, so one application can
        // be checked immediately.
        dev.privera.ritual.PersistentRites.pulse(level, core, be(h, core),
                dev.privera.ritual.PersistentRite.HARKNESS);
        TestUtil.check(h, stranger.hasEffect(dev.privera.effect.ModEffects.SILENCIADO),
                "quem é de fora fica Silenciada");
        // Both coven members stay unsilenced, including the sister standing farther from the core.
        TestUtil.check(h, !owner.hasEffect(dev.privera.effect.ModEffects.SILENCIADO)
                && !sister.hasEffect(dev.privera.effect.ModEffects.SILENCIADO),
                "o coven conjura");
        TestUtil.check(h, witch.hasEffect(dev.privera.effect.ModEffects.SILENCIADO),
                "a bruxa (mob) fica Silenciada");

        // o rito fica salvo no próprio núcleo, com dono e prazo
        net.minecraft.nbt.CompoundTag tag = be(h, core).saveWithoutMetadata(level.registryAccess());
        // A fresh block entity at the same position and state is loaded from the saved tag, so the
        // checks read only what was persisted.
        dev.privera.blockentity.AltarCoreBlockEntity copy =
                new dev.privera.blockentity.AltarCoreBlockEntity(core, level.getBlockState(core));
        copy.loadWithComponents(tag, level.registryAccess());
        TestUtil.check(h, copy.activeRite(level.getGameTime())
                == dev.privera.ritual.PersistentRite.HARKNESS
                && copy.riteOwner().equals(owner.getUUID()), "o rito fica salvo no altar");
        // One tick past RITE_DURATION_TICKS from now, activeRite on the loaded copy must return
        // null.
        TestUtil.check(h, copy.activeRite(level.getGameTime()
                + dev.privera.config.PriveraConfig.RITE_DURATION_TICKS.v() + 1) == null,
                "dura um dia de jogo");
        TestUtil.succeed(h);
    }

    /**
     * Kept in its own batch because the test moves the clock to midnight and back.
     */
    @GameTest(template = "arena", batch = "grimorios_noite")
    public static void riteMorfeu(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        ServerPlayer a = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        ServerPlayer b = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(10.5, 2, 8.5));
        // Protection and divination form a coven, the harmony 2 that Morfeu needs.
        dev.privera.data.CovenLogic.register(java.util.List.of(a, b));

        equip(a, dev.privera.item.ModItems.LIVRO_DOS_VISHANTI.get());
        dev.privera.ritual.RitualOutcome o = AltarTests.perform(h, core, a,
                new ItemStack(Items.PHANTOM_MEMBRANE, 2),
                new ItemStack(Items.WHITE_WOOL, 4),
                new ItemStack(dev.privera.item.ModItems.FRAGMENTO_DE_VISHANTI.get()));
        TestUtil.check(h, o.success(), "Brumas de Morfeu com Harmonia 2: " + AltarTests.key(o));

        // A zombie ten blocks from the core on both axes, targeting the conductor.
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(18, 2, 18));
        z.setTarget(a);
        level.setDayTime(18000); // Morfeu é noite
        // The rite is pulsed at midnight, since the effects checked here are the night ones.
        dev.privera.ritual.PersistentRites.pulse(level, core, be(h, core),
                dev.privera.ritual.PersistentRite.MORFEU);
        TestUtil.check(h, z.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN)
                && z.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS), "hostis sonolentos à noite");
        TestUtil.check(h, z.getTarget() == null, "esquece o alvo distante");

        // e phantoms não nascem nas Brumas
        var phantom = net.minecraft.world.entity.EntityType.PHANTOM.spawn(level,
                h.absolutePos(new net.minecraft.core.BlockPos(8, 6, 12)),
                net.minecraft.world.entity.MobSpawnType.NATURAL);
        // spawn can return null; a null result and a phantom not found within 24 blocks of the
        // core both count as not spawned.
        boolean inWorld = phantom != null && level.getEntitiesOfClass(
                net.minecraft.world.entity.monster.Phantom.class,
                new net.minecraft.world.phys.AABB(core).inflate(24)).contains(phantom);
        TestUtil.check(h, !inWorld, "phantom não nasce nas Brumas");

        // Puts the clock back at noon before succeeding.
        level.setDayTime(6000);
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void riteTempo(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 6, 6);
        // Divination witch two blocks west of the core with the Cagliostro book equipped.
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(4.5, 2, 6.5));
        equip(p, dev.privera.item.ModItems.LIVRO_DE_CAGLIOSTRO.get());

        // a Reversão sem o Olho é recusada
        dev.privera.ritual.RitualOutcome noEye = AltarTests.perform(h, core, p,
                new ItemStack(Items.CLOCK), new ItemStack(Items.ENDER_PEARL));
        // Clock plus ender pearl is the reversal recipe; before any eye exists it must fail with
        // no_time_eye.
        TestUtil.check(h, !noEye.success() && AltarTests.key(noEye).equals("ritual.privera.fail.no_time_eye"),
                "Reversão sem o Olho: " + AltarTests.key(noEye));

        // Clock, four amethyst shards and an ender pearl create the eye.
        dev.privera.ritual.RitualOutcome eye = AltarTests.perform(h, core, p,
                new ItemStack(Items.CLOCK), new ItemStack(Items.AMETHYST_SHARD, 4),
                new ItemStack(Items.ENDER_PEARL));
        TestUtil.check(h, eye.success(), "Olho do Tempo: " + AltarTests.key(eye));

        // uma explosão arrasa uma parede — e o tempo guarda
        java.util.List<net.minecraft.core.BlockPos> wall = new java.util.ArrayList<>();
        // A 3 by 2 wall of six dirt blocks at x 14 to 16, y 2 to 3, z 14.
        for (int x = 14; x <= 16; x++) {
            for (int y = 2; y <= 3; y++) {
                wall.add(h.absolutePos(new net.minecraft.core.BlockPos(x, y, 14)));
            }
        }
        for (net.minecraft.core.BlockPos w : wall) {
            level.setBlockAndUpdate(w, Blocks.DIRT.defaultBlockState());
        }
        // The blast is centered one block in front of the middle of the wall.
        Vec3 boom = h.absoluteVec(new Vec3(15.5, 2.5, 13.5));
        // Power 2.5 with TNT interaction, the kind that breaks blocks, so the wall must be
        // destroyed.
        level.explode(null, boom.x, boom.y, boom.z, 2.5f, Level.ExplosionInteraction.TNT);
        // Every wall position must be air after the blast.
        TestUtil.check(h, wall.stream().allMatch(w -> level.getBlockState(w).isAir()), "a explosão derrubou a parede");
        // e os blocos não caem como itens: o tempo os guardou...
        TestUtil.check(h, level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(boom, boom).inflate(6)).isEmpty(),
                "sem itens soltos: o tempo guardou os blocos");
        // At least six recorded blocks, one per wall block; the blast may have recorded others as
        // well.
        TestUtil.check(h, be(h, core).timeRecord().size() >= wall.size(), "blocos guardados");

        // ...até a Reversão
        dev.privera.data.Witch.get(p).setEssence(100f);
        // The same recipe that failed without the eye must now succeed and put every wall block
        // back as dirt.
        dev.privera.ritual.RitualOutcome rev = AltarTests.perform(h, core, p,
                new ItemStack(Items.CLOCK), new ItemStack(Items.ENDER_PEARL));
        TestUtil.check(h, rev.success(), "Reversão: " + AltarTests.key(rev));
        TestUtil.check(h, wall.stream().allMatch(w -> level.getBlockState(w).is(Blocks.DIRT)),
                "a parede voltou");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void restauracao(GameTestHelper h) {
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 6, 6);
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(4.5, 2, 6.5));
        ServerPlayer sister = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(8.5, 2, 6.5));
        // Coven of two, so the restoration can reach the sister's gear as well.
        dev.privera.data.CovenLogic.register(java.util.List.of(p, sister));
        equip(p, dev.privera.item.ModItems.LIVRO_DE_CAGLIOSTRO.get());

        // sem nada gasto, recusa
        ItemStack iron = new ItemStack(Items.IRON_INGOT,
                dev.privera.config.PriveraConfig.RITUAL_RESTAURACAO_IRON.v());
        // Nothing anyone wears is damaged yet, so the ritual must refuse with nothing_to_repair;
        // copies keep the original iron stack for the later attempt.
        dev.privera.ritual.RitualOutcome none = AltarTests.perform(h, core, p,
                new ItemStack(Items.CLOCK), iron.copy());
        TestUtil.check(h, !none.success()
                        && AltarTests.key(none).equals("ritual.privera.fail.nothing_to_repair"),
                "sem nada gasto recusa: " + AltarTests.key(none));

        // Worn gear in four places: the mod chestplate and vanilla boots on the conductor, a
        // pickaxe in her hand and a helmet on her sister.
        ItemStack cloak = worn(new ItemStack(dev.privera.item.ModItems.armor(
                dev.privera.armor.Fabric.LUNAR, net.minecraft.world.item.ArmorItem.Type.CHESTPLATE)));
        ItemStack boots = worn(new ItemStack(Items.IRON_BOOTS)); // vanilla também
        ItemStack pick = worn(new ItemStack(Items.DIAMOND_PICKAXE)); // na mão vale
        ItemStack sisterHood = worn(new ItemStack(dev.privera.item.ModItems.armor(
                dev.privera.armor.Fabric.SIMPLES, net.minecraft.world.item.ArmorItem.Type.HELMET)));
        // A worn sword carried in the inventory, expected to stay damaged.
        ItemStack inBag = worn(new ItemStack(Items.IRON_SWORD)); // guardada não

        p.setItemSlot(EquipmentSlot.CHEST, cloak);
        p.setItemSlot(EquipmentSlot.FEET, boots);
        p.setItemSlot(EquipmentSlot.MAINHAND, pick);
        // Slot 8 is a hotbar slot other than the selected one, so this sword is carried but
        // neither held nor worn.
        p.getInventory().setItem(8, inBag);
        sister.setItemSlot(EquipmentSlot.HEAD, sisterHood);
        // Essence set to 100 so the restoration cost can be paid.
        dev.privera.data.Witch.get(p).setEssence(100f);

        dev.privera.ritual.RitualOutcome o = AltarTests.perform(h, core, p,
                new ItemStack(Items.CLOCK), iron.copy());
        TestUtil.check(h, o.success(), "Restauração: " + AltarTests.key(o));
        // isDamaged is true for any damage above 0, so each worn item has to come back to 0
        // damage.
        TestUtil.check(h, !p.getItemBySlot(EquipmentSlot.CHEST).isDamaged(), "capa Lunar restaurada");
        TestUtil.check(h, !p.getItemBySlot(EquipmentSlot.FEET).isDamaged(), "botas de ferro vanilla também");
        TestUtil.check(h, !p.getMainHandItem().isDamaged(), "a picareta na mão também");
        // a irmã do círculo também é restaurada
        TestUtil.check(h, !sister.getItemBySlot(EquipmentSlot.HEAD).isDamaged(),
                "o capuz da irmã do círculo também");
        // The carried sword must still be damaged after the ritual.
        TestUtil.check(h, p.getInventory().getItem(8).isDamaged(), "o que está guardado na mochila não muda");
        // Exactly one clock in the witch's inventory afterwards: the ritual's clock comes back to
        // her.
        TestUtil.check(h, p.getInventory().countItem(Items.CLOCK) == 1, "o relógio volta para a bruxa");
        TestUtil.succeed(h);
    }

    private static ItemStack worn(ItemStack stack) {
        // Leaves a single point of durability; for an item with 250 maximum durability the damage
        // becomes 249.
        stack.setDamageValue(stack.getMaxDamage() - 1);
        return stack;
    }

    @GameTest(template = "arena")
    public static void ritePoco(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        ServerPlayer sister = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(10.5, 2, 8.5));
        // Spirit conductor and green sister, two blocks either side of the core, form the coven.
        dev.privera.data.CovenLogic.register(java.util.List.of(p, sister));

        equip(p, dev.privera.item.ModItems.DARKHOLD.get());
        // Darkhold equipped, four soul fragments and a bone start the rite.
        dev.privera.ritual.RitualOutcome o = AltarTests.perform(h, core, p,
                new ItemStack(dev.privera.item.ModItems.FRAGMENTO_DE_ALMA.get(), 4),
                new ItemStack(Items.BONE));
        TestUtil.check(h, o.success(), "Poço de Agatha: " + AltarTests.key(o));
        // Corruption must equal RITE_POCO_CORRUPTION exactly, so the conductor is expected to
        // start with none.
        TestUtil.check(h, dev.privera.data.Witch.get(p).getCorruption()
                == dev.privera.config.PriveraConfig.RITE_POCO_CORRUPTION.v(), "+5 de Corrupção");

        // Both essences are zeroed so each gain reads as an absolute amount.
        dev.privera.data.Witch.get(p).setEssence(0f);
        dev.privera.data.Witch.get(sister).setEssence(0f);

        // no raio: a morte dentro do alcance rende Essência, dividida
        var z = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(12, 2, 12));
        // kill triggers a death inside the radius; no tick passes before the checks.
        z.kill();
        // Each gets half of RITE_POCO_ESSENCE; with 10 configured, each would read 5.
        float each = dev.privera.config.PriveraConfig.RITE_POCO_ESSENCE.v() / 2f;
        TestUtil.near(h, dev.privera.data.Witch.get(p).getEssence(), each, 0.01, "metade para quem conduziu");
        TestUtil.near(h, dev.privera.data.Witch.get(sister).getEssence(), each, 0.01, "metade para a irmã");

        // fora do raio, não
        var far = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(22, 2, 22));
        // Guards the next check: if the radius ever reached this zombie, the failure names the
        // cause instead of showing an essence mismatch.
        TestUtil.check(h, far.distanceToSqr(core.getCenter())
                > Math.pow(dev.privera.config.PriveraConfig.RITE_POCO_RADIUS.v(), 2), "zumbi fora do raio");
        far.kill();
        // Essence must still equal the earlier half share, so the second death added nothing.
        TestUtil.near(h, dev.privera.data.Witch.get(p).getEssence(), each, 0.01, "fora do raio, nada");
        TestUtil.succeed(h);
    }

    // ---- Silenciada, Convocação e Fórmula de Montesi ----

    @GameTest(template = "arena")
    public static void silencedMobsCannotCast(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // A witch and an evoker, both 40-health dummies, in opposite corners of the arena.
        var witch = mob(h, EntityType.WITCH, new net.minecraft.core.BlockPos(4, 2, 4));
        var evoker = mob(h, EntityType.EVOKER, new net.minecraft.core.BlockPos(12, 2, 12));

        // A potion thrown with the unsilenced witch as owner sets the baseline: addFreshEntity
        // returns true.
        var free = new net.minecraft.world.entity.projectile.ThrownPotion(level, witch);
        TestUtil.check(h, level.addFreshEntity(free), "bruxa normal arremessa poção");
        free.discard();

        // One hundred ticks of silence on both casters, longer than the rest of the test.
        witch.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.SILENCIADO, 100));
        evoker.addEffect(new MobEffectInstance(dev.privera.effect.ModEffects.SILENCIADO, 100));
        // With the witch silenced, addFreshEntity must return false for her potion.
        TestUtil.check(h, !level.addFreshEntity(new net.minecraft.world.entity.projectile.ThrownPotion(
                level, witch)), "Silenciada, a bruxa não arremessa");
        // Fangs two blocks east of the evoker, owned by it, must be refused as well.
        TestUtil.check(h, !level.addFreshEntity(new net.minecraft.world.entity.projectile.EvokerFangs(
                level, evoker.getX() + 2, evoker.getY(), evoker.getZ(), 0, 0, evoker)), "sem presas");
        // A vex owned by the evoker, so the refusal applies to summons as well as to projectiles
        // and fangs.
        var vex = net.minecraft.world.entity.EntityType.VEX.create(level);
        vex.setPos(evoker.position());
        vex.setOwner(evoker);
        TestUtil.check(h, !level.addFreshEntity(vex), "sem vexes");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void convocationAndMontesi(GameTestHelper h) {
        net.minecraft.core.BlockPos core = AltarTests.altar(h, 8, 8);
        ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.PROTECTION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 8.5));
        // The sister starts at (21.5, 21.5), far from the altar, with the Coven grimoire on the
        // conductor.
        ServerPlayer farSister = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(21.5, 2, 21.5));
        equip(p, dev.privera.item.ModItems.GRIMORIO_DO_COVEN.get());

        // Convocação sem coven não tem nada o que chamar
        dev.privera.ritual.RitualOutcome alone = AltarTests.perform(h, core, p,
                new ItemStack(Items.ENDER_PEARL, 2), new ItemStack(Items.BELL));
        // Before any coven exists the Convocação must fail with no_coven.
        TestUtil.check(h, !alone.success() && AltarTests.key(alone).equals("ritual.privera.fail.no_coven"),
                "sem coven: " + AltarTests.key(alone));

        dev.privera.data.CovenLogic.register(java.util.List.of(p, farSister));

        // a irmã distante vem até o altar
        dev.privera.ritual.RitualOutcome conv = AltarTests.perform(h, core, p,
                new ItemStack(Items.ENDER_PEARL, 2), new ItemStack(Items.BELL));
        // Success means the sister ends within 4 blocks of the core center, compared as a squared
        // distance below 16.
        TestUtil.check(h, conv.success() && farSister.distanceToSqr(core.getCenter()) < 4f * 4f,
                "a irmã veio até o altar");

        // Fórmula de Montesi: zera a Corrupção do círculo e fere os mortos-vivos
        dev.privera.data.Witch.get(p).setCorruption(40);
        // Corruption of 40 and 30, so the reset to 0 is visible on both.
        dev.privera.data.Witch.get(farSister).setCorruption(30);
        // An undead zombie and a spider, which is not undead, at x 20, away from the circle.
        var undead = mob(h, EntityType.ZOMBIE, new net.minecraft.core.BlockPos(20, 2, 8));
        var alive = mob(h, EntityType.SPIDER, new net.minecraft.core.BlockPos(20, 2, 12));

        equip(p, dev.privera.item.ModItems.LIVRO_DOS_VISHANTI.get());
        // Both essences are refilled, since the Convocação already spent some.
        dev.privera.data.Witch.get(p).setEssence(dev.privera.data.Witch.get(p).getMaxEssenceCache());
        dev.privera.data.Witch.get(farSister).setEssence(dev.privera.data.Witch.get(farSister).getMaxEssenceCache());
        // The block entity is captured before the ritual so its emptied inventory can be checked
        // afterwards.
        dev.privera.blockentity.AltarCoreBlockEntity be = be(h, core);
        dev.privera.ritual.RitualOutcome montesi = AltarTests.perform(h, core, p,
                new ItemStack(dev.privera.item.ModItems.DARKHOLD.get()),
                new ItemStack(dev.privera.item.ModItems.FRAGMENTO_DE_VISHANTI.get(), 3));
        // The Darkhold given as an input is consumed by the ritual.
        TestUtil.check(h, montesi.success(), "Fórmula de Montesi: " + AltarTests.key(montesi));
        // o Darkhold arde no ritual
        TestUtil.check(h, be.items().isEmpty() && montesi.outputs().stream()
                .noneMatch(s -> s.is(dev.privera.item.ModItems.DARKHOLD.get())), "o Darkhold arde");
        // The sister counts in the circle now because the Convocação moved her to the altar; both
        // corruptions must read 0.
        TestUtil.check(h, dev.privera.data.Witch.get(p).getCorruption() == 0
                && dev.privera.data.Witch.get(farSister).getCorruption() == 0, "Corrupção zerada no círculo");
        // Expected health is 40 minus RITUAL_MONTESI_DAMAGE; the message assumes 20, which leaves
        // 20.
        TestUtil.near(h, undead.getHealth(),
                40.0 - dev.privera.config.PriveraConfig.RITUAL_MONTESI_DAMAGE.v(), 0.01,
                "o morto-vivo leva 20");
        // The spider must keep its full 40 health.
        TestUtil.near(h, alive.getHealth(), 40.0, 0.01, "a aranha não é morta-viva");
        TestUtil.succeed(h);
    }

    // ---- O diário e os livros v2 ----

    @GameTest(template = "platform")
    public static void grimoireBooksCoverV2(GameTestHelper h) {
        // Problems are collected instead of checked one by one, so one run lists every missing
        // entry.
        java.util.List<String> problems = new java.util.ArrayList<>();
        for (dev.privera.ability.grimoire.GrimoireSpell spell : dev.privera.ability.ModAbilities.spells()) {
            // The book id must match the path of the spell's grimoire item registry key.
            String grimoire = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getKey(spell.grimoire()).getPath();
            dev.privera.datagen.book.Book book = dev.privera.datagen.book.Books.all().stream()
                    .filter(b -> b.id().equals(grimoire)).findFirst().orElse(null);
            // A missing book and a book without an entry whose path ends in a slash plus the spell
            // path are both reported as a missing entry.
            if (book == null || book.entries().stream().noneMatch(e ->
                    e.path().endsWith("/" + spell.id().getPath()))) {
                problems.add(grimoire + " sem a entrada de " + spell.id());
            }
        }
        for (dev.privera.datagen.book.Book book : dev.privera.datagen.book.Books.all()) {
            // Every entry of every book needs a generated JSON in each language of Book.LANGS;
            // AssetTests.json returning null counts as not generated.
            for (String lang : dev.privera.datagen.book.Book.LANGS) {
                for (dev.privera.datagen.book.Book.Entry e : book.entries()) {
                    if (AssetTests.json(BookTests.entryPath(book, lang, e)) == null) {
                        problems.add("entrada não gerada: " + BookTests.entryPath(book, lang, e));
                    }
                }
            }
        }
        // o Diário da Bruxa precisa das entradas do Coven e dos grimórios
        dev.privera.datagen.book.Book diary = dev.privera.datagen.book.Books.all().stream()
                .filter(b -> b.id().equals("diario_da_bruxa")).findFirst().orElseThrow();
        // Seven diary entries must exist by exact path, unlike the suffix match used for spell
        // entries.
        for (String entry : java.util.List.of("coven/coven", "coven/harmonia", "coven/encantamentos",
                "coven/transcendencia", "grimorios/estudo", "grimorios/ritos_persistentes",
                "grimorios/formula_de_montesi")) {
            if (diary.entries().stream().noneMatch(e -> e.path().equals(entry))) {
                problems.add("Diário sem " + entry);
            }
        }
        // One check over the whole list; the failure message prints every collected problem.
        TestUtil.check(h, problems.isEmpty(), "livros v2: " + problems);
        TestUtil.succeed(h);
    }
}
