/*
 * Feeds a RecyclerView grid whose position 0 is a reward header and whose later positions are
 * cards for online pages followed by offline works. Callers push state through the setters, and
 * each bind reads that state together with the application singleton, which also supplies the
 * voxel page, gif bytes and the selected position. Card binds choose a thumbnail source (finished
 * or local files, cached or background-decoded gifs, bundled assets or the remote URL) and report
 * taps to the ItemBinder with a code per view. The header shows a reward button or a per-second
 * countdown to the end of the day.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.component.RefreshLoadMoreRecyclerView;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.sandboxdemo.util.FileUtils;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Example of how positions map to data: with 5 pages and 3 offline works, getItemCount is 9.
 * Position 0 is the header. Positions 1 to 5 read pages[0..4], and positions 6 to 8 read
 * offlineWorks[position - 1 - 5], which is 0 to 2. While the voxel slots are active, position 1
 * shows voxelPage, position 2 shows the voxel gif, and a position p above 2 reads pages[p - 3].
 */
public class LibraryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private com.obtetro.sandboxdemo.listener.Marker callback;
    /**
     * When this list is non-empty, positions up to pages.size() are treated as pages. When it is
     * empty, every card position is an offline work at index position - 1.
     */
    private ArrayList<PageBean> pages = new ArrayList();
    /**
     * Read once from the application in the constructor, so later changes to the application's
     * voxel page are not seen here. Null turns off both voxel slots.
     */
    private PageBean voxelPage;
    /**
     * Used for Glide requests and file lookups. It is cast to MainActivity when the reward button
     * is tapped, so that tap throws ClassCastException for any other context.
     */
    private Context context;
    private ArrayList<UserOfflineWork> offlineWorks = new ArrayList<>();
    /**
     * Edge length of each square card and thumbnail. It is also passed to
     * BitmapUtils.loadOfflineBytes when offline gifs are decoded.
     */
    private int itemSize;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. Building
     * the adapter on the main thread is what puts the posted gif loads and countdown text on the
     * UI thread.
     */
    private Handler handler = new Handler();
    private com.obtetro.sandboxdemo.listener.ItemBinder clickListener;
    /**
     * Written in each offline bind just before it is read, so its value does not carry from one
     * row to another.
     */
    private boolean gifShown;
    /**
     * Stays null unless the application already holds gif mark bytes. A null value makes binds
     * fall back to DateUtils.initGifMark.
     */
    private byte[] gifMarkBytes;
    /**
     * Its subscription flag hides the sale mark on every card.
     */
    private StarColoringInfoBean coloringInfo;
    /**
     * Read only when the footer is bound. While it is true, the footer is not reset.
     */
    protected boolean loading;
    /**
     * Chooses between the expanded header and the collapsed 1-pixel header.
     */
    private boolean rewardArrive;
    /**
     * When true, the voxel slots at positions 1 and 2 are off, and pages start at position 1 with
     * index position - 1.
     */
    private boolean voxelHidden = false;
    /**
     * Shows or hides the voxel icon on every card, separately from the voxel slots.
     */
    private boolean showVoxelIcon;
    /**
     * Drives the header countdown started by the latest bind.
     */
    private Timer timer;

    /**
     * Rows come from setPages and setOfflineWorks. This constructor keeps itemSize, context and
     * coloringInfo, and reads the gif bytes and the voxel page from the application.
     */
    public LibraryAdapter(StarColoringInfoBean coloringInfo, ArrayList<UserOfflineWork> offlineWorks, ArrayList<PageBean> pages, int itemSize, Context context) {
        this.itemSize = itemSize;
        this.context = context;
        if (SandBoxDemoApplication.getInstance().getGifMarkBytes() != null) {
            gifMarkBytes = SandBoxDemoApplication.getInstance().getGifMarkBytes();
        }
        voxelPage = SandBoxDemoApplication.getInstance().getVoxelPage();
        this.coloringInfo = coloringInfo;
    }

    /**
     * Takes effect only when the header at position 0 is bound again.
     */
    public void setRewardArrive(boolean rewardArrive) {
        this.rewardArrive = rewardArrive;
    }

    public void setCallback(com.obtetro.sandboxdemo.listener.Marker callback) {
        this.callback = callback;
    }

    /**
     * Changes which item each card position maps to, so card rows need rebinding after a change.
     */
    public void setVoxelHidden(boolean voxelHidden) {
        this.voxelHidden = voxelHidden;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect rows. No notify call is made, so visible rows keep their old bind until the
     * caller notifies the adapter.
     */
    public void setPages(ArrayList<PageBean> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
    }

    /**
     * Each view type maps to one holder: 256478 inflates a card, 436874 inflates the reward
     * header, and 9621147 builds a footer view in code. Any other value throws. Inflating with the
     * parent but without attaching gives each root view layout params from the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 256478) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_user_detail, viewGroup, false);
            return new PageViewHolder(view);
        } else if (viewType == 436874) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_new_reward_arrive, viewGroup, false);
            return new TimerViewHolder(view);
        } else if (viewType == 9621147) {
            RefreshLoadMoreRecyclerView.CustomDragRecyclerFooterView footerView = new RefreshLoadMoreRecyclerView.CustomDragRecyclerFooterView(viewGroup.getContext());
            return new FooterViewHolder(footerView);
        }
        throw new RuntimeException("there is no type that matches the type " +
                viewType + " + make sure your using types correctly");
    }

    /**
     * Follows the same copy-without-notify rule as setPages. A null argument makes addAll throw.
     */
    public void setOfflineWorks(ArrayList<UserOfflineWork> offlineWorks) {
        if (this.offlineWorks == null) {
            this.offlineWorks = new ArrayList<>();
        }
        this.offlineWorks.clear();
        this.offlineWorks.addAll(offlineWorks);
    }

    /**
     * Read by the footer bind.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Dispatches on the holder class. A card bind sizes the card, picks a page, the voxel entry or
     * an offline work from position, then sets marks and click listeners. A header bind either
     * expands the header with a button or countdown, or collapses it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LibraryAdapter.PageViewHolder) {
            PageViewHolder holder = (PageViewHolder) viewHolder;
            // A fresh tag per bind lets a late background load see that this holder was bound
            // again, to another item or to a reset list.
            final Object bindTag = new Object();
            holder.itemView.setTag(bindTag);
            // Both the thumbnail and the card end up as itemSize by itemSize squares.
            ViewGroup.LayoutParams thumbnailParams = holder.libraryThumbnail.getLayoutParams();
            ViewGroup.LayoutParams cardParams = holder.libraryCard.getLayoutParams();
            cardParams.height = itemSize;
            cardParams.width = itemSize;
            thumbnailParams.height = itemSize;
            thumbnailParams.width = itemSize;

            if (showVoxelIcon) {
                holder.voxelIcon.setVisibility(View.VISIBLE);
            } else {
                holder.voxelIcon.setVisibility(View.GONE);
            }

            // Positions 1 to pages.size() are pages. Example with 5 pages: position 5 gives 4 < 5
            // and is a page, while position 6 gives 5 and falls through to the offline works.
            if (pages != null && pages.size() > 0 && position - 1 < pages.size()) {
                // Position 2 shows the voxel entry instead of a page
                if (SandBoxDemoApplication.getInstance().isVoxelEnabled() && position == 2 && !voxelHidden && voxelPage != null) {
                    // Publishes the voxel URL to the application before loading it. The card hides
                    // every mark, and a tap on it reports code 9 with no item and zero
                    // visibilities.
                    SandBoxDemoApplication.getInstance().setVoxelUrl(voxelPage.getVoxelUrl());
                    // DiskCacheStrategy.SOURCE keeps the downloaded gif on disk, so rebinding this
                    // slot does not download it again.
                    Glide.with(context).load(voxelPage.getVoxelUrl()).asGif().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.libraryThumbnail);
                    holder.gifMark.setVisibility(View.GONE);
                    holder.saleMark.setVisibility(View.GONE);
                    holder.likeMark.setVisibility(View.GONE);
                    holder.newMark.setVisibility(View.GONE);
                    holder.rewardMark.setVisibility(View.GONE);
                    holder.libraryCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(9, null, 0, 0);
                            }
                        }
                    });
                    return;
                }
                PageBean pageBean;
                // The two voxel slots take positions 1 and 2, so the page index shifts by 3:
                // position 3 reads pages[0].
                if (SandBoxDemoApplication.getInstance().isVoxelEnabled() && position > 2 && !voxelHidden && voxelPage != null) {
                    pageBean = pages.get(position - 3);
                } else if (position == 1 && voxelPage != null && SandBoxDemoApplication.getInstance().isVoxelEnabled() && !voxelHidden) {
                    pageBean = voxelPage;
                } else {
                    pageBean = pages.get(position - 1);
                }
                // An empty or null gif URL hides the gif mark. Otherwise the mark image comes from
                // the application's bytes, or from DateUtils.initGifMark when there are none.
                if (TextUtils.isEmpty(pageBean.getGifUrl())) {
                    holder.gifMark.setVisibility(View.GONE);
                } else {
                    holder.gifMark.setVisibility(View.VISIBLE);
                    if (gifMarkBytes != null) {
                        Glide.with(context).load(gifMarkBytes).into(holder.gifMark);
                    } else {
                        Glide.with(context).load(DateUtils.initGifMark(context)).into(holder.gifMark);
                    }
                }
                // The last path segment of the thumbnail URL names the local files. Example: a URL
                // ending in /img/p7.png gives p7.png, so p7.pngfinish is checked first and then
                // p7.png in internal storage. A URL with no path segment makes getLastPathSegment
                // return null, and toString then throws.
                String imgName = Uri.parse(pageBean.getThumbnailUrl()).getLastPathSegment().toString();
                if (FileUtils.fileExists(context, imgName + "finish")) {
                    // A finished file can be rewritten under the same name, so both the memory and
                    // the disk cache are skipped and the file is decoded again on each bind.
                    Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + imgName + "finish").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.libraryThumbnail);
                } else if (FileUtils.fileExists(context, imgName)) {
                    // An unfinished local file is drawn through PixelBitmapTransformation with an
                    // empty name.
                    Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + imgName).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().transform(new BitmapTransformation[]{new PixelBitmapTransformation(context, "")}).into(holder.libraryThumbnail);
                } else {
                    // Only this remote branch loads the loading gif into loadingIcon. The remote
                    // request passes imgName to PixelBitmapTransformation, where the local branch
                    // passes an empty string.
                    if (SandBoxDemoApplication.getInstance().getLoadingGif() != null) {
                        Glide.with(context).load(SandBoxDemoApplication.getInstance().getLoadingGif()).asGif().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.loadingIcon);
                    }
                    Glide.with(context).load(pageBean.getThumbnailUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().transform(new BitmapTransformation[]{new PixelBitmapTransformation(context, imgName)}).into(holder.libraryThumbnail);
                }
                // The sale mark shows only when the page is for sale, the user has no
                // subscription, the page is not unlocked and its gift value is not 2. rewardMark
                // is hidden only in the else branch; in the sale branch it keeps its current
                // visibility, which the click callbacks then report.
                if (pageBean.getForSale() && !coloringInfo.getIsUserSubscription() && !pageBean.getIsUnLock()) {
                    if (pageBean.getGift() == 2) {
                        holder.saleMark.setVisibility(View.GONE);
                    } else {
                        holder.saleMark.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.rewardMark.setVisibility(View.GONE);
                    holder.saleMark.setVisibility(View.GONE);
                }
                if (pageBean.getIsNew()) {
                    holder.newMark.setVisibility(View.VISIBLE);
                } else {
                    holder.newMark.setVisibility(View.GONE);
                }
                // clickPage is fixed at bind, so taps report the bound page even if pages changes
                // later. The position stored on tap is also the value from bind time.
                PageBean clickPage = pageBean;
                // Codes sent to the ItemBinder are 0 for likeMark, 1 for the card and 2 for
                // rewardMark. Each call passes the current visibility of rewardMark and gifMark.
                // Card and reward taps also store position - 1 as the selected position.
                holder.likeMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemBind(0, clickPage, holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                        }
                    }
                });
                holder.libraryCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemBind(1, clickPage, holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                            SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                        }
                    }
                });
                holder.rewardMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemBind(2, clickPage, holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                            SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                        }
                    }
                });
            } else {
                // Offline works follow the pages. Unlike the page branch, the offline item is
                // looked up again at each use, and again at click time, so a tap reads whatever
                // offlineWorks holds at that index when it happens.
                holder.newMark.setVisibility(View.GONE);
                if (pages != null && pages.size() > 0) {
                    // Index example: with 5 pages, position 7 reads offlineWorks[7 - 1 - 5], which
                    // is offlineWorks[1].
                    if (offlineWorks.get(position - 1 - pages.size()).isGif()) {
                        gifShown = true;
                        if (gifMarkBytes != null) {
                            Glide.with(context).load(gifMarkBytes).into(holder.gifMark);
                        } else {
                            Glide.with(context).load(DateUtils.initGifMark(context)).into(holder.gifMark);
                        }
                        holder.gifMark.setVisibility(View.VISIBLE);
                    } else {
                        gifShown = false;
                        holder.gifMark.setVisibility(View.GONE);
                    }
                    // A finished gif comes from the application's thumbnail cache when present,
                    // and is otherwise decoded off the main thread. Other works load a finished
                    // file from internal storage or fall back to the bundled asset.
                    if (gifShown && GreenDaoUtils.isGifFinish(offlineWorks.get(position - 1 - pages.size()).getFilename())) {
                        // String.replace removes every occurrence of both substrings. Example:
                        // star12finish.png becomes star12.png and then star12, which is the cache
                        // key.
                        final String gifName = offlineWorks.get(position - 1 - pages.size()).getFilename().replace("finish", "").replace(".png", "");
                        if (SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(gifName) != null) {
                            Glide.with(context).load(SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(gifName)).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.libraryThumbnail);
                        } else {
                            // Decoding runs off the main thread. The result is posted back through
                            // handler, because Glide must load into views on the main thread, and
                            // is dropped when the holder was bound again meanwhile. Null bytes
                            // leave the thumbnail unchanged. Exceptions during that load are
                            // ignored. gifName was read at bind, as the list may change meanwhile.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final byte[] bytes = BitmapUtils.loadOfflineBytes(context, itemSize, gifName);
                                    if (bytes != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (context != null && holder.itemView.getTag() == bindTag) {
                                                        Glide.with(context).load(bytes).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.libraryThumbnail);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // Uses the same no-cache rule as the finished page file. Without a
                        // finished file, the untouched work is read from the app's assets under
                        // offlinework/ and drawn through PixelBitmapTransformation.
                        if (FileUtils.fileExists(context, offlineWorks.get(position - 1 - pages.size()).getFilename() + "finish")) {
                            Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + offlineWorks.get(position - 1 - pages.size()).getFilename() + "finish").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.libraryThumbnail);
                        } else {
                            Glide.with(context).load("file:///android_asset/offlinework/" + offlineWorks.get(position - 1 - pages.size()).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new Transformation[]{new PixelBitmapTransformation(context, "")}).into(holder.libraryThumbnail);
                        }
                    }
                    // The same sale-mark rule as for pages, written as its negation: the mark is
                    // hidden when the work is not for sale, the user is subscribed or the work is
                    // unlocked, and is otherwise shown unless gift is 2. rewardMark is not changed
                    // in this branch.
                    if (!offlineWorks.get(position - 1 - pages.size()).getIsforsale() || coloringInfo.getIsUserSubscription() || offlineWorks.get(position - 1 - pages.size()).getIsUnLock()) {
                        holder.saleMark.setVisibility(View.GONE);
                    } else {
                        holder.saleMark.setVisibility(offlineWorks.get(position - 1 - pages.size()).getGift() == 2 ? View.GONE : View.VISIBLE);
                    }
                    holder.likeMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(0, offlineWorks.get(position - 1 - pages.size()), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                            }
                        }
                    });
                    holder.libraryCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(1, offlineWorks.get(position - 1 - pages.size()), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                                // Stores the position minus the header, as the other branches do.
                                SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                            }
                        }
                    });
                    holder.rewardMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(2, offlineWorks.get(position - 1 - pages.size()), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                                SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                            }
                        }
                    });
                } else {
                    // With no pages, offline works start at position 1 and use index position - 1.
                    // Example: position 1 reads offlineWorks[0].
                    if (offlineWorks.get(position - 1).isGif()) {
                        gifShown = true;
                        if (gifMarkBytes != null) {
                            Glide.with(context).load(gifMarkBytes).into(holder.gifMark);
                        } else {
                            Glide.with(context).load(DateUtils.initGifMark(context)).into(holder.gifMark);
                        }
                        holder.gifMark.setVisibility(View.VISIBLE);
                    } else {
                        gifShown = false;
                        holder.gifMark.setVisibility(View.GONE);
                    }
                    if (gifShown && GreenDaoUtils.isGifFinish(offlineWorks.get(position - 1).getFilename())) {
                        final String gifName = offlineWorks.get(position - 1).getFilename().replace("finish", "").replace(".png", "");
                        if (SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(gifName) != null) {
                            Glide.with(context).load(SandBoxDemoApplication.getInstance().getGifThumbnailCache().get(gifName)).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.libraryThumbnail);
                        } else {
                            // Unlike the branch with pages, this one starts the loading gif while
                            // the decode runs.
                            if (SandBoxDemoApplication.getInstance().getLoadingGif() != null) {
                                Glide.with(context).load(SandBoxDemoApplication.getInstance().getLoadingGif()).asGif().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.loadingIcon);
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final byte[] bytes = BitmapUtils.loadOfflineBytes(context, itemSize, gifName);
                                    if (bytes != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (context != null && holder.itemView.getTag() == bindTag) {
                                                        Glide.with(context).load(bytes).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.libraryThumbnail);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    } else {
                        if (FileUtils.fileExists(context, offlineWorks.get(position - 1).getFilename() + "finish")) {
                            Glide.with(context).load(context.getFilesDir().getAbsolutePath() + "/" + offlineWorks.get(position - 1).getFilename() + "finish").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.libraryThumbnail);
                        } else {
                            Glide.with(context).load("file:///android_asset/offlinework/" + offlineWorks.get(position - 1).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new Transformation[]{new PixelBitmapTransformation(context, "")}).into(holder.libraryThumbnail);
                        }
                    }
                    // rewardMark is hidden only when the sale mark is off because the work is
                    // free, the user is subscribed or the work is unlocked.
                    if (offlineWorks.get(position - 1).getIsforsale() && !coloringInfo.getIsUserSubscription() && !offlineWorks.get(position - 1).getIsUnLock()) {
                        if (offlineWorks.get(position - 1).getGift() == 2) {
                            holder.saleMark.setVisibility(View.GONE);
                        } else {
                            holder.saleMark.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.saleMark.setVisibility(View.GONE);
                        holder.rewardMark.setVisibility(View.GONE);
                    }
                    holder.likeMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(0, offlineWorks.get(position - 1), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                            }
                        }
                    });
                    holder.libraryCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(1, offlineWorks.get(position - 1), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                                SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                            }
                        }
                    });
                    holder.rewardMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemBind(2, offlineWorks.get(position - 1), holder.rewardMark.getVisibility(), holder.gifMark.getVisibility());
                                SandBoxDemoApplication.getInstance().setSelectedPosition(position - 1);
                            }
                        }
                    });
                }
            }

        } else if (viewHolder instanceof LibraryAdapter.TimerViewHolder) {
            final TimerViewHolder timerViewHolder = (TimerViewHolder) viewHolder;
            if (rewardArrive) {
                // Undoes the collapse of a bind made before the reward arrived.
                ViewGroup.LayoutParams headerParams = timerViewHolder.timeHintLayout.getLayoutParams();
                headerParams.height = timerViewHolder.headerHeight;
                timerViewHolder.timeHintLayout.setLayoutParams(headerParams);
                timerViewHolder.timeHintLayout.setVisibility(View.VISIBLE);
                // The watched flag is queried from GreenDaoUtils at each bind instead of taken
                // from the coloringInfo field. Until the new reward video is watched, the header
                // shows a button that opens the reward popup on MainActivity; after that it shows
                // the countdown.
                if (!GreenDaoUtils.queryStarColoringInfoBean().getIsHaveWatchNewRewardVideo()) {
                    timerViewHolder.countDownLayout.setVisibility(View.GONE);
                    timerViewHolder.bonusArrive.setVisibility(View.VISIBLE);
                    timerViewHolder.bonusArrive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity)context).showNewRewardPopup();
                        }
                    });
                } else {
                    timerViewHolder.bonusArrive.setVisibility(View.GONE);
                    timerViewHolder.countDownLayout.setVisibility(View.VISIBLE);
                    final TimeZone timeZone = DateUtils.getTimeZone();
                    // Counts down every second to the end of the current day
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeZone(timeZone);
                                    // Counts seconds elapsed today in the time zone from
                                    // DateUtils. Example at 22:30:15: 81015 seconds, so 86400000 -
                                    // 81015000 = 5385000 ms remain, which is 5385 s and prints 1h
                                    // 29m 45s. The int product is at most 86399000, so it cannot
                                    // overflow.
                                    int allTimeOfTodaySecond = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                                    long remainingMillis = 86400000L - allTimeOfTodaySecond * 1000;
                                    int remainingSeconds = (int) (remainingMillis / 1000);
                                    int hours = remainingSeconds / 3600;
                                    int minute = (remainingSeconds % 3600) / 60;
                                    int second = remainingSeconds % 60;
                                    String countdownText = hours + "h " + minute + "m " + second + "s";
                                    timerViewHolder.timeHint.setText("" + countdownText);
                                }
                            });
                        }
                    };
                    // First tick after 1 ms, then every 1000 ms. Each tick posts to handler so the
                    // TextView changes on the main thread. Every bind of this header cancels the
                    // Timer of the previous bind and starts a new one.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(timerTask, 1, 1000);
                }
            } else {
                // Sets the height to 1 and hides the layout. The headerHeight saved at creation
                // restores it on a later bind with rewardArrive true. The cast throws
                // ClassCastException unless timeHintLayout's params are
                // GridLayoutManager.LayoutParams.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) timerViewHolder.timeHintLayout.getLayoutParams();
                layoutParams.height = 1;
                timerViewHolder.timeHintLayout.setLayoutParams(layoutParams);
                timerViewHolder.timeHintLayout.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof LibraryAdapter.FooterViewHolder) {
            // While loading, the footer is left as it is; otherwise reset runs on every bind.
            if (!this.loading) {
                ((FooterViewHolder) viewHolder).footerView.reset();
            }
        }
    }

    /**
     * The listener is read at click time, not at bind time, so a listener set after binding still
     * receives taps. Null makes taps do nothing.
     */
    public void setClickListener(com.obtetro.sandboxdemo.listener.ItemBinder clickListener) {
        this.clickListener = clickListener;
    }

    // One extra item for the reward header at position 0
    @Override
    public int getItemCount() {
        // Example: 5 pages and 3 offline works give 9. With no pages the count is
        // offlineWorks.size() + 1, so an adapter with no data still has the header.
        return pages != null && !pages.isEmpty() ? pages.size() + offlineWorks.size() + 1 : offlineWorks.size() + 1;
    }

    public void setShowVoxelIcon(boolean showVoxelIcon) {
        this.showVoxelIcon = showVoxelIcon;
    }

    private boolean isFooterPosition(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header. Because isFooterPosition returns false, every other position
        // is a card.
        if (position == 0) {
            return 436874;
        } else if (isFooterPosition(position)) {
            return 9621147;
        } else {
            return 256478;
        }
    }

    /**
     * Views are looked up once per holder in the constructor, so each bind only sets their state.
     */
    protected class PageViewHolder extends RecyclerView.ViewHolder {

        ImageView libraryThumbnail;
        ImageView newMark;
        ImageView likeMark;
        ImageView saleMark;
        ImageView rewardMark;
        CardView libraryCard;
        ImageView gifMark;
        ImageView loadingIcon;
        ImageView voxelIcon;

        public PageViewHolder(View itemView) {
            super(itemView);
            voxelIcon = itemView.findViewById(R.id.voxel_icon_iv);
            libraryThumbnail = itemView.findViewById(R.id.library_thumbnail_iv);
            newMark = itemView.findViewById(R.id.new_mark_iv);
            likeMark = itemView.findViewById(R.id.like_mark_iv);
            saleMark = itemView.findViewById(R.id.sale_mark_iv);
            libraryCard = itemView.findViewById(R.id.library_cv);
            rewardMark = itemView.findViewById(R.id.reward_mark_tv);
            gifMark = itemView.findViewById(R.id.gif_mark);
            loadingIcon = itemView.findViewById(R.id.loading_iv);
        }
    }

    protected class TimerViewHolder extends RecyclerView.ViewHolder {

        TextView timeHint;
        RelativeLayout timeHintLayout;
        RelativeLayout bonusArrive;
        RelativeLayout countDownLayout;
        int headerHeight;

        public TimerViewHolder(View itemView) {
            super(itemView);
            // The root's layout params come from inflating with the parent, and are read here
            // before any bind collapses the header. The expand path applies this height to
            // timeHintLayout.
            headerHeight = itemView.getLayoutParams().height;
            timeHint = itemView.findViewById(R.id.time_hint_textView);
            timeHintLayout = itemView.findViewById(R.id.time_hint_rl);
            bonusArrive = itemView.findViewById(R.id.bouns_arrive_rl);
            countDownLayout = itemView.findViewById(R.id.time_count_down_text_rl);
        }
    }

    /**
     * The cast holds for the footer view that onCreateViewHolder builds and passes in.
     */
    protected class FooterViewHolder extends RecyclerView.ViewHolder {
        public RefreshLoadMoreRecyclerView.CustomDragRecyclerFooterView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = (RefreshLoadMoreRecyclerView.CustomDragRecyclerFooterView) itemView;
        }
    }
}
