/*
 * Tests TimeUtil and Moment with Berlin as the default zone: conversion between GMT and
 * place-local time by fractional hour offsets, day deltas, real hours, ISO parsing, and Moment's
 * apply, lock, live mode and change count, with TimeUtil.debugGmt set before going live.
 */
package rs.lib.time;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeTest {
	private TimeZone myZone;

	@Before
	public void setUp() {
		myZone = TimeZone.getDefault();
		// A device zone with summer time, so conversions must go by wall time.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(myZone);
		// Restores the default zone and clears debugGmt so later tests do not run under them.
		TimeUtil.debugGmt = null;
	}

	private static Date d(String iso) {
		return TimeUtil.parseIsoDateAndTime(iso);
	}

	@Test
	public void zonesAndDayChanges() {
		Date gmt = d("2014-04-15T22:30");
		Date local = TimeUtil.toLocalTime(TimeUtil.clone(gmt), 3);
		// 22:30 GMT plus 3 h is 01:30 on the next day, a day delta of 1; minus 5.5 h gives 17:00.
		assertEquals(d("2014-04-16T01:30"), local);
		assertEquals(1, TimeUtil.getDayDelta(local, gmt));
		assertEquals(d("2014-04-15T17:00"), TimeUtil.toLocalTime(TimeUtil.clone(gmt), -5.5f));
		assertEquals(gmt, TimeUtil.toGmt(local, 3));
		// The device clock jumps at 02:00 here; local times at the place must not.
		assertEquals(d("2024-03-31T03:30"), TimeUtil.toLocalTime(d("2024-03-31T00:30"), 3));
		// Day delta goes by calendar date: two minutes apart across New Year gives -1.
		assertEquals(-1, TimeUtil.getDayDelta(d("2014-12-31T23:59"), d("2015-01-01T00:01")));
		// A null date is not treated as the same day.
		assertNotEquals(0, TimeUtil.getDayDelta(null, gmt));
		// The next date change from 23:59:00 is 60 s away.
		Date late = d("2014-04-15T23:59");
		assertEquals(60000, TimeUtil.getDateMs(late) + TimeUtil.DAY_MS - late.getTime());
		// 45 minutes adds 0.75 to the hour.
		assertEquals(23.75f, TimeUtil.getRealHour(d("2014-04-15T23:45")), 1e-4);
	}

	@Test
	public void isoParsing() {
		Date day = TimeUtil.parseIsoDate("2014-04-15T07:20");
		assertEquals(d("2014-04-15T00:00"), day);
		Date t = d("2014-04-15T07:20:30.5Z");
		// Under the Berlin default the hour still reads 7, so the Z suffix does not shift the wall
		// time.
		assertEquals(7, t.getHours());
		assertEquals(30, t.getSeconds());
		// null, a dotted date and month 13 give null.
		assertNull(TimeUtil.parseIsoDate(null));
		assertNull(TimeUtil.parseIsoDate("15.04.2014"));
		assertNull(TimeUtil.parseIsoDateAndTime("2014-13-01"));
	}

	@Test
	public void momentLockLiveAndChange() {
		final int[] changes = { 0 };
		Moment m = new Moment(null);
		m.onChange.add(new Runnable() {
			public void run() {
				changes[0]++;
			}
		});
		m.setTimeZone(3);
		m.setLocalTime(d("2014-04-15T10:00"));
		assertFalse(m.isLive());
		assertEquals(0, changes[0]);
		m.apply();
		m.apply();
		// Setters alone notify nothing; apply notifies once, and a second apply with nothing new
		// notifies no more.
		assertEquals(1, changes[0]);
		// 10:00 local at +3 is 07:00 GMT.
		assertEquals(d("2014-04-15T07:00"), m.requestGmt());

		// Unlocked, the GMT time stays and the local time moves with the zone.
		m.setTimeZone(5);
		// GMT 07:00 at +5 reads 12:00.
		assertEquals(12f, m.getLocalRealHour(), 1e-4);
		// Locked, the local day and time stay.
		m.setLocalDay(d("2014-05-01T00:00"));
		m.setLocalLock(true);
		m.setTimeZone(-2);
		assertEquals(d("2014-05-01T12:00"), m.requestLocalTime());

		m.setLocalTimeMs(m.getLocalTimeMs() + TimeUtil.DAY_MS);
		// Adding DAY_MS keeps the time of day and moves the date by one.
		assertEquals(d("2014-05-02T12:00"), m.requestLocalTime());
		assertEquals(2, changes[0]);

		TimeUtil.debugGmt = d("2014-04-15T04:20");
		m.goLive();
		assertTrue(m.isLive());
		assertEquals(3, changes[0]);
		// goLive counts as one more change, and the set GMT 04:20 at zone -2 reads 02:20.
		assertEquals(d("2014-04-15T02:20"), m.requestLocalTime());
	}
}
