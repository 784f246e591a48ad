/*
 * In onCreate, collects the plain file names from filesDir/videos, sorts them and shows them one
 * per line in a single TextView, or shows a fixed message when there are none.
 */
package net.selsavan.eisdigital.base.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selsavan.eisdigital.R;

/**
 * Lists the names of the videos saved on the device, in the app's "videos" folder.
 */
public class OfflineVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video_list);
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, so a device
        // with no downloads takes the null check below.
        File[] files = new File(getFilesDir(), "videos").listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, so only files appear in the list.
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        // Natural String order, in which case matters: "Zoo.mp4" sorts before "apple.mp4".
        Collections.sort(names);
        ((TextView) findViewById(R.id.tvVideoList)).setText(names.isEmpty() ? "No downloaded videos" : String.join("\n", names));
    }
}
