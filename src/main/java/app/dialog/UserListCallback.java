/*
 * Interface through which one finished message is handed on, as text with a user list or as an
 * image.
 */
package app.dialog;

import com.shuyu.atutillib.model.UserModel;

import java.util.List;

/**
 * 评论框发送：文字（带@用户）或表情图片
 */
public interface UserListCallback {
    void onSendText(String content, List<UserModel> aitUserList);

    void onSendImage(String imageUrl);
}
