package com.obtetro.sandboxdemo.layoutManager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagLayoutManagerTest {

    @Test
    public void tagsTooWideToShareARowEachGetTheirOwnRow() {
        final int width = AppUtils.getScreenWidth() * 3 / 5;
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new TagLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View tag = new View(parent.getContext());
                tag.setLayoutParams(new RecyclerView.LayoutParams(width, 50));
                return new RecyclerView.ViewHolder(tag) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(AppUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, AppUtils.getScreenWidth(), 1000);

        // each placed tag as "position@top"
        List<String> placed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getWidth() > 0) placed.add(list.getChildAdapterPosition(child) + "@" + child.getTop());
        }
        Collections.sort(placed);
        assertEquals(Arrays.asList("0@0", "1@50", "2@100"), placed);
    }
}
