/*
 * Groups the app's setting and type enums. Each setting enum maps a constant to Android resource
 * ids, and a Locale for languages. Each has a lookup that turns a stored name back into a constant
 * and falls back to a default instead of failing. FileType can also be found by ordinal and says
 * whether a type is an image.
 */
package com.belvelio.jiudpdf_ocr.enums;

import com.belvelio.jiudpdf_ocr.R;

import java.util.Locale;

public class Enums {

    /**
     * 使用语言
     */
    public enum UseLanguage {
        /**
         * FOLLOW_SYSTEM carries Locale.CHINESE as its own locale value, the same as CHINESE.
         */
        FOLLOW_SYSTEM(R.string.language_follow_system, Locale.CHINESE),
        CHINESE(R.string.language_chinese, Locale.CHINESE),
        ENGLISH(R.string.language_english, Locale.ENGLISH);
        private Integer stringId;
        private Locale locale;

        public Integer getStringId() {
            return stringId;
        }

        public Locale getLocale() {
            return locale;
        }

        UseLanguage(Integer stringId, Locale locale) {
            this.stringId = stringId;
            this.locale = locale;
        }

        /**
         * Matches the exact constant name with case-sensitive equals. A null, empty or unknown
         * name matches nothing and yields FOLLOW_SYSTEM, so a missing stored setting reads as
         * following the system.
         */
        public static UseLanguage nameOf(String name) {
            for (UseLanguage useLanguage : UseLanguage.values()) {
                if (useLanguage.name().equals(name)) {
                    return useLanguage;
                }
            }
            return FOLLOW_SYSTEM;
        }
    }


    /**
     * App显示时显示首页界面
     */
    public enum FirstUI {
        HOME(R.string.first_ui_home),
        SHOOT(R.string.first_ui_shoot),
        PICTURE_SELECT(R.string.first_ui_picture_select);
        private Integer stringId;

        public Integer getStringId() {
            return stringId;
        }

        FirstUI(Integer stringId) {
            this.stringId = stringId;
        }

        /**
         * Unknown or null names fall back to HOME, so the start screen defaults to the home page.
         */
        public static FirstUI nameOf(String name) {
            for (FirstUI first : FirstUI.values()) {
                if (first.name().equals(name)) {
                    return first;
                }
            }
            return HOME;
        }
    }

    /**
     * App主题颜色
     */
    public enum AppTheme {
        DARK(R.string.theme_dark, R.color.theme_dark),
        WHITE(R.string.theme_white, R.color.theme_white),
        GRAY(R.string.theme_gray, R.color.theme_gray),
        YELLOW(R.string.theme_yellow, R.color.theme_yellow),
        CYAN(R.string.theme_cyan, R.color.theme_cyan),
        PURPLE(R.string.theme_purple, R.color.theme_purple),
        RED(R.string.theme_red, R.color.theme_red),
        BLUE(R.string.theme_blue, R.color.theme_blue),
        GREEN(R.string.theme_green, R.color.theme_green);
        private Integer stringId;
        private Integer colorId;

        public Integer getStringId() {
            return stringId;
        }

        public Integer getColorId() {
            return colorId;
        }

        AppTheme(Integer stringId, Integer colorId) {
            this.stringId = stringId;
            this.colorId = colorId;
        }

        /**
         * Unknown or null names fall back to WHITE; for example "Dark" fails the case-sensitive
         * match and also gives WHITE.
         */
        public static AppTheme nameOf(String name) {
            for (AppTheme theme : AppTheme.values()) {
                if (theme.name().equals(name)) {
                    return theme;
                }
            }
            return WHITE;
        }

        /**
         * Prints the two resource ids rather than the constant name.
         */
        @Override
        public String toString() {
            return "AppTheme{" +
                    "stringId=" + stringId +
                    ", colorId=" + colorId +
                    '}';
        }
    }

    public enum FileType {
        PDF, JPG, JPEG, PNG, TXT, XLS, HTML, NO;

        /**
         * Scans the values for a matching ordinal, so a negative or too-large value, such as 8 or
         * -1, returns NO instead of throwing.
         */
        public static FileType ofOrdinal(int ordinal) {
            for (FileType fileType : FileType.values()) {
                if (fileType.ordinal() == ordinal) {
                    return fileType;
                }
            }
            return NO;
        }

        /**
         * Exact, case-sensitive name match; "pdf" in lower case does not match PDF and returns NO.
         */
        public static FileType ofName(String name) {
            for (FileType fileType : FileType.values()) {
                if (fileType.name().equals(name)) {
                    return fileType;
                }
            }
            return NO;
        }

        /**
         * Only JPG, JPEG and PNG count as images; PDF, TXT, XLS, HTML and NO all fall through to
         * false.
         */
        public static boolean isImage(FileType fileType) {
            switch (fileType) {
                case JPG:
                case JPEG:
                case PNG:
                    return true;
            }
            return false;
        }
    }

    public enum Operation {
        SAVE,DELETE,UPDATE,QUERY
    }
}
