/*
 * A chat message content type that carries three strings (msg_type, json_strings and goto_url)
 * plus the sender's user info, and is registered with the messaging library under the tag on the
 * class annotation. It travels two ways. encode writes it as UTF-8 JSON and the byte[] constructor
 * reads that JSON back. writeToParcel and the Parcel constructor, reached through CREATOR, move it
 * between Android components. Locally built messages come from obtain, because the no-argument
 * constructor is private.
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

@MessageTag(value = "ZL:IMInformationMsg", flag = 3)
@SuppressLint("ParcelCreator")
public class IMInformationMessage extends MessageContent {
    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * so all parcel reading lives in one place.
     */
    public static final Parcelable.Creator<IMInformationMessage> CREATOR = new Parcelable.Creator<IMInformationMessage>() {
        public IMInformationMessage createFromParcel(Parcel parcel) {
            return new IMInformationMessage(parcel);
        }

        public IMInformationMessage[] newArray(int size) {
            return new IMInformationMessage[size];
        }
    };
    private String json_strings;
    private String msg_type;
    private String goto_url;

    private IMInformationMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: msg_type, json_strings,
     * goto_url, then user info. Changing one side without the other shifts every later value.
     */
    public IMInformationMessage(Parcel parcel) {
        this.msg_type = ParcelUtils.readFromParcel(parcel);
        this.json_strings = ParcelUtils.readFromParcel(parcel);
        this.goto_url = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * Null data returns early and leaves every field null. Missing keys come back from optString
     * as empty strings, so {"msg_type":"a"} gives json_strings and goto_url equal to "".
     */
    public IMInformationMessage(byte[] data) {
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
        // jsonString stays null only when UTF-8 decoding failed. Malformed JSON still reaches the
        // second block, where the same parse fails and is skipped, so the fields stay null.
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

    public static IMInformationMessage obtain(String msg_type, String json_strings, String goto_url) {
        IMInformationMessage msg = new IMInformationMessage();
        msg.msg_type = msg_type;
        msg.json_strings = json_strings;
        msg.goto_url = goto_url;
        return msg;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * put with a null value stores no key, so a null field is left out of the JSON and decodes
     * back as an empty string. User and mention info are added only when the base class supplies
     * them.
     */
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
            // Returns null only if the platform lacks UTF-8.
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
