/*
 * Holds a response whose data part pairs one WaterInfoDTO with a list of SkinClassDTO entries,
 * each a plain id and name. The outer class extends BaseModel and adds only the data field.
 * Everything else lives in the nested static types, which carry no logic beyond getters and
 * setters.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TomatoSkinTypeModel extends BaseModel {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data and both nested types implement Serializable, so a Data can be serialized on its own.
	 * That holds only while the List placed in skin_class is itself serializable.
	 */
	public static class Data implements Serializable {

		private WaterInfoDTO water_info;

		private List<SkinClassDTO> skin_class;

		public List<SkinClassDTO> getSkin_class() {
			return skin_class;
		}

		public WaterInfoDTO getWater_info() {
			return water_info;
		}

		public void setSkin_class(List<SkinClassDTO> skin_class) {
			this.skin_class = skin_class;
		}

		public void setWater_info(WaterInfoDTO water_info) {
			this.water_info = water_info;
		}

		public static class WaterInfoDTO implements Serializable {
			/**
			 * balance is kept as text while coin and shell are ints, so callers that need a number
			 * must parse it themselves.
			 */
			private String balance;
			private int coin;
			private int shell;
			private String uid;

			public String getBalance() {
				return balance;
			}

			public int getCoin() {
				return coin;
			}

			public int getShell() {
				return shell;
			}

			public String getUid() {
				return uid;
			}

			public void setBalance(String balance) {
				this.balance = balance;
			}

			public void setCoin(int coin) {
				this.coin = coin;
			}

			public void setShell(int shell) {
				this.shell = shell;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}
		}

		public static class SkinClassDTO implements Serializable {
			private String skin_class_id;
			private String skin_class_name;

			public String getSkin_class_id() {
				return skin_class_id;
			}

			public String getSkin_class_name() {
				return skin_class_name;
			}

			public void setSkin_class_id(String skin_class_id) {
				this.skin_class_id = skin_class_id;
			}

			public void setSkin_class_name(String skin_class_name) {
				this.skin_class_name = skin_class_name;
			}
		}
	}
}
