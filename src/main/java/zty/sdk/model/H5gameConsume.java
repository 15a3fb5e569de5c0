package zty.sdk.model;

/**
 * Public fields for one H5 game consumption record, mixing two long times with int state and
 * strength.
 */
public class H5gameConsume {
	public long time;
	public int state;
	public int strength;
	public long nowTime;
}
