/*
 * Compares the page's canonical URL with its own address as plain strings; a blank canonical
 * counts as not set.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

/**
 * Reports a page whose canonical URL is set and points elsewhere, that is, differs from the page
 * URL.
 */
public final class RelCanonicalInspection extends AbstractInspection {

	public static final String CANONICAL_ELSEWHERE = "canonical_elsewhere";

	public RelCanonicalInspection() {
		super(new int[] { 1, 19 }, CANONICAL_ELSEWHERE);
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		final String canonical = bean.getCanonicalUrl();

		if (!isBlank(canonical)
				&& !canonical.equals(bean.getUrlAddress())) {
			inspector.fireEvent(Severity.NOTICE, CANONICAL_ELSEWHERE, bean);
		}
	}
}
