// Stand-in for Minecraft 1.21.1's Camera: a position and yaw/pitch with the derived look, up and left vectors.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    private final Vector3f look = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    // Host: places the camera at pos looking along yaw/pitch in degrees (yaw 0 looks south, +z).
    public void setup(Vec3 pos, float yRot, float xRot) {
        this.position = pos;
        this.yRot = yRot;
        this.xRot = xRot;
        Quaternionf q = new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
        new Vector3f(0, 0, 1).rotate(q, look);
        new Vector3f(0, 1, 0).rotate(q, up);
        new Vector3f(1, 0, 0).rotate(q, left);
    }

    public Vec3 getPosition() { return position; }

    public Vector3f getUpVector() { return up; }

    public Vector3f getLeftVector() { return left; }
}
