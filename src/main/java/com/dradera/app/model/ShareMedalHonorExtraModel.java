/*
 * Public-field holder for a shared honor medal; toMedal converts it into a MedalModel with nested
 * user info.
 */
package com.dradera.app.model;

public class ShareMedalHonorExtraModel {

    public String moment_bg;
    public String share_bg;
    public String color;

    public String medal_id;
    public String icon_url;

    public String created_at;

    public String honor_title;

    public String honor_desc;

    public String uid;
    public String nickname;

    public int medal_type;

    /**
     * Copies nine medal fields onto a new MedalModel. uid and nickname go into a new UserMedalDTO,
     * which is attached as user_medal. Nothing is validated, so null fields pass through, and each
     * call builds fresh objects.
     */
    public MedalModel toMedal() {
        MedalModel model = new MedalModel();
        MedalModel.UserMedalDTO medalDTO = new MedalModel.UserMedalDTO();

        model.setMedal_id(medal_id);
        model.setIcon_url(icon_url);
        model.setShare_bg(share_bg);
        model.setMoment_bg(moment_bg);
        model.setColor(color);
        model.setHonor_title(honor_title);
        model.setHonor_desc(honor_desc);
        model.setCreated_at(created_at);
        model.setMedal_type(medal_type);

        medalDTO.setUid(uid);
        medalDTO.setNickname(nickname);
        model.setUser_medal(medalDTO);
        return model;
    }
}
