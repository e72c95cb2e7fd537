/*
 * Has one method, so a lambda or a method reference such as a list's add can serve as a listener.
 */
package com.draberex.webcrawler.events;

import java.util.EventListener;

/**
 * Told of every finding that an InspectorBean's inspections report.
 */
public interface InspectionListener extends EventListener {

	void onInspectionCompleted(InspectionEvent event);
}
