// Stand-in for Minecraft 1.21.1's ModelManager: standalone models exist only once registered.
package net.minecraft.client.resources.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModelManager {
    public static final BakedModel MISSING = new BakedModel("missing");
    // Host: the standalone models ModelEvent.RegisterAdditional added.
    public final Set<ModelResourceLocation> additional = new LinkedHashSet<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return additional.contains(id) ? new BakedModel(id.toString()) : MISSING;
    }
}
