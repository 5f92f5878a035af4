/*
 * Attaches relic drops to specific loot tables: modifiers() builds one Modifier per table (the
 * tunnel chest, each of the five guardian rewards, the Wundagore chest and the avatar's drops),
 * each gated by a loot-table-id condition. When a matching table rolls, doApply calls roll with
 * the modifier's place and road, the context's random source, and whether the chest is the tunnel
 * into the protection room. roll then appends the relics won to the existing loot. Each relic is
 * an independent draw against a RelicConfig chance. A boon draw, when it succeeds, yields exactly
 * one of three boons.
 */
package dev.privera.relic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.config.RelicConfig;
import dev.privera.entity.ModEntities;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadLoot;
import dev.privera.witchroad.RoadRun;
import dev.privera.world.WundagoreLoot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

/**
 * As relíquias como loot: cada lugar é um {@code IGlobalLootModifier} preso a uma tabela, que sorteia
 * as relíquias daquele lugar.
 */
public final class RelicLoot {

    private RelicLoot() {}

    /** Onde o loot sorteia o que sai. {@link #id()} é o valor gravado no json. */
    public enum Place {
        /**
         * The JSON ids are the lowercase constant names, from "tunnel" to "avatar".
         */
        TUNNEL, GUARDIAN, WUNDAGORE, AVATAR;

        public String id() {
            // Locale.ROOT keeps the id the same whatever the default locale is, so a JSON value
            // like "tunnel" always matches.
            return name().toLowerCase(Locale.ROOT);
        }

        /** Lugar pelo id; um id desconhecido cai em {@link #TUNNEL}. */
        public static Place byId(String id) {
            // This is a linear scan over the four constants. A misspelled place in JSON quietly
            // becomes tunnel loot instead of failing to decode.
            for (Place p : values()) if (p.id().equals(id)) return p;
            return TUNNEL;
        }
    }

    /** O modificador que sorteia: as condições, o lugar e, nos guardiões, o número da estrada. */
    public static class Modifier extends LootModifier {
        /**
         * The place is written as its id string and read back through byId. "road" is optional
         * with default 0, so only guardian entries need to write it.
         */
        public static final MapCodec<Modifier> CODEC = RecordCodecBuilder.mapCodec(i -> codecStart(i)
                .and(Codec.STRING.fieldOf("place").forGetter(m -> m.place.id()))
                .and(Codec.INT.optionalFieldOf("road", 0).forGetter(m -> m.road))
                .apply(i, (conditions, place, road) -> new Modifier(conditions, place, road)));

        private final Place place;
        /**
         * This is 0 for every place except GUARDIAN in modifiers(). Only the GUARDIAN case of roll
         * reads it.
         */
        private final int road;

        public Modifier(LootItemCondition[] conditions, String place, int road) {
            this(conditions, Place.byId(place), road);
        }

        public Modifier(LootItemCondition[] conditions, Place place, int road) {
            super(conditions);
            this.place = place;
            this.road = road;
        }

        public Place place() { return place; }

        public int road() { return road; }

        @Override
        protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
            // The incoming loot is kept and the relics are appended. protectionTunnel is evaluated
            // on every apply, but roll only consults it for TUNNEL.
            loot.addAll(roll(place, road, context.getRandom(), protectionTunnel(context)));
            return loot;
        }

        @Override
        public MapCodec<? extends IGlobalLootModifier> codec() {
            return RelicRegistry.LOOT.get();
        }
    }

    /** Todos os modificadores, pelo nome, cada um preso à sua tabela de loot. */
    public static Map<String, Modifier> modifiers() {
        // LinkedHashMap keeps insertion order: the tunnel, guardians 1 to 5, Wundagore, then the
        // avatar, for eight entries in all.
        Map<String, Modifier> out = new LinkedHashMap<>();
        out.put("reliquias_tuneis",
                new Modifier(conditions(RoadLoot.TUNNEL.location()), Place.TUNNEL, 0));
        // um por estrada, com a recompensa do guardião daquela estrada
        for (int road = 1; road <= 5; road++) {
            out.put("reliquias_guardiao_" + road,
                    new Modifier(conditions(RoadLoot.reward(road).location()), Place.GUARDIAN, road));
        }
        out.put("reliquias_wundagore",
                new Modifier(conditions(WundagoreLoot.CHEST.location()), Place.WUNDAGORE, 0));
        // The avatar's table is its entity type's default loot table, looked up when modifiers()
        // is called.
        out.put("reliquias_avatar",
                new Modifier(conditions(ModEntities.AVATAR_DE_CHTHON.get().getDefaultLootTable().location()), Place.AVATAR, 0));
        return out;
    }

    private static LootItemCondition[] conditions(ResourceLocation table) {
        // A single condition that matches only this table id, so the modifier never fires on other
        // tables.
        return new LootItemCondition[]{LootTableIdCondition.builder(table).build()};
    }

    /** Sorteia as relíquias do lugar; nos guardiões, {@code road} libera mais relíquias quanto mais alta. */
    public static List<ItemStack> roll(Place place, int road, RandomSource random, boolean protectionTunnel) {
        // Draws are independent, so the result may be empty or hold several relics. In GUARDIAN,
        // the cloak and a boon can both drop.
        List<ItemStack> out = new ArrayList<>();
        switch (place) {
            case TUNNEL -> {
                chance(out, random, RelicConfig.LOOT_BOOTS_TUNNEL.v(), RelicRegistry.BOTAS_DE_VALTORR.get());
                chance(out, random, RelicConfig.LOOT_BLOODSTONE_TUNNEL.v(), RelicRegistry.PEDRA_DE_SANGUE.get());
                // o disco só sai no baú do túnel que leva à sala da proteção
                if (protectionTunnel) chance(out, random, RelicConfig.LOOT_DISC_PROTECTION.v(), RelicRegistry.DISCO_LORNA_WU.get());
            }
            case GUARDIAN -> {
                // Gates stack by road. Road 1 rolls the ring only, road 3 rolls the ring, cloak
                // and brooch, and roads 4 and 5 roll all four. Road 0 rolls none of them, though
                // the boon is still tried.
                if (road >= 1) chance(out, random, RelicConfig.LOOT_RING_GUARDIAN.v(), RelicRegistry.ANEL_DE_FUNDA.get());
                if (road >= 2) chance(out, random, RelicConfig.LOOT_CLOAK_GUARDIAN.v(), RelicRegistry.MANTO_DA_LEVITACAO.get());
                if (road >= 3) chance(out, random, RelicConfig.LOOT_BROOCH_GUARDIAN.v(), RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get());
                if (road >= 4) chance(out, random, RelicConfig.LOOT_MEDALLION_GUARDIAN.v(), RelicRegistry.MEDALHAO_DE_AGATHA.get());
                // The boon draw happens for every guardian road, independent of the gates above.
                boon(out, random, RelicConfig.LOOT_BOON_GUARDIAN.v());
            }
            case WUNDAGORE -> {
                chance(out, random, RelicConfig.LOOT_CLOAK_WUNDAGORE.v(), RelicRegistry.MANTO_DA_LEVITACAO.get());
                chance(out, random, RelicConfig.LOOT_EYE_WUNDAGORE.v(), RelicRegistry.OLHO_DE_AGAMOTTO.get());
                boon(out, random, RelicConfig.LOOT_BOON_WUNDAGORE.v());
            }
            case AVATAR -> chance(out, random, RelicConfig.LOOT_CROWN_AVATAR.v(), RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get());
        }
        return out;
    }

    private static void chance(List<ItemStack> out, RandomSource random, double chance, Item item) {
        // nextDouble lies in [0,1), so a chance of 0 never drops and 1 always drops. With 0.25, a
        // draw of 0.24 adds the item and 0.25 does not.
        if (random.nextDouble() < chance) out.add(new ItemStack(item));
    }

    /** Com a chance dada, sai UMA das dádivas, escolhida ao acaso. */
    private static void boon(List<ItemStack> out, RandomSource random, double chance) {
        // A failed draw returns before the list is built, consuming one random value. A success
        // consumes a second one below.
        if (random.nextDouble() >= chance) return;
        List<Item> boons = List.of(
                RelicRegistry.DADIVA_DE_OSHTUR.get(),
                RelicRegistry.DADIVA_DE_HOGGOTH.get(),
                RelicRegistry.DADIVA_DE_AGAMOTTO.get());
        // nextInt(3) picks index 0, 1 or 2 with equal odds.
        out.add(new ItemStack(boons.get(random.nextInt(boons.size()))));
    }

    /** O loot vem do baú do túnel que leva à sala da proteção? Sem origem no contexto, não. */
    public static boolean protectionTunnel(LootContext context) {
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        // Without an origin position (none given to the loot context) the drop never counts as the
        // protection tunnel.
        if (origin == null) return false;
        // BlockPos.containing floors the origin coordinates to the block holding it, so the origin
        // must fall inside the chest's block.
        return protectionTunnel(context.getLevel(), BlockPos.containing(origin));
    }

    public static boolean protectionTunnel(ServerLevel level, BlockPos chest) {
        RoadRun run = RoadDimension.runAt(level, chest);
        // The chest is not inside any road run.
        if (run == null) return false;
        RoadLayout layout = run.layout();
        RoadLayout.Room room = layout.roomFor(Specialty.PROTECTION);
        // The layout has no protection room, so no tunnel can lead to one.
        if (room == null) return false;
        RoadLayout.Tunnel tunnel = layout.tunnelInto(room.index());
        // The result is true only when the tunnel into that room exists and its chest is at
        // exactly this block position.
        return tunnel != null && tunnel.chest().equals(chest);
    }
}
