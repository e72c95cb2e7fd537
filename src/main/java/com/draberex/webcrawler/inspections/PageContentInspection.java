/*
 * Gathers each page's content hash during the analysis and, only once every page is seen, reports
 * each page that shares its hash.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports pages with the same content (MD5 hash); each finding's attachment is the list of the
 * other pages' URLs.
 */
public final class PageContentInspection extends AbstractInspection {

	public static final String DUPLICATE_CONTENT = "duplicate_content";

	private final PagesByValue hashes = new PagesByValue();

	public PageContentInspection() {
		super(new int[] { 1, 20, 25 }, DUPLICATE_CONTENT);
	}

	@Override
	public boolean hasExtra() {
		return true;
	}

	@Override
	public void beginAnalysis(InspectorBean inspector) {
		hashes.clear();
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		hashes.add(bean.getMd5Hash(), bean);
	}

	@Override
	public void finishAnalysis(InspectorBean inspector) {
		// Each page in a shared group gets its own WARNING; for pages a, b and c with one hash,
		// a's list is b and c, and b's is a and c.
		for (List<ResultBean> pages : hashes.shared()) {
			for (ResultBean bean : pages) {
				final List<String> others = new ArrayList<>();

				for (ResultBean other : pages) {
					// Compared by identity, so only the page itself is left out of its list.
					if (other != bean) {
						others.add(other.getUrlAddress());
					}
				}

				inspector.fireEvent(Severity.WARNING, DUPLICATE_CONTENT, bean, others);
			}
		}
	}
}
