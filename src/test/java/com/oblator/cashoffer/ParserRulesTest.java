/*
 * Tests of `JsonParser` and `ListCache`. Offer lists take their download and icon URLs from the
 * `dmzenv` paths, fill the active-term template, mark installed packages and set the server time.
 * Income records map `serviceid` to a record type, and withdraw records keep their fields. Answers
 * without a list give null items. The cache hands out ranges cut to its size.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblator.cashoffer.model.ChannelConfig;
import com.oblator.cashoffer.model.InRecord;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.model.RecordType;
import com.oblator.cashoffer.model.SectionInfo;
import com.oblator.cashoffer.model.TimedRecord;
import com.oblator.cashoffer.task.ListCache;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.JsonParser;
import com.oblator.cashoffer.util.ServerTime;

import java.util.Arrays;

import org.junit.Test;

/** The rules of the server's answers and of the offer cache. */
public class ParserRulesTest extends AppTestBase {

	/**
	 * Builds one offer as JSON written with single quotes, which callers turn into double quotes;
	 * none of the values contains an apostrophe, so the swap is harmless.
	 */
	private static String app(String packageName, int customActive) {
		return "{'id':7,'apk_size':1500000,'appname':'A','description':'D','downloadFee':'1.5','forwardFee':0,"
				+ "'longtimeuserFee':0.5,'packagename':'" + packageName + "','rateFee':0,'effect_running_time':20,"
				+ "'max_times':3,'duration':30,'pic_number':2,'active_time':10,'custom_desc':'',"
				+ "'active_term':'[b]%time%[/b]秒得%gold%','custom_active':" + customActive + "}";
	}

	@Test
	public void appListsKeepTheTermsTheFlagsAndTheServerTime() {
		installPackage("pkg.installed");
		OfferGroup group = JsonParser.parseAppList(app, ("{'dmzenv':{'apkServerpath':'http://h/a/','iconServerpath':'http://h/i/'},"
				+ "'listSize':42,'server_time':1234,'applist':[" + app("pkg.installed", 1) + "," + app("pkg.off", 0) + "]}")
				.replace('\'', '"'));
		assertEquals(42, group.getListSize());
		assertEquals(1234, ServerTime.getInstance().getServerTime());
		OfferItem installed = group.getItems().get(0);
		// In the template, `[b]` becomes `<b>`, `%time%` takes `active_time` 10 and `%gold%` takes
		// `downloadFee` 1.5.
		assertEquals("<b>10</b>秒得1.5", installed.getActiveTerm());
		// The APK URL is `apkServerpath` + package name + `.apk`, and the icon URL is
		// `iconServerpath` + package name + `.png`.
		assertEquals("http://h/a/pkg.installed.apk", installed.getApkUrl());
		assertEquals("http://h/i/pkg.installed.png", installed.getIconUrl());
		assertEquals(Constants.iconDir + "pkg.installed.png", installed.getIconPath());
		// The package is marked installed because the test installed `pkg.installed` before
		// parsing.
		assertTrue(installed.isInstalled());
		assertTrue(installed.isEnabled());
		OfferItem off = group.getItems().get(1);
		assertFalse(off.isInstalled());
		assertFalse("custom_active 0 disables the offer", off.isEnabled());

		OfferGroup broken = JsonParser.parseAppList(app, "{\"listSize\":3}");
		// A missing `applist` gives null items, not an empty list.
		assertNull("an answer without offers gives none", broken.getItems());
	}

	@Test
	public void recordListsTellTheirTypesAndBalance() {
		ChannelConfig income = JsonParser.parseIncomeList(("{'listSize':31,'amount':'9.00','rest':'4.50','server_time':5,'incomelist':["
				+ "{'serviceid':1,'packagename':'p','income':'2.00','create_time':100},"
				+ "{'serviceid':2,'packagename':'p','income':'0.50','create_time':90},"
				+ "{'serviceid':9,'packagename':'p','income':'1.00','create_time':80}]}").replace('\'', '"'));
		assertEquals(31, income.getListSize());
		assertEquals("4.50", income.getRest());
		// `serviceid` 1 maps to `INSTALL`, 2 to `EXPERIENCE`, and 9 has no mapping.
		assertEquals(RecordType.INSTALL, ((InRecord) income.getItems().get(0)).getType());
		assertEquals(RecordType.EXPERIENCE, ((InRecord) income.getItems().get(1)).getType());
		assertNull("an unknown service has no type", ((InRecord) income.getItems().get(2)).getType());
		assertEquals(90, ((InRecord) income.getItems().get(1)).getTimestamp());

		SectionInfo out = JsonParser.parseWithdrawList(("{'listSize':1,'amount':'9.00','rest':'4.50','server_time':5,'outlist':["
				+ "{'amount':'10.00','create_time':70,'target':'10001','type':'qq','status':'done'}]}").replace('\'', '"'));
		TimedRecord record = (TimedRecord) out.getItems().get(0);
		assertEquals(Arrays.asList("10.00", "10001", "qq", "done"),
				Arrays.asList(record.getAmount(), record.getTarget(), record.getType(), record.getStatus()));
		// Input that is not JSON gives a result with null items rather than an exception.
		assertNull(JsonParser.parseWithdrawList("nothing").getItems());
	}

	@Test
	public void theOfferCacheGivesRangesCutToItsSizeAndExpires() {
		ListCache cache = ListCache.getInstance();
		// Before it is ever filled, the cache counts as expired and has no ranges.
		assertTrue("never filled", cache.isExpired());
		assertNull(cache.getRange(0, 30));
		cache.setItems(Arrays.asList("a", "b", "c", "d", "e"));
		assertFalse(cache.isExpired());
		// The end index is exclusive, so the range (1, 3) gives b and c.
		assertEquals(Arrays.asList("b", "c"), cache.getRange(1, 3));
		assertEquals(Arrays.asList("d", "e"), cache.getRange(3, 10));
		// An end past the size is cut to it, so (3, 10) gives d and e. A start equal to the size,
		// as in (5, 35), gives an empty list, and a start beyond it, as in (6, 36), gives null.
		assertTrue(cache.getRange(5, 35).isEmpty());
		assertNull("a start past the end", cache.getRange(6, 36));
	}
}
