package com.zennolix.theme.finger.two.pattern_view.cells;

/**
 * Cell manager.
 * Defines the list of cells in the pattern view.
 *
 */
public interface Manager<T> {

    /**
     * Clears the cells.
     */
    void clear();

    /**
     * Gets a cell.
     * @param row row index.
     * @param column column index.
     * @return the pattern cell.
     */
    T get(int row, int column);

    /**
     * Draws a cell.
     * Cell must belong to the list.
     * @param cell pattern cell.
     * @param drawn <code>true</code> to draw the pattern cell.
     */
    void draw(T cell, boolean drawn);

    /**
     * Draws a cell.
     * Cell must belong to the list.
     * @param row row index.
     * @param column column index.
     * @param drawn <code>true</code> to draw the pattern cell.
     */
    void draw(int row, int column, boolean drawn);

    /**
     * Drawing ended for all cells.
     */
    void clearDrawing();

    /**
     * Cell is marked as drawn.
     * @param cell the pattern cell.
     * @return <code>true</code> if cell is marked as drawn.
     */
    boolean isDrawn(T cell);

    /**
     * Cell is marked as drawn.
     * @param row row index.
     * @param column column index.
     * @return <code>true</code> if cell is marked as drawn.
     */
    boolean isDrawn(int row, int column);

    /**
     * Gets the number of rows.
     * @return number of rows.
     */
    int getRowCount();

    /**
     * Gets the number of columns.
     * @return number of columns.
     */
    int getColumnCount();

    /**
     * Gets the size of the list.
     * @return size of the list.
     */
    int getSize();
}
