package com.obtetro.sandboxdemo.bean;

/**
 * One colour of a work: the colour (key), how many pixels have it, and its number in the palette.
 * The natural order puts the colour with the most pixels first, so it gets number 1.
 */
public class ColorBlockBean implements Comparable<ColorBlockBean> {

    private int key;
    private int blockCount;
    private int index;

    public ColorBlockBean(int key, int blockCount) {
        this.key = key;
        this.blockCount = blockCount;
    }

    public int getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(ColorBlockBean other) {
        return Integer.compare(other.blockCount, blockCount);
    }
}
