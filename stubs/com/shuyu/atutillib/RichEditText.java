// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// an EditText that inserts picked users as "\b@nickname\b" mentions in the highlight colour and
// keeps the list of the users that the text still mentions.
package com.shuyu.atutillib;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.shuyu.atutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.atutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends EditText {

    List<UserModel> nameList = new ArrayList<>();
    int atColor = 0xFF0000FF;
    OnEditTextUtilJumpListener jumpListener;

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (jumpListener != null && count == 1 && s.charAt(start) == '@') {
                    jumpListener.notifyAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Inserts the user as a mention at the cursor, in place of the '@' typed just before it.
     */
    public void resolveAtResultByEnterAt(UserModel user) {
        Editable text = getText();
        int index = Math.max(0, getSelectionStart());
        if (index > 0 && text.charAt(index - 1) == '@') {
            text.delete(index - 1, index);
            index--;
        }
        String mention = "\b@" + user.getAit_nickname() + "\b";
        text.insert(index, mention);
        int end = Math.min(text.length(), index + mention.length() - 1);
        if (index + 1 < end) {
            text.setSpan(new ForegroundColorSpan(atColor), index + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameList.add(user);
        setSelection(Math.min(text.length(), index + mention.length()));
    }

    /**
     * Takes the users of nameList that text mentions ("@nickname\b") as this field's users.
     */
    public void resolveText(Context context, String text, List<UserModel> users, List<?> topicList) {
        if (users == null) return;
        List<UserModel> kept = new ArrayList<>();
        for (UserModel user : users) {
            if (text != null && text.contains("@" + user.getAit_nickname() + "\b")) kept.add(user);
        }
        nameList = kept;
    }

    /**
     * The users whose mention is still in the text.
     */
    public List<UserModel> getRealUserList() {
        List<UserModel> list = new ArrayList<>();
        String text = getText().toString();
        for (UserModel user : nameList) {
            if (text.contains("@" + user.getAit_nickname() + "\b") && !list.contains(user)) list.add(user);
        }
        return list;
    }
}
