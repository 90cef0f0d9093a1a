/*
 * Holds a start and an end date as public fields, printed together by toString().
 */
package rs.lib.time;

import java.util.Date;

public class DateRange {
	public Date start;
	public Date end;

	public DateRange(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	public String toString() {
		return "[DateRange start=" + start + ", end=" + end + "]";
	}
}
