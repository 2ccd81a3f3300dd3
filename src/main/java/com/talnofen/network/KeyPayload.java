/*
 * Carries one key action code from client to server. On the server's main thread, the handler
 * takes the sending player and ignores the packet unless that sender is a living ServerPlayer. It
 * then dispatches the code to Katas, Gates or KatanaCaseLogic. Each of the seven constants maps to
 * one call, and any other value does nothing.
 */
package com.talnofen.network;

import com.talnofen.Talnofen;
import com.talnofen.power.Gates;
import com.talnofen.power.KatanaCaseLogic;
import com.talnofen.power.Katas;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** One key press, acted on by the server. */
public record KeyPayload(int action) implements CustomPacketPayload {

    /**
     * The action codes are not listed in numeric order. Together the seven constants cover 0
     * through 6, each used once in handle's switch.
     */
    public static final int USE_KATA = 0;
    public static final int RELEASE_KATA = 4;
    public static final int TOGGLE_SHEATH = 5;
    public static final int QUICK_DRAW = 6;

    public static final int NEXT_KATA = 1;
    public static final int OPEN_GATE = 2;
    public static final int CLOSE_GATES = 3;
    public static final Type<KeyPayload> TYPE = new Type<>(Talnofen.id("key"));

    public static final StreamCodec<ByteBuf, KeyPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, KeyPayload::action,
            KeyPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KeyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player sender = context.player();
            // Both checks run inside the queued task. A packet from a non-server player, or from a
            // dead one, therefore changes no game state.
            if (!(sender instanceof ServerPlayer player) || !player.isAlive()) {
                return;
            }
            switch (payload.action) {
                case USE_KATA -> Katas.press(player);
                case NEXT_KATA -> Katas.cycle(player);
                case OPEN_GATE -> Gates.open(player);
                case CLOSE_GATES -> Gates.close(player, false);
                case RELEASE_KATA -> Katas.release(player);
                case TOGGLE_SHEATH -> Katas.toggleSheath(player);
                case QUICK_DRAW -> KatanaCaseLogic.quickDraw(player);
                // Codes outside 0–6 from a client fall through here and are dropped without error.
                default -> {
                }
            }
        });
    }
}
