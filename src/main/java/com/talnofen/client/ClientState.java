/*
 * Static mirror of values sent by the server, overwritten all at once by update and reset on
 * logout.
 */
package com.talnofen.client;

import com.talnofen.network.SyncPayload;

/** Copia local del estado que manda el servidor. */
public class ClientState {
    public static int gate, kata, cooldown, gate5Left, exhaustion, hold = -1; // -1 = sin sincronizar

    public static void update(SyncPayload p) {
        gate = p.gate(); kata = p.kata(); cooldown = p.cooldown(); gate5Left = p.gate5Left();
        exhaustion = p.exhaustion(); hold = p.hold();
    }

    /** Volver al menu no arrastra estados de la partida anterior. */
    public static void reset() {
        // Uses the same values as the initial state, including hold at -1, so a new world reads as
        // unsynchronized until the first SyncPayload arrives.
        gate = 0; kata = 0; cooldown = 0; gate5Left = 0; exhaustion = 0; hold = -1;
    }
}
