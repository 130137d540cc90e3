/*
 * Loads a small CSV layer and checks its size, cell decoding, padding and cutting of rows, and
 * that setEntity writes what getEntity then reads.
 */
package org.ixsavan.trap.po_1502.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A map layer read from CSV, as Stage reads its three layers. */
class MapDataTest {
	@Test
	void theFirstLineSetsTheWidthAndCellsAreDecoded() throws Exception {
		MapData map = new MapData("ragged.csv");
		assertEquals(3, map.getWidth());
		assertEquals(3, map.getHeight());
		assertEquals(2, map.getEntity(1, 0));
		assertEquals(-1, map.getEntity(2, 1), "a short row is padded with empty cells");
		assertEquals(16, map.getEntity(0, 2), "hex cells decode");
		// get returns row 2, whose extra cells were dropped to the width of 3.
		assertEquals(3, map.get(2).size(), "a long row is cut to the width");
		map.setEntity(2, 0, 8);
		assertEquals(8, map.getEntity(2, 0));
	}
}
