package com.sortlist;

/**
 * The country list's pinyin helper; CountryActivity only takes its instance.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private CharacterParser() {
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}
}
