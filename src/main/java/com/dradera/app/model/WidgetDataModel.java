/*
 * BaseModel response whose Data groups several widget payloads by kind. There is one object each
 * for clock_in, drink_water and tomato, plus two TimingWidgetModel lists under memory_asc and
 * memory_desc. Every field is a plain reference that stays null until set, and each getter returns
 * the stored object itself.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class WidgetDataModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data {

        private ClockInWidgetDataModel clock_in;
        private DrinkWaterWidgetDataModel drink_water;
        private TomatoWidgetDataModel tomato;
        /**
         * memory_asc and memory_desc share the same element type and are stored exactly as given.
         * This class does not sort or compare them, so any order comes from whatever fills them.
         */
        private List<TimingWidgetModel> memory_asc;
        private List<TimingWidgetModel> memory_desc;

        public ClockInWidgetDataModel getClock_in() {
            return clock_in;
        }

        public DrinkWaterWidgetDataModel getDrink_water() {
            return drink_water;
        }

        public List<TimingWidgetModel> getMemory_asc() {
            return memory_asc;
        }

        public List<TimingWidgetModel> getMemory_desc() {
            return memory_desc;
        }

        public TomatoWidgetDataModel getTomato() {
            return tomato;
        }

        public void setClock_in(ClockInWidgetDataModel clockIn) {
            clock_in = clockIn;
        }

        public void setDrink_water(DrinkWaterWidgetDataModel drinkWater) {
            drink_water = drinkWater;
        }

        public void setMemory_asc(List<TimingWidgetModel> memoryAsc) {
            memory_asc = memoryAsc;
        }

        public void setMemory_desc(List<TimingWidgetModel> memoryDesc) {
            memory_desc = memoryDesc;
        }

        public void setTomato(TomatoWidgetDataModel tomato) {
            this.tomato = tomato;
        }
    }
}
