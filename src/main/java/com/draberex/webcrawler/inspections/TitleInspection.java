/*
 * Reports a blank title as an ERROR and one over 70 characters as a WARNING, and after the last
 * page reports every page whose title another page shares.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

public final class TitleInspection extends AbstractInspection {

	public static final String MISSING = "title_missing";
	public static final String TOO_LONG = "title_too_long";
	public static final String DUPLICATE = "title_duplicate";
	public static final int MAX_LENGTH = 70;

	private final PagesByValue titles = new PagesByValue();

	public TitleInspection() {
		super(new int[] { 1, 5, 6 }, MISSING, TOO_LONG, DUPLICATE);
	}

	@Override
	public void beginAnalysis(InspectorBean inspector) {
		titles.clear();
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		if (isBlank(bean.getTitle())) {
			inspector.fireEvent(Severity.ERROR, MISSING, bean);
		} else if (bean.getTitleLength() > MAX_LENGTH) {
			inspector.fireEvent(Severity.WARNING, TOO_LONG, bean);
		}

		// Blank titles are skipped by PagesByValue, so missing titles never also count as
		// duplicates.
		titles.add(bean.getTitle(), bean);
	}

	@Override
	public void finishAnalysis(InspectorBean inspector) {
		titles.report(inspector, Severity.WARNING, DUPLICATE);
	}
}
