package dev.privera.site;

import dev.privera.config.WorldSitesConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.specialty.Specialty;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** A conversa da bruxa residente: saudação, aprendizado e quest.
 *  <p><b>Aprendizado.</b> Bruxa da tua especialidade te ensina, com cooldown em dias do servidor: recompensa =
 *  {@link WorldSitesConfig#LESSON_MASTERY_XP} XP de mastery via {@link MasteryLogic#addXp}. Não é a tua → dica
 *  escolhida pelo dia.
 *  <p><b>Quest (uma por jogador):</b> sem quest ativa, a bruxa dá uma {@link SiteQuests.Quest} da especialidade
 *  dela. Com a quest da mesma especialidade, mostra o progresso. Bruxa de outra especialidade oferece troca;
 *  falar de novo com ela dentro de {@code QUEST_SWAP_WINDOW} aceita a troca. */
public final class SiteTalk {
    /** Quantas variantes de dica/aula existem por especialidade. */
    public static final int HINTS = 5;

    public enum Lesson { LESSON, COOLDOWN, HINT }
    public enum QuestTalk { GIVEN, STATUS, SWAP_OFFERED, SWAPPED }

    private SiteTalk() {}

    /** Dia do servidor (floorDiv para tempo negativo ainda dar um dia coerente). */
    public static long day(ServerPlayer player) {
        // A day is 24000 ticks of day time. floorDiv makes -1 fall on day -1 instead of 0.
        return Math.floorDiv(player.serverLevel().getDayTime(), 24_000L);
    }

    /**
     * Every conversation both tries a lesson and handles the quest, so a single talk can do both.
     */
    public static void talk(ResidentWitch witch, ServerPlayer player) {
        Specialty s = witch.specialty();
        Component name = witch.getDisplayName();
        player.displayClientMessage(Component.translatable("site.privera.talk.greet", name)
                .withStyle(ChatFormatting.ITALIC), false);
        teach(player, s, name);
        quest(player, witch);
        player.serverLevel().playSound(null, witch.blockPosition(),
                SoundEvents.VILLAGER_AMBIENT, SoundSource.NEUTRAL, 0.8F, 1.4F);
    }

    /** O aprendizado (com cooldown por jogador; especialidade alheia → dica). */
    public static Lesson teach(ServerPlayer player, Specialty s, Component name) {
        long today = day(player);
        // The pick stays the same for a player all day and changes the next day. floorMod keeps it
        // in 0..HINTS-1 even for a negative hash, so lang keys .0 through .4 must exist for both
        // hints and lessons.
        int pick = Math.floorMod(today * 31L + player.getUUID().hashCode(), HINTS);

        // Players of another specialty only get a hint, without touching cooldown or data.
        if (!Witch.is(player, s)) {
            player.displayClientMessage(Component.translatable("site.privera.hint." + s.id() + "." + pick)
                    .withStyle(ChatFormatting.GRAY), false);
            return Lesson.HINT;
        }

        SiteData d = SiteQuests.data(player);
        // With a cooldown of 1 day, a lesson on day 10 allows the next one on day 11.
        if (today - d.lastLessonDay() < WorldSitesConfig.LESSON_COOLDOWN_DAYS.v()) {
            player.displayClientMessage(Component.translatable("site.privera.lesson.cooldown")
                    .withStyle(ChatFormatting.GRAY), false);
            return Lesson.COOLDOWN;
        }

        // The day is stamped before the XP is granted.
        d.setLastLessonDay(today);
        player.displayClientMessage(Component.translatable("site.privera.lesson." + s.id() + "." + pick)
                .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        player.displayClientMessage(Component.translatable("site.privera.lesson.reward",
                WorldSitesConfig.LESSON_MASTERY_XP.v()), false);
        MasteryLogic.addXp(player, WorldSitesConfig.LESSON_MASTERY_XP.v());
        return Lesson.LESSON;
    }

    /** A quest (uma por vez; troca só falando de novo dentro da janela). */
    public static QuestTalk quest(ServerPlayer player, ResidentWitch witch) {
        Specialty s = witch.specialty();
        SiteData d = SiteQuests.data(player);
        SiteQuests.Quest active = SiteQuests.active(player);

        if (active == null) {
            SiteQuests.Quest q = SiteQuests.assign(player, s, player.getRandom());
            player.displayClientMessage(Component.translatable("site.privera.quest.given", q.describe()), false);
            return QuestTalk.GIVEN;
        }

        if (active.specialty() == s) {
            int have = SiteQuests.carried(player, active);
            player.displayClientMessage(Component.translatable(
                    have >= active.needed() ? "site.privera.quest.ready" : "site.privera.quest.status",
                    active.describe(), Math.min(have, active.needed()), active.needed()), false);
            return QuestTalk.STATUS;
        }

        /* Outra especialidade: falar de novo dentro da janela aceita a troca oferecida. */
        long now = player.serverLevel().getGameTime();
        // The window is in game ticks, not days. An offer only counts for the same specialty, and
        // a third specialty overwrites it.
        if (d.swapOffer() == s && now - d.swapOfferAt() <= WorldSitesConfig.QUEST_SWAP_WINDOW.v()) {
            SiteQuests.Quest q = SiteQuests.assign(player, s, player.getRandom());
            player.displayClientMessage(Component.translatable("site.privera.quest.swapped", q.describe()), false);
            return QuestTalk.SWAPPED;
        }

        d.offerSwap(s, now);
        // Site.of may return null. In that case the specialty's own name is shown.
        Site other = Site.of(active.specialty());
        player.displayClientMessage(Component.translatable("site.privera.quest.swap_offer",
                active.describe(), other == null ? active.specialty().displayName() : other.displayName()), false);
        return QuestTalk.SWAP_OFFERED;
    }
}
