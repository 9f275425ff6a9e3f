/*
 * Replays a coloring on a SurfaceView from its own render thread. The squares in clickSquareList
 * are revealed one more per pass. After that, either a finished GIF's frames loop from assets, or
 * the full picture holds and the reveal starts over. The setters must run before the surface is
 * created, because surfaceCreated loads GIF frames with their values and starts the thread that
 * reads the square list and the color maps. surfaceCreated and surfaceDestroyed start and stop
 * that thread through the volatile playing flag. Each pass locks, clears, draws and posts the
 * canvas, then sleeps.
 */
package com.obtetro.sandboxdemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.GifExporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放gif
 */


public class BackgroundSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable {


    //========================控制参数===========================
    private EditActivity activity;
    private Context context;
    private SurfaceHolder holder;
    private volatile boolean playing;// 是否播放
    private Thread renderThread;
    //========================画图参数===========================
    private int drawnCount = 0;//当前绘制的数量
    /**
     * Index into frameNames of the GIF frame being shown; when it reaches frameNames.length, the
     * next pass wraps it to 0.
     */
    private int frameIndex = 0;
    /**
     * Counts the passes the current GIF frame has been shown, 0 to 3, so each frame stays on
     * screen for four passes.
     */
    private int frameTick;
    private int animCounter;//动画的计时器
    private boolean finished; //是否已经填色完成
    private boolean gif; //是否要播放GIF
    private String gifFileName; //gif文件名称
    private Paint paint;
    private Paint grayPaint;
    private int squareSize;// 小方块大小
    private int screenWidth;
    private int width;//图片大小
    private ArrayList<Integer> clickSquareList;
    private String frameNames[];
    /**
     * Decoded frames keyed by their index in frameNames; a frame that failed to load has no entry.
     */
    private HashMap<Integer,Bitmap> frameBitmaps;
    private HashMap<Integer, ColorBean> colorBeanMap;
    private ArrayList<ColorBean> colorBeans;
    private boolean drawGrayBackground;   // 否是绘制灰色背景

    //==============================变化参数======================================
    private float scale;
    private int offsetX;
    private int offsetY;
    public BackgroundSurfaceView(Context context) {
        this(context, null);
    }

    public BackgroundSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hosting context must be an EditActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (EditActivity) context;
        this.context = context;
        holder = getHolder();
        // Registers this view for the surface lifecycle callbacks that start and stop rendering.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("cjy==surface","surface==surfaceCreated");
        prepareFrames();
        playing = true;
        frameTick = 0;
        drawnCount = 0;
        frameIndex = 0;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        // computeLayout divides by screenWidth, in pixels.
        screenWidth = AppUtils.getScreenWidth();
        computeLayout();
        // The stored setting replaces any value given earlier to setDrawGrayBackground.
        drawGrayBackground = GreenDaoUtils.queryStarColoringInfoBean().getIsDrawBackground();
        // A new thread starts on each surface creation; the previous one was joined in
        // surfaceDestroyed.
        renderThread = new Thread(BackgroundSurfaceView.this);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //需要停止就设置false就可以了
        playing = false;
        // Waits for the render thread, so it never draws on a destroyed surface.
        try {
            renderThread.join();
        } catch (InterruptedException e) {
        }
    }


    public void setPlayVideo(boolean isPlay){
        // Setting false ends the render loop after its current pass. Setting true later does not
        // restart it; only surfaceCreated starts a thread.
        this.playing = isPlay;
    }

    @Override
    public void run() {

        // Each pass draws one of three states. Reveal: while drawnCount ≤ the list size, the first
        // drawnCount squares are drawn and drawnCount grows. With 3 squares, the passes show 0, 1,
        // 2 and 3 squares and drawnCount ends at 4. Then, if gif and finished are set and frames
        // exist, the GIF loops. Otherwise the full picture holds for 101 passes (animCounter 0 to
        // 100), one pass shows only the gray overlay, and drawnCount returns to 0 to replay the
        // reveal.
        while (playing) {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas(null);
                // White clears the previous pass, since the whole frame is redrawn every time.
                canvas.drawColor(Color.WHITE);
                //首次绘制
                if(drawnCount <= clickSquareList.size()){
                    //先绘制底色
                    if(drawGrayBackground){
                        drawGrayOverlay(canvas);
                    }
                    for (int i = 0; i < drawnCount; i++) {
                        int index = clickSquareList.get(i);
                        int drawColor = colorBeanMap.get(clickSquareList.get(i)).getDrawColor();
                        // Each square takes its own color, white (-1) included.
                        paint.setColor(drawColor);
                        canvas.drawRect(colorBeanMap.get(index).getColorRect(), paint);
                    }
                    //保证在drawnCount>=clickSquareList.size() 即绘制完成后在重复播放播放gif文件(保证gif文件进入下面的if分支）
                    drawnCount ++;
                }else{
                    if(gif && finished) {
                        // Frames exist only when prepareFrames ran with gif and finished already
                        // set.
                        if (frameNames.length > 0) {
                            if (frameIndex < frameNames.length) {
                                // A frame that failed to load leaves a gap, so that pass shows
                                // only the white background.
                                if(frameBitmaps.get(frameIndex) != null){
                                    canvas.drawBitmap(frameBitmaps.get(frameIndex), 0, 0, null);
                                }
                                // With a 20 ms sleep per pass, four passes per frame give at most
                                // about 12.5 frames per second.
                                if (frameTick == 3) {
                                    frameTick = 0;
                                    frameIndex++;
                                } else {
                                    frameTick++;
                                }
                            } else {
                                // The wrap pass draws no frame, so one blank white pass falls
                                // between cycles.
                                frameIndex = 0;
                            }
                        }else{
                            //没有gif帧时重复绘制色块
                            if(animCounter <= 100){
                                //先绘制底色
                                if(drawGrayBackground){
                                    drawGrayOverlay(canvas);
                                }
                                // Same hold as the plain playback branch, used when the asset
                                // folder lists no frames.
                                for (int i = 0; i < clickSquareList.size(); i++) {
                                    int index = clickSquareList.get(i);
                                    int drawColor = colorBeanMap.get(clickSquareList.get(i)).getDrawColor();
                                    paint.setColor(drawColor);
                                    canvas.drawRect(colorBeanMap.get(index).getColorRect(), paint);
                                }
                                animCounter ++;
                            }else{
                                if(drawGrayBackground){
                                    drawGrayOverlay(canvas);
                                }
                                // Resetting drawnCount sends the next pass back to the reveal
                                // branch.
                                animCounter = 0;
                                drawnCount = 0;

                            }
                        }

                    }else{
                        // Plain playback holds the full picture for 101 passes before restarting
                        // the reveal.
                        if(animCounter <= 100){
                            //先绘制底色
                            if(drawGrayBackground){
                                drawGrayOverlay(canvas);
                            }
                            for (int i = 0; i < clickSquareList.size(); i++) {
                                int index = clickSquareList.get(i);
                                int drawColor = colorBeanMap.get(clickSquareList.get(i)).getDrawColor();
                                paint.setColor(drawColor);
                                canvas.drawRect(colorBeanMap.get(index).getColorRect(), paint);
                            }
                            animCounter ++;
                        }else{
                            if(drawGrayBackground){
                                drawGrayOverlay(canvas);
                            }
                            animCounter = 0;
                            drawnCount = 0;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in a pass, such as a null canvas from lockCanvas or a square key
                // missing from the map, is logged and the loop continues.
                Log.d("cjy==surface",e.getMessage()+"");
            } finally {
                if (canvas != null) {
                    // Posts the pass to the screen and releases the lock, so the next pass can
                    // lock the canvas again.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Caps the loop at about 50 passes per second, failed passes included.
            SystemClock.sleep(20);
        }

    }

    public void prepareFrames() {
        // Loads nothing unless gif and finished were set before the surface was created.
        if(gif && finished) {
            frameBitmaps = new HashMap<>();
            try {
                // There is one asset file per frame under offlinework/<gifFileName>, and the
                // listed order sets the play order.
                frameNames = context.getAssets().list("offlinework/" + gifFileName);
                for (int i = 0; i < frameNames.length; i++) {
                    // Frames are scaled to width * squareSize pixels, using the values given to
                    // setWidth and setSquareSize.
                    Bitmap frameBitmap = GifExporter.loadScaledPixelBitmap(context, gifFileName, frameNames[i], width * squareSize);
                    if(frameBitmap != null){
                        // Missing frames are skipped but keep their index, so the keys stay
                        // aligned with frameNames.
                        frameBitmaps.put(i, frameBitmap);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void computeLayout() {
        // The height left for the picture is the screen height minus 280 dp and minus 80 dp.
        float size = (AppUtils.getScreenHeight() - AppUtils.dpToPx(280f) - AppUtils.dpToPx(80f));
        // Example: if the screen is 1080 by 2000 and 280, 80 and 70 dp are 840, 240 and 210 px,
        // then size is 920 and scale is about 0.852.
        scale = size / screenWidth;
        // Centers a square of side screenWidth * scale, which equals size, across the width; the
        // example gives (1080 - 920) / 2 = 80.
        offsetX = (int) ((AppUtils.getScreenWidth() - screenWidth * scale) / 2f);
        // Centers the square in the screen height minus 280 dp, then moves it down 70 dp; the
        // example gives (2000 - 840 - 920) / 2 + 210 = 330.
        offsetY = (int) ((AppUtils.getScreenHeight() - AppUtils.dpToPx(280f) - screenWidth * scale) / 2f + AppUtils.dpToPx(70f));
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setFinish(boolean finish){
        finished = finish;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGifFileName(String gifFileName) {
        this.gifFileName = gifFileName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSquareSize(int squareSize) {
        this.squareSize = squareSize;
    }

    /**
     * Holds keys into colorBeanMap, in the order the squares are revealed.
     */
    public void setClickSquareList(ArrayList<Integer> clickSquareList) {
        this.clickSquareList = clickSquareList;
    }

    public void setColorBeanMap(HashMap<Integer, ColorBean> colorBeanMap) {
        this.colorBeanMap = colorBeanMap;
    }

    public void setColorBeanList(ArrayList<ColorBean> colorBeans) {
        this.colorBeans = colorBeans;
    }

    public void setDrawGrayBackground(boolean drawGrayBackground) {
        this.drawGrayBackground = drawGrayBackground;
    }

    public void drawGrayOverlay(Canvas canvas) {
        // Draws each square's gray shade at alpha 120 of 255; squares whose gray color is -1,
        // which is white, are skipped.
        for (int i = 0; i < colorBeans.size(); i++) {
            if(colorBeans.get(i).getGrayColor() != -1){
                grayPaint.setColor(colorBeans.get(i).getGrayColor());
                // Alpha is set after setColor because setColor replaces the alpha with the color's
                // own.
                grayPaint.setAlpha(120);
                canvas.drawRect(colorBeans.get(i).getColorRect(), grayPaint);
            }
        }
    }
}
