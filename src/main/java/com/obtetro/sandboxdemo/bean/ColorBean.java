/*
 * Holds the state of one numbered color cell: its original, gray and draw colors, an index, the
 * rectangle for its number, that number's bounds, a shape index and a click flag. The constructor
 * alone fixes colorNum, colorRect, colorRectLeft and colorRectTop, since none of them has a
 * setter. Every other field can be changed later through its setter.
 */
package com.obtetro.sandboxdemo.bean;

import android.graphics.RectF;

/**
 * 颜色 str 的 bean
 */
@SuppressWarnings("all")
public class ColorBean {

    /**
     * colorRect:colorNumber的Rect
     * colorNum:颜色格子的数字编号
     */

    private int originalColor;
    private int grayColor;
    private int index;
    private int drawColor;
    private RectF colorRect;
    private int colorNum;
    /**
     * The constructor does not set these four bounds, so each reads 0 until its setter runs.
     */
    private int colorNumLeft, colorNumTop, colorNumRight, colorNumBottom;

    /**
     * Returns 0 until setShapexIndex is called, because the constructor never sets it.
     */
    public int getShapexIndex() {
        return shapexIndex;
    }

    public void setShapexIndex(int shapexIndex) {
        this.shapexIndex = shapexIndex;
    }

    private int shapexIndex;

    /**
     * Returns false for a new bean, because the constructor never sets the flag.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    //是否被点击过
    private boolean isClick;


    public int getColorNum() {
        return colorNum;
    }

    public RectF getColorRect() {
        return colorRect;
    }

    /**
     * Both offsets are set only by the constructor and have no setters, so they stay fixed for the
     * bean's lifetime.
     */
    private float colorRectTop, colorRectLeft;

    /**
     * Stays null until setAnimRect is called, so readers of getAnimRect must handle null.
     */
    private RectF animRect;

    /**
     * colorNum comes first and colorRectLeft comes before colorRectTop, so check the argument
     * order when calling. The rect is stored as the same object, so later changes to the caller's
     * RectF show through getColorRect.
     */
    public ColorBean(int colorNum, int originalColor, int grayColor, int index, int drawColor, RectF rect, float colorRectLeft, float colorRectTop) {
        this.originalColor = originalColor;
        this.grayColor = grayColor;
        this.index = index;
        this.drawColor = drawColor;
        this.colorRect = rect;
        this.colorNum = colorNum;
        this.colorRectTop = colorRectTop;
        this.colorRectLeft = colorRectLeft;
    }

    public int getOriginalColor() {
        return originalColor;
    }

    public void setOriginalColor(int originalColor) {
        this.originalColor = originalColor;
    }

    public int getGrayColor() {
        return grayColor;
    }

    public void setGrayColor(int grayColor) {
        this.grayColor = grayColor;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDrawColor() {
        return drawColor;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }

    public int getColorNumLeft() {
        return colorNumLeft;
    }

    public void setColorNumLeft(int colorNumLeft) {
        this.colorNumLeft = colorNumLeft;
    }

    public int getColorNumTop() {
        return colorNumTop;
    }

    public void setColorNumTop(int colorNumTop) {
        this.colorNumTop = colorNumTop;
    }

    public int getColorNumRight() {
        return colorNumRight;
    }

    public void setColorNumRight(int colorNumRight) {
        this.colorNumRight = colorNumRight;
    }

    public int getColorNumBottom() {
        return colorNumBottom;
    }

    public void setColorNumBottom(int colorNumBottom) {
        this.colorNumBottom = colorNumBottom;
    }

    public float getColorRectTop() {
        return colorRectTop;
    }

    public float getColorRectLeft() {
        return colorRectLeft;
    }

    /**
     * Returns null if setAnimRect has never been called on this bean.
     */
    public RectF getAnimRect() {
        return animRect;
    }

    public void setAnimRect(RectF animRect) {
        this.animRect = animRect;
    }
}
