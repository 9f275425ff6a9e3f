/*
 * Gives random numbers for the snow effect from one static Random that every instance shares.
 */
package com.obtetro.sandboxdemo.snow;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * Either bound order works: randomRange(4, 2) sets min 2 and range 2, so the result lies in
     * [2, 4).
     */
    public float randomRange(float start, float end) {
        float min = Math.min(start, end);
        float max = Math.max(start, end);
        float range = max - min;
        return min + randomFloat(range);
    }

    public float randomFloat( float max) {
        return random.nextFloat() * max;
    }

    public int randomInt(int max) {
        // max must be positive, or nextInt throws IllegalArgumentException.
        return random.nextInt(max);
    }

}
