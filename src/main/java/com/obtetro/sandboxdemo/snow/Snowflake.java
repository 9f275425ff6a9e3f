/*
 * Models one falling square. create puts it at a random pixel of the canvas with a random speed
 * from 2 to 4, a size from 7 to 20, and a heading within 0.05 rad of π/2, which points down the
 * screen. Each draw first moves the flake along its heading and lets the heading drift. When the
 * flake leaves the canvas, it goes back above the top edge at a new x. It then fills a
 * size-by-size square with the shared paint.
 */
package com.obtetro.sandboxdemo.snow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class Snowflake {

    private final RandomUtil random;
    private float angle;
    private final float speed;
    private final float size;
    private final Point position;
    private final Paint paint;

    /**
     * width and height must be positive, since Random.nextInt rejects a bound of 0.
     */
    public static Snowflake create(int width, int height, Paint paint) {
        RandomUtil random = new RandomUtil();
        int x = random.randomInt(width);
        int y = random.randomInt(height);
        Point position = new Point(x, y);
        // randomFloat(25) / 25 lies in [0, 1), so the angle lies in [π/2 - 0.05, π/2 + 0.05); a
        // draw of 12.5 gives exactly π/2.
        float angle = random.randomFloat(25) / 25 * 0.1f + (float) Math.PI / 2 - 0.05f;
        float speed = random.randomRange(2, 4);
        float size = random.randomRange(7, 20);

        return new Snowflake(random, position, angle, speed, size, paint);
    }

    Snowflake(RandomUtil random, Point position, float angle, float speed, float size, Paint paint) {
        this.random = random;
        this.position = position;
        this.angle = angle;
        this.speed = speed;
        this.size = size;
        this.paint = paint;
    }

    private void update(int canvasWidth, int canvasHeight) {
        double x = position.x;
        x += speed * Math.cos(angle);

        double y = position.y;
        // y is truncated to int when stored, so its fraction is lost each frame: 10 + 2.7 becomes
        // 12.
        y += speed * Math.sin(angle);

        // Adds up to ±0.0025 rad per frame with no bound, so the heading wanders as a random walk.
        angle += random.randomRange(-25, 25) / 10000;

        // x is rounded, not truncated toward zero, so a small negative step does not move the
        // flake a pixel left every frame. With the angle near π/2, cos is at most about 0.05, so
        // the x step is at most about 0.2 px and becomes 0 here.
        position.set((int) Math.round(x), (int) y);

        if (!isVisible(canvasWidth, canvasHeight)) {
            reset(canvasWidth);
        }
    }

    private boolean isVisible(int width, int height) {
        int x = position.x;
        int y = position.y;
        // Visible while x is in [-size - 1, width - size] and y is in [-size - 1, height + size).
        return x >= -size - 1 && x + size <= width
                && y >= -size - 1 && y - size < height;
    }

    private void reset(int canvasWidth) {
        // An x within size of the right edge fails the visibility check on the next update, so the
        // flake is placed again.
        position.x = random.randomInt(canvasWidth);
        // This is exactly the top edge of the visible range, so the flake is not reset again at
        // once; size 7.5 gives y = (int) -8.5 = -8.
        position.y = (int) (0 - size - 1);
        angle = random.randomFloat(25) / 25 * 0.1f + (float) Math.PI / 2 - 0.05f;
    }

    public void draw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Each draw advances the flake one step, so its speed on screen follows the draw rate.
        update(width, height);
        canvas.drawRect(position.x, position.y, position.x + size, position.y + size, paint);
    }
}
