// Stand-in for Minecraft 1.21.1's BookViewScreen: shows one page of a book at a time; Page Up/Down turn it.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Draws the page indicator as plain English text and splits a page only at newlines, with no
 * wrapping, no book texture and no buttons; setPage clamps to the page range and reports whether
 * the page changed.
 */
public class BookViewScreen extends Screen {
    private final BookAccess book;
    private int page;

    public record BookAccess(List<Component> pages) {
        public int getPageCount() { return pages.size(); }

        public Component getPage(int i) { return i >= 0 && i < pages.size() ? pages.get(i) : Component.empty(); }
    }

    public BookViewScreen(BookAccess book) {
        super(Component.empty());
        this.book = book;
    }

    public BookAccess getBook() { return book; }

    public boolean setPage(int page) {
        int p = Math.max(0, Math.min(book.getPageCount() - 1, page));
        if (p == this.page) return false;
        this.page = p;
        return true;
    }

    // Page Up and Page Down turn the page, as the book's back and forward buttons do.
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP) setPage(page - 1);
        else if (keyCode == GLFW.GLFW_KEY_PAGE_DOWN) setPage(page + 1);
        else return super.keyPressed(keyCode, scanCode, modifiers);
        return true;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = (width - 192) / 2 + 36, y = 32;
        g.drawString(font, "Page " + (page + 1) + " of " + book.getPageCount(), x + 60, 18, 0, false);
        for (String line : book.getPage(page).getString().split("\n")) {
            g.drawString(font, line, x, y, 0, false);
            y += font.lineHeight;
        }
    }
}
