/*
 * Holds a user's profile, membership flags, social counters, tokens and an optional DrinkWater
 * record as one mutable bean. Most members are plain getters and setters. The ones that compute
 * something are getCredit_score and isExistCredit, which both test credit_score with EmptyUtils;
 * getDescribe, which substitutes a fixed placeholder for an empty description; and the WaterCoin
 * pair, which works on coin_num. toString prints a chosen subset of fields and delegates to
 * DrinkWater.toString for the nested record.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

public class UserDataModel {

	private String uid;
	private String app_id;
	private String mobile;
	private String username;
	private String nickname;
	private String avatar;

	private int is_black;
	private int vip_status;
	private String expire_time;
	private String created_at;

	private int is_vip;
	private String token;

	private String vip_status_text;

	private String ronyun_user_id;
	private String ronyun_token;

	private int is_follow;
	private int is_followed;
	private int fans_num;
	private int focus_num;
	private String signature;
	private String describe;
	private String credit_score;
	private String user_tag;
	private String mute_over_date;
	private String final_delete_date;
	private String back_img;
	private int gender;
	private int wechat_remind;
	/**
	 * Starts at 1, not 0, so a model built with new reports 1 from getHas_target until
	 * setHas_target changes it. Every other numeric field starts at 0.
	 */
	private int has_target = 1;
	/**
	 * birth_date is an int while created_at, expire_time and the other dates are strings, so the
	 * two kinds can't be compared without a conversion.
	 */
	private int birth_date;
	private int symbol;

	private long set_look_moment_seconds = 0;
	private long totay_moment_lookseconds = 0;
	private int waterCoin;
	private int coin_num;


	/**
	 * Null until setDrink_water is called. Nothing here creates one, so callers of getDrink_water
	 * must handle null.
	 */
	private DrinkWater drink_water;

	public String getApp_id() {
		return app_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBack_img() {
		return back_img;
	}

	public int getBirth_date() {
		return birth_date;
	}

	public int getCoin_num() {
		return coin_num;
	}

	public String getCreated_at() {
		return created_at;
	}

	/**
	 * Returns 0 when EmptyUtils.isEmpty reports the text empty, so a missing score reads as 0;
	 * use isExistCredit to tell the two apart. Anything else goes to Integer.parseInt, which
	 * throws NumberFormatException on non-integer text such as "85.5" or " 90".
	 */
	public int getCredit_score() {
		return EmptyUtils.isEmpty(credit_score) ? 0 : Integer.parseInt(credit_score);
	}

	/**
	 * When EmptyUtils.isNotEmpty rejects describe, this returns a fixed Chinese placeholder
	 * instead of the stored value. Because of that, this getter cannot tell an unset description
	 * from one that equals the placeholder.
	 */
	public String getDescribe() {
		if (EmptyUtils.isNotEmpty(describe)) {
			return describe;
		}
		return "这个人还没写简介呢~";
	}

	public DrinkWater getDrink_water() {
		return drink_water;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public int getFans_num() {
		return fans_num;
	}

	public String getFinal_delete_date() {
		return final_delete_date;
	}

	public int getFocus_num() {
		return focus_num;
	}

	public int getGender() {
		return gender;
	}

	public int getHas_target() {
		return has_target;
	}

	public int getIs_black() {
		return is_black;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public int getIs_followed() {
		return is_followed;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMute_over_date() {
		return mute_over_date;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRonyun_token() {
		return ronyun_token;
	}

	public String getRonyun_user_id() {
		return ronyun_user_id;
	}

	public long getSet_look_moment_seconds() {
		return set_look_moment_seconds;
	}

	public String getSignature() {
		return signature;
	}

	public int getSymbol() {
		return symbol;
	}

	public String getToken() {
		return token;
	}

	public long getTotay_moment_lookseconds() {
		return totay_moment_lookseconds;
	}

	public String getUid() {
		return uid;
	}

	public String getUser_tag() {
		return user_tag;
	}

	public String getUsername() {
		return username;
	}

	public int getVip_status() {
		return vip_status;
	}

	public String getVip_status_text() {
		return vip_status_text;
	}

	/**
	 * Reads coin_num, the same field getCoin_num returns, so both getters always agree. It does
	 * not touch the waterCoin field.
	 */
	public int getWaterCoin() {
		return coin_num;
	}

	public int getWechat_remind() {
		return wechat_remind;
	}

	/**
	 * Tests the raw credit_score text with EmptyUtils.isNotEmpty and does no parsing. A true
	 * result therefore does not mean getCredit_score will succeed: text like "85.5" still makes
	 * that call throw.
	 */
	public boolean isExistCredit() {
		return EmptyUtils.isNotEmpty(credit_score);
	}


	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBack_img(String back_img) {
		this.back_img = back_img;
	}

	public void setBirth_date(int birth_date) {
		this.birth_date = birth_date;
	}

	public void setCoin_num(int coin_num) {
		this.coin_num = coin_num;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	/**
	 * Stores the text as given. It is parsed only on each getCredit_score call, so bad text fails
	 * there, not here.
	 */
	public void setCredit_score(String credit_score) {
		this.credit_score = credit_score;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setDrink_water(DrinkWater drink_water) {
		this.drink_water = drink_water;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setFans_num(int fans_num) {
		this.fans_num = fans_num;
	}

	public void setFinal_delete_date(String final_delete_date) {
		this.final_delete_date = final_delete_date;
	}

	public void setFocus_num(int focus_num) {
		this.focus_num = focus_num;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHas_target(int has_target) {
		this.has_target = has_target;
	}

	public void setIs_black(int is_black) {
		this.is_black = is_black;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	public void setIs_followed(int is_followed) {
		this.is_followed = is_followed;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMute_over_date(String mute_over_date) {
		this.mute_over_date = mute_over_date;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRonyun_token(String ronyun_token) {
		this.ronyun_token = ronyun_token;
	}

	public void setRonyun_user_id(String ronyun_user_id) {
		this.ronyun_user_id = ronyun_user_id;
	}

	public void setSet_look_moment_seconds(long set_look_moment_seconds) {
		this.set_look_moment_seconds = set_look_moment_seconds;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTotay_moment_lookseconds(long totay_moment_lookseconds) {
		this.totay_moment_lookseconds = totay_moment_lookseconds;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_tag(String user_tag) {
		this.user_tag = user_tag;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVip_status(int vip_status) {
		this.vip_status = vip_status;
	}

	public void setVip_status_text(String vip_status_text) {
		this.vip_status_text = vip_status_text;
	}

	/**
	 * Writes coin_num, the field setCoin_num writes, so whichever of the two is called last wins.
	 * For example, setCoin_num(5) then setWaterCoin(8) makes both getters return 8.
	 */
	public void setWaterCoin(int coin_num) {
		this.coin_num = coin_num;
	}

	public void setWechat_remind(int wechat_remind) {
		this.wechat_remind = wechat_remind;
	}

	/**
	 * Prints uid through symbol and drink_water, including token and ronyun_token as stored. It
	 * leaves out is_black, describe, credit_score, user_tag, mute_over_date, final_delete_date,
	 * back_img, gender, wechat_remind, has_target, birth_date, waterCoin, coin_num and the two
	 * look-seconds fields, so objects differing only there print the same. A null string field
	 * prints as 'null' inside its quotes.
	 */
	@Override
	public String toString() {
		return "UserDataModel{" +
				"uid='" + uid + '\'' +
				", app_id='" + app_id + '\'' +
				", mobile='" + mobile + '\'' +
				", username='" + username + '\'' +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", vip_status=" + vip_status +
				", expire_time='" + expire_time + '\'' +
				", created_at='" + created_at + '\'' +
				", is_vip=" + is_vip +
				", token='" + token + '\'' +
				", vip_status_text='" + vip_status_text + '\'' +
				", ronyun_user_id='" + ronyun_user_id + '\'' +
				", ronyun_token='" + ronyun_token + '\'' +
				", is_follow=" + is_follow +
				", is_followed=" + is_followed +
				", signature='" + signature + '\'' +
				", focus_num=" + focus_num +
				", fans_num=" + fans_num +
				", symbol=" + symbol +
				", drink_water=" + drink_water +
				'}';
	}

	/**
	 * Every field, including user_kg and drink_total_ml, is held as a String, so a caller needing
	 * numbers parses them and must handle empty or non-numeric text itself. No method here
	 * converts or validates anything.
	 */
	public static class DrinkWater {

		private String uid;
		private String app_id;
		private String user_kg;
		private String gender;
		private String move_type;
		private String drink_total_ml;
		private String updated_at;
		private String created_at;
		private String drink_water_id;

		public String getApp_id() {
			return app_id;
		}

		public String getCreated_at() {
			return created_at;
		}

		public String getDrink_total_ml() {
			return drink_total_ml;
		}

		public String getDrink_water_id() {
			return drink_water_id;
		}

		public String getGender() {
			return gender;
		}

		public String getMove_type() {
			return move_type;
		}

		public String getUid() {
			return uid;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public String getUser_kg() {
			return user_kg;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setDrink_total_ml(String drink_total_ml) {
			this.drink_total_ml = drink_total_ml;
		}

		public void setDrink_water_id(String drink_water_id) {
			this.drink_water_id = drink_water_id;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setMove_type(String move_type) {
			this.move_type = move_type;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public void setUser_kg(String user_kg) {
			this.user_kg = user_kg;
		}

		/**
		 * Unlike the outer toString, this one prints all nine fields, each quoted, so a null shows
		 * as 'null' inside the quotes. The outer toString embeds this text for drink_water, or
		 * plain null when none is set.
		 */
		@Override
		public String toString() {
			return "DrinkWater{" +
					"uid='" + uid + '\'' +
					", app_id='" + app_id + '\'' +
					", user_kg='" + user_kg + '\'' +
					", gender='" + gender + '\'' +
					", move_type='" + move_type + '\'' +
					", drink_total_ml='" + drink_total_ml + '\'' +
					", updated_at='" + updated_at + '\'' +
					", created_at='" + created_at + '\'' +
					", drink_water_id='" + drink_water_id + '\'' +
					'}';
		}
	}
}
