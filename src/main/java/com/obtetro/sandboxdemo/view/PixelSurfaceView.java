/*
 * Turns a small image into a paint-by-number board: every pixel becomes a ColorBean holding its
 * colour number (looked up from its original colour), its gray guide colour and a square on an
 * off-screen bitmap, and that bitmap is shown through a zoomable, pannable matrix. Taps and
 * long-press sweeps are mapped back through the matrix to a pixel index, repainted on the bitmap,
 * counted per colour number and reported to EditActivity as finish states and counts. Full-colour
 * fills of numbered squares are recorded in order so they can be replayed on a timer or rendered
 * frame by frame into an MP4. setColorMapSparseIntArray and setColorBlockBeanArrayList have to be
 * called before setBitmapResource, which builds everything else and restores saved progress.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.gpmedialibrary.IMediaVideoListener;
import com.obtetro.gpmedialibrary.MediaVideoGenerator;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.bean.ColorBlockBean;
import com.obtetro.sandboxdemo.constants.FilePathConstants;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.tools.BitmapTool;
import com.obtetro.sandboxdemo.tools.Utils;
import com.obtetro.starcoloring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several threads touch this view's state: the UI thread (touch handling and setters), the render
 * loop in run started from surfaceCreated, ChangeAlphaThread, which repaints the bitmap while
 * isScaling is true, and a Timer thread during replays.
 */
public class PixelSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Cast from the constructor's Context, so the view can only be inflated inside EditActivity;
     * all progress, finish-state and save-state callbacks go to it.
     */
    private EditActivity mActivity;

    /**
     * Rectangles for video frames keyed by pixel index, 5 px per pixel, filled in by
     * onFrameGenerate for squares with a non-white gray guide.
     */
    private SparseArray<Rect> rectSparseArray;
    /**
     * Original pixel colour to colour number; SparseIntArray.get returns 0 for colours it does not
     * hold, and the code treats number 0 as "no number".
     */
    private SparseIntArray colorMapSparseIntArray;

    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;

    /**
     * Bitmap-to-screen transform holding only scale and translation, so MSCALE_X, MSCALE_Y,
     * MTRANS_X and MTRANS_Y read back from it are enough to convert between screen and bitmap
     * coordinates.
     */
    private Matrix drawMatrix;
    private SurfaceHolder surfaceHolder;
    /**
     * Off-screen bitmap of width*initSquareSize by height*initSquareSize pixels; squares are
     * painted onto it through mBitmapCanvas and it is not resized when zooming.
     */
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private Canvas surfaceCanvas;
    /**
     * volatile because surfaceDestroyed writes it on the UI thread while the render loop polls it.
     */
    private volatile boolean mIsDrawing;

    /**
     * The same ColorBean objects twice: looked up by pixel index here, iterated in creation order
     * (column by column) through mColorBeanArrayList.
     */
    private HashMap<Integer, ColorBean> mColorBeanHashMap;
    private ArrayList<ColorBean> mColorBeanArrayList;
    /**
     * Row-major pixel arrays from the source image: the pixel at column x, row y sits at x + width
     * * y, the same index used as the ColorBean key.
     */
    private int[] originalPixel;
    private int[] grayPixel;
    private ArrayList<ColorBlockBean> colorBlockBeanArrayList;

    /**
     * Keyed by colour number from 1 upward: totals come from the ColorBlockBean list, painted
     * counts rise only when a numbered square gets a full colour while its number is selected.
     */
    private HashMap<Integer, Integer> perColorTotalCount;
    private HashMap<Integer, Integer> perColorPaintCount;

    private int width;
    private int height;
    /**
     * On-screen square size in px at the current zoom, recomputed on every accepted pinch step;
     * initSquareSize keeps the per-pixel size inside mBitmap.
     */
    private int squareSize;
    private int initSquareSize;
    private int curSquareSize;
    private int preSquareSize;

    private int clickX;
    private int clickY;

    private boolean canvasChanged = false;
    /**
     * When true, fillColorToSameArea erases the touched square back to white instead of painting
     * it.
     */
    private boolean isClearColor;
    /**
     * Selected colour number; painting a square with a different non-zero number stores a
     * half-transparent version of newColor instead of newColor itself.
     */
    private int clickNum = 1;
    private int newColor = Color.RED;
    /**
     * Pixel indices in the order they were filled with a full colour; repainting a square adds it
     * again. ReplayTimerTask and image2Mp4 read it in order.
     */
    private ArrayList<Integer> clickSquareList;
    private Paint squareFillPaint;
    private Paint squareStrokePaint;
    private Paint drawPaint;
    // 去掉颜色的画笔
    private Paint clearPaint;
    // 填充同一区域的阴影画笔
    private Paint shadePaint;

    private float newX;
    private float newY;

    private int textSize;

    /**
     * Resolved during instance-field initialisation, which runs right after the SurfaceView
     * constructor returns, so getResources is already usable.
     */
    private int squareTextBorderColor = getResources().getColor(R.color.square_text_border_color);
    private int squareNoTextBorderColor = getResources().getColor(R.color.square_no_text_border_color);

    private String bitmapFileName;
    // 关于缩放的字段
    private float minScale;
    /**
     * Upper zoom bound, width / 9 in integer arithmetic before widening to float: a 90-pixel-wide
     * image allows scale up to 10, a 40-pixel one up to 4.
     */
    private float maxScale;
    /**
     * Finger spread on the current move and on the last accepted pinch step; their ratio is the
     * incremental zoom.
     */
    private float distance;
    private float preDistance;
    /**
     * Pivot for pinch zoom, fixed when the second finger goes down and not updated while the
     * fingers move.
     */
    private PointF mid = new PointF();
    // 上一次触摸的位置
    private float oldX = 0;
    private float oldY = 0;

    // 触摸状态：-1 空闲，0 按下，1 双指缩放，2 拖动
    private int actionMode = -1;

    private float translationX;
    private float translationY;
    private float currentScale;
    /**
     * While true, ChangeAlphaThread repaints the whole bitmap; set by panning and pinching,
     * cleared on ACTION_UP and ACTION_POINTER_UP.
     */
    private boolean isScaling;

    // 是否为长按，长按时移动手指会连续涂色
    private boolean isLongPress = false;

    /**
     * Down time of the gesture, compared with later move times to detect a 600 ms long press.
     */
    private long lastDownTime;

    /**
     * Next position in clickSquareList for ReplayTimerTask; reset to 0 when a replay ends.
     */
    private int videoIndex = 0;

    private MediaVideoGenerator mediaVideoGenerator;
    private Matrix logoMatrix;
    private ArrayList<String> logoList;
    private ArrayList<Bitmap> logoBitmapList;
    private int logoIndex;
    /**
     * Video frame size, 5 px per image pixel, matching the rectangles built in onFrameGenerate.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Number of recorded fills shown in the current video frame; frame k shows the first k fills.
     */
    private int recordIndex = 0;

    /**
     * Timer task that paints one recorded square per tick onto mBitmap with the square's stored
     * draw colour, so the render loop shows the picture being re-coloured in order, and cancels
     * itself after the last square. With an empty clickSquareList, size - 1 is -1 so nothing is
     * drawn, and videoIndex 0 equals size 0, so the first tick cancels it.
     */
    class ReplayTimerTask extends TimerTask {
        boolean saveVideo;

        public ReplayTimerTask(boolean saveVideo) {
            this.saveVideo = saveVideo;
        }

        public void run() {
            if (videoIndex <= clickSquareList.size() - 1) {
                int shapeIndex = clickSquareList.get(videoIndex);
                drawPaint.setColor(mColorBeanHashMap.get(shapeIndex).getDrawColor());
                mBitmapCanvas.drawRect(mColorBeanHashMap.get(shapeIndex).getColorRect(), drawPaint);
                videoIndex++;
            }
            // Resetting videoIndex here lets the next startPlayVideo begin again from the first
            // fill.
            if (videoIndex == clickSquareList.size()) {
                videoIndex = 0;
                cancel();
            }
        }
    }

    public PixelSurfaceView(Context context) {
        this(context, null);
    }

    public PixelSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initComponent runs before the holder callback is registered, so paints, the matrix and the
     * maps exist before surfaceCreated can start the render thread.
     */
    public PixelSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (EditActivity) context;
        initComponent();
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Must be set before setBitmapResource: building each ColorBean and every number drawn later
     * look colours up here.
     */
    public void setColorMapSparseIntArray(SparseIntArray colorMapSparseIntArray) {
        this.colorMapSparseIntArray = colorMapSparseIntArray;

    }

    // 初始化画笔，抗锯齿等属性
    private void initComponent() {
        // Paint colours and alphas set here are only defaults; draw methods and the zoom-based
        // alpha ramps overwrite them per call.
        squareFillPaint = new Paint();
        squareFillPaint.setStyle(Paint.Style.FILL);

        squareStrokePaint = new Paint();
        squareStrokePaint.setStyle(Paint.Style.STROKE);
        squareStrokePaint.setColor(Color.BLACK);

        shadePaint = new Paint();
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(Color.GRAY);
        // 155 of 255 alpha over gray, so the shaded square's colour still shows through;
        // changeTextAlpha rescales this alpha with zoom.
        shadePaint.setAlpha(155);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);

        drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);

        drawMatrix = new Matrix();

        mColorBeanHashMap = new HashMap<>();
        perColorTotalCount = new HashMap<>();
        perColorPaintCount = new HashMap<>();
        mColorBeanArrayList = new ArrayList<>();
        clickSquareList = new ArrayList<>();
    }

    /**
     * Wipes drawn colours from the bitmap and keeps only gray guides at alpha 120, then switches
     * the matrix to the height-fitting layout of resetSavePosition; the ColorBeans keep their draw
     * colours, so drawPixelRect can bring the colours back.
     */
    public void drawOriginalBitmap() {
        mBitmapCanvas.drawColor(Color.WHITE);
        for (int i = 0; i < mColorBeanArrayList.size(); i++) {
            if (mColorBeanArrayList.get(i).getGrayColor() != Color.WHITE) {
                squareFillPaint.setColor(mColorBeanArrayList.get(i).getGrayColor());
                squareFillPaint.setAlpha(120);
                mBitmapCanvas.drawRect(mColorBeanArrayList.get(i).getColorRect(), squareFillPaint);
            }
        }
        resetSavePosition();
    }

    /**
     * Renders the recorded fills into an MP4 at 24 fps and videoWidth x videoHeight;
     * MediaVideoGenerator calls onFrameGenerate for each frame and onSuccess when done, which
     * reports back to the activity.
     */
    public void image2Mp4() {
        mActivity.showProgressBar();
        IMediaVideoListener listener = new IMediaVideoListener() {

            @Override
            public void onProgressChange(String s) {

            }

            // Frame k repaints the gray guide of every pixel and then the first k recorded fills,
            // so each frame adds one more square; once recordIndex has passed the last fill, white
            // frames with the logo follow, at most 60 of them.
            @Override
            public void onFrameGenerate(Canvas canvas) {
                if (recordIndex <= clickSquareList.size() - 1) {
                    canvas.drawColor(Color.WHITE);
                    // 首先填充所有的为彩色之前的颜色
                    for (int i = 0; i < width; i++) {
                        for (int j = 0; j < height; j++) {
                            // 将坐标换算为原像素数组的坐标点
                            int index = i + width * j;
                            if (mColorBeanHashMap.get(index).getGrayColor() != Color.WHITE) {
                                squareFillPaint.setColor(mColorBeanHashMap.get(index).getGrayColor());
                                // 设置灰度矩形的透明度
                                squareFillPaint.setAlpha(120);
                                // The rectangle is created inside the white check, so only pixels
                                // with a non-white gray guide get a video rectangle; on the 5 px
                                // grid pixel (i, j) covers i*5 to i*5+5.
                                rectSparseArray.put(i + width * j, new Rect(i * 5, j * 5, i * 5 + 5, j * 5 + 5));
                                canvas.drawRect(rectSparseArray.get(i + width * j), squareFillPaint);
                            }
                        }
                    }
                    for (int i = 0; i < recordIndex; i++) {
                        // setColor replaces the alpha 120 left by the gray pass with the draw
                        // colour's own alpha, so full colours appear opaque and half-transparent
                        // ones stay at 50.
                        squareFillPaint.setColor(mColorBeanHashMap.get(clickSquareList.get(i)).getDrawColor());
                        canvas.drawRect(rectSparseArray.get(clickSquareList.get(i)), squareFillPaint);
                    }
                    recordIndex++;
                } else {
                    canvas.drawColor(Color.WHITE);
                    if (logoIndex < 60) {
                        canvas.drawBitmap(logoBitmapList.get(0), logoMatrix, null);
                        logoIndex++;
                    }
                }
            }

            @Override
            public void onSuccess() {
                Log.d("pixel==", "success");
                mActivity.saveVideoSuccess();
            }

            @Override
            public void onError(String s) {
                Log.d("pixel==", "error" + s);
            }
        };

        mediaVideoGenerator = new MediaVideoGenerator(listener, 1);
        // Any earlier video for this image is deleted first so the generator writes a new file at
        // that path.
        File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FilePathConstants.VIDEO_SAVE_PATH, bitmapFileName + ".mp4");
        if (videoFile.exists()) {
            videoFile.delete();
        }
        recordIndex = 0;
        logoIndex = 0;
        int fps = 24;
        // clickSquareList.size() / fps is integer division, so only whole seconds are added: 100
        // fills at 24 fps give 100 / 24 = 4 and a duration of 6.5 s, about 156 frames, of which
        // the first 100 build the picture and the rest show the logo.
        float duration = (float) (2.5 + clickSquareList.size() / fps);
        mediaVideoGenerator.setFrameRate(fps);
        mediaVideoGenerator.generateVideo(duration, videoWidth, videoHeight, videoFile.getAbsolutePath());

        // Asks the media scanner to index the video path so gallery apps can find it.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
    }

    /**
     * Starts a replay on a new Timer, first tick after 1 ms and then every 20 ms, so 50 recorded
     * fills take about one second.
     */
    public void startPlayVideo(boolean saveVideo) {
        ReplayTimerTask replayTask = new ReplayTimerTask(saveVideo);
        new Timer().schedule(replayTask, 1, 20);
    }

    // 设置图片并生成所有色块
    public void setBitmapResource(String fileName) {

        // Loads the image, sizes the bitmap and matrix from it, builds one ColorBean per pixel,
        // restores saved colours, computes counts and finally prepares the video logo; each step
        // relies on fields set by the ones before it.
        bitmapFileName = fileName;
        Bitmap bitmap;
        // Looks for the downloaded file first and falls back to the bundled copy under
        // offlinework/ when that decode returns null.
        bitmap = BitmapTool.decodeOnlineFile(fileName, mActivity, 1);
        if (bitmap == null) {
            bitmap = BitmapTool.decodeOfflineFile("offlinework/" + fileName, mActivity);
        }
        grayPixel = BitmapTool.generateGrayBitmap(bitmap);
        originalPixel = BitmapTool.getPixelsFromBitmap(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Integer division fits the image to the device width: 1080 px across a 40-pixel image
        // gives 27 px squares and a 1080 px wide bitmap, while a 50-pixel image gives 21 px
        // squares and leaves 30 px unused.
        squareSize = Utils.getDeviceWidth() / width;
        initSquareSize = squareSize;
        Log.d("pixel==squareSize", "" + squareSize);
        mBitmap = Bitmap.createBitmap(width * squareSize, height * squareSize, Bitmap.Config.ARGB_8888);
        maxScale = width / 9;
        Log.d("pixel==maxScale", "" + maxScale);
        // Needs mBitmap for its size, so it comes after createBitmap; it composes onto drawMatrix,
        // which is still identity here.
        resetEditPosition();
        mBitmapCanvas = new Canvas(mBitmap);
        mBitmapCanvas.drawColor(Color.WHITE);
        // Number text is half a square high, e.g. 13 px for 27 px squares.
        textSize = squareSize / 2;
        textPaint.setTextSize(textSize);

        bitmap.recycle();

        // 从原图生成颜色块
        for (int i = 0; i < width; i++) {
            // Column-major loop: beans enter mColorBeanArrayList column by column, while the index
            // and the square rectangle use the image's own row-major layout.
            for (int j = 0; j < height; j++) {
                int index = i + width * j;
                // Unmapped colours get colour number 0 from the SparseIntArray, so their squares
                // show no number and stay out of every count.
                ColorBean colorBean = new ColorBean(colorMapSparseIntArray.get(originalPixel[index]), originalPixel[index], grayPixel[index], index, 0, new RectF(i * squareSize, j * squareSize, i * squareSize + squareSize, j * squareSize + squareSize), i * squareSize, j * squareSize);
                mColorBeanHashMap.put(index, colorBean);
                mColorBeanArrayList.add(colorBean);
            }
        }
        // Order matters: saved colours are applied to the beans just built, the counts are then
        // taken from those colours, and finish states are reported from the counts.
        getColorFromDataBase();
        calculateGrayLevelTotalCount();
        updateAllFinishStates();
        // 绘制一次原图
        drawPixelRect();
        // 为生成视频而准备
        logoMatrix = new Matrix();
        logoList = new ArrayList<>();
        logoBitmapList = new ArrayList<>();
        rectSparseArray = new SparseArray<>();
        logoList.add("logomovie1");
        // Video frames use 5 px per image pixel, e.g. 200 x 200 for a 40 x 40 image.
        videoWidth = width * 5;
        videoHeight = height * 5;
        Bitmap logoBitmap;
        for (int i = 0; i < logoList.size(); i++) {
            logoBitmap = BitmapTool.decodeResource(mActivity, logoList.get(i), videoWidth);
            // A decoded logo is kept only when it is wider than the video, then scaled to exactly
            // the video size.
            if (logoBitmap != null && logoBitmap.getWidth() > videoWidth) {
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, videoWidth, videoHeight, true);
                logoBitmapList.add(logoBitmap);
            }
        }
    }

    /**
     * White and 0 (fully transparent) mean unpainted, so those squares keep showing the gray guide
     * beneath.
     */
    private void drawColorRect(ColorBean colorBean, Canvas canvas) {
        if (colorBean.getDrawColor() != Color.WHITE && colorBean.getDrawColor() != 0) {
            drawPaint.setColor(colorBean.getDrawColor());
            canvas.drawRect(colorBean.getColorRect(), drawPaint);
        }
    }

    /**
     * Gray guides are drawn at alpha 120 so they read as a faint hint; white guides are skipped.
     */
    private void drawGrayRect(ColorBean colorBean, Canvas canvas) {
        if (colorBean.getGrayColor() != Color.WHITE && colorBean.getGrayColor() != 0) {
            squareFillPaint.setColor(colorBean.getGrayColor());
            squareFillPaint.setAlpha(120);
            if (currentScale > 0.4) {
                changeFillPaintAlpha();
            }
            canvas.drawRect(colorBean.getColorRect(), squareFillPaint);
        }
    }

    /**
     * Linear ramp on zoom: alpha 0 at minScale rising to 255 at scale 1; with minScale 0.5 and
     * scale 0.75 it gives 2 * 0.25 * 255 = 127.
     */
    private void changeBorderPaintAlpha() {
        float scaleX = getScaleMatrixScaleX(drawMatrix);
        squareStrokePaint.setAlpha((int) (1f / (1 - minScale) * (scaleX - minScale) * 255));
    }

    /**
     * Opposite ramp to the border: fill alpha 120 at minScale falling to 0 at scale 1; with
     * minScale 0.5 and scale 0.75, alphaDrop is 60 and the fill alpha 60.
     */
    private void changeFillPaintAlpha() {
        float scaleX = getScaleMatrixScaleX(drawMatrix);
        Float alphaDrop = 1f / (1 - minScale) * (scaleX - minScale) * 120;
        squareFillPaint.setAlpha((int) (120 - alphaDrop));
    }


    /**
     * Restores progress stored under the file name plus "finish": colorJson maps pixel index
     * strings to draw colours and clickJson lists the recorded fill order. Unknown JSON fields are
     * ignored; an exception is only logged, and entries applied before it stay applied. The
     * activity's save state is notified once per restored fill.
     */
    private void getColorFromDataBase() {
        if (GreenDaoUtils.findUserWork(bitmapFileName + "finish") != null) {
            UserColorProperty userColorProperty = GreenDaoUtils.findUserWork(bitmapFileName + "finish");
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                HashMap<String, Integer> map = objectMapper.readValue(userColorProperty.getColorJson(), HashMap.class);
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    String mapKey = entry.getKey();
                    Integer mapValue = entry.getValue();
                    int index = Integer.valueOf(mapKey);
                    mColorBeanHashMap.get(index).setDrawColor(mapValue);
                }
                ArrayList<Integer> clickList = objectMapper.readValue(userColorProperty.getClickJson(), ArrayList.class);
                for (int i = 0; i < clickList.size(); i++) {
                    clickSquareList.add(clickList.get(i));
                    mActivity.changeSaveState();
                }
            } catch (Exception e) {
                Log.d("pixel==", "" + e.getMessage());
            }
        }
    }

    // 将绘制的矩阵重置以适应导入
    private void resetSavePosition() {
        // 重置Matrix
        drawMatrix.reset();
        // The matrix is reset first so this layout replaces any zoom and pan; the picture is
        // scaled to the screen height minus 280 dp, e.g. 1160 px of space for a 1080 px high
        // bitmap gives a scale of about 1.07, then centred horizontally 15 dp from the top.
        float scale;
        float scaleToHeight = (float) Utils.getDeviceHeight() - Utils.dip2px(280);
        scale = scaleToHeight / mBitmap.getHeight();
        // 导入大小最小是适应高度的
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate((Utils.getDeviceWidth() - mBitmap.getWidth() * scale) / 2, Utils.dip2px(15));
    }

    // 将绘制的矩阵重置以适应绘图编辑
    private void resetEditPosition() {
        // minScale makes the bitmap exactly screen-wide; since the bitmap is width * squareSize
        // and squareSize is device width / width, it is at least 1. Because postScale follows
        // postTranslate, the 15 dp top offset is multiplied by minScale too, and the horizontal
        // offset works out to zero.
        minScale = (float) Utils.getDeviceWidth() / mBitmap.getWidth();
        drawMatrix.postTranslate((Utils.getDeviceWidth() - mBitmap.getWidth() * minScale) / 2, Utils.dip2px(15));
        drawMatrix.postScale(minScale, minScale);
    }

    // 在位图画布上绘制色块的色号
    private void drawRectText(ColorBean colorBean) {
        // Draws the number onto the bitmap itself, centred in the square; the baseline is the rect
        // centre moved by half of fontMetrics.top + bottom, e.g. rect top 0, bottom 30 with
        // metrics top -28 and bottom 8 give (30 + 0 - 8 + 28) / 2 = 25.
        if (colorMapSparseIntArray.get(colorBean.getOriginalColor()) != 0) {
            fontMetrics = textPaint.getFontMetricsInt();
            // 获取每一个经过计算后的颜色值的中心点
            float baseLine = (colorBean.getColorRect().bottom + colorBean.getColorRect().top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            mBitmapCanvas.drawText(String.valueOf(colorMapSparseIntArray.get(colorBean.getOriginalColor())), colorBean.getColorRect().centerX(), baseLine, textPaint);
        }
    }

    private void drawRectBorder(ColorBean colorBean) {
        // Squares that carry a gray guide and white ones get different border colours from
        // resources.
        if (colorBean.getGrayColor() != Color.WHITE) {
            squareStrokePaint.setColor(squareTextBorderColor);
        } else {
            squareStrokePaint.setColor(squareNoTextBorderColor);
        }
        mBitmapCanvas.drawRect(colorBean.getColorRect(), squareStrokePaint);
    }

    private void drawRectShade(ColorBean colorBean) {
        mBitmapCanvas.drawRect(colorBean.getColorRect(), shadePaint);
    }

    /**
     * Same number drawing as the one-argument version, but onto a given canvas and fading the text
     * through changeTextAlpha.
     */
    private void drawRectText(ColorBean colorBean, Canvas canvas) {

        if (colorMapSparseIntArray.get(colorBean.getOriginalColor()) != 0) {
            if (currentScale < 0.7) {
                changeTextAlpha();
            }
            fontMetrics = textPaint.getFontMetricsInt();
            // 获取每一个经过计算后的颜色值的中心点
            float baseLine = (colorBean.getColorRect().bottom + colorBean.getColorRect().top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(colorMapSparseIntArray.get(colorBean.getOriginalColor())), colorBean.getColorRect().centerX(), baseLine, textPaint);
        }
    }

    /**
     * Fades numbers (up to 255) and the shade (up to 155) with the same linear ramp from minScale
     * to scale 1.
     */
    private void changeTextAlpha() {
        float scaleX = getScaleMatrixScaleX(drawMatrix);
        textPaint.setAlpha((int) (1f / (1 - minScale) * (scaleX - minScale) * 255));
        shadePaint.setAlpha((int) (1f / (1 - minScale) * (scaleX - minScale) * 155));

    }

    /**
     * Keeps the RGB of a colour and sets alpha to 50 of 255, e.g. opaque red 0xFFFF0000 becomes
     * 0x32FF0000; this value marks a square filled while another number was selected.
     */
    private int transColorToHalfTransparent(int color) {
        return Color.argb(50, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 这个方法的作用是获取当前X方向缩放的比例
     */
    private float getScaleMatrixScaleX(Matrix matrix) {
        // With only scale and translation in the matrix, MSCALE_X is the current zoom factor; the
        // getters below read MTRANS_X, MSCALE_Y and MTRANS_Y the same way.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float getScaleMatrixTransX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /**
     * 获取当前Y方向缩放比例
     */
    private float getScaleMatrixScaleY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y];
    }

    /**
     * 获取Y方向的平移量
     */
    private float getScaleMatrixTransY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * Starts the render loop on a new thread and creates ChangeAlphaThread without starting it;
     * the first accepted pinch step starts it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsDrawing = true;
        changeAlphaThread = new ChangeAlphaThread();
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Clearing mIsDrawing stops the loop, and the empty synchronized block cannot enter until run
     * releases the monitor it holds for the whole loop, so this callback returns only after the
     * render thread has posted its last frame.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 当SurfaceView的可视性修改时，也会触发对应的回调
        // 我们可以在surface销毁的时候终止绘制
        mIsDrawing = false;
        // 等待绘制线程退出循环
        synchronized (this) {
        }
    }

    /**
     * Redraws continuously with no pause: white background, then mBitmap through drawMatrix, then
     * the numbers at screen positions, so the numbers are drawn at screen resolution instead of
     * being scaled with the bitmap.
     */
    @Override
    public void run() {
        // 只要标志位为 true，就一直重新绘制。
        synchronized (this) {
            while (mIsDrawing) {

                // Nothing is drawn until setBitmapResource has created the bitmap.
                if (mBitmap != null) {
                    try {
                        surfaceCanvas = surfaceHolder.lockCanvas(null);
                        surfaceCanvas.drawColor(Color.WHITE);
                        surfaceCanvas.drawBitmap(mBitmap, drawMatrix, null);
                        drawVisibleNumbers(surfaceCanvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The locked canvas is posted in finally, so a failed draw still releases
                        // the surface.
                        surfaceHolder.unlockCanvasAndPost(surfaceCanvas);
                    }
                }

            }
        }
    }

    private void drawPixelRect() {
        // Full repaint from the ColorBeans; borders, bitmap numbers and shading that
        // fillColorToSameArea drew onto the bitmap are not redrawn here.
        mBitmapCanvas.drawColor(Color.WHITE);
        // Every square gets back its gray guide and its drawn colour; the numbers are drawn over
        // the surface by the render loop.
        for (int i = 0; i < mColorBeanArrayList.size(); i++) {
            drawGrayRect(mColorBeanArrayList.get(i), mBitmapCanvas);
            drawColorRect(mColorBeanArrayList.get(i), mBitmapCanvas);
        }
    }

    /**
     * Draws only the colour numbers of visible squares, at screen positions computed from
     * drawMatrix's translation and the current squareSize, so it is given the surface canvas.
     */
    private void drawVisibleNumbers(Canvas canvas) {
        // Works out which columns and rows lie on screen from the matrix translation and the
        // current squareSize. Example: translation x -100 with 60 px squares gives xStart 1,
        // startXLocation -100 % 60 = -40 and xEnd (int)(1 + (1080 - 20) / 60 + 1) = 19, so columns
        // 1 to 18 are drawn and column 1's centre lands at -40 + 30 = -10.
        int xStart;
        int xEnd;
        int yStart;
        int yEnd;
        int transXLocation = (int) getScaleMatrixTransX(drawMatrix);
        int transYLocation = (int) getScaleMatrixTransY(drawMatrix);
        float startXLocation;
        float startYLocation;
        Log.v("shapeIndex2", transXLocation + " " + transYLocation);
        if ((int) getScaleMatrixTransX(drawMatrix) <= 0) {
            // 因为图形外端涂色是无效的，所以直接从transformX的绝对值来计算起点
            xStart = Math.abs(transXLocation) / squareSize;
            // 第一个方块超出屏幕的偏移
            startXLocation = transXLocation % squareSize;
            xEnd = (int) (xStart + (Utils.getDeviceWidth() - (squareSize - Math.abs(startXLocation))) / squareSize + 1);
            if (xEnd >= width) {
                xEnd = width;
            }
        } else {
            // With a positive translation the picture starts inside the screen: column 0 sits at
            // the translation itself, e.g. 20 px with 60 px squares gives xEnd 0 + 1060 / 60 + 1 =
            // 18.
            xStart = 0;
            // 第一个横坐标的位置跟平移有关系
            startXLocation = transXLocation;
            xEnd = xStart + (Utils.getDeviceWidth() - Math.abs(transXLocation)) / squareSize + 1;
            if (xEnd >= width) {
                xEnd = width - 1;
            }
        }

        if ((int) getScaleMatrixTransY(drawMatrix) < 0) {
            // 因为图形外端涂色是无效的，所以直接从transformY的绝对值来计算起点
            yStart = Math.abs(transYLocation) / squareSize;
            // 第一个方块超出屏幕的偏移
            startYLocation = transYLocation % squareSize;
            // 计算出来的图形是没有超过最大行数的才进行涂色
            yEnd = (int) (yStart + (Utils.getDeviceHeight() - (squareSize - Math.abs(startYLocation))) / squareSize);
            if (yEnd >= height) {
                yEnd = height;
            }
        } else {
            // Rows use the same scheme, without the extra +1 on the end index.
            yStart = 0;
            yEnd = yStart + (Utils.getDeviceHeight() - Math.abs(transYLocation)) / squareSize;
            startYLocation = transYLocation;
        }
        // Text size follows the zoom, half the current on-screen square.
        textPaint.setTextSize(squareSize / 2);
        Log.v("shapeIndex1", xStart + " " + xEnd + " " + startXLocation + " " + squareSize);
        Log.v("shapeIndex", yStart + " " + yEnd + " " + startYLocation + " " + squareSize);
        // 只绘制屏幕可见范围内的方块
        for (int j = yStart; j < yEnd; j++) {
            for (int i = xStart; i < xEnd; i++) {
                int index = i + width * j;
                Log.v("indexing", "" + index);
                ColorBean colorBean = mColorBeanHashMap.get(index);
                if (colorBean != null) {
                    // Squares numbered 0 get no text.
                    if (colorBean.getColorNum() != 0) {
                        drawNumberAt(canvas, colorBean, startXLocation + (i - xStart) * squareSize + squareSize / 2, startYLocation + (j - yStart) * squareSize + squareSize / 2);
                    }
                }
            }
        }
    }

    /**
     * x and y are the square's screen centre, passed straight to drawText as anchor and baseline.
     */
    private void drawNumberAt(Canvas canvas, ColorBean colorBean, float x, float y) {
        if (colorMapSparseIntArray.get(colorBean.getOriginalColor()) != 0) {
            fontMetrics = textPaint.getFontMetricsInt();
            canvas.drawText(String.valueOf(colorMapSparseIntArray.get(colorBean.getOriginalColor())), x, y, textPaint);
        }
    }

    /**
     * Gesture state machine in actionMode: DOWN arms a tap, moving 40 px turns it into a pan, a
     * second finger turns it into a pinch, and staying within 10 bitmap pixels for 600 ms turns it
     * into a long-press sweep.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一次按下的时候，我们开始记录所有的数据
            case MotionEvent.ACTION_DOWN:
                actionMode = 0;
                oldX = event.getX();
                oldY = event.getY();
                lastDownTime = event.getDownTime();
                break;
            // 手指弹起之前需要释放所有的东西
            case MotionEvent.ACTION_UP:
                // Only mode 0 paints here, which covers a plain tap and a finished sweep; it fills
                // at oldX/oldY, the down point for a tap or the last sweep point. Pans and pinches
                // end without painting.
                if (actionMode != 2 && actionMode != 1) {
                    if (actionMode == -1) {
                        // 直接松开手指的话，不处理任何事件
                    } else {
                        // 否则就是点击事件，我们就要改变被点击区域的值
                        fillAtTouch((int) oldX, (int) oldY);
                    }
                }
                actionMode = -1;
                isLongPress = false;
                mActivity.shouldShowSweepMode(false);
                isScaling = false;
                break;
            // 手指移动：双指缩放、长按涂色或拖动
            case MotionEvent.ACTION_MOVE: {
                if (actionMode == 1) {
                    // The zoom math reads pointer index 1, so a move with a single pointer is
                    // ignored.
                    if (event.getPointerCount() < 2) {
                        return false;
                    }
                    distance = getDistance(event);
                    // 每次移动都会产出一个移动值，我们需要判断缩放是在一定区域内才能缩放
                    float tmpScale = distance / preDistance;
                    // The step is the ratio to the last accepted spread, e.g. fingers going from
                    // 200 to 220 px give 1.1; a refused step leaves preDistance unchanged, so the
                    // next ratio is measured from the last accepted one.
                    if (checkMaxAndMin(tmpScale)) {
                        return false;
                    }
                    drawMatrix.postScale(tmpScale, tmpScale, mid.x, mid.y);
                    // squareSize follows zoom from the fixed per-pixel size, e.g. 27 * 2.0 = 54 px
                    // on screen.
                    squareSize = (int) (initSquareSize * getScaleMatrixScaleX(drawMatrix));
                    Log.d("pixel==squareSize", "" + squareSize);
                    // 启动重绘线程
                    if (!alphaThreadStarted) {
                        // alphaThreadStarted is set here, before start, so a second move event
                        // that comes before the thread runs does not start it again.
                        alphaThreadStarted = true;
                        changeAlphaThread.start();
                    }
                    preDistance = distance;
                    isScaling = true;
                } else if (actionMode == 0 || actionMode == 2) {

                    newX = event.getX();
                    newY = event.getY();
                    // 判断是否为长按
                    if (!isLongPress) {
                        // Once detected, a long press stays on until ACTION_UP clears it, so the
                        // sweep continues however far the finger then moves.
                        isLongPress = isLongPressed(oldX, oldY, event.getX(), event.getY(), lastDownTime, event.getEventTime(), 600);
                    }
                    // Sweep: fills under the previous point and then moves that point, so each
                    // move event paints the square the finger just left; a gesture already panning
                    // (mode 2) never sweeps.
                    if (isLongPress && actionMode != 2) {
                        mActivity.shouldShowSweepMode(true);
                        fillAtTouch((int) oldX, (int) oldY);
                        oldX = newX;
                        oldY = newY;
                    } else {
                        isScaling = true;
                        // 计算拖动的偏移量
                        translationX = newX - oldX;
                        // Offsets are measured from the last applied point, so each postTranslate
                        // adds only the new movement.
                        translationY = newY - oldY;
                        if (actionMode == 2) {
                            drawMatrix.postTranslate(translationX, translationY);
                            oldX = newX;
                            oldY = newY;
                        } else if (Math.abs(translationX) >= 40 || Math.abs(translationY) >= 40) {
                            // 在点击模式下，需要偏移超过一定的阈值才能修改拖动状态
                            actionMode = 2;
                            // The jump that crossed the threshold is applied as well, so the
                            // picture catches up with the finger instead of lagging 40 px behind
                            // it.
                            drawMatrix.postTranslate(translationX, translationY);
                            oldX = newX;
                            oldY = newY;
                        }
                    }
                }
                break;
            }
            // 这个是处理第二根手指点击的逻辑
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch; spread and pivot are captured here, so the
                // first move scales relative to this moment.
                actionMode = 1;
                preDistance = getDistance(event);
                midPoint(mid, event);
                break;
            // 第二根手指抬起，结束缩放
            case MotionEvent.ACTION_POINTER_UP:
                // Dropping to -1 makes the following ACTION_UP skip painting and stops the
                // remaining finger from panning, since ACTION_MOVE only acts in modes 0, 1 and 2.
                actionMode = -1;
                isScaling = false;
                break;
        }
        return true;
    }

    //两根手指之间的距离
    private float getDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; callers must have two pointers down.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Both points are converted to bitmap coordinates first, so the 10 px tolerance is in bitmap
     * pixels: at scale 2 the finger may drift 20 screen px. The time counts from the gesture's
     * down event.
     */
    private boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        // 换算为画布坐标后比较偏移量
        float offsetX = Math.abs(getTrueClickX(thisX) - getTrueClickX(lastX));
        float offsetY = Math.abs(getTrueClickY(thisY) - getTrueClickY(lastY));
        long intervalTime = thisEventTime - lastDownTime;
        return offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime;
    }

    // 将屏幕坐标换算为画布坐标
    private int getTrueClickX(float x) {
        // Inverse of drawMatrix: e.g. screen x 500 with translation -100 and scale 2 gives (500 +
        // 100) / 2 = 300.
        return (int) ((x - getScaleMatrixTransX(drawMatrix)) / getScaleMatrixScaleX(drawMatrix));
    }

    private int getTrueClickY(float y) {
        return (int) ((y - getScaleMatrixTransY(drawMatrix)) / getScaleMatrixScaleY(drawMatrix));
    }

    /**
     * Converts a screen point to bitmap coordinates the same way and stores them in clickX and
     * clickY before filling.
     */
    private void fillAtTouch(int touchX, int touchY) {
        float scaleX = getScaleMatrixScaleX(drawMatrix);
        float scaleY = getScaleMatrixScaleY(drawMatrix);
        float translateX = getScaleMatrixTransX(drawMatrix);
        float translateY = getScaleMatrixTransY(drawMatrix);
        // 计算点击处在画布上的坐标
        clickX = (int) ((touchX - translateX) / scaleX);
        clickY = (int) ((touchY - translateY) / scaleY);

        fillColorToSameArea(clickX, clickY);
    }

    /**
     * 在画布坐标处填色或去色，并更新计数
     */
    private void fillColorToSameArea(int clickX, int clickY) {
        // 获取x所在的矩阵中的位置; mBitmap keeps initSquareSize per pixel at any zoom
        int x = clickX / initSquareSize;
        // 获取y所在矩阵的位置
        int y = clickY / initSquareSize;
        // 获取点击的像素点的数组值
        int shapeIndex = x + y * width;
        // 判断点击是否在画布范围内
        if (clickX < mBitmap.getWidth() && clickY < mBitmap.getHeight() && clickX >= 0 && clickY >= 0) {
            // Bitmap coordinates are divided by initSquareSize, not the zoomed squareSize, because
            // mBitmap keeps its original grid: 300 / 27 gives column 11. The bounds check on
            // clickX and clickY keeps the column below width and the row below height.
            if (!isLongPress || shapeIndex < grayPixel.length) {
                // During a sweep only squares with the selected number are changed; a single tap
                // reaches every square.
                if (isLongPress && clickNum != mColorBeanHashMap.get(shapeIndex).getColorNum()) {
                    // 此时不能够改变颜色
                } else {
                    // Erasing: a white square is left as is; otherwise it becomes white, its
                    // number's painted count drops if above zero, and the square is redrawn as
                    // clear, number, shade when its number is the selected one, then border.
                    // Squares numbered 0 get only clear and border.
                    if (isClearColor) {
                        if (mColorBeanHashMap.get(shapeIndex).getDrawColor() != Color.WHITE) {
                            // 此次去色的色块
                            mColorBeanHashMap.get(shapeIndex).setDrawColor(Color.WHITE);
                            // 这个方法里面需要判断该色块在同一色度下去色之前已经是去色了的
                            if (mColorBeanHashMap.get(shapeIndex).getColorNum() != 0 && perColorPaintCount.get(mColorBeanHashMap.get(shapeIndex).getColorNum()) > 0) {
                                // 设置去色后全色度的色块数量
                                perColorPaintCount.put(mColorBeanHashMap.get(shapeIndex).getColorNum(), perColorPaintCount.get(mColorBeanHashMap.get(shapeIndex).getColorNum()) - 1);
                                // 设置左侧菜单按钮的数量变化，改变是否完成状态
                                updateFinishState(mColorBeanHashMap.get(shapeIndex).getColorNum());
                                // 设置底部文本内容
                                updateFinishCount();
                            }
                            if (mColorBeanHashMap.get(shapeIndex).getColorNum() != 0) {
                                if (mColorBeanHashMap.get(shapeIndex).getColorNum() == clickNum) {
                                    clearRect(mColorBeanHashMap.get(shapeIndex));
                                    drawRectText(mColorBeanHashMap.get(shapeIndex));
                                    drawRectShade(mColorBeanHashMap.get(shapeIndex));
                                    drawRectBorder(mColorBeanHashMap.get(shapeIndex));
                                } else {
                                    clearRect(mColorBeanHashMap.get(shapeIndex));
                                    drawRectText(mColorBeanHashMap.get(shapeIndex));
                                    drawRectBorder(mColorBeanHashMap.get(shapeIndex));
                                }
                            } else {
                                clearRect(mColorBeanHashMap.get(shapeIndex));
                                squareStrokePaint.setColor(squareNoTextBorderColor);
                                mBitmapCanvas.drawRect(mColorBeanHashMap.get(shapeIndex).getColorRect(), squareStrokePaint);
                            }
                        }
                    } else {
                        // 颜色与当前颜色不同时才填色，色号不符的方块填半透明色
                        if (mColorBeanHashMap.get(shapeIndex).getDrawColor() != newColor && (mColorBeanHashMap.get(shapeIndex).getDrawColor() != transColorToHalfTransparent(newColor) || clickNum == colorMapSparseIntArray.get(originalPixel[shapeIndex]))) {
                            // The enclosing test skips squares already in newColor and squares
                            // already holding its half-transparent form, unless the square's
                            // number is the selected one, so such a mark can be upgraded to the
                            // full colour. Wrong number: e.g. tapping a square numbered 3 while 5
                            // is selected with red stores 0x32FF0000 and redraws number and border
                            // over it; if the square had counted as painted, its count drops
                            // first.
                            if (clickNum != mColorBeanHashMap.get(shapeIndex).getColorNum() && mColorBeanHashMap.get(shapeIndex).getColorNum() != 0) {
                                if (mColorBeanHashMap.get(shapeIndex).getDrawColor() != Color.TRANSPARENT && mColorBeanHashMap.get(shapeIndex).getDrawColor() != Color.WHITE && mColorBeanHashMap.get(shapeIndex).getColorNum() == colorMapSparseIntArray.get(mColorBeanHashMap.get(shapeIndex).getOriginalColor()) && perColorPaintCount.get(mColorBeanHashMap.get(shapeIndex).getColorNum()) > 0) {
                                    perColorPaintCount.put(mColorBeanHashMap.get(shapeIndex).getColorNum(), perColorPaintCount.get(mColorBeanHashMap.get(shapeIndex).getColorNum()) - 1);
                                    updateFinishState(mColorBeanHashMap.get(shapeIndex).getColorNum());
                                    updateFinishCount();
                                }
                                mColorBeanHashMap.get(shapeIndex).setDrawColor(transColorToHalfTransparent(newColor));
                                drawPaint.setColor(transColorToHalfTransparent(newColor));
                                mBitmapCanvas.drawRect(mColorBeanHashMap.get(shapeIndex).getColorRect(), drawPaint);
                                drawRectText(mColorBeanHashMap.get(shapeIndex));
                                drawRectBorder(mColorBeanHashMap.get(shapeIndex));
                            } else {
                                // Right number, or number 0: full colour. Only numbered squares
                                // raise the count, update finish state and bottom count, and get
                                // recorded in clickSquareList for replay and video.
                                mColorBeanHashMap.get(shapeIndex).setDrawColor(newColor);
                                if (mColorBeanHashMap.get(shapeIndex).getColorNum() != 0) {
                                    perColorPaintCount.put(mColorBeanHashMap.get(shapeIndex).getColorNum(), perColorPaintCount.get(mColorBeanHashMap.get(shapeIndex).getColorNum()) + 1);
                                    updateFinishState(mColorBeanHashMap.get(shapeIndex).getColorNum());
                                    updateFinishCount();
                                    clickSquareList.add(shapeIndex);
                                    mActivity.changeSaveState();
                                }
                                drawPaint.setColor(newColor);
                                mBitmapCanvas.drawRect(mColorBeanHashMap.get(shapeIndex).getColorRect(), drawPaint);
                                drawRectBorder(mColorBeanHashMap.get(shapeIndex));
                            }
                        }
                    }
                }
            }
        }
    }

    // 去色时先把方块清成白色
    private void clearRect(ColorBean colorBean) {
        // Colour and style are set again on every call so the erase paints opaque white.
        clearPaint.setColor(Color.WHITE);
        clearPaint.setStyle(Paint.Style.FILL);
        mBitmapCanvas.drawRect(colorBean.getColorRect(), clearPaint);
    }

    /**
     * Midpoint of pointers 0 and 1, written into the given PointF.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);

    }

    /**
     * True means the step is refused: at scale 9.5 with maxScale 10 a step of 1.1 would reach
     * 10.45 and is ignored; steps that would drop below minScale are refused likewise.
     */
    private boolean checkMaxAndMin(float tmpScale) {
        // 缩放后是否超出最大或最小比例
        return getScaleMatrixScaleX(drawMatrix) * tmpScale > maxScale || getScaleMatrixScaleX(drawMatrix) * tmpScale < minScale;
    }

    /**
     * 设置当前选中的色号
     */
    public void setClickNum(int clickNum) {
        // Changing selection repaints the whole bitmap, then reports that number's finish state
        // and its painted/total count.
        this.clickNum = clickNum;
        drawPixelRect();
        updateFinishState(clickNum);
        updateFinishCount();
    }

    /**
     * Colour for later fills; the half-transparent form is derived from it on each wrong-number
     * fill.
     */
    public void setNewColor(int newColor) {
        this.newColor = newColor;
        drawPaint.setColor(newColor);
    }

    /**
     * Position i describes colour number i + 1; must be set before setBitmapResource, which reads
     * it through calculateGrayLevelTotalCount.
     */
    public void setColorBlockBeanArrayList(ArrayList<ColorBlockBean> colorBlockBeanArrayList) {
        this.colorBlockBeanArrayList = colorBlockBeanArrayList;
    }

    public void calculateGrayLevelTotalCount() {
        // 将每个色度的默认色块总数预先存入
        for (int i = 0; i < colorBlockBeanArrayList.size(); i++) {
            // E.g. three blocks create keys 1, 2 and 3, each with painted count 0.
            perColorTotalCount.put(i + 1, colorBlockBeanArrayList.get(i).getBlockCount());
            perColorPaintCount.put(i + 1, 0);
        }
        // 获取每个色度下已经涂了色块的计数
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // 将坐标换算为原像素数组的坐标点
                int index = i + width * j;
                // A restored square counts as painted only if its colour is neither transparent
                // nor white and its number is non-zero and matches the mapping of its original
                // colour.
                if (mColorBeanHashMap.get(index).getDrawColor() != Color.TRANSPARENT && mColorBeanHashMap.get(index).getDrawColor() != Color.WHITE && mColorBeanHashMap.get(index).getColorNum() == colorMapSparseIntArray.get(mColorBeanHashMap.get(index).getOriginalColor()) && mColorBeanHashMap.get(index).getColorNum() != 0) {
                    perColorPaintCount.put(mColorBeanHashMap.get(index).getColorNum(), perColorPaintCount.get(mColorBeanHashMap.get(index).getColorNum()) + 1);
                }
            }
        }
    }

    /**
     * Objects.equals compares Integer values and treats two nulls as equal; == on boxed Integers
     * would compare identity once counts exceed 127.
     */
    private void updateFinishState(int blockColorNum) {
        if (Objects.equals(perColorPaintCount.get(blockColorNum), perColorTotalCount.get(blockColorNum))) {
            mActivity.changeFinishState(blockColorNum, true);
        } else {
            mActivity.changeFinishState(blockColorNum, false);
        }
    }

    /**
     * Reports painted and total for the selected number only.
     */
    private void updateFinishCount() {
        mActivity.setFinishCount(perColorPaintCount.get(clickNum), perColorTotalCount.get(clickNum));
    }

    private void updateAllFinishStates() {
        // Walks numbers 1 to size, matching the keys created in calculateGrayLevelTotalCount.
        for (int i = 0; i < perColorPaintCount.size(); i++) {
            if (Objects.equals(perColorPaintCount.get(i + 1), perColorTotalCount.get(i + 1))) {
                mActivity.changeFinishState(i + 1, true);
            } else {
                mActivity.changeFinishState(i + 1, false);
            }
        }
    }

    // 过渡器
    ChangeAlphaThread changeAlphaThread;

    // 缩放或拖动时不断重绘
    class ChangeAlphaThread extends Thread {

        /**
         * Spins without pause, repainting the whole bitmap from the ColorBeans whenever isScaling
         * is true, so zoom-dependent gray alpha is refreshed while the user pans or pinches.
         */
        @Override
        public void run() {
            super.run();
            // Sets the flag again from inside the thread.
            alphaThreadStarted = true;
            while (true) {
                if (isScaling) {
                    synchronized (this) {
                        drawPixelRect();
                    }
                }
            }
        }
    }

    /**
     * Guards the single start of changeAlphaThread; calling start twice on one Thread throws
     * IllegalThreadStateException.
     */
    private boolean alphaThreadStarted;
}
