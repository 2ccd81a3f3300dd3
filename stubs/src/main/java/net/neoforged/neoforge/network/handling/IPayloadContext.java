// Stand-in for NeoForge 21.1's IPayloadContext: the receiving side of one payload (its player, its main thread).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player on the receiving side: the sender's ServerPlayer on the server, the client's own player on the client. */
    Player player();

    /** Runs the task on the receiving side's main thread; the stand-in has one thread, so it runs at once. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
