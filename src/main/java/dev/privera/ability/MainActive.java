package dev.privera.ability;

import dev.privera.Privera;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Magias ativas postas nos slots da tecla; o slot 0 cai na magia principal da
 * especialidade quando não há nada guardado.
 */
public final class MainActive {
    private MainActive() {}

    public static ResourceLocation mainAbility(Specialty specialty) {
        return switch (specialty) {
            // The switch has no default, so adding a Specialty without a case here fails to
            // compile.
            case DIVINATION -> Privera.id("pressentir");
            case POTIONS -> Privera.id("coquetel_instavel");
            case PROTECTION -> Privera.id("palma");
            case GREEN -> Privera.id("chicote_de_vinhas");
            case SPIRIT -> Privera.id("drenar");
        };
    }

    /** Número de slots da tecla. */
    public static final int SLOTS = 3;

    /** A magia do slot 0. */
    public static ResourceLocation current(WitchData data) {
        return current(data, 0);
    }

    /** A magia posta num slot, ou null. */
    public static ResourceLocation current(WitchData data, int slot) {
        // With no specialty, every slot resolves to null.
        if (data.getSpecialty() == null) return null;
        if (slot < 0 || slot >= SLOTS) return null;
        return resolve(data)[slot];
    }

    /**
     * Resolve os slots de um loadout: a magia guardada, se válida; no loadout 0,
     * slot 0 vazio recebe a magia principal; o resto se preenche com ativas
     * desbloqueadas da especialidade.
     */
    public static ResourceLocation[] resolve(WitchData data) {
        return resolve(data, 0);
    }

    public static ResourceLocation[] resolve(WitchData data, int loadout) {
        ResourceLocation[] out = new ResourceLocation[SLOTS];
        if (data.getSpecialty() == null) return out;
        Set<ResourceLocation> used = new HashSet<>();
        for (int s = 0; s < SLOTS; s++) {
            ResourceLocation c = data.getSlotAbility(loadout, s);
            // A stored entry is dropped if it is repeated, unregistered or no longer selectable.
            // The first slot holding an id keeps it.
            if (c != null && !used.contains(c) && selectable(data, ModAbilities.get(c))) {
                out[s] = c;
                used.add(c);
            }
        }
        // Slot 0 do loadout 0 sem guardada: a magia principal.
        ResourceLocation main = mainAbility(data.getSpecialty());
        // The main ability only fills slot 0 of loadout 0, and only if no other slot already
        // stores it.
        if (loadout == 0 && out[0] == null && !used.contains(main)) {
            out[0] = main;
            used.add(main);
        }
        // Slots restantes: ativas desbloqueadas da especialidade ainda não usadas.
        List<ResourceLocation> first = loadout == 0 ? List.of() : java.util.Arrays.asList(resolve(data, 0));
        // Only abilities of the player's own specialty are used as filler. Anything else only
        // appears when stored explicitly.
        List<Ability> pool = new ArrayList<>(ModAbilities.unlockedActives(data).stream()
                .filter(a -> a.specialty() == data.getSpecialty() && selectable(data, a)
                        && !used.contains(a.id()))
                .toList());
        // sort ESTÁVEL: as que já estão no loadout 0 vão por último.
        pool.sort(Comparator.comparingInt(a -> first.contains(a.id()) ? 1 : 0));
        var free = pool.iterator();
        for (int s = 0; s < SLOTS; s++) {
            // Empty slots fill from left to right. Slots stay null once the pool runs out.
            if (out[s] == null && free.hasNext()) out[s] = free.next().id();
        }
        return out;
    }

    /** Em que slot essa magia está posta? -1 = não posta. */
    public static int slotOf(WitchData data, ResourceLocation id) {
        if (id == null) return -1;
        for (int s = 0; s < SLOTS; s++) {
            // Compares against resolved slots, so an auto-filled ability also counts as placed.
            if (id.equals(current(data, s))) return s;
        }
        return -1;
    }

    /** Ativa de verdade, fora do kit base, desbloqueada, da especialidade OU de grimório/livro. */
    public static boolean selectable(WitchData data, Ability ability) {
        return ability != null && !ability.isBaseKit() && ability.isActive()
                && (ability.specialty() == data.getSpecialty()
                        || ability instanceof GrimoireSpell
                        || ability instanceof BookSpell)
                && ability.isUnlocked(data);
    }

    /** Põe a magia no slot 0. */
    public static boolean select(ServerPlayer player, ResourceLocation id) {
        return select(player, id, 0);
    }

    /** Põe a magia no slot 0..2. */
    public static boolean select(ServerPlayer player, ResourceLocation id, int slot) {
        WitchData data = Witch.get(player);
        Ability ability = ModAbilities.get(id);
        if (!data.isAwakened() || !selectable(data, ability)) return false;
        assign(data, id, slot);
        player.displayClientMessage(Component.translatable("message.privera.spell_selected",
                ability.displayName()), true);
        Witch.sync(player);
        return true;
    }

    /** Põe {@code id} em {@code slot} do loadout 0: se a magia já morava noutro
     *  slot, troca de lugar com a que estava em {@code slot}. */
    public static void assign(WitchData data, ResourceLocation id, int slot) {
        // Clamps the slot into 0..2, e.g. 5 becomes 2 and -1 becomes 0.
        slot = Math.max(0, Math.min(SLOTS - 1, slot));
        // Both reads happen before any write, so the swap uses the old layout.
        int was = slotOf(data, id);
        // Example: A in slot 0, B in slot 2, assign(A, 2) stores B in slot 0 and A in slot 2. The
        // moved value is the resolved one and may be auto-filled or null.
        if (was >= 0 && was != slot) data.setSlotAbility(0, was, current(data, slot));
        data.setSlotAbility(0, slot, id);
    }

    // --- Reentrada de input --------------------------------------------------------

    /** Magia segurada que ficou sem alvo e espera um. */
    private record Retarget(ResourceLocation ability, int marked) {}

    private static final Map<UUID, Retarget> RETARGET = new ConcurrentHashMap<>();

    /** A cada 4 ticks tenta de novo a magia à espera; e refaz a pressão guardada
     *  quando o cooldown global acaba (ou a descarta se expirou). */
    public static void tickRetarget(ServerPlayer player) {
        // Retries run every 4 ticks, while the buffer is checked every tick.
        if (player.level().getGameTime() % 4L == 0L) retry(player);
        Buffered b = BUFFER.get(player.getUUID());
        if (b != null) {
            long now = player.level().getGameTime();
            // An expired press is discarded without casting.
            if (now > b.expiresAt()) {
                BUFFER.remove(player.getUUID());
            } else if (!Witch.get(player).isOnCooldown(AbilityCaster.GLOBAL_ID, now)) {
                // Removed before replaying, so a new global wait inside onInput can buffer the
                // press again.
                BUFFER.remove(player.getUUID());
                onInput(player, b.slot(), true, 0, b.target());
            }
        }
    }

    /** Pressão feita durante o cooldown global, refeita quando ele acaba. */
    private record Buffered(int slot, int target, long expiresAt) {}

    private static final Map<UUID, Buffered> BUFFER = new ConcurrentHashMap<>();

    private static void retry(ServerPlayer player) {
        Retarget wait = RETARGET.get(player.getUUID());
        if (wait == null) return;
        Ability a = ModAbilities.get(wait.ability());
        // The wait is dropped when the ability is no longer Holdable or no longer sits in any
        // slot.
        if (a instanceof Holdable h && slotOf(Witch.get(player), wait.ability()) >= 0) {
            CastContext ctx = new CastContext(CastContext.markedArg(wait.marked()), player.isShiftKeyDown(), 0);
            // With no target, keep waiting without trying to cast.
            if (!h.hasTarget(player, ctx)) return;
            CastResult r = AbilityCaster.tryCast(player, a, ctx);
            // A failed cast leaves the wait in place for the next retry.
            if (r.success()) RETARGET.remove(player.getUUID());
            return;
        }
        RETARGET.remove(player.getUUID());
    }

    public static void mark(ServerPlayer player, int target) {
        Retarget wait = RETARGET.get(player.getUUID());
        if (wait == null) return;
        // Only updates an existing wait. A valid target retries at once instead of waiting up to 4
        // ticks.
        RETARGET.put(player.getUUID(), new Retarget(wait.ability(), target));
        if (target >= 0) retry(player);
    }

    public static boolean retargeting(ServerPlayer player) {
        return RETARGET.containsKey(player.getUUID());
    }

    public static void onInput(ServerPlayer player, boolean pressed, int heldTicks) {
        onInput(player, pressed, heldTicks, -1);
    }

    public static void onInput(ServerPlayer player, boolean pressed, int heldTicks, int target) {
        onInput(player, 0, pressed, heldTicks, target);
    }

    public static void onInput(ServerPlayer player, int slot, boolean pressed, int heldTicks, int target) {
        WitchData data = Witch.get(player);
        if (!data.isAwakened() || data.getSpecialty() == null) return;
        Ability ability = ModAbilities.get(current(data, slot));
        if (ability == null) return;
        if (pressed) {
            if (!ability.isUnlocked(data)) {
                player.displayClientMessage(Component.translatable("message.privera.locked"), true);
                return;
            }
            CastResult r = AbilityCaster.tryCast(player, ability,
                    new CastContext(CastContext.markedArg(target), player.isShiftKeyDown(), 0));
            // "No target" is recognised by the translation key of the result message.
            boolean noTarget = r.message() != null && r.message().getContents() instanceof TranslatableContents t
                    && t.getKey().equals("message.privera.no_target");
            boolean waiting = r == AbilityCaster.GLOBAL_WAIT;
            // Only retargeting holdables wait, and only on no target or global cooldown.
            if (ability instanceof Holdable h && h.retargets() && !r.success() && (noTarget || waiting)) {
                // Sem alvo (ou em cooldown global): espera e tenta de novo.
                RETARGET.put(player.getUUID(), new Retarget(ability.id(), target));
            } else if (waiting && !(ability instanceof Holdable)) {
                // Only non-holdable presses are buffered. Example: a global cooldown of 10 at tick
                // 100 gives an expiry of 112.
                BUFFER.put(player.getUUID(), new Buffered(slot, target,
                        player.level().getGameTime() + PriveraConfig.GLOBAL_COOLDOWN_TICKS.v() + 2L));
            }
        } else {
            // Releasing clears any pending wait, whichever slot it came from.
            RETARGET.remove(player.getUUID());
            // release is called even when the press failed to cast.
            if (ability instanceof Holdable holdable) holdable.release(player, heldTicks);
        }
    }
}
