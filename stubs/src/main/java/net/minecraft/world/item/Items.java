// Host stand-in, not the real Items: the vanilla items the mod names, registered under their vanilla ids.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item ALLIUM = block(Blocks.ALLIUM, new Item.Properties());
    public static final Item AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK, new Item.Properties());
    public static final Item ANDESITE = block(Blocks.ANDESITE, new Item.Properties());
    public static final Item AZURE_BLUET = block(Blocks.AZURE_BLUET, new Item.Properties());
    public static final Item BAMBOO = block(Blocks.BAMBOO, new Item.Properties());
    public static final Item BELL = block(Blocks.BELL, new Item.Properties());
    public static final Item BIRCH_SAPLING = block(Blocks.BIRCH_SAPLING, new Item.Properties());
    public static final Item BLACKSTONE = block(Blocks.BLACKSTONE, new Item.Properties());
    public static final Item BLUE_ORCHID = block(Blocks.BLUE_ORCHID, new Item.Properties());
    public static final Item BREWING_STAND = block(Blocks.BREWING_STAND, new Item.Properties());
    public static final Item BRICKS = block(Blocks.BRICKS, new Item.Properties());
    public static final Item BROWN_MUSHROOM = block(Blocks.BROWN_MUSHROOM, new Item.Properties());
    public static final Item BUDDING_AMETHYST = block(Blocks.BUDDING_AMETHYST, new Item.Properties());
    public static final Item CACTUS = block(Blocks.CACTUS, new Item.Properties());
    public static final Item CALCITE = block(Blocks.CALCITE, new Item.Properties());
    public static final Item CANDLE = block(Blocks.CANDLE, new Item.Properties());
    public static final Item CARVED_PUMPKIN = block(Blocks.CARVED_PUMPKIN, new Item.Properties());
    public static final Item CAULDRON = block(Blocks.CAULDRON, new Item.Properties());
    public static final Item CHAIN = block(Blocks.CHAIN, new Item.Properties());
    public static final Item CHEST = block(Blocks.CHEST, new Item.Properties());
    public static final Item CHISELED_POLISHED_BLACKSTONE = block(Blocks.CHISELED_POLISHED_BLACKSTONE, new Item.Properties());
    public static final Item CHISELED_STONE_BRICKS = block(Blocks.CHISELED_STONE_BRICKS, new Item.Properties());
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE, new Item.Properties());
    public static final Item COBWEB = block(Blocks.COBWEB, new Item.Properties());
    public static final Item COMPOSTER = block(Blocks.COMPOSTER, new Item.Properties());
    public static final Item CORNFLOWER = block(Blocks.CORNFLOWER, new Item.Properties());
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE, new Item.Properties());
    public static final Item DANDELION = block(Blocks.DANDELION, new Item.Properties());
    public static final Item DARK_OAK_PLANKS = block(Blocks.DARK_OAK_PLANKS, new Item.Properties());
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK, new Item.Properties());
    public static final Item DIORITE = block(Blocks.DIORITE, new Item.Properties());
    public static final Item DIRT = block(Blocks.DIRT, new Item.Properties());
    public static final Item DRAGON_EGG = block(Blocks.DRAGON_EGG, new Item.Properties().rarity(Rarity.EPIC));
    public static final Item FERN = block(Blocks.FERN, new Item.Properties());
    public static final Item FLOWER_POT = block(Blocks.FLOWER_POT, new Item.Properties());
    public static final Item GLASS = block(Blocks.GLASS, new Item.Properties());
    public static final Item GLASS_PANE = block(Blocks.GLASS_PANE, new Item.Properties());
    public static final Item GRANITE = block(Blocks.GRANITE, new Item.Properties());
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK, new Item.Properties());
    public static final Item GRAVEL = block(Blocks.GRAVEL, new Item.Properties());
    public static final Item HAY_BLOCK = block(Blocks.HAY_BLOCK, new Item.Properties());
    public static final Item ICE = block(Blocks.ICE, new Item.Properties());
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK, new Item.Properties());
    public static final Item KELP = block(Blocks.KELP, new Item.Properties());
    public static final Item LANTERN = block(Blocks.LANTERN, new Item.Properties());
    public static final Item LILAC = block(Blocks.LILAC, new Item.Properties());
    public static final Item LILY_OF_THE_VALLEY = block(Blocks.LILY_OF_THE_VALLEY, new Item.Properties());
    public static final Item LILY_PAD = block(Blocks.LILY_PAD, new Item.Properties());
    public static final Item MELON = block(Blocks.MELON, new Item.Properties());
    public static final Item MOSS_BLOCK = block(Blocks.MOSS_BLOCK, new Item.Properties());
    public static final Item NETHERRACK = block(Blocks.NETHERRACK, new Item.Properties());
    public static final Item OAK_LOG = block(Blocks.OAK_LOG, new Item.Properties());
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS, new Item.Properties());
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES, new Item.Properties());
    public static final Item OAK_SLAB = block(Blocks.OAK_SLAB, new Item.Properties());
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING, new Item.Properties());
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN, new Item.Properties());
    public static final Item ORANGE_TULIP = block(Blocks.ORANGE_TULIP, new Item.Properties());
    public static final Item OXEYE_DAISY = block(Blocks.OXEYE_DAISY, new Item.Properties());
    public static final Item PACKED_ICE = block(Blocks.PACKED_ICE, new Item.Properties());
    public static final Item PEONY = block(Blocks.PEONY, new Item.Properties());
    public static final Item PINK_TULIP = block(Blocks.PINK_TULIP, new Item.Properties());
    public static final Item PISTON = block(Blocks.PISTON, new Item.Properties());
    public static final Item POLISHED_BLACKSTONE_SLAB = block(Blocks.POLISHED_BLACKSTONE_SLAB, new Item.Properties());
    public static final Item POPPY = block(Blocks.POPPY, new Item.Properties());
    public static final Item PUMPKIN = block(Blocks.PUMPKIN, new Item.Properties());
    public static final Item PURPLE_CANDLE = block(Blocks.PURPLE_CANDLE, new Item.Properties());
    public static final Item PURPLE_WOOL = block(Blocks.PURPLE_WOOL, new Item.Properties());
    public static final Item QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK, new Item.Properties());
    public static final Item RED_MUSHROOM = block(Blocks.RED_MUSHROOM, new Item.Properties());
    public static final Item RED_SAND = block(Blocks.RED_SAND, new Item.Properties());
    public static final Item RED_TULIP = block(Blocks.RED_TULIP, new Item.Properties());
    public static final Item ROSE_BUSH = block(Blocks.ROSE_BUSH, new Item.Properties());
    public static final Item SAND = block(Blocks.SAND, new Item.Properties());
    public static final Item SANDSTONE = block(Blocks.SANDSTONE, new Item.Properties());
    public static final Item SCULK = block(Blocks.SCULK, new Item.Properties());
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS, new Item.Properties());
    /**
     * The real shulker box item stacks to 1 and carries an empty container component. Here it
     * takes default properties, so it stacks like an ordinary block and holds no contents
     * component.
     */
    public static final Item SHULKER_BOX = block(Blocks.SHULKER_BOX, new Item.Properties());
    public static final Item SLIME_BLOCK = block(Blocks.SLIME_BLOCK, new Item.Properties());
    public static final Item SMOOTH_STONE = block(Blocks.SMOOTH_STONE, new Item.Properties());
    public static final Item SOUL_LANTERN = block(Blocks.SOUL_LANTERN, new Item.Properties());
    public static final Item SOUL_SAND = block(Blocks.SOUL_SAND, new Item.Properties());
    public static final Item SOUL_SOIL = block(Blocks.SOUL_SOIL, new Item.Properties());
    public static final Item STICKY_PISTON = block(Blocks.STICKY_PISTON, new Item.Properties());
    public static final Item STONE = block(Blocks.STONE, new Item.Properties());
    public static final Item STONE_BRICKS = block(Blocks.STONE_BRICKS, new Item.Properties());
    public static final Item STONE_SLAB = block(Blocks.STONE_SLAB, new Item.Properties());
    public static final Item SUGAR_CANE = block(Blocks.SUGAR_CANE, new Item.Properties());
    public static final Item SUNFLOWER = block(Blocks.SUNFLOWER, new Item.Properties());
    public static final Item VINE = block(Blocks.VINE, new Item.Properties());
    public static final Item WHITE_TERRACOTTA = block(Blocks.WHITE_TERRACOTTA, new Item.Properties());
    public static final Item WHITE_TULIP = block(Blocks.WHITE_TULIP, new Item.Properties());
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL, new Item.Properties());
    public static final Item WITHER_ROSE = block(Blocks.WITHER_ROSE, new Item.Properties());
    public static final Item YELLOW_CANDLE = block(Blocks.YELLOW_CANDLE, new Item.Properties());
    public static final Item REDSTONE_TORCH = register("redstone_torch", new StandingAndWallBlockItem(Blocks.REDSTONE_TORCH, Blocks.REDSTONE_WALL_TORCH, new Item.Properties()));
    public static final Item SKELETON_SKULL = register("skeleton_skull", new StandingAndWallBlockItem(Blocks.SKELETON_SKULL, Blocks.SKELETON_WALL_SKULL, new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item SOUL_TORCH = register("soul_torch", new StandingAndWallBlockItem(Blocks.SOUL_TORCH, Blocks.SOUL_WALL_TORCH, new Item.Properties()));
    public static final Item TORCH = register("torch", new StandingAndWallBlockItem(Blocks.TORCH, Blocks.WALL_TORCH, new Item.Properties()));
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new StandingAndWallBlockItem(Blocks.WITHER_SKELETON_SKULL, Blocks.WITHER_SKELETON_WALL_SKULL, new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new ItemNameBlockItem(Blocks.BEETROOTS, new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, new Item.Properties().food(Foods.CARROT)));
    public static final Item COCOA_BEANS = register("cocoa_beans", new ItemNameBlockItem(Blocks.COCOA, new Item.Properties()));
    public static final Item GLOW_BERRIES = register("glow_berries", new ItemNameBlockItem(Blocks.CAVE_VINES, new Item.Properties().food(Foods.GLOW_BERRIES)));
    public static final Item NETHER_WART = register("nether_wart", new ItemNameBlockItem(Blocks.NETHER_WART, new Item.Properties()));
    public static final Item POTATO = register("potato", new ItemNameBlockItem(Blocks.POTATOES, new Item.Properties().food(Foods.POTATO)));
    public static final Item REDSTONE = register("redstone", new ItemNameBlockItem(Blocks.REDSTONE_WIRE, new Item.Properties()));
    public static final Item STRING = register("string", new ItemNameBlockItem(Blocks.TRIPWIRE, new Item.Properties()));
    public static final Item SWEET_BERRIES = register("sweet_berries", new ItemNameBlockItem(Blocks.SWEET_BERRY_BUSH, new Item.Properties().food(Foods.SWEET_BERRIES)));
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", new ItemNameBlockItem(Blocks.TORCHFLOWER_CROP, new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(Foods.APPLE)));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BEEF = register("beef", new Item(new Item.Properties().food(Foods.BEEF)));
    public static final Item BEETROOT = register("beetroot", new Item(new Item.Properties().food(Foods.BEETROOT)));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item BLAZE_ROD = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new BookItem(new Item.Properties()));
    /**
     * The real bow is a BowItem, which refuses to start drawing when a survival player holds no
     * arrows and shoots an arrow on release. This stub is a plain held item: use always starts,
     * regardless of ammunition, and letting go fires nothing.
     */
    public static final Item BOW = held("bow", UseAnim.BOW, new Item.Properties().durability(384));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(Foods.BREAD)));
    public static final Item BREEZE_ROD = register("breeze_rod", new Item(new Item.Properties()));
    public static final Item BRICK = register("brick", new Item(new Item.Properties()));
    /**
     * The real empty bucket is a BucketItem that picks up fluids on use. This one is a plain Item,
     * so using it does nothing beyond the base Item behaviour.
     */
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item CHICKEN = register("chicken", new Item(new Item.Properties().food(Foods.CHICKEN)));
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new ChorusFruitItem(new Item.Properties().food(Foods.CHORUS_FRUIT)));
    public static final Item CLAY_BALL = register("clay_ball", new Item(new Item.Properties()));
    public static final Item CLOCK = register("clock", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(Foods.COOKED_BEEF)));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new TieredItem(Tiers.DIAMOND, new Item.Properties().attributes(weapon(4.0, -2.8)).component(DataComponents.TOOL, digger(BlockTags.MINEABLE_WITH_PICKAXE, Tiers.DIAMOND))));
    /**
     * The real sword also carries a tool component: it cuts cobweb at speed 15 and sword-efficient
     * blocks at 1.5, and loses 2 durability per block. This stub gives it attack attributes only.
     * The values still equal the real ones: 3 plus the diamond tier's bonus of 3 gives 6.0.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", new TieredItem(Tiers.DIAMOND, new Item.Properties().attributes(weapon(6.0, -2.4))));
    public static final Item DRIED_KELP = register("dried_kelp", new Item(new Item.Properties().food(Foods.DRIED_KELP)));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties()));
    /**
     * The real egg is an EggItem that throws an egg entity on use. This plain Item throws nothing.
     */
    public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties().food(Foods.ENCHANTED_GOLDEN_APPLE).rarity(Rarity.EPIC)));
    /**
     * The real eye of ender is an EnderEyeItem that is thrown toward a stronghold or placed in an
     * end portal frame. This plain Item does neither.
     */
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new EnderpearlItem(new Item.Properties().stacksTo(16)));
    /**
     * The real bottle o' enchanting is an ExperienceBottleItem that is thrown. Here it only keeps
     * its uncommon rarity.
     */
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item FLINT = register("flint", new Item(new Item.Properties()));
    public static final Item GHAST_TEAR = register("ghast_tear", new Item(new Item.Properties()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item GLOW_ITEM_FRAME = register("glow_item_frame", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().food(Foods.GOLDEN_APPLE).rarity(Rarity.RARE)));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item(new Item.Properties().food(Foods.GOLDEN_CARROT)));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item INK_SAC = register("ink_sac", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new TieredItem(Tiers.IRON, new Item.Properties().attributes(weapon(3.0, -2.8)).component(DataComponents.TOOL, digger(BlockTags.MINEABLE_WITH_PICKAXE, Tiers.IRON))));
    public static final Item IRON_SHOVEL = register("iron_shovel", new TieredItem(Tiers.IRON, new Item.Properties().attributes(weapon(3.5, -3.0)).component(DataComponents.TOOL, digger(BlockTags.MINEABLE_WITH_SHOVEL, Tiers.IRON))));
    public static final Item IRON_SWORD = register("iron_sword", new TieredItem(Tiers.IRON, new Item.Properties().attributes(weapon(5.0, -2.4))));
    public static final Item ITEM_FRAME = register("item_frame", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    /**
     * The real lead is a LeadItem that ties leashed mobs to fences. This plain Item has no such
     * use.
     */
    public static final Item LEAD = register("lead", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item MAGMA_CREAM = register("magma_cream", new Item(new Item.Properties()));
    /**
     * The real empty map is an EmptyMapItem that creates a filled map when used. This plain Item
     * does not.
     */
    public static final Item MAP = register("map", new Item(new Item.Properties()));
    public static final Item MELON_SLICE = register("melon_slice", new Item(new Item.Properties().food(Foods.MELON_SLICE)));
    public static final Item MUTTON = register("mutton", new Item(new Item.Properties().food(Foods.MUTTON)));
    /**
     * The real name tag is a NameTagItem that renames mobs on interaction. This plain Item does
     * nothing to mobs.
     */
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new TieredItem(Tiers.NETHERITE, new Item.Properties().fireResistant().attributes(weapon(5.0, -2.8)).component(DataComponents.TOOL, digger(BlockTags.MINEABLE_WITH_PICKAXE, Tiers.NETHERITE))));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item(new Item.Properties().fireResistant()));
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item PORKCHOP = register("porkchop", new Item(new Item.Properties().food(Foods.PORKCHOP)));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties().food(Foods.PUFFERFISH)));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = register("raw_copper", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties().food(Foods.ROTTEN_FLESH)));
    public static final Item SADDLE = register("saddle", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SHIELD = held("shield", UseAnim.BLOCK, new Item.Properties().durability(336));
    public static final Item SHULKER_SHELL = register("shulker_shell", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    /**
     * The real snowball is a SnowballItem that throws a projectile. Here right-clicking throws
     * nothing.
     */
    public static final Item SNOWBALL = register("snowball", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SPIDER_EYE = register("spider_eye", new Item(new Item.Properties().food(Foods.SPIDER_EYE)));
    /**
     * The real splash potion is a SplashPotionItem that is thrown. Here it only stores potion
     * contents and is never thrown.
     */
    public static final Item SPLASH_POTION = register("splash_potion", new Item(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    /**
     * The real spyglass is a SpyglassItem that is held in use to zoom. This plain Item has no use
     * action.
     */
    public static final Item SPYGLASS = register("spyglass", new Item(new Item.Properties().stacksTo(1)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", new Item(new Item.Properties().food(Foods.SUSPICIOUS_STEW).stacksTo(1)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item TURTLE_SCUTE = register("turtle_scute", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    /**
     * The real wind charge is a WindChargeItem that launches a projectile. This plain Item
     * launches nothing.
     */
    public static final Item WIND_CHARGE = register("wind_charge", new Item(new Item.Properties()));
    public static final Item WRITTEN_BOOK = register("written_book", new Item(new Item.Properties().stacksTo(16)));
    public static final Item YELLOW_DYE = register("yellow_dye", new DyeItem(DyeColor.YELLOW, new Item.Properties()));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item(new Item.Properties().craftRemainder(GLASS_BOTTLE).rarity(Rarity.UNCOMMON)));
    /**
     * The real honey bottle is a HoneyBottleItem, which drinks rather than eats, clears poison and
     * hands back a glass bottle. This plain food Item has none of those overrides.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties().food(Foods.HONEY_BOTTLE).craftRemainder(GLASS_BOTTLE).stacksTo(16)));
    /**
     * Like the empty bucket, the real water bucket is a BucketItem that places water. Here only
     * the crafting remainder and stack size of 1 are kept.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item BARRIER = block(Blocks.BARRIER, new Item.Properties().rarity(Rarity.EPIC));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15))));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(33))));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(15))));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(15))));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15))));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15))));
    public static final Item LEATHER_BOOTS = register("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(5))));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(5))));
    public static final Item LEATHER_HELMET = register("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(5))));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(5))));
    public static final Item TURTLE_HELMET = register("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(25))));

    /** A hand-held tool's attack: damage and speed added to the wielder's base ones. */
    private static ItemAttributeModifiers weapon(double damage, double speed) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, damage, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, speed, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /** A digging tool: fast on, and drops from, the blocks of its tag. */
    private static Tool digger(TagKey<Block> mines, Tiers tier) {
        // The library builds tier tools with two rules. The first denies drops for the tier's
        // incorrect-blocks tag, so for example an iron pickaxe gets nothing from obsidian. The
        // second mines and drops the tool's tag. This stub keeps only the second rule, so every
        // block in the tag drops for any tier.
        return new Tool(List.of(Tool.Rule.minesAndDrops(mines, tier.getSpeed())), 1.0F, 1);
    }

    /** An item held in use until let go (bow, shield): a right-click starts using it. */
    private static Item held(String id, UseAnim anim, Item.Properties properties) {
        return register(id, new Item(properties) {
            @Override public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level,
                    net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
                player.startUsingItem(hand);
                return net.minecraft.world.InteractionResultHolder.consume(player.getItemInHand(hand));
            }

            @Override public UseAnim getUseAnimation(ItemStack stack) { return anim; }

            @Override public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { return 72000; }
        });
    }

    private static Item block(Block block, Item.Properties properties) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, properties));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
