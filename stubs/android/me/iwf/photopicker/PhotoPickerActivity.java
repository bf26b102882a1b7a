/*
 * Stand-in for the PhotoPicker library's picker screen (me.iwf.photopicker, not served by
 * any reachable registry). A plain Activity with views built in code: a multiple-choice
 * ListView of the image files found under the public Pictures and DCIM folders, and a
 * "完成" (done) button. At most MAX_COUNT items may be checked. "完成" returns RESULT_OK
 * with the checked files' absolute paths (list order) under PhotoPicker.KEY_SELECTED_PHOTOS;
 * back returns RESULT_CANCELED.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    private static final int MAX_DEPTH = 16;

    private final List<String> paths = new ArrayList<String>();
    private int maxCount;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        boolean showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), showGif, 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), showGif, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams fill =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);

        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            empty.setTextSize(16);
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, fill);
        } else {
            List<String> names = new ArrayList<String>();
            for (String path : paths) {
                names.add(new File(path).getName());
            }
            listView = new ListView(this);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(PhotoPickerActivity.this,
                                "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            root.addView(listView, fill);
        }

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPaths());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private ArrayList<String> selectedPaths() {
        ArrayList<String> selected = new ArrayList<String>();
        if (listView == null) {
            return selected;
        }
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        return selected;
    }

    /** Walks dir recursively (sorted by name) and adds image files' absolute paths. */
    private void collect(File dir, boolean showGif, int depth) {
        if (dir == null || !dir.isDirectory() || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, showGif, depth + 1);
            } else if (isImage(child.getName(), showGif)) {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name, boolean showGif) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || (showGif && lower.endsWith(".gif"));
    }
}
