/*
 * Draws the katana case's container screen entirely from filled rectangles, with no texture. It
 * paints a bevelled grey panel and a dark red box holding three katana slot frames, then the
 * frames for the player's 27 inventory slots and 9 hotbar slots. The nested Register class binds
 * this screen to the case menu type on the client, so the game opens it for that menu.
 */
package com.talnofen.client;

import com.talnofen.menu.KatanaCaseMenu;
import com.talnofen.registry.ModMenus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class KatanaCaseScreen extends AbstractContainerScreen<KatanaCaseMenu> {

    /**
     * Sin textura: el fondo y las ranuras se dibujan con rectángulos.
     */
    public KatanaCaseScreen(KatanaCaseMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 133;
        // Puts the inventory label 94 px above the bottom edge: 133 - 94 = 39, just above the
        // first inventory row drawn at y + 50.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the rest of the screen so they sit on top of the slots and
        // items.
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Tablero del contenedor.
        g.fill(x, y, x + imageWidth, y + imageHeight, 0xFFC6C6C6);
        // Light top and left edges and dark bottom and right edges give the panel a raised look,
        // and each edge stops one pixel short so the corners don't overlap.
        g.fill(x, y, x + imageWidth - 1, y + 1, 0xFFFFFFFF);
        g.fill(x, y, x + 1, y + imageHeight - 1, 0xFFFFFFFF);
        g.fill(x + 1, y + imageHeight - 1, x + imageWidth, y + imageHeight, 0xFF555555);
        g.fill(x + imageWidth - 1, y + 1, x + imageWidth, y + imageHeight, 0xFF555555);

        // Caja de las katanas: fondo rojo oscuro con bordes dorados arriba y abajo.
        int px = x + 56, py = y + 15, pw = 64, ph = 28;
        g.fill(px, py, px + pw, py + ph, 0xFF7A1418);
        g.fill(px, py, px + pw, py + 1, 0xFFDDB040);
        g.fill(px, py + ph - 1, px + pw, py + ph, 0xFFDDB040);

        // Las 3 ranuras de las katanas, centradas sobre la caja.
        for (int i = 0; i < 3; i++) {
            // Slots at x + 61, 79 and 97 span 61 to 115, which centres them on the box spanning 56
            // to 120 (both centres at 88).
            slot(g, x + 61 + i * 18, y + 19);
        }

        // Inventario del jugador.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(g, x + 7 + col * 18, y + 50 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits 4 px below the last inventory row, which ends at 86 + 18 = 104.
            slot(g, x + 7 + col * 18, y + 108);
        }
    }

    /** Marco clásico de ranura: gris con biseles claro abajo-derecha y oscuro arriba-izquierda. */
    private static void slot(GuiGraphics g, int x, int y) {
        g.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        g.fill(x, y, x + 17, y + 1, 0xFF373737);
        g.fill(x, y, x + 1, y + 17, 0xFF373737);
        g.fill(x + 1, y + 17, x + 18, y + 18, 0xFFFFFFFF);
        g.fill(x + 17, y + 1, x + 18, y + 18, 0xFFFFFFFF);
    }

    // ── Registro ──

    @EventBusSubscriber(modid = "talnofen", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Register {
        @SubscribeEvent
        public static void register(RegisterMenuScreensEvent event) {
            event.register(ModMenus.KATANA_CASE.get(), KatanaCaseScreen::new);
        }
    }
}
