/*
 * Server-side tick scheduler for the delayed and repeated steps of katas and gates. later runs a
 * task once after a number of ticks; repeat runs a step every few ticks, handing it the step count
 * from 0, until it returns false. PowerEvents calls tick once per server tick and clear when the
 * server stops.
 */
package com.talnofen.power;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/** Timers diferidos del servidor, contados en ticks. */
public class Scheduler {

    private static final class Task {
        final int every;
        final IntPredicate step;
        int wait;
        int count;

        Task(int wait, int every, IntPredicate step) {
            this.wait = wait;
            this.every = every;
            this.step = step;
        }
    }

    private static final List<Task> TASKS = new ArrayList<>();

    /** Ejecuta la tarea una vez, pasados los ticks dados. */
    public static void later(int ticks, Runnable task) {
        TASKS.add(new Task(Math.max(1, ticks), 0, s -> {
            task.run();
            return false;
        }));
    }

    /** Repite el paso cada {@code every} ticks (0 = cada tick) mientras devuelva true. */
    public static void repeat(int every, IntPredicate step) {
        int gap = Math.max(1, every);
        TASKS.add(new Task(gap, gap, step));
    }

    public static void tick() {
        // Tasks added by a running step start counting on the next tick.
        for (Task t : new ArrayList<>(TASKS)) {
            if (--t.wait > 0) continue;
            if (t.every > 0 && t.step.test(t.count++)) {
                t.wait = t.every;
            } else {
                if (t.every == 0) t.step.test(0);
                TASKS.remove(t);
            }
        }
    }

    public static void clear() {
        TASKS.clear();
    }
}
