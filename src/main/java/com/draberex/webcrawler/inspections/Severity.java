/*
 * ERROR, WARNING and NOTICE are the only levels the inspections fire.
 */
package com.draberex.webcrawler.inspections;

/**
 * How much a finding matters, the most serious first.
 */
public enum Severity {
	ERROR, WARNING, NOTICE
}
