/*
 * Lists punch types, each giving through `value()` a string code equal to its constant's name.
 */
package com.dradera.app.constant;

public enum PunchAllTypeEnum {

    only_clockin {
        @Override
        public String value() {
            return "only_clockin";
        }
    },
    tomato {
        @Override
        public String value() {
            return "tomato";
        }
    },
    water {
        @Override
        public String value() {
            return "water";
        }
    };

    public abstract String value();


}
