/*
 * Shows the image files listed from Constants.paletteDir in a three-column grid, and opens the
 * drawing screen, the full-screen viewer or the two menu screens from it. The grid's list is first
 * filled when the permission request with code 102 succeeds. It is re-read from disk whenever the
 * viewer (code 100) or the drawing screen (code 101) returns. When a permission is reported as
 * always denied, a dialog can open the system settings, and the return from there (code 103)
 * starts the permission request again. The codes 100 to 103 are shared by startActivityForResult,
 * AndPermission and onActivityResult, so they must stay distinct.
 */
package com.rentalio.drawing.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.PageStatistics;
import com.rentalio.drawing.R;
import com.rentalio.drawing.adapter.DrawingImageAdapter;
import com.rentalio.drawing.util.Constants;
import com.rentalio.drawing.util.FileUtils;
import com.rentalio.drawing.utils.SpaceItemDecoration;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.List;

public class Entrance extends AppCompatActivity implements View.OnClickListener {
    private Toolbar actionToolbar;
    private TextView titleView;
    private RecyclerView galleryView;
    /**
     * Starts empty and is only cleared and refilled in place, never reassigned, with
     * notifyDataSetChanged called after each refill.
     */
    List<String> imagePaths = new ArrayList<>();
    DrawingImageAdapter imageAdapter;

    /**
     * Both dialog builders are rebuilt each time their callback runs, so the fields only hold the
     * most recent one.
     */
    private AlertDialog.Builder denyDialogBuilder;
    private AlertDialog.Builder rationaleDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrance);
        initViews();
        // The translucent status flag is ORed into the existing window flags so any flags already
        // set are kept; it only applies on API 19 and up, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch below overwrites this value, so the initial true is never returned as it
        // stands.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_about_me:
                Intent introIntent = new Intent(this, AboutMe.class);
                startActivity(introIntent);
                result = true;
                break;
            case R.id.action_about_it:
                Intent helpIntent = new Intent(this, NetFile.class);
                startActivity(helpIntent);
                result = true;
                break;
            default:
                // Items not handled here, including any the framework adds, go to the superclass.
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not inspected, so any view using this activity as its listener opens
        // the drawing screen; code 101 makes onActivityResult reload the grid on return.
        Intent intent = new Intent(this, PaletteBoard.class);
        startActivityForResult(intent, 101);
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
        titleView = findViewById(R.id.tv_title);
        galleryView = findViewById(R.id.rv_gallery);
        if (actionToolbar != null) {
            setSupportActionBar(actionToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (titleView != null) {
            titleView.setText(getString(R.string.entrance_title));
        }

        // Spacing of 12dp converted to pixels for the current screen density before it is given to
        // the decoration.
        int space = getResources().getDimensionPixelSize(R.dimen.dp_12);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space);
        galleryView.addItemDecoration(spaceItemDecoration);
        galleryView.setLayoutManager(gridLayoutManager);
        galleryView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        imageAdapter = new DrawingImageAdapter(imagePaths);
        imageAdapter.setOnItemClickListener(new DrawingImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int indexPosition) {
                // The tapped adapter position travels as "indexPosition", which the viewer reads
                // to open on that image; code 100 reloads the grid on return because the viewer
                // can delete files.
                Intent intent = new Intent(Entrance.this, ImageList.class);
                intent.putExtra("indexPosition", indexPosition);
                startActivityForResult(intent, 100);
            }
        });
        galleryView.setAdapter(imageAdapter);
        // Runs after the adapter exists because the success callback calls
        // imageAdapter.notifyDataSetChanged.
        requestPermissions();
    }

    private void requestPermissions() {
        // Code 102 is the value both callbacks switch on; phone-state access is requested together
        // with storage read access.
        AndPermission.with(Entrance.this).requestCode(102)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .callback(permissionCallback).rationale(rationaleCallback).start();
    }

    /**
     * Only code 102 is handled; on success the grid is rebuilt from the current directory listing.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 102:
                    imagePaths.clear();
                    imagePaths.addAll(FileUtils.listImages(Constants.paletteDir));
                    imageAdapter.notifyDataSetChanged();
                    break;

            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 102:
                    // This toast is shown for every denial of code 102, whether or not the
                    // settings dialog follows.
                    Toast.makeText(Entrance.this, "拒绝将无法保存及读取绘制图形", Toast.LENGTH_SHORT).show();
                    break;

            }


            // The settings dialog only appears when the library reports a denied permission that
            // can no longer be asked for in-app, so the system settings are the remaining route.
            if (AndPermission.hasAlwaysDeniedPermission(Entrance.this, deniedPermissions)) {
                // the settings screen reports back with request code 103
                final SettingService settingService = AndPermission.defineSettingDialog(Entrance.this, 103);
                // API 21 and up get the Material light alert theme; older versions use the default
                // dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    denyDialogBuilder = new AlertDialog.Builder(Entrance.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    denyDialogBuilder = new AlertDialog.Builder(Entrance.this);
                }
                denyDialogBuilder.setTitle(R.string.title_dialog)
                        .setMessage(R.string.message_permission_failed)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            // 当点击按钮的时候执行一些操作...
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Opens the settings screen; its return arrives in
                                // onActivityResult as code 103, which calls requestPermissions
                                // again.
                                settingService.execute();

                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Tells the library the user declined going to settings.
                        settingService.cancel();
                    }
                }).show();

            }
        }
    };

    /**
     * Called by the library when it decides the user should see an explanation before being asked
     * again; resume continues the pending request and cancel abandons it.
     */
    private RationaleListener rationaleCallback = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rationaleDialogBuilder = new AlertDialog.Builder(Entrance.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                rationaleDialogBuilder = new AlertDialog.Builder(Entrance.this);
            }

            rationaleDialogBuilder.setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // 当点击按钮的时候执行一些操作...
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();

                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 and 101 do the same reload, and resultCode and data are ignored, so the grid
        // is re-read even if the child screen was left without a result.
        switch (requestCode) {
            case 101:
                imagePaths.clear();
                imagePaths.addAll(FileUtils.listImages(Constants.paletteDir));
                imageAdapter.notifyDataSetChanged();
                break;
            case 100:
                imagePaths.clear();
                imagePaths.addAll(FileUtils.listImages(Constants.paletteDir));
                imageAdapter.notifyDataSetChanged();
                break;
            case 103:
                // Returning from the settings screen re-runs the whole permission request so a
                // newly granted permission fills the grid.
                requestPermissions();
                break;
        }

    }
}
