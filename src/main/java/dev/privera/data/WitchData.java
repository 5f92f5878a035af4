package dev.privera.data;

import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Estado da bruxa de um jogador. Cobre identidade (despertar/renascimento/espólios) e progressão
 * (especialidade/grau/essência). É {@link INBTSerializable} para ser persistido em NBT.
 */
public class WitchData implements INBTSerializable<CompoundTag> {
    private boolean awakened;

    /** True enquanto o renascimento aguarda a escolha da especialidade. */
    private boolean rebirthPending;

    /** True uma vez que o Diário já foi entregue. */
    private boolean diaryGiven;

    /** True uma vez que a Mochila de Bruxa inicial foi entregue. */
    private boolean starterBackpackGiven;

    /** Último argumento de sentido usado; nunca null. */
    private String lastSenseArg = "";

    /** Caminho escolhido. Null até a escolha. */
    private Specialty specialty;

    private Rank rank = Rank.APRENDIZ;

    /** Essência atual. */
    private float essence = 100f;

    /** Cache do max de essência. */
    private int maxEssenceCache = 100;

    /** Acúmulo fracionário da regeneração por tick (taxa pode ser < 1/tick). */
    private float regenAccumulator;

    /**
     * Houve essência gasta desde a última leitura: ativada em {@link #setEssence} quando o valor desce.
     * Lida e resetada por {@link #takeSpent()}. Não persiste em NBT.
     */
    private boolean spentSinceTick;

    /** Até qual gameTime a regeneração está pausada. Não persiste em NBT. */
    private long regenPausedUntil;

    private int focoCount;
    private int fluxoCount;
    private int fortificationCount;

    /** Coração de Chthon equipado. */
    private boolean chthonHeart;
    /** Fragmentos de Alma consumidos no Chthon. */
    private int soulFragmentsConsumed;

    /** Escala da maestria, gravada no NBT para distinguir dados legados. */
    public static final int MASTERY_SCALE = 25;
    /** Maestria, na escala {@link #MASTERY_SCALE}. */
    private int masteryLevel;
    /** Medidor de XP para o próximo nível de maestria. */
    private float masteryXp;
    /** Caminhos/missões completados. */
    private int pathsCompleted;

    /** Guarda da magia: ligada por padrão. */
    private boolean magicEnabled = true;

    /** Atalho de magia na 2ª mão. Ligado por padrão. */
    private boolean rajadaClickEnabled = true;

    /** Slot fixado pra magia 2ª mão. {@code -1} = sem lock. */
    private int lockedSlot = -1;

    // Sistema de Caça (marca, caçador, corrupção).
    /** Marca da Morte 0..100. */
    private int deathMark;
    /** Ticks até o próximo decay natural da Marca. */
    private int markDecayTimer;
    /** gameTime em que a janela ativa da Caça expira, ou −1 se não há caça ativa. */
    private long huntEndsAt = -1L;
    /** Corrupção 0..100. */
    private int corruption;

    /** Dons roubados e seus vencimentos. */
    private final List<StolenGift> gifts = new ArrayList<>();
    /** Magias roubadas, guardadas como texto. */
    private final List<String> stolenMagic = new ArrayList<>();
    /** Efeitos recebidos de absorção de bruxa. */
    private final List<MobEffectInstance> stolenEffects = new ArrayList<>();
    /** id do Coven — null se fora. */
    private UUID covenId;

    /** Magias aprendidas. */
    private final java.util.Set<net.minecraft.resources.ResourceLocation> learnedSpells = new java.util.LinkedHashSet<>();
    /** Jornada: ids de provas completadas. */
    private final java.util.Set<String> journey = new java.util.LinkedHashSet<>();
    /** Cooldowns do wheel: ability→gameTime em que fica disponível. */
    private final java.util.Map<String, Long> cooldowns = new java.util.HashMap<>();
    /** Loadouts de habilidades: 2 presets de 3 slots. A troca alterna preset sem destruir o outro. */
    private final net.minecraft.resources.ResourceLocation[][] loadouts =
            new net.minecraft.resources.ResourceLocation[2][3];
    /** Preset ativo. */
    private int activeLoadout;

    /** Véu da Morte: almas acumuladas. */
    private int veilSouls;
    /** gameTime até o qual o Véu dura. */
    private long veilUntil;
    /** gameTime do último spend. */
    private long veilLastSpent = -1000L;
    /** Magias do "Livro de Magias": ordem = lista mostrada. */
    private final java.util.Set<net.minecraft.resources.ResourceLocation> bookSpells =
            new java.util.LinkedHashSet<>();

    /** Último dia em que o Baralho foi conjurado. */
    private long lastTarotDay = -1L;
    /** Último dia em que o Espelho do Tempo foi usado. */
    private long lastMirrorDay = -1L;
    /** Último dia em que a Canção da Mãe foi usada. */
    private long lastMotherSongDay = -1L;
    /** Último dia em que a Transmutação Filosófica foi usada. */
    private long lastTransmuteDay = -1L;

    // Estado transitório de magias, em gameTime absoluto.
    /** Carga do Coração Santo. */
    private int retaliationCharge;
    /** Ataques do jogador com crítico garantido restantes. */
    private int guaranteedCrits;
    /** gameTime em que a Premonição fica pronta. */
    private long premonitionReadyAt;
    /** Âncora do Tempo ativa. */
    private TimeAnchor timeAnchor;
    /** gameTime do último uso da Possessão do Pensamento. */
    private long lastPossessionAt = -100000L;

    /** A bruxa já foi despertada? */
    public boolean isAwakened() { return awakened; }
    public void setAwakened(boolean value) { this.awakened = value; }

    /** O renascimento aguarda a escolha? */
    public boolean isRebirthPending() { return rebirthPending; }
    public void setRebirthPending(boolean value) { this.rebirthPending = value; }

    /** O Diário foi entregue? */
    public boolean isDiaryGiven() { return diaryGiven; }
    public void setDiaryGiven(boolean value) { this.diaryGiven = value; }

    /** A Mochila de Bruxa inicial foi entregue? */
    public boolean isStarterBackpackGiven() { return starterBackpackGiven; }
    public void setStarterBackpackGiven(boolean value) { this.starterBackpackGiven = value; }

    /** Último argumento de sentido usado; null vira vazio. */
    public String getLastSenseArg() { return lastSenseArg; }
    /**
     * Null becomes "", which keeps the field never-null rule that serialization and callers can
     * rely on.
     */
    public void setLastSenseArg(String value) { this.lastSenseArg = value == null ? "" : value; }

    public Specialty getSpecialty() { return specialty; }
    public void setSpecialty(Specialty specialty) { this.specialty = specialty; }

    /** O jogador escolheu a especialidade dada (comparação por identidade). */
    public boolean is(Specialty specialty) { return this.specialty == specialty; }

    public Rank getRank() { return rank; }
    public void setRank(Rank rank) { this.rank = rank; }

    public float getEssence() { return essence; }

    /** Define a essência clampada a [0..max]. Marca {@code spentSinceTick=true} se houve queda real
     *  (gasto) — não se subiu nem ficou igual. A flag é consumida via {@link #takeSpent()}. */
    public void setEssence(float essence) {
        // Clamp to [0, maxEssenceCache]: with max 100, 130 becomes 100 and -5 becomes 0. If the
        // cache is negative, min yields a negative value and max lifts it to 0.
        float clamped = Math.max(0f, Math.min(essence, maxEssenceCache));
        // Only a strict drop sets the flag. At 0, setEssence(-10) clamps back to 0, which is not
        // lower, so nothing is flagged. A regen that gets capped at max never flags either.
        if (clamped < this.essence) {
            this.spentSinceTick = true;
        }
        this.essence = clamped;
    }

    /** Peek não-destrutivo da flag de gasto recente. */
    public boolean peekSpent() { return spentSinceTick; }
    /** Força o estado da flag de gasto. */
    public void setSpent(boolean v) { this.spentSinceTick = v; }

    /** Lê e limpa a flag spentSinceTick em um passo.
     *  Retorna true se houve essência gasta desde a última chamada. */
    public boolean takeSpent() {
        // Read and clear in one step. A second call before any new spending returns false. Use
        // peekSpent to look without clearing.
        boolean s = spentSinceTick;
        spentSinceTick = false;
        return s;
    }

    /** gameTime até o qual a regeneração está pausada. 0 = livre. */
    public long getRegenPausedUntil() { return regenPausedUntil; }
    public void setRegenPausedUntil(long gt) { this.regenPausedUntil = gt; }

    /** Acrescenta essência, clampada por {@link #setEssence}. */
    public void addEssence(float amount) {
        setEssence(essence + amount);
    }

    /** Max essence em cache; default 100. */
    public int getMaxEssenceCache() { return maxEssenceCache; }
    public void setMaxEssenceCache(int value) {
        this.maxEssenceCache = value;
        // Lowering the max trims essence directly, so the trim is not recorded as spending.
        // Raising the max never raises essence.
        if (essence > value) essence = value;
    }

    /** Acúmulo fracionário da regen. */
    public float getRegenAccumulator() { return regenAccumulator; }
    public void setRegenAccumulator(float value) { this.regenAccumulator = value; }

    public int getFocoCount() { return focoCount; }
    public void setFocoCount(int focoCount) { this.focoCount = focoCount; }

    public int getFortificationCount() { return fortificationCount; }
    public void setFortificationCount(int count) { this.fortificationCount = count; }

    public int getFluxoCount() { return fluxoCount; }
    public void setFluxoCount(int fluxoCount) { this.fluxoCount = fluxoCount; }

    /** Coração de Chthon equipado. */
    public boolean hasChthonHeart() { return chthonHeart; }
    public void setChthonHeart(boolean chthonHeart) { this.chthonHeart = chthonHeart; }
    /** Fragmentos de Alma consumidos no Chthon. */
    public int getSoulFragmentsConsumed() { return soulFragmentsConsumed; }
    public void setSoulFragmentsConsumed(int n) { this.soulFragmentsConsumed = n; }

    /** Habilidade da barra G: slot 0 do preset ativo. */
    public net.minecraft.resources.ResourceLocation getGAbility() { return getSlotAbility(0); }
    public void setGAbility(net.minecraft.resources.ResourceLocation id) { setSlotAbility(0, id); }
    // Véu da Morte.
    public int getVeilSouls() { return veilSouls; }
    public void setVeilSouls(int n) { this.veilSouls = n; }
    public long getVeilUntil() { return veilUntil; }
    public void setVeilUntil(long gt) { this.veilUntil = gt; }
    public long getVeilLastSpent() { return veilLastSpent; }
    public void setVeilLastSpent(long gt) { this.veilLastSpent = gt; }
    /** Habilidade do slot [slot] (0=G) no preset ativo. */
    public net.minecraft.resources.ResourceLocation getSlotAbility(int slot) {
        return getSlotAbility(activeLoadout, slot);
    }
    public void setSlotAbility(int slot, net.minecraft.resources.ResourceLocation id) {
        setSlotAbility(activeLoadout, slot, id);
    }
    /** Habilidade do preset [loadout] e slot [slot]; null fora dos limites. */
    public net.minecraft.resources.ResourceLocation getSlotAbility(int loadout, int slot) {
        // Indexes out of range read as null, the same as an empty slot. The setter below ignores
        // them silently.
        if (loadout < 0 || loadout >= loadouts.length
                || slot < 0 || slot >= loadouts[loadout].length) return null;
        return loadouts[loadout][slot];
    }
    public void setSlotAbility(int loadout, int slot, net.minecraft.resources.ResourceLocation id) {
        if (loadout < 0 || loadout >= loadouts.length
                || slot < 0 || slot >= loadouts[loadout].length) return;
        loadouts[loadout][slot] = id;
    }

    // Loadouts de habilidades.
    public int getActiveLoadout() { return activeLoadout; }
    /** Seta o preset ativo, com o índice ajustado por módulo a [0, loadoutCount). */
    public void setActiveLoadout(int loadout) {
        // floorMod also wraps negatives. With 2 presets, -1 → 1, 2 → 0 and 3 → 1.
        this.activeLoadout = Math.floorMod(loadout, loadouts.length);
    }
    /** Número de presets de loadout disponíveis. */
    public int loadoutCount() { return loadouts.length; }
    /** Magias do "Livro de Magias", na ordem mostrada (use {@link #setBookSpells(java.util.Collection)}
     *  p/ mudar). */
    public java.util.Set<net.minecraft.resources.ResourceLocation> getBookSpells() { return bookSpells; }
    /** Substitui a lista inteira preservando a ordem da Collection. Retorna true se houve mudança. */
    public boolean setBookSpells(java.util.Collection<net.minecraft.resources.ResourceLocation> ids) {
        // Comparison is by content and order: the list is rebuilt only when either differs.
        java.util.Set<net.minecraft.resources.ResourceLocation> next = new java.util.LinkedHashSet<>(ids);
        if (new ArrayList<>(bookSpells).equals(new ArrayList<>(next))) return false;
        // Clear, then addAll, so the LinkedHashSet iterates in the Collection's order. Duplicates
        // in ids collapse to their first position.
        bookSpells.clear();
        bookSpells.addAll(ids);
        return true;
    }

    /** Maestria na escala {@link #MASTERY_SCALE}. */
    public int getMasteryLevel() { return masteryLevel; }
    public void setMasteryLevel(int masteryLevel) { this.masteryLevel = masteryLevel; }
    public float getMasteryXp() { return masteryXp; }
    /** Guarda da magia ligada/desligada. */
    public boolean isMagicEnabled() { return magicEnabled; }
    public void setMagicEnabled(boolean magicEnabled) { this.magicEnabled = magicEnabled; }

    /** Atalho de magia na 2ª mão. Ligado por padrão. */
    public boolean isRajadaClickEnabled() { return rajadaClickEnabled; }
    public void setRajadaClickEnabled(boolean v) { this.rajadaClickEnabled = v; }

    /** Slot da hotbar fixado pra magia 2ª mão: {@code -1} = sem lock; fora de 0..8 vira -1. */
    public int getLockedSlot() { return lockedSlot; }
    /**
     * 0..8 covers the nine hotbar slots, so 9 or -5 both become -1.
     */
    public void setLockedSlot(int slot) { this.lockedSlot = (slot < 0 || slot > 8) ? -1 : slot; }
    public void setMasteryXp(float masteryXp) { this.masteryXp = masteryXp; }
    public int getPathsCompleted() { return pathsCompleted; }
    public void setPathsCompleted(int pathsCompleted) { this.pathsCompleted = pathsCompleted; }

    // Sistema de Caça.
    public int getDeathMark() { return deathMark; }
    /**
     * Clamped to 0..100: 150 becomes 100 and -3 becomes 0.
     */
    public void setDeathMark(int deathMark) { this.deathMark = Math.max(0, Math.min(100, deathMark)); }
    public int getMarkDecayTimer() { return markDecayTimer; }
    public void setMarkDecayTimer(int markDecayTimer) { this.markDecayTimer = markDecayTimer; }
    public long getHuntEndsAt() { return huntEndsAt; }
    public void setHuntEndsAt(long huntEndsAt) { this.huntEndsAt = huntEndsAt; }
    public int getCorruption() { return corruption; }
    /**
     * Same 0..100 clamp as the death mark.
     */
    public void setCorruption(int corruption) { this.corruption = Math.max(0, Math.min(100, corruption)); }
    public List<StolenGift> getGifts() { return gifts; }
    public List<String> getStolenMagic() { return stolenMagic; }
    public List<MobEffectInstance> getStolenEffects() { return stolenEffects; }
    public UUID getCovenId() { return covenId; }
    public void setCovenId(UUID id) { this.covenId = id; }

    /** Magias aprendidas. */
    public java.util.Set<net.minecraft.resources.ResourceLocation> getLearnedSpells() { return learnedSpells; }
    public boolean knowsSpell(net.minecraft.resources.ResourceLocation id) { return learnedSpells.contains(id); }
    /**
     * Returns false when the spell was already known, since it comes from Set.add.
     */
    public boolean learnSpell(net.minecraft.resources.ResourceLocation id) { return learnedSpells.add(id); }

    /** Jornada: ids das provas completadas. */
    public java.util.Set<String> getJourney() { return journey; }

    /** Cooldowns do wheel (ability → gameTime disponível). */
    public java.util.Map<String, Long> getCooldowns() { return cooldowns; }
    public long getCooldownReadyAt(net.minecraft.resources.ResourceLocation ability) {
        // An ability never put on cooldown reads 0, so it counts as ready at any gameTime of 0 or
        // more.
        return cooldowns.getOrDefault(ability.toString(), 0L);
    }
    public boolean isOnCooldown(net.minecraft.resources.ResourceLocation ability, long gameTime) {
        // Strictly greater: at gameTime == readyAt the ability is already available.
        return getCooldownReadyAt(ability) > gameTime;
    }
    public void setCooldown(net.minecraft.resources.ResourceLocation ability, long readyAt) {
        cooldowns.put(ability.toString(), readyAt);
    }

    /** Último dia em que o Baralho foi conjurado. */
    public long getLastTarotDay() { return lastTarotDay; }
    public void setLastTarotDay(long d) { this.lastTarotDay = d; }

    /** Último dia em que o Espelho do Tempo foi usado. */
    public long getLastMirrorDay() { return lastMirrorDay; }
    public void setLastMirrorDay(long d) { this.lastMirrorDay = d; }

    /** Último dia em que a Canção da Mãe foi usada. */
    public long getLastMotherSongDay() { return lastMotherSongDay; }
    public void setLastMotherSongDay(long d) { this.lastMotherSongDay = d; }

    /** Último dia em que a Transmutação Filosófica foi usada. */
    public long getLastTransmuteDay() { return lastTransmuteDay; }
    public void setLastTransmuteDay(long d) { this.lastTransmuteDay = d; }

    /** Carga do Coração Santo ativa. */
    public int getRetaliationCharge() { return retaliationCharge; }
    public void setRetaliationCharge(int retaliationCharge) { this.retaliationCharge = retaliationCharge; }

    /** Ataques restantes com crítico garantido. */
    public int getGuaranteedCrits() { return guaranteedCrits; }
    public void setGuaranteedCrits(int guaranteedCrits) { this.guaranteedCrits = guaranteedCrits; }

    /** gameTime em que a Premonição fica pronta. */
    public long getPremonitionReadyAt() { return premonitionReadyAt; }
    public void setPremonitionReadyAt(long premonitionReadyAt) { this.premonitionReadyAt = premonitionReadyAt; }

    /** Âncora do Tempo ativa, ou {@code null}. */
    public TimeAnchor getTimeAnchor() { return timeAnchor; }
    public void setTimeAnchor(TimeAnchor timeAnchor) { this.timeAnchor = timeAnchor; }

    /** gameTime do último uso da Possessão do Pensamento. */
    public long getLastPossessionAt() { return lastPossessionAt; }
    public void setLastPossessionAt(long gameTime) { this.lastPossessionAt = gameTime; }

    /**
     * Renascer com a especialidade recém-escolhida: volta ao Aprendiz e zera dons, magias e efeitos
     * roubados, cargas, âncora, fragmentos e loadouts. Maestria não é zerada.
     */
    public void rebirth(Specialty newSpecialty) {
        this.specialty = newSpecialty;
        this.rank = Rank.APRENDIZ;
        this.gifts.clear();
        this.stolenMagic.clear();
        this.stolenEffects.clear();
        this.retaliationCharge = 0;
        this.guaranteedCrits = 0;
        this.timeAnchor = null;
        // Loadouts are cleared as well. Learned spells, the book, journey, cooldowns, Hunt state,
        // veil, essence and rebirthPending are left as they were.
        this.soulFragmentsConsumed = 0;
        // Reset loadouts (todos os presets).
        for (net.minecraft.resources.ResourceLocation[] l : loadouts) java.util.Arrays.fill(l, null);
        // After every preset is emptied, the active preset goes back to the first one.
        this.activeLoadout = 0;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("awakened", awakened);
        tag.putBoolean("rebirth_pending", rebirthPending);
        tag.putBoolean("diary_given", diaryGiven);
        tag.putBoolean("starter_backpack_given", starterBackpackGiven);
        // Omitted while no specialty is chosen, which deserializeNBT reads back as null.
        if (specialty != null) tag.putString("specialty", specialty.id());
        // Rank is stored by ordinal. Reordering or inserting Rank constants changes what existing
        // saves load as.
        tag.putInt("rank", rank.ordinal());
        tag.putFloat("essence", essence);
        tag.putInt("max_essence", maxEssenceCache);
        tag.putFloat("regen_acc", regenAccumulator);
        tag.putInt("foco", focoCount);
        tag.putInt("fluxo", fluxoCount);
        tag.putInt("fortalecimento", fortificationCount);
        tag.putBoolean("chthon_heart", chthonHeart);
        tag.putInt("soul_fragments", soulFragmentsConsumed);
        tag.putInt("mastery", masteryLevel);
        // The marker is a constant, so every save written by this class counts as already on the
        // current scale.
        tag.putInt("mastery_scale", MASTERY_SCALE); // grava a escala p/ distinguir dado legado na leitura
        tag.putFloat("mastery_xp", masteryXp);
        tag.putBoolean("magic_enabled", magicEnabled);
        tag.putBoolean("rajada_click_enabled", rajadaClickEnabled);
        tag.putInt("locked_slot", lockedSlot);
        tag.putInt("paths", pathsCompleted);
        // Sistema de Caça.
        tag.putInt("death_mark", deathMark);
        tag.putInt("mark_decay", markDecayTimer);
        tag.putLong("hunt_ends", huntEndsAt);
        tag.putInt("corruption", corruption);
        net.minecraft.nbt.ListTag giftList = new net.minecraft.nbt.ListTag();
        for (StolenGift g : gifts) {
            CompoundTag gt = new CompoundTag();
            gt.putString("gift", g.gift().id());
            // Vencimento is stored as an absolute gameTime, not as time remaining.
            gt.putLong("expires", g.expiresAt());
            giftList.add(gt);
        }
        tag.put("gifts", giftList);
        net.minecraft.nbt.ListTag magicList = new net.minecraft.nbt.ListTag();
        for (String m : stolenMagic) {
            CompoundTag mt = new CompoundTag();
            mt.putString("kind", m);
            magicList.add(mt);
        }
        tag.put("stolen_magic", magicList);
        net.minecraft.nbt.ListTag effectList = new net.minecraft.nbt.ListTag();
        for (MobEffectInstance e : stolenEffects) {
            // Each effect is saved in its own compound, which MobEffectInstance.load reads back.
            effectList.add(e.save());
        }
        tag.put("stolen_effects", effectList);
        // Omitted outside a coven. On load, hasUUID decides whether the key is present.
        if (covenId != null) tag.putUUID("coven", covenId);
        net.minecraft.nbt.ListTag spellList = new net.minecraft.nbt.ListTag();
        for (net.minecraft.resources.ResourceLocation sp : learnedSpells) {
            spellList.add(net.minecraft.nbt.StringTag.valueOf(sp.toString()));
        }
        tag.put("spells", spellList);
        net.minecraft.nbt.ListTag journeyList = new net.minecraft.nbt.ListTag();
        for (String j : journey) {
            journeyList.add(net.minecraft.nbt.StringTag.valueOf(j));
        }
        tag.put("journey", journeyList);
        CompoundTag cd = new CompoundTag();
        // Keys are the ability ids as ability.toString() produces them, so the map round-trips key
        // for key. Entries stay in it after their time passes and are only replaced by
        // setCooldown.
        cooldowns.forEach(cd::putLong);
        tag.put("cooldowns", cd);
        tag.putLong("tarot_day", lastTarotDay);
        tag.putLong("mirror_day", lastMirrorDay);
        tag.putLong("mother_song_day", lastMotherSongDay);
        tag.putLong("transmute_day", lastTransmuteDay);
        tag.putInt("retaliation", retaliationCharge);
        tag.putInt("guaranteed_crits", guaranteedCrits);
        tag.putLong("premonition_ready", premonitionReadyAt);
        tag.putLong("last_possession", lastPossessionAt);
        // Only written while an anchor is active. Absence loads as null.
        if (timeAnchor != null) tag.put("time_anchor", timeAnchor.save());
        // Loadouts. Estrutura flat "loadout_<preset>_<slot>".
        tag.putInt("loadout_active", activeLoadout);
        for (int l = 0; l < loadouts.length; l++) {
            for (int s = 0; s < loadouts[l].length; s++) {
                if (loadouts[l][s] != null) {
                    // Only filled slots are written. An empty slot simply has no key.
                    tag.putString("loadout_" + l + "_" + s, loadouts[l][s].toString());
                }
            }
        }
        // Véu da Morte.
        tag.putInt("veil_souls", veilSouls);
        // veilLastSpent is not written, so after a reload it returns to its initial -1000.
        tag.putLong("veil_until", veilUntil);
        // Livro de Magias — preserva ordem da LinkedHashSet.
        net.minecraft.nbt.ListTag bookList = new net.minecraft.nbt.ListTag();
        for (net.minecraft.resources.ResourceLocation b : bookSpells) {
            bookList.add(net.minecraft.nbt.StringTag.valueOf(b.toString()));
        }
        tag.put("book_spells", bookList);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        awakened = tag.getBoolean("awakened");
        rebirthPending = tag.getBoolean("rebirth_pending");
        diaryGiven = tag.getBoolean("diary_given");
        starterBackpackGiven = tag.getBoolean("starter_backpack_given");
        specialty = tag.contains("specialty") ? Specialty.byId(tag.getString("specialty")) : null;
        // Saves without "rank" read 0 here, which is passed to byOrdinal like any other value.
        rank = Rank.byOrdinal(tag.getInt("rank"));
        // Ausente ⇒ default 100.
        maxEssenceCache = tag.contains("max_essence") ? tag.getInt("max_essence") : 100;
        // Atribui direto o campo (sem clamp e sem marcar gasto).
        this.essence = tag.getFloat("essence");
        regenAccumulator = tag.getFloat("regen_acc");
        focoCount = tag.getInt("foco");
        fluxoCount = tag.getInt("fluxo");
        fortificationCount = tag.getInt("fortalecimento");
        chthonHeart = tag.getBoolean("chthon_heart");
        soulFragmentsConsumed = tag.getInt("soul_fragments");
        masteryLevel = tag.getInt("mastery");
        // Migração: quem não tem a tag da escala é legado → converte multiplicando por 5/2.
        if (!tag.contains("mastery_scale")) masteryLevel = masteryLevel * 5 / 2;
        masteryXp = tag.getFloat("mastery_xp");
        // A missing key yields true, matching the field default. A bare getBoolean would switch
        // the guard off for saves written before the key existed.
        magicEnabled = !tag.contains("magic_enabled") || tag.getBoolean("magic_enabled");
        // Same rule as magicEnabled: absent means on.
        rajadaClickEnabled = !tag.contains("rajada_click_enabled") || tag.getBoolean("rajada_click_enabled");
        // The stored value is taken as-is, without the 0..8 check done by setLockedSlot.
        lockedSlot = tag.contains("locked_slot") ? tag.getInt("locked_slot") : -1;
        pathsCompleted = tag.getInt("paths");
        // Sistema de Caça.
        deathMark = tag.getInt("death_mark");
        markDecayTimer = tag.getInt("mark_decay");
        // Absent means -1, no active hunt. A bare getLong would give 0, which is a real gameTime.
        huntEndsAt = tag.contains("hunt_ends") ? tag.getLong("hunt_ends") : -1L;
        corruption = tag.getInt("corruption");
        // Each collection is cleared before it is filled, so loading into a used instance replaces
        // the contents instead of appending.
        gifts.clear();
        // Ids that Gift.byId does not recognize are dropped.
        for (net.minecraft.nbt.Tag t : tag.getList("gifts", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            CompoundTag gt = (CompoundTag) t;
            Gift gift = Gift.byId(gt.getString("gift"));
            if (gift != null) gifts.add(new StolenGift(gift, gt.getLong("expires")));
        }
        stolenMagic.clear();
        for (net.minecraft.nbt.Tag t : tag.getList("stolen_magic", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            stolenMagic.add(((CompoundTag) t).getString("kind"));
        }
        stolenEffects.clear();
        for (net.minecraft.nbt.Tag t : tag.getList("stolen_effects", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            // Effects that fail to load come back as null and are skipped.
            MobEffectInstance e = MobEffectInstance.load((CompoundTag) t);
            if (e != null) stolenEffects.add(e);
        }
        covenId = tag.hasUUID("coven") ? tag.getUUID("coven") : null;
        learnedSpells.clear();
        // Malformed ids from tryParse are skipped.
        for (net.minecraft.nbt.Tag t : tag.getList("spells", net.minecraft.nbt.Tag.TAG_STRING)) {
            net.minecraft.resources.ResourceLocation sp =
                    net.minecraft.resources.ResourceLocation.tryParse(t.getAsString());
            if (sp != null) learnedSpells.add(sp);
        }
        journey.clear();
        for (net.minecraft.nbt.Tag t : tag.getList("journey", net.minecraft.nbt.Tag.TAG_STRING)) {
            journey.add(t.getAsString());
        }
        cooldowns.clear();
        CompoundTag cd = tag.getCompound("cooldowns");
        for (String k : cd.getAllKeys()) {
            cooldowns.put(k, cd.getLong(k));
        }
        // The -1 defaults mirror the field initializers, so older saves keep "never used" instead
        // of "used on day 0".
        lastTarotDay = tag.contains("tarot_day") ? tag.getLong("tarot_day") : -1L;
        lastMirrorDay = tag.contains("mirror_day") ? tag.getLong("mirror_day") : -1L;
        lastMotherSongDay = tag.contains("mother_song_day") ? tag.getLong("mother_song_day") : -1L;
        lastTransmuteDay = tag.contains("transmute_day") ? tag.getLong("transmute_day") : -1L;
        retaliationCharge = tag.getInt("retaliation");
        guaranteedCrits = tag.getInt("guaranteed_crits");
        premonitionReadyAt = tag.getLong("premonition_ready");
        // Same default as the field initializer, so a save without the key keeps the same value as
        // a fresh instance.
        lastPossessionAt = tag.contains("last_possession") ? tag.getLong("last_possession") : -100000L;
        // Loadouts. Formato novo plano "loadout_<preset>_<slot>".
        // Retrocompat: "g_ability" (slot 0) e "slot_ability_<idx>" caem pro preset 0.
        for (net.minecraft.resources.ResourceLocation[] l : loadouts) java.util.Arrays.fill(l, null);
        // The "loadout_active" key marks the new format. When it is present, the legacy
        // "g_ability" and "slot_ability_*" keys are ignored even if they are also stored.
        if (tag.contains("loadout_active")) {
            activeLoadout = Math.floorMod(tag.getInt("loadout_active"), loadouts.length);
            for (int l = 0; l < loadouts.length; l++) {
                for (int s = 0; s < loadouts[l].length; s++) {
                    String k = "loadout_" + l + "_" + s;
                    // A key that is missing or fails to parse gives an empty slot, just as for a
                    // slot that serializeNBT skipped because it was null.
                    loadouts[l][s] = tag.contains(k)
                            ? dev.privera.data.AbilityRenames.migrate(
                                    net.minecraft.resources.ResourceLocation.tryParse(tag.getString(k)))
                            : null;
                }
            }
        } else {
            activeLoadout = 0;
            loadouts[0][0] = tag.contains("g_ability")
                    ? dev.privera.data.AbilityRenames.migrate(
                            net.minecraft.resources.ResourceLocation.tryParse(tag.getString("g_ability")))
                    : null;
            // Formato antigo "slot_ability_<idx>" (idx = slot + 1) preenche os demais slots do preset 0.
            for (int s = 1; s < loadouts[0].length; s++) {
                // Legacy numbering is shifted by one: "slot_ability_2" goes to slot 1 and
                // "slot_ability_3" to slot 2. "slot_ability_1" is never read, because slot 0 comes
                // from "g_ability".
                String k = "slot_ability_" + (s + 1);
                loadouts[0][s] = tag.contains(k)
                        ? dev.privera.data.AbilityRenames.migrate(
                                net.minecraft.resources.ResourceLocation.tryParse(tag.getString(k)))
                        : null;
            }
        }
        veilSouls = tag.getInt("veil_souls");
        veilUntil = tag.getLong("veil_until");
        bookSpells.clear();
        for (net.minecraft.nbt.Tag t : tag.getList("book_spells", net.minecraft.nbt.Tag.TAG_STRING)) {
            net.minecraft.resources.ResourceLocation b =
                    net.minecraft.resources.ResourceLocation.tryParse(t.getAsString());
            if (b != null) bookSpells.add(b);
        }
        // This is read last, and TimeAnchor.load uses ResourceLocation.parse, which throws on a
        // malformed id. If that happens, every field above has already been replaced.
        timeAnchor = tag.contains("time_anchor") ? TimeAnchor.load(tag.getCompound("time_anchor")) : null;
    }

    /** Os 15 dons de criatura absorvíveis. */
    public enum Gift {
        /**
         * Only the id string is saved. Renaming one drops that gift from existing saves on load,
         * while renaming the constant itself is harmless.
         */
        BLAZE("blaze"), ENDERMAN("enderman"), SPIDER("spider"), PHANTOM("phantom"),
        GUARDIAN("guardian"), WITHER("wither"), GOLEM("golem"), SLIME("slime"),
        DROWNED("drowned"), HORSE("horse"), UNDEAD("undead"),
        CREEPER("creeper"), BAT("bat"), VILLAGER("villager"), AXOLOTL("axolotl");

        private final String id;
        Gift(String id) { this.id = id; }
        public String id() { return id; }
        /**
         * Linear scan over 15 values. Unknown ids and null both return null.
         */
        public static Gift byId(String id) {
            for (Gift g : values()) if (g.id.equals(id)) return g;
            return null;
        }
    }

    /** Um dom roubado com o instante de vencimento (gameTime). */
    public record StolenGift(Gift gift, long expiresAt) { }

    /**
     * Âncora do Tempo: dimensão de origem + posição + vida + essência + vencimento.
     */
    public record TimeAnchor(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension,
                             net.minecraft.core.BlockPos pos, double x, double y, double z,
                             float health, float essence, long expiresAt) {

        public CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.putString("dim", dimension.location().toString());
            t.put("pos", net.minecraft.nbt.NbtUtils.writeBlockPos(pos));
            t.putDouble("x", x);
            t.putDouble("y", y);
            t.putDouble("z", z);
            t.putFloat("health", health);
            t.putFloat("essence", essence);
            t.putLong("expires", expiresAt);
            return t;
        }

        public static TimeAnchor load(CompoundTag t) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim =
                    net.minecraft.resources.ResourceKey.create(
                            net.minecraft.core.registries.Registries.DIMENSION,
                            net.minecraft.resources.ResourceLocation.parse(t.getString("dim")));
            net.minecraft.core.BlockPos pos =
                    net.minecraft.nbt.NbtUtils.readBlockPos(t, "pos").orElse(net.minecraft.core.BlockPos.ZERO);
            return new TimeAnchor(dim, pos, t.getDouble("x"), t.getDouble("y"), t.getDouble("z"),
                    t.getFloat("health"), t.getFloat("essence"), t.getLong("expires"));
        }
    }
}
