/*
 * Tracks which players are holding the Palma guard in a static map keyed by UUID. Each entry
 * stores the game tick at which the guard began, so the first PROT_PALMA_PARRY_TICKS ticks count
 * as a parry window. start adds the entry and a transient movement slow, and stop removes both;
 * clear and tick end the guard through stop. tick runs per server player: it drains essence once a
 * second, ends the guard when Palma is locked or essence fails, and draws the ring. charge builds
 * the Rajada de Égide charge in WitchData up to retaliationCap, and consumeCharge empties it.
 */
package dev.privera.ability.protection;

import dev.privera.Privera;
import dev.privera.ability.Scaling;
import dev.privera.ability.fx.SpellFx;
import dev.privera.armor.WitchArmor;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.HandGlowPayload;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Palma (hold) + Rajada de Égide (estilhaços a partir da mitigação). */
public final class ShieldLogic {

    public static final String REFLECTED_TAG = "privera_refletido";

    /**
     * Fixed id of the slow modifier, so start can detect it and stop can remove it by id.
     */
    private static final ResourceLocation SLOW_ID = Privera.id("palma_lenta");
    /** UUID do jogador → tick em que entrou em Palma (janela de parry). */
    private static final Map<UUID, Long> SHIELDING = new HashMap<>();

    private ShieldLogic() {
    }

    public static boolean isShielding(Player player) {
        return SHIELDING.containsKey(player.getUUID());
    }

    public static boolean isParrying(Player player) {
        Long start = SHIELDING.get(player.getUUID());
        // The window is inclusive: with 5 parry ticks and a start at tick 100, the player is
        // parrying through tick 105.
        return start != null && player.level().getGameTime() - start <= PriveraConfig.PROT_PALMA_PARRY_TICKS.v();
    }

    public static void start(Player player) {
        // A repeated start overwrites the stored tick, which reopens the parry window.
        SHIELDING.put(player.getUUID(), player.level().getGameTime());
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // The hasModifier check keeps a second start from adding the slow twice.
        if (speed != null && !speed.hasModifier(SLOW_ID)) {
            // ADD_MULTIPLIED_TOTAL with (value - 1) scales the final speed by the configured
            // value: 0.4 gives -0.6, leaving 40% speed.
            speed.addTransientModifier(new AttributeModifier(SLOW_ID,
                    PriveraConfig.PROT_PALMA_MOVE_SPEED.v() - 1.0,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    public static void stop(Player player) {
        SHIELDING.remove(player.getUUID());
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(SLOW_ID);
        }
    }

    public static float palmaCost(Player player) {
        float c = PriveraConfig.PROT_PALMA_COST_PER_SECOND.v();
        // With the full Protection set the per-second cost is scaled, for example 4 × 0.5 = 2.
        return WitchArmor.hasSet(player, Specialty.PROTECTION)
                ? (float) (c * AbilityScalingConfig.PALMA_SET_COST_FACTOR.v()) : c;
    }

    /** Cap de carga de represália: o maior entre a config e o escalonamento por D. */
    public static int retaliationCap(Player player) {
        // The config value acts as a floor: with a config max of 20 and 10 × 3 = 30 from scaling,
        // the cap is 30.
        return (int) Math.max(PriveraConfig.PROT_RETALIACAO_MAX.v(),
                Math.round(Scaling.rajada(player) * AbilityScalingConfig.RETALIACAO_PER_D.v()));
    }

    /** Checa o cone de Palma contra a direção do dano. */
    public static boolean facing(Player player, Vec3 source) {
        // Both vectors are flattened to the horizontal plane, so pitch and height difference do
        // not affect the cone test.
        Vec3 look = player.getLookAngle().multiply(1, 0, 1);
        Vec3 to = source.subtract(player.position()).multiply(1, 0, 1);
        // When either direction is near zero length, for example a source directly above, no angle
        // can be measured, and the hit counts as faced.
        if (look.lengthSqr() < 1.0e-6 || to.lengthSqr() < 1.0e-6) {
            return true;
        }
        double cos = look.normalize().dot(to.normalize());
        double half = Math.toRadians(PriveraConfig.PROT_PALMA_ANGLE.v() / 2.0);
        // PROT_PALMA_ANGLE is the full cone width: 90° gives a half-angle of 45° and a threshold
        // of about 0.707, so a source 60° off (cos 0.5) is not blocked.
        return cos >= Math.cos(half);
    }

    /** Acumula a mitigação barrada, limitada ao cap. */
    public static void charge(Player player, float amount) {
        WitchData d = Witch.get(player);
        // Nothing accumulates unless Rajada de Égide is unlocked, and zero or negative mitigation
        // is ignored.
        if (!ProtectionAbilities.RAJADA_DE_EGIDE.get().isUnlocked(d) || amount <= 0) {
            return;
        }
        // The amount is rounded up before being added (2.3 adds 3), and the sum is clamped to the
        // cap.
        d.setRetaliationCharge((int) Math.min(retaliationCap(player), d.getRetaliationCharge() + Math.ceil(amount)));
        if (player instanceof ServerPlayer sp) {
            Witch.sync(sp);
            // brilho da mão cresce com a carga acumulada
            int light = 6 + Math.round(9f * d.getRetaliationCharge() / Math.max(1, retaliationCap(player)));
            HandGlowPayload.pulse(sp, 1, light);
        }
    }

    /** Consome a carga para disparar a explosão. */
    public static int consumeCharge(Player player) {
        WitchData d = Witch.get(player);
        int c = d.getRetaliationCharge();
        // The charge is reset and synced only when there was some. The previous value is returned,
        // or 0 if there was none.
        if (c > 0) {
            d.setRetaliationCharge(0);
            if (player instanceof ServerPlayer sp) {
                Witch.sync(sp);
            }
        }
        return c;
    }

    /** Tick do Palma ativo: drena essência, mantém o escudo e desenha o aro. */
    public static void tick(ServerPlayer player) {
        if (!isShielding(player)) {
            return;
        }
        // Ends the guard if Palma is no longer unlocked, for example after a data change.
        if (!ProtectionAbilities.PALMA.get().isUnlocked(Witch.get(player))) {
            stop(player);
            return;
        }
        // Essence is taken every 20 ticks of tickCount, the full per-second cost each time. A
        // failed payment ends the guard.
        if (player.tickCount % 20 == 0 && !EssenceLogic.tryConsumeSpell(player, palmaCost(player))) {
            stop(player); // acabou a essência
            return;
        }
        // Particles are drawn only every third tick.
        if (player.tickCount % 3 != 0) {
            return;
        }

        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        Vec3 right = look.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 c = player.getEyePosition().add(look.scale(1.1));
        boolean parry = isParrying(player);
        MagicParticleOptions dust = new MagicParticleOptions(Specialty.PROTECTION.colorVector(), parry ? 1.4f : 0.8f);
        // The ring has 14 points at radius 0.55, centred 1.1 blocks ahead of the eyes, built on
        // the horizontal right axis and the world vertical. Dust is larger during the parry
        // window.
        int n = 14;
        for (int k = 0; k < n; k++) {
            double a = (Math.PI * 2.0 * k) / n;
            Vec3 p = c.add(right.scale(Math.cos(a) * 0.55)).add(0, Math.sin(a) * 0.55, 0);
            SpellFx.send(level, dust, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        // runa no centro durante toda a guarda; na janela de parry, um arco extra
        if (player.tickCount % 6 == 0) {
            SpellFx.send(level, MagicParticleOptions.of(ModParticles.HEXA, Specialty.PROTECTION.color(),
                            parry ? 2.2f : 1.6f),
                    c.x, c.y, c.z, 1, 0, 0, 0, 0);
        }
        if (parry) {
            // The arc start moves 0.7 radians per tick and the arc spans 2.2 radians, so it
            // circles the ring while the parry lasts.
            double a = player.tickCount * 0.7;
            Vec3 arcStart = c.add(right.scale(Math.cos(a) * 0.55)).add(0, Math.sin(a) * 0.55, 0);
            Vec3 arcEnd = c.add(right.scale(Math.cos(a + 2.2) * 0.55)).add(0, Math.sin(a + 2.2) * 0.55, 0);
            SpellFx.arc(level, arcStart, arcEnd, Specialty.PROTECTION.color(), 0.8f);
        }
    }

    /** Limpa o estado do escudo. */
    public static void clear(Player player) {
        stop(player);
    }
}
