package dev.privera.specialty;

import dev.privera.backpack.BackpackMagic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.network.OpenAwakeningPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Lógica do despertar/renascimento. */
public final class AwakeningLogic {
    public static final String RANDOM = "random";

    private AwakeningLogic() {}

    /** Há escolha pendente: ainda não despertou ou aguarda renascimento. */
    public static boolean shouldPrompt(WitchData data) {
        return !data.isAwakened() || data.isRebirthPending();
    }

    /** Dá o diário à bruxa ainda não desperta e lembra o renascimento pendente. */
    public static void onLogin(ServerPlayer player) {
        WitchData data = Witch.get(player);
        // A pending rebirth takes precedence: the diary branch is skipped and only the prompt is
        // sent.
        if (data.isRebirthPending()) {
            promptIfNeeded(player);
        } else if (!data.isAwakened() && !data.isDiaryGiven()) {
            giveDiary(player, data);
            player.displayClientMessage(
                    Component.translatable("message.privera.diary_given").withStyle(ChatFormatting.LIGHT_PURPLE), false);
        }
        // o kit inicial da mochila é entregue a toda bruxa, independente de ter despertado
        BackpackMagic.giveStarter(player);
    }

    /** Abre o menu de escolha se houver despertar/renascimento pendente e o cliente puder receber. */
    public static void promptIfNeeded(ServerPlayer player) {
        WitchData data = Witch.get(player);
        if (!shouldPrompt(data)) return;
        OpenAwakeningPayload msg = new OpenAwakeningPayload(data.isRebirthPending());
        // Sends only when the connection exists and the client has this payload's channel;
        // otherwise nothing is sent and the choice stays pending.
        if (player.connection != null && player.connection.hasChannel(msg)) {
            PacketDistributor.sendToPlayer(player, msg);
        }
    }

    private static void giveDiary(ServerPlayer player, WitchData data) {
        // The flag is set before the item is handed out, so the diary is given at most once even
        // when it ends up dropped.
        data.setDiaryGiven(true);
        ItemStack diario = new ItemStack(ModItems.DIARIO_DA_BRUXA.get());
        // With a full inventory the diary is dropped at the player instead of being lost.
        if (!player.getInventory().add(diario)) {
            player.drop(diario, false);
        }
    }

    /** Resolve o id vindo do menu; {@code "random"} sorteia uma especialidade. */
    public static Specialty resolve(String choice, RandomSource random) {
        if (RANDOM.equals(choice)) {
            Specialty[] all = Specialty.values();
            // Uniform pick over every Specialty constant.
            return all[random.nextInt(all.length)];
        }
        return Specialty.byId(choice);
    }

    /** Aplica a escolha (despertar ou renascimento). Devolve se algo mudou. */
    public static boolean choose(ServerPlayer player, String choice) {
        WitchData data = Witch.get(player);
        // Replies that arrive while nothing is pending change nothing and return false.
        if (!shouldPrompt(data)) return false;
        Specialty specialty = resolve(choice, player.getRandom());
        if (specialty == null) return false;

        // Read before setAwakened below, since that flag is what marks a first awakening.
        boolean first = !data.isAwakened();
        if (data.isRebirthPending()) {
            // Rebirth goes through data.rebirth; a first awakening instead sets the specialty and
            // starts the rank at APRENDIZ.
            data.rebirth(specialty);
            data.setRebirthPending(false);
        } else {
            data.setSpecialty(specialty);
            data.setRank(Rank.APRENDIZ);
        }
        data.setAwakened(true);
        // Max essence is recomputed first, because the first awakening fills essence from that
        // cached value.
        EssenceLogic.refreshMax(player, data);
        if (first) {
            // Only a first awakening starts with full essence; a rebirth keeps the current amount.
            data.setEssence(data.getMaxEssenceCache());
            if (!data.isDiaryGiven()) giveDiary(player, data);
        }
        BackpackMagic.giveStarter(player);

        player.displayClientMessage(
                Component.translatable("message.privera.awakened", specialty.displayName()), false);
        // Synced last, after every change above.
        Witch.sync(player);
        return true;
    }
}
