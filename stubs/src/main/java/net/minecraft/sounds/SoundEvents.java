// Stand-in for Minecraft 1.21.1's SoundEvents: the vanilla sounds the mod plays (some are Holders, as in 1.21.1).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ANVIL_LAND = make("anvil.land");
    /**
     * These are Holder.direct holders, not registry references as in Minecraft, so they are bound
     * to no registry entry.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(make("armor.equip.iron"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(make("armor.equip.leather"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(make("armor.equip.netherite"));
    public static final SoundEvent BEACON_ACTIVATE = make("beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = make("beacon.ambient");
    public static final SoundEvent BEACON_DEACTIVATE = make("beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = make("beacon.power.select");
    public static final SoundEvent BELL_RESONATE = make("bell.resonate");
    public static final SoundEvent CROP_BREAK = make("crop.break");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(make("generic.explode"));
    public static final SoundEvent GLASS_BREAK = make("glass.break");
    public static final SoundEvent HOE_TILL = make("hoe.till");
    public static final SoundEvent IRON_DOOR_OPEN = make("iron.door.open");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = make("lightning.bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = make("lightning.bolt.thunder");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(make("note.block.chime"));
    public static final SoundEvent PLAYER_ATTACK_SWEEP = make("player.attack.sweep");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = make("respawn.anchor.charge");
    public static final SoundEvent SHIELD_BLOCK = make("shield.block");
    public static final SoundEvent SHOVEL_FLATTEN = make("shovel.flatten");
    public static final Holder<SoundEvent> TRIDENT_RIPTIDE_1 = Holder.direct(make("trident.riptide.1"));
    public static final Holder<SoundEvent> TRIDENT_RIPTIDE_3 = Holder.direct(make("trident.riptide.3"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(make("trident.thunder"));
    public static final SoundEvent WARDEN_HEARTBEAT = make("warden.heartbeat");
    public static final SoundEvent WITHER_SHOOT = make("wither.shoot");

    /**
     * Ids here are plain names under minecraft, unlike Minecraft's, which carry a category and
     * differ in places (block.anvil.land, item.armor.equip_iron), so they won't match real sound
     * ids.
     */
    private static SoundEvent make(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
