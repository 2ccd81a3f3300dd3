// Stand-in for NeoForge 21.1's RenderLevelStageEvent: game-bus event at each stage of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL }

    private final Stage stage;
    private final DeltaTracker partialTick;
    private final Camera camera;
    /**
     * projection and pose are stored, but this stub gives no getProjectionMatrix or getPoseStack,
     * unlike NeoForge, which offers both.
     */
    private final Matrix4f modelView, projection;
    private final PoseStack pose;

    public RenderLevelStageEvent(Stage stage, DeltaTracker partialTick, Camera camera, Matrix4f modelView, Matrix4f projection, PoseStack pose) {
        this.stage = stage;
        this.partialTick = partialTick;
        this.camera = camera;
        this.modelView = modelView;
        this.projection = projection;
        this.pose = pose;
    }

    public Stage getStage() { return stage; }

    public DeltaTracker getPartialTick() { return partialTick; }

    public Camera getCamera() { return camera; }

    public Matrix4f getModelViewMatrix() { return modelView; }
}
