/*
 * A RecyclerView adapter that lists files for conversion. Each row shows the file's name, time,
 * state, page count and OCR language, plus one button whose action depends on the item's
 * ProcessingStatusEnum. In PENDING the button starts a ConvertOperation with the adapter's shared
 * ApiService; each status it reports is written to the entity and redraws that item's row. setData
 * replaces the list on the main thread, and deleting a row is left to the OnDeleteItem callback.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.application.CustomApp;
import com.belvelio.jiudpdf_ocr.entity.FileConver.FileConvertEntity;
import com.belvelio.jiudpdf_ocr.enums.OcrLanguageEnum;
import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;
import com.belvelio.jiudpdf_ocr.ui.adapter.LanguageAdapter;
import com.belvelio.library.app.AppOperator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileConvertListAdapter extends RecyclerView.Adapter<FileConvertListAdapter.InnerHolder> {

    private static final String TAG = "com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.FileConvertListAdapter";
    /**
     * The adapter's own list: setData copies the given elements into it, and row positions index
     * into it.
     */
    List<FileConvertEntity> fileConvertEntities = new ArrayList<>();

    /**
     * All OcrLanguageEnum values in declaration order; a spinner position and its index in this
     * list refer to the same language.
     */
    List<OcrLanguageEnum> languages = new ArrayList<>();
    Retrofit retrofit;
    ApiService apiService;
    public OnDeleteItem onDeleteItem;

    /**
     * Builds one Retrofit client with a Gson converter, and every conversion started from this
     * adapter reuses the ApiService made from it.
     */
    public FileConvertListAdapter() {
        initLanguages();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.pdfconvert.example:881/wrste/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    @Override
    public InnerHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_file_convert, parent, false);
        return new InnerHolder(inflate);
    }

    /**
     * Appends to the list, so each call adds another full set of languages.
     */
    public void initLanguages(){
        languages.addAll(Arrays.asList(OcrLanguageEnum.values()));
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {
        View itemView = holder.itemView;
        FileConvertEntity fileConvertEntity = fileConvertEntities.get(position);
        AppCompatSpinner spinnerLanguage = itemView.findViewById(R.id.spinner_language);
        LinearLayout file_operation = itemView.findViewById(R.id.user_operation);
        ImageView file_delete = itemView.findViewById(R.id.pdf_item_delete);
        // A new LanguageAdapter is set on every bind, because a recycled row may have shown
        // another item.
        spinnerLanguage.setAdapter(new LanguageAdapter(CustomApp.getContext(), languages));
        // The row keeps its chosen language, and the choice is what ConvertOperation sends.
        spinnerLanguage.setSelection(languages.indexOf(fileConvertEntity.getLanguage()));
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Writes the choice back to the entity, so it survives rebinding and is the value
                // Operation reads when the button is pressed.
                fileConvertEntity.setLanguage(languages.get(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        TextView pages = itemView.findViewById(R.id.pages);
        renderItem(itemView, fileConvertEntity);
        // For example, 12 pages shows as "12" followed by the localized pages string.
        pages.setText(fileConvertEntity.getPages() + " " + CustomApp.getContext().getString(R.string.pages));

        // 设置点击事件
        file_delete.setOnClickListener(v -> {
            // 处理删除逻辑
            onDeleteItem.Item(position);
        });

        // The entity is captured at bind time, so the click acts on the item this row showed when
        // it was last bound.
        file_operation.setOnClickListener(v -> {
            // 处理操作逻辑
            // 根据当前状态，决定点击之后的行为
            switch (fileConvertEntity.getProcessingStatus()) {
                case PENDING: // 等待中
                    operationItem(fileConvertEntity);
                    break;
                case STOP: // 停止中 => 重置为等待中
                case ERROR: // 错误 => 重置为等待中
                    // Resetting to PENDING cancels no requests in flight. A later download that
                    // finds the item not in STOP deletes its file, while error reports from the
                    // old run still set the status to ERROR.
                    fileConvertEntity.setProcessingStatus(ProcessingStatusEnum.PENDING);
                    renderItem(itemView, fileConvertEntity);
                    break;
                case COMPLETE: // 完成 => 分享
                    // Without a share handler the press only prints a stack trace; the status
                    // stays COMPLETE.
                    if (fileConvertEntity.getOnShareEvent() != null){
                        fileConvertEntity.getOnShareEvent().Share(fileConvertEntity);
                    }else {
                        try {
                            throw new Exception("未实现分享按钮功能");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        });
    }

    private void operationItem(FileConvertEntity item) {
        // A new ConvertOperation for each press, so each run has its own mDisposable.
        ConvertOperation convertOperation = new ConvertOperation();
        // The lambda runs in order: the item's own listener sees the new status before the entity
        // stores it, then the entity is updated, then the row is redrawn.
        convertOperation.Operation(item, (status, message) -> {
            // 如果外部注册了状态改变事件,则调用外部事件
            if (item.getStatusChangeEvent() != null){
                item.getStatusChangeEvent().onChanged(status, message);
            }
            // This stored status is what downloadOutFile's STOP check later reads, because
            // Operation's first STOP report also passes through here.
            item.setProcessingStatus(status);
            // The row view may show another file by now, so the row that shows this item is redrawn.
            int position = fileConvertEntities.indexOf(item);
            // indexOf gives -1 once the item has been removed or the list was replaced by setData,
            // and then no row is redrawn.
            if (position >= 0) notifyItemChanged(position, status);
        }, apiService);
    }

    /**
     * 渲染item
     */
    private void renderItem(View view, FileConvertEntity fileConvertEntity) {
        // Views are looked up on every render, because InnerHolder caches none of them.
        TextView file_name = view.findViewById(R.id.file_name);
        TextView time = view.findViewById(R.id.time);
        TextView state = view.findViewById(R.id.state);
        TextView operation = view.findViewById(R.id.operation);
        ImageView image_operation = view.findViewById(R.id.image_operation);
        
        // ERROR shows the STOP button, since pressing either resets the item to PENDING.
        switch (fileConvertEntity.getProcessingStatus()){
            case PENDING:
                operation.setText(CustomApp.getContext().getString(R.string.main_start_conversion));
                image_operation.setImageDrawable(CustomApp.getContext().getDrawable(R.drawable.ic_start));
                break;
            case STOP:
            case ERROR:
                operation.setText(CustomApp.getContext().getString(R.string.main_stop_conversion));
                image_operation.setImageDrawable(CustomApp.getContext().getDrawable(R.drawable.ic_stop));
                break;
            case COMPLETE:
                operation.setText(CustomApp.getContext().getString(R.string.main_share_conversion));
                image_operation.setImageDrawable(CustomApp.getContext().getDrawable(R.drawable.ic_share));
                break;
        }

        file_name.setText(fileConvertEntity.getFile_name());
        // getTime() is a Date; its epoch milliseconds are formatted by longToDate.
        time.setText(longToDate(fileConvertEntity.getTime().getTime()));
        state.setText(fileConvertEntity.getState());
    }

    /**
     * 去除全部空白符号
     */
    public String replaceBlank(String text) {
        if (text != null) {
            // Because "\s*" also matches empty strings, replaceAll removes every whitespace run;
            // for example "a b\tc\n" becomes "abc".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(text);
            text = matcher.replaceAll("");
            return text;
        } else {
            // A null input returns an empty string, not null.
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return fileConvertEntities.size();
    }

    public void setData(List<FileConvertEntity> fileConvertEntities) {
        // Posted to the main thread so the list is never changed while RecyclerView reads it; a
        // null argument just empties the list.
        AppOperator.runOnMainThread(() -> {
            if (fileConvertEntities == null){
                this.fileConvertEntities.clear();
            }else {
                this.fileConvertEntities.clear();
                this.fileConvertEntities.addAll(fileConvertEntities);
            }
                notifyDataSetChanged();
        });
    }


    /**
     * Holds only the row view; the bind and render methods find child views by id each time.
     */
    public static class InnerHolder extends RecyclerView.ViewHolder {

        public InnerHolder( View itemView) {
            super(itemView);
        }
    }

    /**
     * The delete click calls this callback directly with the bound position, so it has to be set
     * before any row can be deleted.
     */
    public void deleteItemCallback(OnDeleteItem onDeleteItem) {
        this.onDeleteItem = onDeleteItem;
    }

    public interface OnDeleteItem {
        void Item(int position);
    }

    /**
     * A plain holder for a language name and its code, with getters and setters.
     */
    public static class language {
        public String language;
        public String language_code;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getLanguage_code() {
            return language_code;
        }

        public void setLanguage_code(String language_code) {
            this.language_code = language_code;
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; for example 0 in UTC gives
     * "1970-01-01 00:00:00". A new formatter is made on each call.
     */
    public static String longToDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
}
