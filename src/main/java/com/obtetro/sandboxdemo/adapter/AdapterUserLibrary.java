/*
 * Shows the user's saved artworks as square cards and reports taps with an action code. Binding
 * picks the image source in order: an animated GIF (from an app-level cache or loaded on a
 * background thread), a finished file in internal storage, the unfinished file in internal
 * storage, then a bundled asset under offlinework. It then sets the GIF, reward and voxel marks
 * from the record and the database, and wires five click targets to one listener call. Background
 * loads hand their bytes to the main thread through mainHandler and check a per-bind tag before
 * touching the holder.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.listener.UserLibraryClickListener;
import com.obtetro.sandboxdemo.transform.LocalImageTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.util.AnalyticsLogger;
import com.obtetro.sandboxdemo.util.CommonUtils;
import com.obtetro.sandboxdemo.util.FileExistenceChecker;
import com.obtetro.sandboxdemo.util.ImageBytesLoader;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

/**
 * UserLibrary RecyclerView Adapter
 */

public class AdapterUserLibrary extends RecyclerView.Adapter {

    // GIF mark image data
    private byte[] gifBytes;
    // Whether the current item is a GIF
    private boolean isGif;
    private Context context;
    // thumbnail size
    private int thumbnailSize;
    private ArrayList<UserColorProperty> artworks;
    private UserLibraryClickListener clickListener;
    /**
     * Bound to the looper of the thread that constructs the adapter; worker results are posted
     * here so Glide and the views are used on that thread.
     */
    private Handler mainHandler = new Handler();

    public AdapterUserLibrary(Context context,ArrayList<UserColorProperty> artworks, int thumbnailSize) {
        this.context =context;
        this.thumbnailSize =thumbnailSize;
        this.artworks = artworks;
        // Uses the application's preloaded GIF mark bytes when present; if they are null here,
        // every GIF bind falls back to CommonUtils.getGifMark.
        if (SandBoxDemoApplication.getInstance().getGifMarkBytes() != null) {
            this.gifBytes = SandBoxDemoApplication.getInstance().getGifMarkBytes();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserLibraryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindUserLibraryHolder((UserLibraryHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount repeatedly, and each call logs an event. Buckets are 1–4
        // few, 5–10 some, 11–100 "many " (with a trailing space), and over 100 massive. A null
        // list logs zero and counts 0.
        if(artworks!=null &&artworks.size()!=0){
            if (artworks.size()<=4){
                AnalyticsLogger.logEvent("User_artwork","few");
            }else if(artworks.size()<=10){
                AnalyticsLogger.logEvent("User_artwork","some");
            }else if(artworks.size()<=100){
                AnalyticsLogger.logEvent("User_artwork","many ");
            }else {
                AnalyticsLogger.logEvent("User_artwork","massive");
            }
        }else{
            AnalyticsLogger.logEvent("User_artwork","zero");
        }
        return artworks == null ? 0 : artworks.size();
    }

    public UserLibraryHolder createUserLibraryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_library, parent, false);
        return new UserLibraryHolder(view);
    }

    public void bindUserLibraryHolder(final UserLibraryHolder holder, int position) {
        // Same square sizing as the theme list.
        ViewGroup.LayoutParams cardParams = holder.libraryCard.getLayoutParams();
        ViewGroup.LayoutParams imgParams = holder.artworkView.getLayoutParams();
        imgParams.height = thumbnailSize;
        imgParams.width = thumbnailSize;
        cardParams.height = thumbnailSize;
        cardParams.width = thumbnailSize;
        final UserColorProperty artwork = artworks.get(position);
        // A fresh tag per bind lets a late byte load see that this holder was bound again.
        final Object bindTag = new Object();
        holder.itemView.setTag(bindTag);
        // Keeps any "finish" in the stored name; the finished-file branch loads it as is, and the
        // unfinished branch strips "finish" from it.
        final String path = this.context.getFilesDir().getAbsolutePath()+"/"+artwork.getOriginalFilePath();
        // GIF status is looked up by the name without "finish", so "x.pngfinish" and "x.png" map
        // to the same database entry.
        if (GreenDaoUtils.isGif(artwork.getOriginalFilePath().replace("finish", ""))) {
            holder.gifMark.setVisibility(View.VISIBLE);
            // The mark image is loaded and the visibility set on both paths because the holder may
            // be recycled from a row of the other kind.
            if (this.gifBytes != null) {
                Glide.with(this.context)
                        .load(this.gifBytes)
                        .into(holder.gifMark);
            } else {
                Glide.with(this.context)
                        .load(CommonUtils.getGifMark(this.context))
                        .into(holder.gifMark);
            }
            isGif = true;
        } else {
            holder.gifMark.setVisibility(View.GONE);
            isGif = false;
        }
        // isGif was rewritten by the block above just before this test, so here it holds the
        // result for this artwork.
        if (isGif && GreenDaoUtils.isGifFinish(artwork.getOriginalFilePath().replace("finish", ""))) {
            // The cache key drops both "finish" and ".png", so "x.pngfinish" becomes "x"; the same
            // key goes to ImageBytesLoader on a miss.
            if (SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(artwork.getOriginalFilePath().replace("finish", "").replace(".png", "")) != null) {
                // Cache hit: the stored value plays as a GIF, bypassing Glide's memory cache while
                // DiskCacheStrategy.SOURCE keeps the source data on disk.
                Glide.with(this.context)
                        .load(SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(artwork.getOriginalFilePath().replace("finish", "").replace(".png", "")))
                        .asGif()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.artworkView);
            } else {
                // On a miss, the application's loading animation, when one exists, plays in
                // loadingView while the bytes are fetched.
                if (SandBoxDemoApplication.getInstance().getLoadingGif() != null) {
                    Glide.with(this.context)
                            .load(SandBoxDemoApplication.getInstance().getLoadingGif())
                            .asGif()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.loadingView);
                }

                // Each cache miss starts a new thread to load the bytes off the UI thread. The
                // result goes into the holder captured at bind time only while that holder still
                // shows this bind. The previous picture of a recycled holder is cleared first.
                Glide.clear(holder.artworkView);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The blocking load runs on the worker thread with the context,
                        // thumbnailSize and the stripped cache key, never on the UI thread.
                        final byte[] bytes = ImageBytesLoader.loadBytes(
                                AdapterUserLibrary.this.context,
                                AdapterUserLibrary.this.thumbnailSize,
                                artwork.getOriginalFilePath().
                                        replace("finish", "").replace(".png", ""));
                        // If no bytes are loaded, nothing is posted and artworkView stays empty.
                        if (bytes != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Identity check against the tag set at bind time: if the
                                    // holder was rebound to another row, its tag is a different
                                    // object and these bytes are dropped, so a slow load never
                                    // overwrites a newer picture.
                                    if (holder.itemView.getTag() != bindTag) {
                                        return;
                                    }
                                    // Any exception from Glide, such as the one Glide.with throws
                                    // for a destroyed activity, is swallowed and the row stays
                                    // without an image.
                                    try {
                                        Glide.with(context)
                                                .load(bytes)
                                                .asGif()
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(holder.artworkView);
                                    } catch (Exception ignored) {

                                    }
                                }
                            });
                        }
                    }
                }).start();
            }

        } else if (FileExistenceChecker.exists(this.context,artwork.getOriginalFilePath()) && artwork.getOriginalFilePath().contains("finish")) {
            // Reached for a non-finished-GIF record only when the stored name itself contains
            // "finish" and that file exists; caching is off so a re-saved file shows its new
            // contents.
            Glide.with(this.context)
                    .load(path)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.artworkView);

        } else if (FileExistenceChecker.exists(this.context,artwork.getOriginalFilePath().replace("finish",""))) {
            // Unfinished work saved in internal storage is loaded from the path with "finish"
            // removed and drawn through LocalImageTransformation, as in the theme list.
            String filePath=path.replace("finish","");
            Glide.with(this.context)
                    .load(filePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new BitmapTransformation[] {new LocalImageTransformation(this.context, "") })
                    .into(holder.artworkView);
        } else {
            // Fallback when neither file exists in internal storage: the bundled asset under
            // offlinework with the stored name unchanged.
            Glide.with(this.context)
                    .load("file:///android_asset/offlinework/" + artwork.getOriginalFilePath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new BitmapTransformation[] { new LocalImageTransformation(this.context, "") })
                    .into(holder.artworkView);
        }

        // saleMark is hidden on every path. rewardMark shows only for a sale item when the user
        // has no subscription.
        if (artwork.getIsSale()) {
            // The subscription flag is read from the database on each bind of a sale item.
            if ((!GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription())) {
                holder.saleMark.setVisibility(View.GONE);
                holder.rewardMark.setVisibility(View.VISIBLE);
            } else {
                holder.saleMark.setVisibility(View.GONE);
                holder.rewardMark.setVisibility(View.GONE);
            }
        }  else {
            holder.saleMark.setVisibility(View.GONE);
            holder.rewardMark.setVisibility(View.GONE);
        }

        // Voxel works are recognised only by the substring "voxel" in the stored file name.
        if (artwork.getOriginalFilePath().contains("voxel")) {
            holder.voxelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.voxelIcon.setVisibility(View.GONE);
        }

        // Each click target calls the same listener with the reward mark's visibility at click
        // time and an action code: 0 card, 1 delete, 2 reset, 3 reward mark, 4 share.
        holder.resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.rewardMark.getVisibility(), 2, artwork);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.rewardMark.getVisibility(), 1, artwork);
                }
            }
        });

        holder.libraryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.rewardMark.getVisibility(), 0, artwork);
                }
            }
        });

        holder.rewardMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.rewardMark.getVisibility(), 3, artwork);
                }
            }
        });

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.rewardMark.getVisibility(), 4, artwork);
                }
            }
        });
    }

    public void setClickListener(UserLibraryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class UserLibraryHolder extends RecyclerView.ViewHolder {
        ImageView artworkView;
        ImageView resetView;
        ImageView deleteView;
        ImageView saleMark;
        TextView rewardMark;
        ImageView gifMark;
        ImageView shareView;
        CardView libraryCard;
        ImageView loadingView;
        ImageView voxelIcon;

        public UserLibraryHolder(View itemView) {
            super(itemView);
            // Every view in the row is looked up once here and reused across binds of recycled
            // holders.
            loadingView = itemView.findViewById(R.id.loading_iv);
            artworkView = itemView.findViewById(R.id.user_work_iv);
            libraryCard = itemView.findViewById(R.id.user_library_cv);
            deleteView = itemView.findViewById(R.id.delete_iv);
            resetView = itemView.findViewById(R.id.reset_iv);
            saleMark = itemView.findViewById(R.id.user_sale_mark_iv);
            rewardMark = itemView.findViewById(R.id.user_reward_mark_tv);
            gifMark = itemView.findViewById(R.id.user_gif_mark_iv);
            shareView = itemView.findViewById(R.id.user_artwork_share);
            voxelIcon = itemView.findViewById(R.id.voxel_icon_iv);
        }
    }
}
