/*
 * Server-side game hooks for the home blocks. On each entity tick, text displays that
 * RockingChairBlock recognizes as seats go to its seat logic, Salem specters flee nearby pumpkin
 * lanterns, and phantoms in a sage smoke column are repelled. Target changes are cancelled under
 * the same lantern and smoke conditions, so these blocks stop both movement toward and aggression
 * against whoever they protect. Player ticks update seated players, and capability registration
 * exposes the cauldron to insertion from above and the herb jar's stock on every side.
 */
package dev.privera.home;

import dev.privera.blockentity.ModBlockEntities;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.config.HomeConfig;
import dev.privera.entity.mob.SalemSpecter;
import dev.privera.home.cauldron.CauldronHopperHandler;
import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.home.decor.RockingChairBlock;
import dev.privera.home.decor.SageSmoke;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;

@EventBusSubscriber(modid = "privera")
public final class HomeEvents {
    /**
     * Static holder only; it is never instantiated.
     */
    private HomeEvents() {}

    /** A lanterna de abobora mais proxima de {@code e}, ou null. */
    public static BlockPos lanternNear(Entity e) {
        // Searches the tracked lantern positions in the entity's own level within the configured
        // pumpkin radius around its position. It returns null when no lantern lies in range.
        return HomeTracked.nearest(e.level(), HomeTracked.Kind.LANTERN, e.getX(), e.getY(), e.getZ(),
                HomeConfig.PUMPKIN_RADIUS.v());
    }

    /** Afasta o especto de uma lanterna de abobora proxima e larga o alvo.
     *  Retorna se havia lanterna. */
    public static boolean fleeLantern(SalemSpecter specter) {
        BlockPos lantern = lanternNear(specter);
        if (lantern == null) return false;
        // The target is dropped before fleeing so the specter stops chasing, and onChangeTarget
        // keeps it from picking a new one while the lantern is near.
        specter.setTarget(null);

        Vec3 from = Vec3.atCenterOf(lantern);
        // Asks for a random position leading away from the lantern's center, with a horizontal
        // reach of radius + 6 and a vertical reach of 4. With a radius of 10, that allows spots up
        // to 16 blocks out; the call can return null.
        Vec3 spot = DefaultRandomPos.getPosAway(specter, HomeConfig.PUMPKIN_RADIUS.v() + 6, 4, from);
        // moveTo returns false when no path is found, so both a null spot and an unreachable spot
        // fall through to the direct push below.
        boolean moving = spot != null && specter.getNavigation().moveTo(spot.x, spot.y, spot.z, 1.4);
        if (!moving) {
            // Sem caminho: empurra na horizontal para longe da lanterna
            Vec3 away = specter.position().subtract(from).multiply(1.0, 0.0, 1.0);
            // A specter standing almost exactly over the lantern's center gives a near-zero vector
            // with no usable direction, so +X is used instead.
            if (away.lengthSqr() < 1.0E-4) away = new Vec3(1.0, 0.0, 0.0);
            // The push sets a fixed horizontal speed of 0.35 blocks per tick and keeps the current
            // vertical speed.
            Vec3 push = away.normalize().scale(0.35);
            specter.setDeltaMovement(push.x, specter.getDeltaMovement().y, push.z);
            // hurtMarked makes the server send the changed velocity to clients; without it, the
            // push would not be shown.
            specter.hurtMarked = true;
        }
        // True means a lantern was present, even if the specter was only pushed and did not path
        // away.
        return true;
    }

    /** Assento da cadeira, fuga do especto e repulsao dos phantoms pela fumaca. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity e = event.getEntity();
        // Movement, seats and repulsion are decided on the server only.
        if (e.level().isClientSide) return;

        // Because this is an else-if chain, each entity is handled by at most one branch per tick.
        if (e instanceof Display.TextDisplay && RockingChairBlock.isSeat(e)) {
            RockingChairBlock.tickSeat(e);
        } else if (e instanceof SalemSpecter specter && specter.tickCount % 5 == 0) {
            fleeLantern(specter);
        } else if (e instanceof Phantom phantom && phantom.tickCount % 5 == 0) {
            // columnOver gives the position of the burner whose smoke column holds the phantom, or
            // null when it is in none.
            BlockPos burner = SageSmoke.columnOver(phantom.level(), phantom.getX(), phantom.getY(), phantom.getZ());
            if (burner != null) SageSmoke.repel(phantom, burner);
        }
    }

    /** Impede o especto perto de uma lanterna, e o phantom dentro da fumaca de salvia,
     *  de escolher um alvo. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        var target = event.getNewAboutToBeSetTarget();
        // A null target means the mob is dropping its target, which is never blocked.
        if (target == null) return;
        LivingEntity self = event.getEntity();
        // Both ends are checked, so a player next to a lantern is protected even when the specter
        // itself is out of range.
        if (self instanceof SalemSpecter
                && (lanternNear(self) != null || lanternNear(target) != null)) {
            event.setCanceled(true);
        }
        // The phantom check uses the same two-sided test: smoke over the phantom or over its
        // intended target cancels the change.
        if (self instanceof Phantom
                && (SageSmoke.columnOver(self.level(), self.getX(), self.getY(), self.getZ()) != null
                        || SageSmoke.columnOver(target.level(), target.getX(), target.getY(), target.getZ()) != null)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are passed on, so client-side player copies never reach the seat
        // logic.
        if (event.getEntity() instanceof ServerPlayer p) {
            RockingChairBlock.tickSeated(p);
        }
    }

    /** O caldeirao aceita itens so por cima; o pote de ervas expoe o seu estoque. */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Only queries for the UP side get a handler. Every other side, including a null side,
        // gets none, so nothing can insert or extract through the sides or bottom.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.CAULDRON.get(),
                (be, side) -> side == Direction.UP ? new CauldronHopperHandler(be) : null);
        // The jar returns its own handler for every side, including null, so hoppers can reach its
        // stock from any direction.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, HomeBlockEntities.HERB_JAR.get(),
                (be, side) -> be.handler());
    }
}
