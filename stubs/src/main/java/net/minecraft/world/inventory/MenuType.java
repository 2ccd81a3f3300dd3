// Stand-in for Minecraft 1.21.1's MenuType: a registered kind of menu and its client factory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int id, Inventory inv) {
        return constructor.create(id, inv);
    }

    public MenuSupplier<T> constructor() { return constructor; }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inv);
    }
}
