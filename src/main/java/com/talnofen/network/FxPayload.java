/*
 * Describes one transient visual effect by kind, anchor entity id, two vectors, power, palette
 * tint and lifetime in a compact binary form. near sends it to players within 128 blocks of point
 * a. on anchors it to a player, using their position and look direction. Kind and tint are small
 * int codes declared here. Gate and stage levels map to tints through clamped lookup tables.
 * Clients hand the whole payload to Fx.receive on their main thread.
 */
package com.talnofen.network;

import com.talnofen.Talnofen;
import com.talnofen.client.fx.Fx;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.VarInt;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** One piece of transient visual effect, broadcast to the clients that should see it. */
public record FxPayload(int kind, int entity, Vec3 a, Vec3 b, float power, int tint, int life)
        implements CustomPacketPayload {

    // kinds
    public static final int IAI = 0;
    public static final int CUT = 1;
    public static final int MARK = 2;
    public static final int BURST = 3;
    public static final int CRESCENT = 4;
    public static final int IMPACT = 5;
    public static final int REFLECT = 6;
    public static final int BEAM = 7;
    public static final int DANCE = 8;
    public static final int BLINK = 9;
    public static final int MOON = 10;
    public static final int PILLAR = 11;
    public static final int LIFT = 12;
    public static final int STRIKE = 13;
    public static final int GATE_OPEN = 14;
    public static final int GATE_CLOSE = 15;
    public static final int GATE_STATE = 16;
    public static final int DRAW = 17;
    public static final int EVOLVE = 18;
    public static final int LEAP = 19;

    // tint palette
    public static final int BLUE = 0;
    public static final int YELLOW = 1;
    public static final int STORM = 2;
    public static final int DEEP = 3;
    public static final int PURPLE = 4;
    public static final int GOLD = 5;
    public static final int BLACK = 6;
    public static final int MOONLIGHT = 7;
    public static final int RED = 8;
    public static final int SILVER = 9;

    /** Palette colour per gate level; out-of-range levels clamp to the range 0–5. */
    private static final int[] GATE_TINT = {BLUE, BLUE, YELLOW, STORM, DEEP, PURPLE};

    /** Palette colour per stage. Same clamping as {@link #GATE_TINT}. */
    private static final int[] STAGE_TINT = {SILVER, BLUE, STORM, GOLD, PURPLE, RED};

    /** The palette colour for an open gate. */
    public static int gateTint(int gate) {
        // Clamping keeps the index inside the six-entry table. Gate 7 reads entry 5 (PURPLE), gate
        // -2 reads entry 0 (BLUE), and gates 0 and 1 both give BLUE.
        return GATE_TINT[Math.max(0, Math.min(5, gate))];
    }

    /** The palette colour for a stage. */
    public static int stageTint(int stage) {
        // Stage 0 gives SILVER, and stage 9 is clamped to 5, giving RED.
        return STAGE_TINT[Math.max(0, Math.min(5, stage))];
    }

    public static final Type<FxPayload> TYPE = new Type<>(Talnofen.id("fx"));

    /**
     * kind and tint are written as single bytes, so only their low 8 bits travel and readByte
     * returns them sign-extended. The constants here (0–19 and 0–9) come back unchanged. entity
     * and life are VarInts, each vector is three doubles, and power is a float. The reader must
     * consume fields in exactly the writer's order.
     */
    public static final StreamCodec<ByteBuf, FxPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeByte(p.kind);
                // near writes -1 here when no entity is given.
                VarInt.write(buf, p.entity);
                vec(buf, p.a);
                vec(buf, p.b);
                buf.writeFloat(p.power);
                buf.writeByte(p.tint);
                VarInt.write(buf, p.life);
            },
            buf -> new FxPayload(
                    buf.readByte(),
                    VarInt.read(buf),
                    vec(buf),
                    vec(buf),
                    buf.readFloat(),
                    buf.readByte(),
                    VarInt.read(buf)));

    /**
     * Writes x, y, z as 8-byte doubles, 24 bytes per vector; the overload below reads them back in
     * the same order.
     */
    private static void vec(ByteBuf buf, Vec3 v) {
        buf.writeDouble(v.x);
        buf.writeDouble(v.y);
        buf.writeDouble(v.z);
    }

    private static Vec3 vec(ByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Broadcast to everyone within 128 blocks of the effect's location. */
    public static void near(ServerLevel level, int kind, Entity entity, Vec3 a, Vec3 b, double power, int tint, int life) {
        // The null excluded-player argument means no nearby player is skipped. power is narrowed
        // from double to float, and the 128-block radius is measured from point a.
        PacketDistributor.sendToPlayersNear(level, null, a.x, a.y, a.z, 128.0,
                new FxPayload(kind, entity == null ? -1 : entity.getId(), a, b, (float) power, tint, life));
    }

    /** Broadcast to the player and everyone tracking them, anchored on them. */
    public static void on(ServerPlayer p, int kind, double power, int tint, int life) {
        // a is the player's current position and b their look direction vector, so client effects
        // can orient along where the player faces.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(p,
                new FxPayload(kind, p.getId(), p.position(), p.getLookAngle(), (float) power, tint, life));
    }

    public static void handle(FxPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> Fx.receive(payload));
    }
}
