/*
 * Lays out a RecyclerView of plain views under TagLayoutManager or CustomLayoutManager and checks
 * where the items land. laidOut wires an adapter whose every view is itemWidth by 50 px. It then
 * measures and lays out the list at an exact size, so the manager has placed its children before
 * the tests read their positions.
 */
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
public class LayoutManagerTest {

    /** A list of count items of itemWidth by 50 px, laid out by manager in width by height. */
    private static RecyclerView laidOut(RecyclerView.LayoutManager manager, final int itemWidth, final int count,
                                        int width, int height) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // The fixed 50 px height makes each new row start 50 px lower than the one before:
                // tops 0, 50, 100.
                item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Both specs are EXACTLY, so the list takes width by height whatever its content; without
        // this measure and layout no child would be placed.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    @Test
    public void tagsTooWideToShareARowEachGetTheirOwnRow() {
        // Each tag is 3/5 of the list width, so two side by side would need 6/5 of it and no two
        // fit one row: three items give three rows.
        RecyclerView list = laidOut(new TagLayoutManager(), AppUtils.getScreenWidth() * 3 / 5, 3,
                AppUtils.getScreenWidth(), 1000);

        // each placed tag as "position@top"
        List<String> placed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children of zero width are left out of the placed list.
            if (child.getWidth() > 0) placed.add(list.getChildAdapterPosition(child) + "@" + child.getTop());
        }
        // Sorting makes the check independent of child order; here the leading digits already put
        // the strings in position order.
        Collections.sort(placed);
        assertEquals(Arrays.asList("0@0", "1@50", "2@100"), placed);
    }

    @Test
    public void bothRowsAreCentred() {
        // Five 100 px items span 500 px, centred at (1000 - 500) / 2 = 250; the last two span 200
        // px, centred at (1000 - 200) / 2 = 400.
        RecyclerView list = laidOut(new CustomLayoutManager(), 100, 7, 1000, 500);

        // five items in the first row, two in the second
        assertEquals(250, list.getLayoutManager().findViewByPosition(0).getLeft());
        assertEquals(400, list.getLayoutManager().findViewByPosition(5).getLeft());
    }
}
