/*
 * Lets the user pick an audio file from external storage. onCreate walks the storage tree on the
 * main thread, sorts the matches by file name ignoring case, and shows the names in a ListView
 * whose positions match audioFiles index for index. A tap returns the chosen file's absolute path
 * to the caller and closes the screen.
 */
package com.tallavel.voicechanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallavel.voicechanger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 导入音频：列出存储里的音频文件，点选后以 extra "recordFilePath" 返回路径。
 * The result code is RESULT_FIRST_USER, not RESULT_OK (which would close the caller).
 */
public class ChooseAudioActivity extends AppCompatActivity {

    /**
     * Matched against the text after the last dot, lower-cased with Locale.US, so "Song.MP3"
     * counts but "song.mp3.txt" does not.
     */
    private static final String[] EXTENSIONS = {"mp3", "wav", "aac", "amr"};
    /**
     * The storage root is depth 0, so files in folders up to six levels below it are found; scan
     * returns at once for a seventh-level folder.
     */
    private static final int MAX_DEPTH = 6;

    /**
     * Filled by scan, then sorted; the list's names are built from it in the same order, which the
     * item click relies on to map a position back to a file.
     */
    private final List<File> audioFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_audio);
        findViewById(R.id.choose_audio_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scan(Environment.getExternalStorageDirectory(), 0);
        // Sorting before the names are built keeps names.get(i) and audioFiles.get(i) pointing at
        // the same file.
        Collections.sort(audioFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : audioFiles) {
            names.add(file.getName());
        }

        ListView listView = findViewById(R.id.choose_audio_list);
        // When no audio file is found, the empty view shows instead of the list.
        listView.setEmptyView(findViewById(R.id.choose_audio_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("recordFilePath", audioFiles.get(position).getAbsolutePath());
                setResult(RESULT_FIRST_USER, data);
                finish();
            }
        });
    }

    /**
     * 递归查找音频文件（最多MAX_DEPTH层）
     */
    private void scan(File dir, int depth) {
        // A null dir covers a missing storage root; the depth check ends the recursion.
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null for a folder that can't be read, which is then skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(child, depth + 1);
            } else if (isAudio(child.getName())) {
                audioFiles.add(child);
            }
        }
    }

    private static boolean isAudio(String name) {
        // A name without a dot has no extension; a trailing dot gives an empty extension, which
        // matches nothing.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
