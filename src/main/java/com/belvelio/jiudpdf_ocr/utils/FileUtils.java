package com.belvelio.jiudpdf_ocr.utils;

import com.belvelio.jiudpdf_ocr.application.CustomApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names and folders of the files that are uploaded and converted.
 */
public class FileUtils {

    /**
     * The name a file is uploaded and stored under: its own name, ending in ".pdf".
     */
    public static String getUploadFileName(String path) {
        String name = new File(path).getName();
        if (name.toLowerCase().endsWith(".pdf")) {
            name = name.substring(0, name.length() - 4);
        }
        return name + ".pdf";
    }

    /**
     * The folder of converted files (shared through the FileProvider).
     */
    public static String getFilePath() {
        File dir = CustomApp.getContext().getExternalFilesDir("out");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The converted files, sorted by name.
     */
    public static List<String> getOutAllFilePath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(getFilePath()).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
