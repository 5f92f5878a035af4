// Host stand-in, not the real EntityType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;

/**
 * A kind of entity: how to make one, its category and size, and whether it saves and burns. The
 * vanilla types the mod names register themselves under their vanilla ids; those the stand-in
 * does not model as classes are built with {@link Builder#createNothing} and make no entity.
 */
public class EntityType<T extends Entity> {
    /**
     * Registers a fixed set of vanilla entity types at class load, each built by a Builder that
     * records a factory, category and size. The static create, spawn and loadEntityRecursive
     * methods use these factories to make entities.
     */
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud",
            Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).fireImmune().sized(6.0F, 0.5F));
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand",
            Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<Mob> AXOLOTL = register("axolotl", Builder.<Mob>createNothing(MobCategory.AXOLOTLS).sized(0.75F, 0.42F));
    public static final EntityType<Mob> BAT = register("bat", Builder.<Mob>createNothing(MobCategory.AMBIENT).sized(0.5F, 0.9F));
    public static final EntityType<Mob> BLAZE = register("blaze", Builder.<Mob>createNothing(MobCategory.MONSTER).fireImmune().sized(0.6F, 1.8F));
    public static final EntityType<Camel> CAMEL = register("camel", Builder.<Camel>of(Camel::new, MobCategory.CREATURE).sized(1.7F, 2.375F));
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.7F, 0.5F));
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.<Chicken>of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
    public static final EntityType<Cow> COW = register("cow", Builder.<Cow>of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<Mob> DOLPHIN = register("dolphin", Builder.<Mob>createNothing(MobCategory.WATER_CREATURE).sized(0.9F, 0.6F));
    public static final EntityType<Mob> DONKEY = register("donkey", Builder.<Mob>createNothing(MobCategory.CREATURE).sized(1.3964844F, 1.5F));
    public static final EntityType<Mob> DROWNED = register("drowned", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(1.9975F, 1.9975F));
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl",
            Builder.<ThrownEnderpearl>of(ThrownEnderpearl::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10));
    public static final EntityType<Mob> ENDERMAN = register("enderman", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<Evoker> EVOKER = register("evoker", Builder.<Evoker>of(Evoker::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<EvokerFangs> EVOKER_FANGS = register("evoker_fangs",
            Builder.<EvokerFangs>of(EvokerFangs::new, MobCategory.MISC).sized(0.5F, 0.8F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb",
            Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block",
            Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F));
    public static final EntityType<GlowItemFrame> GLOW_ITEM_FRAME = register("glow_item_frame",
            Builder.<GlowItemFrame>of(GlowItemFrame::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<Mob> GUARDIAN = register("guardian", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.85F, 0.85F));
    public static final EntityType<Mob> HOGLIN = register("hoglin", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(1.3964844F, 1.4F));
    public static final EntityType<Horse> HORSE = register("horse", Builder.<Horse>of(Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<Husk> HUSK = register("husk", Builder.<Husk>of(Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Mob> ILLUSIONER = register("illusioner", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", Builder.<ItemFrame>of(ItemFrame::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).noSave().sized(0.0F, 0.0F));
    public static final EntityType<Mob> MAGMA_CUBE = register("magma_cube", Builder.<Mob>createNothing(MobCategory.MONSTER).fireImmune().sized(0.52F, 0.52F));
    public static final EntityType<Mob> MULE = register("mule", Builder.<Mob>createNothing(MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<Phantom> PHANTOM = register("phantom", Builder.<Phantom>of(Phantom::new, MobCategory.MONSTER).sized(0.9F, 0.5F));
    public static final EntityType<Pig> PIG = register("pig", Builder.<Pig>of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Pillager> PILLAGER = register("pillager", Builder.<Pillager>of(Pillager::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).noSave().sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32));
    public static final EntityType<ThrownPotion> POTION = register("potion", Builder.<ThrownPotion>of(ThrownPotion::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Silverfish> SILVERFISH = register("silverfish",
            Builder.<Silverfish>of(Silverfish::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Mob> SLIME = register("slime", Builder.<Mob>createNothing(MobCategory.MONSTER).sized(0.52F, 0.52F));
    public static final EntityType<Spider> SPIDER = register("spider", Builder.<Spider>of(Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = register("text_display",
            Builder.<Display.TextDisplay>of(Display.TextDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F));
    public static final EntityType<Vex> VEX = register("vex", Builder.<Vex>of(Vex::new, MobCategory.MONSTER).fireImmune().sized(0.4F, 0.8F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
    public static final EntityType<Mob> WANDERING_TRADER = register("wandering_trader", Builder.<Mob>createNothing(MobCategory.CREATURE).sized(0.6F, 1.95F));
    public static final EntityType<Witch> WITCH = register("witch", Builder.<Witch>of(Witch::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<WitherBoss> WITHER = register("wither",
            Builder.<WitherBoss>of(WitherBoss::new, MobCategory.MONSTER).fireImmune().sized(0.9F, 3.5F));
    public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", Builder.<Mob>createNothing(MobCategory.MONSTER).fireImmune().sized(0.7F, 2.4F));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.<Wolf>of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize;
    private final boolean fireImmune;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private String descriptionId;
    private Component description;
    private ResourceKey<LootTable> lootTable;

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    /**
     * An entity (and its passengers) from saved NBT with its "id", each passed through the
     * function (which may change or refuse it); not added to the level.
     */
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, java.util.function.Function<Entity, Entity> function) {
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(tag.getString("id")));
        Entity entity = type.map(t -> t.create(level)).orElse(null);
        if (entity == null) return null;
        entity.load(tag);
        entity = function.apply(entity);
        if (entity != null && tag.contains("Passengers", 9)) {
            net.minecraft.nbt.ListTag passengers = tag.getList("Passengers", 10);
            for (int i = 0; i < passengers.size(); i++) {
                Entity passenger = loadEntityRecursive(passengers.getCompound(i), level, function);
                if (passenger != null) passenger.startRiding(entity, true);
            }
        }
        return entity;
    }

    /** A new entity of this type in the level, not yet added to it; null for types made elsewhere. */
    public T create(Level level) {
        // This stub calls the factory directly, with no feature-flag check; Minecraft returns null
        // here when the type is not enabled in the level's feature flags.
        return factory.create(this, level);
    }

    /**
     * Makes an entity at the centre of the block, facing a random way; a mob then goes through
     * FinalizeSpawnEvent and finalizeSpawn. Not added to the level.
     */
    public T create(ServerLevel level, Consumer<T> configure, BlockPos pos, MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level);
        if (entity == null) return null;
        // In this stub, shouldOffsetY always lifts the entity by exactly one block and
        // shouldOffsetYMore is ignored; Minecraft instead works out the lift from the collision
        // shapes at the spot, and uses shouldOffsetYMore in that calculation.
        entity.moveTo(pos.getX() + 0.5, pos.getY() + (shouldOffsetY ? 1.0 : 0.0), pos.getZ() + 0.5,
                Entity.wrapDegrees(level.random.nextFloat() * 360.0F), 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            Mob.finalizeSpawnThroughEvent(mob, level, level.getCurrentDifficultyAt(mob.blockPosition()), spawnType, null);
        }
        if (configure != null) configure.accept(entity);
        return entity;
    }

    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        return spawn(level, (Consumer<T>) null, pos, spawnType, false, false);
    }

    /** create(), then into the level, unless FinalizeSpawnEvent cancelled the spawn. */
    public T spawn(ServerLevel level, Consumer<T> configure, BlockPos pos, MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level, configure, pos, spawnType, shouldOffsetY, shouldOffsetYMore);
        if (entity == null || entity instanceof Mob mob && mob.isSpawnCancelled()) return null;
        level.addFreshEntity(entity);
        // Only the direct passengers are added here, so passengers of passengers never reach the
        // level; Minecraft adds the whole riding stack through addFreshEntityWithPassengers.
        for (Entity passenger : entity.getPassengers()) level.addFreshEntity(passenger);
        return entity;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
    }

    public MobCategory getCategory() {
        return category;
    }

    public boolean canSerialize() {
        return serialize;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = getKey(this);
            descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() {
        if (description == null) description = Component.translatable(getDescriptionId());
        return description;
    }

    public ResourceKey<LootTable> getDefaultLootTable() {
        if (lootTable == null) {
            ResourceLocation id = getKey(this);
            lootTable = ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("entities/"));
        }
        return lootTable;
    }

    public float getWidth() {
        return dimensions.width();
    }

    public float getHeight() {
        return dimensions.height();
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /** The box an entity of this type would have standing at (x, y, z). */
    public AABB getSpawnAABB(double x, double y, double z) {
        float w = getWidth() / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + getHeight(), z + w);
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public int updateInterval() {
        return updateInterval;
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }

    /**
     * Makes an entity of a type. The type parameter is raw so that a constructor taking
     * EntityType<? extends X> still fixes T = X when its class has other constructors too (the
     * mod registers such classes without a type witness).
     */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @SuppressWarnings("rawtypes")
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            dimensions = dimensions.withEyeHeight(eyeHeight);
            return this;
        }

        public Builder<T> noSave() {
            serialize = false;
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            updateInterval = interval;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, serialize, fireImmune, dimensions, clientTrackingRange, updateInterval);
        }
    }
}
