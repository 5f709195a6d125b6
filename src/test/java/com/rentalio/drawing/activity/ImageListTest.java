/*
 * Drives the image pager screen under Robolectric on drawings seeded by drawings(n), opening it
 * through an intent that carries "indexPosition". Helpers open the screen, read its page counter
 * and confirm a delete through the dialog's save button. Each test then checks one of paging,
 * sharing, export, deleting down to an empty list, or showing the viewer dialog with no image.
 */
package com.rentalio.drawing.activity;

import static com.rentalio.drawing.AppTestSupport.drawings;
import static com.rentalio.drawing.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.drawing.R;
import com.rentalio.drawing.imageview.view.ImageViewer;
import com.rentalio.drawing.util.Constants;
import com.rentalio.drawing.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageListTest {

    /**
     * setup() runs the whole lifecycle, so the pager and counter are laid out before a test reads
     * them; index is the zero-based page to open on.
     */
    private static ImageList openAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageList.class).putExtra("indexPosition", index);
        return Robolectric.buildActivity(ImageList.class, intent).setup().get();
    }

    private static String counter(ImageList viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_page_tips)).getText().toString();
    }

    /**
     * Picks the delete menu item, then presses the save button of the confirmation dialog that
     * appears. idle() runs the queued main-looper work, so the pager and counter already reflect
     * the removal when the caller asserts.
     */
    private static void confirmDelete(ImageList viewer) {
        shadowOf(viewer).clickMenuItem(R.id.action_image_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void opensAtTheIndexAndTheCounterFollowsThePages() throws Exception {
        drawings(3);
        ImageList viewer = openAt(1);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based over the total, so index 1 of three drawings reads "2/3".
        assertEquals("2/3", counter(viewer));
        pager.setCurrentItem(2);
        idle();
        assertEquals("3/3", counter(viewer));
    }

    @Test
    public void sharesTheCurrentImageThroughAChooser() throws Exception {
        drawings(2);
        // The path is taken from the same folder listing before the screen opens, so the shared
        // file can be compared with it.
        String current = FileUtils.listImages(Constants.paletteDir).get(1);
        ImageList viewer = openAt(1);
        shadowOf(viewer).clickMenuItem(R.id.action_image_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries a file Uri built from that path.
        assertEquals(Uri.fromFile(new File(current)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exportsTheCurrentImageIntoTheMediaStore() throws Exception {
        drawings(2);
        ImageList viewer = openAt(0);
        shadowOf(viewer).clickMenuItem(R.id.action_image_export);
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(viewer.getContentResolver()).getInsertStatements();
        // Only the first insert is checked: export adds a row to the external images table and
        // then shows a toast.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("已导出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndUpdatesPagesUntilTheLastOneReturns() throws Exception {
        drawings(3);
        List<String> paths = FileUtils.listImages(Constants.paletteDir);
        ImageList viewer = openAt(2);
        ViewPager pager = viewer.findViewById(R.id.viewpager);

        // Deleting the last of three pages removes its file and shrinks the adapter to two. The
        // pager falls back to index 1, which is now the last page.
        confirmDelete(viewer);
        assertFalse(new File(paths.get(2)).exists());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", counter(viewer));

        // Moving to page 0 before the second delete checks that removing the first page leaves the
        // remaining one as "1/1".
        pager.setCurrentItem(0);
        idle();
        confirmDelete(viewer);
        assertFalse(new File(paths.get(0)).exists());
        assertEquals("1/1", counter(viewer));
        assertFalse(viewer.isFinishing());

        // Deleting the only remaining image finishes the screen with result code 1 instead of
        // leaving an empty pager.
        confirmDelete(viewer);
        assertTrue(viewer.isFinishing());
        assertEquals(1, shadowOf(viewer).getResultCode());
    }

    @Test
    public void theImageViewerDialogOpensBeforeAnyImageIsGiven() {
        // A bare AppCompatActivity hosts the dialog fragment, because show needs a support
        // fragment manager; no image is given to the viewer before it is shown.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageViewer dialog = new ImageViewer();
        dialog.show(host.getSupportFragmentManager(), "viewer");
        idle();
        assertTrue(dialog.getDialog().isShowing());
    }
}
