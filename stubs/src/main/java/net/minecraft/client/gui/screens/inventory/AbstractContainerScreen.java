// Stand-in for Minecraft 1.21.1's AbstractContainerScreen: a centred panel, its slot items, labels and the hovered-item tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * init centres the panel, for example (427 - 176) / 2 = 125 and (240 - 166) / 2 = 37 at the
 * default size; render draws the background, the items in non-empty slots and then the labels
 * under a pose shifted to the panel, without the slot highlights or carried item the real screen
 * draws.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176, imageHeight = 166;
    protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY = imageHeight - 94;
    protected int leftPos, topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBg(g, partialTick, mouseX, mouseY);
        for (Slot s : menu.slots) if (!s.getItem().isEmpty()) g.renderItem(s.getItem(), leftPos + s.x, topPos + s.y);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        renderLabels(g, mouseX, mouseY);
        g.pose().popPose();
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        for (Slot s : menu.slots) {
            int x = leftPos + s.x, y = topPos + s.y;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16 && !s.getItem().isEmpty()) {
                g.renderTooltip(font, s.getItem().getHoverName(), mouseX, mouseY);
            }
        }
    }
}
