/*
 * Shows a grid of theme thumbnails, each forced to a blockSize square. A theme with a finished
 * image in internal storage shows that image; otherwise its asset is loaded through
 * PixelBitmapTransformation. Each theme after the first stays locked, showing an overlay and its
 * number, until the database reports the theme before it as finished. Clicking a card passes the
 * theme and the overlay's visibility to the ThemeSelectListener.
 */
package com.obtetro.sandboxdemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.listener.ThemeSelectListener;
import com.obtetro.sandboxdemo.util.FileUtils;
import com.obtetro.starcoloring.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private List<ThemeBean> themes;
    private Context context;
    private int blockSize;

    private ThemeSelectListener clickListener;

    /**
     * The list is kept by reference, so setThemes later clears and refills the caller's own list.
     */
    public ThemeAdapter(Context context, int blockSize, List<ThemeBean> themes) {
        this.blockSize = blockSize;
        this.themes = themes;
        this.context = context;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        CardView cardView;
        TextView countView;
        View holderView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.theme_thumbnail_iv);
            cardView = itemView.findViewById(R.id.theme_thumbnail_cv);
            holderView = itemView.findViewById(R.id.theme_holder_view);
            countView = itemView.findViewById(R.id.theme_template_count_tv);
        }
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        // These four assignments make both the card and the thumbnail blockSize by blockSize.
        ViewGroup.LayoutParams cardParams = holder.cardView.getLayoutParams();
        ViewGroup.LayoutParams thumbnailParams = holder.thumbnailView.getLayoutParams();
        thumbnailParams.height = blockSize;
        thumbnailParams.width = blockSize;
        cardParams.height = blockSize;
        cardParams.width = blockSize;

        // The finished image is named after the theme's file name with "finish" appended; for a
        // file name "a.png" the check looks for "a.pngfinish" in getFilesDir().
        final ThemeBean theme = themes.get(position);
        String fileName = theme.getFileName();

        if (FileUtils.fileExists(context, fileName + "finish")) {
            String completeImagePath = context.getFilesDir().getAbsolutePath() + "/" + fileName + "finish";
            // Both loads bypass Glide's memory and disk caches, so an image rewritten under the
            // same path shows its current content.
            Glide.with(context)
                    .load(completeImagePath)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.thumbnailView);
        } else {
            Glide.with(context)
                    .load("file:///android_asset/" + theme.getFileName())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new PixelBitmapTransformation(context, ""))
                    .into(holder.thumbnailView);
        }


        // The first theme is never locked. For position 3, the theme at position 2 is looked up by
        // name in the database on every bind; if it is not finished, the overlay shows and the
        // count reads 4, this theme's one-based number.
        if (position == 0) {
            holder.countView.setVisibility(View.GONE);
            holder.holderView.setVisibility(View.GONE);
        } else {
            String lastThemeName = themes.get(position - 1).getFileName();
            boolean isFinished = GreenDaoUtils.queryThemeBeanIsFinishedByName(lastThemeName);
            if (isFinished) {
                holder.countView.setVisibility(View.GONE);
                holder.holderView.setVisibility(View.GONE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.holderView.setVisibility(View.VISIBLE);
                holder.countView.setText(position + 1 + "");
            }
        }

        // The overlay's visibility is read when the card is clicked, not when it is bound, so the
        // listener receives VISIBLE for a locked theme and GONE otherwise.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onThemeSelected(theme, holder.holderView.getVisibility());
            }
        });
    }

    public void setClickListener(ThemeSelectListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Replaces the contents without notifying the RecyclerView, so the caller has to call a notify
     * method afterwards.
     */
    public void setThemes(List<ThemeBean> newThemes) {
        if (themes == null) {
            themes = new ArrayList<>();
        }
        themes.clear();
        themes.addAll(newThemes);
    }
}
