/*
 * A message content type, registered under the tag on the class annotation, that carries msg_type,
 * json_strings and goto_url together with the sender's user info. encode produces UTF-8 JSON,
 * which the byte[] constructor parses back, including the optional user and mentionedInfo objects.
 * writeToParcel and the Parcel constructor, reached via CREATOR, carry the same data across
 * Android components, but the parcel holds no mention info. New instances are built with obtain,
 * since the no-argument constructor is private.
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

@MessageTag("ZL:IMProclamationRefreshMsg")
@SuppressLint({"ParcelCreator"})
public class IMProclamationRefreshMessage extends MessageContent {
    // createFromParcel hands off to the Parcel constructor; newArray only sizes an empty array.
    public static final Parcelable.Creator<IMProclamationRefreshMessage> CREATOR = new Parcelable.Creator<IMProclamationRefreshMessage>() {
        public IMProclamationRefreshMessage createFromParcel(Parcel parcel) {
            return new IMProclamationRefreshMessage(parcel);
        }

        public IMProclamationRefreshMessage[] newArray(int size) {
            return new IMProclamationRefreshMessage[size];
        }
    };
    private String json_strings;
    private String msg_type;
    private String goto_url;

    private IMProclamationRefreshMessage() {
    }

    // The read order must mirror writeToParcel exactly (msg_type, json_strings, goto_url, user
    // info), or values land in the wrong fields.
    public IMProclamationRefreshMessage(Parcel parcel) {
        this.msg_type = ParcelUtils.readFromParcel(parcel);
        this.json_strings = ParcelUtils.readFromParcel(parcel);
        this.goto_url = ParcelUtils.readFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    // With null data every field stays null. Otherwise keys absent from the JSON become "" through
    // optString; for example, {"goto_url":"x"} leaves msg_type and json_strings as empty strings.
    public IMProclamationRefreshMessage(byte[] data) {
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
        // Only a failed UTF-8 decode leaves jsonString null. Unparsable JSON falls through to a
        // second parse that throws again and is ignored.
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

    public static IMProclamationRefreshMessage obtain(String msg_type, String json_strings, String goto_url) {
        IMProclamationRefreshMessage msg = new IMProclamationRefreshMessage();
        msg.msg_type = msg_type;
        msg.json_strings = json_strings;
        msg.goto_url = goto_url;
        return msg;
    }

    public int describeContents() {
        return 0;
    }

    // A null field is not written, because put with null stores nothing, so on decode it reads as
    // "". The user and mentionedInfo objects appear only when the base class returns them.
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
            // The null result can come only from a missing UTF-8 charset.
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
