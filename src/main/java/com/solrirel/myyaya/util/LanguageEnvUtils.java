/*
 * Reads the JVM default locale to decide whether to show a map, ads or language-specific content;
 * each method reads the locale again on every call, so a locale change takes effect on the next
 * call.
 */
package com.solrirel.myyaya.util;

import java.util.Locale;

public class LanguageEnvUtils {
	public static boolean showGoogleMap() {
		boolean flag = false;
		
		Locale defaultLocale = Locale.getDefault();
		String languageCode = defaultLocale.getLanguage();
		String countryCode = defaultLocale.getCountry().toLowerCase();
		
		if ("".equals(languageCode)) {
			if (!"".equals(countryCode) && "".equals(countryCode)) {
				flag = true;
			}
		}
		else {
			flag = true;
		}
		return flag;
	}

	public static boolean showAd() {
		Locale defaultLocale = Locale.getDefault();
		String languageCode = defaultLocale.getLanguage();
		return "".equals(languageCode);
	}
	
	/**
	 * Same test as showAd, on the language code of the default locale.
	 */
	public static boolean isZh() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		return "".equals(language) ;
	}
}
