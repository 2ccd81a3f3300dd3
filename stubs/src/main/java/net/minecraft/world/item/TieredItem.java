// Stand-in for Minecraft 1.21.1's TieredItem: an item made of a Tier, which sets its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties props) {
        super(props.durability(tier.getUses()));
        this.tier = tier;
    }
}
