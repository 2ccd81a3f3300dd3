// Stand-in for Minecraft 1.21.1's ItemModelShaper: an item's inventory model, named after its registry id.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class ItemModelShaper {
    public BakedModel getItemModel(ItemStack stack) {
        return new BakedModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())).toString());
    }
}
