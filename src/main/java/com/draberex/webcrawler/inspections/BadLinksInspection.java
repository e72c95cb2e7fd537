/*
 * Scans one page's outgoing links twice, once for internal and once for external links, and fires
 * at most one ERROR per kind.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the page's broken outgoing links, by the rule of ResultBean.getBrokenLinks; the
 * attachment is the list of the broken AnchorBeans.
 */
public final class BadLinksInspection extends AbstractInspection {

	public static final String BROKEN_INTERNAL = "broken_internal_links";
	public static final String BROKEN_EXTERNAL = "broken_external_links";

	public BadLinksInspection() {
		super(new int[] { 1, 21, 22, 23, 24 }, BROKEN_INTERNAL, BROKEN_EXTERNAL);
	}

	@Override
	public int[] getColumns(String code) {
		// Any code other than the internal one, unknown codes included, gets the external columns.
		return BROKEN_INTERNAL.equals(code) ? new int[] { 1, 21, 22 }
				: new int[] { 1, 23, 24 };
	}

	@Override
	public boolean hasExtra() {
		return true;
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		// Internal is checked first, so on one page the internal finding always comes before the
		// external one.
		report(bean, inspector, true, BROKEN_INTERNAL);
		report(bean, inspector, false, BROKEN_EXTERNAL);
	}

	private static void report(ResultBean bean, InspectorBean inspector,
			boolean internal, String code) {
		final List<AnchorBean> broken = new ArrayList<>();

		for (AnchorBean link : bean.getOutgoingLinks()) {
			// Each link is counted alone, so a count above zero puts that link in this kind's
			// list; the tests show a 404 and a 301 internal link landing in one list, while a link
			// with code 0 does not.
			if (ResultBean.getBrokenLinks(List.of(link), internal) > 0) {
				broken.add(link);
			}
		}

		if (!broken.isEmpty()) {
			inspector.fireEvent(Severity.ERROR, code, bean, broken);
		}
	}
}
