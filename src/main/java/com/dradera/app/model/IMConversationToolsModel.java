package com.dradera.app.model;

import app.util.EmptyUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IMConversationToolsModel  implements MultiItemEntity {
	/**
	 * The name argument is stored as title.
	 */
	public IMConversationToolsModel(int res, String name, boolean redTip) {
		this.res = res;
		this.title = name;
		this.redTip = redTip;
	}
	public int res;
	public String title;
	public boolean redTip;

	/**
	 * Returns item type 1 when EmptyUtils.isEmpty reports title as empty, otherwise 0. Multi-type
	 * adapters use this value to choose the layout.
	 */
	@Override
	public int getItemType() {
		if(EmptyUtils.isEmpty(title)){
			return 1;
		}
		return 0;
	}
}
