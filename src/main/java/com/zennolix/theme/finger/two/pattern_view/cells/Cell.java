/*
 * An immutable grid position. It does not override equals, so two Cells compare equal only when
 * they are the same object.
 */
package com.zennolix.theme.finger.two.pattern_view.cells;

/**
 * A cell of the pattern grid, by its row and column.
 */
public class Cell {

    public final int row;
    public final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
