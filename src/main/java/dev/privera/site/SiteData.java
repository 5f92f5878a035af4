package dev.privera.site;

import dev.privera.specialty.Specialty;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Per-player state for the resident witches of world sites: the active quest, the running count of
 * quests that have paid out, the day of the last lesson, and any pending specialty swap offer.
 * Carries no gameplay behaviour: {@link SiteQuests} resolves what the quest means.
 */
public class SiteData implements INBTSerializable<CompoundTag> {

	/**
	 * Null means no quest is given; the index is kept at 0 then and is not saved.
	 */
	private Specialty questSpecialty;
	private int questIndex;
	private int questsDone;
	/** Far in the past, so a player who never had a lesson counts as due for one. */
	private long lastLessonDay = -4611686018427387904L;
	private Specialty swapOffer;
	private long swapOfferAt;

	/** The specialty the active quest belongs to, or {@code null} when none is given. */
	public Specialty questSpecialty() {
		return questSpecialty;
	}

	/** The index of the active quest inside {@link SiteQuests#of}. */
	public int questIndex() {
		return questIndex;
	}

	/** Whether a quest is currently given. */
	public boolean hasQuest() {
		return questSpecialty != null;
	}

	/** Pins the quest given to the player and drops any pending swap offer. */
	public void setQuest(Specialty specialty, int index) {
		questSpecialty = specialty;
		questIndex = index;
		swapOffer = null;
	}

	/** Clears the active quest. */
	public void clearQuest() {
		questSpecialty = null;
		// Only the pin is reset; the done count and any pending swap offer stay as they are.
		questIndex = 0;
	}

	/** The quests that have already paid out. */
	public int questsDone() {
		return questsDone;
	}

	/**
	 * The only change to the count this class makes is to add one; it is called once per payout.
	 */
	public void addQuestDone() {
		questsDone++;
	}

	public long lastLessonDay() {
		return lastLessonDay;
	}

	public void setLastLessonDay(long day) { lastLessonDay = day; }

	/** The specialty offered in a pending swap, or {@code null} when none is offered. */
	public Specialty swapOffer() {
		return swapOffer;
	}

	/** The game time at which the swap was offered. */
	public long swapOfferAt() {
		return swapOfferAt;
	}

	/**
	 * A new offer replaces the last one; setQuest drops it, clearQuest does not.
	 */
	public void offerSwap(Specialty specialty, long gameTime) {
		this.swapOffer = specialty;
		this.swapOfferAt = gameTime;
	}

	@Override
	public CompoundTag serializeNBT(HolderLookup.Provider provider) {
		CompoundTag tag = new CompoundTag();
		// The quest and its index are written only while a quest is given, so a cleared quest
		// saves neither key.
		if (questSpecialty != null) {
			tag.putString("quest", questSpecialty.id());
			tag.putInt("questIndex", questIndex);
		}
		tag.putInt("questsDone", questsDone);
		tag.putLong("lastLessonDay", lastLessonDay);
		if (swapOffer != null) {
			tag.putString("swapOffer", swapOffer.id());
			tag.putLong("swapOfferAt", swapOfferAt);
		}
		return tag;
	}

	@Override
	public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
		// Absent keys read back as null or 0, so a saved state with no quest loads the same as
		// clearQuest leaves it.
		questSpecialty = tag.contains("quest") ? Specialty.byId(tag.getString("quest")) : null;
		questIndex = tag.getInt("questIndex");
		questsDone = tag.getInt("questsDone");
		// Falls back to the field's far-past default rather than the 0 getLong would give, so a
		// tag without the key still counts as due.
		lastLessonDay = tag.contains("lastLessonDay") ? tag.getLong("lastLessonDay") : -4611686018427387904L;
		swapOffer = tag.contains("swapOffer") ? Specialty.byId(tag.getString("swapOffer")) : null;
		swapOfferAt = tag.getLong("swapOfferAt");
	}
}
