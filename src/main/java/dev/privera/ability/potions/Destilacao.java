/*
 * Turns the death of a non-player creature into loot for the witch who hurt it within a configured
 * window. onDeath finds that player through woundedBy and checks that the ability is unlocked, off
 * cooldown and within range. It then spawns the items from distill at the corpse. distill always
 * yields one Distilled Essence, plus one item picked from the creature's default loot roll when
 * that roll gives anything.
 */
package dev.privera.ability.potions;

import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Destilação — passiva.
 *
 * <p>Quando uma criatura que <em>você</em> feriu há pouco morre perto de você, extrai do
 * cadáver uma <b>Essência Destilada</b> e um drop aleatório da tabela da criatura,
 * com recarga.</p>
 */
public final class Destilacao {
    private Destilacao() {}

    public static boolean onDeath(LivingEntity victim) {
        // Players never trigger extraction. The pattern also binds the server level used below, so
        // client-side deaths stop here.
        if (victim instanceof Player || !(victim.level() instanceof ServerLevel level)) return false;
        ServerPlayer witch = woundedBy(victim);
        if (witch == null) return false;
        WitchData data = Witch.get(witch);
        long now = level.getGameTime();
        // The cooldown is keyed by the ability id and checked against the current gametime.
        if (!PotionAbilities.DESTILACAO.get().isUnlocked(data)
                || data.isOnCooldown(PotionAbilities.DESTILACAO.getId(), now)) return false;
        double range = PriveraConfig.TUNE_DESTILAR_RANGE.v();
        // Squared distances avoid a square root: with range 8, the witch must be within 64 in
        // squared distance.
        if (witch.distanceToSqr(victim) > range * range) return false;

        Vec3 pos = victim.position();
        for (ItemStack s : distill(level, witch, victim))
            level.addFreshEntity(new ItemEntity(level, pos.x, pos.y + 0.5, pos.z, s));
        // The stored value is the gametime at which the cooldown ends, not its length.
        data.setCooldown(PotionAbilities.DESTILACAO.getId(),
                now + PriveraConfig.POT_DESTILAR_COOLDOWN.v());
        SpellFx.burst(level, pos, Specialty.POTIONS, Specialty.POTIONS.color(), 1.2f, witch);
        SpellFx.drain(level, pos.add(0, 0.5, 0), witch, Specialty.POTIONS, Specialty.POTIONS.color(), 4);
        level.playSound(null, witch.blockPosition(), ModSounds.CALDEIRAO_ACERTO.get(),
                SoundSource.PLAYERS, 0.8f, 1.4f);
        Witch.sync(witch);
        return true;
    }

    /** O jogador que feriu recentemente o alvo, ou null. */
    static ServerPlayer woundedBy(LivingEntity victim) {
        if (victim.getLastHurtByMob() instanceof ServerPlayer sp) {
            // Elapsed ticks since the last mob hit. For example, with a hit at tick 400 and a
            // window of 100, a death at tick 460 gives 60 and returns the player, while a death at
            // tick 520 gives 120 and null.
            int since = victim.tickCount - victim.getLastHurtByMobTimestamp();
            return since <= PriveraConfig.POT_DESTILAR_WINDOW.v() ? sp : null;
        }
        return null;
    }

    /** A destilação em si: essência + um drop aleatório da tabela do cadáver. */
    public static List<ItemStack> distill(ServerLevel level, ServerPlayer player, LivingEntity corpse) {
        List<ItemStack> out = new ArrayList<>();
        out.add(new ItemStack(ModItems.ESSENCIA_DESTILADA.get()));
        LootTable table = level.getServer().reloadableRegistries()
                .getLootTable(corpse.getType().getDefaultLootTable());
        // The player, not the corpse, is set as THIS_ENTITY, and the player's luck feeds the roll.
        // The damage source is the generic magic one.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withParameter(LootContextParams.ORIGIN, corpse.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().magic())
                .withLuck(player.getLuck())
                .create(LootContextParamSets.ENTITY);
        List<ItemStack> rolled = table.getRandomItems(params);
        // One rolled stack is chosen at random and cut to a single item: a roll of [2 bones, 1
        // arrow] yields either 1 bone or 1 arrow. An empty roll leaves only the essence.
        if (!rolled.isEmpty()) out.add(rolled.get(level.random.nextInt(rolled.size())).copyWithCount(1));
        return out;
    }
}
