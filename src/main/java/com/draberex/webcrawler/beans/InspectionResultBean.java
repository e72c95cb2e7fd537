/*
 * Immutable record pairing a Severity and code with a URL; InspectorBean.fireEvent builds one per
 * finding, taking the URL from the ResultBean.
 */
package com.draberex.webcrawler.beans;

import com.draberex.webcrawler.inspections.Severity;

public final class InspectionResultBean {

	public final Severity severity;
	public final String code;
	public final String url;

	public InspectionResultBean(Severity severity, String code, String url) {
		super();
		this.severity = severity;
		this.code = code;
		this.url = url;
	}

}
