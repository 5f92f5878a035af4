/*
 * Lets a wearer of the eye see invisible living entities and illusions by making them glow on that
 * player's client alone, and multiplies the wearer's damage against a fixed set of entity types.
 * tick runs per server player: it gathers revealed entities in range, sends each a data packet
 * with the glow bit set, and sends the unmodified flags to any entity that was in the last tick's
 * set but not this one. REVEALED keeps those id sets per player between ticks, and forget drops a
 * player's set.
 */
package dev.privera.relic;

import dev.privera.config.RelicConfig;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.Reflection;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.util.ObfuscationReflectionHelper;

/**
 * Olho de Agamotto: revela entidades invisíveis e ilusões (brilho enviado só a
 * quem usa o olho); dano a mais contra servos de Chthon.
 */
public final class AgamottoEye {

    private AgamottoEye() {}

    /** Bit de brilho nas SHARED_FLAGS de Entity (1 << 6). */
    public static final byte GLOW_BIT = 0x40;

    public static boolean wears(LivingEntity entity) {
        return RelicSlots.wears(entity, RelicRegistry.OLHO_DE_AGAMOTTO.get());
    }

    // --- revelação ---

    /** O olho revela duas coisas: invisíveis de verdade e ilusões. */
    public static boolean reveals(Entity e) {
        // Only living entities that are still alive qualify; visible ones count only if they are a
        // Reflection reporting itself as an illusion.
        if (!(e instanceof LivingEntity living) || !living.isAlive()) return false;
        if (e.isInvisible()) return true;
        return e instanceof Reflection r && r.isIllusion();
    }

    public static List<LivingEntity> revealed(ServerPlayer player) {
        int r = RelicConfig.EYE_RANGE.v();
        // inflate grows the box by r on every side, so the search area is a cube, not a sphere;
        // with r = 16 it reaches 16 blocks along each axis beyond the player's box.
        return player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r),
                e -> e != player && reveals(e));
    }

    // --- ofensiva ---

    public static boolean chthonServant(Entity e) {
        return servantType(e.getType());
    }

    /** Puro sobre o tipo: servos de Chthon. */
    public static boolean servantType(EntityType<?> t) {
        return t == ModEntities.CONDENADO.get()
                || t == ModEntities.CULTISTA_DE_CHTHON.get()
                || t == ModEntities.CHTHON.get()
                || t == ModEntities.AVATAR_DE_CHTHON.get()
                || t == ModEntities.TENTACULO_DE_CHTHON.get();
    }

    public static float damageDealt(Player attacker, Entity target, float amount) {
        if (chthonServant(target) && wears(attacker)) {
            // The bonus is a fraction added to 1; with a bonus of 0.5, 10 damage becomes 15. Other
            // targets, or attackers without the eye, get the amount unchanged.
            return (float) (amount * (1.0 + RelicConfig.EYE_DAMAGE_BONUS.v()));
        }
        return amount;
    }

    // --- revelação (servidor) ---

    private static final Map<UUID, Set<Integer>> REVEALED = new ConcurrentHashMap<>();

    /** Ids das entidades reveladas a este jogador no último tick. */
    public static Set<Integer> seenBy(Player player) {
        return Set.copyOf(REVEALED.getOrDefault(player.getUUID(), Set.of()));
    }

    public static void tick(ServerPlayer player) {
        boolean wears = wears(player);
        Set<Integer> before = REVEALED.getOrDefault(player.getUUID(), Set.of());
        Set<Integer> now = new HashSet<>();
        if (wears) {
            if (player.hasEffect(MobEffects.BLINDNESS)) player.removeEffect(MobEffects.BLINDNESS);
            if (player.hasEffect(MobEffects.DARKNESS)) player.removeEffect(MobEffects.DARKNESS);
            for (LivingEntity e : revealed(player)) {
                now.add(e.getId());
                // The glow packet is sent again on every tick an entity stays revealed, not only
                // when it first enters the set.
                send(player, e, true);
            }
        }
        // Entities that left the set get their real flags back; ids no longer found in the
        // player's level get no packet.
        for (int id : before) {
            if (now.contains(id)) continue;
            Entity e = player.level().getEntity(id);
            if (e != null) send(player, e, false);
        }
        // Empty sets are removed rather than stored, so a player with nothing revealed has no map
        // entry.
        if (now.isEmpty()) REVEALED.remove(player.getUUID());
        else REVEALED.put(player.getUUID(), now);
    }

    public static void forget(Player player) {
        REVEALED.remove(player.getUUID());
    }

    // --- pacotes ---

    /** Flags reais da entidade, com o bit de brilho quando pedido. */
    public static byte flagsFor(Entity e, boolean glow) {
        // Starts from the entity's current synced flags so only the glow bit differs; flags 0x01
        // with glow give 0x41, without glow they stay 0x01. The entity's own server-side data is
        // not changed.
        byte f = e.getEntityData().get(flagsAccessor());
        return glow ? (byte) (f | GLOW_BIT) : f;
    }

    private static void send(ServerPlayer viewer, Entity e, boolean glow) {
        viewer.connection.send(new ClientboundSetEntityDataPacket(e.getId(),
                List.of(SynchedEntityData.DataValue.create(flagsAccessor(), flagsFor(e, glow)))));
    }

    private static EntityDataAccessor<Byte> flags;

    private static EntityDataAccessor<Byte> flagsAccessor() {
        // Reads the static accessor from Entity by reflection once and keeps it in flags for later
        // calls.
        if (flags == null) {
            flags = ObfuscationReflectionHelper.getPrivateValue(Entity.class, null, "DATA_SHARED_FLAGS_ID");
        }
        return flags;
    }
}
