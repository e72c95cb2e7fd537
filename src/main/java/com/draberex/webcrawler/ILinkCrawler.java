/*
 * Carries a crawl task in and its outcome out: the start URL, the fetched pages in list order and
 * the links left unfetched, each held in a final field set once by its constructor.
 */
package com.draberex.webcrawler;

import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;

import java.util.Collection;
import java.util.List;

/**
 * A crawl task and its result. SaveLoad writes TaskResult reflectively, and TaskResultDeserializer
 * reads its fields back by the names "task", "fetched" and "ignored".
 */
public interface ILinkCrawler {

	final class Task {
		/**
		 * The crawl's start URL; saved page URLs are stored relative to it.
		 */
		public final String url;

		public Task(String url) {
			this.url = url;
		}
	}

	final class TaskResult {
		public final Task task;
		public final List<ResultBean> fetched;
		/**
		 * Links found but not fetched, each with its crawl level.
		 */
		public final Collection<PageLink> ignored;

		public TaskResult(Task task, List<ResultBean> fetched,
				Collection<PageLink> ignored) {
			this.task = task;
			this.fetched = fetched;
			this.ignored = ignored;
		}
	}
}
