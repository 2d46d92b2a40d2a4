/*
 * Lists the files that FileUtils.getOutAllFilePath reports and lets the user delete, share or
 * locate them. The list is rebuilt from disk on view creation, on a swipe refresh and when
 * ConvertOperation reports a finished conversion. Each rebuild refills userFileEntities and hands
 * it to the adapter. Row callbacks arrive as positions into that same list, so the list and the
 * adapter must stay in step. The fragment registers itself as ConvertOperation's completion
 * listener in onViewCreated and removes itself in onDestroyView.
 */
package com.belvelio.jiudpdf_ocr.ui.home.userFile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.entity.UserFileEntity;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.ConvertOperation;
import com.belvelio.jiudpdf_ocr.ui.adapter.UserFileAdapter;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment;
import com.belvelio.jiudpdf_ocr.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserFileFragment extends BaseFragment<UserFileContact.P> implements UserFileContact.V,
UserFileAdapter.OnItem, SwipeRefreshLayout.OnRefreshListener, ConvertOperation.ProcessingComplete {

    private static final String TAG = "UserFileFragment";

    @BindView(R.id.file_list)
    RecyclerView fileList;

    @BindView(R.id.null_list)
    RelativeLayout nullList;

    @BindView(R.id.menu)
    LinearLayout menu;

    @BindView(R.id.mswipeRefreshLayout)
    SwipeRefreshLayout mswipeRefreshLayout;

    UserFileAdapter userFileAdapter;

    /**
     * Backing list for the adapter. Every position passed to DeleteItem, share or openFilePath
     * indexes into it, so each change is followed by setData.
     */
    List<UserFileEntity> userFileEntities = new ArrayList<>();

    @Override
    public UserFileContact.P initPresenter() {
        return new UserFilePresenter();
    }

    @Override
    protected View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_user_file, container, false);
    }

    @Override
    protected void onViewCreated() {

        setTitle(getString(R.string.main_user_file));
        userFileAdapter = new UserFileAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        fileList.setLayoutManager(linearLayoutManager);
        fileList.setAdapter(userFileAdapter);
        fileList.setNestedScrollingEnabled(false);

        // requireNonNull throws NullPointerException if no path array comes back. Each path
        // becomes one entity named by its last segment, so ".../out/a.pdf" is shown as "a.pdf".
        for (String filePath : Objects.requireNonNull(FileUtils.getOutAllFilePath())) {
            UserFileEntity userFileEntity = new UserFileEntity();
            userFileEntity.setFile_path(filePath);

            File file = new File(filePath);
            userFileEntity.setFile_name(file.getName());
            userFileEntities.add(userFileEntity);
        }

        userFileAdapter.setData(userFileEntities);
        // Makes this fragment the receiver of the adapter's row actions: delete, share and open
        // folder.
        userFileAdapter.deleteItemCallback(this);

        // The placeholder is visible only when no files were found, and hidden otherwise.
        if (userFileEntities.size() == 0) {
            nullList.setVisibility(View.VISIBLE);
        } else {
            nullList.setVisibility(View.GONE);
        }

        mswipeRefreshLayout.setOnRefreshListener(this);

        // Lets a finished conversion trigger Complete, so new output files appear without a manual
        // refresh.
        ConvertOperation.setProcessingComplete(this);
    }

    @Override
    public void Complete() {
        // Clearing first is required; otherwise every rebuild would append a second copy of each
        // path. The rebuild is the same one done in onViewCreated and onRefresh.
        userFileEntities.clear();
        for (String filePath : Objects.requireNonNull(FileUtils.getOutAllFilePath())) {
            UserFileEntity userFileEntity = new UserFileEntity();
            userFileEntity.setFile_path(filePath);

            File file = new File(filePath);
            userFileEntity.setFile_name(file.getName());
            userFileEntities.add(userFileEntity);
        }
        userFileAdapter.setData(userFileEntities);
        userFileAdapter.deleteItemCallback(this);

        if (userFileEntities.size() == 0) {
            nullList.setVisibility(View.VISIBLE);
        } else {
            nullList.setVisibility(View.GONE);
        }

        // Stops the refresh spinner in case a swipe refresh was still running when the conversion
        // finished.
        mswipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // A swipe rescans the output files from scratch, so files added or removed outside this
        // screen show up.
        userFileEntities.clear();
        for (String filePath : Objects.requireNonNull(FileUtils.getOutAllFilePath())) {
            UserFileEntity userFileEntity = new UserFileEntity();
            userFileEntity.setFile_path(filePath);

            File file = new File(filePath);
            userFileEntity.setFile_name(file.getName());
            userFileEntities.add(userFileEntity);
        }
        userFileAdapter.setData(userFileEntities);
        userFileAdapter.deleteItemCallback(this);

        if (userFileEntities.size() == 0) {
            nullList.setVisibility(View.VISIBLE);
        } else {
            nullList.setVisibility(View.GONE);
        }

        mswipeRefreshLayout.setRefreshing(false);
    }

    @OnClick({R.id.menu, R.id.delete_all_file})
    public void onClick(View view) {

        // Both the menu and the delete-all view take the same branch.
        switch (view.getId()) {
            case R.id.delete_all_file:
            case R.id.menu:
                // With nothing listed, no confirmation dialog is shown.
                if (userFileEntities.size() == 0) {
                    return;
                }
                MessageDialog.show(getString(R.string.info_12), getString(R.string.delete_all_file), getString(R.string.btn),
                        getString(R.string.btn_1)).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        // Runs only when the user confirms. Every listed file is deleted from
                        // disk, then the adapter, the list and the placeholder are updated to the
                        // empty state.
                        for (UserFileEntity userFileEntity : userFileEntities) {
                            FileUtils.deleteFile(userFileEntity.getFile_path());
                        }
                        userFileAdapter.setData(null);
                        userFileEntities.clear();
                        nullList.setVisibility(View.VISIBLE);
                        return false;
                    }
                });

                break;
        }

    }

    public void onShare(String filePath) {

        Log.d(TAG, "onShare: " + filePath);
        String file_name = new File(filePath).getName();
        String type = "";
        // The type is the text after the last dot, so "report.v2.docx" gives "docx". Matching is
        // case-sensitive, so "A.PDF" matches no case. A name without an unmatched extension leaves
        // type at its initial value.
        String file_type = file_name.split("\\.")[file_name.split("\\.").length - 1];
        switch (file_type) {
            case "pdf":
                type = "application/pdf";
                break;
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "txt":
                type = "text/plain";
                break;
            case "epub":
                type = "application/epub+zip";
                break;
        }
        Share(filePath, type);
    }

    /**
     * Shows a toast, builds a view intent for the file and opens a chooser. The receiving app is
     * granted read and write access to the URI.
     */
    public void Share(String filePath, String type) {

        showToast(getString(R.string.info_1));
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri;
        // On API 24 and later a content URI is built through FileProvider. Its authority is the
        // package name plus ".fileprovider", which must match the provider the app declares. Older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        try {
            // ACTION_VIEW with the given MIME type offers apps that can open the file. The read
            // grant lets the chosen app read the content URI.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(Intent.createChooser(intent, null),
                    getResources().getString(R.string.info_2)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void openAssignFolder(String path) {

        // Takes the parent directory plus a slash, so "/x/out/a.pdf" becomes "/x/out/". The intent
        // starts only if some installed activity resolves it, so otherwise the tap does nothing.
        String stringFilePath = new File(path).getParent() + "/";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri mydir = Uri.parse(stringFilePath);
        intent.setDataAndType(mydir,"resource/folder");
        if (intent.resolveActivityInfo(getContext().getPackageManager(), 0) != null)
        {
            getContext().startActivity(Intent.createChooser(intent, "Open with"));
        }


    }

    @Override
    public void DeleteItem(int position) {
        // Deletes the file from disk, then removes its entry and re-sets the adapter. The position
        // must be valid for userFileEntities, or get throws.
        FileUtils.deleteFile(userFileEntities.get(position).getFile_path());
        userFileEntities.remove(position);
        userFileAdapter.setData(userFileEntities);
        if (userFileEntities.size() == 0) {
            nullList.setVisibility(View.VISIBLE);
        } else {
            nullList.setVisibility(View.GONE);
        }
    }

    @Override
    public void share(int position) {
        // Looks up the path by adapter position and picks the MIME type from its extension.
        onShare(userFileEntities.get(position).getFile_path());
    }

    @Override
    public void openFilePath(int position) {
        openAssignFolder(userFileEntities.get(position).getFile_path());
    }

    /**
     * A finished conversion must not reach this fragment once its views are unbound.
     */
    @Override
    public void onDestroyView() {
        ConvertOperation.setProcessingComplete(null);
        super.onDestroyView();
    }

    @Override
    public void initImmersionBar() {
        // Fits the layout to the system windows and colours the status bar with
        // R.color.status_bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .init();
    }
}
