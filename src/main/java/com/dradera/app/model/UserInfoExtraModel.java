/*
 * Exposes is_vip and symbol as public fields, with no accessors.
 */
package com.dradera.app.model;

public class UserInfoExtraModel {
	public int is_vip;
	public int symbol;
}
