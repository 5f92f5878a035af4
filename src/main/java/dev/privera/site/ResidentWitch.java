/*
 * Runs a trading NPC with a synced specialty and a home area it is held to. finalizeSpawn applies
 * the configured health and damage, picks a random specialty if none was set, and sets home to the
 * spawn spot. A main-hand click goes on the server to talk, quest completion, or the trade screen;
 * the screen opens only after the daily restock. Offers are built lazily through updateTrades from
 * the current specialty. Goals cover fleeing, a ranged curse, returning home and idling.
 * Specialty, home and restock day are saved and reloaded with the entity.
 */
package dev.privera.site;

import dev.privera.config.WorldSitesConfig;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Bruxa residente do lugar: comerciante GeckoLib com especialidade fixa e lar na estrutura.
 * AI: foge ({@code AvoidEntity}), lança maldição ({@code RangedAttack}/{@code DrainedWitch}),
 * volta ao lar ({@code MoveTowardsRestriction}) e patrulha no lar. Shift-clique conversa ({@code SiteTalk});
 * clique normal entrega missão ({@code SiteQuests}) ou abre as trocas ({@link ResidentTrades}).
 */
public class ResidentWitch extends AbstractVillager implements GeoEntity, RangedAttackMob {

    /**
     * Holds the specialty's ordinal, or -1 while none is set; it is synced so the client can show
     * the name and the curse color.
     */
    private static final EntityDataAccessor<Integer> DATA_SPECIALTY =
            SynchedEntityData.defineId(ResidentWitch.class, EntityDataSerializers.INT);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Stays null until setHome runs, either from finalizeSpawn or from loading a save.
     */
    private BlockPos home;
    /** dia do mundo do último reabastecimento — renova 1×/dia. */
    private long lastRestockDay = -1L;

    public ResidentWitch(EntityType<? extends ResidentWitch> type, Level level) {
        super(type, level);
        // Marks the witch persistent from construction, so she isn't dropped like ordinary mobs.
        this.setPersistenceRequired();
    }

    /**
     * These are only the registered defaults; finalizeSpawn overwrites health and damage with the
     * configured values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D).add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D).add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    // state
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SPECIALTY, -1);
    }

    // especialidade
    public Specialty specialty() {
        // Any out-of-range value, including the unset -1, falls back to GREEN, so specialty()
        // never returns null even when hasSpecialty() is false.
        int i = entityData.get(DATA_SPECIALTY);
        return i < 0 || i >= Specialty.values().length ? Specialty.GREEN : Specialty.values()[i];
    }
    public boolean hasSpecialty() { return entityData.get(DATA_SPECIALTY) >= 0; }
    /**
     * Nulling the offers makes the next getOffers rebuild them through updateTrades with the new
     * specialty's trades.
     */
    public void setSpecialty(Specialty s) { entityData.set(DATA_SPECIALTY, s.ordinal()); offers = null; }

    // lar
    public void setHome(BlockPos pos) {
        // Keeps an immutable copy and restricts movement to the configured radius around it;
        // MoveTowardsRestrictionGoal depends on that restriction.
        this.home = pos.immutable();
        restrictTo(this.home, WorldSitesConfig.RESIDENT_HOME_RADIUS.v());
    }
    public BlockPos home() { return home; }

    // AI
    @Override protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Goals de troca nativos: para e olha o jogador durante a troca.
        goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        // foge do alvo enquanto a vida está baixa
        goalSelector.addGoal(2, new AvoidEntityGoal<>(this, LivingEntity.class, 12.0F, 0.6D, 0.8D,
                e -> e == getTarget() && fleeing()));
        // The configured interval is used as both the minimum and maximum time between curses, and
        // she fires within 12 blocks.
        goalSelector.addGoal(3, new RangedAttackGoal(this, 0.6D,
                WorldSitesConfig.RESIDENT_CURSE_INTERVAL.v(), 12.0F));
        goalSelector.addGoal(4, new MoveTowardsRestrictionGoal(this, 0.5D));   // volta ao lar
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.35D)); // patrulha no lar
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Setting whoever hurt her as target is what makes isAngry, the flee filter and the regen
        // check react.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** abaixo de {@code RESIDENT_FLEE_HEALTH} da vida, prioriza a fuga. */
    public boolean fleeing() {
        // For example, with 30 max health and a factor of 0.3, she flees below 9 health.
        return this.getHealth() < this.getMaxHealth() * WorldSitesConfig.RESIDENT_FLEE_HEALTH.v();
    }

    // fixando valores/especialidade
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, SpawnGroupData data) {
        // Health and damage are set only if the attributes exist. setHealth comes afterwards so
        // she starts at the new maximum rather than at the old default.
        AttributeInstance hp = this.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(WorldSitesConfig.RESIDENT_HP.v());
        AttributeInstance dmg = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(WorldSitesConfig.RESIDENT_DAMAGE.v());
        this.setHealth(this.getMaxHealth());
        // A specialty set before spawning, for example by a structure placer, is kept; only an
        // unset one is rolled at random.
        if (!hasSpecialty()) {
            setSpecialty(Specialty.values()[this.random.nextInt(Specialty.values().length)]);
        }
        if (home == null) setHome(this.blockPosition());
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    /** enfurecida enquanto tem alvo (combate) com vida. */
    public boolean isAngry() {
        return this.getTarget() != null && this.getTarget().isAlive();
    }

    // interação
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // apenas com a mão principal
        if (this.isAlive() && !this.isTrading() && !isAngry() && hand == InteractionHand.MAIN_HAND) {
            // Server-only work: the client skips straight to the success result.
            if (!this.level().isClientSide && player instanceof ServerPlayer sp) {
                if (sp.isShiftKeyDown()) {
                    // shift: conversa
                    SiteTalk.talk(this, sp);
                } else if (!SiteQuests.tryComplete(sp, this)) {
                    // nenhuma missão concluída: abre o menu de trocas (já com reabastecimento diário)
                    restockDaily();
                    // With an empty offer list, no screen opens, but the click still counts as
                    // handled.
                    if (!this.getOffers().isEmpty()) {
                        this.setTradingPlayer(sp);
                        // The final argument is the villager level shown on the screen, fixed at
                        // 1.
                        this.openTradingScreen(sp, this.getDisplayName(), 1);
                    }
                }
            }
            // Returns success on the client and consume on the server.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Dead, already trading, angry or off-hand clicks fall through to the default behavior.
        return super.mobInteract(player, hand);
    }

    /** refaz o estoque 1×/dia. */
    private void restockDaily() {
        // Turns day time into a day index, so 50000 gives day 2. floorDiv keeps negative times on
        // the earlier day.
        long dia = Math.floorDiv(this.level().getDayTime(), 24000L);
        if (dia == lastRestockDay) return;
        lastRestockDay = dia;
        // Restores full uses on every offer. This happens only when the trade menu is opened, not
        // on a timer.
        for (MerchantOffer o : this.getOffers()) o.resetUses();
    }

    /**
     * Damage from a player is never scaled, and neither is damage that bypasses invulnerability.
     * For example, a factor of 0.5 turns 8 damage from a zombie into 4.
     */
    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // atacada por um jogador durante a troca → encerra a troca.
        if (this.isTrading() && source.getEntity() instanceof Player) this.setTradingPlayer(null);
        // dano que não vem de jogador é escalado pelo fator da config.
        if (!(source.getEntity() instanceof Player) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount *= (float) WorldSitesConfig.RESIDENT_MOB_DAMAGE_FACTOR.v();
        }
        return super.hurt(source, amount);
    }

    /** regen lenta: fora de combate recupera 1 de vida a cada {@code RESIDENT_REGEN_INTERVAL} ticks. */
    @Override
    public void aiStep() {
        super.aiStep();
        // Heals only with no target and below max health. Math.max keeps the modulo divisor at
        // least 1 if the config is 0 or negative; an interval of 40 heals one point every 40
        // ticks.
        if (!this.level().isClientSide && this.isAlive()
                && this.getTarget() == null && this.getHealth() < this.getMaxHealth()
                && this.tickCount % Math.max(1, WorldSitesConfig.RESIDENT_REGEN_INTERVAL.v()) == 0) {
            this.heal(1.0F);
        }
    }

    /**
     * getOffers calls this when the offers are null, after a specialty change or on first use.
     */
    @Override
    protected void updateTrades() {
        // trocas próprias da especialidade (ResidentTrades)
        this.getOffers().addAll(ResidentTrades.of(specialty()));
    }

    /** Solta um orbe de 3–6 de XP quando a oferta rende XP ({@code shouldRewardExp()}). */
    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // The orb spawns half a block up at her position, and only on a server level; nextInt(4)
        // adds 0 to 3 to the base of 3.
        if (offer.shouldRewardExp() && this.level() instanceof ServerLevel sl) {
            sl.addFreshEntity(new ExperienceOrb(sl, this.getX(), this.getY() + 0.5,
                    this.getZ(), 3 + this.random.nextInt(4)));
        }
    }

    // sem barra de nível, procriação nem despawn
    @Override public boolean showProgressBar() { return false; }
    /**
     * Returning null means breeding never produces a child.
     */
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    @Override public boolean removeWhenFarAway(double dist) { return false; }
    @Override public boolean requiresCustomPersistence() { return true; }

    /** nome com a especialidade. */
    @Override
    protected Component getTypeName() {
        // The translation key ends with the specialty id, so an unset witch uses GREEN's key.
        return Component.translatable("entity.privera.bruxa_residente." + specialty().id());
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // mesma maldição da DrainedWitch, na cor da especialidade.
        GeoAnims.cast(this);
        // Plays the cast animation, then throws the curse in the specialty's color.
        DrainedWitch.throwCurse(this, target, specialty().color());
    }

    // sons
    @Override protected SoundEvent getAmbientSound() {
        // Null ambient sound keeps her silent while trading.
        return this.isTrading() ? null : ModSounds.BRUXA.get();
    }

    // save
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stored by id string rather than ordinal, so saves don't depend on the enum's order.
        if (hasSpecialty()) tag.putString("Specialty", specialty().id());
        if (home != null) {
            tag.putInt("HomeX", home.getX()); tag.putInt("HomeY", home.getY()); tag.putInt("HomeZ", home.getZ());
        }
        // Written even when -1, meaning she has never restocked.
        tag.putLong("LastRestockDay", lastRestockDay);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Specialty")) {
            // An unknown id leaves the specialty unset. The data is set directly instead of
            // through setSpecialty, so the offers that super just loaded aren't wiped.
            Specialty s = Specialty.byId(tag.getString("Specialty"));
            if (s != null) entityData.set(DATA_SPECIALTY, s.ordinal());
        }
        if (tag.contains("HomeX")) {
            // Going through setHome also reapplies the movement restriction.
            setHome(new BlockPos(tag.getInt("HomeX"), tag.getInt("HomeY"), tag.getInt("HomeZ")));
        }
        // An absent key reads as 0.
        lastRestockDay = tag.getLong("LastRestockDay");
        this.setPersistenceRequired();
    }

    // GeckoLib
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animation controllers come from the shared GeoAnims setup.
        GeoAnims.standard(this, controllers);
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
