// Stand-in for LFilePicker's picker screen (com.leon.lfilepickerlibrary.ui), which no registry here
// serves: lists matching files under external storage in a multiple-choice list, returns "paths".
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans all of external storage up front into one flat, path-sorted, multiple-choice list of
 * matching files, unlike the library's picker, which browses one folder at a time and lets the
 * user go back up. The icon style extra is never read here.
 */
public class LFilePickerActivity extends Activity {
    public static final int ID_LIST = 0x00f1e001;
    public static final int ID_CONFIRM = 0x00f1e002;

    private final List<String> files = new ArrayList<String>();
    private ListView listView;
    private Button confirmButton;
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(LFilePicker.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        maxNum = intent.getIntExtra(LFilePicker.EXTRA_MAX_NUM, Integer.MAX_VALUE);
        if (maxNum <= 0) {
            maxNum = Integer.MAX_VALUE;
        }
        String[] filter = intent.getStringArrayExtra(LFilePicker.EXTRA_FILE_FILTER);
        boolean isGreater = intent.getBooleanExtra(LFilePicker.EXTRA_IS_GREATER, true);
        long fileSize = intent.getLongExtra(LFilePicker.EXTRA_FILE_SIZE, 0L);

        collect(Environment.getExternalStorageDirectory(), filter, isGreater, fileSize, new HashSet<String>());
        Collections.sort(files);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(ID_LIST);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, files));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the row; undo a check that goes past the limit.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(LFilePickerActivity.this, "最多可以选择" + maxNum + "个文件",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmButton = new Button(this);
        confirmButton.setId(ID_CONFIRM);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void collect(File dir, String[] filter, boolean isGreater, long fileSize, Set<String> seen) {
        if (dir == null) {
            return;
        }
        try {
            if (!seen.add(dir.getCanonicalPath())) {
                return; // already visited (link loop)
            }
        } catch (IOException e) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, filter, isGreater, fileSize, seen);
            } else if (f.isFile() && matchesName(f.getName(), filter)
                    && (fileSize <= 0 || (isGreater ? f.length() >= fileSize : f.length() <= fileSize))) {
                files.add(f.getAbsolutePath());
            }
        }
    }

    private static boolean matchesName(String name, String[] filter) {
        if (filter == null || filter.length == 0) {
            return true;
        }
        for (String suffix : filter) {
            if (suffix != null && name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void confirm() {
        ArrayList<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(files.get(i));
            }
        }
        if (chosen.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(LFilePicker.RESULT_PATHS, chosen);
        setResult(RESULT_OK, data);
        finish();
    }

    public ListView getListView() {
        return listView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /** The listed absolute paths, in list (path) order. */
    public List<String> getFiles() {
        return Collections.unmodifiableList(files);
    }
}
