/*
 * Carries one finding from an inspection through InspectorBean to every listener, with all three
 * parts fixed at construction.
 */
package com.draberex.webcrawler.events;

import com.draberex.webcrawler.beans.InspectionResultBean;
import com.draberex.webcrawler.beans.ResultBean;

/**
 * One finding: its severity, code and URL, the page it was found on, and the inspection's extra
 * data, or null where the inspection has none.
 */
public final class InspectionEvent {

	public final InspectionResultBean result;
	public final ResultBean bean;
	public final Object attachment;

	/**
	 * Leaves attachment null, the value a listener sees for findings that carry no extra data.
	 */
	public InspectionEvent(InspectionResultBean result, ResultBean bean) {
		this(result, bean, null);
	}

	public InspectionEvent(InspectionResultBean result, ResultBean bean,
			Object attachment) {
		this.result = result;
		this.bean = bean;
		this.attachment = attachment;
	}
}
