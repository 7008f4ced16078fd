/*
 * Checks the reply parsers of Utillity on literal strings, with no Android runtime: the market
 * watch page, whose items are separated by '*', and the depth reply marked with Quote and Col
 * tags.
 */
package com.talmevia.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talmevia.screen.util.Utillity;

import org.junit.Test;

public class UtillityTest {

	@Test
	public void marketWatchPageDropsStatusColumnsAndPairsValuesWithStatuses() {
		// Time, header, then two symbol rows; each value is followed by its status column.
		String page = "10:00:00*Symbol,LTP,LTP Status,Change,Change Status*INFY,1502.50,0,0.10,1*TCS,3890.00,2,-0.05,1*";
		String[][][] rows = Utillity.parseData(page);
		assertEquals(5, rows.length);
		// The header keeps Symbol, LTP and Change; the status columns are dropped, and each data
		// cell pairs a value with its status.
		assertEquals(3, rows[1].length);
		assertEquals("Change", rows[1][2][0]);
		assertArrayEquals(new String[] { "0.10", "1" }, rows[2][2]);
		assertEquals("TCS", rows[3][0][0]);
		assertEquals("Time:", rows[0][0][0]);
		assertArrayEquals(new String[] { "LTP", "0" }, Utillity.parseFullData(page)[1][1]);
	}

	@Test
	public void depthReplySplitsIntoQuotesAndCellsEachWithTheRemainderLast() {
		String reply = "<Quote>INFY,1502.50,0<Quoteend><Quote>TCS,3890.00,1<Quoteend><Col>10<Colend><Col>3889.90<Colend>";
		// Each quote body comes out in order, and whatever follows the last one is kept as the
		// final element.
		assertArrayEquals(new String[] { "INFY,1502.50,0", "TCS,3890.00,1", "<Col>10<Colend><Col>3889.90<Colend>" }, Utillity.splitquote(reply));
		assertArrayEquals(new String[] { "10", "3889.90", "" }, Utillity.splitcol(reply));
		assertEquals(0, Utillity.splitcol("Invalid User Name or Password.").length);
		// Unlike String.split, the trailing empty field after the last comma is kept.
		assertArrayEquals(new String[] { "INFY", "TCS", "" }, Utillity.split("INFY,TCS,", ","));
	}
}
