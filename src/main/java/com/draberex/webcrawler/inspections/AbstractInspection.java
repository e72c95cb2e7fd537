/*
 * Gives each page check a fixed list of finding codes and of ResultBean column numbers, with empty
 * hooks that a check overrides only when it needs them. Checks that compare pages with each other
 * gather data in inspect, clear it in beginAnalysis and report in finishAnalysis.
 */
package com.draberex.webcrawler.inspections;

import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.ResultBean;

/**
 * One kind of page check. InspectorBean calls beginAnalysis, then inspect for each page, then
 * finishAnalysis; findings go to inspector.fireEvent under one of getSupportedCodes. Columns are
 * ResultBean.getColumn numbers that show a finding's data.
 */
public abstract class AbstractInspection {

	private final int[] columns;
	private final String[] codes;

	protected AbstractInspection(int[] columns, String... codes) {
		this.columns = columns;
		this.codes = codes;
	}

	public String[] getSupportedCodes() {
		// Returns a copy, so a caller changing the array cannot change the codes this inspection
		// reports under.
		return codes.clone();
	}

	/**
	 * Only essential inspections run on pages with status 300 and above.
	 */
	public boolean isEssential() {
		return false;
	}

	public abstract void inspect(ResultBean bean, InspectorBean inspector);

	/**
	 * Clears what an earlier analysis gathered across pages.
	 */
	public void beginAnalysis(InspectorBean inspector) {
	}

	/**
	 * Reports what can only be told once every page is inspected.
	 */
	public void finishAnalysis(InspectorBean inspector) {
	}

	/**
	 * @return every column of every code of this inspection
	 */
	public int[] getColumns() {
		return columns.clone();
	}

	/**
	 * By default every code shares the full column list; BadLinksInspection narrows it per code.
	 */
	public int[] getColumns(String code) {
		return getColumns();
	}

	/**
	 * @return whether the findings carry an attachment
	 */
	public boolean hasExtra() {
		return false;
	}

	/**
	 * Null and whitespace-only strings both count as blank, so a title of two spaces is reported
	 * as missing.
	 */
	protected static boolean isBlank(String s) {
		return s == null || s.isBlank();
	}
}
