/*
 * Retrofit GET endpoints of the conversion server, which ConvertOperation calls in this order: an
 * upload key (from the plain or the accuracy endpoint), an upload confirmation, repeated status
 * reads, and finally an authorized URL for the output. Each call sends the saved token and the
 * upload file name as query parameters. Each returns a ResultData whose status 1 the callers treat
 * as success.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import com.belvelio.jiudpdf_ocr.entity.PdfConverterFileEntity;
import com.belvelio.jiudpdf_ocr.entity.ResultData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The returned info string is the upload token that ConvertOperation hands to
     * UploadManager.put. The format argument goes out as out_file_type.
     */
    @GET("api/pdfConverter/file/getUploadFileKey")
    Call<ResultData<String>> getFileUpToken(@Query("token") String token, @Query("fileName") String fileName,
                                      @Query("type") int type, @Query("ocr_language") String ocr_language,
                                      @Query("out_file_type") String format);

    @GET("api/pdfConverter/file/UploadSucceeded")
    Call<ResultData<String>> UploadSucceeded(@Query("token") String token, @Query("fileName") String fileName);

    /**
     * Same parameters and reply as getFileUpToken; ConvertOperation uses it instead when the
     * SP_ACCURACY preference is true.
     */
    @GET("api/pdfConverter/file/getUploadAccuracyFileKey")
    Call<ResultData<String>> getUploadAccuracyFileKey(@Query("token") String token, @Query("fileName") String fileName,
                                                      @Query("type") int type, @Query("ocr_language") String ocr_language,
                                                      @Query("out_file_type") String format);

    /**
     * Polled by ConvertOperation.interval; the caller reads operation_status from the returned
     * entity.
     */
    @GET("api/pdfConverter/file/getFileInfo")
    Call<ResultData<PdfConverterFileEntity>> getFileInfo(@Query("token") String token, @Query("fileName") String fileName);

    @GET("api/pdfConverter/file/authorizeFileUrl")
    Call<ResultData<String>> getFileUrl(@Query("token") String token, @Query("fileName") String fileName);

}
