/*
 * Runs a class-wide set of page inspections over crawl results and hands their findings to this
 * bean's listeners. The static list and code map are shared by every instance; registerInspection
 * fills both, starting with seven inspections in the static block. beginAnalysis, inspect and
 * finishAnalysis pass this bean to each inspection in registration order. The public fireEvent
 * overloads wrap a finding in an InspectionResultBean, taking the URL from the ResultBean, and
 * deliver it synchronously to each InspectionListener.
 */
package com.draberex.webcrawler.beans;

import com.draberex.webcrawler.events.InspectionEvent;
import com.draberex.webcrawler.events.InspectionListener;
import com.draberex.webcrawler.inspections.AbstractInspection;
import com.draberex.webcrawler.inspections.BadLinksInspection;
import com.draberex.webcrawler.inspections.HeadersInspection;
import com.draberex.webcrawler.inspections.HttpStatusInspection;
import com.draberex.webcrawler.inspections.MetatagsInspection;
import com.draberex.webcrawler.inspections.PageContentInspection;
import com.draberex.webcrawler.inspections.RelCanonicalInspection;
import com.draberex.webcrawler.inspections.Severity;
import com.draberex.webcrawler.inspections.TitleInspection;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.EventListenerList;

public final class InspectorBean {
	/**
	 * Presents an int array as a fixed-size List<Integer> backed by it, so getColumns can addAll
	 * the array into a set; add and remove keep AbstractList's UnsupportedOperationException.
	 */
	public class IntegerListWrap extends AbstractList<Integer> {
		int[] data;

		public IntegerListWrap(int... data) {
			super();
			this.data = data;
		}

		@Override
		public Integer get(int index) {
			return data[index];
		}

		@Override
		public Integer set(int index, Integer element) {
			int r = data[index];
			data[index] = element;
			return r;
		}

		@Override
		public int size() {
			return data.length;
		}

	}

	public static final List<AbstractInspection> inspections = new CopyOnWriteArrayList<>();
	/**
	 * When two inspections register the same code, the later one wins.
	 */
	public static final Map<String, AbstractInspection> inspectionCache = new HashMap<>();

	private ProjectBean project;

	public ProjectBean getProject() {
		return project;
	}

	public void setProject(ProjectBean project) {
		this.project = project;
	}

	static {
		registerInspection(new TitleInspection());
		registerInspection(new HeadersInspection());
		registerInspection(new HttpStatusInspection());
		registerInspection(new BadLinksInspection());
		registerInspection(new MetatagsInspection());
		registerInspection(new RelCanonicalInspection());
		registerInspection(new PageContentInspection());
	}

	public static void registerInspection(AbstractInspection inspection) {
		inspections.add(inspection);

		for (String code : inspection.getSupportedCodes()) {
			inspectionCache.put(code, inspection);
		}
	}

	public void inspect(String url, ResultBean bean) {
		if (bean == null) {
			return;
		}

		for (AbstractInspection ai : inspections) {
			// Status 300 or above runs only essential inspections: a 404 page skips each one whose
			// isEssential is false, while a 200 page runs all of them.
			if (bean.getStatusCode() >= 300 && !ai.isEssential()) {
				continue;
			}

			ai.inspect(bean, this);
		}
	}

	private final EventListenerList eventListeners = new EventListenerList();

	public void beginAnalysis() {
		for (AbstractInspection i : inspections) {
			i.beginAnalysis(this);
		}
	}

	public void finishAnalysis() {
		for (AbstractInspection i : inspections) {
			i.finishAnalysis(this);
		}
	}

	private void fireEvent(InspectionEvent event) {
		// getListeners returns a copied array, so listeners added or removed during delivery do
		// not affect this round.
		for (InspectionListener l : eventListeners
				.getListeners(InspectionListener.class)) {
			l.onInspectionCompleted(event);
		}
	}

	public void fireEvent(Severity severity, String code, ResultBean bean) {
		fireEvent(new InspectionEvent(new InspectionResultBean(severity, code,
				bean.getUrlAddress()), bean));
	}

	public void fireEvent(Severity severity, String code, ResultBean bean,
			Object attachment) {
		fireEvent(new InspectionEvent(new InspectionResultBean(severity, code,
				bean.getUrlAddress()), bean, attachment));
	}

	public void addInspectionListener(InspectionListener listener) {
		eventListeners.add(InspectionListener.class, listener);
	}

	public void removeInspectionListener(InspectionListener listener) {
		eventListeners.remove(InspectionListener.class, listener);
	}

	public int[] getColumns(String code) {
		// A case-insensitive "everything" returns the union of every inspection's columns,
		// duplicates removed, in HashSet order: {1, 3} and {1, 5} yield 1, 3 and 5. The code must
		// not be null.
		if (code.equalsIgnoreCase("everything")) {
			Set<Integer> columns = new HashSet<Integer>();

			for (AbstractInspection i : inspections) {
				columns.addAll(new IntegerListWrap(i.getColumns()));
			}

			Object[] values = columns.toArray();
			int[] out = new int[values.length];

			for (int i = 0; i < values.length; i++) {
				if (values[i] instanceof Integer) {
					out[i] = (int) values[i];
				}
			}

			return out;
		}

		// Unknown codes give an empty array, not null; hasExtra likewise answers false for them.
		AbstractInspection inspection = inspectionCache.get(code);

		return inspection == null ? new int[] {} : inspection
				.getColumns(code);
	}

	public boolean hasExtra(String code) {
		AbstractInspection inspection = inspectionCache.get(code);

		return (inspection != null && inspection.hasExtra());
	}
}
