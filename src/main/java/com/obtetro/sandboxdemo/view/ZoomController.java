/*
 * Turns touch input on a view into panning, pinch zoom, flings and animated zoom of a Matrix that
 * the caller passes in and that is changed in place. It also reports presses, state changes, scale
 * requests and redraws through a DrawListener. onTouchEvent is the entry point: it drives a small
 * mode machine (none, drag, zoom, press) and then hands every event to a GestureDetector for
 * flings and double taps. Drags and flings move the matrix through scrollBy, which clamps against
 * the view edges, and pinches go through beginPinch and applyPinch. A lift can start a
 * MatrixAnimator correction that interpolates the nine matrix values. Temporary Matrix and RectF
 * objects come from pools in MatrixUtils and are returned after each calculation.
 */
package com.obtetro.sandboxdemo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obtetro.sandboxdemo.listener.DrawListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ZoomController {

    /**
     * Called by notifyMatrixChanged after every write to the matrix from a scroll, pinch or
     * animation frame, with this controller as the argument.
     */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(ZoomController zoomController);
    }

    private Context context;

    /**
     * Owned by the caller and changed in place, so the caller's view sees every translate, pinch
     * and animation step without copying.
     */
    private Matrix matrix;
    private float viewWidth;
    private float viewHeight;
    /**
     * Used as a lower limit in clampScale, but animateToValidBounds scales back down to it after a
     * pinch that goes past it.
     */
    private float minScale;
    private float maxScale;
    /**
     * A tap that ends at or below this X scale animates a zoom; a tap above it is reported as a
     * press instead.
     */
    private float doubleTapScale;

    private MatrixAnimator matrixAnimator;
    private FlingAnimator flingAnimator;

    /**
     * touchMode holds exactly one of these values; suppressFling reuses MODE_NONE and MODE_PRESS
     * as an on/off flag.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_PRESS = 4;
    private int touchMode = MODE_NONE;
    /**
     * Set to MODE_PRESS by a long press or a tap press, so the fling that GestureDetector may
     * report for the same lift is dropped once and the flag is cleared.
     */
    private int suppressFling = MODE_NONE;
    private boolean moved;
    private boolean longPressed;
    /**
     * Anchor point in screen pixels: the down point or the last drag step for drag deltas, and the
     * latest pinch midpoint, which animateToValidBounds uses as its scale pivot.
     */
    private PointF lastTouch = new PointF();
    /**
     * Pinch midpoint mapped back through the inverse matrix, so it is in content coordinates
     * rather than screen pixels.
     */
    private PointF pinchCenter = new PointF();
    /**
     * Matrix X scale divided by the starting finger distance, so multiplying by a later distance
     * gives the new absolute scale.
     */
    private float pinchStartScale = 0;

    private float currentX;
    private float currentY;
    /**
     * Position of the previous move event; used for the long-press stillness test and as the
     * coordinates passed to the press callbacks.
     */
    private float lastX;
    private float lastY;
    private float deltaX;
    private float deltaY;

    /**
     * Shift the content bounds used by the animated corrections; scrollBy uses only offsetY, for
     * its vertical limits.
     */
    private float offsetX;
    private float offsetY;

    private List<OnMatrixChangedListener> listeners;
    /**
     * Replacement listener list; notifyMatrixChanged swaps it in only after the outermost
     * notification loop ends, tracked by notifyDepth.
     */
    private List<OnMatrixChangedListener> pendingListeners;
    private int notifyDepth;
    private DrawListener callback;

    private long downTime;

    /**
     * Created on first use by an animation method from the offsets and view size, then reused; it
     * is not rebuilt afterwards.
     */
    private RectF contentBounds;

    public ZoomController(Matrix matrix, Context context, float viewWidth, float viewHeight, float minScale, float doubleTapScale, float offsetX, float offsetY, DrawListener callback, float maxScale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.minScale = minScale;
        this.matrix = matrix;
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.doubleTapScale = doubleTapScale;
        this.maxScale = maxScale;
        this.callback = callback;
    }

    /**
     * The two pools are static, so every controller shares them; every obtain in this class is
     * matched by a recycle once the object is no longer read.
     */
    public static class MatrixUtils {

        private static MatrixPool matrixPool = new MatrixPool(16);

        private static RectPool rectPool = new RectPool(16);

        public static Matrix obtainMatrix() {
            return matrixPool.obtain();
        }

        /**
         * A null source still returns a usable matrix, which is identity because the pool resets
         * matrices when they are handed out.
         */
        public static Matrix obtainMatrixCopy(Matrix source) {
            Matrix matrix = matrixPool.obtain();
            if (source != null) {
                matrix.set(source);
            }
            return matrix;
        }

        public static void recycleMatrix(Matrix matrix) {
            matrixPool.recycle(matrix);
        }

        public static RectF obtainRect() {
            return rectPool.obtain();
        }

        public static RectF obtainRectOf(float left, float top, float right, float bottom) {
            RectF rect = rectPool.obtain();
            rect.set(left, top, right, bottom);
            return rect;
        }

        public static void recycleRect(RectF rect) {
            rectPool.recycle(rect);
        }

        public static float distance(float x0, float y0, float x1, float y1) {
            float dx = x0 - x1;
            float dy = y0 - y1;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Returns {scaleX, scaleY}; a null matrix gives {0, 0}.
         */
        public static float[] getMatrixScales(Matrix matrix) {
            if (matrix != null) {
                float[] values = new float[9];
                matrix.getValues(values);
                return new float[] {values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
            }
            return new float[2];
        }

        /**
         * Only the first x,y pair is mapped, because the output array holds two values. If the
         * matrix cannot be inverted, Matrix.invert leaves the freshly reset pooled matrix as
         * identity, so the point comes back unchanged.
         */
        public static float[] invertMapPoints(float[] pairs, Matrix matrix) {
            if (pairs != null && matrix != null) {
                float[] outCoords = new float[2];
                Matrix matrixNew = obtainMatrix();
                matrix.invert(matrixNew);
                matrixNew.mapPoints(outCoords, pairs);
                recycleMatrix(matrixNew);
                return outCoords;
            }
            return new float[2];
        }

        public static float[] midPoint(float x1, float y1, float x2, float y2) {
            return new float[]{(x1 + x2) / 2, (y1 + y2) / 2};
        }
    }

    /**
     * Bounded free list: obtain creates an object when the queue is empty, and recycle keeps at
     * most maxSize objects, dropping the rest for the garbage collector.
     */
    private abstract static class ObjectPool<T> {

        protected abstract T create();

        protected abstract T reset(T object);

        private Queue<T> pool;
        private int maxSize;

        public ObjectPool(int maxSize) {
            this.maxSize = maxSize;
            pool = new LinkedList<T>();
        }

        /**
         * Objects are cleared when handed out rather than when returned, so a recycled object
         * keeps its old contents until it is obtained again.
         */
        public T obtain() {
            if (pool.size() == 0) {
                return create();
            }
            return reset(pool.poll());
        }

        /**
         * Null is ignored, and so is any object offered once the queue already holds maxSize.
         */
        public void recycle(T object) {
            if (object != null && pool.size() < maxSize) {
                pool.offer(object);
            }
        }
    }

    private static class MatrixPool extends ObjectPool<Matrix> {

        public MatrixPool(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Matrix create() {
            return createMatrix();
        }

        protected Matrix createMatrix() {
            return new Matrix();
        }

        @Override
        protected Matrix reset(Matrix matrix) {
            return resetMatrix(matrix);
        }

        protected Matrix resetMatrix(Matrix matrix) {
            matrix.reset();
            return matrix;
        }
    }

    private static class RectPool extends ObjectPool<RectF> {

        public RectPool(int maxSize) {
            super(maxSize);
        }

        @Override
        protected RectF create() {
            return createRect();
        }

        protected RectF createRect() {
            return new RectF();
        }

        @Override
        protected RectF reset(RectF rect) {
            return resetRect(rect);
        }

        protected RectF resetRect(RectF rect) {
            rect.setEmpty();
            return rect;
        }
    }

    /**
     * Animates the shared matrix from one snapshot to another by blending all nine values,
     * notifying listeners and requesting a redraw on each frame.
     */
    private class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

        private float[] startValues;
        private float[] endValues;
        private float[] currentValues;

        public MatrixAnimator(Matrix start, Matrix end, long duration) {
            startValues = new float[9];
            endValues = new float[9];
            currentValues = new float[9];
            // The animated value runs from 0 to 1 and is used as the blend ratio; ValueAnimator's
            // default accelerate-decelerate interpolator shapes it over time.
            setFloatValues(0, 1);
            setDuration(duration);
            addUpdateListener(this);
            // The values are copied here, so callers can recycle the start and end matrices as
            // soon as the constructor returns.
            start.getValues(startValues);
            end.getValues(endValues);
        }

        public MatrixAnimator(Matrix start, Matrix end) {
            this(start, end, 300);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Example: translate X going from 0 to 100 at ratio 0.25 gives 25. Scale and
            // translation are blended independently, not as a combined transform.
            float ratio = (Float) animator.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * ratio;
            }
            matrix.setValues(currentValues);
            notifyMatrixChanged();
            callback.onReset();
        }

    }

    /**
     * Scrolls by a decaying per-frame step until the edge stops movement or the step gets small.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

        private float[] velocity;

        public FlingAnimator(float dx, float dy) {
            setFloatValues(0, 1);
            // The very long duration means the fling ends through cancel in the update, not when
            // the animator times out.
            setDuration(1000000);
            addUpdateListener(this);
            velocity = new float[] {dx, dy};
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            boolean result = scrollBy(velocity[0], velocity[1]);
            // Steps are per frame, not per elapsed time. Starting from 50, after k frames the step
            // is 50 * 0.9^k, which drops under 1 at k = 38, so the fling stops after about 38
            // frames unless scrollBy reports no movement first.
            velocity[0] = velocity[0] * 0.9f;
            velocity[1] = velocity[1] * 0.9f;
            if (!result || MatrixUtils.distance(0, 0, velocity[0], velocity[1]) < 1) {
                animator.cancel();
            }
        }
    }

    /**
     * Each of these four getters reads one of the nine matrix values into a fresh array.
     */
    private float getMatrixScaleX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y];
    }

    private float getMatrixTransX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    private float getMatrixTransY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * Screen-to-content conversion truncated toward zero; with translate X of -100 and scale 2, a
     * touch at 300 maps to 200.
     */
    private int toContentX(float touchX) {
        return (int) ((touchX - getMatrixTransX(matrix)) / getMatrixScaleX(matrix));
    }

    private int toContentY(float touchY) {
        return (int) ((touchY - getMatrixTransY(matrix)) / getMatrixScaleY(matrix));
    }

    /**
     * Consumes every event. The mode switch runs first and the GestureDetector sees the event
     * afterwards, so on a lift touchMode is already back to MODE_NONE when onFling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Start time of the gesture, which the long-press timeout is measured from.
                downTime = event.getDownTime();
                // A new gesture: a tap's flag that no fling consumed must not swallow this
                // gesture's fling.
                suppressFling = MODE_NONE;
                lastX = event.getX();
                lastY = event.getY();
                // only set touchMode at first MotionEvent point down
                if (matrixAnimator == null || !matrixAnimator.isRunning()) {
                    // A new finger stops a running fling. While a zoom animation is running, the
                    // mode and anchor are left alone so the animation can finish.
                    cancelAnimations();
                    touchMode = MODE_NONE;
                    lastTouch.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels any long press and switches to zoom, taking pointers 0
                // and 1 as the pinch pair.
                longPressed = false;
                cancelAnimations();
                touchMode = MODE_ZOOM;
                beginPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted. The pinch is
                // re-anchored only when two or more fingers remain; with one left the mode stays
                // zoom, and moves are ignored by the pointer-count check below.
                if (touchMode == MODE_ZOOM && event.getPointerCount() > 2) {
                    // The upper bits hold the lifted pointer's index. Index 0 or 1 moves the pair
                    // onto pointer 2; a higher index leaves pointers 0 and 1 as they were.
                    if (event.getAction() >> 8 == 0) {
                        beginPinch(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                    } else if (event.getAction() >> 8 == 1) {
                        beginPinch(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // ignore all motion events when in animation
                if (matrixAnimator != null && matrixAnimator.isRunning()) {
                    break;
                }
                if (touchMode == MODE_ZOOM) {
                    if (event.getPointerCount() > 1) {
                        float newDistance = MatrixUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        float[] newMid = MatrixUtils.midPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        lastTouch.set(newMid[0], newMid[1]);
                        // applyPinch rebuilds the whole matrix from the start scale and the
                        // content-space pinch center, so small errors do not build up across
                        // moves.
                        applyPinch(pinchCenter, pinchStartScale, newDistance, lastTouch);
                    }
                } else {
                    if (!longPressed && touchMode != MODE_DRAG) {
                        // Compares this move with the previous move, not with the down point, in
                        // content units, and requires at least 300 ms since the down.
                        longPressed = isLongPress(lastX, lastY, event.getX(), event.getY(), downTime, event.getEventTime(), 300);
                        if (longPressed) {
                            callback.onPress((int) lastX, (int) lastY);
                        }
                    }
                    currentX = event.getX();
                    currentY = event.getY();
                    // Measured from where the finger went down, so a slow drag also adds up to a
                    // drag.
                    deltaX = currentX - lastTouch.x;
                    deltaY = currentY - lastTouch.y;
                    // Once a long press is detected, every later move in the gesture re-enters
                    // this branch and reports the state again.
                    if (longPressed) {
                        touchMode = MODE_PRESS;
                        suppressFling = MODE_PRESS;
                        // 通知外界状态变化
                        callback.onStateChange(longPressed, (int) lastX, (int) lastY);
                    } else if (touchMode == MODE_DRAG) {
                        // Scrolls by the step since the last drag point, then moves the anchor so
                        // the next move is measured from here.
                        scrollBy(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                        lastTouch.set(event.getX(), event.getY());
                    } else if (Math.abs(deltaX) >= 25 || Math.abs(deltaY) >= 25){
                        moved = true;
                        touchMode = MODE_DRAG;
                        scrollBy(currentX - lastTouch.x, currentY - lastTouch.y);
                        lastTouch.set(currentX, currentY);
                    }
                    lastX = currentX;
                    lastY = currentY;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    // 判断是否长按
                    if (touchMode != MODE_DRAG) {
                        // A drag ended after a long press is not reported as a release.
                        callback.onRelease((int) lastX, (int) lastY);
                    }
                }
                if (touchMode == MODE_NONE) {
                    // 判断当前是否为双击的scale
                    if (getMatrixScaleX(matrix) <= doubleTapScale) {
                        // A plain tap at or below the double-tap scale animates a zoom centred on
                        // the lift point.
                        animateZoomAt(event.getX(), event.getY());
                    } else {
                        // Above that scale a tap is a press, and the flag stops a fling from the
                        // same lift.
                        touchMode = MODE_PRESS;
                        suppressFling = MODE_PRESS;
                        // 通知外界状态变化
                        callback.onStateChange(longPressed, (int) lastX, (int) lastY);
                    }

                } else if (touchMode == MODE_ZOOM) {
                    // Ending a pinch animates the scale and position back into their limits.
                    animateToValidBounds();
                }
                longPressed = false;
                touchMode = MODE_NONE;
                break;
        }
        // Fed after the mode switch so it sees the same events, including the lift on which
        // touchMode has just been reset.
        gestureDetector.onTouchEvent(event);
        // 保持刷新
        callback.onReset();
        return true;
    }

    /**
     * Screen points are converted to content units first, so the 10-unit tolerance widens with
     * zoom. At scale 2 and translate 0, touches at 100 and 118 become 50 and 59, a difference of
     * 9, which counts as still.
     */
    private boolean isLongPress(float oldX, float oldY, float newX, float newY, long prevTime, long currTime, long timeout) {
        float deltaX = Math.abs(toContentX(newX) - toContentX(oldX));
        float deltaY = Math.abs(toContentY(newY) - toContentY(oldY));
        if (deltaX <= 10 && deltaY <= 10 && currTime - prevTime >= timeout) {
            return true;
        } else {
            return false;
        }
    }

    private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The press flag swallows one fling and is then cleared. Otherwise a fling starts only
            // when no zoom animation is running.
            if (suppressFling == MODE_PRESS) {
                suppressFling = MODE_NONE;
            } else if (touchMode == MODE_NONE
                    && (matrixAnimator == null || !matrixAnimator.isRunning())
                    && touchMode != MODE_PRESS) { // do not start a fling while in press mode
                startFling(velocityX, velocityY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Only requests scaling from the callback; it does not change the matrix itself.
            if (getMatrixScaleX(matrix) != doubleTapScale && (matrixAnimator == null || !matrixAnimator.isRunning())) {
                callback.onScale(e.getX(), e.getY());
            }
            return true;
        }
    });

    /**
     * Maps the view rectangle onto an identical rectangle, so the result has scale 1 and no
     * translation; with no valid size it is the reset matrix, which is also identity.
     */
    public Matrix getContentMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }

        if (!hasValidSize()) {
            return matrix;
        } else {
            RectF imgRect = MatrixUtils.obtainRectOf(0, 0, getViewWidth(), getViewHeight());
            RectF viewRect = MatrixUtils.obtainRectOf(0, 0, getViewWidth(), getViewHeight());
            matrix.setRectToRect(imgRect, viewRect, Matrix.ScaleToFit.CENTER);
            MatrixUtils.recycleRect(viewRect);
            MatrixUtils.recycleRect(imgRect);
            return matrix;
        }
    }

    /**
     * The content matrix followed by the shared matrix, so the result equals the shared matrix's
     * transform.
     */
    public Matrix getDisplayMatrix(Matrix matrix) {
        matrix = getContentMatrix(matrix);
        matrix.postConcat(this.matrix);
        return matrix;
    }

    /**
     * Where the view-sized content rectangle currently lands on screen; empty when the view has no
     * size.
     */
    public RectF getDisplayRect(RectF rect) {
        if (rect == null) {
            rect = new RectF();
        } else {
            rect.setEmpty();
        }
        if (!hasValidSize()) {
            return rect;
        } else {
            Matrix matrix = MatrixUtils.obtainMatrix();
            getDisplayMatrix(matrix);
            rect.set(0, 0, getViewWidth(), getViewHeight());
            matrix.mapRect(rect);
            MatrixUtils.recycleMatrix(matrix);
            return rect;
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    /**
     * The depth counter lets a listener set pendingListeners during a callback without changing
     * the list being iterated; the swap happens only when the outermost call finishes.
     */
    private void notifyMatrixChanged() {
        if (listeners == null) {
            return;
        }
        notifyDepth++;
        for (OnMatrixChangedListener listener : listeners) {
            listener.onMatrixChanged(this);
        }
        --notifyDepth;
        if (notifyDepth == 0 && pendingListeners != null) {
            listeners = pendingListeners;
            pendingListeners = null;
        }
    }

    protected float getMinScale() {
        return minScale;
    }

    /**
     * Returns minScale itself, not a ratio, when scale times baseScale falls below minScale, and
     * otherwise returns scale unchanged.
     */
    protected float clampScale(float scale, float baseScale) {
        return (scale * baseScale < minScale) ? minScale : scale;
    }

    private boolean hasValidSize() {
        return getViewWidth() > 0 && getViewHeight() > 0;
    }

    /**
     * Moves the matrix by as much of dx,dy as the edges allow and returns whether anything moved,
     * which FlingAnimator uses to stop.
     */
    private boolean scrollBy(float dx, float dy) {
        float fixDeltaX = 0, fixDeltaY = 0;
        if (!hasValidSize()) {
            return false;
        } else {
            RectF displayRect = MatrixUtils.obtainRect();
            getDisplayRect(displayRect);

            final float viewWidth = getViewWidth();
            final float viewHeight = getViewHeight();

            // Content narrower than the view never moves horizontally.
            if (displayRect.right - displayRect.left < viewWidth) {
                fixDeltaX = 0;
            } else {
                // A step that would pull the left edge past 0 is cut to bring it exactly to 0. For
                // example, left -30 with dx 50 moves 30, and left already at 0 or more moves
                // nothing. The right edge is handled the same way against viewWidth.
                if (displayRect.left + dx > 0) {
                    if (displayRect.left < 0) {
                        fixDeltaX = -displayRect.left;
                    } else {
                        fixDeltaX = 0;
                    }
                } else if (displayRect.right + dx < viewWidth) {
                    if (displayRect.right > viewWidth) {
                        fixDeltaX = viewWidth - displayRect.right;
                    } else {
                        fixDeltaX = 0;
                    }
                } else {
                    fixDeltaX = dx;
                }
            }

            // The vertical limits are shifted by offsetY, and content exactly as tall as the view
            // also stays put, because this test uses <= where the horizontal one uses <.
            if (displayRect.bottom - displayRect.top <= viewHeight) {
                fixDeltaY = 0;
            } else {
                if (displayRect.top + dy >= offsetY) {
                    if (displayRect.top < offsetY) {
                        fixDeltaY = offsetY - displayRect.top;
                    } else {
                        fixDeltaY = 0;
                    }
                } else if (displayRect.bottom + dy <= viewHeight + offsetY) {
                    if (displayRect.bottom > viewHeight + offsetY) {
                        fixDeltaY = viewHeight + offsetY - displayRect.bottom;
                    } else {
                        fixDeltaY = 0;
                    }
                } else {
                    fixDeltaY = dy;
                }
            }
            MatrixUtils.recycleRect(displayRect);
            matrix.postTranslate(fixDeltaX, fixDeltaY);
            notifyMatrixChanged();
            // 保持刷新
            callback.onReset();
            // False when both axes are clamped to zero, including a request of 0,0.
            return fixDeltaX != 0 || fixDeltaY != 0;
        }
    }

    private void beginPinch(float x0, float y0, float x1, float y1) {
        // Example: scale 2 with fingers 200 pixels apart gives 0.01, so a later spread of 300
        // yields scale 3.
        pinchStartScale = MatrixUtils.getMatrixScales(matrix)[0] / MatrixUtils.distance(x0, y0, x1, y1);
        float[] mid = MatrixUtils.midPoint(x0, y0, x1, y1);
        // Storing the midpoint in content coordinates lets applyPinch keep that content point
        // under the fingers as they move.
        float[] coords = MatrixUtils.invertMapPoints(mid, matrix);
        pinchCenter.set(coords[0], coords[1]);
    }

    private void applyPinch(PointF startCenter, float startScale, float newDistance, PointF newCenter) {
        if (!hasValidSize()) {
            return;
        }
        float newScale = startScale * newDistance;
        Matrix matrixNew = MatrixUtils.obtainMatrix();
        // Starting from identity, scaling about the content point leaves it at the same
        // coordinates; the translate then carries it to the current midpoint.
        matrixNew.postScale(newScale, newScale, startCenter.x, startCenter.y);
        matrixNew.postTranslate(newCenter.x - startCenter.x, newCenter.y - startCenter.y);
        matrix.set(matrixNew);
        MatrixUtils.recycleMatrix(matrixNew);
        notifyMatrixChanged();
        // 保持刷新
        callback.onReset();
    }

    /**
     * Animates to a clamped scale with the given point moved to the view centre, then shifts the
     * result so it covers contentBounds.
     */
    public void animateZoomAt(float targetX, float targetY) {
        if (!hasValidSize()) {
            return;
        }

        float targetScale = 0;
        // 获取最初的Matrix
        Matrix matrixOrigin = MatrixUtils.obtainMatrix();
        getContentMatrix(matrixOrigin);
        // The content matrix has scale 1, so currentScale is the shared matrix's X scale and
        // oldScale is 1.
        float currentScale = MatrixUtils.getMatrixScales(matrixOrigin)[0] * MatrixUtils.getMatrixScales(matrix)[0];
        float oldScale = MatrixUtils.getMatrixScales(matrixOrigin)[0];
        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();

        // Gives minScale when the current scale is below it and 1 otherwise; it is then capped at
        // maxScale and never allowed below oldScale.
        targetScale = clampScale(oldScale, MatrixUtils.getMatrixScales(matrix)[0]);
        if (targetScale > maxScale) {
            targetScale = maxScale;
        }

        if (targetScale < oldScale) {
            targetScale = oldScale;
        }
        // 复制新的Matrix
        Matrix fromMatrix = MatrixUtils.obtainMatrixCopy(matrix);
        // Example: current scale 0.5 with minScale 2 gives target 2, so deltaScale is 4.
        float deltaScale = targetScale / currentScale;
        fromMatrix.postScale(deltaScale, deltaScale, targetX, targetY);
        // Moves the tapped point to the middle of the view.
        fromMatrix.postTranslate(viewWidth / 2 - targetX, viewHeight / 2 - targetY);
        // 获取token过的Matrix
        Matrix toMatrix = MatrixUtils.obtainMatrixCopy(matrixOrigin);
        toMatrix.postConcat(fromMatrix);

        float deltaX = 0;
        float deltaY = 0;
        // 获取新RectF
        RectF imageRect = MatrixUtils.obtainRectOf(0, 0, viewWidth, viewHeight);
        toMatrix.mapRect(imageRect);

        if (contentBounds == null) {
            contentBounds = new RectF(offsetX, offsetY, offsetX + getViewWidth(), offsetY + getViewHeight());
        }

        // The bottom test runs after the top test and overrides it when both edges are inside the
        // bounds; the right test likewise overrides the left.
        if (imageRect.top > contentBounds.top) {
            deltaY = -(imageRect.top - contentBounds.top);
        }
        if (imageRect.bottom < contentBounds.bottom) {
            deltaY = contentBounds.bottom - imageRect.bottom;
        }
        if (imageRect.left > contentBounds.left) {
            deltaX = -(imageRect.left - contentBounds.left);
        }
        if (imageRect.right < contentBounds.right) {
            deltaX = contentBounds.right - imageRect.right;
        }
        // Applied to the target only after measuring, so the animation ends at the already-clamped
        // position.
        fromMatrix.postTranslate(deltaX, deltaY);

        cancelAnimations();
        // MatrixAnimator copies both matrices' values, so fromMatrix can be recycled below.
        matrixAnimator = new MatrixAnimator(matrix, fromMatrix);
        matrixAnimator.start();

        MatrixUtils.recycleRect(imageRect);
        MatrixUtils.recycleMatrix(toMatrix);
        MatrixUtils.recycleMatrix(fromMatrix);
        MatrixUtils.recycleMatrix(matrixOrigin);
    }

    /**
     * Applies the translate and then the scale about the pivot to the display transform to measure
     * the edges against contentBounds. It then builds the same steps on the shared matrix, plus
     * the edge shift, and animates over the given duration.
     */
    public void animateTransform(float targetScale, float targetTransX, float targetTransY, float pivotX, float pivotY, long duration) {
        // 获取目标imageRect
        Matrix m = MatrixUtils.obtainMatrix();
        getDisplayMatrix(m);
        // 获取token过的matrixNew
        Matrix matrixNew = MatrixUtils.obtainMatrixCopy(m);
        matrixNew.postTranslate(targetTransX, targetTransY);
        matrixNew.postScale(targetScale, targetScale, pivotX, pivotY);

        float deltaX = 0;
        float deltaY = 0;
        float vWidth = getViewWidth();
        float vHeight = getViewHeight();
        RectF imageRect = MatrixUtils.obtainRectOf(0, 0, vWidth, vHeight);
        matrixNew.mapRect(imageRect);

        if (contentBounds == null) {
            contentBounds = new RectF(offsetX, offsetY, offsetX + getViewWidth(), offsetY + getViewHeight());
        }

        if (imageRect.top > contentBounds.top) {
            deltaY = -(imageRect.top - contentBounds.top);
        }
        if (imageRect.bottom < contentBounds.bottom) {
            deltaY = contentBounds.bottom - imageRect.bottom;
        }
        if (imageRect.left > contentBounds.left) {
            deltaX = -(imageRect.left - contentBounds.left);
        }
        if (imageRect.right < contentBounds.right) {
            deltaX = contentBounds.right - imageRect.right;
        }


        // The display matrix and the shared matrix share one transform, so the shift measured
        // above also fits this target.
        Matrix toMatrix = MatrixUtils.obtainMatrixCopy(matrix);
        toMatrix.postTranslate(targetTransX, targetTransY);
        toMatrix.postScale(targetScale, targetScale, pivotX, pivotY);
        toMatrix.postTranslate(deltaX, deltaY);
        cancelAnimations();
        matrixAnimator = new MatrixAnimator(matrix, toMatrix, duration);
        matrixAnimator.start();

        MatrixUtils.recycleMatrix(toMatrix);
        MatrixUtils.recycleRect(imageRect);
        MatrixUtils.recycleMatrix(matrixNew);
        MatrixUtils.recycleMatrix(m);
    }

    /**
     * Called when a pinch ends: brings the scale back to its limits about the last pinch midpoint
     * and shifts the content to cover contentBounds, animating only when something changes.
     */
    private void animateToValidBounds() {
        if (!hasValidSize()) {
            return;
        }
        Matrix m = MatrixUtils.obtainMatrix();
        getDisplayMatrix(m);
        float currentScale = MatrixUtils.getMatrixScales(m)[0];
        float baseScale = MatrixUtils.getMatrixScales(matrix)[0];
        // Example: minScale 3 and scale 4 give 0.75, ending at 3. Scale 0.5 gives 1, then the
        // check below raises it to 2, so the final scale is 1.
        float targetScale = currentScale > getMinScale() ? getMinScale() / currentScale : 1;
        if (baseScale * targetScale < 1) {
            targetScale = 1 / baseScale;
        }
        boolean needsAnimation = targetScale != 1;
        Matrix fromMatrix = MatrixUtils.obtainMatrixCopy(m);
        // Scaled about the last pinch midpoint, the same pivot used for the real target below.
        fromMatrix.postScale(targetScale, targetScale, lastTouch.x, lastTouch.y);
        RectF imageRect = MatrixUtils.obtainRectOf(0, 0, getViewWidth(), getViewHeight());
        fromMatrix.mapRect(imageRect);


        float deltaX = 0;
        float deltaY = 0;
        if (contentBounds == null) {
            contentBounds = new RectF(offsetX, offsetY, offsetX + getViewWidth(), offsetY + getViewHeight());
        }

        if (imageRect.top > contentBounds.top) {
            deltaY = -(imageRect.top - contentBounds.top);
        }
        if (imageRect.bottom < contentBounds.bottom) {
            deltaY = contentBounds.bottom - imageRect.bottom;
        }
        if (imageRect.left > contentBounds.left) {
            deltaX = -(imageRect.left - contentBounds.left);
        }
        if (imageRect.right < contentBounds.right) {
            deltaX = contentBounds.right - imageRect.right;
        }
        // A shift alone is enough to animate, even when the scale is already within its limits.
        if (deltaX != 0 || deltaY != 0) {
            needsAnimation = true;
        }
        if (needsAnimation) {
            Matrix toMatrix = MatrixUtils.obtainMatrixCopy(matrix);
            toMatrix.postScale(targetScale, targetScale, lastTouch.x, lastTouch.y);
            toMatrix.postTranslate(deltaX, deltaY);
            cancelAnimations();
            matrixAnimator = new MatrixAnimator(matrix, toMatrix);
            matrixAnimator.start();
            MatrixUtils.recycleMatrix(toMatrix);
        }
        MatrixUtils.recycleRect(imageRect);
        MatrixUtils.recycleMatrix(fromMatrix);
        MatrixUtils.recycleMatrix(m);
    }

    private void startFling(float velocityX, float velocityY) {
        if (!hasValidSize()) {
            return;
        }
        cancelAnimations();
        // GestureDetector gives pixels per second; dividing by 60 turns that into a first
        // per-frame step, such as 3000 becoming 50.
        flingAnimator = new FlingAnimator(velocityX / 60, velocityY / 60);
        flingAnimator.start();
    }

    // 清空所有animator
    private void cancelAnimations() {
        // Fields are nulled so the null checks elsewhere treat the animations as finished.
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }
}
