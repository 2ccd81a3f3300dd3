// Stand-in for Mojang's RenderSystem: keeps the blend flag and the model-view matrix stack, no GL.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    // Host: whether blending is on, and the model-view matrix last applied.
    public static boolean blend;
    public static final Matrix4f appliedModelView = new Matrix4f();

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static Matrix4fStack getModelViewStack() { return MODEL_VIEW; }

    public static void applyModelViewMatrix() { appliedModelView.set(MODEL_VIEW); }
}
