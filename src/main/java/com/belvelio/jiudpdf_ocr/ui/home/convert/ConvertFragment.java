/*
 * Lets the user pick PDF files, lists them with their page counts for conversion, and opens or
 * shares the converted output. The add button first asks for storage permission. It then either
 * asks a user with no stored email or phone to bind one, or opens a PDF picker. Chosen paths come
 * back through CallbackFile, which onViewCreated registers with MainActivity. Each listed
 * FileConvertEntity carries two callbacks: an error status leads to a membership purchase menu or
 * a toast, and a share request opens its output file through onShare and Share. fileNames and
 * fileConvertEntities grow together in CallbackFile and shrink together in Item.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.application.CustomApp;
import com.belvelio.jiudpdf_ocr.entity.FileConver.FileConvertEntity;
import com.belvelio.jiudpdf_ocr.enums.DocFileType;
import com.belvelio.jiudpdf_ocr.enums.OcrLanguageEnum;
import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.FileConvertListAdapter;
import com.belvelio.jiudpdf_ocr.ui.adapter.TLAdapter;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.jiudpdf_ocr.utils.TimeUtils;
import com.belvelio.library.app.AppOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ConvertFragment
        extends BaseFragment<ConvertContact.P>
        implements ConvertContact.V, MainActivity.OnFileCallback, FileConvertListAdapter.OnDeleteItem {

    private static final String TAG = "ConvertFragment";
    // 当前文件转化为文件类型
    @BindView(R.id.spinner_after)
    public AppCompatSpinner spinnerAfter;

    //文件转换列表
    @BindView(R.id.file_list)
    RecyclerView fileList;
    /**
     * Stays index-aligned with fileConvertEntities so that Item can remove both lists by the same
     * position.
     */
    public List<String> fileNames = new ArrayList<>();

    // 选择文件按钮
    @BindView(R.id.add_file)
    Button addFile;

    @BindView(R.id.null_list)
    RelativeLayout nullList;

    @BindView(R.id.see_file)
    Button see_file;

    @BindView(R.id.text_free)
    TextView textFree;

    // 需要转换的文件列表
    List<FileConvertEntity> fileConvertEntities = new ArrayList<FileConvertEntity>();

    /**
     * Runs on taps of the add button: requests MANAGE_EXTERNAL_STORAGE through XXPermissions, and
     * only the granted branch goes on to the bind menu or the file picker.
     */
    @OnClick(R.id.add_file)
    public void onClick(View view) {
        // 申请文件存储权限
        XXPermissions.with(getActivity())
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only R.id.add_file does anything here, since this handler is bound to
                        // that button alone.
                        switch (view.getId()) {
                            case R.id.add_file:
                                String email = SPUtils.getSP().get("SP_EMAIL_NUMBER", null);
                                String phone = SPUtils.getSP().get("SP_PHONE_NUMBER", null);
                                // The picker opens only when at least one of the stored email or
                                // phone values is non-null; with both missing the user gets the
                                // bind menu instead.
                                if (email == null && phone == null) {
                                    BottomMenu.show(new String[]{"绑定我的邮箱或手机", "关闭"})
                                            .setMessage(getString(R.string.new_user_info))
                                            .setTitle(getString(R.string.new_user_toast))
                                            .setOnMenuItemClickListener(new OnMenuItemClickListener<BottomMenu>() {
                                                @Override
                                                public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
                                                    // Menu index 0 is the bind entry; the Runnable
                                                    // passed to AppOperator.runOnThread waits 300 ms
                                                    // before starting BindActivity, and an interrupted
                                                    // sleep is only logged, so the start still happens.
                                                    AppOperator.runOnThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Thread.sleep(300);
                                                            } catch (Exception ex) {
                                                                Log.d(TAG, "run: " + ex.getMessage());
                                                            }
                                                            if (index == 0) {
                                                                BindActivity.start(getActivity());
                                                            }
                                                        }
                                                    });
                                                    return false;
                                                }
                                            });
                                } else {
                                    // Picker settings: request code 1000, only names ending in
                                    // .pdf or .PDF, up to 5 files, and a size threshold of 500 *
                                    // 1024 = 512000 used with withIsGreater(false).
                                    new LFilePicker()
                                            .withActivity(getActivity())
                                            .withRequestCode(1000)
                                            .withTitle(getString(R.string.choice_file))
                                            .withIsGreater(false)
                                            .withFileFilter(new String[]{".pdf", ".PDF"})
                                            .withMaxNum(5)
                                            .withIconStyle(1)
                                            .withFileSize(500 * 1024)
                                            .start();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The same toast is shown whether or not the permission was permanently
                        // denied, so the never flag is ignored.
                        showToast("获取权限失败, permission error");
                    }
                });
    }


    @Override
    public ConvertContact.P initPresenter() {
        return new ConvertPresenter();
    }

    @Override
    protected View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_convert, container, false);
    }

    @Override
    protected void onViewCreated() {
        setTitle(getString(R.string.main_convert_pdf));
        // 设置文件类型列表
        initTypeFile();
        // 设置Spinner的tittleAdapter
        spinnerAfter.setAdapter(new TLAdapter(getContext(), toTypeFile));

        fileConvertListAdapter = new FileConvertListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        //设置RecyclerView列表布局方式
        fileList.setLayoutManager(layoutManager);
        //把适配器关联到列表
        fileList.setAdapter(fileConvertListAdapter);

        fileList.setNestedScrollingEnabled(false);
        // Registers this fragment as the adapter's delete listener, so row deletions arrive in
        // Item.
        fileConvertListAdapter.deleteItemCallback(this);
        // Static reference so other classes can reach this instance. It is reassigned on every
        // view creation and cleared when the view is destroyed.
        convertFragment = this;
        // PDFBox on Android needs its resource loader set up before PDDocument.load, which
        // CallbackFile calls for each picked file.
        PDFBoxResourceLoader.init(CustomApp.getContext());
        see_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Relies on the static MainActivity.mainActivity being non-null when the button is
                // tapped.
                MainActivity.mainActivity.File();
            }
        });
        // Makes this fragment MainActivity's file callback so picked paths reach CallbackFile;
        // onDestroyView sets it back to null.
        MainActivity.FileCallback(this);
        showFreeNotice();
    }

    /**
     * Also called after the account is refreshed, so binding an email hides the notice at once.
     */
    public void showFreeNotice() {
        // Only the stored email decides this: a user with just a bound phone still sees the
        // notice.
        String email = SPUtils.getSP().get("SP_EMAIL_NUMBER", null);
        if (email != null) {
            textFree.setVisibility(View.GONE);
        } else {
            textFree.setVisibility(View.VISIBLE);
        }
    }

    public static ConvertFragment convertFragment;

    FileConvertListAdapter fileConvertListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Target formats for the spinner: every DocFileType except PDF, because the source files are
     * always PDFs.
     */
    public List<DocFileType> toTypeFile = new ArrayList<>();

    private void initTypeFile() {
        // Clearing first keeps the list from gaining duplicates when the view is created again for
        // the same fragment.
        toTypeFile.clear();
        toTypeFile.addAll(Arrays.asList(DocFileType.values()));
        toTypeFile.remove(DocFileType.PDF);
    }

    public void onShare(String path) {
        Log.d(TAG, "onShare: " + path);
        File file = new File(path);
        // The extension is the text after the last dot. For example, "a.b.docx" splits into [a, b,
        // docx] and gives "docx", and a name with no dot gives the whole name.
        String extension = file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        String mimeType = "";
        // Matching is case-sensitive, so "PDF", "DOCX" or any unlisted extension leaves mimeType
        // as the empty string.
        switch (extension) {
            case "pdf":
                mimeType = "application/pdf";
                break;
            case "docx":
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "doc":
                mimeType = "application/msword";
                break;
            case "txt":
                mimeType = "text/plain";
                break;
            case "xls": //Excel文件
                mimeType = "application/vnd.ms-excel";
                break;
            case "xlsx":
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "epub":
                mimeType = "application/epub+zip";
                break;
        }
        Share(path, mimeType);
    }

    public void Share(String path, String mimeType) {
        // The info_1 toast is shown before any viewer is looked for.
        showToast(getString(R.string.info_1));
        File file = new File(path);
        Intent intent = new Intent();
        // The read and write grant flags let the receiving app open a content Uri that it could
        // not otherwise access.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Opens a system chooser titled with info_2 so the user picks which app views the
            // file.
            startActivity(Intent.createChooser(Intent.createChooser(intent, null), getResources().getString(R.string.info_2)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CallbackFile(String path) {
        // Hides the empty-list placeholder as soon as any path arrives, even one that is then
        // skipped as a duplicate.
        nullList.setVisibility(View.INVISIBLE);
        File file = new File(path);
        String name = file.getName();
        // Duplicates are detected by file name, not full path, so a second file with the same name
        // in another folder is ignored.
        if (!fileNames.contains(name)) {
            fileNames.add(name);
            FileConvertEntity fileConvertEntity = new FileConvertEntity();

            // If PDFBox cannot load the file, the exception is printed and the entry is still
            // added with 0 pages.
            int pages = 0;

            PDDocument document = null;
            try {
                document = PDDocument.load(file);
                pages = document.getNumberOfPages();
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            fileConvertEntity.setPages(pages);
            fileConvertEntity.setFile_name(name);
            fileConvertEntity.setFile_path(path);
            // New entries start as PENDING with CHINESE_PRC as the OCR language.
            fileConvertEntity.setProcessingStatus(ProcessingStatusEnum.PENDING);
            fileConvertEntity.setLanguage(OcrLanguageEnum.CHINESE_PRC);
            fileConvertEntity.setStatusChangeEvent(((status, message) -> {
                // Only the ERROR status is acted on; every other status change is ignored here.
                if (status == ProcessingStatusEnum.ERROR) {
                    String vipTime = SPUtils.getSP().get("SP_VIP_TIME", null);

                    // With no stored VIP time, a timestamp 10 ms before now is used in its place.
                    // A stored value that is not a number would make Long.parseLong throw.
                    long timeVip = Long.parseLong(vipTime == null ? String.valueOf(new Date().getTime() - 10) : vipTime);

                    boolean dataBaseVip = TimeUtils.isDataBaseVip(timeVip);

                    // When TimeUtils.isDataBaseVip returns false, the error is shown as a prompt
                    // to buy membership; otherwise the message from the status event is toasted.
                    if (!dataBaseVip) {
                        BottomMenu.show(new String[]{"购买会员", "关闭"})
                                .setMessage(getString(R.string.buy_vip_info))
                                .setTitle(getString(R.string.new_user_toast))
                                .setOnMenuItemClickListener((dialog, text, index) -> {
                                    AppOperator.runOnThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(300);
                                            } catch (Exception ex) {
                                                Log.d(TAG, "run: " + ex.getMessage());
                                            }
                                            // Index 0 is the buy entry; BuyActivity starts after
                                            // the same 300 ms pause used by the bind menu.
                                            if (index == 0) {
                                                BuyActivity.start(getContext());
                                            }
                                        }
                                    });
                                    return false;
                                });
                    } else {
                        showToast(message);
                    }
                }
            }));

            fileConvertEntity.setTime(new Date());

            // Sharing uses the entity's output path, not the source PDF path, so it relies on that
            // path having been set.
            fileConvertEntity.setOnShareEvent(entity -> {
                onShare(entity.getOut_file_path());
            });

            fileConvertEntities.add(fileConvertEntity);
            // The adapter is given the whole list again each time an entry is added.
            fileConvertListAdapter.setData(fileConvertEntities);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears both static hooks so MainActivity and other classes no longer reach this view
        // once it is destroyed.
        convertFragment = null;
        MainActivity.FileCallback(null);
        super.onDestroyView();
    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .init();
    }

    @Override
    public void Item(int position) {

        // Removing the same position from both lists keeps them index-aligned; an out-of-range
        // position throws IndexOutOfBoundsException before either list changes.
        fileConvertEntities.remove(position);
        fileNames.remove(position);
        fileConvertListAdapter.setData(fileConvertEntities);
        // The placeholder reappears only when the last entry has been removed.
        if (fileConvertEntities.size() == 0) {
            nullList.setVisibility(View.VISIBLE);
        } else {
            nullList.setVisibility(View.GONE);
        }
    }
}
