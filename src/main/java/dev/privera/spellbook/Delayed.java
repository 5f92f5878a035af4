/*
 * Server-tick scheduler for one-shot and repeating actions, kept in a static task list and a tick
 * clock that share the class lock. after and repeat queue tasks relative to the last tick seen,
 * and each post-tick collects the due actions under the lock and then runs them after releasing
 * it. Tasks queued by a running action are only checked on a later tick.
 */
package dev.privera.spellbook;

import dev.privera.Privera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Agendador leve de feitiços atrasados. Limpo ao parar o server. */
@EventBusSubscriber(modid = "privera")
public final class Delayed {
    private record Task(long at, int every, long until, Runnable action) {}

    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Last server tick count read by onTick; until the first tick it stays 0, so tasks queued
     * earlier are timed from 0.
     */
    private static long now;

    private Delayed() {}

    /** Roda uma vez, {@code ticks} adiante. */
    public static synchronized void after(int ticks, Runnable action) {
        TASKS.add(new Task(now + Math.max(0, ticks), 0, 0L, action));
    }

    /** Roda de {@code every} em {@code every} ticks, por {@code duration}. */
    public static synchronized void repeat(int every, int duration, Runnable action) {
        // The first run is on the next check; with every=20, duration=100 and now=1000 it runs at
        // 1000, 1020 … 1100, six times, because until is inclusive.
        TASKS.add(new Task(now, Math.max(1, every), now + duration, action));
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        List<Runnable> due = new ArrayList<>();
        synchronized (Delayed.class) {
            now = server.getTickCount();
            List<Task> again = new ArrayList<>();
            Iterator<Task> it = TASKS.iterator();
            while (it.hasNext()) {
                Task t = it.next();
                if (t.at() <= now) {
                    it.remove();
                    due.add(t.action());
                    // The next run is stepped from the scheduled tick, not from now, so a late
                    // task keeps its cadence; several overdue steps then fire one per tick until
                    // caught up.
                    if (t.every() > 0 && t.at() + t.every() <= t.until()) {
                        again.add(new Task(t.at() + t.every(), t.every(), t.until(), t.action()));
                    }
                }
            }
            // Rescheduled copies are added after the loop, since adding during iteration would
            // throw ConcurrentModificationException.
            TASKS.addAll(again);
        }
        // A RuntimeException from one action is logged and the remaining actions still run.
        for (Runnable r : due) {
            try {
                r.run();
            } catch (RuntimeException e) {
                Privera.LOGGER.warn("Feitiço atrasado falhou", e);
            }
        }
    }

    @SubscribeEvent
    public static void onStop(ServerStoppedEvent event) {
        synchronized (Delayed.class) {
            TASKS.clear();
        }
    }
}
