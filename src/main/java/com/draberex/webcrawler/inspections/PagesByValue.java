/*
 * Maps each non-blank value to the pages carrying it, in order of arrival, and hands back or
 * reports the groups of two or more pages.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages grouped by a value they carry, to find the values that more than one page shares. Blank
 * values are not gathered: a missing value is reported as missing, not as shared.
 */
final class PagesByValue {

	/**
	 * LinkedHashMap keeps values in first-seen order, so findings come out in the order the pages
	 * were inspected.
	 */
	private final Map<String, List<ResultBean>> pages = new LinkedHashMap<>();

	void clear() {
		pages.clear();
	}

	void add(String value, ResultBean bean) {
		if (!AbstractInspection.isBlank(value)) {
			pages.computeIfAbsent(value, v -> new ArrayList<>()).add(bean);
		}
	}

	List<List<ResultBean>> shared() {
		final List<List<ResultBean>> shared = new ArrayList<>();

		for (List<ResultBean> group : pages.values()) {
			// A value seen on one page only is not shared.
			if (group.size() > 1) {
				shared.add(group);
			}
		}

		return shared;
	}

	/**
	 * Reports each page of each shared value.
	 */
	void report(InspectorBean inspector, Severity severity, String code) {
		for (List<ResultBean> group : shared()) {
			for (ResultBean bean : group) {
				// Fired without an attachment.
				inspector.fireEvent(severity, code, bean);
			}
		}
	}
}
