/*
 * Keeps a fixed rows x columns grid of Cell objects together with a parallel array of drawn flags.
 * clear rebuilds both. clearDrawing only swaps in a new all-false flag array, so Cell objects
 * handed out by get stay the same across drawings. The by-Cell methods just forward the Cell's row
 * and column, so any Cell with matching coordinates works. Indices outside the grid throw
 * ArrayIndexOutOfBoundsException.
 */
package com.zennolix.theme.finger.two.pattern_view.cells;

/**
 * The cells of a grid of rows x columns, each one drawn or not.
 */
public class CellManager implements Manager<Cell> {

    private final int rowCount;
    private final int columnCount;
    private Cell[][] cells;
    private boolean[][] drawn;

    public CellManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // Runs clear so that a new manager starts with every cell built and none drawn.
        clear();
    }

    @Override
    public void clear() {
        cells = new Cell[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                cells[row][column] = new Cell(row, column);
            }
        }
        clearDrawing();
    }

    @Override
    public Cell get(int row, int column) {
        return cells[row][column];
    }

    @Override
    public void draw(Cell cell, boolean drawn) {
        draw(cell.row, cell.column, drawn);
    }

    @Override
    public void draw(int row, int column, boolean drawn) {
        this.drawn[row][column] = drawn;
    }

    @Override
    public void clearDrawing() {
        // A new boolean array starts all false, which unmarks every cell at once; for 3 x 3 that
        // is nine flags.
        drawn = new boolean[rowCount][columnCount];
    }

    @Override
    public boolean isDrawn(Cell cell) {
        return isDrawn(cell.row, cell.column);
    }

    @Override
    public boolean isDrawn(int row, int column) {
        return drawn[row][column];
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getSize() {
        // For the 3 x 3 grid this gives 9.
        return rowCount * columnCount;
    }
}
