package com.obtetro.sandboxdemo.pageTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.obtetro.sandboxdemo.util.AppUtils;

import java.nio.MappedByteBuffer;
import java.util.List;

/**
 * Each page is a whole bitmap from bitmapList. grayBitmapList must match it index for index and be
 * set before drawNextPage or drawFirstPage is called.
 */
public class PageCurlController {
    // 当前页的起始点和结束点
    private int curEndPos = 0;
    private int curBeginPos = 0;
    private int marginWidth; // 左右与边缘的距离
    private int marginHeight; // 上下与边缘的距离
    private int mWidth; // 屏幕宽
    private int mHeight; // 屏幕高

    private int mVisibleHeight; // 可显示区域的高度
    private int mVisibleWidth; // 除去左右边距的宽度

    //当前显示页数
    private int currentPage = 0;
    private int mbBufferLen;// 缓冲区长度
    private int mLineSpace;
    private int mPageLineCount;

    private MappedByteBuffer mbBuff;

    private List<Bitmap> bitmapList;
    private List<Bitmap> grayBitmapList;

    private Rect screenRect;

    private Bitmap batteryBitmap;

    //字体大小
    private int mFontSize;
    private int mNumFontSize;

    //背景图片
    private Bitmap mBookPageBg;

    private Context mContext;

    public PageCurlController(Context context, List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        mContext = context;
        // Spans the full device screen.
        screenRect = new Rect(0, 0, AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
    }

    public void setGrayPages(List<Bitmap> grayBitmapList) {
        this.grayBitmapList = grayBitmapList;
    }

    /****************************** public method ******************************/
    public boolean hasNextPage() {
        // This always returns true. At the last index it resets currentPage to -1, so turnPage then
        // moves to page 0. With 3 pages the order is 0, 1, 2, 0, 1.
        if (currentPage == bitmapList.size() - 1) {
            currentPage = -1;
        }

        return true;
    }

    /**
     * 加载下一页
     */
    public void turnPage() {
        if (hasNextPage()) {
            currentPage++;
        }
    }

    public void setBgBitmap(Bitmap background) {
        mBookPageBg = background;
    }

    public void recycle() {
        // Only the background and battery bitmaps are recycled. The page lists are left to the
        // caller that supplied them.
        if (mBookPageBg != null && !mBookPageBg.isRecycled()) {
            mBookPageBg.recycle();
            mBookPageBg = null;
        }
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }
    }

    public void drawCurrentPage(Canvas c) {
        c.drawColor(Color.WHITE);
        // Drawn at the origin without scaling.
        c.drawBitmap(bitmapList.get(currentPage), 0, 0, null);
    }

    public void drawNextPage(Canvas c) {
        c.drawColor(Color.WHITE);
        // Shows the gray version of the following page. Past the last page it shows the colour
        // first page instead.
        if (currentPage + 1 < bitmapList.size()) {
            c.drawBitmap(grayBitmapList.get(currentPage + 1), 0, 0, null);
        } else {
            c.drawBitmap(bitmapList.get(0), 0, 0, null);
        }

    }

    public void onDrawColorBitmap(Canvas c) {
        c.drawColor(Color.WHITE);
        c.drawBitmap(bitmapList.get(currentPage), 0, 0, null);
    }

    public void drawFirstPage(Canvas c) {
        c.drawColor(Color.WHITE);
        c.drawBitmap(grayBitmapList.get(currentPage), 0, 0, null);
    }
}
