/*
 * A plain holder of seven String fields. Each field has a getter and a setter that store or return
 * it unchanged. Nothing is validated or derived, and unset fields stay null.
 */
package com.dradera.app.model;

/**
 * Does not extend BaseModel, so it carries only the seven fields declared below.
 */
public class IMInformationModel {

    private String comment_id;

    private String desc;

    private String images_url;

    private String template_id;

    private String title;

    private String token;

    private String uid;

    public String getComment_id() {
        return comment_id;
    }

    public String getDesc() {
        return desc;
    }

    public String getImages_url() {
        return images_url;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
