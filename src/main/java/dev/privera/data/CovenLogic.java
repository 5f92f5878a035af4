package dev.privera.data;

import dev.privera.config.PriveraConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Coventos: alianças entre bruxas e reserva de essência compartilhada numa área
 * de proximidade.
 */
public final class CovenLogic {

    private CovenLogic() {}

    /** Dois bruxos aliados: jogadores do mesmo coven (incluindo o próprio). */
    public static boolean isAlly(Player a, Player b) {
        // A player is always their own ally, even without a coven.
        if (a == b) return true;
        var ca = Witch.get(a).getCovenId();
        // A player with no coven is never an ally of anyone else.
        return ca != null && ca.equals(Witch.get(b).getCovenId());
    }

    /** Aliados vivos do coven dentro do raio (exclui a si mesmo). */
    public static List<Player> alliesNear(Player player, double radius) {
        List<Player> out = new ArrayList<>();
        if (Witch.get(player).getCovenId() == null) return out;
        for (Player other : player.level().players()) {
            if (other != player && other.isAlive() && isAlly(player, other)
                && other.distanceToSqr(player) <= radius * radius) {
                out.add(other);
            }
        }
        return out;
    }

    /** Essência total dos aliados próximos (sem a própria). */
    public static float sharedEssenceAvailable(ServerPlayer player) {
        float total = 0f;
        for (Player ally : alliesNear(player, PriveraConfig.COVEN_SHARE_RADIUS.v())) {
            total += Witch.get(ally).getEssence();
        }
        return total;
    }

    /** Só é chamado depois de verificar que a soma cobre {@code amount}. */
    public static void drawSharedEssence(ServerPlayer player, float amount) {
        // Drena dos aliados mais cheios primeiro, sincronizando cada um.
        List<Player> allies = alliesNear(player, PriveraConfig.COVEN_SHARE_RADIUS.v());
        // Allies are sorted by essence, highest first. For example, with allies at 30, 10 and 5
        // and amount 35, the first gives 30 and the second gives 5.
        allies.sort((x, y) -> Float.compare(Witch.get(y).getEssence(), Witch.get(x).getEssence()));
        float left = amount;
        for (Player ally : allies) {
            // This loop does not check whether the allies can cover the amount. The caller must
            // check that first, as tryConsume does.
            if (left <= 0) break;
            var d = Witch.get(ally);
            float take = Math.min(left, d.getEssence());
            d.setEssence(d.getEssence() - take);
            left -= take;
            if (ally instanceof ServerPlayer sp) Witch.sync(sp);
        }
    }

    /** Cria um coven com os membros dados, até o teto; o nome vem do primeiro. */
    public static CovenData.Coven register(List<ServerPlayer> members) {
        if (members.isEmpty()) return null;
        int max = PriveraConfig.COVEN_MAX.v();
        // Players beyond COVEN_MAX are left out of the coven and get no message.
        members = members.subList(0, Math.min(max, members.size()));
        CovenData data = CovenData.get(members.get(0).server);
        List<UUID> ids = new ArrayList<>();
        for (ServerPlayer p : members) ids.add(p.getUUID());
        // The coven is named after the first player's profile name.
        CovenData.Coven coven = data.create(members.get(0).getGameProfile().getName(), ids);
        for (ServerPlayer p : members) {
            Witch.get(p).setCovenId(coven.id());
            p.displayClientMessage(Component.translatable(
                "message.privera.coven_registered", members.size()), false);
            Witch.sync(p);
        }
        return coven;
    }

    /**
     * Se o performer já tem coven, os demais se <b>juntam</b> ao coven existente
     * (até o teto) em vez de criar um novo.
     */
    public static CovenData.Coven bond(List<ServerPlayer> members) {
        if (members.isEmpty()) return null;
        ServerPlayer performer = members.get(0);
        CovenData data = CovenData.get(performer.server);
        CovenData.Coven coven = data.covenOf(performer.getUUID());
        // With no existing coven, bond behaves exactly like register.
        if (coven == null) return register(members);

        int max = PriveraConfig.COVEN_MAX.v();
        for (ServerPlayer p : members) {
            // join returns false when the coven is full, and that player is skipped. A player in
            // another coven is moved out of it by join.
            if (!data.join(coven, p.getUUID(), max)) continue;
            Witch.get(p).setCovenId(coven.id());
            Witch.sync(p);
        }
        // Only online members are told. The count shown is the size after all joins.
        for (ServerPlayer p : performer.server.getPlayerList().getPlayers()) {
            if (coven.members().contains(p.getUUID())) {
                p.displayClientMessage(Component.translatable(
                    "message.privera.coven_registered", coven.members().size()), false);
            }
        }
        return coven;
    }

    /** Sai do coven, se há um, e avisa os membros restantes. */
    public static boolean leave(ServerPlayer player) {
        CovenData data = CovenData.get(player.server);
        CovenData.Coven coven = data.covenOf(player.getUUID());
        if (coven == null) return false;
        // The player is removed before the notification loop, so the leaver is not in the list
        // that gets messaged. If the coven became empty, nobody is told.
        data.leave(player.getUUID());
        Witch.get(player).setCovenId(null);
        Witch.sync(player);
        for (ServerPlayer p : player.server.getPlayerList().getPlayers()) {
            if (coven.members().contains(p.getUUID())) {
                p.displayClientMessage(Component.translatable(
                    "message.privera.coven_left", player.getDisplayName()), false);
            }
        }
        return true;
    }

    /** Reconcilia o WitchData com o registro de coventos. */
    public static void validate(ServerPlayer player) {
        var d = Witch.get(player);
        CovenData data = CovenData.get(player.server);
        CovenData.Coven coven = data.covenOf(player.getUUID());
        UUID id = coven == null ? null : coven.id();
        // The coven registry is the source of truth. The player's id is overwritten only when it
        // differs, and the player is synced only then.
        if ((id == null ? d.getCovenId() != null : !id.equals(d.getCovenId()))) {
            d.setCovenId(id);
            Witch.sync(player);
        }
    }
}
