/*
 * Checks the My Artworks screen against works saved in the database. The list must show each saved
 * work, and its delete and reset buttons act only after the confirmation dialog. Tapping a work
 * opens the editor on it, unless it is a sale work and the user has no subscription. Each step
 * idles the main looper for 100 ms, so dialogs and list updates are in place before the next step.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.starcoloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A saved work as the editor leaves it: its row and its finished picture under the files dir. */
    private static void saveWork(String name) throws Exception {
        // An empty file is enough, since only whether the picture exists is checked.
        new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), name + "finish")).close();
        // The row keeps the finished name, <name>finish, as its path; its fourth argument, false
        // here, is the one the sale test sets true.
        GreenDaoUtils.insertUserPage(new UserColorProperty(false, name + "finish", "{}", false, "", "", ""));
    }

    /** Taps a cell's button and, for delete and reset, says yes. */
    private static void tap(RecyclerView list, int position, int buttonId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        idle();
        // Only the card itself opens without a dialog; delete and reset ask first, and the
        // positive button confirms them.
        if (buttonId != R.id.user_library_cv) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void myArtworksListsOpensDeletesAndResetsAWork() throws Exception {
        saveWork("cat1.png");
        saveWork("cat2.png");
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle();
        RecyclerView list = favorite.findViewById(R.id.user_library_list_view);
        // Both saved works are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // Newest first: cat2 is deleted with its picture, cat1 is reset to an unfinished work.
        tap(list, 0, R.id.delete_iv);
        assertFalse(new File(favorite.getFilesDir(), "cat2.pngfinish").exists());
        // After the delete, cat1 is at position 0.
        tap(list, 0, R.id.reset_iv);
        // Reset removes the finished picture but keeps the row.
        assertFalse(new File(favorite.getFilesDir(), "cat1.pngfinish").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // The kept row is stored again under the template's own name, without the finish suffix.
        assertEquals("cat1.png", GreenDaoUtils.queryUserPage().get(0).getOriginalFilePath());

        // Tapping the card opens the editor on the template name, flagged as a user's work, and
        // closes this screen.
        tap(list, 0, R.id.user_library_cv);
        Intent editor = shadowOf(favorite).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("cat1.png", editor.getStringExtra("file_name"));
        assertTrue(editor.getBooleanExtra("start_user", false));
        assertTrue(favorite.isFinishing());
    }

    @Test
    public void aSaleWorkStaysClosedToANonSubscriber() {
        // Only the fourth argument differs from saveWork's row, and no picture file is written.
        GreenDaoUtils.insertUserPage(new UserColorProperty(false, "cat3.pngfinish", "{}", true, "", "", ""));
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle();
        tap((RecyclerView) favorite.findViewById(R.id.user_library_list_view), 0, R.id.user_library_cv);
        // Nothing starts, and the screen stays open.
        assertNull(shadowOf(favorite).getNextStartedActivity());
        assertFalse(favorite.isFinishing());
    }
}
