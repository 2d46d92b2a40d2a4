/*
 * Receives data shared into the app. It accepts only application/ MIME types, turns the
 * EXTRA_STREAM Uri into a file path and opens MainActivity with that path. It closes itself on
 * every route except when getApplication() is null.
 */
package com.belvelio.jiudpdf_ocr.share;

import android.content.Intent;
import android.net.Uri;

import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.utils.UriPathUtils;

public class ShareActivity extends BaseActivity {
    @Override
    protected void onViewCreated() {
        //从意图中获取传过来的数据
        Intent intent = getIntent();
        //获取传过来data的类型
        String dataType = intent.getType();
        //只处理 application/ 类型
        if (dataType == null || !dataType.startsWith("application/")) {
            // Other shared content, such as text or images, is rejected by closing at once.
            finish();
            return;
        }
        //获取传过来uri对象
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // The path lookup needs the application context, so without it the method stops here;
        // finish is not called on this route.
        if (getApplication() == null) return;

        //获取文件路径
        String filePathFromURI = UriPathUtils.getFilePathFromURI(getApplication(), uri);
        // The path string goes to MainActivity as it is, even if the lookup produced nothing
        // usable; finishing afterwards keeps this activity off the back stack.
        MainActivity.start(this, filePathFromURI);
        finish();
    }

    @Override
    protected int getLayoutId() {
        // No layout resource is given; this activity only forwards the shared file and closes.
        return 0;
    }

    @Override
    public BaseContract.P initPresenter() {
        return null;
    }
}
