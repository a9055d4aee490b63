/*
 * Holds ad content and can rotate through a list of variants. Equality, hashing and the nested
 * comparator all look only at index, so sorting orders models by that field alone.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class AdOmcModel {
    public String gotoUrl;//跳转链接
    public String avatar;
    public String nickname;
    public String des;// 文案/副标题
    public String content;
    public String path;
    public String button;// 按钮文字
    public String icon;// 图标
    public int index;// 顺序
    /**
     * Starts at -1, so the first get() call moves it to 0 and returns the first variant.
     */
    public int position = -1;
    public List<AdOmcModel> random;// 要播出的

    /**
     * Rotates round-robin through random and wraps to 0 when it passes the end. With three
     * variants, successive calls return 0, 1, 2, 0. A position left too large after the list
     * shrinks also resets to 0. When EmptyUtils does not report random as non-empty, it returns
     * this object.
     */
    public AdOmcModel get() {
        if (EmptyUtils.isNotEmpty(random)) {
            position = (++position < random.size()) ? position : 0;
            return random.get(position);
        } else return this;
    }

    /**
     * Does nothing if random already has entries. Otherwise it makes random a one-element list
     * holding a copy of this model's content fields, so get() then returns that copy. position and
     * random are not copied.
     */
    public void initRandom() {
        if (EmptyUtils.isNotEmpty(random)) return;
        random = new ArrayList<>();
        AdOmcModel adOmcModel = new AdOmcModel();
        adOmcModel.gotoUrl = gotoUrl;
        adOmcModel.avatar = avatar;
        adOmcModel.nickname = nickname;
        adOmcModel.des = des;
        adOmcModel.content = content;
        adOmcModel.button = button;
        adOmcModel.icon = icon;
        adOmcModel.index = index;
        adOmcModel.path = path;
        random.add(adOmcModel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdOmcModel that = (AdOmcModel) o;

        // Two ads with the same index are equal even if every other field differs, so a set keeps
        // only one of them.
        return index == that.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index);
    }

    public static class AdOmcModelComparator implements Comparator<AdOmcModel> {
        @Override
        public int compare(AdOmcModel model1, AdOmcModel model2) {
            int result;
            result = Integer.compare(model1.index, model2.index);
            return result;
        }
    }
}
