/*
 * Lists coloring templates as square cards with sides of thumbnailSize pixels. A template with a
 * saved finished image in internal storage (its file name plus "finish") shows that image;
 * otherwise the original asset is loaded through LocalImageTransformation. Each card after the
 * first shows its 1-based number and a cover view until the template before it is recorded as
 * finished in the database, giving a sequential unlock. Clicks pass the template and the cover's
 * visibility to the ThemeClickListener.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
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
import com.obtetro.sandboxdemo.listener.ThemeClickListener;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.transform.LocalImageTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.FileExistenceChecker;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Collection Adapter
 */

public class AdapterTheme extends RecyclerView.Adapter {

    private int thumbnailSize;
    private List<ThemeBean> themes;
    private Context context;
    private ThemeClickListener themeClickListener;

    public AdapterTheme(Context context,int thumbnailSize, List<ThemeBean> themes) {
        this.thumbnailSize =thumbnailSize;
        this.themes = themes;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindThemeHolder((ThemeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public ThemeHolder createThemeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_theme, parent, false);
        return new ThemeHolder(view);
    }

    /**
     * The card and thumbnail are forced to a square of thumbnailSize.
     */
    public void bindThemeHolder(final ThemeHolder holder, int position) {
        // The LayoutParams objects are changed in place; the bind runs before RecyclerView lays
        // out the row, and that layout picks up the new sizes.
        ViewGroup.LayoutParams cardParams = holder.card.getLayoutParams();
        ViewGroup.LayoutParams imgParams = holder.thumbnail.getLayoutParams();
        imgParams.height = thumbnailSize;
        imgParams.width = thumbnailSize;

        cardParams.height = thumbnailSize;
        cardParams.width = thumbnailSize;
        final ThemeBean theme = themes.get(position);
        String filename=theme.getFileName();
        // For a template named "a.png" the finished image is looked up as "a.pngfinish", the same
        // name the Glide file path below is built from.
        if (FileExistenceChecker.exists(context,filename + "finish")) {
            // Memory and disk caching are off, so each bind reads the file again and shows its
            // current contents even though the path stays the same.
            Glide.with(context)
                    .load(context.getFilesDir().getAbsolutePath() +"/"+filename + "finish")
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.thumbnail);
        } else {
            // Unfinished templates load from the APK assets under their plain file name and are
            // drawn through LocalImageTransformation.
            Glide.with(context)
                    .load("file:///android_asset/" +theme.getFileName())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new BitmapTransformation[] { new LocalImageTransformation(context, "")
                     })
                    .into(holder.thumbnail);
        }

        // The first template is never locked, so its number and cover are hidden.
        if (position==0){
            holder.countText.setVisibility(View.GONE);
            holder.holderView.setVisibility(View.GONE);
        }
        else {
            // Unlock depends on the previous template: at position 4 the card shows "5" and the
            // cover until themes[3] is finished. Both branches set visibility because a recycled
            // card may carry the other state, and the query runs on every bind.
            if (GreenDaoUtils.queryThemeBeanIsFinishedByName(themes.get(position-1).getFileName())){
                holder.countText.setVisibility(View.GONE);
                holder.holderView.setVisibility(View.GONE);
            }
            else{
                holder.countText.setVisibility(View.VISIBLE);
                holder.holderView.setVisibility(View.VISIBLE);
                holder.countText.setText(""+(position+1));
            }
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeClickListener != null) {
                    // Visibility is read at click time, so the listener gets VISIBLE for a locked
                    // template and GONE for an open one as of the latest bind.
                    themeClickListener.onThemeClick(theme,holder.holderView.getVisibility());
                }
            }
        });
    }

    public void setThemeClickListener(ThemeClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    class ThemeHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View holderView;
        TextView countText;
        CardView card;

        public ThemeHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.theme_thumbnail_iv);
            card = itemView.findViewById(R.id.theme_thumbnail_cv);
            holderView=itemView.findViewById(R.id.theme_holder_view);
            countText=itemView.findViewById(R.id.theme_template_count_tv);
        }
    }

    /**
     * Refills the existing list in place, so a list handed to the constructor is itself cleared
     * and refilled; nothing here notifies the adapter of the change.
     */
    public void replaceThemes(List<ThemeBean> themes) {
        if (this.themes == null) {
            this.themes = new ArrayList<>();
        }
        this.themes.clear();
        this.themes.addAll(themes);
    }

}
