/*
 * Lists punch tab kinds with string codes from `value()`; `personType` and `teamType` return
 * "person" and "team", while each other constant returns its own name.
 */
package com.dradera.app.constant;

public enum PunchTypeTabEnum {

    /**
     * Constant names and codes differ here, so callers must use `value()` rather than `name()` for
     * the code.
     */
    personType {
        @Override
        public String value() {
            return "person";
        }
    },
    teamType {
        @Override
        public String value() {
            return "team";
        }
    },

    only_clockin {
        @Override
        public String value() {
            return "only_clockin";
        }
    },
    timing {
        @Override
        public String value() {
            return "timing";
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
