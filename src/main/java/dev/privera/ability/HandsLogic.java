package dev.privera.ability;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.item.ModTags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Regra das mãos livres: quantas mãos estão livres define se e com que força se conjura.
 */
public final class HandsLogic {
    /** Classes que SOBRESCREVEM use(), medido uma vez. */
    private static final Map<Class<?>, Boolean> USES = new ConcurrentHashMap<>();
    /** Classes que sobrescrevem interactLivingEntity, medido uma vez. */
    private static final Map<Class<?>, Boolean> INTERACTS = new ConcurrentHashMap<>();
    /**
     * Bit values shared with bit() and glowArms(): right = 1, left = 2, so both arms give 3.
     */
    public static final int ARM_RIGHT = 1;
    public static final int ARM_LEFT = 2;

    private HandsLogic() {}

    /** Vazia, ou com item da tag LIGHT_HOLD. */
    public static boolean isFree(ItemStack s) {
        // Items in the LIGHT_HOLD tag count as free, so holding one still lets that hand cast.
        return s.isEmpty() || s.is(ModTags.LIGHT_HOLD);
    }

    public static int freeHands(Player player) {
        // Always 0, 1 or 2.
        return (isFree(player.getMainHandItem()) ? 1 : 0)
                + (isFree(player.getOffhandItem()) ? 1 : 0);
    }

    public static boolean canCast(Player player) {
        return freeHands(player) > 0;
    }

    public static float power(Player player) {
        return power(freeHands(player));
    }

    public static float power(int freeHands) {
        // Two free hands give full power and one gives the configured fraction. None gives 0,
        // which matches canCast being false.
        if (freeHands >= 2) return 1.0f;
        if (freeHands == 1) return (float) PriveraConfig.HANDS_ONE_FREE_POWER.v();
        return 0.0f;
    }

    /** A mão livre que conduz a magia (mão principal cheia → a outra). */
    public static InteractionHand castingHand(Player player) {
        // The main hand wins when both are free. When neither is free this still returns OFF_HAND,
        // so callers must check canCast first.
        return isFree(player.getMainHandItem()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    public static HumanoidArm castingArm(Player player) {
        // The off hand is the opposite of the main arm, so a left-handed player casting with the
        // main hand uses the left arm.
        return castingHand(player) == InteractionHand.MAIN_HAND
                ? player.getMainArm()
                : player.getMainArm().getOpposite();
    }

    // --- Brilho das mãos -----------------------------------------------------------

    /** Bits de braço que devem brilhar (mão livre, direita = 1, esquerda = 2). */
    public static int glowArms(Player player) {
        int arms = 0;
        // Example: a right-handed player with an empty main hand and a sword in the off hand gives
        // 1. With both hands free it gives 3.
        if (isFree(player.getMainHandItem())) arms |= bit(player.getMainArm());
        if (isFree(player.getOffhandItem())) arms |= bit(player.getMainArm().getOpposite());
        return arms;
    }

    public static int bit(HumanoidArm arm) {
        return arm == HumanoidArm.RIGHT ? 1 : 2;
    }

    // --- Clique direito livre (rajada sem segurar o botão) -------------------------

    /**
     * O item segurado toma para si o clique direito? Sim com a tag BLOCKS_CASTING,
     * com bloco na mira, com comida, com item que sobrescreve use(), ou com item
     * que sobrescreve interactLivingEntity quando há entidade na mira.
     */
    public static boolean takesRightClick(ItemStack stack, HitResult hit) {
        // An empty hand never claims the click.
        if (stack.isEmpty()) return false;
        if (stack.is(ModTags.BLOCKS_CASTING)) return true;
        // Any block in the crosshair lets the item claim the click, whatever the item is.
        if (hit != null && hit.getType() == HitResult.Type.BLOCK) return true;
        // The FOOD component covers food items that do not declare their own use().
        return stack.has(DataComponents.FOOD)
                || overridesUse(stack.getItem())
                || (hit instanceof EntityHitResult && overridesInteract(stack.getItem()));
    }

    /**
     * O clique direito dispara a rajada? Exige mão livre; com {@code handsDown} basta
     * isso. Senão: clique ligado, nada de bloco na mira, entidade na mira só se for
     * hostil ou neutra sem dono, e nenhuma das mãos tomando o clique.
     */
    public static boolean rightClickCasts(Player player, HitResult hit, boolean handsDown) {
        if (!canCast(player)) return false;
        if (handsDown) return true;
        if (!Witch.get(player).isRajadaClickEnabled()) return false;
        if (hit != null && hit.getType() == HitResult.Type.BLOCK) return false;
        if (hit instanceof EntityHitResult eh) {
            Entity target = eh.getEntity();
            if (!(target instanceof Enemy) && !wildNeutral(target)) return false;
        }
        return !takesRightClick(player.getMainHandItem(), hit)
                && !takesRightClick(player.getOffhandItem(), hit);
    }

    /** Neutro sem dono (não amansado). */
    static boolean wildNeutral(Entity e) {
        return e instanceof NeutralMob && !(e instanceof OwnableEntity pet && pet.getOwnerUUID() != null);
    }

    private static boolean overridesUse(Item item) {
        // Cached per concrete class, so the reflection runs once per item class. ConcurrentHashMap
        // allows lookups from more than one thread.
        return USES.computeIfAbsent(item.getClass(),
                c -> declaredBelowItem(c, "use", Level.class, Player.class, InteractionHand.class));
    }

    private static boolean overridesInteract(Item item) {
        return INTERACTS.computeIfAbsent(item.getClass(),
                c -> declaredBelowItem(c, "interactLivingEntity",
                        ItemStack.class, Player.class, LivingEntity.class, InteractionHand.class));
    }

    /** O método público vem de uma classe que não é {@code Item}? */
    private static boolean declaredBelowItem(Class<?> cls, String name, Class<?>... params) {
        try {
            // getMethod also finds inherited public methods. An override inherited from an
            // intermediate class counts; only a declaration on Item itself means no override.
            return cls.getMethod(name, params).getDeclaringClass() != Item.class;
        } catch (NoSuchMethodException e) {
            // If the signature is not found, the item is treated as not overriding it.
            return false;
        }
    }
}
