/*
 * Holds the per-player power state that Gates reads and updates: the open gate and its timers, the
 * selected kata and its cooldowns, charge and guard progress, and the last horizontal position.
 */
package com.talnofen.power;

/**
 * Estado de poderes por jugador.
 */
public class PowerData {

    public int gate;          // 0-5: puerta abierta
    public int peakGate;      // puerta más alta usada; marca los efectos al cerrar las puertas
    public int gateTicks;     // ticks que llevan abiertas las puertas actuales
    public int exhaustion;    // ticks de agotamiento tras cerrar las puertas
    public boolean godMode;   // puertas abiertas sin costo: sin hambre, daño ni colapso al cerrar

    public int kata;          // rueda de habilidades 0-7
    /**
     * Indexed by kata, one entry per wheel slot; tick lowers each entry by one per tick, down to
     * zero.
     */
    public final int[] cooldowns = new int[8];
    public boolean drawn;
    public int carried = -2;     // entidad cargada (-2 = nada)
    public int charging = -1;    // kata que se está cargando (-1 = no carga)
    public int chargeTicks;
    /**
     * Divisor for the charge percentage sent to the HUD; tick treats values below 1 as 1.
     */
    public int chargeMax = Katas.MAX_CHARGE;   // ticks de carga completa
    public boolean guarding;  // bloqueando
    public int guardTicks;    // ticks bloqueando
    public float tenrakuPower;
    public int mirrorTicks;
    public int tenrakuTicks;
    public float tenrakuDamage;
    public double lastX, lastZ; // para detectar movimiento
}
