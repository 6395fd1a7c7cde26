/*
 * Singleton provider that builds a DefaultSetting on each parse and reads its unset attribute
 * before handing it to the shared setting-attribute parsing.
 */
package com.sysaro.archive;

import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;

public final class DefaultSettingProvider extends SettingProvider {
	private static final DefaultSettingProvider INSTANCE = new DefaultSettingProvider();

	@Override
	protected SettingElement parseAttributes(XmlPullParser parser, SettingElement packet) {
		DefaultSetting setting = (DefaultSetting) packet;
		Boolean unset = ParserUtils.parseBoolean(parser.getAttributeValue(null, "unset"));
		// When parseBoolean yields null, unset becomes false, which matches the field's default
		// and keeps the flag from ever being null.
		setting.setUnset(unset == null ? false : unset);
		return (DefaultSetting) super.parseAttributes(parser, setting);
	}

	@Override
	protected XmlSerializable createPacket(XmlPullParser parser) {
		return new DefaultSetting();
	}

	private DefaultSettingProvider() {
	}

	public static DefaultSettingProvider getInstance() {
		return INSTANCE;
	}
}
