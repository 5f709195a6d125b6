/*
 * Copies the drawings from the directory named by the drawings system property into the app's
 * drawings folder; the property defaults to the working directory. It then launches the start
 * screen with storage permission granted and prints the title, the gallery adapter's item count
 * and the file name of each path the screen lists. Only regular files are copied, and each
 * replaces any file of the same name. If the folder cannot be listed, listFiles returns null and
 * nothing is copied.
 */
package com.rentalio.drawing.activity;

import static com.rentalio.drawing.AppTestSupport.launchEntrance;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.drawing.R;
import com.rentalio.drawing.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in Robolectric as the launcher does (see README): the drawings of the folder given
 * as -Ddrawings=DIR are copied into the app's drawings folder, the storage permission is granted
 * when asked, and what the start screen shows is printed. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File dir = new File(Constants.paletteDir);
        dir.mkdirs();
        File[] given = new File(System.getProperty("drawings", ".")).listFiles(File::isFile);
        for (File file : given == null ? new File[0] : given) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Entrance entrance = launchEntrance(true);
        System.out.println("Screen: " + ((TextView) entrance.findViewById(R.id.tv_title)).getText());
        RecyclerView grid = entrance.findViewById(R.id.rv_gallery);
        System.out.println("Drawings listed: " + grid.getAdapter().getItemCount());
        for (String path : entrance.imagePaths) {
            System.out.println("  " + new File(path).getName());
        }
    }
}
