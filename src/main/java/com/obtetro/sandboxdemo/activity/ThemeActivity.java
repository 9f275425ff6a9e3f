/*
 * Shows a list of two coloring themes and a page grid for the chosen one, and renders every page
 * of a finished theme into a video file with animated transitions. onCreate wires the views and
 * either opens a theme's page list at once (intent theme_id 1 or 2) or leaves the theme list
 * showing; ripple taps, clicks and the back key then swap the two layouts through switchThemeView.
 * Rendering starts only after storage permission and the author-name dialog: confirm calls
 * initVideoData, then one of two threads hands VideoEncoder a drawFrame callback that walks a
 * state machine held in activity fields (title card, per-page gray-then-color reveal, optional
 * page curl, closing frames). Each curl frame needs calculatePoints first, then drawFrontPage
 * (builds frontPagePath), then drawBackPage (sets curlAngle) before drawCurlBackShadow. Progress
 * text and delayed hiding of views go through uiHandler, so the render threads never touch views
 * themselves.
 */
package com.obtetro.sandboxdemo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.navigation.NavigationView;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.ads.NativeAdManager;
import com.obtetro.sandboxdemo.adapter.ThemeAdapter;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.bean.ColorBlockBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.decoration.TwoColumnItemDecoration;
import com.obtetro.sandboxdemo.listener.ThemeSelectListener;
import com.obtetro.sandboxdemo.pageTransform.PageCurlController;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.ExternalDirectories;
import com.obtetro.sandboxdemo.util.PixelBoard;
import com.obtetro.starcoloring.R;
import com.obtetro.video.EncoderCallback;
import com.obtetro.video.VideoEncoder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Every clickable view, popup buttons included, is routed to the single onClick switch by view id;
 * the two theme cards are RippleViews whose taps arrive in onComplete once the ripple ends.
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * Info record read in onCreate; the feedback counter and the contact button both work on this
     * same instance.
     */
    private StarColoringInfoBean starInfo;
    private ImageView bannerImage;
    private LinearLayout themeLayout;
    private LinearLayout artworkLayout;
    private LinearLayout contentLayout;
    private RippleView catRipple;
    private RippleView candyRipple;
    private RelativeLayout mainLayout;
    private ImageView videoImage;
    private RelativeLayout videoLayout;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * True only after theme 2 is chosen; after the last page it decides whether the render
     * callbacks first play the slideshow of page bitmaps or go straight to the cover frames.
     */
    private boolean isCatTheme;
    private Toolbar toolbar;
    /**
     * Set in onCreate from the application's theme video type: type 0 makes the confirm button
     * start PreviewVideoThread, any other type starts FullVideoThread with page curls.
     */
    private boolean isFreshInstall;
    private int userFeedbackCount;
    private TextView themeNameText;
    /**
     * Analytics key and percentage text, refilled whenever a theme card is tapped or the page list
     * is closed.
     */
    private String completionKey = "";
    private String completionText = "";
    private RelativeLayout progressLayout;
    /**
     * Created on a render thread and read by uiHandler on the main thread; message 5 only updates
     * progress while it is non-null.
     */
    private VideoEncoder videoExporter;
    /**
     * Page the video is on: -1 is the title card of the full video, 0 to pageBitmaps.size() − 1
     * index a page, and reaching pageBitmaps.size() switches both callbacks to the closing
     * section.
     */
    private int currentPage;
    /**
     * In the full video this counts the 500 title-card frames and then, per page, the 300 frames
     * that hold original colors; each finished curl resets it to 0.
     */
    private int frameCounter;
    /**
     * Extra slideshow passes for the cat theme, set to 3 when permission is granted; each pass
     * first holds page 0 and then restarts coverIndex at 1.
     */
    private int bonusFrames;
    /**
     * Frames since flipStep last grew; flipStep advances when this reaches 10, so one step lasts
     * 11 frames.
     */
    private int pulseCounter;
    /**
     * Index into pageBitmaps for the closing slideshow; each index is held while coverFrame counts
     * from 0 to 30, so 31 frames.
     */
    private int coverIndex;
    private int coverFrame;
    /**
     * The preview callback shows the title card while this is below 500; the full callback only
     * counts curl frames drawn over the title card.
     */
    private int titleFrames;
    private int finishFrame;
    /**
     * Page whose color data was last loaded into colorHelper; -1 forces a load, and comparing it
     * with currentPage limits loading to once per page instead of once per frame.
     */
    private int lastBitmapIndex;
    private TextView progressText;
    /**
     * Color mosaic of each page, built by loadThemePages; its size bounds currentPage and the
     * closing slideshow.
     */
    private ArrayList<Bitmap> pageBitmaps;
    /**
     * Multiplier of stepSize fed to applyEase during a curl; reset to 1 when a curl ends so the
     * next curl starts from the edge again.
     */
    private int flipStep = 1;
    /**
     * Draws current, next and first pages onto the offscreen canvases and turns pages; rebuilt on
     * every loadThemePages call.
     */
    private PageCurlController pageController = null;
    private Paint bitmapPaint = new Paint();
    private String authorLabel;
    /**
     * Cached title-card measurements and text origins; titleTextWidth still being 0 is what makes
     * drawTitleFrame measure, so these are computed on the first call and reused on every later
     * frame.
     */
    private float titleTextWidth;
    private float titleTextHeight;
    private float authorLabelWidth;
    private float colorAuthorLabelWidth;
    private float authorNameWidth;
    private float authorNameHeight;
    private int margin;
    private float titleX;
    private float authorX;
    private float titleY;
    private float authorY;

    private String titleText;
    private String colorAuthorLabel;
    private String authorText;
    /**
     * Gap between title and author baselines, used only in the centered layout of drawTitleFrame.
     */
    private float authorLineSpacing = 60.0f;
    /**
     * stepSize is 1 over this, so flipStep 1 feeds 0.01 to applyEase and each further step adds
     * 0.01.
     */
    private int stepCountLimit = 100;
    /**
     * Curl page size, fixed at 400 by initPageCurl to match the 400-pixel canvasSize, frontBitmap
     * and backBitmap, so curl coordinates and video pixels coincide.
     */
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Outline of the folded-away corner region; drawFrontPage rebuilds it each frame and the back
     * page, fold shadow and flap routines clip against it, so drawFrontPage must run first.
     */
    private Path frontPagePath;
    /**
     * Scratch path shared by three draw methods; each resets it before use, so nothing carries
     * over from one to the next.
     */
    private Path clipPath;
    /**
     * Page diagonal, about 565.7 for 400 by 400; it makes the shadow strips long enough to span
     * the page at any rotation.
     */
    private float diagonalLength;
    /**
     * Tip of the curled corner. Each curl frame sets it from pageX and pageY, and calculatePoints
     * may pull it back toward the corner to keep the fold on the page.
     */
    protected PointF touchPoint = new PointF();
    private Paint mirrorPaint;
    private RxPermissions permissions;
    private Paint textPaint;
    /**
     * Offscreen 400 by 400 images: frontCanvas receives the page being turned and backCanvas the
     * page beneath; the draw methods cut pieces of both onto the encoder canvas.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Canvas frontCanvas;
    private Canvas backCanvas;
    /**
     * Set by initViews when a theme's finished count equals its page count; decides whether the
     * hint text shows.
     */
    private boolean isCatFinished;
    private boolean isCandyFinished;
    private ThemeAdapter themeAdapter;
    private ArrayList<ThemeBean> themeBeans;
    private RecyclerView themeList;
    private TextView hintText;
    /**
     * 0 while no theme is open; 1 selects the candy strings, banner, cover and analytics key, 2
     * the cat ones. Set from the intent or a ripple tap.
     */
    private int themeId;
    private String themeName;
    /**
     * Curl motion: pageX/pageY is the tip, startX/startY where every curl begins, slideDx/slideDy
     * the full travel, midX the x below which a curl ends, and easedProgress the last applyEase
     * result.
     */
    private int pageX;
    private int pageY;
    private float slideDx;
    private float slideDy;
    private int startX;
    private int startY;
    private float stepSize;
    private float easedProgress;
    private int midX;
    private int midY;
    private TextView cancelText;
    private TextView confirmText;
    private EditText authorNameEdit;
    private RelativeLayout authorInputLayout;
    private Button contactButton;
    private TextView candyFinishCountText;
    private TextView catFinishCountText;
    private ImageView candyFinishMarkImage;
    private ImageView catFinishMarkImage;
    private ImageView notFinishCancelImage;
    private TextView notFinishGoText;
    /**
     * Render threads started by the confirm button; one confirm starts only one of them.
     */
    private FullVideoThread fullVideoThread;
    private PreviewVideoThread previewVideoThread;
    /**
     * Templates shown in the reward popup; refreshPageState unlocks them after a reward started
     * from that popup.
     */
    private List<UserOfflineWork> offlineWorks;

    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    // Corner of the page that is being curled
    private int cornerX = 1;
    /**
     * Each is 0 or the page width/height; setCurlCorner picks the corner nearest the starting tip.
     */
    private int cornerY = 1;

    // Points of the two bezier curves that outline the curled page
    PointF curveStart1 = new PointF();
    PointF curveControl1 = new PointF();
    /**
     * Point of each curve at t = 0.5, computed as (start + 2·control + end) / 4; the line between
     * the two vertices separates the revealed back page from the flap.
     */
    PointF curveVertex1 = new PointF();
    /**
     * Where each curve ends: the flap edge from the tip toward that control point, crossed with
     * the line through both start points.
     */
    PointF curveEnd1 = new PointF();
    PointF curveStart2 = new PointF();
    PointF curveControl2 = new PointF();
    PointF curveVertex2 = new PointF();
    PointF curveEnd2 = new PointF();
    /**
     * Midpoint between the tip and the corner; the fold is the perpendicular bisector through it.
     */
    float curlMiddleX;
    float curlMiddleY;
    /**
     * Fold angle in degrees, written by drawBackPage and read by drawCurlBackShadow, so the back
     * page must be drawn before the flap.
     */
    float curlAngle;
    /**
     * Tip-to-corner distance; drawBackPage makes its shadow strip a quarter of this wide.
     */
    float curlDistance;
    /**
     * Built in initPageCurl: each color channel becomes 0.55·c + 80 and alpha is scaled by 0.2, so
     * white turns to about 220 per channel, black to 80, and full alpha 255 to 51.
     */
    ColorMatrixColorFilter grayFilter;
    Matrix flipMatrix;
    /**
     * Affine values for flipMatrix; only entries 0, 1, 3 and 4 are rewritten, so the translation
     * entries stay 0 and the last row stays 0, 0, 1.
     */
    float[] matrixValues = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * True when the curled corner is bottom-left or top-right; every shadow routine uses it to
     * choose one gradient of a pair and the side of the edge its strip lies on.
     */
    boolean curlFromRight;

    /**
     * Draws the underside of the flap: the current page mirrored across the fold and grayed, plus
     * a gradient along the fold. It reads the curve points, touchPoint, frontPagePath and
     * curlAngle, so calculatePoints, drawFrontPage and drawBackPage must run before it in the same
     * frame.
     */
    protected void drawCurlBackShadow(Canvas canvas) {
        // Strip width is the smaller of the two half-gaps between a start point and its control
        // point along the edges; the sums are truncated to int before the integer halving.
        float halfX = (float) (((int) (this.curveStart1.x + this.curveControl1.x) / 2));
        float dx = Math.abs(halfX - this.curveControl1.x);
        float halfY = (float) (((int) (this.curveStart2.y + this.curveControl2.y) / 2));
        float dy = Math.abs(halfY - this.curveControl2.y);

        float shadowWidth = Math.min(dx, dy);
        // Flap outline from vertex2 to vertex1, out to end1, to the tip and back via end2;
        // intersected below with frontPagePath so only folded area is painted.
        this.clipPath.reset();
        this.clipPath.moveTo(this.curveVertex2.x, this.curveVertex2.y);
        this.clipPath.lineTo(this.curveVertex1.x, this.curveVertex1.y);
        this.clipPath.lineTo(this.curveEnd1.x, this.curveEnd1.y);
        this.clipPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.clipPath.lineTo(this.curveEnd2.x, this.curveEnd2.y);
        this.clipPath.close();
        GradientDrawable gradientDrawable;
        int left;
        int right;
        // The strip lies to the right of curveStart1.x when curlFromRight and to its left
        // otherwise, padded by one pixel on each side.
        if (this.curlFromRight) {
            left = (int) (this.curveStart1.x - 1.0F);
            right = (int) (this.curveStart1.x + shadowWidth + 1.0F);
            gradientDrawable = this.backShadowRight;
        } else {
            left = (int) (this.curveStart1.x - shadowWidth - 1.0F);
            right = (int) (this.curveStart1.x + 1.0F);
            gradientDrawable = this.backShadowLeft;
        }

        canvas.save();

        // A clip failure is logged and drawing carries on with whatever clip was already set.
        try {
            canvas.clipPath(this.frontPagePath);
            canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            Log.d("dbg==555", "" + e.getMessage());
        }

        // Mirror the front page along the fold line
        this.mirrorPaint.setColorFilter(this.grayFilter);
        // sin and cos come from the control points' offsets from the corner; the matrix [1−2cos²,
        // 2sin·cos; 2sin·cos, 1−2sin²] is symmetric with determinant −1, a reflection, and the
        // pre/post translations around curveControl1, which lies on the fold, keep that point
        // fixed.
        float length = (float) Math.hypot((this.cornerX - this.curveControl1.x), (this.curveControl2.y - this.cornerY));
        float sin = (this.cornerX - this.curveControl1.x) / length;
        float cos = (this.curveControl2.y - this.cornerY) / length;
        this.matrixValues[0] = 1.0F - 2.0F * cos * cos;
        this.matrixValues[1] = 2.0F * sin * cos;
        this.matrixValues[3] = this.matrixValues[1];
        this.matrixValues[4] = 1.0F - 2.0F * sin * sin;
        this.flipMatrix.reset();
        this.flipMatrix.setValues(this.matrixValues);
        this.flipMatrix.preTranslate(-this.curveControl1.x, -this.curveControl1.y);
        this.flipMatrix.postTranslate(this.curveControl1.x, this.curveControl1.y);
        canvas.drawBitmap(this.frontBitmap, this.flipMatrix, this.mirrorPaint);
        // Filter cleared so mirrorPaint is unfiltered for any later draw.
        this.mirrorPaint.setColorFilter(null);
        // Rotating about curveStart1 by curlAngle lines the axis-aligned gradient up with the
        // fold.
        canvas.rotate(this.curlAngle, this.curveStart1.x, this.curveStart1.y);
        gradientDrawable.setBounds(left, (int) this.curveStart1.y, right, (int) (this.curveStart1.y + this.diagonalLength));
        gradientDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Paints the title card on white: with isOriginal, the theme cover plus title and author lines
     * near the bottom right; otherwise only centered text. Needs coverBitmap, canvasSize and
     * canvasHeight from initVideoData and the texts from initPageCurl and the confirm button.
     */
    private void drawTitleFrame(Canvas canvas, boolean isOriginal) {
        canvas.drawColor(Color.WHITE);

        if (isOriginal) {
            // Measured only on the first call; positions stay in fields, so a later frame skips
            // getTextBounds.
            if (titleTextWidth == 0) {

                margin = AppUtils.dpToPx(3);
                Rect rect = new Rect();
                textPaint.getTextBounds(titleText, 0, titleText.length(), rect);
                titleTextWidth = rect.width();
                titleTextHeight = rect.height();
                textPaint.getTextBounds(authorText, 0, authorText.length(), rect);
                authorNameHeight = rect.height();
                authorNameWidth = rect.width();
                textPaint.getTextBounds(authorLabel, 0, authorLabel.length(), rect);
                authorLabelWidth = rect.width();
                textPaint.getTextBounds(colorAuthorLabel, 0, colorAuthorLabel.length(), rect);
                colorAuthorLabelWidth = rect.width();
                // The author baseline lies 1.5 title heights below the title's, and the pair sits
                // one author height plus half a title height above the bottom.
                titleY = canvasHeight - 2 * titleTextHeight - authorNameHeight;
                authorY = canvasHeight - titleTextHeight / 2 - authorNameHeight;
                authorX = canvasSize - colorAuthorLabelWidth - margin;
                titleX = canvasSize - authorLabelWidth - margin;
                if (titleTextWidth - authorLabelWidth > authorNameWidth - colorAuthorLabelWidth) {
                    authorX = authorX - (titleTextWidth - authorLabelWidth);
                    titleX = titleX - (titleTextWidth - authorLabelWidth);
                } else {
                    authorX = authorX - (authorNameWidth - colorAuthorLabelWidth);
                    titleX = titleX - (authorNameWidth - colorAuthorLabelWidth);
                }
            }
            canvas.drawBitmap(coverBitmap, 0, 0, null);
            canvas.drawText(titleText, titleX, titleY, textPaint);
            canvas.drawText(authorText, authorX, authorY, textPaint);
        } else {
            // Centered layout: title centered horizontally and placed vertically from the font's
            // ascent-to-descent height, author left-aligned with it authorLineSpacing lower.
            if (titleTextWidth == 0) {
                titleTextWidth = textPaint.measureText(titleText);

                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                titleTextHeight = metrics.descent - metrics.ascent;

                titleX = (canvasSize - titleTextWidth) / 2;
                titleY = (canvasHeight - titleTextHeight) / 2;
                authorX = titleX;
                authorY = titleY + authorLineSpacing;
            }

            canvas.drawText(titleText, titleX, titleY, textPaint);
            canvas.drawText(authorText, authorX, authorY, textPaint);

        }
    }

    /**
     * Theme cover scaled to canvasSize by loadCoverBitmap and drawn under the title-card text.
     */
    private Bitmap coverBitmap;
    /**
     * Gray mosaic of each page, handed to pageController as its gray pages.
     */
    private ArrayList<Bitmap> pageBitmapsMosaic;

    /**
     * Computes the curl geometry for the current touch point.
     */
    protected void calculatePoints() {
        // Example with corner (400, 400) and tip (340, 340): midpoint (370, 370), curveControl1 =
        // (370 − 30²/30, 400) = (340, 400), curveControl2 = (400, 340), curveStart1.x = 340 − 60/2
        // = 310 and curveStart2.y = 310.
        curlMiddleX = (touchPoint.x + cornerX) / 2;
        curlMiddleY = (touchPoint.y + cornerY) / 2;

        // The perpendicular bisector of tip and corner meets the horizontal edge through the
        // corner here; this is the first curve's control point.
        curveControl1.x = curlMiddleX - (cornerY - curlMiddleY) * (cornerY - curlMiddleY) / (cornerX - curlMiddleX);
        curveControl1.y = cornerY;

        curveControl2.x = cornerX;
        // With the midpoint level with the corner the divisor would be 0, so 0.1 is used as the
        // divisor and curveControl2.y lands far off the page instead of becoming infinite.
        if ((cornerY - curlMiddleY) == 0) {
            curveControl2.y = curlMiddleY - (cornerX - curlMiddleX) * (cornerX - curlMiddleX) / 0.1f;
        } else {

            curveControl2.y = curlMiddleY - (cornerX - curlMiddleX) * (cornerX - curlMiddleX)
                    / (cornerY - curlMiddleY);
        }

        // Each start point lies half the control-to-corner distance further from the corner than
        // its control point, along the same edge.
        curveStart1.x = curveControl1.x
                - (cornerX - curveControl1.x) / 2;
        curveStart1.y = cornerY;

        // If the fold's start leaves the page horizontally while the tip is inside, the tip is
        // pulled toward the corner: a negative curveStart1.x is first mirrored past viewWidth,
        // then the tip's x and y offsets from the corner are scaled by viewWidth / curveStart1.x
        // and the points recomputed. E.g. start −100 becomes 500, factor 0.8, so a 300 offset
        // becomes 240. touchPoint keeps the clamped value.
        if (touchPoint.x > 0 && touchPoint.x < viewWidth) {
            if (curveStart1.x < 0
                    || curveStart1.x > viewWidth) {
                if (curveStart1.x < 0)
                    curveStart1.x = viewWidth - curveStart1.x;

                float distanceX = Math.abs(cornerX - touchPoint.x);
                float scaledX = viewWidth * distanceX / curveStart1.x;
                touchPoint.x = Math.abs(cornerX - scaledX);

                float scaledY = Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / distanceX;
                touchPoint.y = Math.abs(cornerY - scaledY);
                curlMiddleX = (touchPoint.x + cornerX) / 2;
                curlMiddleY = (touchPoint.y + cornerY) / 2;

                curveControl1.x = curlMiddleX - (cornerY - curlMiddleY) * (cornerY - curlMiddleY) / (cornerX - curlMiddleX);
                curveControl1.y = cornerY;

                curveControl2.x = cornerX;
                if ((cornerY - curlMiddleY) == 0) {
                    curveControl2.y = curlMiddleY - (cornerX - curlMiddleX) * (cornerX - curlMiddleX) / 0.1f;
                } else {
                    curveControl2.y = curlMiddleY - (cornerX - curlMiddleX) * (cornerX - curlMiddleX)
                            / (cornerY - curlMiddleY);
                }

                curveStart1.x = curveControl1.x
                        - (cornerX - curveControl1.x) / 2;
            }
        }

        // curveStart2 mirrors curveStart1 on the vertical edge, half again beyond curveControl2
        // away from the corner.
        curveStart2.x = cornerX;
        curveStart2.y = curveControl2.y
                - (cornerY - curveControl2.y) / 2;

        this.curlDistance = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);
        // Ends are where the flap edges from the tip toward each control point cross the line
        // joining both start points.
        curveEnd1 = this.intersectLines(touchPoint, curveControl1, curveStart1, curveStart2);
        curveEnd2 = this.intersectLines(touchPoint, curveControl2, curveStart1, curveStart2);
        // (start + 2·control + end) / 4 is the quadratic bezier at t = 0.5.
        curveVertex1.x = (curveStart1.x + 2 * curveControl1.x + curveEnd1.x) / 4;
        curveVertex1.y = (curveControl1.y * 2 + curveStart1.y + curveEnd1.y) / 4;
        curveVertex2.x = (curveStart2.x + 2 * curveControl2.x + curveEnd2.x) / 4;
        curveVertex2.y = (curveControl2.y * 2 + curveStart2.y + curveEnd2.y) / 4;
    }

    /**
     * Builds frontPagePath (start1, curve via control1 to end1, tip, end2, curve via control2 to
     * start2, corner) and, with an XOR clip, paints the current page everywhere outside it,
     * leaving the folded region to drawBackPage and drawCurlBackShadow.
     */
    protected void drawFrontPage(Canvas canvas) {
        frontPagePath.reset();
        frontPagePath.moveTo(curveStart1.x, curveStart1.y);
        frontPagePath.quadTo(curveControl1.x, curveControl1.y, curveEnd1.x, curveEnd1.y);
        frontPagePath.lineTo(touchPoint.x, touchPoint.y);
        frontPagePath.lineTo(curveEnd2.x, curveEnd2.y);
        frontPagePath.quadTo(curveControl2.x, curveControl2.y, curveStart2.x, curveStart2.y);
        frontPagePath.lineTo(this.cornerX, this.cornerY);
        frontPagePath.close();
        canvas.save();
        canvas.clipPath(frontPagePath, Region.Op.XOR);
        canvas.drawBitmap(frontBitmap, 0.0F, 0.0F, null);

        // An exception from restore is logged and the frame goes on.
        try {
            canvas.restore();
        } catch (Exception e) {
            Log.d("dbg==333", "" + e.getMessage());
        }

    }


    /**
     * Paints the page beneath inside the part of frontPagePath between the corner and the vertex
     * line, then a shadow strip along the fold; it also stores curlAngle for drawCurlBackShadow.
     */
    protected void drawBackPage(Canvas canvas) {
        this.clipPath.reset();
        this.clipPath.moveTo(this.curveStart1.x, this.curveStart1.y);
        this.clipPath.lineTo(this.curveVertex1.x, this.curveVertex1.y);
        this.clipPath.lineTo(this.curveVertex2.x, this.curveVertex2.y);
        this.clipPath.lineTo(this.curveStart2.x, this.curveStart2.y);
        this.clipPath.lineTo(this.cornerX, this.cornerY);
        this.clipPath.close();
        // atan2 of the control points' offsets from the corner gives the fold angle, converted to
        // degrees for canvas.rotate.
        this.curlAngle = (float) Math.toDegrees(Math.atan2((this.curveControl1.x - this.cornerX), (this.curveControl2.y - this.cornerY)));
        GradientDrawable gradientDrawable;
        int left;
        int right;
        // The strip spans a quarter of the tip-to-corner distance right of curveStart1.x when
        // curlFromRight, left of it otherwise; a distance of 100 makes it 25 wide.
        if (this.curlFromRight) {
            left = (int) this.curveStart1.x;
            right = (int) (this.curveStart1.x + this.curlDistance / 4.0F);
            gradientDrawable = this.frontShadowRight;
        } else {
            left = (int) (this.curveStart1.x - this.curlDistance / 4.0F);
            right = (int) this.curveStart1.x;
            gradientDrawable = this.frontShadowLeft;
        }

        canvas.save();

        try {
            canvas.clipPath(this.frontPagePath);
            canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            Log.d("dbg==444", "" + e.getMessage());
        }

        canvas.drawBitmap(this.backBitmap, 0.0F, 0.0F, null);

        canvas.rotate(this.curlAngle, this.curveStart1.x, this.curveStart1.y);
        // One diagonal tall from curveStart1.y, enough to cover the fold at any angle.
        gradientDrawable.setBounds(left, (int) this.curveStart1.y, right, (int) (this.diagonalLength + this.curveStart1.y));
        gradientDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the two shadows the flap casts onto the flat page, one along the edge from the tip to
     * curveControl1 and one along the edge to curveControl2. Each is clipped to a quadrilateral
     * outside frontPagePath and drawn as a 25-pixel gradient strip rotated onto that edge.
     */
    public void drawPageFoldShadow(Canvas canvas) {
        double degree;
        // The shadow corner lies 35.35 from the tip in the direction π/4 minus the angle of the
        // tip-to-curveControl1 edge; curlFromRight decides the sign of the y terms.
        if (this.curlFromRight) {
            degree = 0.7853981633974483 - Math.atan2((this.curveControl1.y - this.touchPoint.y), (this.touchPoint.x - this.curveControl1.x));
        } else {
            degree = 0.7853981633974483 - Math.atan2((this.touchPoint.y - this.curveControl1.y), (this.touchPoint.x - this.curveControl1.x));
        }

        double offsetX = 35.35 * Math.cos(degree);
        double offsetY = 35.35 * Math.sin(degree);
        float shadowX = (float) (this.touchPoint.x + offsetX);
        float shadowY;
        if (this.curlFromRight) {
            shadowY = (float) (this.touchPoint.y + offsetY);
        } else {
            shadowY = (float) (this.touchPoint.y - offsetY);
        }

        // First region: shadow corner, tip, curveControl1, curveStart1.
        this.clipPath.reset();
        this.clipPath.moveTo(shadowX, shadowY);
        this.clipPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.clipPath.lineTo(this.curveControl1.x, this.curveControl1.y);
        this.clipPath.lineTo(this.curveStart1.x, this.curveStart1.y);
        this.clipPath.close();

        canvas.save();

        try {
            // XOR against frontPagePath keeps the shadow off the folded region; the intersect then
            // limits it to the quadrilateral.
            canvas.clipPath(this.frontPagePath, Region.Op.XOR);
            canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            Log.d("dbg==111", "" + e.getMessage());
        }

        GradientDrawable foldShadow;
        int foldLeft;
        int foldRight;
        // 25-pixel strip right of curveControl1.x when curlFromRight, left of it otherwise.
        if (this.curlFromRight) {
            foldLeft = (int) this.curveControl1.x;
            foldRight = (int) this.curveControl1.x + 25;
            foldShadow = this.foldShadowRight;
        } else {
            foldLeft = (int) (this.curveControl1.x - 25.0F);
            foldRight = (int) this.curveControl1.x + 1;
            foldShadow = this.foldShadowLeft;
        }

        // Rotating by the angle of the edge from curveControl1 to the tip turns the vertical strip
        // onto that edge; its bounds reach one diagonal above curveControl1.y.
        canvas.rotate((float) Math.toDegrees(Math.atan2((this.touchPoint.x - this.curveControl1.x)
                , (this.curveControl1.y - this.touchPoint.y))), this.curveControl1.x, this.curveControl1.y);

        foldShadow.setBounds(foldLeft, (int) (this.curveControl1.y - this.diagonalLength), foldRight, (int) this.curveControl1.y);

        foldShadow.draw(canvas);

        canvas.restore();

        // Second region: shadow corner, tip, curveControl2, curveStart2, shaded with a horizontal
        // strip.
        this.clipPath.reset();
        this.clipPath.moveTo(shadowX, shadowY);
        this.clipPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.clipPath.lineTo(this.curveControl2.x, this.curveControl2.y);
        this.clipPath.lineTo(this.curveStart2.x, this.curveStart2.y);
        this.clipPath.close();

        canvas.save();

        try {
            canvas.clipPath(this.frontPagePath, Region.Op.XOR);
            canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            Log.d("dbg==222", "" + e.getMessage());
        }

        int flipTop;
        int flipBottom;
        GradientDrawable flipShadow;
        if (this.curlFromRight) {
            flipTop = (int) this.curveControl2.y;
            flipBottom = (int) (this.curveControl2.y + 25.0F);
            flipShadow = this.flipShadowTop;
        } else {
            flipTop = (int) (this.curveControl2.y - 25.0F);
            flipBottom = (int) (this.curveControl2.y + 1.0F);
            flipShadow = this.flipShadowBottom;
        }

        canvas.rotate((float) Math.toDegrees(Math.atan2((this.curveControl2.y - this.touchPoint.y), (this.curveControl2.x - this.touchPoint.x))), this.curveControl2.x, this.curveControl2.y);
        float controlY = this.curveControl2.y;
        // For a control point above the page, viewHeight is subtracted before measuring its
        // distance from the origin; when that distance exceeds the diagonal the strip is shifted
        // left by it, otherwise it runs one diagonal left of curveControl2.x.
        if (this.curveControl2.y < 0.0F) {
            controlY = this.curveControl2.y - this.viewHeight;
        }

        int hypotenuse = (int) Math.hypot(this.curveControl2.x, controlY);
        if ((double) hypotenuse > this.diagonalLength) {
            flipShadow.setBounds((int) (this.curveControl2.x - 25.0F) - hypotenuse, flipTop, (int) (this.curveControl2.x + this.diagonalLength) - hypotenuse, flipBottom);
        } else {
            flipShadow.setBounds((int) (this.curveControl2.x - this.diagonalLength), flipTop, (int) this.curveControl2.x, flipBottom);
        }

        flipShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Picks the corner nearest (x, y): x at or below half the width gives cornerX 0, else
     * viewWidth, and likewise for y. initPageCurl passes (340, 340) on a 400 page, giving corner
     * (400, 400) and curlFromRight false.
     */
    public void setCurlCorner(float x, float y) {
        float halfWidth = this.viewWidth / 2;
        if (x <= halfWidth) {
            this.cornerX = 0;
        } else {
            this.cornerX = this.viewWidth;
        }

        if (y <= this.viewHeight / 2) {
            this.cornerY = 0;
        } else {
            this.cornerY = this.viewHeight;
        }

        this.curlFromRight = (this.cornerX == 0 && this.cornerY == this.viewHeight) || (this.cornerX == this.viewWidth && this.cornerY == 0);
    }

    /**
     * Each shadow has a pair of gradients with opposite orientations, one per curl direction.
     */
    private void initShadowDrawables() {
        // The back pair shares one color array, the front pair another, and the fold and flip
        // pairs a third; the two gradients of a pair differ only in orientation, and the draw
        // methods choose between them by curlFromRight.
        int[] backShadowColors = new int[]{3355443, -1338821837};
        this.backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backShadowColors);
        this.backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.backShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backShadowColors);
        this.backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.shadowColors = new int[]{-15658735, 1118481};
        this.frontShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.shadowColors);
        this.frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.frontShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.shadowColors);
        this.frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.edgeColors = new int[]{-2146365167, 1118481};
        this.foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.edgeColors);
        this.foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.edgeColors);
        this.foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.flipShadowTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.edgeColors);
        this.flipShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.flipShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, this.edgeColors);
        this.flipShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
    int[] shadowColors;
    int[] edgeColors;
    /**
     * Gradient pairs from initShadowDrawables; the draw methods set their bounds every frame
     * before drawing.
     */
    private GradientDrawable frontShadowRight;
    private GradientDrawable frontShadowLeft;
    private GradientDrawable backShadowRight;
    private GradientDrawable backShadowLeft;
    private GradientDrawable flipShadowBottom;
    private GradientDrawable flipShadowTop;
    private GradientDrawable foldShadowRight;
    private GradientDrawable foldShadowLeft;
    /**
     * Fill paint whose color is set before each cell rectangle.
     */
    private Paint cellPaint;
    /**
     * Cell indexes in the order the reveal paints them, as colorHelper returns them for the page.
     */
    private ArrayList<Integer> colorOrder;
    /**
     * Cell data keyed by row-major index w + h·gridCols; a missing key leaves that cell unpainted.
     */
    private HashMap<Integer, ColorBean> colorBeans;
    private ArrayList<String> pageFileNames;
    private int gridRows;
    private int gridCols;
    /**
     * Counts the gray-only frames of a page; the color reveal starts after 100.
     */
    private int grayFrameCount;
    /**
     * Number of colorOrder cells painted in color this frame; grows by revealStep per frame, then
     * by 1 through a 36-frame tail past colorOrder.size().
     */
    private int revealCount;
    private PixelBoard colorHelper;
    private int revealStep;
    /**
     * Color value to its 1-based rank in the sorted ColorBlockBean list of the current page; given
     * to colorHelper before it loads the page.
     */
    private SparseIntArray colorRankMap;
    /**
     * Side of one cell in video pixels, canvasSize / gridCols; e.g. 400 / 50 = 8.
     */
    private float cellSize;
    /**
     * Video frame size, set to 400 by 400 by initVideoData; every frame bitmap is scaled to it.
     */
    private int canvasSize;
    private int canvasHeight;
    /**
     * Logo scaled to 400 by 400 in initPageCurl.
     */
    private Bitmap logoBitmap;
    /**
     * Created in initPageCurl and reused by loadCoverBitmap, so initPageCurl must run first.
     */
    private Matrix scaleMatrix;
    private int frameTicks;
    /**
     * Cover frames pre-scaled by initVideoData; the closing section holds each for 3 frames, then
     * repeats the last one.
     */
    private ArrayList<Bitmap> finalFrames;
    private ArrayList<String> coverNames;
    private int coverFrameIndex;
    private int holdFrames;
    private int loopCount;
    /**
     * Cell rectangles keyed like colorBeans; built only while empty and cleared at the end of each
     * page, so every page rebuilds them at its own cellSize.
     */
    private SparseArray<RectF> cellRects;
    /**
     * Identity transform for drawing the pre-scaled cover frames at the origin.
     */
    private Matrix identityMatrix;
    private PopupWindow notFinishPopup;
    private PopupWindow rewardPopup;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there;
     * render threads and delayed hides post here instead of touching views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String progress;
            // 0 and 1 hide the theme list or the page list once a 200 ms fade ends, 3 hides the
            // author dialog, 5 shows a progress string sent by a render thread.
            switch (message.what) {
                case 0:
                    ThemeActivity.this.mainLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    ThemeActivity.this.videoLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    ThemeActivity.this.authorInputLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    // A progress message is dropped until the encoder exists and when it carries
                    // no text.
                    if ((ThemeActivity.this.progressText != null) && (ThemeActivity.this.videoExporter != null)
                            && (message.obj != null)) {
                        progress = (String) message.obj;
                        ThemeActivity.this.progressText.setText(progress);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews comes before the theme branch below because that branch uses
        // its views, initThemeList creates the adapter the branch fills, and initPageCurl creates
        // scaleMatrix, paints and curl bitmaps that any render needs.
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_theme);

        // Database info bean; its feedback count sets the user_feedback property to never or did.
        starInfo = GreenDaoUtils.queryStarColoringInfoBean();

        initBilling();

        userFeedbackCount = starInfo.getUser_feedback_count();

        if (userFeedbackCount == 0) {
            AppUtils.setAllUserProperties("user_feedback", "never");
        } else {
            AppUtils.setAllUserProperties("user_feedback", "did");
        }

        SandBoxDemoApplication.getInstance().setThemeWork(true);

        enableFullscreen();

        findViewById(R.id.theme_background_rl).setOnClickListener(this);

        initViews();
        initAnimations();
        permissions = new RxPermissions(this);
        initPageCurl();
        initAuthorInput();
        initNotFinishPopup();
        initThemeList();

        initToolbar();

        // Video type 0 selects the preview video, any other value the full one.
        if (SandBoxDemoApplication.getInstance().getThemeVideoType() == 0) {
            isFreshInstall = true;
        } else {
            isFreshInstall = false;
        }


        if (getIntent() != null) {
            themeId = getIntent().getIntExtra("theme_id", 0);
        }
        // A theme id from the intent opens that theme's page list directly, as a card tap would,
        // with the page layout made visible at once.
        if (themeId != 0) {
            if (themeId == 1) {
                isCatTheme = false;
                bannerImage.setImageResource(R.drawable.candybanner);
                themeName = getString(R.string.candy);
            } else if (themeId == 2) {
                isCatTheme = true;
                bannerImage.setImageResource(R.drawable.catbanner);
                themeName = getString(R.string.kungfu_cat);
            }

            themeNameText.setText(themeName);

            videoLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

            switchThemeView(true);
            // The hint stays visible while the theme still has unfinished pages.
            if (themeId == 1) {
                if (isCandyFinished) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
            } else if (themeId == 2) {
                if (isCatFinished) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
            }
            themeAdapter.setThemes(GreenDaoUtils.queryThemeBeanByThemeId(themeId));
            themeAdapter.notifyDataSetChanged();

        }

        // prepare the new reward popup
        if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
            initRewardPopup();
        }

        // Intent flags ask the base helpers for an interstitial after a timeout or an interval ad.
        if (getIntent() != null) {
            boolean show_interstitial_ad = getIntent().getBooleanExtra("show_interstitial_ad", false);
            if (show_interstitial_ad) {
                AppUtils.showAdAfterTimeout(this);
            }
        }

        if (getIntent() != null) {
            boolean show_admob_ad = getIntent().getBooleanExtra("show_admob_ad", false);
            if (show_admob_ad) {
                AppUtils.showIntervalAd(this);
            }
        }

        // Facebook
        AppEventsLogger.newLogger(this).logEvent("android_themelist_view");
    }

    /**
     * builds the new reward popup
     */
    public void initRewardPopup() {
        // Builds the full-screen reward popup and fills the template slots with transformed
        // previews of the offline works, loaded from assets with Glide's memory and disk caches
        // skipped.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_new_reward, null);
        this.rewardPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rewardPopup.setAnimationStyle(R.style.anim_popupWindow);
        ImageView template1 = (ImageView) view.findViewById(R.id.reward_template_1);
        ImageView template2 = (ImageView) view.findViewById(R.id.reward_template_2);
        ImageView template3 = (ImageView) view.findViewById(R.id.reward_template_3);
        view.findViewById(R.id.new_reward_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.new_reward_click_tv).setOnClickListener(this);
        this.offlineWorks = GreenDaoUtils.queryHideAndRewardTemplate();
        ArrayList<ImageView> templateViews = new ArrayList<>();
        templateViews.add(template1);
        templateViews.add(template2);
        templateViews.add(template3);

        // The i-th work goes into the i-th of the three slots.
        for (int i = 0; i < this.offlineWorks.size(); ++i) {
            Glide.with(this).load("file:///android_asset/offlinework/" + this.offlineWorks.get(i).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new PixelBitmapTransformation(this, "")).into(templateViews.get(i));
        }
    }

    /**
     * rewardPopup stays null for users marked old in onCreate, so showing and dismissing do
     * nothing for them.
     */
    public void showRewardPopup() {
        if (this.rewardPopup != null) {
            this.rewardPopup.showAtLocation(this.mainLayout, Gravity.CENTER, 0, 0);
        }
    }

    public void dismissRewardPopup() {
        if (this.rewardPopup != null && this.rewardPopup.isShowing()) {
            this.rewardPopup.dismiss();
        }
    }

    /**
     * configure toolbar
     */
    private void initToolbar() {
        // The navigation icon opens the left drawer; an exception from openDrawer is ignored.
        toolbar = (Toolbar) findViewById(R.id.theme_tool_bar);
        toolbar.setNavigationIcon(R.drawable.new_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Both fades last 200 ms, which the 200 ms delayed uiHandler messages match, so a view is
     * hidden once its fade ends.
     */
    public void initAnimations() {
        fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setDuration(200L);

        fadeOutAnim = new AlphaAnimation(1f, 0f);
        fadeOutAnim.setDuration(200L);
    }

    /**
     * configure theme adapter
     */
    private void initThemeList() {

        themeBeans = new ArrayList<>();

        // Two columns share the screen width minus 30 dp; e.g. 1080 px at 3 px per dp gives (1080
        // − 90) / 2 = 495.
        int screenWidth = AppUtils.getScreenWidth();
        int itemWidth = (screenWidth - AppUtils.dpToPx(30)) / 2;

        themeList = findViewById(R.id.theme_list_view);
        themeAdapter = new ThemeAdapter(this, itemWidth, themeBeans);
        themeList.setLayoutManager(new GridLayoutManager(null, 2));
        themeList.setAdapter(themeAdapter);
        themeList.addItemDecoration(new TwoColumnItemDecoration());

        themeAdapter.setClickListener(new ThemeSelectListener() {
            @Override
            public void onThemeSelected(ThemeBean themeBean, int position) {

                // Taps are ignored while a video renders, and position 0 only shows the
                // finish-previous toast.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (position == 0) {
                    Toast.makeText(ThemeActivity.this, getString(R.string.finish_the_previous), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The chosen page is stored in the application before the editor opens and this
                // screen closes.
                SandBoxDemoApplication.getInstance().setThemeBean(themeBean);
                SandBoxDemoApplication.getInstance().setThemeWork(true);
                Intent intent = new Intent(ThemeActivity.this, EditActivity.class);
                intent.putExtra("theme_id", themeBean.getThemeId());
                intent.putExtra("file_name", themeBean.getFileName());
                intent.putExtra("is_theme", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }

    /**
     * configure not finish popup window
     */
    private void initNotFinishPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_not_finish, null);
        // Fixed 276 by 220 dp popup.
        notFinishPopup = new PopupWindow(view, AppUtils.dpToPx(276), AppUtils.dpToPx(220));
        notFinishPopup.setAnimationStyle(R.style.anim_popupWindow);

        notFinishCancelImage = view.findViewById(R.id.no_finish_work_cancenl_iv);
        notFinishGoText = view.findViewById(R.id.no_finish_work_go_color_tv);

        notFinishCancelImage.setOnClickListener(this);
        notFinishGoText.setOnClickListener(this);
    }

    private void showNotFinishPopup() {
        if (notFinishPopup != null) {
            notFinishPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        }
    }

    private void dismissNotFinishPopup() {
        if (notFinishPopup != null && notFinishPopup.isShowing()) {
            notFinishPopup.dismiss();
        }
    }

    private void initAuthorInput() {
        authorInputLayout = findViewById(R.id.input_author_name_rl);
        authorInputLayout.setOnClickListener(this);
        authorNameEdit = findViewById(R.id.author_name_edit_text);
        cancelText = findViewById(R.id.input_cancel_tv);
        confirmText = findViewById(R.id.input_confirm_tv);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * Finds the views, shows each theme's finished count as finished/total or a done mark, and
     * registers the click and ripple listeners.
     */
    private void initViews() {
        bannerImage = findViewById(R.id.theme_video_title_iv);
        candyFinishCountText = findViewById(R.id.finish_count_tv_1);
        catFinishCountText = findViewById(R.id.finish_count_tv_2);
        candyFinishMarkImage = findViewById(R.id.finish_mard_iv_1);
        catFinishMarkImage = findViewById(R.id.finish_mard_iv_2);

        int candyFinishCount = GreenDaoUtils.queryFinishCountByThemeId(1);
        int catFinishCount = GreenDaoUtils.queryFinishCountByThemeId(2);
        int candyPageCount = GreenDaoUtils.queryThemeBeanByThemeId(1).size();
        int catPageCount = GreenDaoUtils.queryThemeBeanByThemeId(2).size();

        // E.g. 8 of 8 finished shows the mark and sets the finished flag; 5 of 8 shows 5/8.
        if (candyFinishCount == candyPageCount) {
            isCandyFinished = true;
            candyFinishCountText.setVisibility(View.GONE);
            candyFinishMarkImage.setVisibility(View.VISIBLE);
        } else {
            isCandyFinished = false;
            candyFinishMarkImage.setVisibility(View.GONE);
            candyFinishCountText.setText(candyFinishCount + "/" + candyPageCount);
        }
        if (catFinishCount == catPageCount) {
            isCatFinished = true;
            catFinishCountText.setVisibility(View.GONE);
            catFinishMarkImage.setVisibility(View.VISIBLE);
        } else {
            isCatFinished = false;
            catFinishMarkImage.setVisibility(View.GONE);
            catFinishCountText.setText(catFinishCount + "/" + catPageCount);
        }


        themeNameText = findViewById(R.id.theme_name_tv);
        progressLayout = findViewById(R.id.progress_ll);
        progressText = findViewById(R.id.progress_rate);
        themeLayout = findViewById(R.id.theme_ll);
        artworkLayout = findViewById(R.id.artwork_ll);
        contentLayout = findViewById(R.id.content_ll);
        drawerLayout = findViewById(R.id.activity_theme_drawer);
        navigationView = findViewById(R.id.theme_menu_nav);
        catRipple = findViewById(R.id.theme_cat_rv);
        candyRipple = findViewById(R.id.theme_candy_rv);
        videoImage = findViewById(R.id.video_iv);
        backImage = findViewById(R.id.theme_back_iv);
        hintText = findViewById(R.id.theme_hint_tv);
        contactButton = (Button) findViewById(R.id.contact_us_btn);

        themeLayout.setOnClickListener(this);
        artworkLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        setupNavigation(drawerLayout, navigationView);

        catRipple.setOnRippleCompleteListener(this);
        candyRipple.setOnRippleCompleteListener(this);

        mainLayout = findViewById(R.id.theme_main_rl);
        videoLayout = findViewById(R.id.theme_video_rl);


    }

    private ImageView backImage;

    /**
     * Single click dispatcher; the video, back and theme-list taps are ignored while the progress
     * layout shows a render in progress.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artwork_ll:
                startActivity(new Intent(ThemeActivity.this, FavoriteActivity.class));
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;

            case R.id.content_ll:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;

            case R.id.video_iv:

                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Pages are decoded before the completion check; with every page finished the user
                // is asked for storage permission, otherwise the not-finished popup offers to open
                // an unfinished page.
                loadThemePages();
                if (themeId != 0) {
                    if (GreenDaoUtils.isAllThemeWorkFinish(themeId)) {
                        hintText.setVisibility(View.GONE);
                        requestStoragePermission();
                    } else {
                        hintText.setVisibility(View.GONE);
                        showNotFinishPopup();
                    }
                }

                Bundle videoTapBundle = new Bundle();
                videoTapBundle.putString("tap_event", "video");
                AppUtils.logFacebookEvent(this, "android_lib_tap", videoTapBundle);

                break;

            case R.id.theme_back_iv:

                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                switchThemeView(false);
                break;

            case R.id.contact_us_btn:
                // Adds one to the feedback count on the info bean before AppUtils.sendEmail is
                // called.
                starInfo.setUser_feedback_count(userFeedbackCount + 1);
                AppUtils.sendEmail(this, getString(R.string.supportemail_subject), "", getString(R.string.supportemail_address), null);
                break;

            case R.id.input_confirm_tv:
                authorInputLayout.setVisibility(View.GONE);
                // An empty name falls back to the default author string; either form carries the
                // color-author label in front.
                if (!TextUtils.isEmpty(authorNameEdit.getText().toString())) {
                    authorText = colorAuthorLabel + authorNameEdit.getText().toString();
                } else {
                    authorText = colorAuthorLabel + getString(R.string.default_author_name);
                }
                // initVideoData must run first: it creates colorRankMap, colorHelper, cellRects
                // and the cover frames the callbacks read and sets currentPage to -2, which the
                // branch below overwrites; the preview starts at page 0, the full video at -1 for
                // its title-card curl.
                initVideoData();
                progressLayout.setVisibility(View.VISIBLE);
                // Progress opens at a fixed 1/6; the threads later send page/total.
                progressText.setText("1/6");

                if (isFreshInstall) {
                    lastBitmapIndex = -1;
                    currentPage = 0;
                    previewVideoThread = new PreviewVideoThread();
                    previewVideoThread.start();
                } else {
                    lastBitmapIndex = -1;
                    currentPage = -1;
                    fullVideoThread = new FullVideoThread();
                    fullVideoThread.start();
                }

                break;

            case R.id.input_cancel_tv:
                // Fade out first; message 3 hides the dialog once the 200 ms fade ends.
                authorInputLayout.startAnimation(fadeOutAnim);
                uiHandler.sendEmptyMessageDelayed(3, 200L);
                break;

            case R.id.no_finish_work_cancenl_iv:
                dismissNotFinishPopup();
                break;

            case R.id.no_finish_work_go_color_tv:
                dismissNotFinishPopup();

                // Opens the unfinished page the database returns for this theme; when there is
                // none the popup just closes.
                ThemeBean themeBean = GreenDaoUtils.queryNotFinishColorById(themeId);
                if (themeBean != null) {

                    SandBoxDemoApplication.getInstance().setThemeBean(themeBean);
                    SandBoxDemoApplication.getInstance().setThemeWork(true);
                    Intent intent = new Intent(this, EditActivity.class);
                    intent.putExtra("theme_id", themeBean.getThemeId());
                    intent.putExtra("file_name", themeBean.getFileName());
                    intent.putExtra("is_theme", true);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }

                break;

            case R.id.new_reward_cancel_tv:
                dismissRewardPopup();
                break;

            case R.id.new_reward_click_tv:
                // Read by refreshPageState so the works are unlocked only for a reward started
                // from this popup.
                bannerClicked = true;
                showRewardAd();
                break;

        }
    }

    /**
     * On grant, resets the counters shared by the render callbacks, creates the app and cache
     * directories and fades in the author dialog; a denial does nothing.
     */
    private void requestStoragePermission() {
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {

                if (granted) {
                    currentPage = 0;
                    frameCounter = 0;

                    // Three extra slideshow passes for the cat theme.
                    bonusFrames = 3;
                    pulseCounter = 0;
                    coverIndex = 0;
                    coverFrame = 0;
                    titleFrames = 0;
                    finishFrame = 0;
                    flipStep = 1;

                    ExternalDirectories.createAppDir();
                    ExternalDirectories.createCacheDirs();

                    authorInputLayout.setVisibility(View.VISIBLE);
                    authorInputLayout.startAnimation(fadeInAnim);
                }
            }
        });
    }

    /**
     * Renders the theme video with a page flip between the pages.
     */
    class FullVideoThread extends Thread {
        @Override
        public void run() {
            // Builds a VideoEncoder whose drawFrame callback advances the video by one frame per
            // call using activity fields, then starts encoding. Sequence: title card for 500
            // frames, a curl from the title card to page 0, then per page a gray grid, a color
            // reveal and a hold in original colors followed by a curl, and finally the closing
            // section.
            String videoName = themeName + ".mp4";
            // Written under the external storage root in a Star Coloring folder; an existing file
            // of that name is deleted before encoding.
            final File exportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);

            videoExporter = new VideoEncoder(new EncoderCallback() {
                @Override
                public void drawFrame(Canvas canvas) {
                    canvas.drawColor(Color.WHITE);

                    // Still on the title card (-1) or a page.
                    if (currentPage < pageBitmaps.size()) {

                        if (currentPage > 0) {
                            sendProgressMessage(currentPage + "/" + pageBitmaps.size());
                        }

                        // Title-card frames, only while currentPage is -1 and frameCounter below
                        // 500.
                        if (frameCounter < 500 && currentPage < 0) {
                            if (currentPage < 0) {
                                drawTitleFrame(canvas, true);
                            }
                            frameCounter++;
                        } else {
                            // lastDrawnPage trails currentPage until a page's reveal and hold end;
                            // while they differ the page is being revealed, once equal the frame
                            // draws the curl to the next page.
                            if (currentPage >= 0 && lastDrawnPage != currentPage) {
                                // Page load, once per page: count the mosaic's colors, sort them
                                // as ColorBlockBeans, rank them from 1, hand the ranks to
                                // colorHelper, load the page file, then read grid size, cell data
                                // and reveal order.
                                if (lastBitmapIndex != currentPage) {
                                    if (currentPage > 0) {
                                        sendProgressMessage(currentPage + "/" + pageBitmaps.size());
                                    }

                                    SparseIntArray countColor = BitmapUtils.countColors(pageBitmaps.get(currentPage));
                                    ArrayList<ColorBlockBean> colorBlockBeans = new ArrayList<>();
                                    for (int i = 0; i < countColor.size(); i++) {
                                        colorBlockBeans.add(new ColorBlockBean(countColor.keyAt(i), countColor.valueAt(i)));
                                    }
                                    Collections.sort(colorBlockBeans);
                                    colorRankMap.clear();
                                    for (int i = 0; i < colorBlockBeans.size(); i++) {
                                        colorRankMap.put(colorBlockBeans.get(i).getKey(), i + 1);
                                    }

                                    lastBitmapIndex = currentPage;
                                    colorHelper.setColorCounts(colorRankMap);
                                    colorHelper.load(pageFileNames.get(currentPage), ThemeActivity.this);
                                    gridCols = colorHelper.getWidth();
                                    gridRows = colorHelper.getHeight();
                                    colorBeans = colorHelper.getCellsByIndex();
                                    colorOrder = colorHelper.getClickedIndexes();
                                    // Cells are square and sized from the column count; 40 columns
                                    // on 400 px give 10 px cells.
                                    cellSize = (float) canvasSize / gridCols;

                                    // Built once per page, because cellRects is cleared when the
                                    // page ends.
                                    if (cellRects != null && cellRects.size() <= 0) {
                                        for (int i = 0; i < gridCols; i++) {
                                            for (int j = 0; j < gridRows; j++) {
                                                cellRects.put((j * gridCols + i), new RectF(i * cellSize, j * cellSize, i * cellSize + cellSize, j * cellSize + cellSize));
                                            }
                                        }
                                    }
                                }
                                // The first 100 frames of a page show only the gray version of
                                // each cell that is neither white nor transparent.
                                if (grayFrameCount < 100) {
                                    for (int w = 0; w < gridCols; w++) {
                                        for (int h = 0; h < gridRows; h++) {
                                            int position = w + h * gridCols;
                                            ColorBean colorBean = colorBeans.get(position);
                                            if (colorBean != null) {
                                                if (colorBean.getDrawColor() == Color.WHITE || colorBean.getDrawColor() == Color.TRANSPARENT) {
                                                    // draw nothing
                                                } else {
                                                    cellPaint.setColor(colorBean.getGrayColor());
                                                    canvas.drawRect(w * cellSize, h * cellSize, w * cellSize + cellSize, h * cellSize + cellSize, cellPaint);
                                                }
                                            }
                                        }
                                    }
                                    grayFrameCount++;
                                } else {
                                    for (int w = 0; w < gridCols; w++) {
                                        for (int h = 0; h < gridRows; h++) {
                                            int position = w + h * gridCols;
                                            ColorBean colorBean = colorBeans.get(position);
                                            if (colorBean != null) {
                                                if (colorBean.getDrawColor() == Color.WHITE || colorBean.getDrawColor() == Color.TRANSPARENT) {
                                                    // draw nothing
                                                } else {
                                                    cellPaint.setColor(colorBean.getGrayColor());
                                                    canvas.drawRect(w * cellSize, h * cellSize, w * cellSize + cellSize, h * cellSize + cellSize, cellPaint);
                                                }
                                            }
                                        }
                                    }
                                    // Reveal: each frame paints the gray grid, then the first
                                    // revealCount cells of colorOrder in draw colors, adding 3 per
                                    // frame. With 300 cells, revealCount runs 0, 3 … 300 over 101
                                    // frames, then 303 to 335 paints all cells for 33 more.
                                    if (revealCount <= colorOrder.size()) {
                                        for (int r = 0; r < revealCount; r++) {
                                            cellPaint.setColor(colorBeans.get(colorOrder.get(r)).getDrawColor());
                                            canvas.drawRect(cellRects.get(colorOrder.get(r)), cellPaint);
                                        }
                                        revealCount = revealCount + revealStep;
                                    } else if (revealCount < colorOrder.size() + 36) {
                                        for (int r = 0; r < colorOrder.size(); r++) {
                                            cellPaint.setColor(colorBeans.get(colorOrder.get(r)).getDrawColor());
                                            canvas.drawRect(cellRects.get(colorOrder.get(r)), cellPaint);
                                        }
                                        revealCount++;
                                    } else {
                                        // Hold: cells switch to their original colors for 300
                                        // frames counted by frameCounter; then lastDrawnPage
                                        // catches up and the reveal state resets, so the next
                                        // frame starts the curl.
                                        if (frameCounter < 300) {
                                            for (int r = 0; r < colorOrder.size(); r++) {
                                                cellPaint.setColor(colorBeans.get(colorOrder.get(r)).getOriginalColor());
                                                canvas.drawRect(cellRects.get(colorOrder.get(r)), cellPaint);
                                            }
                                            frameCounter++;
                                        } else {
                                            lastDrawnPage++;
                                            revealCount = 0;
                                            grayFrameCount = 0;
                                            cellRects.clear();
                                        }
                                    }
                                }
                            } else {
                                // Curl: while the tip is at or right of midX (−200 in the
                                // 400-pixel setup) it moves from (startX, startY) by the eased
                                // fraction of (slideDx, slideDy).
                                if (pageX >= midX) {
                                    // E.g. flipStep 10 gives applyEase(0.1) ≈ 0.25, so pageX ≈ 340
                                    // − 185 = 155 and pageY ≈ 355; the curl ends once the eased
                                    // value passes about 0.73, where pageX drops below −200.
                                    easedProgress = applyEase((float) flipStep * stepSize);
                                    pageX = startX + Math.round(easedProgress * slideDx);
                                    pageY = startY + Math.round(easedProgress * slideDy);
                                    touchPoint.x = pageX;
                                    touchPoint.y = pageY;

                                    // During the title curl the front is a freshly drawn title
                                    // card and the back the controller's first page; later the
                                    // controller draws the current and next pages.
                                    if (currentPage < 0) {
                                        titleFrames++;
                                        drawTitleFrame(frontCanvas, true);
                                        pageController.drawFirstPage(backCanvas);
                                    } else {
                                        pageController.drawCurrentPage(frontCanvas);
                                        pageController.drawNextPage(backCanvas);
                                    }

                                    // flipStep grows once per 11 frames, which with the easing
                                    // sets the curl's pace.
                                    if (pulseCounter == 10) {
                                        pulseCounter = 0;
                                        flipStep++;
                                    } else {
                                        pulseCounter++;
                                    }

                                } else {
                                    // Curl finished: reset the step, let the controller turn the
                                    // page (not after the title card), move to the next page and
                                    // restart frameCounter and the tip.
                                    flipStep = 1;
                                    if (currentPage >= 0) {
                                        pageController.turnPage();
                                    }
                                    currentPage++;
                                    frameCounter = 0;
                                    pageX = startX;
                                    pageY = startY;
                                }
                                // Runs on every curl frame, including the one that ends a curl,
                                // which reuses the previous tip. calculatePoints first,
                                // drawFrontPage next since it builds frontPagePath, and
                                // drawBackPage before drawCurlBackShadow since it sets curlAngle.
                                calculatePoints();
                                drawFrontPage(canvas);
                                drawBackPage(canvas);
                                drawPageFoldShadow(canvas);
                                drawCurlBackShadow(canvas);
                            }
                        }
                    } else {

                        // Closing section for the cat theme: each page mosaic is held 31 frames in
                        // turn.
                        if (coverIndex < pageBitmaps.size() && isCatTheme) {
                            canvas.drawBitmap(pageBitmaps.get(coverIndex), 0, 0, bitmapPaint);
                            if (coverFrame < 30) {
                                coverFrame++;
                            } else {
                                coverFrame = 0;
                                coverIndex++;
                            }

                        } else if (bonusFrames > 0 && isCatTheme) {
                            // When the pages run out, page 0 is held 31 frames, then bonusFrames
                            // drops and coverIndex restarts at 1; starting from 3, the page
                            // slideshow plays four times in all.
                            if (coverFrame < 30) {
                                coverFrame++;
                            } else {
                                bonusFrames--;
                                coverIndex = 1;
                                coverFrame = 0;
                            }
                            canvas.drawBitmap(pageBitmaps.get(0), 0, 0, bitmapPaint);
                        } else {
                            if (videoExporter != null) {
                                videoExporter.setFrameInterval(27777);
                            }
                            // Both themes end here: each finalFrames bitmap is held 3 frames
                            // (holdFrames 0 to 2), then the last one is repeated 20 times and the
                            // encoder stopped; seven decoded covers give 21 + 20 frames.
                            if (finalFrames.size() > 0) {
                                if (coverFrameIndex < finalFrames.size()) {
                                    canvas.drawBitmap(finalFrames.get(coverFrameIndex), identityMatrix, null);
                                    if (holdFrames == 2) {
                                        holdFrames = 0;
                                        coverFrameIndex++;
                                    } else {
                                        holdFrames++;
                                    }

                                } else {
                                    if (loopCount < 20) {
                                        loopCount++;
                                        canvas.drawColor(Color.WHITE);
                                        if (videoExporter != null) {
                                            videoExporter.setFrameInterval(27777);
                                        }
                                        if (finalFrames.size() > 0) {
                                            canvas.drawBitmap(finalFrames.get(finalFrames.size() - 1), identityMatrix, null);
                                        } else {
                                            Bitmap coverBitmap = BitmapUtils.decodeSampledResource(ThemeActivity.this, coverNames.get(0), canvasSize);
                                            if (coverBitmap != null) {
                                                if (coverBitmap.getWidth() > canvasSize) {
                                                    coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                                                } else {
                                                    Matrix scaleMatrix = new Matrix();
                                                    scaleMatrix.postScale((float) canvasSize / (float) coverBitmap.getWidth(), (float) (canvasHeight) / (float) coverBitmap.getHeight());
                                                    coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), scaleMatrix, true);
                                                }
                                                canvas.drawBitmap(coverBitmap, identityMatrix, null);
                                            }
                                        }
                                    } else {
                                        videoExporter.setStopped(true);
                                        videoExporter.stop();
                                    }

                                }
                            } else {
                                // With no cover decoded in initVideoData, covers are decoded here
                                // by coverFrameIndex; adding one to finalFrames sends the next
                                // frame to the branch above.
                                Bitmap coverBitmap = BitmapUtils.decodeSampledResource(ThemeActivity.this, coverNames.get(coverFrameIndex), canvasSize);
                                if (coverBitmap != null) {
                                    if (coverBitmap.getWidth() > canvasSize) {
                                        coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                                    } else {
                                        Matrix scaleMatrix = new Matrix();
                                        scaleMatrix.postScale((float) canvasSize / (float) coverBitmap.getWidth(), (float) (canvasHeight) / (float) coverBitmap.getHeight());
                                        coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), scaleMatrix, true);
                                    }
                                    finalFrames.add(coverBitmap);
                                    canvas.drawBitmap(coverBitmap, identityMatrix, null);
                                }

                            }

                        }


                    }
                }

                @Override
                public void onSuccess() {
                    Log.d("dbg==video", "success");
                    // UI work from the encoder callback goes through runOnUiThread; the share
                    // screen gets the file name and theme id and this screen closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLayout != null) {
                                progressLayout.setVisibility(View.GONE);
                            }
                            Intent intent = new Intent(ThemeActivity.this, ShareActivity.class);
                            intent.putExtra("video", exportFile.getName());
                            intent.putExtra("theme_id", themeId);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                            AppUtils.logEventWithParam("series_video_generate", "series_video_generate", "video_success");


                        }
                    });
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onError(String s) {
                    Log.d("dbg==video", "error" + s);
                    // On error only the progress layout is hidden, so the user stays on this
                    // screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLayout != null) {
                                progressLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 1);

            if (exportFile.exists()) {
                exportFile.delete();
            }
            // Frame rate 48; the length passed to startEncode is ((pages − 1)·800 + 500)/48 + 26,
            // e.g. 6 pages give 4500/48 + 26 = 119.75.
            videoExporter.setFrameRate(48);
            float videoDuration = (((pageBitmaps.size() - 1) * 800 + 500) / 48F) + 1F + 25;
            videoExporter.startEncode(videoDuration, canvasSize, canvasHeight, exportFile.getAbsolutePath());
        }
    }

    /**
     * Resets the reveal and closing counters, allocates the per-render structures, fixes the frame
     * at 400 by 400 and pre-scales the seven cover resources into finalFrames, leaving out any
     * that fail to decode; finally loads the theme cover for the title card.
     */
    private void initVideoData() {
        lastDrawnPage = -1;
        frameTicks = 0;
        colorRankMap = new SparseIntArray();
        holdFrames = 0;
        coverFrameIndex = 0;
        loopCount = 0;
        revealCount = 0;
        cellPaint = new Paint();
        cellPaint.setStyle(Paint.Style.FILL);
        lastBitmapIndex = -1;
        currentPage = -2;
        colorHelper = new PixelBoard();
        canvasSize = 400;
        canvasHeight = 400;
        revealStep = 3;
        identityMatrix = new Matrix();
        coverNames = new ArrayList<>();
        finalFrames = new ArrayList<>();
        cellRects = new SparseArray<>();

        coverNames.add("s1");
        coverNames.add("s1_01");
        coverNames.add("s1_02");
        coverNames.add("s1_03");
        coverNames.add("s1_04");
        coverNames.add("s1_05");
        coverNames.add("s1_06");

        // Scaling rule used for every cover: wider than canvasSize is resized straight to
        // canvasSize × canvasHeight, otherwise a matrix scales it up to that size; 200 by 200 is
        // scaled by 2.
        for (int i = 0; i < coverNames.size(); i++) {
            Bitmap coverBitmap = BitmapUtils.decodeSampledResource(ThemeActivity.this, coverNames.get(i), canvasSize);
            if (coverBitmap != null) {
                if (coverBitmap.getWidth() > canvasSize) {
                    coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                } else {
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale((float) canvasSize / (float) coverBitmap.getWidth(), (float) (canvasHeight) / (float) coverBitmap.getHeight());
                    coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), scaleMatrix, true);
                }
                finalFrames.add(coverBitmap);
            }
        }

        // Uses scaleMatrix and themeId, so initPageCurl and theme selection must come first.
        loadCoverBitmap();
    }


    /**
     * Renders the shorter theme video without the page flip.
     */
    class PreviewVideoThread extends Thread {
        @Override
        public void run() {
            // Same encoder set-up as FullVideoThread but without curls or the original-color hold:
            // 500 title frames, each page's gray grid and reveal, then the same closing section.
            String videoName = themeName + ".mp4";
            final File exportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);

            videoExporter = new VideoEncoder(new EncoderCallback() {
                @Override
                public void drawFrame(Canvas canvas) {
                    canvas.drawColor(Color.WHITE);
                    if (titleFrames < 500) {
                        titleFrames++;
                        drawTitleFrame(canvas, true);
                    } else {
                        if (currentPage < pageBitmaps.size()) {
                            if (lastBitmapIndex != currentPage) {
                                if (currentPage > 0) {
                                    sendProgressMessage(currentPage + "/" + pageBitmaps.size());
                                }
                                SparseIntArray countColor = BitmapUtils.countColors(pageBitmaps.get(currentPage));
                                ArrayList<ColorBlockBean> colorBlockBeans = new ArrayList<>();
                                for (int i = 0; i < countColor.size(); i++) {
                                    colorBlockBeans.add(new ColorBlockBean(countColor.keyAt(i), countColor.valueAt(i)));
                                }
                                Collections.sort(colorBlockBeans);
                                colorRankMap.clear();
                                for (int i = 0; i < colorBlockBeans.size(); i++) {
                                    colorRankMap.put(colorBlockBeans.get(i).getKey(), i + 1);
                                }

                                lastBitmapIndex = currentPage;
                                colorHelper.setColorCounts(colorRankMap);
                                colorHelper.load(pageFileNames.get(currentPage), ThemeActivity.this);
                                gridCols = colorHelper.getWidth();
                                gridRows = colorHelper.getHeight();
                                colorBeans = colorHelper.getCellsByIndex();
                                colorOrder = colorHelper.getClickedIndexes();
                                cellSize = (float) canvasSize / gridCols;

                                if (cellRects != null && cellRects.size() <= 0) {
                                    for (int i = 0; i < gridCols; i++) {
                                        for (int j = 0; j < gridRows; j++) {
                                            cellRects.put((j * gridCols + i), new RectF(i * cellSize, j * cellSize, i * cellSize + cellSize, j * cellSize + cellSize));
                                        }
                                    }
                                }
                            }
                            if (grayFrameCount < 100) {
                                for (int w = 0; w < gridCols; w++) {
                                    for (int h = 0; h < gridRows; h++) {
                                        int position = w + h * gridCols;
                                        ColorBean colorBean = colorBeans.get(position);
                                        if (colorBean != null) {
                                            if (colorBean.getDrawColor() == Color.WHITE || colorBean.getDrawColor() == Color.TRANSPARENT) {
                                                // draw nothing
                                            } else {
                                                cellPaint.setColor(colorBean.getGrayColor());
                                                canvas.drawRect(w * cellSize, h * cellSize, w * cellSize + cellSize, h * cellSize + cellSize, cellPaint);
                                            }
                                        }
                                    }
                                }
                                grayFrameCount++;
                            } else {
                                for (int w = 0; w < gridCols; w++) {
                                    for (int h = 0; h < gridRows; h++) {
                                        int position = w + h * gridCols;
                                        ColorBean colorBean = colorBeans.get(position);
                                        if (colorBean != null) {
                                            if (colorBean.getDrawColor() == Color.WHITE || colorBean.getDrawColor() == Color.TRANSPARENT) {
                                                // Paint nothing
                                            } else {
                                                cellPaint.setColor(colorBean.getGrayColor());
                                                canvas.drawRect(w * cellSize, h * cellSize, w * cellSize + cellSize, h * cellSize + cellSize, cellPaint);
                                            }
                                        }

                                    }
                                }

                                // Same reveal arithmetic as the full video: 3 cells more per
                                // frame, then a 36-frame tail with all cells painted.
                                if (revealCount <= colorOrder.size()) {
                                    for (int r = 0; r < revealCount; r++) {
                                        cellPaint.setColor(colorBeans.get(colorOrder.get(r)).getDrawColor());
                                        canvas.drawRect(cellRects.get(colorOrder.get(r)), cellPaint);
                                    }
                                    revealCount = revealCount + revealStep;
                                } else if (revealCount < colorOrder.size() + 36) {
                                    for (int r = 0; r < colorOrder.size(); r++) {
                                        cellPaint.setColor(colorBeans.get(colorOrder.get(r)).getDrawColor());
                                        canvas.drawRect(cellRects.get(colorOrder.get(r)), cellPaint);
                                    }
                                    revealCount++;
                                } else {
                                    // After the tail the preview moves straight to the next page.
                                    currentPage++;
                                    revealCount = 0;
                                    grayFrameCount = 0;
                                    cellRects.clear();
                                }
                            }
                        } else {
                            // Closing section identical to the full video's.
                            if (coverIndex < pageBitmaps.size() && isCatTheme) {
                                canvas.drawBitmap(pageBitmaps.get(coverIndex), 0, 0, bitmapPaint);
                                if (coverFrame < 30) {
                                    coverFrame++;
                                } else {
                                    coverFrame = 0;
                                    coverIndex++;
                                }
                            } else if (bonusFrames > 0 && isCatTheme) {
                                if (coverFrame < 30) {
                                    coverFrame++;
                                } else {
                                    bonusFrames--;
                                    coverIndex = 1;
                                    coverFrame = 0;
                                }
                                canvas.drawBitmap(pageBitmaps.get(0), 0, 0, bitmapPaint);
                            } else {
                                if (videoExporter != null) {
                                    videoExporter.setFrameInterval(27777);
                                }
                                if (finalFrames.size() > 0) {
                                    if (coverFrameIndex < finalFrames.size()) {
                                        canvas.drawBitmap(finalFrames.get(coverFrameIndex), identityMatrix, null);
                                        if (holdFrames == 2) {
                                            holdFrames = 0;
                                            coverFrameIndex++;
                                        } else {
                                            holdFrames++;
                                        }
                                    } else {
                                        if (loopCount < 20) {
                                            loopCount++;
                                            canvas.drawColor(Color.WHITE);
                                            if (videoExporter != null) {
                                                videoExporter.setFrameInterval(27777);
                                            }
                                            if (finalFrames.size() > 0) {
                                                canvas.drawBitmap(finalFrames.get(finalFrames.size() - 1), identityMatrix, null);
                                            } else {
                                                Bitmap coverBitmap = BitmapUtils.decodeSampledResource(ThemeActivity.this, coverNames.get(0), canvasSize);
                                                if (coverBitmap != null) {
                                                    if (coverBitmap.getWidth() > canvasSize) {
                                                        coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                                                    } else {
                                                        Matrix scaleMatrix = new Matrix();
                                                        scaleMatrix.postScale((float) canvasSize / (float) coverBitmap.getWidth(), (float) (canvasHeight) / (float) coverBitmap.getHeight());
                                                        coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), scaleMatrix, true);
                                                    }
                                                    canvas.drawBitmap(coverBitmap, identityMatrix, null);
                                                }
                                            }
                                        } else {
                                            videoExporter.setStopped(true);
                                            videoExporter.stop();
                                        }
                                    }
                                } else {
                                    Bitmap coverBitmap = BitmapUtils.decodeSampledResource(ThemeActivity.this, coverNames.get(coverFrameIndex), canvasSize);
                                    if (coverBitmap != null) {
                                        if (coverBitmap.getWidth() > canvasSize) {
                                            coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                                        } else {
                                            Matrix scaleMatrix = new Matrix();
                                            scaleMatrix.postScale((float) canvasSize / (float) coverBitmap.getWidth(), (float) (canvasHeight) / (float) coverBitmap.getHeight());
                                            coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), scaleMatrix, true);
                                        }

                                        finalFrames.add(coverBitmap);
                                        canvas.drawBitmap(coverBitmap, identityMatrix, null);
                                    }
                                }
                            }

                        }
                    }
                }

                @Override
                public void onSuccess() {
                    Log.d("dbg==video", "success");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLayout != null) {
                                progressLayout.setVisibility(View.GONE);
                            }
                            Intent intent = new Intent(ThemeActivity.this, ShareActivity.class);
                            intent.putExtra("theme_id", themeId);
                            intent.putExtra("video", exportFile.getName());
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                            AppUtils.logEventWithParam("series_video_generate", "series_video_generate", "video_success");
                        }
                    });
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onError(String s) {
                    Log.d("dbg==video", "error" + s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLayout != null) {
                                progressLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }, 1);

            if (exportFile.exists()) {
                exportFile.delete();
            }
            // Frame rate 36 and a fixed length of 150 passed to startEncode.
            videoExporter.setFrameRate(36);
            videoExporter.startEncode(150.0F, canvasSize, canvasHeight, exportFile.getAbsolutePath());
        }
    }

    /**
     * Posts the text as message 5 so uiHandler writes it on the main thread; any exception is
     * dropped.
     */
    private void sendProgressMessage(String progress) {
        try {
            Message message = uiHandler.obtainMessage();
            message.what = 5;
            message.obj = progress;
            uiHandler.sendMessage(message);
        } catch (Exception e) {

        }
    }


    /**
     * true fades the page list in and the theme list out, hiding the theme list via message 0
     * after 200 ms; false logs the completion percentage, fades the page list out (hidden via
     * message 1) and shows the theme list again.
     */
    private void switchThemeView(boolean showThemeVideoView) {

        if (showThemeVideoView) {

            themeNameText.setText(themeName);

            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.startAnimation(fadeInAnim);

            mainLayout.startAnimation(fadeOutAnim);

            uiHandler.sendEmptyMessageDelayed(0, 200L);

            // facebook Analytics
            AppEventsLogger.newLogger(this).logEvent("android_theme_view");
        } else {

            if (themeId == 1) {
                // Truncating percentage: 3 of 8 gives 37.5, shown as 37%; with no pages 0/0 is
                // NaN, which the int cast turns into 0%.
                completionText = (int) ((float) GreenDaoUtils.queryFinishCountByThemeId(1) / (float) GreenDaoUtils.queryThemeBeanByThemeId(1).size() * 100) + "%";
                completionKey = "series_CandyBox_completion";
            } else if (themeId == 2) {
                completionText = (int) ((float) GreenDaoUtils.queryFinishCountByThemeId(2) / (float) GreenDaoUtils.queryThemeBeanByThemeId(2).size() * 100) + "%";
                completionKey = "series_kungfuCat_completion";
            }

            AppUtils.logEventWithParam(completionKey, completionKey, completionText);

            videoLayout.startAnimation(fadeOutAnim);

            uiHandler.sendEmptyMessageDelayed(1, 200L);

            mainLayout.setVisibility(View.VISIBLE);
            mainLayout.startAnimation(fadeInAnim);
        }
    }

    /**
     * handles a finished ripple on one of the theme cards
     *
     * @param view
     */
    @Override
    public void onComplete(RippleView view) {
        // Selects the candy (1) or cat (2) theme: logs completion and selection, sets banner, name
        // and themeId, opens the page list, shows the hint while unfinished and loads that theme's
        // pages into the adapter.
        switch (view.getId()) {
            case R.id.theme_candy_rv:
                completionText = (int) ((float) GreenDaoUtils.queryFinishCountByThemeId(1) / (float) GreenDaoUtils.queryThemeBeanByThemeId(1).size() * 100) + "%";
                completionKey = "series_CandyBox_completion";
                AppUtils.logEventWithParam(completionKey,
                        completionKey,
                        completionText);
                bannerImage.setImageResource(R.drawable.candybanner);
                AppUtils.logEventWithParam("series_selected_event", "series_selected_event", "Candy Box");
                isCatTheme = false;

                themeName = getString(R.string.candy);
                themeId = 1;
                switchThemeView(true);
                if (isCandyFinished) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
                themeAdapter.setThemes(GreenDaoUtils.queryThemeBeanByThemeId(1));
                themeAdapter.notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString("tap_event", "pic");
                AppUtils.logFacebookEvent(this, "android_theme_tap", bundle);
                break;

            case R.id.theme_cat_rv:
                completionText = (int) ((float) GreenDaoUtils.queryFinishCountByThemeId(2) / (float) GreenDaoUtils.queryThemeBeanByThemeId(2).size() * 100) + "%";
                completionKey = "series_kungfuCat_completion";
                AppUtils.logEventWithParam(completionKey,
                        completionKey,
                        completionText);
                AppUtils.logEventWithParam("series_selected_event", "series_selected_event", "KungfuCat");
                bannerImage.setImageResource(R.drawable.catbanner);
                isCatTheme = true;
                themeName = getString(R.string.kungfu_cat);
                themeId = 2;
                switchThemeView(true);
                if (isCatFinished) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
                themeAdapter.setThemes(GreenDaoUtils.queryThemeBeanByThemeId(2));
                themeAdapter.notifyDataSetChanged();

                Bundle catTapBundle = new Bundle();
                catTapBundle.putString("tap_event", "pic");
                AppUtils.logFacebookEvent(this, "android_theme_tap", catTapBundle);
                break;

            default:
                break;
        }
    }

    /**
     * intercept back button
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: exit ad, reward popup, render in progress, author dialog,
        // not-finished popup, then page list back to theme list, or theme list back to the main
        // screen with the interstitial flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (exitAdPopup != null && exitAdPopup.isShowing()) {
                exitAdPopup.dismiss();
                return true;
            }

            if (rewardPopup != null && rewardPopup.isShowing()) {
                dismissRewardPopup();
                return true;
            }

            // While rendering it returns false without calling super, so the key press does not
            // leave the screen.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                return false;
            }

            if (authorInputLayout.getVisibility() == View.VISIBLE) {
                authorInputLayout.startAnimation(fadeOutAnim);
                uiHandler.sendEmptyMessageDelayed(3, 200L);
                return true;
            }

            if (notFinishPopup != null && notFinishPopup.isShowing()) {
                notFinishPopup.dismiss();
                return true;
            }

            if (mainLayout.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(ThemeActivity.this, MainActivity.class);
                intent.putExtra("show_interstitial_ad", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                return true;
            } else {
                switchThemeView(false);
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps t from 0 to 1 onto an eased progress that starts slowly and flattens toward 1, scaled
     * so applyEase(1) ≈ 1; t = 0.1 gives about 0.25 and t = 0.24 about 0.75.
     */
    public float applyEase(float t) {
        float p = easeScale * computeEaseCurve(t);
        if (p > 0)
            p = p + easeOffset;
        return p;
    }

    /**
     * Set once by the static initializer below.
     */
    private static float easeScale, easeOffset;

    /**
     * t is stretched by 8. Below 1 the curve is t − (1 − e^−t), which starts flat; from 1 on it
     * rises from 0.36787945 toward 0.36787945 + 0.63212055 = 1. At t = 1 the first piece gives
     * e^−1 ≈ 0.36788, so the two pieces meet.
     */
    private static float computeEaseCurve(float t) {
        t *= 8f;
        return t < 1f ? t - (1 - (float) Math.exp(-t)) :
                .36787945f + (1 - (float) Math.exp(1 - t)) * .63212055f;
    }

    static {
        // easeScale = 1 / computeEaseCurve(1) ≈ 1.0006 normalizes the end value; easeOffset is
        // what remains of 1 after scaling, near zero.
        easeScale = 1f / computeEaseCurve(1f);
        easeOffset = 1f - easeScale * computeEaseCurve(1f);
    }

    /**
     * Loads the pages of the current theme
     */
    private void loadThemePages() {
        // Reads the theme's page file names from the database, decodes each asset twice (one
        // stream per decode, since decoding consumes the stream) into a color and a gray mosaic,
        // and rebuilds pageController around them. A page whose open or decode throws is printed
        // and left out of both bitmap lists; a null decode adds null.
        pageBitmapsMosaic = new ArrayList<>();
        pageBitmaps = new ArrayList<>();

        pageFileNames = new ArrayList<>();
        List<ThemeBean> themeBeans = GreenDaoUtils.queryThemeBeanByThemeId(themeId);

        for (int i = 0; i < themeBeans.size(); i++) {
            pageFileNames.add(themeBeans.get(i).getFileName());
        }

        for (int i = 0; i < pageFileNames.size(); i++) {
            try (InputStream colorStream = getAssets().open(pageFileNames.get(i));
                 InputStream grayStream = getAssets().open(pageFileNames.get(i))) {
                Bitmap bitmap = createMosaicBitmap(BitmapFactory.decodeStream(colorStream), false);
                pageBitmaps.add(bitmap);
                bitmap = createMosaicBitmap(BitmapFactory.decodeStream(grayStream), true);
                pageBitmapsMosaic.add(bitmap);
            } catch (Exception ioException) {
                ioException.printStackTrace();
            }
        }

        pageController = new PageCurlController(this, pageBitmaps);
        pageController.setGrayPages(pageBitmapsMosaic);
    }

    private int lastDrawnPage;

    /**
     * Redraws a small pixel image as a square mosaic near 400 pixels wide: each non-white pixel
     * becomes a scaleSize square at alpha 240 over white, with gray pixels from
     * BitmapUtils.toGrayPixels when isGray. Null input returns null.
     */
    private Bitmap createMosaicBitmap(Bitmap scaleBitmap, boolean isGray) {
        if (scaleBitmap == null) {
            return null;
        }

        // Integer scale from the shorter side: 40 by 40 gives scaleSize 10 and a 400 by 400
        // result, 60 by 60 gives 6 and 360 by 360.
        int scaleWidth = Math.min(scaleBitmap.getWidth(), scaleBitmap.getHeight());
        int scaleSize = 400 / scaleWidth;
        scaleWidth = scaleWidth * scaleSize;

        Bitmap newBitmap = Bitmap.createBitmap(scaleWidth, scaleWidth, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        int[] pixels = null;
        int width = scaleBitmap.getWidth();
        int height = scaleBitmap.getHeight();
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        if (isGray) {
            pixels = BitmapUtils.toGrayPixels(scaleBitmap);
        } else {
            pixels = BitmapUtils.getPixels(scaleBitmap);
        }

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {

                // Pixels are row-major at j·width + i; white ones are skipped and stay white from
                // the background.
                if (pixels[j * (width) + i] != Color.WHITE) {
                    paint.setColor(pixels[j * (width) + i]);
                    paint.setAlpha(240);
                    canvas.drawRect(i * scaleSize, j * scaleSize, i * scaleSize + scaleSize, j * scaleSize + scaleSize, paint);
                }
            }
        }
        return newBitmap;
    }


    /**
     * Loads the theme's cover only while coverBitmap is null and scales it to canvasSize ×
     * canvasHeight; canvasSize must already be set, as initVideoData does before calling it.
     */
    private void loadCoverBitmap() {
        if (coverBitmap == null) {

            if (themeId == 1) {
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.candycover);
            } else if (themeId == 2) {
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.catcover);
            }

            if (coverBitmap != null) {
                if (coverBitmap.getWidth() > canvasSize) {
                    coverBitmap = Bitmap.createScaledBitmap(coverBitmap, canvasSize, canvasHeight, true);
                } else {
                    scaleMatrix.setScale((float) canvasSize / (float) coverBitmap.getWidth(),
                            (float) (canvasHeight) / (float) coverBitmap.getHeight());
                    coverBitmap = Bitmap.createBitmap(coverBitmap, 0, 0, coverBitmap.getWidth(),
                            coverBitmap.getHeight(), scaleMatrix, true);
                }
            }
        }
    }

    /**
     * Sets up everything the curl and title card draw with on a fixed 400 by 400 page: logo, text
     * paint and labels, paths, shadow gradients, gray filter, offscreen bitmaps and the curl's
     * start and travel. Result: tip (340, 340), corner (400, 400), slideDx −740, slideDy 60, midX
     * (340 − 740)/2 = −200, midY 400.
     */
    public void initPageCurl() {
        scaleMatrix = new Matrix();
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logomovie10);

        if (logoBitmap != null) {
            if (logoBitmap.getWidth() > 400) {
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, 400, 400, true);
            } else {
                scaleMatrix.postScale((float) 400 / (float) logoBitmap.getWidth(),
                        (float) (400) / (float) logoBitmap.getHeight());

                logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(),
                        logoBitmap.getHeight(), scaleMatrix, true);
            }
        }


        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(15);
        // Labels end in ": "; titleText is the author label followed by a fixed name.
        authorLabel = getString(R.string.author) + ": ";
        titleText = authorLabel + "Starcoloring";
        colorAuthorLabel = getString(R.string.color_author) + ": ";

        finishFrame = 0;
        titleFrames = 0;

        viewWidth = 400;
        viewHeight = 400;

        frontPagePath = new Path();
        clipPath = new Path();

        diagonalLength = (float) Math.hypot(viewWidth, viewHeight);

        this.mirrorPaint = new Paint();
        this.mirrorPaint.setStyle(Paint.Style.FILL);

        initShadowDrawables();
        ColorMatrix grayMatrix = new ColorMatrix();
        grayMatrix.set(new float[]{0.55F, 0.0F, 0.0F, 0.0F, 80.0F, 0.0F, 0.55F, 0.0F, 0.0F, 80.0F, 0.0F, 0.0F, 0.55F, 0.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.2F, 0.0F});
        this.grayFilter = new ColorMatrixColorFilter(grayMatrix);
        this.flipMatrix = new Matrix();

        this.touchPoint.x = 0.01F;
        this.touchPoint.y = 0.01F;

        this.frontBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        this.backBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        this.frontCanvas = new Canvas(this.frontBitmap);
        this.backCanvas = new Canvas(this.backBitmap);

        // 0.01 per flipStep.
        stepSize = 1.0F / stepCountLimit;

        touchPoint.x = viewWidth - 60;
        touchPoint.y = viewHeight - 60;
        setCurlCorner(touchPoint.x, touchPoint.y);


        // The tip travels viewWidth + startX = 740 to the left, past the whole page, and 60 down
        // to the bottom edge.
        slideDx = -(int) (viewWidth + touchPoint.x);
        slideDy = (int) (viewHeight - touchPoint.y);
        startX = (int) touchPoint.x;
        startY = (int) touchPoint.y;
        midX = (startX + (int) slideDx) / 2;
        midY = (int) (startY + slideDy);
    }

    /**
     * Returns the intersection of the line through p1 and p2 with the line through p3 and p4.
     */
    public PointF intersectLines(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Writes both lines as y = k·x + b and solves b1 + k1·x = b2 + k2·x. E.g. (0,0)–(2,2) and
        // (0,2)–(2,0) give k 1 and −1, b 0 and 2, so x = 1, y = 1. A vertical line or parallel
        // lines divide by zero and give infinite or NaN coordinates.
        PointF result = new PointF();
        float slope1 = (p2.y - p1.y) / (p2.x - p1.x);
        // Intercept from two points: (x1·y2 − x2·y1) / (x1 − x2).
        float offset1 = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);
        float slope2 = (p4.y - p3.y) / (p4.x - p3.x);
        result.x = ((p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x) - offset1) / (slope1 - slope2);
        result.y = slope1 * result.x + offset1;
        return result;
    }

    @Override
    protected void onDestroy() {
        // Closes every popup this screen may still show, so none stays open over a destroyed
        // activity.
        super.onDestroy();
        dismissExitAd();
        dismissRewardPopup();
        dismissNotFinishPopup();
    }

    @Override
    public void openBonusPage() {
        // Once the new-reward video has been watched only a toast appears; otherwise the reward
        // popup opens.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsHaveWatchNewRewardVideo()) {
            Toast.makeText(this, "You have got the bonus pics today, come back tomorrow.", Toast.LENGTH_SHORT).show();
        } else {
            showRewardPopup();
        }
    }

    @Override
    public void openFeaturedPage() {
        // Shows the first available exit ad in the order native, content, app install; a shown ad
        // marks the feature as clicked and counts one more exit ad.
        if (NativeAdManager.getInstance().getNativeAd() != null) {
            NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
            RelativeLayout adLayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popupwindow_exit_ad, null);
            showFacebookExitAd(mainLayout, nativeAd, adLayout);
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        } else if (NativeAdManager.getInstance().getContentAd() != null) {
            showContentExitAd(mainLayout, NativeAdManager.getInstance().getContentAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        } else if (NativeAdManager.getInstance().getAppInstallAd() != null) {
            showAppInstallExitAd(mainLayout, NativeAdManager.getInstance().getAppInstallAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        }
    }

    @Override
    protected void refreshPageState() {
        // After a reward started from the popup, closes it and unlocks every listed offline work;
        // any other refresh reloads the reward preview.
        if (bannerClicked) {
            bannerClicked = false;
            dismissRewardPopup();
            if (offlineWorks != null && offlineWorks.size() > 0) {
                for (int i = 0; i < offlineWorks.size(); i++) {
                    UserOfflineWork work = offlineWorks.get(i);
                    work.setIsforsale(false);
                    work.setIsUnLock(true);
                    GreenDaoUtils.updateOfflineWork(work);
                }
            }
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickBounds(true);
        } else {
            loadRewardPreview();
        }
    }

    @Override
    public void handleBillingMessage(Message message) {
    }

    /**
     * A successful purchase sets the banners up again.
     */
    @Override
    public void onPurchaseSucceeded() {
        setupBanners();
    }

    @Override
    public void onPurchaseFailed() {
    }

    @Override
    public void onBannerLoad() {
    }

    @Override
    public void onBannerRefresh() {
    }

    @Override
    public void onBannersReady() {
        loadRewardPreview();
    }

    @Override
    public void showFallbackAd() {
    }
}
