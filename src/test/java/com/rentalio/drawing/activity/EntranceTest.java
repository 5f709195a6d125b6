/*
 * Drives Entrance under Robolectric through AppTestSupport. Each test prepares the drawings folder
 * and launches with the permission answered. It then checks the grid count, dialogs, toasts and
 * started intents with their request codes.
 */
package com.rentalio.drawing.activity;

import static com.rentalio.drawing.AppTestSupport.answerPermissionRequest;
import static com.rentalio.drawing.AppTestSupport.drawings;
import static com.rentalio.drawing.AppTestSupport.launchEntrance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.drawing.AppTestSupport;
import com.rentalio.drawing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    /**
     * Counts what the grid's adapter holds, which is how every test sees the listed drawings.
     */
    private static int listed(Entrance entrance) {
        return ((RecyclerView) entrance.findViewById(R.id.rv_gallery)).getAdapter().getItemCount();
    }

    @Test
    public void showsItsTitleAndListsTheDrawingsOnceGranted() throws Exception {
        drawings(3);
        Entrance entrance = launchEntrance(true);
        // Checks the title text and that all three prepared drawings are listed.
        assertEquals("我的画板", ((TextView) entrance.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, listed(entrance));
    }

    @Test
    public void refusalShowsTheToastAndTheSettingsDialogAsksAgainOnReturn() throws Exception {
        drawings(2);
        Entrance entrance = launchEntrance(false);
        assertEquals("拒绝将无法保存及读取绘制图形", ShadowToast.getTextOfLatestToast());
        // With the permission denied nothing is listed, even though two files exist.
        assertEquals(0, listed(entrance));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The dialog's positive button starts the settings screen for a result, recorded with
        // request code 103.
        ShadowActivity.IntentForResult settings = shadowOf(entrance).getNextStartedActivityForResult();
        assertEquals(103, settings.requestCode);

        // Coming back from settings, even cancelled, makes Entrance ask again, and granting this
        // time lists both drawings.
        shadowOf(entrance).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answerPermissionRequest(entrance, true);
        assertEquals(2, listed(entrance));
    }

    @Test
    public void menuItemsOpenAboutMeAndTheGuide() {
        Entrance entrance = launchEntrance(true);
        shadowOf(entrance).clickMenuItem(R.id.action_about_me);
        Intent about = shadowOf(entrance).getNextStartedActivity();
        assertEquals(AboutMe.class.getName(), about.getComponent().getClassName());
        AboutMe aboutMe = Robolectric.buildActivity(AboutMe.class, about).setup().get();
        shadowOf(aboutMe).clickMenuItem(android.R.id.home);
        // Up in AboutMe finishes it; the second menu item starts NetFile.
        assertTrue(aboutMe.isFinishing());
        shadowOf(entrance).clickMenuItem(R.id.action_about_it);
        assertEquals(NetFile.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedDrawingOpensTheViewerAndItsReturnReloads() throws Exception {
        File[] files = drawings(3);
        Entrance entrance = launchEntrance(true);
        RecyclerView grid = entrance.findViewById(R.id.rv_gallery);
        // Tapping the item at position 1 starts the viewer for a result with request code 100 and
        // that position in indexPosition.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(entrance).getNextStartedActivityForResult();
        assertEquals(100, viewer.requestCode);
        assertEquals(1, viewer.intent.getIntExtra("indexPosition", -1));

        // Deleting a file before the result arrives shows the grid reloads from disk: 3 files
        // become 2 listed. Result code 1 is passed as is.
        files[0].delete();
        shadowOf(entrance).receiveResult(viewer.intent, 1, null);
        AppTestSupport.idle();
        assertEquals(2, listed(entrance));
    }
}
