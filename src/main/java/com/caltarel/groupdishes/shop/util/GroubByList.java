/*
 * Sorts a list of Shop entries by their sort key and groups them into insertion-ordered maps,
 * either by type alone or by title and then zft. Both methods sort the caller's list in place
 * before iterating. Because LinkedHashMap keeps first-insertion order, groups appear in the order
 * of their lowest-sorted member.
 */
package com.caltarel.groupdishes.shop.util;

import com.caltarel.groupdishes.shop.entity.Shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroubByList {
	public static Map<String, List<Shop>> Shoppinglist(List<Shop> mShop) {

		Comparator<Shop> comparator = new Comparator<Shop>() {

			@Override
			public int compare(Shop object1, Shop object2) {
				return object1.getSort().compareTo(object2.getSort());
			}
		};

		// Collections.sort is stable, so shops with equal sort keys keep their original relative
		// order inside each group.
		Collections.sort(mShop, comparator);

		Map<String, List<Shop>> result = new LinkedHashMap<String, List<Shop>>();

		Iterator<Shop> i = mShop.iterator();

		while (i.hasNext()) {
			Shop s = i.next();
			// Example: sorted shops s1 (type A), s2 (B), s3 (A) yield {A=[s1, s3], B=[s2]}.
			List<Shop> newList = result.get(s.getType());
			if (newList == null) {
				newList = new ArrayList<Shop>();
				newList.add(s);
				result.put(s.getType(), newList);
				continue;
			}
			newList.add(s);
			result.put(s.getType(), newList);
		}
		return result;
	}

	public static Map<String, LinkedHashMap<String, List<Shop>>> AboutMenu(
			List<Shop> mShop) {

		Comparator<Shop> comparator = new Comparator<Shop>() {

			@Override
			public int compare(Shop object1, Shop object2) {
				return object1.getSort().compareTo(object2.getSort());
			}
		};

		Collections.sort(mShop, comparator);

		Map<String, LinkedHashMap<String, List<Shop>>> result = new LinkedHashMap<String, 
				LinkedHashMap<String, List<Shop>>>();

		Iterator<Shop> i = mShop.iterator();

		while (i.hasNext()) {
			Shop s = i.next();

			// A title seen for the first time gets an empty inner map keyed by zft, which is
			// stored back into result at the end of the iteration.
			LinkedHashMap<String, List<Shop>> newMap = result.get(s.getTitle());
			if (newMap == null) {
				newMap = new LinkedHashMap<String, List<Shop>>();
			}
			List<Shop> newList = newMap == null ? new ArrayList<Shop>() : newMap
					.get(s.getZft());
			if (newList == null) {
				newList = new ArrayList<Shop>();
			}
			newList.add(s);
			
			newMap.put(s.getZft(), newList);
			result.put(s.getTitle(), newMap);
		}
		return result;
	}
}
