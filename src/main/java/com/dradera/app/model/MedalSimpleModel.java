/*
 * Compact medal summary that stores the user's level and count directly on itself rather than in a
 * nested record. getAdornTitle turns medal_type into a short label. toMedal expands the summary
 * into a MedalModel and moves level and num into a new UserMedalDTO, where the MedalModel level
 * lookups read them.
 */
package com.dradera.app.model;

public class MedalSimpleModel {

    private String active_text;
    private String color;
    private String honor_desc;
    private String honor_title;
    private String icon_url;
    private String level;
    private int level_num;
    private String medal_id;
    private int medal_type;
    private String moment_bg;
    private int num;
    private String share_bg;
    private String show_text;
    private String title;
    private int type;
    private String unit;

    public String getActive_text() {
        return active_text;
    }

    /**
     * medal_type 1 gives "Lv." followed by level, so level "3" gives "Lv.3" and a null level gives
     * "Lv.null" through string concatenation. medal_type 2 gives honor_title, which may be null.
     * Any other value gives an empty string.
     */
    public String getAdornTitle() {
        if (medal_type == 1)
            return "Lv." + level;
        else if (medal_type == 2)
            return honor_title;
        else
            return "";
    }

    public String getColor() {
        return color;
    }

    public String getHonor_desc() {
        return honor_desc;
    }

    public String getHonor_title() {
        return honor_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getLevel() {
        return level;
    }

    public int getLevel_num() {
        return level_num;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public int getMedal_type() {
        return medal_type;
    }

    public String getMoment_bg() {
        return moment_bg;
    }

    public int getNum() {
        return num;
    }

    public String getShare_bg() {
        return share_bg;
    }

    public String getShow_text() {
        return show_text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setActive_text(String active_text) {
        this.active_text = active_text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHonor_desc(String honor_desc) {
        this.honor_desc = honor_desc;
    }

    public void setHonor_title(String honor_title) {
        this.honor_title = honor_title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_num(int level_num) {
        this.level_num = level_num;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public void setMedal_type(int medal_type) {
        this.medal_type = medal_type;
    }

    public void setMoment_bg(String moment_bg) {
        this.moment_bg = moment_bg;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShare_bg(String share_bg) {
        this.share_bg = share_bg;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns a new MedalModel on each call. medal_type, type and show_text are not copied, so the
     * result's medal_type is 0 and its levels list is never set.
     */
    public MedalModel toMedal() {
        MedalModel medalModel = new MedalModel();
        MedalModel.UserMedalDTO userMedalDTO = new MedalModel.UserMedalDTO();

        medalModel.setMedal_id(medal_id);
        medalModel.setTitle(title);
        medalModel.setActive_text(active_text);
        medalModel.setUnit(unit);
        medalModel.setIcon_url(icon_url);
        medalModel.setShare_bg(share_bg);
        medalModel.setMoment_bg(moment_bg);
        medalModel.setColor(color);
        // Because levels stays unset, this is the value MedalModel.getCurLevelNum returns,
        // provided EmptyUtils treats the unset list as empty.
        medalModel.setLevel_num(level_num);
        medalModel.setHonor_title(honor_title);
        medalModel.setHonor_desc(honor_desc);

        // Placed on the user medal because MedalModel.getCurLevel and getCurLevelNum read the
        // level from there.
        userMedalDTO.setLevel(level);
        userMedalDTO.setNum(num);
        medalModel.setUser_medal(userMedalDTO);
        return medalModel;
    }
}
