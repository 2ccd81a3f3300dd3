// Stand-in for Minecraft 1.21.1's BakedModel: a model known by name (with any resolved item properties).
package net.minecraft.client.resources.model;

public record BakedModel(String name) {
    @Override
    public String toString() { return name; }
}
