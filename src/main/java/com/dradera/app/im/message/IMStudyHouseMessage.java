/*
 * A message content type registered under the tag on the class annotation, with three string
 * fields (msg_type, json_strings and goto_url) and the sender's user info. Two round trips keep it
 * intact. encode and the byte[] constructor use UTF-8 JSON, which can also carry user and
 * mentionedInfo. writeToParcel and the Parcel constructor, via CREATOR, pass the three strings and
 * user info between Android components. obtain is the public way to build one, because the
 * no-argument constructor is private.
 */
package com.dradera.app.im.message;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag("ZL:IMStudyHouseMsg")
@SuppressLint({"ParcelCreator"})
public class IMStudyHouseMessage extends MessageContent {
    // The Parcelable creator that routes parcel reading to the Parcel constructor.
    public static final Parcelable.Creator<IMStudyHouseMessage> CREATOR = new Parcelable.Creator<IMStudyHouseMessage>() {
        public IMStudyHouseMessage createFromParcel(Parcel parcel) {
            return new IMStudyHouseMessage(parcel);
        }

        public IMStudyHouseMessage[] newArray(int size) {
            return new IMStudyHouseMessage[size];
        }
    };
    private String json_strings;
    private String msg_type;
    private String goto_url;

    private IMStudyHouseMessage() {
    }

    // Must read in the same order writeToParcel writes: msg_type, json_strings, goto_url, user
    // info. A reordering on either side corrupts every following field.
    public IMStudyHouseMessage(Parcel parcel) {
        this.msg_type = ParcelUtils.readFromParcel(parcel);
        this.json_strings = ParcelUtils.readFromParcel(parcel);
        this.goto_url = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    // A null array gives an instance with all fields null. optString turns absent keys into "", so
    // {} yields three empty strings rather than nulls.
    public IMStudyHouseMessage(byte[] data) {
        if (data == null) {
            return;
        }
        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);
            this.msg_type = jsonObject.optString("msg_type");
            this.json_strings = jsonObject.optString("json_strings");
            this.goto_url = jsonObject.optString("goto_url");
        } catch (Exception e) {
        }
        // Reached with a null jsonString only after a failed UTF-8 decode. Malformed JSON gets a
        // second, equally failing parse whose exception is dropped.
        if (jsonString == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
        }
    }

    public static IMStudyHouseMessage obtain(String msg_type, String json_strings, String goto_url) {
        IMStudyHouseMessage message = new IMStudyHouseMessage();
        message.msg_type = msg_type;
        message.json_strings = json_strings;
        message.goto_url = goto_url;
        return message;
    }

    public int describeContents() {
        return 0;
    }

    // put drops keys whose value is null, so null fields are omitted and later decode as "". The
    // user and mentionedInfo entries are written only when the base class provides them.
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg_type", this.msg_type);
            jsonObject.put("json_strings", this.json_strings);
            jsonObject.put("goto_url", this.goto_url);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObject.putOpt("mentionedInfo", getJsonMentionInfo());
            }
        } catch (JSONException e) {
        }
        try {
            // Returns null only if UTF-8 is unavailable.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getGoto_url() {
        return this.goto_url;
    }

    public String getJson_strings() {
        return this.json_strings;
    }

    public String getMsg_type() {
        return this.msg_type;
    }

    public void setGoto_url(String goto_url) {
        this.goto_url = goto_url;
    }

    public void setJson_strings(String json_strings) {
        this.json_strings = json_strings;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeToParcel(parcel, this.msg_type);
        ParcelUtils.writeToParcel(parcel, this.json_strings);
        ParcelUtils.writeToParcel(parcel, this.goto_url);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }
}
