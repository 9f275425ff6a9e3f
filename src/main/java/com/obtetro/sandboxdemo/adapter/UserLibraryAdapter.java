/*
 * Lists the user's saved works as blockSize square cards and chooses, for each work, where its
 * picture comes from. A GIF work that the database reports as finished is shown as animated bytes,
 * taken from the app's GIF thumbnail cache or else read on a background thread and posted back
 * through handler. Other works load a finished file, then an in-progress file through
 * PixelBitmapTransformation, then an offlinework asset, in that order of preference. Five touch
 * targets on a card call the one ColorChangeListener with the reward mark's visibility, an action
 * code and the work. getItemCount also reports a size bucket to AppUtils each time it runs.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.listener.ColorChangeListener;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.sandboxdemo.util.FileUtils;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;

public class UserLibraryAdapter extends RecyclerView.Adapter<UserLibraryAdapter.UserLibraryViewHolder> {
    private ArrayList<UserColorProperty> userProperties;
    private Context context;
    private ColorChangeListener clickListener;
    private int blockSize;
    private byte[] gifMarkBytes;
    /**
     * Handler() binds to the Looper of the thread that constructs the adapter, so the adapter has
     * to be built on the main thread for posted loads to reach Glide there.
     */
    private Handler handler = new Handler();
    /**
     * Written on every bind before it is read, so it only carries the GIF check of the current
     * bind to the branch below.
     */
    private boolean gifFlag;

    /**
     * The list is kept by reference; the adapter reads it but does not copy or modify it.
     */
    public UserLibraryAdapter(Context context, ArrayList<UserColorProperty> userProperties, int blockSize) {
        this.context = context;
        this.blockSize = blockSize;
        this.userProperties = userProperties;
        // The GIF mark animation is read once, at construction. If it is null then, every bind
        // loads DateUtils.initGifMark instead.
        if (SandBoxDemoApplication.getInstance().getGifMarkBytes() != null) {
            gifMarkBytes = SandBoxDemoApplication.getInstance().getGifMarkBytes();
        }
    }

    class UserLibraryViewHolder extends RecyclerView.ViewHolder {
        ImageView workView;
        CardView libraryCard;
        ImageView deleteView;
        ImageView resetView;
        ImageView shareView;
        ImageView gifMarkView;
        TextView rewardMarkView;
        ImageView loadingView;
        ImageView saleMarkView;
        ImageView voxelIconView;

        public UserLibraryViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading_iv);
            workView = itemView.findViewById(R.id.user_work_iv);
            libraryCard = itemView.findViewById(R.id.user_library_cv);
            deleteView = itemView.findViewById(R.id.delete_iv);
            resetView = itemView.findViewById(R.id.reset_iv);
            saleMarkView = itemView.findViewById(R.id.user_sale_mark_iv);
            rewardMarkView = itemView.findViewById(R.id.user_reward_mark_tv);
            gifMarkView = itemView.findViewById(R.id.user_gif_mark_iv);
            shareView = itemView.findViewById(R.id.user_artwork_share);
            voxelIconView = itemView.findViewById(R.id.voxel_icon_iv);
        }
    }

    @Override
    public UserLibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_library, parent, false);
        return new UserLibraryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserLibraryViewHolder holder, int position) {
        // The card and the work image both become blockSize squares.
        ViewGroup.LayoutParams cardParams = holder.libraryCard.getLayoutParams();
        ViewGroup.LayoutParams workParams = holder.workView.getLayoutParams();
        workParams.height = blockSize;
        workParams.width = blockSize;
        cardParams.height = blockSize;
        cardParams.width = blockSize;

        final UserColorProperty property = userProperties.get(position);
        // A fresh tag per bind lets a late byte load see that this holder was bound again.
        final Object bindTag = new Object();
        holder.itemView.setTag(bindTag);
        // Full path in the app's files directory. It is used as is for a finished image and, with
        // "finish" removed, for an in-progress one.
        final String completeImagePath = context.getFilesDir().getAbsolutePath() + "/" + property.getOriginalFilePath();
        // GIF checks use the path with "finish" removed, so the finished and unfinished copies of
        // one work give the same answer.
        if (GreenDaoUtils.isGif(property.getOriginalFilePath().replace("finish", ""))) {
            holder.gifMarkView.setVisibility(ImageView.VISIBLE);
            if (gifMarkBytes != null) {
                Glide.with(context).load(gifMarkBytes).into(holder.gifMarkView);
            } else {
                Glide.with(context).load(DateUtils.initGifMark(context)).into(holder.gifMarkView);
            }
            gifFlag = true;
        } else {
            holder.gifMarkView.setVisibility(ImageView.GONE);
            gifFlag = false;
        }

        // Cache and byte lookups strip both "finish" and ".png" from the path; for example,
        // "catfinish.png" becomes the key "cat".
        if (gifFlag && GreenDaoUtils.isGifFinish(property.getOriginalFilePath().replace("finish", ""))) { // gif图
            // On a cache hit the bytes load at once on the binding thread, and no background read
            // starts.
            if (SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(property.getOriginalFilePath().replace("finish", "").replace(".png", "")) != null) {
                Glide.with(context)
                        .load(SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(property.getOriginalFilePath().replace("finish", "").replace(".png", "")))
                        .asGif()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.workView);
            } else {
                // While the bytes are read, the app's loading GIF is shown in loadingView if one
                // is available.
                if (SandBoxDemoApplication.getInstance().getLoadingGif() != null) {
                    Glide.with(context)
                            .load(SandBoxDemoApplication.getInstance().getLoadingGif())
                            .asGif()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.loadingView);
                }

                // The bytes are read off the main thread, and Glide's into() must then run on the
                // main thread, so the result is posted through handler. The previous picture of a
                // recycled holder is cleared first.
                Glide.clear(holder.workView);
                // A new thread starts for each bind that misses the cache, and it is not cancelled
                // when the holder is recycled; the tag check on the main thread discards stale
                // results.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The read receives blockSize, and its result is held in a final local so
                        // the posted Runnable can load it.
                        final byte[] data = BitmapUtils.loadOfflineBytes(context, blockSize, property.getOriginalFilePath().replace("finish", "").replace(".png", ""));
                        // When no bytes are found, nothing is posted and workView stays empty.
                        if (data != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A holder bound again meanwhile shows another work. Any
                                    // exception thrown while starting the Glide load, for
                                    // example when the host is already destroyed, is dropped.
                                    if (holder.itemView.getTag() != bindTag) {
                                        return;
                                    }
                                    try {
                                        Glide.with(context)
                                                .load(data)
                                                .asGif()
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(holder.workView);
                                    } catch(Exception ignored) {
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        } else {
            // Outside the GIF branch, three sources are tried in order. If "catfinish.png" exists
            // in getFilesDir(), that file loads as is. Otherwise, if "cat.png" exists there, it
            // loads through PixelBitmapTransformation. If neither exists,
            // offlinework/catfinish.png is loaded from assets with the path unchanged, through the
            // same transformation.
            if (FileUtils.fileExists(context, property.getOriginalFilePath()) && property.getOriginalFilePath().contains("finish")) {
                Glide.with(context)
                        .load(completeImagePath)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.workView);
            } else if (FileUtils.fileExists(context, property.getOriginalFilePath().replace("finish", ""))) {
                // Removing "finish" from the full path gives the path of the in-progress file
                // whose existence was just checked.
                String inProgressPath = completeImagePath.replace("finish", "");
                Glide.with(context)
                        .load(inProgressPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new PixelBitmapTransformation(context, ""))
                        .into(holder.workView);
            } else {
                Glide.with(context)
                        .load("file:///android_asset/offlinework/" + property.getOriginalFilePath())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new PixelBitmapTransformation(context, ""))
                        .into(holder.workView);
            }
        }

        if (property.getIsSale() && !GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription()) {
            holder.saleMarkView.setVisibility(View.GONE);
        } else {
            holder.saleMarkView.setVisibility(View.GONE);
            holder.rewardMarkView.setVisibility(View.GONE);
        }

        // The voxel icon shows for any path containing "voxel" anywhere in the string.
        if (property.getOriginalFilePath().contains("voxel")) {
            holder.voxelIconView.setVisibility(View.VISIBLE);
        } else {
            holder.voxelIconView.setVisibility(View.GONE);
        }

        // Action codes passed to onColorChanged are 0 for the card, 1 for delete, 2 for reset, 3
        // for the reward mark and 4 for share. Each click passes rewardMarkView's visibility as it
        // is at click time.
        holder.resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorChanged(holder.rewardMarkView.getVisibility(), 2, property);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorChanged(holder.rewardMarkView.getVisibility(), 1, property);
                }
            }
        });
        holder.libraryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorChanged(holder.rewardMarkView.getVisibility(), 0, property);
                }
            }
        });

        holder.rewardMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorChanged(holder.rewardMarkView.getVisibility(), 3, property);
                }
            }
        });

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorChanged(holder.rewardMarkView.getVisibility(), 4, property);
                }
            }
        });
    }

    /**
     * clickListener is checked when a click happens, so a listener set or replaced after rows are
     * bound is still used.
     */
    public void setClickListener(ColorChangeListener listener) {
        this.clickListener = listener;
    }

    /**
     * Each call reports a bucket of the list size to AppUtils.setUserProperty2 under
     * "User_artwork": null or 0 reports "zero", 1 to 4 "few", 5 to 10 "some", 11 to 100 "many ",
     * and above 100 "massive". For example, 7 works report "some". The RecyclerView calls this
     * often, so the report is repeated.
     */
    @Override
    public int getItemCount() {
        if (userProperties == null || userProperties.size() == 0) {
            AppUtils.setUserProperty2("User_artwork", "zero");
        } else if (userProperties.size() <= 4) {
            AppUtils.setUserProperty2("User_artwork", "few");
        } else if (userProperties.size() <= 10) {
            AppUtils.setUserProperty2("User_artwork", "some");
        } else if (userProperties.size() <= 100) {
            AppUtils.setUserProperty2("User_artwork", "many ");
        } else {
            AppUtils.setUserProperty2("User_artwork", "massive");
        }

        // A null list gives a count of 0, so no row is bound from it.
        return userProperties == null ? 0 : userProperties.size();
    }
}
