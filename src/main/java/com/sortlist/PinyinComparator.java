package com.sortlist;

import java.util.Comparator;

import cn.com.obbevel.service.domain.xml.CountryDo;

/**
 * Orders countries by their sort letter (CountryDo.getFirst()), A to Z, with "#" and any other
 * non-letter after Z, so the rows of each letter stay together.
 */
public class PinyinComparator implements Comparator<CountryDo> {

	@Override
	public int compare(CountryDo o1, CountryDo o2) {
		String f1 = o1.getFirst() == null ? "#" : o1.getFirst().toUpperCase();
		String f2 = o2.getFirst() == null ? "#" : o2.getFirst().toUpperCase();
		boolean other1 = !isLetter(f1);
		boolean other2 = !isLetter(f2);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return f1.compareTo(f2);
	}

	private static boolean isLetter(String s) {
		return s.length() > 0 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z';
	}
}
