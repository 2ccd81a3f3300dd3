// Stand-in for Minecraft 1.21.1's DamageSource: a damage type plus the direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Unlike Minecraft's, it keeps no source position and builds no death message.
 */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
    public String getMsgId() { return type.value().msgId(); }
    public boolean is(TagKey<DamageType> tag) { return tag.contains(type.value()); }

    @Override
    public String toString() { return "DamageSource(" + getMsgId() + ")"; }
}
