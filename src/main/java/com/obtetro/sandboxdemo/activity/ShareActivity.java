/*
 * Plays back a recorded coloring video and lets the user save it to the gallery or send it to
 * other apps. onCreate wires the views, the four share ripples and the video player, copies a
 * hashtag to the clipboard, may trigger ads from intent flags, and logs a view event. The video is
 * a file named by the "video" extra inside a "Star Coloring" folder on external storage, and every
 * action rebuilds that path. Each ripple tap first recomputes the user's share bucket from the
 * bean's share count, then runs its action and logs analytics. Leaving by the back button or the
 * back key reopens ThemeActivity with the same theme id.
 */
package com.obtetro.sandboxdemo.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.andexert.library.RippleView;
import com.facebook.appevents.AppEventsLogger;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.ShareHelper;
import com.obtetro.starcoloring.R;

import java.io.File;

/**
 * description： 分享界面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    private RelativeLayout backLayout;
    private TextView tagTv;
    /**
     * 视频view
     */
    private VideoView videoView;
    /**
     * Play overlay: shown together with the thumbnail while the video is stopped, and hidden while
     * it plays.
     */
    private ImageView startVideoIv;
    /**
     * 保存到的相册按钮
     */
    private RippleView saveRipple;
    /**
     * 分享到 ins
     */
    private RippleView insRipple;
    /**
     * 分享到 facebook
     */
    private RippleView facebookRipple;
    /**
     * 分享到 友情更多
     */
    private RippleView moreRipple;
    /**
     * 视频缩略图
     */
    private ImageView thumbnailIv;
    /**
     * 分享controler
     */
    private ShareHelper helper;
    /**
     * 分享目标类
     */
    private com.obtetro.sandboxdemo.component.ShareTarget shareTarget;
    /**
     * 视频名称
     */
    private String videoName;
    private boolean isSaveAction = true;

    /**
     * Loaded once in onCreate and read for the share count and share status on every ripple tap.
     */
    private StarColoringInfoBean infoBean;
    private boolean resumeFlag = true;

    /**
     * Theme chosen by the caller, or 0 when absent; it picks the cover image and is handed back to
     * ThemeActivity on exit.
     */
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        infoBean = GreenDaoUtils.queryStarColoringInfoBean();
        enableFullscreen();
        // The helper must exist before any ripple tap, because the ins and facebook actions call
        // it.
        helper = new ShareHelper();
        initViews();
        initRipples();
        initVideo();
        // The hashtag is copied as soon as the screen opens, before the user taps anything.
        copyHashtag();

        if (getIntent() != null && getIntent().getBooleanExtra("show_interstitial_ad", false)) {
            AppUtils.showAdAfterTimeout(this);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("show_admob_ad", false)) {
            AppUtils.showIntervalAd(this);
        }

        // Logged every time the activity is created, so a recreated activity logs the view again.
        AppEventsLogger.newLogger(this).logEvent("android_share_view");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tagTv = (TextView) findViewById(R.id.share_starcoloring_tag_tv);
        tagTv.setOnClickListener(this);
        // 视频缩略图
        thumbnailIv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        // 获取主题背景
        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing. A value of 1 selects the candy cover, 2
            // selects the cat cover, and any other value keeps the layout's own image.
            themeId = getIntent().getIntExtra("theme_id", 0);
        }
        // 设置主题背景
        if (themeId == 1) {
            thumbnailIv.setImageResource(R.drawable.candycover);
        } else if (themeId == 2) {
            thumbnailIv.setImageResource(R.drawable.catcover);
        }

        backLayout = (RelativeLayout) findViewById(R.id.share_back_rl);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen resets it to the cover: both overlays become visible and the
        // path is set again, so the VideoView reopens the file.
        if (videoView != null) {
            startVideoIv.setVisibility(View.VISIBLE);
            thumbnailIv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoName)) {
                videoView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring/" + videoName);
            }
        }
    }

    /**
     * 初始化RippleView
     */
    private void initRipples() {
        saveRipple = (RippleView) findViewById(R.id.save_in_album_rv);
        insRipple = (RippleView) findViewById(R.id.share_ins_rv);
        facebookRipple = (RippleView) findViewById(R.id.share_facebook_rv);
        moreRipple = (RippleView) findViewById(R.id.share_more_rv);

        saveRipple.setOnRippleCompleteListener(this);
        insRipple.setOnRippleCompleteListener(this);
        facebookRipple.setOnRippleCompleteListener(this);
        moreRipple.setOnRippleCompleteListener(this);
    }

    /**
     * 初始化视频播放器
     */
    private void initVideo() {
        // 获取view
        videoView = (VideoView) findViewById(R.id.share_video_view);
        // 获取 start
        startVideoIv = (ImageView) findViewById(R.id.start_video_iv);
        // 添加监听器
        startVideoIv.setOnClickListener(this);
        // The extra is read twice. A null or empty name leaves the player without a path.
        if (getIntent() != null && getIntent().getStringExtra("video") != null) {
            videoName = getIntent().getStringExtra("video");

            if (!TextUtils.isEmpty(videoName)) {
                videoView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring/" + videoName);
            }
        }

        // When playback ends, the cover and play button come back, matching the state that
        // onResume sets.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                startVideoIv.setVisibility(View.VISIBLE);
                thumbnailIv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Buckets the share count before handling the tap: 0 is never, up to 4 is few, 5 to 20 is
        // some, 21 to 100 is many, and above 100 is massive. For example, a count of 12 fails the
        // first two tests and lands in some, while a negative count lands in few. The status and
        // the user property change only when the bucket differs from the stored status, compared
        // ignoring case.
        if (infoBean.getUser_share_count() == 0) {
            if (!infoBean.getUser_share_status().equalsIgnoreCase("never")) {
                // 发射 never
                infoBean.setUser_share_status("never");
                AppUtils.setFacebookUserProperty("user_share", "never");
            }
        } else if (infoBean.getUser_share_count() <= 4) {
            if (!infoBean.getUser_share_status().equalsIgnoreCase("few")) {
                // fews
                infoBean.setUser_share_status("few");
                AppUtils.setFacebookUserProperty("user_share", "few");
            }

        } else if (infoBean.getUser_share_count() <= 20) {
            if (!infoBean.getUser_share_status().equalsIgnoreCase("some")) {
                // some
                infoBean.setUser_share_status("some");
                AppUtils.setFacebookUserProperty("user_share", "some");
            }
        } else if (infoBean.getUser_share_count() <= 100) {
            if (!infoBean.getUser_share_status().equalsIgnoreCase("many")) {
                // many
                infoBean.setUser_share_status("many");
                AppUtils.setFacebookUserProperty("user_share", "many");
            }
        } else {
            if (!infoBean.getUser_share_status().equalsIgnoreCase("massive")) {
                // massive
                infoBean.setUser_share_status("massive");
                AppUtils.setFacebookUserProperty("user_share", "massive");
            }
        }
        // 处理不同的点击事件
        switch (rippleView.getId()) {
            case R.id.save_in_album_rv:
                // 保存到相册
                resumeFlag = true;
                isSaveAction = true;
                Uri uriFile = null;
                File file = null;
                // Points at the same file the player uses, built here as the folder plus the file
                // name.
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);
                try {
                    uriFile = Uri.parse("file://" + file.getAbsolutePath());
                    // Asks the media scanner to index the file so gallery apps list it. An
                    // exception here is swallowed, and the toast, events and ad below still run.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile));
                } catch (Exception e) {

                }

                Toast.makeText(getApplicationContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                // 上报事件
                AppUtils.logEventWithParam("series_video_share", "series_video_share", "album");
                Bundle bundleAlbum = new Bundle();
                bundleAlbum.putString("tap_event", "save");
                AppUtils.logFacebookEvent(this, "android_share_tap", bundleAlbum);
                AppUtils.trackAdjustEvent("ADJUST_SAVE_EVENT_TOKEN");
                // 保存到相册 弹出广告
                AppUtils.showAdAfterTimeout(this);
                break;
            case R.id.share_ins_rv:
                // 分享到ins  android_share_tap tap_event

                resumeFlag = true;
                isSaveAction = false;
                // findShareTarget takes a package fragment and a video MIME type. A null result
                // means no matching app, which shows a toast and skips the share.
                shareTarget = helper.findShareTarget(getApplicationContext(), "instagram.android", "video/*");
                if (shareTarget == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pt_share_noapp_installed), Toast.LENGTH_SHORT).show();
                } else {
                    File sharefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);
                    // 设置可执行
                    sharefile.setExecutable(true, false);
                    // A missing file ends the tap silently, with no share, toast, events or ad.
                    if (sharefile.exists()) {
                        helper.shareFile(getApplicationContext(), shareTarget, sharefile.getAbsolutePath(), "video");
                        // 上报事件
                        AppUtils.logEventWithParam("series_video_share", "series_video_share", "instagram");
                        Bundle bundleIns = new Bundle();
                        bundleIns.putString("tap_event", "ig");
                        AppUtils.logFacebookEvent(this, "android_share_tap", bundleIns);
                        AppUtils.trackAdjustEvent("ADJUST_SHARE_EVENT_TOKEN");
                        AppUtils.showAdAfterTimeout(this);
                    }
                }
                break;
            case R.id.share_facebook_rv:
                // 分享到facebook
                resumeFlag = true;
                isSaveAction = false;
                // Same flow as the ins case, but without setting the executable flag.
                shareTarget = helper.findShareTarget(getApplicationContext(), "facebook.katana", "video/*");

                if (shareTarget == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pt_share_noapp_installed), Toast.LENGTH_SHORT).show();
                } else {
                    File facebookFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);
                    if (facebookFile.exists()) {
                        helper.shareFile(getApplicationContext(), shareTarget, facebookFile.getAbsolutePath(), "video");
                        // 上报事件 series_video_share
                        AppUtils.logEventWithParam("series_video_share", "series_video_share", "facebook");
                        Bundle bundleFB = new Bundle();
                        bundleFB.putString("tap_event", "fb");
                        AppUtils.logFacebookEvent(this, "android_share_tap", bundleFB);
                        AppUtils.trackAdjustEvent("ADJUST_SHARE_EVENT_TOKEN");
                        AppUtils.showAdAfterTimeout(this);
                    }
                }

                break;
            case R.id.share_more_rv:
                // 分享到friends
                resumeFlag = true;
                isSaveAction = false;
                // Unlike the two cases above, no share target is looked up, and
                // AppUtils.shareVideo receives the same string for both of its text arguments.
                File moreFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Star Coloring", videoName);
                if (moreFile.exists()) {
                    String videoPath = moreFile.getAbsolutePath();
                    AppUtils.shareVideo(getApplicationContext(), getString(R.string.tell_friend_text), getString(R.string.tell_friend_text), videoPath);
                    // 上报事件
                    AppUtils.logEventWithParam("series_video_share", "series_video_share", "more");
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("tap_event", "more");
                    AppUtils.logFacebookEvent(this, "android_share_tap", bundleMore);
                    AppUtils.trackAdjustEvent("ADJUST_SHARE_EVENT_TOKEN");
                    // 显示广告
                    AppUtils.showAdAfterTimeout(this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_back_rl:
                // The back button reopens ThemeActivity with the current theme and asks it to show
                // an interstitial, then finishes this screen with a fade.
                Intent intent = new Intent(this, ThemeActivity.class);
                intent.putExtra("theme_id", themeId);
                intent.putExtra("show_interstitial_ad", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                // 上报事件  android_share_tap tap_event
                Bundle bundleBack = new Bundle();
                bundleBack.putString("tap_event", "back");
                AppUtils.logFacebookEvent(this, "android_share_tap", bundleBack);
                break;
            // Only logs the tap and confirms with a toast; the hashtag was already placed on the
            // clipboard by copyHashtag in onCreate.
            case R.id.share_starcoloring_tag_tv:
                // 上报事件  android_share_tap tap_event
                Bundle bundleTag = new Bundle();
                bundleTag.putString("tap_event", "tag");
                AppUtils.logFacebookEvent(this, "android_share_tap", bundleTag);
                // 显示toas状态
                Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                break;

            case R.id.start_video_iv:
                // Hides both overlays before starting so the video surface is visible. They come
                // back on completion or in onResume.
                if (videoView != null) {
                    startVideoIv.setVisibility(View.GONE);
                    thumbnailIv.setVisibility(View.GONE);
                    videoView.start();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 将标志复制给粘贴板
     */
    private void copyHashtag() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // setText on this ClipboardManager replaces whatever the clipboard held before.
        clipboard.setText("#starcoloring");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's navigation, but without the show_interstitial_ad
        // extra. After finish, the event still goes on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, ThemeActivity.class);
                intent.putExtra("theme_id", themeId);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                // 上报事件  android_share_tap tap_event
                Bundle bundleBack = new Bundle();
                bundleBack.putString("tap_event", "back");
                AppUtils.logFacebookEvent(this, "android_share_tap", bundleBack);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This callback and the ones below are inherited hooks that this screen leaves empty, so
     * billing, purchase, banner, fallback-ad, page-open and refresh calls have no effect here.
     */
    @Override
    public void handleBillingMessage(Message msg) {

    }

    @Override
    public void onPurchaseSucceeded() {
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
    public void showFallbackAd() {

    }

    @Override
    public void onBannersReady() {

    }

    @Override
    public void openBonusPage() {

    }

    @Override
    public void openFeaturedPage() {

    }

    @Override
    protected void refreshPageState() {

    }

}
