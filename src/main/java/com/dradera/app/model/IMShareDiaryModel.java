/*
 * Adds sender and target fields to the four strings inherited from IMMsgBaseModel.
 */
package com.dradera.app.model;

public class IMShareDiaryModel  extends IMMsgBaseModel{

	public String avatar;
	public String nickName;
	public String uid;

	public String targetName;
	public String targetId;
	public int target_type;

}
