/*
 * Full-screen pager over the images in Constants.paletteDir that opens at the "indexPosition"
 * extra and offers share, export to the media store, and delete for the image on screen. On
 * creation the directory listing is passed through the ImageLoader's convert into imageList. That
 * list backs both the ViewpagerAdapter and the "n/total" tip. The page-change listener keeps
 * currentIndex on the selected page, and share, export and delete all act on that index. Deleting
 * goes through a custom dialog whose buttons call onClick, after which the listing is re-read, the
 * pager refreshed and the index moved back if needed. Back and the home arrow both finish with
 * result code 1.
 */
package com.rentalio.drawing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.PageStatistics;
import com.rentalio.drawing.imageview.adapter.ViewpagerAdapter;
import com.rentalio.drawing.imageview.callback.ImageLoader;
import com.rentalio.drawing.imageview.callback.PageLongClickListener;
import com.rentalio.drawing.imageview.photoviewer.PhotoView;
import com.rentalio.drawing.imageview.view.FixedViewPager;
import com.rentalio.drawing.R;
import com.rentalio.drawing.util.Constants;
import com.rentalio.drawing.util.FileUtils;
import com.rentalio.drawing.util.ImageSharer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImageList extends AppCompatActivity implements View.OnClickListener {
    private Toolbar actionToolbar;
    private FixedViewPager viewPager;
    private TextView pageTipView;
    ViewpagerAdapter pagerAdapter;
    ImageLoader imageLoader;
    /**
     * Raw listing read from disk; imageList holds the converted entries that are actually shown.
     */
    private List<String> imagePaths;
    /**
     * Index of the shown page: set from the intent, kept current by onPageSelected, and read by
     * share, export and delete.
     */
    int currentIndex = 0;
    /**
     * Backs the pager adapter and the page tip; only appended to, cleared or refilled, never
     * reassigned.
     */
    List<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home arrow is enabled in initViews and ends the screen the same way as Back.
            case android.R.id.home:
                finishWithResult();
                result = true;
                break;
            case R.id.action_image_share:
                // Shares a file Uri built from the current image's path.
                ImageSharer.shareImage(this, Uri.fromFile(new File(imageList.get(currentIndex))), getString(R.string.share_image));
                result = true;
                break;
            case R.id.action_image_export:
                try {
                    // Copies the current file into the media store with a title made from the
                    // current time in milliseconds plus ".jpg"; a missing file is only logged, and
                    // the broadcast and toast below still run.
                    MediaStore.Images.Media.insertImage(getContentResolver(), imageList.get(currentIndex), System.currentTimeMillis() + ".jpg", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the source file as well.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(new File(imageList.get(currentIndex)))));
                Toast.makeText(this, "已导出", Toast.LENGTH_SHORT).show();
                result = true;
                break;
            case R.id.action_image_delete:
                showDeleteDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Entrance reloads on request code 100 without checking this result code.
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The tag holds the dialog that showDeleteDialog stored after showing it, so it is
                // null-checked before dismissing.
                if (view.getTag() != null) {
                    ((AlertDialog) view.getTag()).dismiss();
                }
                // The file is removed first so that deleteCurrentImage's fresh listing no longer
                // contains it.
                FileUtils.deleteFile(imageList.get(currentIndex));
                deleteCurrentImage();
                break;
            case R.id.no_save:
                if (view.getTag() != null) {
                    ((AlertDialog) view.getTag()).dismiss();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPagePause(this);
    }

    private void initViews() {
        actionToolbar = findViewById(R.id.toolbar);
        if (actionToolbar != null) {
            setSupportActionBar(actionToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Defaults to 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("indexPosition", 0);

        viewPager = findViewById(R.id.viewpager);
        pageTipView = findViewById(R.id.tv_page_tips);
        imagePaths = FileUtils.listImages(Constants.paletteDir);

        // The loader's convert returns each path unchanged, and displayImage loads the file into
        // the page with Picasso.
        loadImages(imagePaths, new ImageLoader<String>() {
            @Override
            public String convert(String imagePath) {
                return imagePath;
            }

            @Override
            public void displayImage(int position, final String imagePath, PhotoView view) {
                File file = new File(imagePath);
                Picasso.with(ImageList.this)
                        .load(file)
                        .into(view);
            }

        });

        // Must follow loadImages because setupViewPager uses imageLoader and imageList, and the
        // tip reads imageList.size().
        setupViewPager(viewPager);
        // With no images the tip would read "1/0", so it is hidden.
        if (imageList.size() == 0) {
            pageTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The tip is 1-based: currentIndex 2 with 5 images shows "3/5".
        updatePageTip(currentIndex + 1);
        pagerAdapter = new ViewpagerAdapter(this, imageLoader, imageList);
        pagerAdapter.setPageLongClickListener(new PageLongClickListener() {
            @Override
            public boolean onPageLongClick(int position, String imagePath, PhotoView view) {
                // Returns false, reporting the long press as not handled.
                return false;
            }
        });

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.imgeviewer_margin));
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Keeps the tip and currentIndex in step with the page the user swipes to.
                updatePageTip(page + 1);
                currentIndex = page;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void loadImages(List<String> imagePaths, ImageLoader<String> imageLoader) {
        // Stored for reloadImages. A null list leaves imageList untouched, and entries are
        // appended without clearing, so a second call would duplicate them.
        this.imageLoader = imageLoader;
        if (imagePaths != null) {
            for (String entity : imagePaths) {
                imageList.add(imageLoader.convert(entity));
            }
        }
    }

    private void updatePageTip(int position) {
        // For example, position 3 with 5 images gives "3/5".
        pageTipView.setText(position + "/" + imageList.size());
    }

    private void showDeleteDialog() {
        View dialogContentView = LayoutInflater.from(ImageList.this).inflate(R.layout.dialog_save, null);
        TextView title = dialogContentView.findViewById(R.id.title);
        title.setText(R.string.delete_title);

        TextView noSave = dialogContentView.findViewById(R.id.no_save);
        noSave.setText(R.string.no_delete);
        noSave.setOnClickListener(this);

        TextView delete = dialogContentView.findViewById(R.id.save);
        delete.setText(R.string.delete);
        delete.setOnClickListener(this);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogContentView);
        // show() creates and shows the dialog and returns it, so the tags can be set before any
        // button is tapped.
        AlertDialog alertDialog = builder.show();
        // the buttons dismiss the dialog through their tag
        noSave.setTag(alertDialog);
        delete.setTag(alertDialog);

    }

    private void deleteCurrentImage() {
        // Re-reads the directory so the pager matches the files left after the deletion.
        imagePaths = FileUtils.listImages(Constants.paletteDir);
        reloadImages(imagePaths);
        pagerAdapter.notifyDataSetChanged();
        if (imageList.size() > 0) {
            // If the deleted image was the last one, the index now equals the size: with 4 images
            // and index 3, 3 remain, so the pager moves to 2, and onPageSelected updates the tip
            // and index.
            if (currentIndex == imageList.size()) {
                viewPager.setCurrentItem(currentIndex - 1);
            } else {
                // Otherwise the same index now holds the next image; selecting the unchanged page
                // does not trigger onPageSelected, so the tip is updated here.
                viewPager.setCurrentItem(currentIndex);
                updatePageTip(currentIndex + 1);
            }
        } else {
            // Nothing is left to show, so the screen closes.
            finishWithResult();
        }

        // Shows the tip again if it was hidden and images exist, or hides it when none remain.
        if (pageTipView.getVisibility() == View.INVISIBLE && imageList.size() > 0) {
            pageTipView.setVisibility(View.VISIBLE);
        } else if (imageList.size() == 0) {
            pageTipView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Relies on loadImages having set imageLoader first; rebuilds imageList from scratch through
     * the same conversion.
     */
    public void reloadImages(List<String> paths) {
        imageList.clear();
        if (paths != null) {
            for (String entity : paths) {
                imageList.add(imageLoader.convert(entity));
            }
        }
    }


}
