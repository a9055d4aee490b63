/*
 * BaseModel response carrying a list of widget style entries. Each entry has font colour,
 * background colour and background image options in both string and list form, plus a list of
 * ModuleTmp templates. Parsing is done with Gson, and @SerializedName binds the JSON key "class",
 * a Java keyword, to classX in both Data and ModuleTmp. Data defines equality by classX alone, so
 * collections that rely on equals and hashCode treat all entries of one class as the same.
 * ModuleTmp keeps identity equality.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class WidgetMouldModel extends BaseModel {

    /**
     * Null until set; getData returns the stored list itself.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data{

        /**
         * "class" is a reserved word in Java, so the annotation binds that JSON key to this field.
         * Renaming classX does not affect parsing, but removing the annotation would leave the
         * field unfilled.
         */
        @SerializedName("class")
        private int classX;
        //模块样式id
        private String style_id;

        //样式字符串
        private String font_color_str;
        /**
         * Each _str field and its _arr list are stored separately. Nothing here keeps them
         * consistent, so code that changes one must also change the other if both are read.
         */
        private List<String> font_color_arr;

        private String back_color_str;
        private List<String> back_color_arr;

        private String back_image_str;
        private List<String> back_image_arr;

        /**
         * Null when the JSON has no templates, so check it before iterating.
         */
        private List<ModuleTmp> module_tmp;


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Compares getClass() rather than using instanceof, so a subclass instance is never
            // equal to a plain Data, even with the same classX.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            Data data = (Data) obj;

            // Only classX is compared. style_id, size, style_type and the lists are ignored, so
            // two styles of class 2 are equal even if everything else differs.
            return classX == data.classX;
        }

        @Override
        public int hashCode() {
            // Stays consistent with equals by hashing classX only. Objects.hash(3) is 31 * 1 + 3 =
            // 34, so entries with equal classX always get equal hashes.
            return Objects.hash(classX);
        }

        //样式类型参数
        private int style_type;

        private String style_url;

        private String size;

        private String style_name;

        /**
         * sort and del_flag stay 0 when the JSON gives no value for them.
         */
        private int sort;

        private int del_flag;

        /**
         * Declared as Object, so Gson stores whatever the JSON value maps to, such as a String, a
         * Double or null. Callers must check the runtime type before using it.
         */
        private Object created_at;

        private Object updated_at;

        public int getClassX() {
            return classX;
        }

        public Object getCreated_at() {
            return created_at;
        }

        public int getDel_flag() {
            return del_flag;
        }

        public List<String> getFont_color_arr() {
            return font_color_arr;
        }

        public String getFont_color_str() {
            return font_color_str;
        }

        public List<ModuleTmp> getModule_tmp() {
            return module_tmp;
        }

        public String getSize() {
            return size;
        }

        public int getSort() {
            return sort;
        }

        public String getStyle_id() {
            return style_id;
        }

        public String getStyle_name() {
            return style_name;
        }

        public int getStyle_type() {
            return style_type;
        }

        public String getStyle_url() {
            return style_url;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public void setClassX(int classX) {
            this.classX = classX;
        }

        public void setCreated_at(Object created_at) {
            this.created_at = created_at;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public void setFont_color_arr(List<String> font_color_arr) {
            this.font_color_arr = font_color_arr;
        }

        public void setFont_color_str(String font_color_str) {
            this.font_color_str = font_color_str;
        }

        public void setModule_tmp(List<ModuleTmp> module_tmp) {
            this.module_tmp = module_tmp;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStyle_id(String style_id) {
            this.style_id = style_id;
        }

        public void setStyle_name(String style_name) {
            this.style_name = style_name;
        }

        public void setStyle_type(int style_type) {
            this.style_type = style_type;
        }

        public void setStyle_url(String style_url) {
            this.style_url = style_url;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }

        public String getBack_color_str() {
            return back_color_str;
        }

        public List<String> getBack_color_arr() {
            return back_color_arr;
        }

        public String getBack_image_str() {
            return back_image_str;
        }

        public List<String> getBack_image_arr() {
            return back_image_arr;
        }

        public void setBack_color_arr(List<String> back_color_arr) {
            this.back_color_arr = back_color_arr;
        }

        public void setBack_color_str(String back_color_str) {
            this.back_color_str = back_color_str;
        }

        public void setBack_image_arr(List<String> back_image_arr) {
            this.back_image_arr = back_image_arr;
        }

        public void setBack_image_str(String back_image_str) {
            this.back_image_str = back_image_str;
        }

        /**
         * One template inside a style entry. It does not override equals or hashCode, so two
         * ModuleTmp objects with the same tmp_id count as different keys in a set or map.
         */
        public static class ModuleTmp {

            private String tmp_id;
            private String tmp_name;
            private String theme_json;
            private String style_id;
            private String created_at;
            private String updated_at;
            private String size;
            /**
             * del_flag, sort and is_free are Strings here, while Data declares del_flag and sort
             * as int. Comparing values across the two classes therefore needs a conversion.
             */
            private String del_flag;
            private String sort;
            private String is_free;
            @SerializedName("class")
            private int classX;
            private int style_type;


            public int getClassX() {
                return classX;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDel_flag() {
                return del_flag;
            }

            public String getIs_free() {
                return is_free;
            }

            public String getSize() {
                return size;
            }

            public String getSort() {
                return sort;
            }

            public String getStyle_id() {
                return style_id;
            }

            public int getStyle_type() {
                return style_type;
            }

            public String getTheme_json() {
                return theme_json;
            }

            public String getTmp_id() {
                return tmp_id;
            }

            public String getTmp_name() {
                return tmp_name;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setClassX(int classX) {
                this.classX = classX;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDel_flag(String del_flag) {
                this.del_flag = del_flag;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStyle_id(String style_id) {
                this.style_id = style_id;
            }

            public void setStyle_type(int style_type) {
                this.style_type = style_type;
            }

            public void setTheme_json(String theme_json) {
                this.theme_json = theme_json;
            }

            public void setTmp_id(String tmp_id) {
                this.tmp_id = tmp_id;
            }

            public void setTmp_name(String tmp_name) {
                this.tmp_name = tmp_name;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }


    }
}
