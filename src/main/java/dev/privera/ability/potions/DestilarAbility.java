/*
 * Consumes the nearest recent non-player death around the caster and turns it into drops at the
 * corpse's position. cast asks RecentDeaths.take for a corpse within the configured range and time
 * window, and fails with "no_corpse" when there is none. distill then builds the drops: one
 * ESSENCIA_DESTILADA plus at most one item from a single roll of that mob type's default loot
 * table. Each stack is spawned as an item entity and a sound plays at the caster.
 */
package dev.privera.ability.potions;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Destilar.
 *
 * Ativa (Praticante): consome o morto (não-jogador) mais próximo num raio,
 * dentro da janela configurada, e solta no lugar do corpo uma
 * {@code ESSENCIA_DESTILADA} e um item de uma rolagem da LootTable do mob.
 */
public class DestilarAbility extends Ability {

    public DestilarAbility() {
        super(Specialty.POTIONS, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.POT_DESTILAR_COST::v,
                PriveraConfig.POT_DESTILAR_COOLDOWN::v, Axis.CONSTRUCAO);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // take removes the returned death from the list, so the same corpse cannot be distilled
        // twice, and it discards expired deaths while it scans.
        RecentDeaths.Death corpse = RecentDeaths.take(player.serverLevel(), player.position(),
                PriveraConfig.TUNE_DESTILAR_RANGE.v(), PriveraConfig.POT_DESTILAR_WINDOW.v());
        if (corpse == null) return CastResult.fail("no_corpse");

        ServerLevel level = player.serverLevel();
        List<ItemStack> drops = distill(level, player, corpse);
        for (ItemStack s : drops) {
            // Spawned half a block above the recorded death position.
            level.addFreshEntity(new ItemEntity(level, corpse.pos().x,
                    corpse.pos().y + 0.5, corpse.pos().z, s));
        }
        level.playSound(null, player.blockPosition(), ModSounds.CALDEIRAO_ACERTO.get(),
                SoundSource.PLAYERS, 1f, 1.4f);
        return CastResult.SUCCESS;
    }

    /** Essência + um item de uma rolagem da LootTable da espécie. */
    public static List<ItemStack> distill(ServerLevel level, ServerPlayer player, RecentDeaths.Death corpse) {
        List<ItemStack> out = new ArrayList<>();
        out.add(new ItemStack(ModItems.ESSENCIA_DESTILADA.get()));

        // The loot table comes from the dead entity's type, not from an entity instance, because
        // only the type and position were recorded.
        LootTable table = level.getServer().reloadableRegistries()
                .getLootTable(corpse.type().getDefaultLootTable());
        // The caster stands in as THIS_ENTITY and a magic damage source is used, with the caster's
        // luck applied to the roll.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withParameter(LootContextParams.ORIGIN, corpse.pos())
                .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().magic())
                .withLuck(player.getLuck())
                .create(LootContextParamSets.ENTITY);
        List<ItemStack> rolled = table.getRandomItems(params);
        if (!rolled.isEmpty()) {
            // Keeps one stack picked at random from the roll, reduced to a single item. For
            // example, a roll of [3 bones, 1 arrow] yields either 1 bone or 1 arrow. An empty roll
            // leaves only the essence.
            out.add(rolled.get(level.random.nextInt(rolled.size())).copyWithCount(1));
        }
        return out;
    }
}
