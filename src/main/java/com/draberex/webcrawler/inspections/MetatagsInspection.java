/*
 * Checks each page's meta description for being blank or over 160 characters, and its robots
 * directives for noindex. At the end of an analysis it reports every page whose description
 * another page shares.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

import java.util.Locale;

public final class MetatagsInspection extends AbstractInspection {

	public static final String DESCRIPTION_MISSING = "description_missing";
	public static final String DESCRIPTION_TOO_LONG = "description_too_long";
	public static final String DESCRIPTION_DUPLICATE = "description_duplicate";
	public static final String NOINDEX = "noindex";
	public static final int MAX_DESCRIPTION_LENGTH = 160;

	private final PagesByValue descriptions = new PagesByValue();

	public MetatagsInspection() {
		super(new int[] { 1, 7, 8, 17 }, DESCRIPTION_MISSING,
				DESCRIPTION_TOO_LONG, DESCRIPTION_DUPLICATE, NOINDEX);
	}

	@Override
	public void beginAnalysis(InspectorBean inspector) {
		// Forgets descriptions from the previous analysis, so duplicates are only found among
		// pages of this one.
		descriptions.clear();
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		if (isBlank(bean.getMetaDescription())) {
			inspector.fireEvent(Severity.WARNING, DESCRIPTION_MISSING, bean);
		} else if (bean.getMetaDescriptionLength() > MAX_DESCRIPTION_LENGTH) {
			inspector.fireEvent(Severity.NOTICE, DESCRIPTION_TOO_LONG, bean);
		}

		// Gathered whether or not it was reported above; blank values are skipped by PagesByValue.
		descriptions.add(bean.getMetaDescription(), bean);

		// Either the meta tag or the header value is enough, and one page gets at most one noindex
		// finding.
		if (isNoindex(bean.getMetaRobots()) || isNoindex(bean.getXrobots())) {
			inspector.fireEvent(Severity.WARNING, NOINDEX, bean);
		}
	}

	@Override
	public void finishAnalysis(InspectorBean inspector) {
		descriptions.report(inspector, Severity.NOTICE, DESCRIPTION_DUPLICATE);
	}

	private static boolean isNoindex(String robots) {
		// Lowercasing with Locale.ROOT keeps the match independent of the default locale, so
		// NOINDEX, follow counts.
		return robots != null
				&& robots.toLowerCase(Locale.ROOT).contains("noindex");
	}
}
