/*
 * Name-based lookups return a raw id that callers pass straight to findViewById, setContentView or
 * setImageResource. A missing name yields 0. getConfigValue opens the config stream, walks it with
 * an XmlPullParser and always closes the stream in its finally block.
 */
package zty.sdk.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按名字查找 SDK 资源（在 context 的包名下 getIdentifier），以及读取 SDK 配置文件。
 * 找不到的资源返回 0。
 */
public class Helper {

	private static int getIdentifier(Context context, String name, String type) {
		// Resolves in the context's own package, so the resources must exist in the host app under
		// these exact names.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResDraw(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getResStr(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getResStyle(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getResColor(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	/**
	 * 从 SDK 的 XML 配置文件读取一个值。文件先在类路径上找（path 如 "/mzyw.xml"），
	 * 找不到再到 assets 里找（去掉开头的 "/"）。文件格式：根元素下每个键一个元素，
	 * 元素名是键，文本是值，例如 &lt;mzyw&gt;&lt;ZTY_GAME_ID&gt;1&lt;/ZTY_GAME_ID&gt;&lt;/mzyw&gt;。
	 *
	 * @return 去掉首尾空白的值；文件或键不存在、文件无法解析时返回 null，不抛异常
	 */
	public static String getConfigValue(Context context, String path, String key) {
		InputStream in = null;
		try {
			in = Helper.class.getResourceAsStream(path);
			// Assets are tried only after a class-path miss and only with a context; asset paths
			// are relative, so "/mzyw.xml" is opened as "mzyw.xml".
			if (in == null && context != null) {
				try {
					in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
				} catch (IOException e) {
					in = null;
				}
			}
			if (in == null) {
				return null;
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Matches the first element anywhere in the document whose name equals key. A null
				// key or an element with child elements throws here and ends as null.
				if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
					return parser.nextText().trim();
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Util_G.debug_e("Helper", "读取配置 " + path + " 出错：" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// Reached when the document ends without the key, or after an exception has been logged.
		return null;
	}
}
