/*
 * Tests PatternView and CellManager without any activity. A view of known size is built directly,
 * and counters in its listeners record every added cell and every lift. Drags come from
 * ThemeAppJobs.draw, which touches the centres of the listed cells.
 */
package com.zennolix.theme.finger.two.pattern_view;

import static com.zennolix.theme.finger.ThemeAppJobs.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennolix.theme.finger.two.pattern_view.cells.Cell;
import com.zennolix.theme.finger.two.pattern_view.cells.CellManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatternViewTest {

    private PatternView view;
    private int added, detected;

    @Before
    public void layOutView() {
        view = new PatternView(RuntimeEnvironment.getApplication(), null);
        // Laying the view out gives it 100 px cells with a radius of 25, so the centres that draw
        // computes land inside the circles.
        view.layout(0, 0, 300, 300);
        view.setOnPatternCellAddedListener(() -> added++);
        view.setOnPatternDetectedListener(() -> detected++);
    }

    @Test
    public void dragAddsEachCellOnceInOrder() {
        draw(view, "1235");
        assertEquals(4, added);
        assertEquals(1, detected);
        assertEquals("1235", view.getPatternString());

        // Cells 5 and 1 are already drawn, so nothing is added and the pattern stays the same, yet
        // lifting the finger still reports a detection.
        draw(view, "51");
        assertEquals(4, added);
        assertEquals(2, detected);
        assertEquals("1235", view.getPatternString());
    }

    @Test
    public void clearPatternEmptiesItAndEndsDrawing() {
        draw(view, "12");
        // clearPattern also resets the drawn flags, so the same cells can be added again in a new
        // order.
        view.clearPattern();
        assertEquals("", view.getPatternString());
        draw(view, "21");
        assertEquals("21", view.getPatternString());
    }

    @Test
    public void managerDrawsByCellAndByPositionAlike() {
        // The manager is tested on its own, outside the view.
        CellManager cells = new CellManager(3, 3);
        assertEquals(9, cells.getSize());
        Cell cell = cells.get(1, 2);
        cells.draw(cell, true);
        assertTrue(cells.isDrawn(1, 2));
        assertFalse(cells.isDrawn(2, 1));
        cells.draw(2, 1, true);
        assertTrue(cells.isDrawn(cells.get(2, 1)));
        cells.clearDrawing();
        assertFalse(cells.isDrawn(cell));
        assertFalse(cells.isDrawn(2, 1));
    }
}
