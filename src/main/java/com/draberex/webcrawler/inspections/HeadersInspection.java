/*
 * Counts the page's H1 headings and reports none as a WARNING and more than one as a NOTICE;
 * exactly one heading gives no finding, and nothing is kept between pages.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

public final class HeadersInspection extends AbstractInspection {

	public static final String H1_MISSING = "h1_missing";
	public static final String H1_MULTIPLE = "h1_multiple";

	public HeadersInspection() {
		super(new int[] { 1, 11, 12 }, H1_MISSING, H1_MULTIPLE);
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		final int count = bean.getH1List().size();

		if (count == 0) {
			inspector.fireEvent(Severity.WARNING, H1_MISSING, bean);
		} else if (count > 1) {
			inspector.fireEvent(Severity.NOTICE, H1_MULTIPLE, bean);
		}
	}
}
