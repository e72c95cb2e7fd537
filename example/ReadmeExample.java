/*
 * Builds three pages by hand, saves them with one ignored link as a zipped crawl result, then
 * loads that archive back. It runs every inspection over the loaded pages and prints each finding
 * with the column values that belong to its code. Each page is built to trigger findings: the home
 * page has a broken internal link, the copy repeats its title and content hash, and the moved page
 * answers 301, so only the status check reports on it.
 */
import com.draberex.webcrawler.ILinkCrawler;
import com.draberex.webcrawler.beans.AnchorBean;
import com.draberex.webcrawler.beans.InspectorBean;
import com.draberex.webcrawler.beans.PageLink;
import com.draberex.webcrawler.beans.ResultBean;
import com.draberex.webcrawler.io.SaveLoad;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Saves a small crawl result zipped, loads it back and prints what the inspections find. */
public class ReadmeExample {

	public static void main(String[] args) throws Exception {
		final ResultBean home = new ResultBean("https://example.com/");
		home.setStatusCode(200);
		home.setTitle("Example");
		home.setMd5Hash("0cc175b9c0f1b6a831c399e269772661");
		final AnchorBean gone = new AnchorBean();
		gone.setTo("https://example.com/gone.html", true);
		gone.setResponseCode(404);
		home.getOutgoingLinks().add(gone);

		final ResultBean copy = new ResultBean("https://example.com/copy.html");
		copy.setStatusCode(200);
		copy.setTitle("Example");
		copy.setMd5Hash("0cc175b9c0f1b6a831c399e269772661");

		final ResultBean moved = new ResultBean("https://example.com/old.html");
		moved.setStatusCode(301);
		moved.setRedirectionUrl("https://example.com/");

		final File dir = Files.createTempDirectory("crawl").toFile();
		// With zipping on, the file is written under the given name's base with a .zip extension,
		// which is why the load below opens site.zip.
		SaveLoad.saveResult(new ILinkCrawler.TaskResult(new ILinkCrawler.Task("https://example.com/"),
				List.of(home, copy, moved), List.of(new PageLink("https://example.com/deep.html", 5))), dir, "site.ctr", true);
		final ILinkCrawler.TaskResult loaded = SaveLoad.loadResult(new File(dir, "site.zip"));

		final InspectorBean inspector = new InspectorBean();
		inspector.addInspectionListener(event -> {
			final List<Object> values = new ArrayList<>();
			// Each code has its own column set, so a broken-link finding prints the page URL with
			// its link counts.
			for (int column : inspector.getColumns(event.result.code)) {
				values.add(event.bean.getColumn(column));
			}
			System.out.println(event.result.severity + " " + event.result.code + " " + event.result.url + " " + values);
		});
		inspector.beginAnalysis();
		for (ResultBean page : loaded.fetched) {
			inspector.inspect(page.getUrlAddress(), page);
		}
		inspector.finishAnalysis();
	}
}
