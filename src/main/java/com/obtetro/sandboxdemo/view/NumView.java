package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the PixelView that plays a SquareBurstDrawer on each newly filled cell.
 * Cells map to the screen through the matrix the PixelView draws with.
 */
public class NumView extends View {

    private Matrix matrix;
    private float cellSize;
    private int columns;
    private ArrayList<SquareBurstDrawer> bursts = new ArrayList<>();

    public NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(Matrix matrix, float cellSize, int columns) {
        this.matrix = matrix;
        this.cellSize = cellSize;
        this.columns = columns;
    }

    public void burst(int index, int color) {
        float scale = ZoomController.MatrixUtils.getMatrixScales(matrix)[0];
        SquareBurstDrawer drawer = new SquareBurstDrawer(index, cellSize * scale, color, scale);
        bursts.add(drawer);
        drawer.start(this);
    }

    // Screen position of the cell's top-left corner.
    public float getCellX(int index) {
        return mapCell(index)[0];
    }

    public float getCellY(int index) {
        return mapCell(index)[1];
    }

    private float[] mapCell(int index) {
        float[] point = {index % columns * cellSize, index / columns * cellSize};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = bursts.size() - 1; i >= 0; i--) {
            if (bursts.get(i).isFinished()) {
                bursts.remove(i);
            } else {
                bursts.get(i).draw(canvas);
            }
        }
    }
}
