// Stand-in for Minecraft 1.21.1's PickaxeItem: a digger tool for the mineable_with_pickaxe block tag.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties props) { super(tier, BlockTags.MINEABLE_WITH_PICKAXE, props); }
}
