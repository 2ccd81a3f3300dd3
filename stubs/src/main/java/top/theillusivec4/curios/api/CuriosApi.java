// Small replacement for the Curios API entry point, written from the mod's calls: one curio inventory per player.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    /** Players have a curio inventory (created on first use); other entities have none. */
    public static Optional<CuriosInventory> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, CuriosInventory::new));
    }

    private CuriosApi() {}
}
