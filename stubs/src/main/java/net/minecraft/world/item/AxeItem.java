// Stand-in for Minecraft 1.21.1's AxeItem: a digger tool for the mineable_with_axe block tag.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties props) { super(tier, BlockTags.MINEABLE_WITH_AXE, props); }
}
