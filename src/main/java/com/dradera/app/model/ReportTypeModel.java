/*
 * Response model holding a list of report types, each with an int id, a scene string and a name.
 * Data also has a three-argument constructor, so entries can be built locally as well as received.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class ReportTypeModel extends BaseModel {

    private List<Data>  data;

    public List<Data> getData() {

        return data;

    }

    public void setData(List<Data> data) {

        this.data = data;

    }

    public static class Data{

        /**
         * The arguments come in the order id, scene, name, which differs from the field order
         * below. Swapping the two String arguments still compiles, so take care at call sites. For
         * example, new Data(3, scene, name) sets report_type_id to 3.
         */
        public Data(int report_type_id, String report_scene, String report_type_name) {
            this.report_type_id = report_type_id;
            this.report_scene = report_scene;
            this.report_type_name = report_type_name;
        }

        private String  report_scene;

        private int  report_type_id;

        private String  report_type_name;

        public String getReport_scene() {

            return report_scene;

        }

        public int getReport_type_id() {

            return report_type_id;

        }

        public String getReport_type_name() {

            return report_type_name;

        }

        public void setReport_scene(String report_scene) {

            this.report_scene = report_scene;

        }

        public void setReport_type_id(int report_type_id) {

            this.report_type_id = report_type_id;

        }

        public void setReport_type_name(String report_type_name) {

            this.report_type_name = report_type_name;

        }

    }

}
