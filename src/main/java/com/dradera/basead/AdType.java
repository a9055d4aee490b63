/*
 * Pairs a value of the nested Type enum with a mutable priority that starts at 1; Type.get parses
 * a name without throwing.
 */
package com.dradera.basead;

import android.text.TextUtils;

/**
 * 自定义广告类型
 */
public class AdType {
    public final Type type;
    public int priority = 1;


    public AdType(Type type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public enum Type {
        UNIFIED,
        INTERACTION,
        DRAW_FEED,
        EXPRESS_DRAW_FEED,
        REWARD_VIDEO,
        FULL_VIDEO,
        InterstitialfullAd,
        EXPRESS,
        BANNER,
        SPLASH,
        UNKNOWN;

        /**
         * Null, empty and unknown names all return null silently rather than UNKNOWN.
         */
        public static Type get(String name) {
            try {
                if (!TextUtils.isEmpty(name)) {
                    return Type.valueOf(name);
                }

            } catch (Exception e) {

            }
            return null;
        }
    }
}
