/*
 * Turns a picture into a grid of ColorBean cells for a colouring screen and restores saved
 * progress onto it. setColorMapSparseIntArray must be called first, mapping pixel colours to
 * colour numbers, because setBitmapSource reads that map while building the cells. setBitmapSource
 * decodes the picture, sizes cells so the grid spans the device width and indexes every cell by
 * its row-major pixel index. getColorFromDataBase then applies stored draw colours and clicked
 * cells. The getters hand out the tool's own collections rather than copies.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.Iterator;
import java.util.Map;

public class PixelGameTool {

    /**
     * The picture size in pixels, which is also the grid size in cells.
     */
    private int width, height;
    /**
     * Both arrays are flattened row by row, so the pixel at column i, row j sits at i + width * j.
     */
    private int[] grayLevelPixels;
    private int[] pixels;
    private String bitmapFileName;
    private float squareSize;
    private float minScale;
    /**
     * Square indices restored from saved progress, appended in saved order.
     */
    private ArrayList<Integer> clickSquareList;

    private SparseIntArray colorMapSparseIntArray;
    private ArrayList<ColorBean> colorBeanArrayList;

    /**
     * Keyed by the row-major cell index, so saved progress can find a cell directly.
     */
    private HashMap<Integer, ColorBean> mColorBeanHashMap;

    private EditActivity mActivity;

    /**
     * Replaces all collections on every call, discarding earlier cells and clicks. An EditActivity
     * context is kept so that restoring clicks can update its save state.
     */
    public void setBitmapSource(String bitmapFileName, Context context) {
        if (context instanceof EditActivity) {
            mActivity = (EditActivity) context;
        }
        colorBeanArrayList = new ArrayList<>();
        mColorBeanHashMap = new HashMap<>();
        clickSquareList = new ArrayList<>();
        this.bitmapFileName = bitmapFileName;
        // The picture is tried as an online file first, then under the "offlinework/" folder, then
        // by its bare name.
        Bitmap bitmap = BitmapTool.decodeOnlineFile(bitmapFileName, context, 1);
        if (bitmap == null) {
            bitmap = BitmapTool.decodeOfflineFile("offlinework/" + bitmapFileName, context);
        }
        if (bitmap == null) {
            bitmap = BitmapTool.decodeOfflineFile(bitmapFileName, context);
        }
        this.grayLevelPixels = BitmapTool.generateGrayBitmap(bitmap);
        this.pixels = BitmapTool.getPixelsFromBitmap(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        Log.d("cjy==original_width", "" + width);
        Log.d("cjy==original_height", "" + height);
        // The bitmap is recycled once its pixels are copied into the arrays, so nothing below may
        // use it.
        bitmap.recycle();

        //二维view的Rect数组生成
        RectF rectF;
        float coordinatesX, coordinatesY;
        // Cells are square and the grid spans the device width. A 1080 px device and a
        // 60-pixel-wide picture give 18 px cells, so cell (2, 1) covers 36 to 54 horizontally and
        // 18 to 36 vertically.
        squareSize = (float) Utils.getDeviceWidth() / width;
        // The outer loop walks columns and the inner loop rows, so colorBeanArrayList is ordered
        // column by column while each cell's index is row-major. With width 60, column 2 row 1
        // gets index 62.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                coordinatesX = i * squareSize;
                coordinatesY = j * squareSize;
                rectF = new RectF(coordinatesX, coordinatesY,
                        coordinatesX + squareSize, coordinatesY + squareSize);
                ColorBean colorBean = new ColorBean(colorMapSparseIntArray.get(pixels[i + width * j]),
                        pixels[i + width * j], grayLevelPixels[i + width * j],
                        i + width * j, 0, rectF, coordinatesX, coordinatesY);
                // SparseIntArray.get returns 0 for a colour missing from the map, so such a cell
                // has no colour number of its own. Instead it records the numbers of those
                // neighbours that do have one.
                if (colorMapSparseIntArray.get(pixels[i + width * j]) == 0) {
                    // Each neighbour is checked where it exists: the left one from the second
                    // column on, the right one up to the second-to-last. Rows are treated the
                    // same way.
                    if (i > 0) {
                        if (colorMapSparseIntArray.get(pixels[i - 1 + width * j]) > 0) {
                            colorBean.setColorNumLeft(colorMapSparseIntArray.get(pixels[i - 1 + width * j]));
                        }
                    }

                    if (i < width - 1) {
                        if (colorMapSparseIntArray.get(pixels[i + 1 + width * j]) > 0) {
                            colorBean.setColorNumRight(colorMapSparseIntArray.get(pixels[i + 1 + width * j]));
                        }
                    }

                    if (j > 0) {
                        if (colorMapSparseIntArray.get(pixels[i + width * (j - 1)]) > 0) {
                            colorBean.setColorNumTop(colorMapSparseIntArray.get(pixels[i + width * (j - 1)]));
                        }
                    }

                    if (j < height - 1) {
                        if (colorMapSparseIntArray.get(pixels[i + width * (j + 1)]) > 0) {
                            colorBean.setColorNumBottom(colorMapSparseIntArray.get(pixels[i + width * (j + 1)]));
                        }
                    }

                }
                mColorBeanHashMap.put(i + width * j, colorBean);
                colorBeanArrayList.add(colorBean);
            }
        }

        // minScale is always 1.0 here; at that scale the grid is exactly as wide as the device.
        minScale = 1.0f;
        // Runs after the map is filled, because saved colours are applied to cells looked up by
        // index.
        getColorFromDataBase();
    }

    private void getColorFromDataBase(){
        // In theme mode, progress comes from the ThemeBean stored under the picture name;
        // otherwise it comes from the user work saved under that name plus "finish".
        if(SandBoxDemoApplication.getInstance().isTheme()){
            ThemeBean themeBean = GreenDaoUtils.queryThemeBeanByName(bitmapFileName);
            if(themeBean != null){
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    // JSON object keys are strings, so each key is parsed back into a row-major
                    // cell index before that cell's draw colour is set; e.g. {"62": c} gives cell
                    // 62 the colour c.
                    HashMap<String,Integer> colorJsonHashMap = objectMapper.readValue(themeBean.getColorJson(), HashMap.class);
                    Iterator<Map.Entry<String, Integer>> itColor = colorJsonHashMap.entrySet().iterator();
                    while (itColor.hasNext()) {
                        Map.Entry<String, Integer> entry = itColor.next();
                        String key = entry.getKey();
                        Integer value = entry.getValue();
                        int squareIndex = Integer.valueOf(key).intValue();
                        mColorBeanHashMap.get(squareIndex).setDrawColor(value);
                    }
                    // Each saved index is appended to clickSquareList, and the activity's save
                    // state is changed once per entry.
                    ArrayList<Integer> clickJsonList = objectMapper.readValue(themeBean.getClickJson(), ArrayList.class);
                    for(int i=0;i<clickJsonList.size();i++){
                        clickSquareList.add(clickJsonList.get(i));
                        if(mActivity != null){
                            mActivity.changeSaveState();
                    }
                }
                }catch (Exception e){
                    Log.d("cjy==",""+e.getMessage());
                }

            }
        }else{
            if(GreenDaoUtils.findUserWork(bitmapFileName+"finish") != null){
                UserColorProperty userColorProperty = GreenDaoUtils.findUserWork(bitmapFileName+"finish");
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try {
                    HashMap<String,Integer> colorJsonHashMap = objectMapper.readValue(userColorProperty.getColorJson(), HashMap.class);
                    Iterator<Map.Entry<String, Integer>> itColor = colorJsonHashMap.entrySet().iterator();
                    while (itColor.hasNext()) {
                        Map.Entry<String, Integer> entry = itColor.next();
                        String key = entry.getKey();
                        Integer value = entry.getValue();
                        int squareIndex = Integer.valueOf(key).intValue();
                        mColorBeanHashMap.get(squareIndex).setDrawColor(value);
                    }
                    ArrayList<Integer> clickJsonList = objectMapper.readValue(userColorProperty.getClickJson(), ArrayList.class);
                    for(int i=0;i<clickJsonList.size();i++){
                        clickSquareList.add(clickJsonList.get(i));
                        if(mActivity != null){
                            mActivity.changeSaveState();
                        }
                    }
                }catch (Exception e){
                    Log.d("cjy==",""+e.getMessage());
                }

            }
        }
    }

    /**
     * Must be set before setBitmapSource. Keys are pixel colours and values are colour numbers;
     * only numbers above 0 are copied from neighbours.
     */
    public void setColorMapSparseIntArray(SparseIntArray colorMapSparseIntArray) {
        this.colorMapSparseIntArray = colorMapSparseIntArray;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getBitmapFileName() {
        return bitmapFileName;
    }

    public ArrayList<Integer> getClickSquareList() {
        return clickSquareList;
    }

    public ArrayList<ColorBean> getColorBeanArrayList() {
        return colorBeanArrayList;
    }

    public HashMap<Integer, ColorBean> getColorBeanHashMap() {
        return mColorBeanHashMap;
    }

    public float getSquareSize() {
        return squareSize;
    }

    public float getMinScale() {
        return minScale;
    }

}
