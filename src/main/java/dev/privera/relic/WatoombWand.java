package dev.privera.relic;

import dev.privera.ability.PowerModifiers;
import dev.privera.ability.TargetRules;
import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Varinha de Watoomb: canalizar (segurar) absorve projéteis e magia vindos da frente como FORÇA guardada no item;
// soltar dispara uma rajada em cone que empurra e fere conforme a força acumulada. Dano via
// {@link ModDamageTypes#FEITICO}. Todo número na {@link RelicConfig}.
public class WatoombWand extends Item {

    /// Cor da barra de força (âmbar).
    public static final int BAR_COLOR = 0xF2B040;

    /**
     * Force lives as a component on this one stack; keeping it unstackable means each wand carries
     * its own charge.
     */
    public WatoombWand(Properties props) { super(props.stacksTo(1)); }

    // region — A força acumulada no ItemStack ----------------------------------------------------------------------

    /// A força canalizada/absorvida (sai TODA na rajada).
    public static float force(ItemStack stack) {
        // A stack without the component counts as zero force.
        return stack.getOrDefault(RelicRegistry.WATOOMB_FORCE.get(), 0f);
    }

    public static void setForce(ItemStack stack, float value) {
        // Force is kept within 0..WATOOMB_MAX_FORCE. Zero or less removes the component instead of
        // storing 0, so an empty wand carries no force data.
        float clamped = Mth.clamp(value, 0f, (float) RelicConfig.WATOOMB_MAX_FORCE.v());
        if (clamped <= 0f) {
            stack.remove(RelicRegistry.WATOOMB_FORCE.get());
        } else {
            stack.set(RelicRegistry.WATOOMB_FORCE.get(), clamped);
        }
    }

    /// Armazena matéria absorvida (satura no máximo); devolve quanto entrou de fato.
    public static float store(ItemStack stack, float amount) {
        // Negative amounts add nothing. The return is the real gain after saturation: with max
        // 100, 95 stored and 10 offered, 100 is stored and 5 returned.
        float before = force(stack);
        setForce(stack, before + Math.max(0f, amount));
        return force(stack) - before;
    }

    // endregion

    // region — Canalização (segurar pra acumular) ------------------------------------------------------------------

    /// Exclusiva de bruxo ACORDADO. Clique direito inicia a canalização; soltar o botão dispara a rajada.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only awakened witches may channel. The message is sent only on the server side; the
        // client just fails.
        if (!Witch.get(player).isAwakened()) {
            if (player instanceof ServerPlayer sp) {
                sp.displayClientMessage(Component.translatable("message.privera.wand_not_witch"), true);
            }
            return InteractionResultHolder.fail(stack);
        }
        // While the wand is on cooldown, channeling cannot even start.
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);
        // Inicia a canalização; soltar dispara (releaseUsing).
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BLOCK; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    /// Soltar o botão dispara a rajada com tudo que foi acumulado.
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Only the server runs the blast; the client does nothing on release.
        if (entity instanceof ServerPlayer sp) release(sp, stack);
    }

    // endregion

    // region — Rajada: empurrão 3-D com dano limitado pelo que foi absorvido --------------------------------------

    /// Dispara o cone: rebate projéteis, empurra os vivos e, se houver força, fere proporcionalmente a ela.
    /// Devolve quantos vivos foram atingidos, ou -1 sem essência suficiente.
    public static int release(ServerPlayer player, ItemStack stack) {
        int cost = RelicConfig.WATOOMB_COST.v();
        // Essence is checked before anything is spent or reset, so a failed release keeps the
        // stored force and sets no cooldown. Creative skips the cost.
        if (!player.isCreative() && EssenceLogic.available(player) < cost) {
            player.displayClientMessage(Component.translatable("message.privera.wand_no_essence", cost), true);
            return -1;
        }
        // The result is ignored because availability was just checked above.
        if (!player.isCreative()) EssenceLogic.tryConsume(player, cost);
        float force = force(stack);
        // Force is read first and then zeroed, so the blast uses the full charge exactly once.
        setForce(stack, 0f); // a força sai TODA na rajada
        // The cooldown applies even when nothing is hit.
        player.getCooldowns().addCooldown(stack.getItem(), RelicConfig.WATOOMB_COOLDOWN.v());

        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double range = RelicConfig.WATOOMB_RANGE.v();
        // The config angle is measured from the look axis (a half-angle): 30 degrees gives cos
        // 0.866, and anything more than 30 degrees off the look is skipped.
        double halfCos = Math.cos(Math.toRadians(RelicConfig.WATOOMB_CONE_DEGREES.v()));
        // Example: base push 1.0 plus 20 force at 0.05 per force gives 2.0.
        double push = RelicConfig.WATOOMB_PUSH.v() + force * RelicConfig.WATOOMB_PUSH_PER_FORCE.v(); // força alarga o empurrão
        float dmg = (float) (force * RelicConfig.WATOOMB_DAMAGE_PER_FORCE.v()); // dano proporcional à força absorvida
        int hit = 0;
        // The box is only a coarse filter; the real range check is the distance d below.
        // getEntities leaves the player out.
        AABB box = player.getBoundingBox().inflate(range);
        for (Entity e : level.getEntities(player, box)) {
            // Aims at the middle of the target's height, not its feet.
            Vec3 toE = e.position().add(0, e.getBbHeight() * 0.5, 0).subtract(eye);
            double d = toE.length();
            // Targets almost at the eye are skipped, which also avoids normalizing a near-zero
            // vector.
            if (d > range || d < 1.0e-3) continue;
            if (toE.normalize().dot(look) < halfCos) continue; // fora do cone à frente
            // Atenuação pela distância: 1 colado, 0.5 no alcance máximo.
            double along = 1.0 - 0.5 * (d / range);
            // Projétil → rebatido (sem dano); vivo → dano limitado + empurrão.
            if (e instanceof Projectile proj) {
                // The player's own projectiles are neither deflected nor counted.
                if (proj.getOwner() == player) continue;
                // New speed along the look is 1.2 + push/2 (push 2.0 gives 2.2). hurtMarked makes
                // the server send the new velocity to clients.
                proj.setDeltaMovement(look.scale(1.2 + push * 0.5));
                proj.hurtMarked = true;
                continue;
            }
            if (!(e instanceof LivingEntity living)) continue;
            if (!TargetRules.canAffect(player, living, true)) continue;
            // Dano amortecido pela distância (perto pega mais).
            if (dmg > 0f) {
                // Resetting the hit cooldown lets the blast land even on a target that was just
                // hurt.
                living.invulnerableTime = 0;
                // Example: dmg 5 at half range (along 0.75) deals 3.75. With no force there is
                // push but no damage.
                living.hurt(ModDamageTypes.source(level, ModDamageTypes.FEITICO, player), (float) (dmg * along));
            }
            // Empurrão 3-D: horizontal na direção do olhar + um impulso vertical que cresce com a proximidade.
            Vec3 kb = look.multiply(1, 0, 1).normalize().scale(push * along).add(0, 0.25 + 0.15 * along, 0);
            // Horizontal push follows the flattened look. When looking straight up or down that
            // vector normalizes to zero, so only the vertical 0.25..0.40 lift remains. It is added
            // to the target's current motion.
            living.setDeltaMovement(living.getDeltaMovement().add(kb));
            living.hurtMarked = true;
            // Only living targets count toward the return value; deflected projectiles do not.
            hit++;
        }
        // Vento em cone que se abre com a distância + centelhas douradas quando há força.
        MagicParticleOptions gold = MagicParticleOptions.of(BAR_COLOR, 1.1f);
        // Eight evenly spaced points from range/8 out to the full range.
        for (int i = 1; i <= 8; i++) {
            double dist = range * i / 8.0;
            Vec3 p = eye.add(look.scale(dist));
            // The particle spread widens with distance, following the cone's tangent.
            double spread = Math.tan(Math.toRadians(RelicConfig.WATOOMB_CONE_DEGREES.v())) * dist * 0.6;
            level.sendParticles(ParticleTypes.GUST, p.x, p.y, p.z, 1, spread * 0.3, spread * 0.3, spread * 0.3, 0);
            level.sendParticles(ParticleTypes.CLOUD, p.x, p.y, p.z, 4, spread * 0.5, spread * 0.4, spread * 0.5, 0.05);
            if (force > 0) level.sendParticles(gold, p.x, p.y, p.z, 3, spread * 0.5, spread * 0.4, spread * 0.5, 0.02);
        }
        // The sound is pitched lower when the blast carried force.
        level.playSound(null, player.blockPosition(), RelicSounds.WATOOMB_RAJADA.get(), SoundSource.PLAYERS,
                1.0f, force > 0 ? 0.8f : 1.2f);
        return hit;
    }

    // endregion

    // region — Absorção ativa --------------------------------------------------------------------------------------

    /// Se o player está canalizando segurando a varinha, dá pra absorver.
    public static boolean guarding(LivingEntity entity) {
        // Either hand counts, as long as the item being used is a wand.
        return entity.isUsingItem() && entity.getUseItem().getItem() instanceof WatoombWand;
    }

    /// Se a origem do perigo está à FRENTE (cone ao redor do olhar horizontal).
    public static boolean fromFront(LivingEntity guard, Vec3 sourcePos) {
        // Only the horizontal direction matters; height differences are ignored.
        Vec3 look = guard.getViewVector(1f).multiply(1, 0, 1);
        Vec3 toSrc = sourcePos.subtract(guard.getEyePosition()).multiply(1, 0, 1);
        // A degenerate direction (looking straight up or down, or a source directly above or
        // below) counts as in front.
        if (look.lengthSqr() < 1.0e-6 || toSrc.lengthSqr() < 1.0e-6) return true;
        return look.normalize().dot(toSrc.normalize()) >= Math.cos(Math.toRadians(RelicConfig.WATOOMB_FRONT_DEGREES.v()));
    }

    /// Força de um projétil: flecha pelo dano-base × velocidade, MagicBolt pelo dano (mínimo 1 nos dois);
    /// os demais valem o número fixo da config.
    public static float projectileForce(Projectile projectile) {
        // Example: base damage 2.0 at speed 3.0 gives 6 force; a slow arrow still gives at least
        // 1.
        if (projectile instanceof AbstractArrow arrow) return (float) Math.max(1, arrow.getBaseDamage() * arrow.getDeltaMovement().length());
        if (projectile instanceof MagicBolt bolt) return Math.max(1f, bolt.getDamage());
        return (float) RelicConfig.WATOOMB_PROJECTILE_FORCE.v();
    }

    /// Dano com origem conhecida que a varinha absorve: tipos da tag WITCH_RESISTANT_TO ou magia de bruxo
    /// (segundo o PowerModifiers).
    public static boolean absorbable(DamageSource source) {
        // Without a source position the front test is impossible, so such damage is never
        // absorbed.
        if (source.getSourcePosition() == null) return false;
        return source.is(DamageTypeTags.WITCH_RESISTANT_TO) || PowerModifiers.isWitchMagic(source);
    }

    /// Absorve um projétil vindo da frente: consome o projétil e acumula a força. Devolve true se absorveu.
    public static boolean absorbProjectile(ServerPlayer guard, Projectile projectile) {
        // The guard's own projectiles are never absorbed.
        if (!guarding(guard) || projectile.getOwner() == guard) return false;
        if (!fromFront(guard, projectile.position())) return false;
        // guarding() guarantees the used item is the wand. A full wand gains 0, yet the projectile
        // is still consumed below.
        float gained = store(guard.getUseItem(), projectileForce(projectile));
        absorbedFx(guard, projectile.position(), gained);
        projectile.discard();
        return true;
    }

    /// Absorve dano mágico vindo da frente como força. Devolve true se absorveu.
    public static boolean absorbMagic(ServerPlayer guard, DamageSource source, float amount) {
        if (!guarding(guard) || !absorbable(source)) return false;
        if (!fromFront(guard, source.getSourcePosition())) return false;
        // Damage converts to force one-to-one; this returns true even when the wand is full.
        float gained = store(guard.getUseItem(), amount);
        absorbedFx(guard, source.getSourcePosition(), gained);
        return true;
    }

    private static void absorbedFx(ServerPlayer guard, Vec3 at, float gained) {
        ServerLevel level = guard.serverLevel();
        // Brilho dourado à frente dos olhos, onde a matéria virou força.
        Vec3 p = guard.getEyePosition().add(guard.getLookAngle().scale(0.8));
        level.sendParticles(MagicParticleOptions.of(BAR_COLOR, 1.0f),
                p.x, p.y, p.z, 6 + Math.round(gained), 0.25, 0.25, 0.25, 0.02);
        level.sendParticles(ParticleTypes.ENCHANTED_HIT, p.x, p.y, p.z, 4, 0.2, 0.2, 0.2, 0.1);
        // Pitch rises with the stored force and is capped at +0.6, which is reached at 48 force.
        level.playSound(null, guard.blockPosition(), RelicSounds.WATOOMB_ABSORVE.get(),
                SoundSource.PLAYERS, 0.9f, 1.0f + Math.min(0.6f, force(guard.getUseItem()) / 80f));
    }

    // endregion

    // region — Barra de força + tooltip ----------------------------------------------------------------------------

    @Override
    public boolean isBarVisible(ItemStack stack) { return force(stack) > 0f; }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The vanilla bar is 13 px wide: 50 of 100 gives 6.5, which rounds to 7. The max(1, ..)
        // avoids dividing by zero.
        return Math.round(13f * force(stack) / Math.max(1, RelicConfig.WATOOMB_MAX_FORCE.v()));
    }

    @Override
    public int getBarColor(ItemStack stack) { return BAR_COLOR; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        lines.add(RelicTooltips.good("tooltip.privera.varinha_de_watoomb.1", RelicConfig.WATOOMB_MAX_FORCE.v()));
        lines.add(RelicTooltips.good("tooltip.privera.varinha_de_watoomb.2", RelicTooltips.number(RelicConfig.WATOOMB_RANGE.v())));
        lines.add(Component.translatable("tooltip.privera.varinha_de_watoomb.forca",
                RelicTooltips.number(force(stack)), RelicConfig.WATOOMB_MAX_FORCE.v()).withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("tooltip.privera.varinha.custo_rajada", RelicConfig.WATOOMB_COST.v())
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("item.privera.varinha_de_watoomb.lore").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    // endregion
}
