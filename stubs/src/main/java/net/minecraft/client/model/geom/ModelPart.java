// Stand-in for Minecraft 1.21.1's ModelPart: a pivot (in pixels) and a rotation, drawn as one small quad.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

/**
 * Holds no cubes or children: render draws one fixed 4-by-12-pixel quad at the part's pivot,
 * turned by its rotation, with the scale applied only when it is not 1.
 */
public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    private final float initX, initY, initZ;

    // Host: a part pivoting at (x, y, z) model pixels.
    public ModelPart(float x, float y, float z) {
        this.x = initX = x;
        this.y = initY = y;
        this.z = initZ = z;
    }

    public void resetPose() {
        x = initX; y = initY; z = initZ;
        xRot = yRot = zRot = 0;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16, y / 16, z / 16);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    public void render(PoseStack pose, VertexConsumer vc, int light, int overlay, int color) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        float[][] c = {{-2, 0}, {2, 0}, {2, 12}, {-2, 12}};
        for (float[] p : c) {
            vc.addVertex(pose.last().pose(), p[0] / 16, p[1] / 16, 0).setColor(color).setUv(0, 0)
                    .setOverlay(overlay).setLight(light).setNormal(0, 0, 1);
        }
        pose.popPose();
    }
}
