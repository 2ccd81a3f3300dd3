// Stand-in for Minecraft 1.21.1's Options: the hide-GUI flag and the camera type.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }
}
