/*
 * Runs one file's conversion as a chain of asynchronous callbacks. It reads the saved token, gets
 * an upload key, uploads the file through UploadManager and confirms the upload, then polls the
 * file's status. When the status shows the output is ready, it gets the output URL and downloads
 * the result into FileUtils.getFilePath(). Each step reports to the caller's StatusChangeEvent,
 * and every report made from inside a callback is posted through AppOperator.runOnMainThread. The
 * mDisposable field links interval's subscription to its response callbacks, and the static
 * ProcessingComplete listener is shared by all instances.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.belvelio.jiudpdf_ocr.entity.FileConver.FileConvertEntity;
import com.belvelio.jiudpdf_ocr.entity.PdfConverterFileEntity;
import com.belvelio.jiudpdf_ocr.entity.ResultData;
import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;
import com.belvelio.jiudpdf_ocr.ui.home.convert.ConvertFragment;
import com.belvelio.jiudpdf_ocr.utils.FileUtils;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.app.AppOperator;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConvertOperation {
    private static final String TAG = "ConvertOperation";

    /**
     * Assigned in onSubscribe when interval starts, and disposed by the getFileInfo callback when
     * operation_status is 2 or 3, which stops the ticks. One field per instance, so each instance
     * tracks only the latest interval it started.
     */
    Disposable mDisposable;

    /**
     * Static, so one listener serves every ConvertOperation. downloadOutFile calls it only after a
     * file is saved while its item is still STOP; null means nobody is told.
     */
    private static ProcessingComplete processingComplete;

    /**
     * Starts the chain for item and returns as soon as the first request is enqueued; results
     * arrive only through statusChangeEvent. It needs ConvertFragment.convertFragment to be set,
     * and item to have a language.
     */
    public void Operation(FileConvertEntity item, StatusChangeEvent statusChangeEvent, ApiService apiService) {
        // An empty token, which is also the default when none is saved, is reported as ERROR at
        // once, and no request is made.
        String token = SPUtils.getSP().get("SP_TOKEN_KEY", "");
        if (token.isEmpty()) {
            statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"未登录,或者token失效");
            return;
        }
        // The same name is the upload key and identifies the file in every later request
        // (UploadSucceeded, getFileInfo) and in the output file name.
        String file_name = FileUtils.getUploadFileName(item.getFile_path());
        // The output suffix is taken from the convert screen's current spinner choice at start
        // time, so changing the spinner later does not affect this run.
        String suffix = ConvertFragment.convertFragment.toTypeFile.get(ConvertFragment.convertFragment.spinnerAfter.getSelectedItemPosition()).getSuffix();
        // This must be set before any request, so the final check in downloadOutFile sees
        // STOP.
        statusChangeEvent.onChanged(ProcessingStatusEnum.STOP,"处理中");

        // The preference only chooses which endpoint issues the upload key; everything after it is
        // the same in both branches.
        boolean isUseAccuracy = SPUtils.getSP().get("SP_ACCURACY", false);
        if (isUseAccuracy){
            // Type is always 0 here; the OCR language code comes from the choice stored on the
            // item by the list row's spinner.
            apiService.getUploadAccuracyFileKey(token, file_name, 0, item.getLanguage().getCode(),suffix)
                    .enqueue(new Callback<ResultData<String>>() {
                        @Override
                        public void onResponse(Call<ResultData<String>> call, Response<ResultData<String>> response) {
                            Log.d(TAG, "onResponse: " + response.body());
                            // A null body or a status other than 1 falls to the else branch and is
                            // reported as a permission failure.
                            if (response.body() != null && response.body().getStatus() == 1) {
                                Log.i(TAG, "onNext: " + response.body());
                                // A new UploadManager is built for each upload, with the fixed
                                // zone set in its Configuration.
                                Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
                                UploadManager uploadManager = new UploadManager(config);
                                // Uploads the local file under key file_name with the token from
                                // getInfo(); options are null. The handler gets the key, the
                                // upload info and the reply json, and info.isOK() decides between
                                // ERROR and confirmation.
                                uploadManager.put(item.getFile_path(), file_name, response.body().getInfo(), (key, info, json) -> {
                                    if (!info.isOK()){
                                        AppOperator.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"失败:无权限");
                                            }
                                        });
                                    }else {
                                        // The server is told the upload finished; polling starts
                                        // only when this confirmation returns status 1.
                                        apiService.UploadSucceeded(token, file_name)
                                                .enqueue(new Callback<ResultData<String>>() {
                                                    @Override
                                                    public void onResponse(Call<ResultData<String>> call, Response<ResultData<String>> response) {
                                                        if (response.body() != null && response.body().getStatus() == 1){
                                                            // Observable.interval emits its first tick only
                                                            // after one full period, so the first status check
                                                            // comes 4000 ms after confirmation.
                                                            interval(4000L, apiService, token, file_name, statusChangeEvent, suffix, item);
                                                        }else {
                                                            AppOperator.runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"上传错误");
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResultData<String>> call, Throwable t) {
                                                        AppOperator.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                    // Logged for both outcomes of the upload.
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + json);
                                }, null);
                            }else {
                                // Covers a null body as well as a non-success status.
                                AppOperator.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"失败:权限问题");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultData<String>> call, Throwable t) {
                            // A transport failure of the key request ends the run as ERROR;
                            // nothing is retried.
                            AppOperator.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                                }
                            });
                        }
                    });


        }else {
            // The plain key endpoint; the rest of this branch repeats the accuracy branch step for
            // step, so a change to one branch must be made in the other too.
            apiService.getFileUpToken(token, file_name, 0, item.getLanguage().getCode(),suffix)
                    .enqueue(new Callback<ResultData<String>>() {
                        @Override
                        public void onResponse(Call<ResultData<String>> call, Response<ResultData<String>> response) {
                            Log.d(TAG, "onResponse: " + response.body());
                            if (response.body() != null && response.body().getStatus() == 1) {
                                Log.i(TAG, "onNext: " + response.body());
                                Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
                                UploadManager uploadManager = new UploadManager(config);
                                // Same upload as the accuracy branch, using the token from
                                // getFileUpToken.
                                uploadManager.put(item.getFile_path(), file_name, response.body().getInfo(), (key, info, json) -> {
                                    if (!info.isOK()){
                                        AppOperator.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"失败:无权限");
                                            }
                                        });
                                    }else {
                                        apiService.UploadSucceeded(token, file_name)
                                                .enqueue(new Callback<ResultData<String>>() {
                                                    @Override
                                                    public void onResponse(Call<ResultData<String>> call, Response<ResultData<String>> response) {
                                                        if (response.body() != null && response.body().getStatus() == 1){
                                                            // Polling starts on the same 4000 ms period as the
                                                            // accuracy branch.
                                                            interval(4000L, apiService, token, file_name, statusChangeEvent, suffix, item);
                                                        }else {
                                                            AppOperator.runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"上传错误");
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResultData<String>> call, Throwable t) {
                                                        AppOperator.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + json);
                                }, null);
                            }else {
                                AppOperator.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"失败:权限问题");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultData<String>> call, Throwable t) {
                            AppOperator.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Polls getFileInfo every intervalTime ms. operation_status 2 stops the poll and fetches the
     * output URL, 3 stops it and reports an error, and any other value waits for the next tick.
     */
    public void interval(long intervalTime,  ApiService apiService, String token, String file_name, StatusChangeEvent statusChangeEvent, String suffix, FileConvertEntity item) {
        // Ticks come every intervalTime ms and, through observeOn, are handled on an io thread.
        // Each tick only enqueues a request, so a tick does not wait for the previous tick's
        // reply.
        Observable.interval(intervalTime, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the Retrofit callbacks can stop the stream.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        apiService
                                .getFileInfo(token, file_name)
                                .enqueue(new Callback<ResultData<PdfConverterFileEntity>>() {
                                    @Override
                                    public void onResponse(Call<ResultData<PdfConverterFileEntity>> call, Response<ResultData<PdfConverterFileEntity>> response) {
                                        // A null body, a non-1 status, or any operation_status
                                        // other than 2 or 3 does nothing, and the next tick asks
                                        // again.
                                        if (response.body() != null && response.body().getStatus() == 1){
                                            if (response.body().getInfo().getOperation_status() == 2){
                                                // Disposed before the URL request, so no further
                                                // ticks query a file that is already done.
                                                mDisposable.dispose();

                                                // Derived the same way as in downloadOutFile, so the
                                                // URL asked for and the file saved carry the same
                                                // name.
                                                String newFileName = file_name.replace(".pdf","." + suffix);
                                                Log.d(TAG, "onResponse:文件名 " + newFileName);

                                                // Asks for a URL of the output file under its
                                                // converted name, not the uploaded name.
                                                apiService.getFileUrl(token, newFileName)
                                                        .enqueue(new Callback<ResultData<String>>() {
                                                            @Override
                                                            public void onResponse(Call<ResultData<String>> call, Response<ResultData<String>> response) {
                                                                Log.d(TAG, "onResponse: " + response.body());
                                                                if (response.body() != null && response.body().getStatus() == 1) {
                                                                    // Passes the original upload name; downloadOutFile
                                                                    // works out the converted name itself.
                                                                    downloadOutFile(response.body().getInfo(), file_name, suffix, statusChangeEvent, item);
                                                                }else {
                                                                    AppOperator.runOnMainThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The output existed by status but its URL could not
                                                                            // be obtained, so the run ends as ERROR.
                                                                            statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"处理失败");
                                                                        }
                                                                    });
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<ResultData<String>> call, Throwable t) {
                                                                t.printStackTrace();
                                                                AppOperator.runOnMainThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }else if (response.body().getInfo().getOperation_status() == 3){
                                                // Failed for good, so the poll stops here too.
                                                mDisposable.dispose();
                                                // Reported on the main thread like the other
                                                // outcomes.
                                                AppOperator.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"处理失败");
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // A failed poll request reports nothing, and because the
                                    // stream is not disposed, the next tick tries again.
                                    @Override
                                    public void onFailure(Call<ResultData<PdfConverterFileEntity>> call, Throwable t) {

                                    }
                                });
                    }

                    // Ticks themselves do not fail, so this is not reached in normal use.
                    @Override
                    public void onError(Throwable t) {
                    }

                    // Observable.interval never completes on its own; the stream ends only through
                    // dispose.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads url into FileUtils.getFilePath() under the converted name. The request is
     * asynchronous, so it always returns false; the outcome is reported
     * through statusChangeEvent.
     */
    public boolean downloadOutFile(String url, String fileName, String suffix, StatusChangeEvent statusChangeEvent, FileConvertEntity fileConvertEntity) {
        // A new client is built for each download, and no timeouts are set beyond OkHttp's
        // defaults.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url).build();

        // OkHttp runs these callbacks on its own worker thread, which is why each outcome is
        // posted to the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                AppOperator.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"网络错误");
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // The same name as the server's output: "mypdf.pdf" with "docx" becomes "mypdf.docx".
                String newFileName = fileName.replace(".pdf", "." + suffix);
                // Try-with-resources on the response closes it on every path, including the
                // non-success throw.
                try (response) {
                    // An error page is not the converted file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Opens the target in FileUtils.getFilePath() under the converted name; a file
                    // already there with that name is overwritten.
                    try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(FileUtils.getFilePath(), newFileName)))) {
                        bufferedSink.writeAll(response.body().source());
                    }

                    // The status check runs on the main thread, the same thread where the list's
                    // button changes the status.
                    AppOperator.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only an item still in STOP is completed. Pressing the row button
                            // while in STOP resets the item to PENDING, so a download that
                            // finishes after that is thrown away.
                            if (fileConvertEntity.getProcessingStatus() ==  ProcessingStatusEnum.STOP){
                                // The stored path matches the directory and name the bytes were
                                // written to.
                                fileConvertEntity.setOut_file_path(FileUtils.getFilePath() + "/" + newFileName);
                                statusChangeEvent.onChanged(ProcessingStatusEnum.COMPLETE, "成功");
                                if (processingComplete != null){
                                    processingComplete.Complete();
                                }
                            }else {
                                // Removes the file just written, and nothing is reported for this
                                // run.
                                FileUtils.deleteFile(FileUtils.getFilePath() + "/" + newFileName);
                            }

                        }
                    });

                } catch (Exception e) {
                    // Reached by an HTTP error status or by a failure while writing the file.
                    e.printStackTrace();
                    AppOperator.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            statusChangeEvent.onChanged(ProcessingStatusEnum.ERROR,"处理失败");
                        }
                    });
                }
            }
        });
        return false;
    }

    /**
     * Replaces the listener for all instances at once; pass null to stop notifications.
     */
    public static void setProcessingComplete(ProcessingComplete processingComplete) {
        ConvertOperation.processingComplete = processingComplete;
    }

    /**
     * Called with no arguments, so the listener cannot tell which item completed.
     */
    public interface ProcessingComplete{
        void Complete();
    }

}
