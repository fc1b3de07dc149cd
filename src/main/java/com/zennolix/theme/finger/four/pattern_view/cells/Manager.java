/*
 * Describes a grid of cells of type T, addressed by row and column or by value, each marked as
 * drawn or not.
 */
package com.zennolix.theme.finger.four.pattern_view.cells;

public interface Manager<T> {
    void draw(int row, int column, boolean isDrawn);
    void draw(T data, boolean isDrawn);
    boolean isDrawn(int row, int column);
    boolean isDrawn(T data);
    void clear();
    void clearDrawing();
    int getSize();
    int getRowCount();
    int getColumnCount();
    T get(int row, int column);
}
