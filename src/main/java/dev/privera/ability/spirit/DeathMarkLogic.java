package dev.privera.ability.spirit;

import dev.privera.ability.fx.SpellFx;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.boss.DeathEntity;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.ritual.Grimoires;
import dev.privera.specialty.Specialty;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Marca da Morte. Drenar acumula; ao atingir o limiar de caçada a Morte é
 * invocada e caça até o prazo acabar. A Mão da Morte (equipada ou no
 * inventário) imuniza. Com a marca alta há avisos periódicos; os passos só
 * soam no escuro (luz ≤ 7).
 */
public final class DeathMarkLogic {

    private DeathMarkLogic() {
    }

    /** Luz máxima em que os passos da Morte ainda soam. */
    public static final int DARK_LIGHT = 7;

    public static boolean immune(Player player) {
        // Holding the item anywhere in the inventory is enough; equipping it is not required.
        return Grimoires.equipped(player, ModItems.MAO_DA_MORTE.get())
                || player.getInventory().contains(new ItemStack(ModItems.MAO_DA_MORTE.get()));
    }

    /** Chamado a cada drenagem realizada. */
    public static void onDrain(ServerPlayer player, boolean boss) {
        // Immune players gain no mark at all from draining.
        if (immune(player)) {
            return;
        }
        add(player, boss ? PriveraConfig.MARK_PER_BOSS.v() : PriveraConfig.MARK_PER_DRAIN.v());
    }

    public static void add(ServerPlayer player, int amount) {
        WitchData d = Witch.get(player);
        int before = d.getDeathMark();
        d.setDeathMark(before + amount);
        // The hunt starts only when the mark crosses the threshold upward and no hunt is running.
        // Further adds above the threshold do not summon again.
        if (before < PriveraConfig.MARK_HUNT.v() && d.getDeathMark() >= PriveraConfig.MARK_HUNT.v()
                && d.getHuntEndsAt() < 0) {
            startHunt(player);
        }
        Witch.sync(player);
    }

    /** Intervalo de decaimento, ajustado pelo set de Espírito. */
    public static int decayInterval(Player player) {
        int base = PriveraConfig.MARK_DECAY_INTERVAL.v();
        return WitchArmor.hasSet(player, Specialty.SPIRIT)
                ? (int) Math.max(1, base / PriveraConfig.SET_ESPIRITO_MARK_DECAY_MULT.v()) : base;
    }

    public static void startHunt(ServerPlayer player) {
        WitchData d = Witch.get(player);
        // The deadline is absolute game time; -1 means no hunt, which is what isHunted tests.
        d.setHuntEndsAt(player.level().getGameTime() + PriveraConfig.MARK_HUNT_TICKS.v());
        DeathEntity.summonHunter(player);
        player.displayClientMessage(Component.translatable("message.privera.death_hunts"), false);
    }

    /** Encerra a caçada: zera a marca, o prazo e o timer de decaimento. */
    public static void endHunt(ServerPlayer player) {
        WitchData d = Witch.get(player);
        d.setDeathMark(0);
        d.setHuntEndsAt(-1);
        d.setMarkDecayTimer(0);
        Witch.sync(player);
    }

    public static boolean isHunted(Player player) {
        return Witch.get(player).getHuntEndsAt() >= 0;
    }

    /** Tick da marca: decaimento, avisos, timeout da caçada. */
    public static void tick(ServerPlayer player) {
        WitchData d = Witch.get(player);
        long now = player.level().getGameTime();
        // While hunted, the mark neither decays nor warns; this tick only checks for the timeout.
        if (d.getHuntEndsAt() >= 0) {
            if (now >= d.getHuntEndsAt()) {
                // a caçada expirou: o caçador some e a marca zera
                DeathEntity.dismissHunter(player);
                endHunt(player);
                player.displayClientMessage(Component.translatable("message.privera.death_survived"), false);
            }
            return;
        }
        if (d.getDeathMark() <= 0) {
            return;
        }
        // The timer advances only while the mark is positive. It removes one point per interval
        // and then restarts.
        d.setMarkDecayTimer(d.getMarkDecayTimer() + 1);
        if (d.getMarkDecayTimer() >= decayInterval(player)) {
            d.setMarkDecayTimer(0);
            d.setDeathMark(d.getDeathMark() - 1);
            Witch.sync(player);
        }
        // About one warning per 200 ticks, offset by entity id so different players are warned on
        // different ticks.
        if (d.getDeathMark() >= PriveraConfig.MARK_WARNING.v() && now % 200 == player.getId() % 200) {
            warn(player);
        }
    }

    /** Aviso: pétalas ao redor e, no escuro, passos distantes. */
    public static void warn(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.PETALA, 0x66CC4D, 1.2f),
                player.getX(), player.getY() + 1.5, player.getZ(), 20, 1.2, 0.8, 1.2, 0.01);
        if (level.getMaxLocalRawBrightness(player.blockPosition()) <= DARK_LIGHT) {
            double a = player.getRandom().nextDouble() * Math.PI * 2;
            // The footsteps sound 6 blocks away in a random horizontal direction.
            level.playSound(null, player.getX() + Math.cos(a) * 6, player.getY(),
                    player.getZ() + Math.sin(a) * 6, ModSounds.MORTE_PASSOS.get(), SoundSource.HOSTILE, 1f, 1f);
        }
    }
}
