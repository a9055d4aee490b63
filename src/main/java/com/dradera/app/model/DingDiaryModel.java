/*
 * Represents one check-in diary entry: its date, a single image url, an image list and a remark.
 * It is serializable and serves as a multi-type list item. Equality and hashing use only
 * clock_in_date, so two entries for the same date match even when their id, remark or images
 * differ. Hash sets and list lookups such as contains therefore treat them as one, and two entries
 * with null dates also match. isExpand holds per-entry expansion state and takes no part in
 * equality.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DingDiaryModel implements Serializable, MultiItemEntity {

    private String id;
    private String clock_in_date;
    private String created_at;
    private int check_status;
    private String img_url;
    private List<String> img_list;
    private String remark;
    /**
     * A plain non-transient field, so Java serialization writes it out with the rest of the entry.
     */
    private boolean isExpand;

   public boolean isExpand() {
      return isExpand;
   }
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClock_in_date() {
        return clock_in_date;
    }

    public void setClock_in_date(String clock_in_date) {
        this.clock_in_date = clock_in_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DingDiaryModel that = (DingDiaryModel) o;
        // Comparing only the date keeps equals consistent with hashCode below. A field added to
        // one must be added to the other, or hashed collections would misbehave.
        return Objects.equals(clock_in_date, that.clock_in_date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clock_in_date);
    }

    /**
     * Returns 2 only when both remark and img_list count as empty to isEmpty; content in either
     * gives 1.
     */
    @Override
    public int getItemType() {
        return EmptyUtils.isEmpty(remark) && EmptyUtils.isEmpty(img_list) ? 2 : 1;
    }
}
