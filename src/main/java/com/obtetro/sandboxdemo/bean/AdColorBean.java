/*
 * Models the colour data as nested types: a GradientsBean lists StopsBean entries, and each stop
 * holds one ColorBean whose channels are fractions rather than 0..255 values. The outer class
 * declares no fields of its own; only the nested types have fields and getters.
 */
package com.obtetro.sandboxdemo.bean;

import java.util.List;

/**
 * 广告背景配色的 bean（color.json）：渐变由若干色标组成
 */
public class AdColorBean {

    public static class GradientsBean {
        private List<StopsBean> stops;

        public List<StopsBean> getStops() {
            return stops;
        }
    }

    public static class StopsBean {
        private ColorBean color;

        public ColorBean getColor() {
            return color;
        }
    }

    /**
     * red, green 和 blue 取 0..1，alpha 取 0 或 1
     */
    public static class ColorBean {
        private int alpha;
        private double red;
        private double green;
        private double blue;

        public int getAlpha() {
            return alpha;
        }

        public double getRed() {
            return red;
        }

        public double getGreen() {
            return green;
        }

        public double getBlue() {
            return blue;
        }
    }
}
