/*
 * Gives the panel one builder with twelve rows and a limit of five rows per page. It turns pages
 * with the wheel and with clicks on the two ends of the page row, checking the page label each
 * time. The second test shows that pages are counted only from rows left after completed ones are
 * hidden.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

/** Job 5: the builder list is paged by the row limit, the wheel and the page row. */
class PagingTest extends HudTestBase {

    @Test
    void wheelAndPageRowTurnPagesWithinBounds() {
        GalveNiaConfig.maxRows = 5;
        giveRows(12);
        openScreen();
        ticks(1);
        GuiGraphics g = frame();
        // 12 rows at 5 a page give 12/5 rounded up, which is 3 pages.
        assertTrue(texts(g).contains("◄ 1/3 ►"));
        GuiGraphics.Drawn p = panel(g);
        scroll(p.x() + 10, p.y() + 30, -1);
        assertTrue(texts(frame()).contains("◄ 2/3 ►"));
        scroll(p.x() + 10, p.y() + 30, -1);
        // The first scroll reaches page 3 and the second stays there. The last page holds Item 10
        // and Item 11.
        scroll(p.x() + 10, p.y() + 30, -1);
        g = frame();
        assertTrue(texts(g).contains("◄ 3/3 ►"));
        assertTrue(texts(g).contains("Item 10"));
        GuiGraphics.Drawn row = text(g, "◄ 3/3 ►");
        // A click near the left end of the page row goes back a page, and one 15 in from the
        // panel's right edge goes forward.
        click(p.x() + 5, row.y() + 2);
        row = text(frame(), "◄ 2/3 ►"); // a full page: the row moves down
        click(p.x2() - 15, row.y() + 2);
        assertTrue(texts(frame()).contains("◄ 3/3 ►"));
        scroll(p.x() + 10, p.y() + 30, 1);
        assertTrue(texts(frame()).contains("◄ 2/3 ►"));
    }

    @Test
    void hiddenCompletedRowsAreNotCountedAsPages() {
        GalveNiaConfig.maxRows = 5;
        GalveNiaConfig.hideComplete = true;
        giveRows(12);
        // Six rows complete and hidden leave six, which make two pages of five.
        for (int i = 0; i < 6; i++) GalveNiaData.entries.get(i).status = GalveNiaData.Status.COMPLETE;
        openScreen();
        ticks(1);
        GuiGraphics g = frame();
        assertTrue(texts(g).contains("◄ 1/2 ►"));
        GuiGraphics.Drawn p = panel(g);
        scroll(p.x() + 10, p.y() + 30, -1);
        scroll(p.x() + 10, p.y() + 30, -1);
        g = frame();
        assertTrue(texts(g).contains("◄ 2/2 ►"), texts(g).toString());
        click(p.x2() - 15, text(g, "◄ 2/2 ►").y() + 2);
        assertTrue(texts(frame()).contains("◄ 2/2 ►"));

        // Showing completed rows again makes 3 pages, and one scroll from page 2 reaches 3/3.
        // Hiding them there clamps the page to 2/2.
        GalveNiaConfig.hideComplete = false;
        frame();
        scroll(p.x() + 10, p.y() + 30, -1);
        assertTrue(texts(frame()).contains("◄ 3/3 ►"));
        GalveNiaConfig.hideComplete = true; // hiding them on the last page
        assertTrue(texts(frame()).contains("◄ 2/2 ►"));
    }
}
