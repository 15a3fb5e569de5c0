/*
 * Carries a gift's type, title and content as public string fields, with no accessors or checks.
 */
package zty.sdk.model;

public class GiftInfo {
	public String giftType;
	public String title;
	public String content;
}
