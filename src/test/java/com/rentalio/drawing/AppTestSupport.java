/*
 * Helpers for Robolectric tests. launchEntrance builds Entrance through create, start and resume,
 * then answerPermissionRequest plays the permission prompt that the start launched, so tests begin
 * from a granted or denied state. drawings sets up the folder before launch. idle and waitFor
 * drive the main looper so that posted work finishes before assertions.
 */
package com.rentalio.drawing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.rentalio.drawing.activity.Entrance;
import com.rentalio.drawing.util.Constants;
import com.yanzhenjie.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * What the system and the user do around the app under Robolectric: the launcher start, the
 * permission answer, the drawings folder.
 */
public class AppTestSupport {

    /**
     * Starts Entrance as the launcher does and answers its permission request as a user would.
     */
    public static Entrance launchEntrance(boolean grant) {
        Entrance entrance = Robolectric.buildActivity(Entrance.class).setup().get();
        answerPermissionRequest(entrance, grant);
        return entrance;
    }

    public static void answerPermissionRequest(Activity from, boolean grant) {
        // Robolectric records a start twice, as started and as started for a result: take both.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        // The recorded request intent opens PermissionActivity itself, so the screen under test
        // gets its answer through the normal result path.
        PermissionActivity permissionActivity =
                Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (grant) {
            // Granting in the shadow application makes later permission checks agree with the
            // answer given below; a denial leaves them ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Passes request code 1 and one answer per permission, then drains the main looper so the
        // app's callbacks run before the caller asserts.
        permissionActivity.onRequestPermissionsResult(1, permissions, new int[]{answer, answer});
        idle();
    }

    /**
     * Empties the drawings folder and fills it with count small images.
     */
    public static File[] drawings(int count) throws IOException {
        // Files directly in the folder are removed first, so the listing starts from exactly count
        // files; a count of 0 leaves it empty.
        File dir = new File(Constants.paletteDir);
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        dir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            // Names run drawing0.png, drawing1.png and so on; each is a 4 by 4 red PNG.
            files[i] = new File(dir, "drawing" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return files;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main clock in steps until the condition holds or about five seconds of real time
     * pass, for work that finishes on other threads.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each of at most 100 rounds sleeps 50 ms for the other threads, then advances the looper
        // 50 ms so their posted results run. The final check still returns true for a success in
        // the last round.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }
}
