/*
 * Turns a work's picture into a grid of ColorBean cells, one per pixel, sized to fill the screen
 * width, and then restores saved coloring progress. setColorCounts must be called before load,
 * because load looks up colorCounts for every pixel. load decodes the picture, builds the cells
 * column by column into both a list and an index-keyed map, and finally calls restoreProgress.
 * restoreProgress applies saved draw colors through that map and appends saved clicked indexes.
 * The getters return the live fields themselves, so changes made by callers affect this board.
 */
package com.obtetro.sandboxdemo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseIntArray;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PixelBoard {

    /**
     * The picture's size in pixels, which is also the number of grid columns and rows.
     */
    private int width;
    private int height;
    private String workName;
    /**
     * On-screen size of one cell in pixels.
     */
    private float cellSize;
    private float scale;
    /**
     * A grayscale copy of the picture is held here, and the original ARGB pixels are held in
     * colorPixels. Both arrays are indexed as y * width + x.
     */
    private int[] edgePixels;
    private int[] colorPixels;

    /**
     * Maps a pixel color to the number passed into each cell. SparseIntArray.get returns 0 for a
     * color with no entry, and load treats 0 as an unnumbered cell.
     */
    private SparseIntArray colorCounts;
    /**
     * Cell indexes read back from saved progress in restoreProgress.
     */
    private ArrayList<Integer> clickedIndexes;
    private ArrayList<ColorBean> cells;
    /**
     * Keyed by y * width + x, the same index stored in each ColorBean.
     */
    private HashMap<Integer, ColorBean> cellsByIndex;

    /**
     * Set only when load receives an EditActivity as its context. When it is null, restoreProgress
     * skips enableSaveButton.
     */
    private EditActivity editActivity;

    /**
     * The work's picture: a downloaded one in the files dir, else an offline work, else a theme
     * page at the asset root.
     */
    public static Bitmap decodeWork(String fileName, Context context) {
        // Tries three sources in order: the files dir with a sample argument of 1, assets under
        // offlinework/, then the asset root. If all three fail, the result is null.
        Bitmap work = BitmapUtils.decodeSampledFile(fileName, context, 1);
        if (work == null) {
            work = BitmapUtils.decodeAsset("offlinework/" + fileName, context);
        }
        if (work == null) {
            work = BitmapUtils.decodeAsset(fileName, context);
        }
        return work;
    }

    public void load(String fileName, Context context) {
        if (context instanceof EditActivity) {
            editActivity = (EditActivity) context;
        }
        //初始化单元格 包含了点阵位置和颜色等信息
        cells = new ArrayList<ColorBean>();
        cellsByIndex = new HashMap<>();
        clickedIndexes = new ArrayList<Integer>();

        workName = fileName;
        //加载点阵数字画数据BMP图像文件
        Bitmap blackNumberWork = decodeWork(fileName, context);
        // Both pixel arrays, the width and the height are read before recycle below, because a
        // recycled bitmap can no longer be read.
        edgePixels = BitmapUtils.toGrayPixels(blackNumberWork);
        colorPixels = BitmapUtils.getPixels(blackNumberWork);
        width = blackNumberWork.getWidth();
        Log.d("cjy==width", "" + width);
        height = blackNumberWork.getHeight();
        blackNumberWork.recycle();
        // For example, a 1080-pixel-wide screen and a picture 54 pixels wide give cells 20 pixels
        // square.
        cellSize = (float) AppUtils.getScreenWidth() / width;

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int index = y * width + x;
                // A raw pixel value of 0 is shown as white in both the fill and edge colors. The
                // colorCounts lookup still uses the raw value.
                int cellColor = colorPixels[index] == 0 ? Color.WHITE : colorPixels[index];
                int edgeColor = edgePixels[index] == 0 ? Color.WHITE : edgePixels[index];
                ColorBean cell = new ColorBean(
                        colorCounts.get(colorPixels[index]),
                        cellColor,
                        edgeColor,
                        index,
                        0,
                        new RectF(
                                x * cellSize,
                                y * cellSize,
                                x * cellSize + cellSize,
                                y * cellSize + cellSize),
                        x * cellSize,
                        y * cellSize
                );
                // 动画图形
                cell.setAnimRect(new RectF(x * cellSize, y * cellSize, x * cellSize + cellSize, y * cellSize + cellSize));
                // A cell with no number of its own records the numbers of its numbered neighbours
                // on its left, right, top and bottom. Neighbours sit at index -1, +1, -width and
                // +width. Both horizontal checks require 0 < x < width - 1, so cells in the first
                // and last columns record neither side. The vertical checks apply the same rule to
                // rows.
                if (colorCounts.get(colorPixels[index]) == 0) {
                    if (x > 0 && x < width - 1) {
                        if (colorCounts.get(colorPixels[index - 1]) > 0) {
                            cell.setColorNumLeft(colorCounts.get(colorPixels[index - 1]));
                        }
                    }
                    if (x > 0 && x < width - 1) {
                        if (colorCounts.get(colorPixels[index + 1]) > 0) {
                            cell.setColorNumRight(colorCounts.get(colorPixels[index + 1]));
                        }
                    }
                    // 上方
                    if (y > 0 && y < height - 1) {
                        if (colorCounts.get(colorPixels[index - width]) > 0) {
                            cell.setColorNumTop(colorCounts.get(colorPixels[index - width]));
                        }
                    }
                    // 下方
                    if (y > 0 && y < height - 1) {
                        if (colorCounts.get(colorPixels[index + width]) > 0) {
                            cell.setColorNumBottom(colorCounts.get(colorPixels[index + width]));
                        }
                    }
                }

                cell.setShapexIndex(index);
                //用hashMap存储每个色块信息，这样可以很方便的以序列号搜索色块并填充颜色
                cellsByIndex.put(index, cell);
                //存储点阵图的色块信息，每个色块包含颜色和位置信息
                cells.add(cell);
            }
        }

        // Scale always starts at 1 after a load.
        scale = 1;

        // Must run last, because it looks up cells in cellsByIndex, which is only filled by the
        // loop above.
        restoreProgress();
    }

    /**
     * When a theme work is open, progress comes from the theme record for this work; otherwise
     * it comes from the user work saved as workName + "finish". Nothing is restored if neither
     * exists.
     */
    private void restoreProgress() {
        // Theme works read progress from the theme record. Other works read it from the user work
        // saved as workName + "finish".
        if (SandBoxDemoApplication.getInstance().isThemeWork()) {
            ThemeBean themeBean = GreenDaoUtils.queryThemeBeanByName(workName);
            ObjectMapper objectMapper;
            if (themeBean != null) {
                objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    // colorJson is a JSON object that maps index strings to colors. Keys go
                    // through Integer.valueOf, so the entry {"12": -65536} sets the draw color of
                    // cell 12.
                    HashMap<String, Integer> colorMap = objectMapper.readValue(themeBean.getColorJson(), HashMap.class);
                    for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                        String index = entry.getKey();
                        Integer color = entry.getValue();
                        int id = Integer.valueOf(index);
                        // An index with no cell throws here. The catch below then stops the
                        // restore, and the entries already applied stay in place.
                        cellsByIndex.get(id).setDrawColor(color);
                    }
                    // clickJson is a JSON array of cell indexes. enableSaveButton runs once per
                    // index, so it runs only when at least one index is saved.
                    ArrayList<Integer> idList = objectMapper.readValue(themeBean.getClickJson(), ArrayList.class);
                    for (int i = 0; i < idList.size(); i++) {
                        clickedIndexes.add(idList.get(i));
                        if (editActivity != null) {
                            editActivity.enableSaveButton();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the board keeps whatever progress was
                    // applied before the failure.
                    Log.d("cjy==", "" + e.getMessage());
                }
            }
        } else if (GreenDaoUtils.findUserWork(workName + "finish") != null) {
            // The same record is looked up a second time here, after the existence check in the
            // condition.
            UserColorProperty colorProperty = GreenDaoUtils.findUserWork(workName + "finish");
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                HashMap<String, Integer> colorMap = objectMapper.readValue(colorProperty.getColorJson(), HashMap.class);
                for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {
                    String index = entry.getKey();
                    Integer color = entry.getValue();
                    int id = Integer.valueOf(index);
                    cellsByIndex.get(id).setDrawColor(color);
                }
                ArrayList<Integer> idList = objectMapper.readValue(colorProperty.getClickJson(), ArrayList.class);
                for (int i = 0; i < idList.size(); i++) {
                    clickedIndexes.add(idList.get(i));
                    if (editActivity != null) {
                        editActivity.enableSaveButton();
                    }
                }
            } catch (Exception e) {
                Log.d("cjy==", "" + e.getMessage());
            }
        }
    }

    //加载色块统计值数据
    public void setColorCounts(SparseIntArray colorCounts) {
        // Must be called before load, since load reads this map for every pixel and for its
        // neighbours.
        this.colorCounts = colorCounts;
    }

    //获取点阵图的行列数字
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getWorkName() {
        return workName;
    }

    //获取已着色的色块序列号
    public ArrayList<Integer> getClickedIndexes() {
        // Returns the live list, so indexes added by callers are part of this board's state.
        return clickedIndexes;
    }

    //获取点阵图的色块信息
    public ArrayList<ColorBean> getCells() {
        return cells;
    }

    //以序列号索引方式返回色块信息
    public HashMap<Integer, ColorBean> getCellsByIndex() {
        return cellsByIndex;
    }

    public float getCellSize() {
        return cellSize;
    }

    public float getScale() {
        return scale;
    }
}
