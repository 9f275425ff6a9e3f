/*
 * Paints a square grid of colour cells into an off-screen bitmap and shows it through a matrix
 * that gestures scale and pan within clamped bounds. The host activity first passes the grid
 * through setters (columns, rows, cell map and list, click list, minimum scale), then calls
 * initCanvas and drawAll; refreshSquare repaints cells and records fill order in the shared click
 * list. saveFinishedWork stores a small picture and JSON of colours and click order.
 * startAnimation resets frame counters and starts a RenderThread whose encoder callback draws each
 * video frame by phase: picture, click replay, hold, GIF frames, stickers.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.video.EncoderCallback;
import com.obtetro.video.VideoEncoder;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.config.StoragePaths;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.GifExporter;
import com.obtetro.starcoloring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PixelView extends View {
    //结尾贴纸绘制矩阵
    private Matrix pageMatrix;
    //选中的色块
    private int clickNum = -1;
    //是否读取到本地gif文件
    private boolean isGif;
    //视频中每个方格的大小
    private float cellSize = 10;
    //画布大小
    private int canvasSize = AppUtils.getScreenWidth();
    /**
     * Screen-space square the picture occupies at minScale. clampTranslation shifts drawMatrix so
     * the mapped picture keeps covering it. updateLayout sets it, and clampTranslation builds it
     * if updateLayout has not run.
     */
    private RectF baseRect;
    /**
     * Screen offsets computed in updateLayout and used as the translation of drawMatrix and the
     * corner of baseRect.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Set by casting the constructor context, and nulled by releaseBitmaps, after which the
     * encoder callbacks skip their activity calls.
     */
    private EditActivity activity;
    /**
     * Scale applied to the canvasSize-square bitmap in updateLayout; it must be set before
     * initCanvas, because with its default of 0 the picture maps to an empty rectangle.
     */
    private float minScale;
    /**
     * Maps pixelBitmap onto the view in onDraw; updateLayout resets it, and setScale,
     * setTranslation and setMatrix change it afterwards.
     */
    private Matrix drawMatrix;
    //画布
    private Canvas canvas;
    /**
     * Backing store of the canvas field, canvasSize pixels square; the ColorBean rectangles drawn
     * by drawAll and refreshSquare land on it.
     */
    private Bitmap pixelBitmap;
    //列数
    private int columns;
    //行数
    private int rows;
    //填充的每一个小格的大小
    private float squareSize;
    //播放gif相关
    private HashMap<Integer,Bitmap> gifBitmaps;
    /**
     * Asset names listed in startAnimation; position i in this array is key i in gifBitmaps, and a
     * non-empty array sends drawFrame into the GIF branch.
     */
    private String[] gifFrameNames;
    private String gifFileName;
    private int fadeCount = 0;
    /**
     * Click cells replayed so far in phase 2; phase 3 keeps adding one per frame, so it also
     * counts hold frames.
     */
    private int drawnCount = 0;
    private int resetCount = 0;
    //帧数 --（图片补色）
    private int introFrame;
    //分享用的作品图
    private Bitmap albumBitmap;
    //按位置存放的色块
    private HashMap<Integer, ColorBean> colorBeans;
    //点击的色块位置集合
    private ArrayList<Integer> clickSquares;
    //全部色块实例集合
    private ArrayList<ColorBean> colorBeanList;

    //画笔
    private Paint bgPaint;
    private Paint grayPaint;
    private Paint colorPaint;
    private Paint whitePaint;
    private Paint framePaint;
    private Paint dimPaint; // 用于整体淡化的画笔

    //分享相关
    private VideoEncoder videoEncoder;
    /**
     * Next GIF frame to show; reaching the frame count ends one pass.
     */
    private int gifIndex = 0;
    /**
     * Completed GIF passes; the GIF branch stops showing frames once it reaches 4.
     */
    private int gifLoop = 0;
    /**
     * Sticker to show in the last phase; the 8-frame intro sets it to 1, so index 0 appears only
     * during that intro.
     */
    private int pageIndex = 0;
    /**
     * Counts 0 to 3 so each GIF frame fills four video frames.
     */
    private int gifTick = 0;
    /**
     * Counts 0 to 2 so each sticker fills three video frames.
     */
    private int pageTick = 0;
    /**
     * Frames spent on the first sticker; the intro runs while it is below 8.
     */
    private int pageLoop = 0;
    private ArrayList<String> pageNames;//视频收尾部分--贴纸图片名称
    private ArrayList<Bitmap> pageBitmaps;
    /**
     * Target width for stickers and the size passed to the GIF loader; the encoder is started with
     * a 400 by 400 frame to match.
     */
    private int bitmapSize;
    private int bitmapHeight;

    private SparseIntArray colorMap;
    private int newColor;
    /**
     * When true, refreshSquare resets a cell to gray or white and leaves the click list alone.
     */
    private boolean clearColor;
    /**
     * Video-space rectangle of each cell, keyed col + row * columns like colorBeans; built once in
     * startAnimation and emptied by a new setColumns call.
     */
    private SparseArray<RectF> squareRects;
    /**
     * Click cells added per frame in phase 2; startAnimation sets 1 and RenderThread raises it for
     * long replays.
     */
    private int squaresPerFrame = 1;
    /**
     * Base name used for the saved picture (with "finish" appended), the .mp4 file and the
     * database rows.
     */
    private String fileName;
    private boolean isFinish;
    /**
     * When true, every video phase that draws cells first paints the translucent gray grid under
     * them.
     */
    private boolean drawGrayBackground;

    public PixelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws ClassCastException when the view is inflated in any context that is not an
        // EditActivity.
        activity = (EditActivity) context;
        initPaints();
    }

    public PixelView(Context context) {
        this(context, null);
    }

    public PixelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initPaints() {
        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);

        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.FILL);

        colorPaint = new Paint();
        colorPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);

        drawMatrix  = new Matrix();

        dimPaint = new Paint();
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.GRAY);
        // The alpha must follow setColor, because setColor also replaces the alpha; 155 of 255
        // leaves selected cells covered by a gray that is about 61 percent opaque.
        dimPaint.setAlpha(155); // 设置透明度（0~255之间，0为全透明）
    }

    /**
     * Folder name under "offlinework/" in the assets; startAnimation lists it for GIF frames.
     */
    public void setGifFileName(String gifFileName) {
        this.gifFileName = gifFileName;
    }

    /**
     * 生成画布
     */
    public void initCanvas() {
        // If the allocation throws OutOfMemoryError, pixelBitmap and canvas keep their old values
        // (null on a first call) and updateLayout is skipped; drawAll and onDraw then draw
        // nothing.
        try {
            // RGB_565 has no alpha channel, so translucent gray and dim fills are blended onto the
            // white background when drawn.
            pixelBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.RGB_565);
            canvas = new Canvas(pixelBitmap);
            updateLayout();
        } catch (OutOfMemoryError error){}
    }

    /**
     * 绘制全部颜色
     */
    public void drawAll() {
        // Paints only the backing bitmap; the view shows the result after the next invalidate.
        // colorBeanList must be set, or size() throws.
        if (canvas != null) {
            canvas.drawColor(Color.WHITE); // 清空画布

            final int colorBeansListSize = colorBeanList.size();

            // 分别列出三种不同状态
            for (int k = 0; k < colorBeansListSize; k++) {
                ColorBean colorBean = colorBeanList.get(k);
                // Each cell is reset to white first, so the translucent gray and dim fills blend
                // with white rather than with an older colour. A filled cell wins over selection;
                // an unfilled cell whose colorNum equals clickNum is dimmed, and the rest get
                // gray.
                clearSquare(colorBean);
                if (colorBean.getDrawColor() != Color.WHITE && colorBean.getDrawColor() != 0) {
                    drawColored(colorBean);
                } else {
                    if (colorBean.getColorNum() == clickNum) {
                        drawSelected(colorBean);
                    } else {
                        drawGray(colorBean);
                    }
                }
            }
        }
    }

    /**
     * 将被点击或者选择的色块整体淡化
     * @param colorBean
     */
    private void drawSelected(ColorBean colorBean) {
        // 淡化色块：用半透明画笔绘制选中的区域
        canvas.drawRect(colorBean.getColorRect(), dimPaint);
    }

    //绘制灰色图纸底色
    private void drawGray(ColorBean colorBean) {
        // Gray values of white or 0 are skipped, so such cells stay as clearSquare left them. The
        // alpha of 120 is set after setColor, which would otherwise reset it.
        if (colorBean.getGrayColor() != Color.WHITE && colorBean.getGrayColor() != 0) {
            grayPaint.setColor(colorBean.getGrayColor());
            grayPaint.setAlpha(120);
            canvas.drawRect(colorBean.getColorRect(), grayPaint);
        }
    }

    /**
     * 在制定色块绘制颜色
     * @param colorBean
     */
    private void drawColored(ColorBean colorBean) {
        // A draw colour of 0 leaves the cell untouched. Otherwise the cell is cleared, then filled
        // opaquely, so refreshSquare can call this without a prior clear.
        if (colorBean.getDrawColor() != 0) {
            clearSquare(colorBean);
            colorPaint.setColor(colorBean.getDrawColor());
            canvas.drawRect(colorBean.getColorRect(), colorPaint);
        }
    }

    /**
     * 计算画布居中显示在明确显示要求范围内的边界
     */
    public void updateLayout() {
        int toolbarHeight;
        if (AppUtils.getScreenWidth() <= AppUtils.dpToPx(400)) {
            toolbarHeight = AppUtils.dpToPx(32);
        } else if (AppUtils.getScreenWidth() <= AppUtils.dpToPx(720)) {
            toolbarHeight = AppUtils.dpToPx(50);
        } else {
            toolbarHeight = AppUtils.dpToPx(90);
        }

        // 在矩阵中使用缩放比例居中
        drawMatrix.reset(); // 重置矩阵避免叠加之前的变换

                // 计算居中位置
                offsetX = (canvasSize - canvasSize * minScale) / 2;
                // Worked example for a 1080 by 2340 screen at density 3 with minScale 0.9: offsetX
                // = (1080 - 972) / 2 = 54, and offsetY = (2340 - 546 - 1080) / 2 + 180 = 537.
                // offsetX centres across a view as wide as canvasSize, while offsetY subtracts the
                // unscaled canvasSize.
                offsetY = (AppUtils.getScreenHeight() - AppUtils.dpToPx(182) - canvasSize) / 2 + AppUtils.dpToPx(60);//上下多余部分

                // 设置基准矩形
                baseRect = new RectF(offsetX, offsetY,
                        offsetX + AppUtils.getScreenWidth() * minScale,
                        offsetY + AppUtils.getScreenWidth() * minScale);

        // 通过矩阵进行缩放和平移
        drawMatrix.postScale(minScale, minScale);
        // Scaling comes first, so the bitmap shrinks about the origin and only then moves to the
        // offsets; the other order would scale the offsets as well.
        drawMatrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initCanvas has produced pixelBitmap.
        if (drawMatrix != null && pixelBitmap != null) {
            canvas.drawBitmap(pixelBitmap,drawMatrix,null);
        }

    }

    //保存当前作品
    public void saveFinishedWork() {
        // Builds a picture with columns by rows squares, then records colours and click order in
        // the database. An exception at any step ends the method quietly, and the steps after it
        // do not run.
        Bitmap finishBitmap = null;
        try {
            // A finished GIF work has its finish flag written before the picture is built.
            if(isGif && isFinish){
                GreenDaoUtils.updateGifFinish(isFinish, fileName);
            }
            // Integer division sizes each square of the saved picture. Example: if the margin is
            // 90 px on a 1080 px screen, 990 / 50 columns / 2 gives 9 px squares. A 50 by 50 grid
            // then saves as 450 by 450. A picture wider than that still gets 1 px squares.
            int squareWidth = Math.max(1, (AppUtils.getScreenWidth() - AppUtils.dpToPx(30)) / columns / 2);
            finishBitmap = Bitmap.createBitmap(columns * squareWidth, rows * squareWidth, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(finishBitmap);
            tempCanvas.drawColor(Color.WHITE);
            Paint tempPaint = new Paint();
            tempPaint.setStyle(Paint.Style.FILL);
            int left, top;
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    // Cells are read as i + j * columns, so colorBeans needs an entry for every
                    // index below columns * rows.
                    int tempColor = colorBeans.get(i+j*columns).getDrawColor();
                    if((tempColor != 0) && (tempColor != Color.WHITE)){
                        tempPaint.setColor(colorBeans.get(i + j * columns).getDrawColor());
                    }else {
                        tempPaint.setColor(colorBeans.get(i + j * columns).getGrayColor());
                        // Unfilled cells take their gray at alpha 240, set after setColor for the
                        // same reason as in drawGray.
                        tempPaint.setAlpha(240);
                    }
                    left = i * squareWidth;
                    top = j * squareWidth;
                    tempCanvas.drawRect(left, top, left + squareWidth, top + squareWidth, tempPaint);
                }
            }
            // Saved under fileName + "finish", then recycled, since only the file is kept.
            BitmapUtils.saveBitmap(activity, fileName + "finish", finishBitmap);
            if (finishBitmap != null) {
                if (finishBitmap != pixelBitmap && !finishBitmap.isRecycled()) {
                    finishBitmap.recycle();
                }
            }
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            String json;
            // Maps each bean index to its draw colour; a repeated index keeps the last bean's
            // colour. Jackson writes the Integer keys as strings, for example {"0":-1,"1":-65536},
            // where -1 is Color.WHITE.
            HashMap<Integer, Integer> colorHashMap = new HashMap<>();
            for (int i = 0; i < colorBeanList.size(); i++) {
                colorHashMap.put(colorBeanList.get(i).getIndex(), colorBeanList.get(i).getDrawColor());
            }
            json = objectMapper.writeValueAsString(colorHashMap);

            boolean isDebug = SandBoxDemoApplication.getInstance().isDebugMode();
            String owner = SandBoxDemoApplication.getInstance().getOwner();
            String cacheKey = SandBoxDemoApplication.getInstance().getWorkId();
            // A missing work id is stored as an empty string.
            if(cacheKey == null)
                cacheKey = "";

            activity.saveWorkInfo(cacheKey,owner);

            //处理点击数据
            String clickJson = objectMapper.writeValueAsString(clickSquares);
            //判断:有内置主题该数据,没有的话就新建一条数据
            if(SandBoxDemoApplication.getInstance().isThemeWork()) {
                ThemeBean themeBean = SandBoxDemoApplication.getInstance().getThemeBean();
                if(themeBean != null){
                    themeBean.setClickJson(clickJson);
                    themeBean.setColorJson(json);
                    if(getPaintCompletion().equalsIgnoreCase("100%")){
                        themeBean.setIsFinish(true);
                    }else {
                        themeBean.setIsFinish(false);
                    }
                    GreenDaoUtils.updateThemeBean(themeBean);
                }
            } else {
                // Both branches insert the same data; only the first constructor argument differs,
                // false when the name contains "or8" and true otherwise.
                if(fileName.contains("or8")){
                    GreenDaoUtils.insertUserPage(new UserColorProperty(false,new StringBuilder().append(fileName).append("finish").toString(), json,isDebug,owner, cacheKey, clickJson));
                }else {
                    GreenDaoUtils.insertUserPage(new UserColorProperty(true,new StringBuilder().append(fileName).append("finish").toString(), json,isDebug,owner, cacheKey, clickJson));

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 刷新色块--切换颜色时
     * @param num
     */
    public void refreshSquare(int num) {
        //切换到大范围涂色时使用---颜色被重置为灰色/原始线稿色值
        if(clearColor){
            // In clear mode a cell with colorNum 0 is left white and any other cell gets its gray.
            // The early return keeps clickSquares unchanged in this mode, and the bean must exist
            // because no null check is made here.
            if(colorBeans.get(num).getColorNum() != 0){
                clearSquare(colorBeans.get(num));
                drawGray(colorBeans.get(num));
            }else {
                clearSquare(colorBeans.get(num));
            }
            return;
        }

        // From here on, only a cell whose colorNum matches the selected clickNum changes the click
        // list.
        if(colorBeans.get(num) != null){
            //当前要填充的颜色对应上或者被重置为灰色
            if (clickNum == colorBeans.get(num).getColorNum()) {
                if (colorBeans.get(num).getDrawColor() != Color.WHITE) {
                    clickSquares.add(num);
                } else {
                    // The Integer cast picks remove(Object), which deletes the value num;
                    // remove(int) would delete the element at position num.
                    if(clickSquares.contains(num))
                        clickSquares.remove((Integer) num);
                }
            }
            //处理色块显示灰色/填充色
            if(colorBeans.get(num).getDrawColor() == Color.WHITE && colorBeans.get(num).getColorNum() != 0){
                // A white cell with a non-zero colorNum falls back to gray; any other cell goes
                // through drawColored, which leaves a draw colour of 0 untouched. The caller must
                // invalidate to show the change.
                clearSquare(colorBeans.get(num));
                drawGray(colorBeans.get(num));
            }else{
                drawColored(colorBeans.get(num));
            }
        }
    }

    /**
     * 清空颜色(重置)
     * @param colorBean
     */
    private void clearSquare(ColorBean colorBean) {
        // Colour and style are set again on every call, so whitePaint always fills solid white
        // here.
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(colorBean.getColorRect(), whitePaint);
    }

    /**
     * 设置新颜色并重绘
     * @param newColor
     */
    public void setNewColor(int newColor) {
        // The colour is only stored; drawAll then repaints the backing bitmap from the beans.
        this.newColor = newColor;
        drawAll();
    }

    /**
     * 是否处于清除颜色模式
     * @param clearColor
     */
    public void setClearColor(boolean clearColor) {
        this.clearColor = clearColor;
    }

    /**
     * 设置当前选中的color
     * @param clickNum
     */
    public void setClickNum(int clickNum) {
        // Only stored; cells are dimmed for it at the next drawAll or refreshSquare.
        this.clickNum = clickNum;
    }

    public int getClickNum() {
        return clickNum;
    }

    /**
     * 设置当前画布的矩阵变换参数
     * @param matrix
     */
    public void setMatrix(Matrix matrix) {
        // Copies the values into the existing drawMatrix without clamping.
        this.drawMatrix.set(matrix);
        invalidate();
    }

    /**
     * 手势双指缩放和移动画布scale
     * @param scale
     */
    public void setScale(float scale, float px, float py) {
        // Scales about the pivot (px, py), then clamps so the picture still covers baseRect.
        drawMatrix.postScale(scale, scale, px, py);
        clampTranslation(); // 调整位移防止拖出边界
        invalidate();
    }

    /**
     * 移动画布
     * @param dx
     * @param dy
     */
    public void setTranslation(float dx, float dy) {
        // postInvalidate lets this be called from a thread other than the UI thread.
        drawMatrix.postTranslate(dx, dy);
        clampTranslation(); // 调整位移防止拖出边界
        postInvalidate();
    }

    /**
     * 设置画布矩阵--绘图矩阵
     * @param matrix
     */
    public void setDrawMatrix(Matrix matrix) {
        // Keeps the caller's Matrix itself, so updateLayout and the gesture setters change the
        // caller's object from then on.
        this.drawMatrix = matrix;
    }

    /**
     * 设置列数并加载结尾贴纸图片
     *
     * @param columns
     */
    public void setColumns(int columns) {
        // Cells are sized to fill a 400-pixel video frame, for example 400 / 50 columns = 8
        // pixels. Each call re-decodes the stickers and creates a new squareRects, so
        // startAnimation rebuilds the rectangles.
        this.columns = columns;
        cellSize = 400.0F / columns;
        bitmapSize = 400;
        bitmapHeight = 400;
        pageMatrix = new Matrix();
        pageNames = new ArrayList<>();
        pageBitmaps = new ArrayList<>();
        squareRects = new SparseArray<>();
        Bitmap bitmap;
        pageNames.add("s1");
        pageNames.add("s1_01");
        pageNames.add("s1_02");
        pageNames.add("s1_03");
        pageNames.add("s1_04");
        pageNames.add("s1_05");
        pageNames.add("s1_06");

        // A sticker that fails to decode is skipped, so pageBitmaps may hold fewer entries than
        // pageNames and its indexes then stop matching.
        for (int i = 0; i < pageNames.size(); i++) {
            bitmap = BitmapUtils.decodeSampledResource(activity, pageNames.get(i), bitmapSize);
            if (bitmap != null) {
                Bitmap tempBitmap;
                // Both paths end at 400 by 400. A wider image is scaled straight down; a smaller
                // one is scaled per axis, so 200 by 100 gets factors 2 and 4.
                if (bitmap.getWidth() > bitmapSize) {
                    tempBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapHeight, true);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) bitmapSize / bitmap.getWidth(), (float) bitmapHeight / bitmap.getHeight());
                    tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                pageBitmaps.add(tempBitmap);
            }
        }
    }

    /**
     * 设置纵向色块
     *
     * @param rows
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * 绘制时的矩形像素尺寸
     * @param squareSize
     */
    public void setSquareSize(int squareSize) {
        this.squareSize = squareSize;
    }

    /**
     * 显示图片时的最小尺寸
     *
     * @param minScale
     */
    public void setMinScale(float minScale) {
        // Read by updateLayout and by the lazy baseRect in clampTranslation, so it must be set
        // before initCanvas.
        this.minScale = minScale;
    }
    /**
     * 设置点击到的色块集合
     *
     * @param clickSquares
     */
    public void setClickSquareList(ArrayList<Integer> clickSquares) {
        // Keeps the caller's list itself; refreshSquare, refreshAll and addClickSquare change it
        // in place.
        this.clickSquares = clickSquares;
    }

    public void setBitmapFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Cells keyed col + row * columns; saveFinishedWork, refreshSquare, refreshAll and the video
     * frames read it.
     */
    public void setColorBeanMap(HashMap<Integer, ColorBean> colorBeans) {
        this.colorBeans = colorBeans;
    }

    /**
     * Drives drawAll, the colour JSON and getPaintCompletion.
     */
    public void setColorBeanList(ArrayList<ColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    public void setColorMapSparseIntArray(SparseIntArray colorMap){
        this.colorMap = colorMap;
    }

    //清空画布并重置布局
    public void resetCanvas() {
        // Needs a live canvas from initCanvas. updateLayout resets drawMatrix, so any zoom or pan
        // is dropped.
        canvas.drawColor(Color.WHITE);
        updateLayout();
        invalidate();
    }

    public void setDrawGrayBackground(final boolean drawGrayBackground) {
        this.drawGrayBackground = drawGrayBackground;
    }

    /**
     * Builds and starts the video encoder on its own thread; its callback reads the counters that
     * startAnimation reset.
     */
    class RenderThread extends Thread {
        @Override
        public void run() {
            String videoPath = fileName + ".mp4"; // 视频文件名
            File sdCardPath = Environment.getExternalStorageDirectory(); // 获取外部存储路径
            // The target file is fileName + ".mp4" inside StoragePaths.rootPath on external
            // storage.
            File videoFile = new File(sdCardPath.getAbsolutePath() + StoragePaths.rootPath, videoPath); // 文件对象

            // Each drawFrame call draws one whole frame from white. The phase is chosen by
            // checking introFrame, drawnCount, gifFrameNames and pageLoop in that order.
            videoEncoder = new VideoEncoder(new EncoderCallback() {
                @Override
                public void drawFrame(Canvas canvas) {
                    // 1. 先显示完整作品50帧
                    if (introFrame < 50) {
                        // Phase 1: for 50 frames, the finished picture, with each filled cell
                        // drawn at video cell size.
                        canvas.drawColor(Color.WHITE);

                        if(drawGrayBackground){
                            drawGrid(canvas);
                        }

                        for (int col = 0; col < columns; col++) {
                            for (int row = 0; row < rows; row++) {
                                int squareIndex = col + row * columns;
                                ColorBean colorBean = colorBeans.get(squareIndex);

                                // 跳过未填色的方格
                                if (colorBean == null || colorBean.getDrawColor() == Color.WHITE || colorBean.getDrawColor() == 0) {
                                    continue;
                                }

                                // 填充色
                                int fillColor = colorBean.getDrawColor();
                                if (fillColor != Color.WHITE) {
                                    framePaint.setColor(fillColor);
                                }

                                // 绘制组合
                                canvas.drawRect(col * cellSize, row * cellSize,
                                        col * cellSize + cellSize, row * cellSize + cellSize,
                                        framePaint);
                            }
                        }

                        introFrame++; // 逐帧推进
                    }
                    // 2. 按点击顺序逐个色块填充
                    else if (drawnCount <= clickSquares.size()) {
                        // Phase 2: each frame redraws the first drawnCount clicked cells in click
                        // order. With 100 clicks and a step of 1, drawnCount runs 0 to 100, so the
                        // phase lasts 101 frames; with a step of 4 it shows 0, 4, up to 100, then
                        // moves on.
                        canvas.drawColor(Color.WHITE); // 清空画布
                        if(drawGrayBackground){
                            drawGrid(canvas);
                        }
                        for (int i = 0; i < drawnCount; i++) {
                            int fillColor = colorBeans.get(clickSquares.get(i)).getDrawColor();
                            if (fillColor != Color.WHITE) {
                                framePaint.setColor(fillColor);
                            }
                            // squareRects must already be filled by startAnimation, and every
                            // clicked index must have a bean.
                            canvas.drawRect(squareRects.get(clickSquares.get(i)), framePaint);
                        }
                        drawnCount += squaresPerFrame; // 每帧递增squaresPerFrame个色块
                    }
                    // 3. 完整作品停留36帧
                    else if (drawnCount < clickSquares.size() + 36) {
                        // Phase 3 repeats the full fill while drawnCount is below the click count
                        // plus 36. After a step-1 replay drawnCount starts at size + 1, so it
                        // lasts 35 frames.
                        canvas.drawColor(Color.WHITE); // 清空画布
                        if(drawGrayBackground){
                            drawGrid(canvas);
                        }
                        // From here on the encoder interval is 27777; before this, a 13888
                        // interval set for short click lists applies.
                        if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                        for (int i = 0; i < clickSquares.size(); i++) {
                            int fillColor = colorBeans.get(clickSquares.get(i)).getDrawColor();
                            if (fillColor != Color.WHITE) {
                                framePaint.setColor(fillColor);
                            }
                            canvas.drawRect(squareRects.get(clickSquares.get(i)), framePaint);
                        }
                        drawnCount++;
                    }
                    // 4. 播放gif帧，然后显示结尾贴纸
                    else if (gifFrameNames != null && gifFrameNames.length > 0) {
                        // Phase 4 applies only with GIF frames. Each frame fills four video
                        // frames; after each pass, one frame shows frame 0 again and the pass
                        // resumes from index 1. For 10 GIF frames that gives 40 + 4 + 3 * 36 = 152
                        // frames before the stickers.
                        if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                        canvas.drawColor(Color.WHITE); // 白色背景
                        if (gifIndex < gifFrameNames.length && gifLoop < 4) {
                            // A frame that failed to load leaves its ticks white.
                            if (gifBitmaps.get(gifIndex) != null) {
                                Bitmap bitmap = gifBitmaps.get(gifIndex);
                                Log.d("dev==gif", "" + bitmap.getWidth());
                                Log.d("dev==gif", "" + bitmap.getHeight());
                                canvas.drawBitmap(bitmap, 0, 0, null);
                            }
                            if (gifTick == 3) {
                                gifTick = 0;
                                gifIndex++;
                            } else {
                                gifTick++;
                            }
                        } else if (gifLoop < 4) {
                            gifLoop++;
                            gifIndex = 0;
                            if (gifBitmaps.get(gifIndex) != null) {
                                canvas.drawBitmap(gifBitmaps.get(gifIndex), 0, 0, null);
                            }
                            gifIndex++;
                        } else if (pageLoop < 8) {
                            // Sticker intro: for 8 frames the first sticker is drawn, and
                            // pageIndex is set to 1 for the next stage. With an empty pageBitmaps,
                            // the first name is decoded again for every frame.
                            pageLoop++;
                            pageIndex = 1;
                            canvas.drawColor(Color.WHITE); // 确保画布是空的

                            if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                            if (pageBitmaps.size() > 0) {
                                // 将 Bitmap 绘制到目标画布上，手动控制 Bitmap 大小
                                canvas.drawBitmap(pageBitmaps.get(0), pageMatrix, null); // 将 Bitmap 绘制到新的位置
                            } else {
                                Bitmap bitmap = BitmapUtils.decodeSampledResource(activity, pageNames.get(0), bitmapSize);
                                if (bitmap != null) {
                                    Bitmap tempBitmap;
                                    if (bitmap.getWidth() > bitmapSize) {

                                        tempBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapHeight, true);

                                    } else {

                                        Matrix matrix = new Matrix();
                                        matrix.postScale((float) bitmapSize / bitmap.getWidth(), (float) bitmapHeight / bitmap.getHeight());
                                        tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                    }
                                    // 将 Bitmap 绘制到目标画布上，手动控制 Bitmap 大小
                                    canvas.drawBitmap(tempBitmap, pageMatrix, null); // 将 Bitmap 绘制到新的位置

                                }
                            }

                        } else {
                            // After the intro, stickers from index 1 step forward until the last
                            // is reached, and the last is then held until the encoder stops. With
                            // seven stickers, indexes 1 to 5 take 15 frames.
                            canvas.drawColor(Color.WHITE); // 确保画布是空的

                            if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                            if (pageBitmaps.size() > 0) {
                                // Each sticker stays for three frames (pageTick 0 to 2). Once
                                // pageIndex reaches the last index, the last sticker is held.
                                if (pageIndex < pageBitmaps.size() - 1) {
                                    canvas.drawBitmap(pageBitmaps.get(pageIndex), pageMatrix, null);
                                    if (pageTick == 2) {
                                        pageTick = 0;
                                        pageIndex++;
                                    } else {
                                        pageTick++;
                                    }
                                } else {
                                    canvas.drawBitmap(pageBitmaps.get(pageBitmaps.size() - 1), pageMatrix, null);
                                }
                            } else {
                                // With no stickers yet, the one for pageIndex is decoded and
                                // appended. The list then has size 1, so later frames take the
                                // hold path and draw that bitmap again.
                                Bitmap bitmap = BitmapUtils.decodeSampledResource(activity, pageNames.get(pageIndex), bitmapSize);
                                if (bitmap != null) {
                                    Bitmap tempBitmap;
                                    if (bitmap.getWidth() > bitmapSize) {
                                        tempBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapHeight, true);
                                    } else {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale((float) bitmapSize / bitmap.getWidth(), (float) bitmapHeight / bitmap.getHeight());
                                        tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    }
                                    pageBitmaps.add(tempBitmap);
                                    canvas.drawBitmap(tempBitmap, pageMatrix, null);
                                }
                            }
                        }
                    }
                    // 5. 无gif时显示结尾贴纸
                    else if (pageLoop < 8) {
                        // Phase 5, used when there are no GIF frames: the same 8-frame sticker
                        // intro as in the GIF branch.
                        pageLoop++;
                        pageIndex = 1;
                        canvas.drawColor(Color.WHITE); // 确保画布是空的

                        if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                        if (pageBitmaps.size() > 0) {
                            // 将 Bitmap 绘制到目标画布上，手动控制 Bitmap 大小
                            canvas.drawBitmap(pageBitmaps.get(0), pageMatrix, null); // 将 Bitmap 绘制到新的位置
                        } else {
                            Bitmap bitmap = BitmapUtils.decodeSampledResource(activity, pageNames.get(0), bitmapSize);
                            if (bitmap != null) {
                                Bitmap tempBitmap;
                                if (bitmap.getWidth() > bitmapSize) {

                                    tempBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapHeight, true);

                                } else {

                                    Matrix matrix = new Matrix();
                                    matrix.postScale((float) bitmapSize / bitmap.getWidth(), (float) bitmapHeight / bitmap.getHeight());
                                    tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                }
                                // 将 Bitmap 绘制到目标画布上，手动控制 Bitmap 大小
                                canvas.drawBitmap(tempBitmap, pageMatrix, null); // 将 Bitmap 绘制到新的位置

                            }
                        }

                    } else {
                        // Same sticker stepping and holding as after the GIF branch.
                        canvas.drawColor(Color.WHITE); // 确保画布是空的

                        if (videoEncoder != null) videoEncoder.setFrameInterval(27777);
                        if (pageBitmaps.size() > 0) {
                            if (pageIndex < pageBitmaps.size() - 1) {
                                canvas.drawBitmap(pageBitmaps.get(pageIndex), pageMatrix, null);
                                if (pageTick == 2) {
                                    pageTick = 0;
                                    pageIndex++;
                                } else {
                                    pageTick++;
                                }
                            } else {
                                canvas.drawBitmap(pageBitmaps.get(pageBitmaps.size() - 1), pageMatrix, null);
                            }
                        } else {
                            Bitmap bitmap = BitmapUtils.decodeSampledResource(activity, pageNames.get(pageIndex), bitmapSize);
                            if (bitmap != null) {
                                Bitmap tempBitmap;
                                if (bitmap.getWidth() > bitmapSize) {
                                    tempBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapHeight, true);
                                } else {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale((float) bitmapSize / bitmap.getWidth(), (float) bitmapHeight / bitmap.getHeight());
                                    tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                }
                                pageBitmaps.add(tempBitmap);
                                canvas.drawBitmap(tempBitmap, pageMatrix, null);
                            }
                        }
                    }
                }


                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onSuccess() {
                    Log.d("dev==video", "success");
                    // The activity is notified only if releaseBitmaps has not yet cleared it.
                    if(activity != null){
                        activity.onVideoSaved();
                        activity.hideLoading();
                    }
                }

                @Override
                public void onError(String error) {
                    Log.d("dev==video", "error" + error);
                    if(activity != null){
                        // A failed encode deletes the partial file, but only while the activity is
                        // still set.
                        activity.hideLoading();
                        if (videoFile != null) videoFile.delete();
                    }
                }
            }, 2);

            // An old video of the same name is removed before encoding starts.
            if (videoFile.exists()) {
                videoFile.delete();
            }
            videoEncoder.setFrameRate(36);
            float playbackDuration;
            if (gifFrameNames != null && gifFrameNames.length > 0) {
                // All operands are int, so the divisions truncate before the result becomes float.
                // For 1000 clicks and 10 GIF frames: (1000 + 120) / 2 / 18 = 31, plus 5 gives 36,
                // which is 1296 frames at 36.
                playbackDuration = (clickSquares.size() + gifFrameNames.length * 3 * 4) / 2 / 18;
            } else {
                playbackDuration = clickSquares.size() / 2 / 18;
            }
            playbackDuration += 5;
            float durationInFrames = playbackDuration * 36;

            // 判断并调整每帧递增的色块数量
            if (durationInFrames > 2000) {
                // Example with 5000 clicks and no GIF: 5000 / 2 / 18 = 138, plus 5 is 143, and
                // 5148 frames is over 2000. The step becomes (int) (5148 / 2000 * 4) = 10, and the
                // duration is recomputed as 5000 / 10 / 2 / 18 + 5 = 18.
                squaresPerFrame = (int) (durationInFrames / 2000 * 4); // 根据时长调整递增量

                // 重新计算时长
                if (gifFrameNames != null && gifFrameNames.length > 0) {
                    playbackDuration = (clickSquares.size() / squaresPerFrame + gifFrameNames.length * 3 * 4) / 2 / 18;
                } else {
                    playbackDuration = clickSquares.size() / squaresPerFrame / 2 / 18;
                }
                playbackDuration += 5;
            }
            // Under 500 clicks the first phases use a 13888 interval, until phases 3 and later set
            // 27777. The encoder is then started for a 400 by 400 frame at the computed duration.
            if (clickSquares.size() < 500 && videoEncoder != null) {
                videoEncoder.setFrameInterval(13888);
            }

            // 开始编码视频
            videoEncoder.startEncode(playbackDuration, 400, 400, videoFile.getAbsolutePath());
        }
    }

    //加载gif帧并开始生成视频
    public void startAnimation() {
        // Every counter read by drawFrame goes back to its start value, so each call records the
        // sequence from phase 1.
        introFrame = 0;
        squaresPerFrame = 1;
        gifTick = 0;
        gifIndex = 0;
        fadeCount = 0;
        gifLoop = 0;
        resetCount = 0;
        drawnCount = 0;
        pageIndex = 0;
        pageTick = 0;
        pageLoop = 0;
        // GIF frames load only when both isGif and isFinish hold; otherwise gifFrameNames keeps
        // any value from an earlier call.
        if (isGif && isFinish) {
            gifBitmaps = new HashMap<>();
            Bitmap bitmap;
            try {
                // The listing order of the asset folder sets the frame order. Frames that fail to
                // load leave gaps in gifBitmaps, and an exception keeps only the frames loaded so
                // far.
                gifFrameNames = activity.getAssets().list("offlinework/" + gifFileName);
                for (int i = 0; i < gifFrameNames.length; i++) {
                    bitmap = GifExporter.loadScaledPixelBitmap(activity, gifFileName, gifFrameNames[i], 400);
                    if (bitmap != null) {
                        gifBitmaps.put(i, bitmap);
                    }
                }
            } catch (Exception e) {

            }
        }
        // The rectangles are built only once, keyed col + row * columns like colorBeans, with
        // cellSize from setColumns. Later calls reuse them, so setColumns and setRows must run
        // before the first call.
        if (squareRects != null) {
            // Rectangles are built only while squareRects is empty.
            if (squareRects.size() <= 0) {
                for (int col = 0; col < columns; col++) {
                    for (int row = 0; row < rows; row++) {
                        squareRects.put(col + row * columns, new RectF(col * cellSize, row * cellSize, col * cellSize + cellSize, row * cellSize + cellSize));
                    }
                }
            }
        }
        // Each call starts a new thread, and renderThread keeps only the latest one.
        renderThread = new RenderThread();
        renderThread.start();
    }

    private RenderThread renderThread;

    //回收内存
    public void releaseBitmaps() {
        // Recycles the grid, sticker, GIF and album bitmaps, then clears activity so encoder
        // callbacks stop calling it; any exception ends the remaining steps quietly.
        try {
            if (pixelBitmap != null) {
                if (!pixelBitmap.isRecycled()) {
                    pixelBitmap.recycle();
                    canvas.drawColor(Color.WHITE);
                    canvas = null;
                }
            }
            for (int i = 0; i < pageBitmaps.size(); i++) {
                if (pageBitmaps.get(i) != null && !pageBitmaps.get(i).isRecycled()) {
                    pageBitmaps.get(i).recycle();
                }
            }
            if (gifBitmaps != null && gifBitmaps.size() > 0) {
                // Walks keys 0 to size - 1 of gifBitmaps, matching how startAnimation numbered the
                // frames.
                for (int i = 0; i < gifBitmaps.size(); i++) {
                    if (gifBitmaps.get(i) != null && !gifBitmaps.get(i).isRecycled()) {
                        gifBitmaps.get(i).recycle();
                    }
                }
            }
            if (albumBitmap != null && !albumBitmap.isRecycled()) {
                albumBitmap.recycle();
            }
            activity = null;
        } catch (Exception e) {

        }
    }

    public void refreshAll() {
        // Gives every cell its original colour and draws it. Each cell with a non-zero colorNum is
        // appended to clickSquares without a contains check, and the view is then invalidated.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                int colorNum = i + j * columns;
                colorBeans.get(colorNum).setDrawColor(colorBeans.get(colorNum).getOriginalColor());
                if (colorBeans.get(colorNum).getColorNum() != 0) {
                    clickSquares.add(colorNum);
                }
                drawColored(colorBeans.get(colorNum));
            }
        }
        invalidate();
    }

    /**
     * 画灰色的网格
     */
    public void drawGrid(Canvas canvas) {
        // 遍历网格
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // The index is i + j * columns, the same layout as colorBeans.
                int squareIndex = i + j * columns;
                ColorBean colorBean = colorBeans.get(squareIndex);

                // Cells without a bean are skipped, so the grid tolerates gaps that the other
                // loops do not.
                if (colorBean != null) {
                    // 填充灰色
                    if (colorBean.getGrayColor() != Color.WHITE) {
                        // Alpha 120 follows setColor. The fill colour set next by drawFrame resets
                        // framePaint's alpha, so the cells drawn after the grid are opaque.
                        framePaint.setColor(colorBean.getGrayColor());
                        framePaint.setAlpha(120);
                        canvas.drawRect(i * cellSize, j * cellSize,
                                i * cellSize + cellSize,
                                j * cellSize + cellSize, framePaint);
                    }

                }
            }
        }
    }

    /**
     * 限制画布的移动范围
     */
    private void clampTranslation() {
        // Builds baseRect the same way updateLayout does when no layout has run yet.
        if (baseRect == null) {
            // 初始化基准矩形
            baseRect = new RectF(offsetX,
                    offsetY,
                    offsetX + AppUtils.getScreenWidth() * minScale,
                    offsetY + AppUtils.getScreenWidth() * minScale
            );
        }

        // The picture's current screen bounds under drawMatrix.
        RectF mappedRect = mapBounds(drawMatrix);
        float dx = 0, dy = 0;

        // 检测超出上下边界（下边界优先）
        if (mappedRect.top > baseRect.top) {
            // A picture top lying below the base top is pulled up to it.
            dy = -(mappedRect.top - baseRect.top);
        }
        if (mappedRect.bottom < baseRect.bottom) {
            // This overrides the top correction, so a picture smaller than baseRect aligns to its
            // bottom. Example: base 500 to 1472 and picture 520 to 1400 give dy -20 first, then
            // 72.
            dy = baseRect.bottom - mappedRect.bottom;
        }

        // 检测超出左右边界（右边界优先）
        if (mappedRect.left > baseRect.left) {
            dx = -(mappedRect.left - baseRect.left);
        }
        if (mappedRect.right < baseRect.right) {
            // Likewise the right-edge correction replaces the left one when both apply.
            dx = baseRect.right - mappedRect.right;
        }

        // One translation applies both corrections after the scale or move that called it.
        drawMatrix.postTranslate(dx, dy);
    }

    private RectF mapBounds(Matrix matrix) {
        RectF rect = new RectF();
        // The picture is treated as a screen-width square, the same size canvasSize had at
        // construction.
        rect.set(0, 0, AppUtils.getScreenWidth(), AppUtils.getScreenWidth());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * 是否是gif
     * @param isGif
     */
    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * 添加一个点击的色块位置
     * @param num
     */
    public void addClickSquare(int num) {
        // Unlike refreshSquare, this adds an index only once.
        if (!clickSquares.contains(num)) {
            clickSquares.add(num);
        }
    }

    /**
     * Counts cells with a non-zero colorNum, and among them those whose draw colour equals the
     * original. The share is rounded up to the next tenth, so 1 of 30 gives "10%", 27 of 30 gives
     * "90%", and 28 of 30 gives "100%"; no matching cell gives "0%".
     */
    public String getPaintCompletion() {
        int coloredCount = 0;
        int totalCount = 0;
        if (colorBeanList != null && colorBeanList.size() > 0) {
            for (int i = 0; i < colorBeanList.size(); i++) {
                ColorBean bean = colorBeanList.get(i);
                if (bean != null) {
                    if (bean.getColorNum() != 0) {
                        totalCount++;
                    }
                    if (bean.getColorNum() != 0 && bean.getDrawColor() == bean.getOriginalColor()) {
                        coloredCount++;
                    }
                }
            }
        }
        if (coloredCount > 0) {
            float completion = (float) coloredCount / totalCount * 100;
            if (completion <= 10) {
                return "10%";
            } else if (completion <= 20) {
                return "20%";
            } else if (completion <= 30) {
                return "30%";
            } else if (completion <= 40) {
                return "40%";
            } else if (completion <= 50) {
                return "50%";
            } else if (completion <= 60) {
                return "60%";
            } else if (completion <= 70) {
                return "70%";
            } else if (completion <= 80) {
                return "80%";
            } else if (completion <= 90) {
                return "90%";
            } else {
                return "100%";
            }
        } else {
            return "0%";
        }
    }

    /**
     * 分享作品--获取bitmap
     * @return
     */
    public Bitmap getAlbumBitmap() {
        // Draws the clicked cells in click order in the beans' own coordinates, then the watermark
        // 15 pixels from the bottom-right corner. Each call makes a new bitmap, and albumBitmap
        // keeps only the latest for releaseBitmaps.
        albumBitmap = Bitmap.createBitmap(AppUtils.getScreenWidth(), AppUtils.getScreenWidth(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(albumBitmap);
        canvas.drawColor(Color.WHITE); // 清空画布

        // 绘制方块
        for (int i = 0; i < clickSquares.size(); i++) {
            int index = clickSquares.get(i);
            ColorBean colorBean = colorBeans.get(index);
            if (colorBean != null) {
                // colorPaint is shared with drawColored, so its colour is set again for each cell.
                colorPaint.setColor(colorBean.getDrawColor());
                canvas.drawRect(colorBean.getColorRect(), colorPaint);
            }
        }

        // 加载并绘制水印的PNG 图片
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        int margin = 15; // 边距
        canvas.drawBitmap(watermarkBitmap, (canvas.getWidth() - watermarkBitmap.getWidth() - margin), (canvas.getHeight() - watermarkBitmap.getHeight() - margin), null);

        return albumBitmap;
    }

    /**
     * 获取点击的色块集合
     * @return
     */
    public ArrayList<Integer> getClickSquareList() {
        // Returns the live list that refreshSquare and addClickSquare change.
        return clickSquares;
    }
}
