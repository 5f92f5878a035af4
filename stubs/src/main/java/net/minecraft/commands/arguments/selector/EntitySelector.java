// Host stand-in, not the real EntitySelector: a player name, a UUID or @s/@p/@a/@r/@e, resolved against the
// command's source when the command runs.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown selector type '" + t + "'"));
    private static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    /** 's', 'p', 'a', 'r', 'e', or 0 for a name or UUID */
    private final char kind;
    private final String name;

    private EntitySelector(char kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // This stub parses no bracketed selector arguments, which vanilla accepts. After "@p" the
        // parser returns, so a following "[" is left unread in the reader.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            int start = reader.getCursor();
            char c = reader.canRead() ? reader.read() : ' ';
            if ("spare".indexOf(c) < 0) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + c);
            }
            return new EntitySelector(c, null);
        }
        int start = reader.getCursor();
        String name = reader.readString();
        // This stub accepts a name of up to 36 letters, digits, '-' or '_'. Vanilla allows at most
        // 16 characters unless the text is a UUID.
        if (name.isEmpty() || name.length() > 36 || !name.chars().allMatch(ch -> ch == '-' || ch == '_' || Character.isLetterOrDigit(ch))) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
        }
        return new EntitySelector((char) 0, name);
    }

    public int getMaxResults() { return kind == 'a' || kind == 'e' ? Integer.MAX_VALUE : 1; }

    public boolean includesEntities() { return kind == 'e' || kind == 's'; }

    public char kind() { return kind; }

    public String name() { return name; }

    /** The players it selects: by name or UUID, the source itself (@s), the nearest (@p), all (@a, @e) or one at random (@r). */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        switch (kind) {
            case 0 -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(name);
                if (p == null && name.length() == 36) {
                    try {
                        p = source.getServer().getPlayerList().getPlayer(UUID.fromString(name));
                    } catch (IllegalArgumentException e) {
                        // not a UUID
                    }
                }
                return p == null ? List.of() : List.of(p);
            }
            case 's' -> {
                return source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
            }
            case 'p' -> {
                return all.stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
            }
            case 'r' -> {
                return all.isEmpty() ? List.of() : List.of(all.get(ThreadLocalRandom.current().nextInt(all.size())));
            }
            default -> {
                return new ArrayList<>(all);
            }
        }
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw NO_PLAYERS_FOUND.create();
        return players.get(0);
    }
}
