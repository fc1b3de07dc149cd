/*
 * Turns a touch gesture into an ordered list of grid cells and paints the grid with lines joining
 * them. Down and move events are hit-tested against a circle in the middle of each cell. A cell
 * the shared CellManager has not yet marked is marked, appended to the pattern and reported to the
 * cell-added listener. Lifting the finger only reports to the detection listener and clears
 * nothing. The pattern list and the manager's drawn flags must stay in step, which is why
 * clearPattern resets both; the owner reads the result through getPatternString.
 */
package com.zennolix.theme.finger.two.pattern_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennolix.theme.finger.two.pattern_view.cells.Cell;
import com.zennolix.theme.finger.two.pattern_view.cells.CellManager;
import com.zennolix.theme.finger.two.pattern_view.cells.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of cells on which a pattern is drawn with a finger.
 */
public class PatternView extends View {

    private static final int DRAWN_COLOR = Color.rgb(46, 125, 50);

    public interface OnPatternDetectedListener {
        void onPatternDetected();
    }

    public interface OnPatternCellAddedListener {
        void onPatternCellAdded();
    }

    private final Manager<Cell> cellManager = new CellManager(3, 3);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * One Paint serves both circles and lines, and its colour is set before each use, so the order
     * of the drawing steps decides what colour each part gets.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternDetectedListener onPatternDetectedListener;
    private OnPatternCellAddedListener onPatternCellAddedListener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 this gives a 24 px stroke. It only affects the lines, because circles use
        // the Paint's default fill style.
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        onPatternDetectedListener = listener;
    }

    public void setOnPatternCellAddedListener(OnPatternCellAddedListener listener) {
        onPatternCellAddedListener = listener;
    }

    /**
     * The pattern's cells in order, each as its number 1 to 9 counted row by row from the top left.
     */
    public String getPatternString() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            // Rows are counted first, so the cell at row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
            builder.append(cell.row * cellManager.getColumnCount() + cell.column + 1);
        }
        return builder.toString();
    }

    public void clearPattern() {
        pattern.clear();
        cellManager.clearDrawing();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Cell cell = cellAt(event.getX(), event.getY());
                // The drawn check keeps every cell in the pattern at most once. Returning true on
                // each down and move keeps Android delivering the rest of the gesture to this
                // view.
                if (cell != null && !cellManager.isDrawn(cell)) {
                    cellManager.draw(cell, true);
                    pattern.add(cell);
                    if (onPatternCellAddedListener != null) {
                        onPatternCellAddedListener.onPatternCellAdded();
                    }
                    invalidate();
                }
                return true;
            // Lifting the finger keeps the pattern and the marks. Until clearPattern runs, a later
            // drag can only add cells that are not in the pattern yet.
            case MotionEvent.ACTION_UP:
                if (onPatternDetectedListener != null) {
                    onPatternDetectedListener.onPatternDetected();
                }
                return true;
            // Cancel and all other actions go to View and leave the pattern as it is.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int row = 0; row < cellManager.getRowCount(); row++) {
            for (int column = 0; column < cellManager.getColumnCount(); column++) {
                // Drawn cells and the rest are told apart only by colour; every circle has the
                // same radius.
                paint.setColor(cellManager.isDrawn(row, column) ? DRAWN_COLOR : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius(), paint);
            }
        }
        // The loop above leaves the colour of the last circle, so it is reset before the lines.
        // Lines are drawn after the circles, so they lie on top of them.
        paint.setColor(DRAWN_COLOR);
        // Starting at 1 joins each cell to the one before it, so a pattern of zero or one cell
        // draws no line.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
    }

    /** The cell whose circle holds the point, or null. */
    private Cell cellAt(float x, float y) {
        // On a 300 x 300 view a touch at (160, 40) gives row (int) 0.4 = 0 and column (int) 1.6 =
        // 1. The centre is (150, 50), the distance is about 14.1 and the radius is 25, so cell 2
        // is returned.
        int row = (int) (y * cellManager.getRowCount() / getHeight());
        int column = (int) (x * cellManager.getColumnCount() / getWidth());
        // Negative coordinates are refused up front, because the cast truncates toward zero and a
        // point just outside the left or top edge would otherwise map to index 0.
        if (x < 0 || y < 0 || row >= cellManager.getRowCount() || column >= cellManager.getColumnCount()
                || Math.hypot(x - centerX(column), y - centerY(row)) > radius()) {
            return null;
        }
        return cellManager.get(row, column);
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / cellManager.getColumnCount();
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / cellManager.getRowCount();
    }

    private float radius() {
        // The radius is a quarter of the smaller cell side, for example min(100, 100) / 4 = 25 on
        // a 300 x 300 view. Touches outside this circle hit no cell.
        return Math.min(getWidth() / cellManager.getColumnCount(), getHeight() / cellManager.getRowCount()) / 4f;
    }
}
