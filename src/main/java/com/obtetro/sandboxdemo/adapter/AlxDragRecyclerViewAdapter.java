/*
 * Fills a RecyclerView with one list built from two sources: the entries of pages come first and
 * the user works follow, so a position p at or beyond pages.size() maps to userWorks index p minus
 * pages.size(). getItemViewType picks one of five view types from each page entry's flags,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it with a coloring
 * thumbnail and its marks, a bonus header with a live countdown to midnight, or a native ad. Taps
 * go to the ItemActionListener with an action code, and card or reward taps also store the
 * position on the application object. The page list, work list, edit mode and listener are swapped
 * through setters and take effect from the next bind.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.listener.ItemActionListener;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.transformation.LocalImageTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.CommonUtils;
import com.obtetro.sandboxdemo.util.FileExistenceChecker;
import com.obtetro.sandboxdemo.util.LogUtils;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * View type codes shared by getItemViewType and onCreateViewHolder: 3 page, 4 user work, 5 bonus
 * header, 14 app install ad, 15 content ad. Both methods must agree on them, since
 * onCreateViewHolder throws on any code it does not know.
 */
public class AlxDragRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<PageBean> pages;
    private ArrayList<UserOfflineWork> userWorks;
    /**
     * Applied to both width and height of each thumbnail's detail layout, so every page and work
     * cell is square.
     */
    private int thumbnailSize;

    /**
     * When true, user work cells show voxelIcon; page cells hide it whatever this value is.
     */
    private boolean editMode;
    private ItemActionListener itemListener;
    /**
     * Created on the thread that builds the adapter and bound to that thread's Looper; the
     * countdown TimerTask runs on the Timer's own thread and posts through this handler to change
     * the TextView.
     */
    private Handler handler = new Handler();
    /**
     * GIF mark image taken once from the application in the constructor; while it is null, binds
     * load the mark through CommonUtils.loadGifMark instead.
     */
    private byte[] gifMarkBytes;
    // The bonus header countdown of the latest bind
    private Timer timer;

    /**
     * Its subscription flag is read on every page and work bind to hide the sale and reward marks
     * for subscribers.
     */
    private StarColoringInfoBean coloringInfo;

    /**
     * Keeps the given list references as they are, so later changes to those lists show up in the
     * next count or bind. userWorks must not be null, since getItemCount calls size() on it
     * unchecked; pages may be null.
     */
    public AlxDragRecyclerViewAdapter(StarColoringInfoBean coloringInfo, ArrayList<UserOfflineWork> userWorks, ArrayList<PageBean> pages, int thumbnailSize, Context context) {
        this.userWorks = userWorks;
        this.pages = pages;
        this.thumbnailSize = thumbnailSize;
        this.context = context;
        // Only a non-null value is taken, so gifMarkBytes stays null when the application has none
        // yet.
        if (SandBoxDemoApplication.getInstance().getGifMarkBytes() != null) {
            gifMarkBytes = SandBoxDemoApplication.getInstance().getGifMarkBytes();
        }
        this.coloringInfo = coloringInfo;
    }

    /**
     * Replaces the page list without notifying RecyclerView; the caller must notify the adapter
     * for the new entries to be counted and drawn.
     */
    public void setPages(ArrayList<PageBean> pageBeans) {
        this.pages = pageBeans;
    }

    /**
     * Replaces the work list without notifying RecyclerView; the caller must notify the adapter as
     * with setPages.
     */
    public void setUserWorks(ArrayList<UserOfflineWork> userWorks) {
        this.userWorks = userWorks;
    }

    /**
     * Types 3 and 4 inflate the same adapter_user_detail layout but get separate holder classes,
     * so onBindViewHolder can tell pages from user works with instanceof. Any other code throws a
     * RuntimeException, for example a new code added to getItemViewType without a branch here.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 3) {
            View pageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_detail, parent, false);
            viewHolder = new PageHolder(pageView);
        } else if (viewType == 4) {
            View userDetailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_detail, parent, false);
            viewHolder = new UserWorkHolder(userDetailView);
        } else if (viewType == 5) {
            View bonusHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bonus_header, parent, false);
            viewHolder = new BonusHeaderHolder(bonusHeaderView);
        } else if (viewType == 14) {
            View appInstallView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_native_ad_appinstall, parent, false);
            viewHolder = new AppInstallAdHolder(appInstallView);
        } else if (viewType == 15) {
            View appContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_native_ad_appcontent, parent, false);
            viewHolder = new ContentAdHolder(appContentView);
        } else {
            throw new RuntimeException(
                    "there is no type that matches the type "
                            + viewType
                            + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    /**
     * Dispatches on the holder class rather than the view type; page, header and ad branches index
     * pages directly by position, while the user work branch shifts the position by pages.size().
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PageHolder) {
            final PageHolder pageHolder = (PageHolder) holder;
            // The chained assignment sets width and height to thumbnailSize on the holder's
            // existing layout params, so the next layout pass draws a square cell.
            pageHolder.detailLayout.getLayoutParams().width = pageHolder.detailLayout.getLayoutParams().height = thumbnailSize;
            // Page cells never show the voxel icon; only user works do, and only in edit mode.
            pageHolder.voxelIcon.setVisibility(View.GONE);

            final PageBean pageBean = pages.get(position);
            if (pageBean.getIsNew()) {
                pageHolder.newMark.setVisibility(View.VISIBLE);
            } else {
                pageHolder.newMark.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty covers both null and empty, so a page without a GIF URL is treated
            // as a still image and its GIF mark hidden.
            if (TextUtils.isEmpty(pageBean.getGifUrl())) {
                pageHolder.gifMark.setVisibility(View.GONE);
            } else {
                pageHolder.gifMark.setVisibility(View.VISIBLE);
                // gifMarkBytes is captured only once, so bytes that reach the application after
                // construction are not used here.
                if (gifMarkBytes != null) {
                    Glide.with(context).load(gifMarkBytes).into(pageHolder.gifMark);
                } else {
                    Glide.with(context).load(CommonUtils.loadGifMark(context)).into(pageHolder.gifMark);
                }
            }

            // Both marks are hidden when the page is not for sale, coloringInfo reports a
            // subscription, or the page is unlocked. Otherwise the reward mark shows, and a gift
            // value of 2 hides only the sale mark.
            if (!pageBean.getForSale() || coloringInfo.getIsUserSubscription() || pageBean.getIsUnLock()) {
                pageHolder.saleMark.setVisibility(View.GONE);
                pageHolder.rewardMark.setVisibility(View.GONE);
            } else {
                pageHolder.rewardMark.setVisibility(View.VISIBLE);
                if (pageBean.getGift() == 2) {
                    pageHolder.saleMark.setVisibility(View.GONE);
                } else {
                    pageHolder.saleMark.setVisibility(View.VISIBLE);
                }
            }

            // The last path segment of the thumbnail URL names the local files: a URL ending in
            // /img/page12.png gives page12.png, checked first as page12.pngfinish and then as
            // page12.png in the app's files directory.
            Uri uri = Uri.parse(pageBean.getThumbnailUrl());
            String filename = uri.getLastPathSegment();
            // A finish file wins over the plain one. It loads with both memory and disk caching
            // off, so each bind reads the file as it now is and a rewritten file shows on the next
            // bind.
            if (FileExistenceChecker.fileExists(context, filename + "finish")) {
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + filename + "finish").skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(pageHolder.thumbnail);

            } else if (FileExistenceChecker.fileExists(context, filename)) {
                // The plain local file skips only Glide's disk cache and may come from memory;
                // dontAnimate stops a fade when a recycled cell receives this image.
                Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + filename).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                        .transform(new BitmapTransformation[]{new LocalImageTransformation(context, "")})
                        .into(pageHolder.thumbnail);
            } else {
                // The loading animation goes into loadingIcon only when the application holds one,
                // decoded as a GIF with its source kept in the disk cache.
                if (SandBoxDemoApplication.getInstance().getLoadingImage() != null) {
                    Glide.with(context)
                            .load(SandBoxDemoApplication.getInstance().getLoadingImage())
                            .asGif()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(pageHolder.loadingIcon);
                }

                // The remote thumbnail is fetched with caching off and passed through
                // LocalImageTransformation with the file name, where the local branch above passes
                // an empty string.
                Glide.with(context)
                        .load(pageBean.getThumbnailUrl())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .transform(new BitmapTransformation[]{new LocalImageTransformation(context,
                                filename)})
                        .into(pageHolder.thumbnail);
            }

            // A card tap sends action code 1 and a reward tap code 2, along with the current
            // visibility of the reward and GIF marks as set above. The position is stored on the
            // application only when a listener is set.
            pageHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(1, pageBean, pageHolder.rewardMark.getVisibility(), pageHolder.gifMark.getVisibility());
                        SandBoxDemoApplication.getInstance().setClickedPosition(position);
                    }
                }
            });
            pageHolder.rewardMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(2, pageBean, pageHolder.rewardMark.getVisibility(), pageHolder.gifMark.getVisibility());
                        SandBoxDemoApplication.getInstance().setClickedPosition(position);
                    }
                }
            });

        } else if (holder instanceof UserWorkHolder) {
            final UserWorkHolder userWorkHolder = (UserWorkHolder) holder;
            userWorkHolder.detailLayout.getLayoutParams().width = userWorkHolder.detailLayout.getLayoutParams().height = thumbnailSize;

            // Edit mode is read at bind time, so after setEditMode the cells change only once they
            // are rebound.
            if (editMode) {
                userWorkHolder.voxelIcon.setVisibility(View.VISIBLE);
            } else {
                userWorkHolder.voxelIcon.setVisibility(View.GONE);
            }

            // user works follow the pages in the list; with null pages they start at 0
            final UserOfflineWork userWork = userWorks.get(position - (pages == null ? 0 : pages.size()));

            // User works never show the new mark.
            userWorkHolder.newMark.setVisibility(View.GONE);

            // For works the GIF flag comes from the work itself rather than from an empty URL
            // check.
            if (userWork.isGif()) {
                if (gifMarkBytes != null) {
                    Glide.with(context)
                            .load(gifMarkBytes)
                            .into(userWorkHolder.gifMark);
                } else {
                    Glide.with(context)
                            .load(CommonUtils.loadGifMark(context))
                            .into(userWorkHolder.gifMark);
                }
                userWorkHolder.gifMark.setVisibility(View.VISIBLE);
            } else {
                userWorkHolder.gifMark.setVisibility(View.GONE);
            }


            String workFilename = userWork.getFilename();
            if (FileExistenceChecker.fileExists(context, workFilename + "finish")) {
                // As with pages, the finish file loads with memory and disk caching off, so each
                // bind shows the file's current contents.
                Glide.with(context)
                        .load(context.getFilesDir().getAbsolutePath() + "/" + workFilename + "finish")
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(userWorkHolder.thumbnail);
            } else {
                // The bundled asset goes through LocalImageTransformation with an empty name,
                // applied here with bitmapTransform.
                Glide.with(context)
                        .load("file:///android_asset/offlinework/" + workFilename)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new Transformation[]{new LocalImageTransformation(context, "")})
                        .into(userWorkHolder.thumbnail);
            }

            // Same mark rules as for pages, using the work's own sale, unlock and gift values.
            if (!userWork.getIsforsale() || coloringInfo.getIsUserSubscription() || userWork.getIsUnLock()) {
                userWorkHolder.saleMark.setVisibility(View.GONE);
                userWorkHolder.rewardMark.setVisibility(View.GONE);
            } else {
                userWorkHolder.rewardMark.setVisibility(View.VISIBLE);
                if (userWork.getGift() == 2) {
                    userWorkHolder.saleMark.setVisibility(View.GONE);
                } else {
                    userWorkHolder.saleMark.setVisibility(View.VISIBLE);
                }
            }

            // Action code 0 is sent only from a user work's like mark, and unlike codes 1 and 2 it
            // stores no clicked position.
            userWorkHolder.likeMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(0, userWork, userWorkHolder.rewardMark.getVisibility(), userWorkHolder.gifMark.getVisibility());
                    }
                }
            });

            // Card and reward taps send codes 1 and 2 as pages do, with the UserOfflineWork in
            // place of a PageBean, and store the adapter position, not the index in userWorks.
            userWorkHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(1, userWork, userWorkHolder.rewardMark.getVisibility(), userWorkHolder.gifMark.getVisibility());
                        SandBoxDemoApplication.getInstance().setClickedPosition(position);
                    }
                }
            });
            userWorkHolder.rewardMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(2, userWork, userWorkHolder.rewardMark.getVisibility(), userWorkHolder.gifMark.getVisibility());
                        SandBoxDemoApplication.getInstance().setClickedPosition(position);
                    }
                }
            });

        } else if (holder instanceof BonusHeaderHolder) {
            final BonusHeaderHolder bonusHolder = (BonusHeaderHolder) holder;
            // The bonus state comes from GreenDaoUtils.queryStarColoringInfoBean on each bind
            // rather than from coloringInfo, and the result must not be null.
            StarColoringInfoBean starColoringInfoBean = GreenDaoUtils.queryStarColoringInfoBean();
            // Before the new reward video has been watched, the header offers it. The tap casts
            // the adapter's context to MainActivity, so any other context throws
            // ClassCastException here.
            if (!starColoringInfoBean.getIsHaveWatchNewRewardVideo()) {
                bonusHolder.countDownLayout.setVisibility(View.GONE);
                bonusHolder.bonusArriveLayout.setVisibility(View.VISIBLE);

                bonusHolder.bonusArriveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) context).showRewardVideo();
                    }
                });
            } else {
                // After watching, the header switches to a countdown of the time left until the
                // next midnight in the zone from CommonUtils.getTimeZone.
                bonusHolder.bonusArriveLayout.setVisibility(View.GONE);
                bonusHolder.countDownLayout.setVisibility(View.VISIBLE);

                // The zone is fetched once per bind and captured by the task; each tick builds a
                // new Calendar for the current instant in that zone.
                final TimeZone timeZone = CommonUtils.getTimeZone();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // time left until midnight in the given time zone
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(timeZone);
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int minute = calendar.get(Calendar.MINUTE);
                                int second = calendar.get(Calendar.SECOND);

                                // Seconds since midnight, then milliseconds left in a 24-hour day.
                                // At 13:45:20 this gives 13*3600 + 45*60 + 20 = 49520 s and ctime
                                // = 86400000 - 49520000 = 36880000 ms.
                                int diffInSeconds = hour * 60 * 60 + minute * 60;
                                long ctime = (24 * 60 * 60 * 1000 - (diffInSeconds + second) * 1000);

                                // In that example ss = 36880, hh = 10, mi = 880 / 60 = 14 and sc =
                                // 880 % 60 = 40, shown as 10h 14m 40s. The int cast on ctime holds
                                // because ctime is at most 86400000, which is 24h 0m 0s at exactly
                                // midnight.
                                int ss = (int) ctime / 1000;
                                int hh = ss / 3600;
                                int mi = (ss) % 3600 / 60;
                                int sc = (ss) % 3600 % 60;
                                String countdownText = hh + "h" + " " + mi + "m" + " " + sc + "s";
                                bonusHolder.timeHintText.setText("" + countdownText);

                            }
                        });
                    }
                };
                // The timer of the previous bind is cancelled, so one countdown runs. The first
                // tick comes after 1 ms so the countdown text appears almost at once; later ticks
                // follow every 1000 ms.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(task, 1, 1000);
            }


        } else if (holder instanceof AppInstallAdHolder) {
            AppInstallAdHolder adHolder = (AppInstallAdHolder) holder;
            // Ad entries live in pages, so the position indexes pages directly; a null ad returns
            // early, leaving the holder as it was and registering nothing with the ad view.
            NativeAppInstallAd nativeAppInstallAd = pages.get(position).getNativeAppInstallAd();
            if (nativeAppInstallAd == null) {
                return;
            }
            // When the video controller reports video content, the MediaView is shown and
            // registered. Without video, or with no controller at all, the cover image is shown,
            // registered as the image view and filled uncached from the first ad image's URI.
            if (nativeAppInstallAd.getVideoController() != null) {
                if (nativeAppInstallAd.getVideoController().hasVideoContent()) {
                    adHolder.mediaView.setVisibility(View.VISIBLE);
                    adHolder.coverImage.setVisibility(View.GONE);
                    adHolder.adView.setMediaView(adHolder.mediaView);
                } else {
                    adHolder.coverImage.setVisibility(View.VISIBLE);
                    adHolder.mediaView.setVisibility(View.GONE);
                    adHolder.adView.setImageView(adHolder.coverImage);
                    if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
                        Uri uri = nativeAppInstallAd.getImages().get(0).getUri();
                        LogUtils.log("mediaview==", nativeAppInstallAd.getImages().size()+"==="+uri);
                        if (uri != null) {
                            Glide.with(context)
                                    .load(uri)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(adHolder.coverImage);
                        }
                    }
                }
            } else {
                adHolder.coverImage.setVisibility(View.VISIBLE);
                adHolder.mediaView.setVisibility(View.GONE);
                adHolder.adView.setImageView(adHolder.coverImage);
                if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
                    Uri uri = nativeAppInstallAd.getImages().get(0).getUri();
                    if (uri != null) {
                        Glide.with(context)
                                .load(uri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(adHolder.coverImage);
                    }
                }
            }


            // Body and call-to-action texts are set only when the ad supplies them.
            if (nativeAppInstallAd.getBody() != null) {
                adHolder.body.setText(nativeAppInstallAd.getBody().toString());
            }
            if (nativeAppInstallAd.getCallToAction() != null) {
                adHolder.callToAction.setText(nativeAppInstallAd.getCallToAction().toString());
            }
            // Price and star rating views are hidden when absent, and a rating of 0 counts as
            // absent. A rating of 4.5 shows as 4.5 followed by the star character.
            if (nativeAppInstallAd.getPrice() != null) {
                adHolder.price.setVisibility(View.VISIBLE);
                adHolder.price.setText(nativeAppInstallAd.getPrice().toString());
                adHolder.adView.setPriceView(adHolder.price);
            } else {
                adHolder.price.setVisibility(View.GONE);
            }
            if (nativeAppInstallAd.getStarRating() != null
                    && 0 != nativeAppInstallAd.getStarRating()) {
                adHolder.starRating.setVisibility(View.VISIBLE);
                adHolder.starRating.setText(nativeAppInstallAd.getStarRating().toString() + '\u2605');
                adHolder.adView.setStarRatingView(adHolder.starRating);
            } else {
                adHolder.starRating.setVisibility(View.GONE);
            }

            // The icon view is registered with the ad view even when the ad has no icon drawable.
            if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null) {
                adHolder.icon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }

            adHolder.adView.setIconView(adHolder.icon);
            adHolder.adView.setBodyView(adHolder.body);
            adHolder.adView.setCallToActionView(adHolder.callToAction);
            // setNativeAd comes after every asset view is registered, so the ad view already knows
            // all of them when it takes the ad.
            adHolder.adView.setNativeAd(nativeAppInstallAd);
        } else if (holder instanceof ContentAdHolder) {
            ContentAdHolder adHolder = (ContentAdHolder) holder;
            // Same pattern as the app install branch: the ad comes from the page entry at this
            // position, and a null ad leaves the holder untouched.
            NativeContentAd nativeContentAd = pages.get(position).getNativeContentAd();
            if (nativeContentAd == null) {
                return;
            }
            if (nativeContentAd.getVideoController() != null) {
                if (nativeContentAd.getVideoController().hasVideoContent()) {
                    adHolder.mediaView.setVisibility(View.VISIBLE);
                    adHolder.coverImage.setVisibility(View.GONE);
                    adHolder.adView.setMediaView(adHolder.mediaView);
                } else {
                    adHolder.coverImage.setVisibility(View.VISIBLE);
                    adHolder.mediaView.setVisibility(View.GONE);
                    adHolder.adView.setImageView(adHolder.coverImage);
                    if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                        Uri uri = nativeContentAd.getImages().get(0).getUri();
                        LogUtils.log("mediaview==", nativeContentAd.getImages().size()+"==="+uri);
                        if (uri != null) {
                            Glide.with(context)
                                    .load(uri)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(adHolder.coverImage);
                        }
                    }
                }
            } else {
                adHolder.coverImage.setVisibility(View.VISIBLE);
                adHolder.mediaView.setVisibility(View.GONE);
                adHolder.adView.setImageView(adHolder.coverImage);
                if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                    Uri uri = nativeContentAd.getImages().get(0).getUri();
                    LogUtils.log("mediaview==", nativeContentAd.getImages().size()+"==="+uri);
                    if (uri != null) {
                        Glide.with(context)
                                .load(uri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(adHolder.coverImage);
                    }
                }
            }

            // The advertiser name goes into socialContext, which is registered as the advertiser
            // view further down.
            if (nativeContentAd.getAdvertiser() != null)
                adHolder.socialContext.setText(nativeContentAd.getAdvertiser().toString());
            if (nativeContentAd.getBody() != null) {
                adHolder.body.setText(nativeContentAd.getBody().toString());
            }
            if (nativeContentAd.getCallToAction() != null) {
                adHolder.callToAction.setText(nativeContentAd.getCallToAction().toString());
            }

            // A logo is shown in the icon view and registered as the logo view; without a logo,
            // the first ad image's drawable fills the icon view, which is then left unregistered.
            if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
                adHolder.icon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                adHolder.adView.setLogoView(adHolder.icon);
            } else if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                adHolder.icon.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
            }

            adHolder.adView.setAdvertiserView(adHolder.socialContext);
            adHolder.adView.setBodyView(adHolder.body);
            adHolder.adView.setCallToActionView(adHolder.callToAction);
            adHolder.adView.setNativeAd(nativeContentAd);
        }
    }

    /**
     * Until a listener is set, taps do nothing and no clicked position is stored.
     */
    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Pages and works are counted together: 3 pages and 2 works give 5, and positions 3 and 4 map
     * to works 0 and 1. With null or empty pages only the works are counted.
     */
    @Override
    public int getItemCount() {

        if (pages == null || pages.size() == 0) {
            return userWorks.size();
        } else {
            return userWorks.size() + pages.size();
        }
    }

    /**
     * Positions inside pages are typed by the entry's flags, and any position past them is a user
     * work (4). An entry flagged as a native ad that is neither app install nor content falls
     * through to the header or page check. Pages [app install ad, header, page] plus two works
     * give types 14, 5, 3, 4, 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (pages != null && pages.size() > 0 && position < pages.size()) {
            if (pages.get(position).isNativeAd()) {
                if (pages.get(position).isAppInstallAd()) {
                    return 14;
                }
                if (pages.get(position).isContentAd()) {
                    return 15;
                }
            }
            if (pages.get(position).isBonusHeader()) {
                type = 5;
            } else {
                type = 3;
            }
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * Only stores the flag; the change shows once the affected cells are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Views of adapter_user_detail for a user work; its fields match PageHolder because both types
     * inflate the same layout.
     */
    private class UserWorkHolder extends RecyclerView.ViewHolder {

        ImageView voxelIcon;
        ImageView gifMark;
        ImageView newMark;
        ImageView saleMark;
        ImageView thumbnail;
        ImageView likeMark;
        ImageView rewardMark;
        ImageView loadingIcon;
        CardView cardView;
        RelativeLayout detailLayout;

        public UserWorkHolder(View view) {
            super(view);
            voxelIcon = view.findViewById(R.id.voxel_icon_iv);
            thumbnail = view.findViewById(R.id.library_thumbnail_iv);
            newMark = view.findViewById(R.id.new_mark_iv);
            likeMark = view.findViewById(R.id.like_mark_iv);
            saleMark = view.findViewById(R.id.sale_mark_iv);
            cardView = view.findViewById(R.id.library_cv);
            rewardMark = view.findViewById(R.id.reward_mark_tv);
            gifMark = view.findViewById(R.id.gif_mark);
            loadingIcon = view.findViewById(R.id.loading_iv);
            detailLayout = view.findViewById(R.id.user_detail_rl);
        }
    }

    /**
     * Same views as UserWorkHolder, kept as a separate class so onBindViewHolder can branch on the
     * holder type.
     */
    private class PageHolder extends RecyclerView.ViewHolder {
        ImageView voxelIcon;
        ImageView gifMark;
        ImageView newMark;
        ImageView saleMark;
        ImageView thumbnail;
        ImageView likeMark;
        ImageView rewardMark;
        ImageView loadingIcon;
        CardView cardView;
        RelativeLayout detailLayout;

        public PageHolder(View view) {
            super(view);
            voxelIcon = view.findViewById(R.id.voxel_icon_iv);
            thumbnail = view.findViewById(R.id.library_thumbnail_iv);
            newMark = view.findViewById(R.id.new_mark_iv);
            likeMark = view.findViewById(R.id.like_mark_iv);
            saleMark = view.findViewById(R.id.sale_mark_iv);
            cardView = view.findViewById(R.id.library_cv);
            rewardMark = view.findViewById(R.id.reward_mark_tv);
            gifMark = view.findViewById(R.id.gif_mark);
            loadingIcon = view.findViewById(R.id.loading_iv);
            detailLayout = view.findViewById(R.id.user_detail_rl);
        }
    }

    /**
     * Views of adapter_bonus_header; each bind shows exactly one of countDownLayout and
     * bonusArriveLayout and hides the other.
     */
    protected class BonusHeaderHolder extends RecyclerView.ViewHolder {

        RelativeLayout countDownLayout;
        RelativeLayout bonusArriveLayout;
        TextView timeHintText;
        RelativeLayout timeHintLayout;

        public BonusHeaderHolder(View itemView) {
            super(itemView);
            timeHintText = itemView.findViewById(R.id.time_hint_textView);
            timeHintLayout = itemView.findViewById(R.id.time_hint_rl);
            bonusArriveLayout = itemView.findViewById(R.id.bouns_arrive_rl);
            countDownLayout = itemView.findViewById(R.id.time_count_down_text_rl);
        }
    }

    /**
     * Views of the app install ad layout; onBindViewHolder registers them with adView before
     * handing it the ad.
     */
    private class AppInstallAdHolder extends RecyclerView.ViewHolder {

        TextView body;
        TextView callToAction;
        TextView price;
        TextView starRating;
        ImageView icon;
        ImageView coverImage;
        NativeAppInstallAdView adView;
        MediaView mediaView;

        public AppInstallAdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.list_native_app_install_view);
            mediaView = itemView.findViewById(R.id.list_media_view);
            body = itemView.findViewById(R.id.list_body);
            callToAction = itemView.findViewById(R.id.list_call_to_action);
            price = itemView.findViewById(R.id.list_price);
            starRating = itemView.findViewById(R.id.list_star_rating);
            icon = itemView.findViewById(R.id.list_icon);
            coverImage = itemView.findViewById(R.id.list_cover_iv);
        }
    }

    /**
     * Views of the content ad layout; it reuses the list_media_view, list_call_to_action and
     * list_cover_iv ids of the app install layout, each looked up inside its own inflated view.
     */
    private class ContentAdHolder extends RecyclerView.ViewHolder {

        TextView socialContext;
        TextView body;
        TextView callToAction;
        ImageView icon;
        ImageView coverImage;
        NativeContentAdView adView;
        MediaView mediaView;

        public ContentAdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.list_content_ad_view);
            mediaView = itemView.findViewById(R.id.list_media_view);
            socialContext = itemView.findViewById(R.id.list_native_ad_social_context);
            body = itemView.findViewById(R.id.list_native_ad_body);
            callToAction = itemView.findViewById(R.id.list_call_to_action);
            icon = itemView.findViewById(R.id.list_native_ad_icon);
            coverImage = itemView.findViewById(R.id.list_cover_iv);
        }
    }
}
