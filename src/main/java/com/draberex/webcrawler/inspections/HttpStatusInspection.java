/*
 * Reports a page by the hundreds digit of its HTTP status: 3xx as a redirect NOTICE, 4xx and 5xx
 * as ERRORs.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

public final class HttpStatusInspection extends AbstractInspection {

	public static final String REDIRECT = "redirect";
	public static final String CLIENT_ERROR = "client_error";
	public static final String SERVER_ERROR = "server_error";

	public HttpStatusInspection() {
		super(new int[] { 1, 3, 4, 27 }, REDIRECT, CLIENT_ERROR, SERVER_ERROR);
	}

	@Override
	public boolean isEssential() {
		return true;
	}

	@Override
	public void inspect(ResultBean bean, InspectorBean inspector) {
		// Integer division keeps only the class: 301 gives 3, 503 gives 5, and an unfetched page's
		// 0 gives 0, which falls to default.
		switch (bean.getStatusCode() / 100) {
		case 3:
			inspector.fireEvent(Severity.NOTICE, REDIRECT, bean);
			break;

		case 4:
			inspector.fireEvent(Severity.ERROR, CLIENT_ERROR, bean);
			break;

		case 5:
			inspector.fireEvent(Severity.ERROR, SERVER_ERROR, bean);
			break;

		default:
			break;
		}
	}
}
