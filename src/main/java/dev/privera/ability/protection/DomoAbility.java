package dev.privera.ability.protection;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityPower;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastPower;
import dev.privera.ability.CastResult;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.entity.DomeEntity;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Domo (Adepta). Cria um DomeEntity com um pool de absorção: o valor base vem de
 * `domo_absorb` na config, ganha bônus com o conjunto Guardiã, e escala por
 * AbilityPower e CastPower na hora de conjurar.
 *
 * DEFAULT: no bloco olhado (dentro do alcance); agachado, em volta da própria bruxa.
 */
public class DomoAbility extends Ability {

    @Override
    public boolean hasAlternate() { return true; }

    public DomoAbility() {
        super(Specialty.PROTECTION, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.PROT_DOMO_COST::v, PriveraConfig.PROT_DOMO_COOLDOWN::v,
                Axis.SOBREVIVENCIA, Axis.COVEN);
    }

    /** D efetivo por conjuração. */
    public static float absorbPool(Player player) {
        // The pool is worked out once at spawn and kept by the dome. With a base of 10 and a set
        // bonus of 0.5 it becomes 15. It then passes through AbilityPower.scale, and the result is
        // multiplied by CastPower.current.
        float pool = PriveraConfig.PROT_DOMO_ABSORB.v();
        if (WitchArmor.hasSet(player, Specialty.PROTECTION)) {
            pool *= (float) (1.0 + PriveraConfig.SET_GUARDIA_DOMO_BONUS.v());
        }
        return AbilityPower.scale(player, Specialty.PROTECTION, pool) * CastPower.current(player);
    }

    /**
     * The pool still comes from the owner's armour and power; `center` only supplies the position.
     */
    public static DomeEntity spawn(Player owner, Player center, int lifetime) {
        return spawnAt(owner, center.position(), lifetime);
    }

    /** O dono do domo é quem conjura; `at` é só a posição. */
    public static DomeEntity spawnAt(Player owner, Vec3 at, int lifetime) {
        DomeEntity dome = new DomeEntity(owner.level(), owner,
                PriveraConfig.PROT_DOMO_RADIUS.v(), absorbPool(owner), lifetime);
        dome.setPos(at.x, at.y, at.z);
        owner.level().addFreshEntity(dome);
        // arco da mão até o domo, só quando ele nasce longe da bruxa
        if (owner.level() instanceof ServerLevel sl
                && owner.distanceToSqr(at) > 4.0) {
            SpellFx.arc(sl, SpellFx.hand(owner), at.add(0, 1.0, 0), Specialty.PROTECTION.color(), 1.2f);
        }
        return dome;
    }

    /** DEFAULT mira um bloco; agachado, mira em si. */
    @Override
    public Aim aim() {
        // The preview size is the dome's diameter counting the centre block: radius 3 gives 7.
        return Aim.block((p, d) -> PriveraConfig.PROT_DOMO_RANGE.v(),
                () -> PriveraConfig.PROT_DOMO_RADIUS.v() * 2 + 1);
    }

    @Override
    public Aim aim(Player player) {
        return player.isShiftKeyDown() ? Aim.self(PriveraConfig.PROT_DOMO_RADIUS::v) : aim();
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // Cast does its own ray instead of trusting the preview. If no block is hit in range, or
        // the caster sneaks, the dome centres on the caster. Otherwise it sits at the bottom
        // centre of the block above, resting on the looked-at surface.
        BlockPos at = Targeting.lookedAtPos(player, PriveraConfig.PROT_DOMO_RANGE.v());
        Vec3 center = (at != null && !ctx.sneaking())
                ? Vec3.atBottomCenterOf(at.above()) : player.position();
        spawnAt(player, center, PriveraConfig.PROT_DOMO_TICKS.v());
        // The sound plays at the caster, not at the dome.
        player.level().playSound(null, player.blockPosition(),
                ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1.0f, 0.8f);
        return CastResult.SUCCESS;
    }
}
