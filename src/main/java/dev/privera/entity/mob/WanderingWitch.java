/*
 * A merchant mob that sells herbs, flasks, essence and nether wart for emeralds and pays emeralds
 * for amethyst shards and spider eyes, but fights back when hurt. HurtByTargetGoal gives her a
 * target, which makes isAngry true; mobInteract then stops opening the trade screen, and
 * RangedAttackGoal drives performRangedAttack, which plays a cast animation and throws a curse
 * through DrainedWitch. finalizeSpawn replaces the default health and damage with config values.
 * updateTrades fills the offer list from the static trades() catalogue, and hurt ends any trade
 * when a player attacks.
 */
package dev.privera.entity.mob;

import dev.privera.config.PriveraConfig;
import dev.privera.entity.GeoAnims;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Bruxa Errante (Andarilha): mercadora; se provocada, conjura uma maldição. */
public class WanderingWitch extends AbstractVillager implements GeoEntity, RangedAttackMob {

    /** Cor da maldição. */
    public static final int CURSE_COLOR = 0x3F8F3A;

    /**
     * Built once per entity from this instance and handed to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WanderingWitch(EntityType<? extends WanderingWitch> type, Level level) {
        super(type, level);
    }

    /**
     * Defaults for the entity type; finalizeSpawn later overwrites the base max health and attack
     * damage with config values, so 26 and 2 only hold before that runs.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win when goals compete for the same controls; floating comes
        // first so she does not drown while trading or fighting.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Trading and looking at the trader share priority 1, so both can run together and both
        // sit above combat at 2.
        goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        // Speed 0.6, interval from config, attack radius 12 blocks; the interval is read once when
        // goals are registered during construction, so a changed value affects only witches
        // created afterwards.
        goalSelector.addGoal(2, new RangedAttackGoal(this, 0.6, PriveraConfig.MOB_CURSE_INTERVAL.v(), 12.0F));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.35));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // The only target goal, so she targets only what hurt her; RangedAttackGoal has nothing to
        // shoot until this sets a target.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, SpawnGroupData data) {
        // Config is applied before super.finalizeSpawn, and unlike WitchMonster no flag is kept,
        // so this runs on every finalizeSpawn call.
        var hp = getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(PriveraConfig.MOB_ERRANTE_HP.v());
        var dmg = getAttribute(Attributes.ATTACK_DAMAGE);
        if (dmg != null) dmg.setBaseValue(PriveraConfig.MOB_ERRANTE_DAMAGE.v());
        // Raising max health does not raise current health, so she is refilled; with a config
        // value of 40 she starts at 40 instead of 26.
        setHealth(getMaxHealth());
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    // ---------------- provocação / negociação ----------------

    public boolean isAngry() {
        // Anger lasts while the target is set and alive; once the target dies she can be traded
        // with again even if the reference is still held.
        return getTarget() != null && getTarget().isAlive();
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead, already trading or angry: the click is left to the inherited handling and no
        // screen opens.
        if (!isAlive() || isTrading() || isAngry()) {
            return super.mobInteract(player, hand);
        }
        if (!this.level().isClientSide) {
            // getOffers fills the list through updateTrades on first use; an empty list consumes
            // the click without a screen.
            if (this.getOffers().isEmpty()) return InteractionResult.CONSUME;
            // Setting the trading player before opening the screen makes isTrading true, which
            // also silences her and blocks despawning.
            this.setTradingPlayer(player);
            this.openTradingScreen(player, this.getDisplayName(), 1);
        }
        // Reports success on the client and consume on the server, so the hand swing shows only
        // once.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only player-caused damage ends the trade; other damage leaves the trading player in
        // place.
        if (isTrading() && source.getEntity() instanceof Player) {
            setTradingPlayer(null); // ataque cancela a negociação → ela revida
        }
        return super.hurt(source, amount);
    }

    // ---------------- mercadoria ----------------

    private static MerchantOffer sell(ItemCost price, net.minecraft.world.item.ItemStack result, int maxUses) {
        // Each trade gives the merchant 2 xp and uses a price multiplier of 0.05.
        return new MerchantOffer(price, result, maxUses, 2, 0.05F);
    }

    /** Catálogo da Andarilha. */
    public static MerchantOffers trades() {
        // A new list on every call, so each witch gets her own offers with their own use counts.
        MerchantOffers offers = new MerchantOffers();
        offers.add(sell(new ItemCost(Items.EMERALD, 2), new net.minecraft.world.item.ItemStack(ModItems.BELADONA.get(), 2), 8));
        offers.add(sell(new ItemCost(Items.EMERALD, 2), new net.minecraft.world.item.ItemStack(ModItems.MANDRAGORA.get(), 2), 8));
        offers.add(sell(new ItemCost(Items.EMERALD, 2), new net.minecraft.world.item.ItemStack(ModItems.ERVA_LUNAR.get(), 2), 8));
        offers.add(sell(new ItemCost(Items.EMERALD, 1), new net.minecraft.world.item.ItemStack(ModItems.FRASCO_VAZIO.get(), 3), 12));
        offers.add(sell(new ItemCost(Items.EMERALD, 4), new net.minecraft.world.item.ItemStack(ModItems.ESSENCIA_ALQUIMICA.get(), 1), 4));
        offers.add(sell(new ItemCost(Items.EMERALD, 3), new net.minecraft.world.item.ItemStack(Items.NETHER_WART, 4), 8));
        // These last two run the other way: the player pays shards or spider eyes and receives one
        // emerald.
        offers.add(sell(new ItemCost(Items.AMETHYST_SHARD, 8), new net.minecraft.world.item.ItemStack(Items.EMERALD, 1), 12));
        offers.add(sell(new ItemCost(Items.SPIDER_EYE, 4), new net.minecraft.world.item.ItemStack(Items.EMERALD, 1), 12));
        return offers;
    }

    @Override
    protected void updateTrades() {
        // Appends the full catalogue; nothing removes offers here, so it relies on being called
        // while the list is empty.
        this.getOffers().addAll(trades());
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // Orbs spawn only on the server and only for offers flagged to reward xp; nextInt(4) gives
        // 0 to 3, so each orb holds 3 to 6 xp, half a block above her feet.
        if (offer.shouldRewardExp() && this.level() instanceof ServerLevel sl) {
            sl.addFreshEntity(new ExperienceOrb(sl, this.getX(), this.getY() + 0.5, this.getZ(), 3 + this.random.nextInt(4)));
        }
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // A null offspring means breeding produces nothing.
        return null; // mercadores não se reproduzem
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // She may despawn at a distance only while not trading, so a trade in progress is never
        // cut off by despawning.
        return !isTrading();
    }

    // ---------------- combate a distância ----------------

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // The cast animation is triggered before the projectile leaves so both start on the same
        // tick.
        GeoAnims.cast(this);
        DrainedWitch.throwCurse(this, target, CURSE_COLOR);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // A null ambient sound keeps her silent during a trade.
        return isTrading() ? null : ModSounds.BRUXA.get();
    }

    // ---------------- GeckoLib ----------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GeoAnims.standard(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
