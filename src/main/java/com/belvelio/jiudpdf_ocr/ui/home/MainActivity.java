/*
 * Hosts three tab fragments in one container and shows one at a time while the matching tab view
 * is marked selected. File paths reach the convert side through a static OnFileCallback: a path
 * from a start intent is delivered on resume, and the paths in a request-code-1000 result are
 * delivered one by one. The static mainActivity lets other screens call File and loginSuccess on
 * the live instance.
 */
package com.belvelio.jiudpdf_ocr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.jiudpdf_ocr.ui.home.Setting.SettingsFragment;
import com.belvelio.jiudpdf_ocr.ui.home.convert.ConvertFragment;
import com.belvelio.jiudpdf_ocr.ui.home.userFile.UserFileFragment;

import java.util.ArrayList;

/**
 * 主界面: 转换、文件、设置三个标签。选取或分享来的文件交给注册的 OnFileCallback。
 */
public class MainActivity extends BaseActivity<BaseContract.P> {

    /**
     * Set in onViewCreated and cleared in onDestroy only when it still points here, so an older
     * instance cannot clear a newer one.
     */
    public static MainActivity mainActivity;
    /**
     * Static so a fragment can register independently of the activity's lifecycle; while it is
     * null an intent path stays in the intent and result paths are dropped.
     */
    private static OnFileCallback onFileCallback;

    @BindView(R.id.tab_convert)
    TextView tabConvert;
    @BindView(R.id.tab_file)
    TextView tabFile;
    @BindView(R.id.tab_settings)
    TextView tabSettings;

    /**
     * Order matches the tabs array in showTab: index 0 convert, 1 files, 2 settings.
     */
    private final Fragment[] fragments = {new ConvertFragment(), new UserFileFragment(), new SettingsFragment()};

    /**
     * Opens the main screen with a file to add to the convert list.
     */
    public static void start(Context context, String path) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.putExtra("path", path);
        // Needed because the caller may pass a non-activity context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void FileCallback(OnFileCallback callback) {
        onFileCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BaseContract.P initPresenter() {
        return null;
    }

    @Override
    protected void onViewCreated() {
        mainActivity = this;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_content, fragment);
        }
        // commitNow adds the fragments synchronously, so the hide and show in showTab act on
        // fragments that are already added.
        transaction.commitNow();
        showTab(0);
    }

    @OnClick({R.id.tab_convert, R.id.tab_file, R.id.tab_settings})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tab_convert:
                showTab(0);
                break;
            case R.id.tab_file:
                showTab(1);
                break;
            case R.id.tab_settings:
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TextView[] tabs = {tabConvert, tabFile, tabSettings};
        for (int i = 0; i < fragments.length; i++) {
            // For showTab(1): tabFile is selected and the files fragment shown, while convert and
            // settings are hidden.
            tabs[i].setSelected(i == index);
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commitNow();
    }

    /**
     * "See file": shows the user-files tab.
     */
    public void File() {
        showTab(1);
    }

    /**
     * After binding: refreshes the account.
     */
    public void loginSuccess() {
        SettingsFragment.settingsFragment.UpdateInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads the new path instead of the old one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A shared file arrives in the intent; the convert tab's view exists by now.
        String path = getIntent().getStringExtra("path");
        if (path != null && onFileCallback != null) {
            // Removed before delivery so a later resume does not add the same file again; with no
            // callback the extra stays for a later resume.
            getIntent().removeExtra("path");
            onFileCallback.CallbackFile(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null && onFileCallback != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            // A result without a paths list is ignored.
            if (paths == null) return;
            for (String path : paths) {
                onFileCallback.CallbackFile(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) mainActivity = null;
        super.onDestroy();
    }

    public interface OnFileCallback {
        void CallbackFile(String path);
    }
}
