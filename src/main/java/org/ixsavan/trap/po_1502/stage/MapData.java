/*
 * Holds a grid of integer tile ids, stored as a list of rows so each cell is read as row y, column
 * x. A grid is either loaded from a CSV resource, one row per line, or filled with a single id at
 * a given size.
 */
package org.ixsavan.trap.po_1502.stage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;
import org.ixsavan.trap.po_1502.core.Main;

public class MapData extends ArrayList<ArrayList<Integer>> {
	private static final long serialVersionUID = -2601901647656443227L;
	private int width = 0;
	private int height = 0;
	
	public MapData(String fpath) throws Exception {
		// The path is resolved through Main's class loader. A missing resource makes getResource
		// return null, so the constructor fails with an exception.
		BufferedReader reader = new BufferedReader(new InputStreamReader(Main.class.getClassLoader().getResource(fpath).openStream()));
		ICsvListReader listReader = new CsvListReader(reader, CsvPreference.STANDARD_PREFERENCE);
		List<String> lineList = null;
		try {
			while((lineList = listReader.read()) != null) {
				int size = lineList.size();
				ArrayList<Integer> entityMapLineList = new ArrayList<Integer>();
				
				// Only the first CSV line sets the width; longer rows are cut to it and shorter rows
				// are padded with -1, an empty cell.
				if(1 == listReader.getLineNumber()) {
					width = size;
				}
				
				for(int col = 1; col <= width; col++) {
					if(col <= size) {
						// CsvListReader.get is 1-based, hence col runs from 1 to width.
						// Integer.decode also accepts hex ("0x1F", "#1F") and treats a leading 0
						// as octal. A blank cell yields null and makes the load throw.
						entityMapLineList.add(Integer.decode(listReader.get(col)));
					}else {
						entityMapLineList.add(-1);
					}
				}
				this.add(entityMapLineList);
				height++;
			}
		} finally {
			listReader.close();
		}
	}
	
	/**
	 * Builds a width by height grid with every cell set to id, e.g. (3, 2, 0) gives two rows of
	 * three zeros.
	 */
	public MapData(int width, int height, int id) {
		this.width = width;
		this.height = height;
		for(int y = 0; y < this.height; y++) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			for(int x = 0; x < this.width; x++) {
				list.add(id);
			}
			this.add(list);
		}
	}
	
	/**
	 * Rows come first, so x must be below getWidth and y below getHeight, or the list access
	 * throws.
	 */
	public int getEntity(int x, int y) {
		return this.get(y).get(x);
	}
	
	public void setEntity(int x, int y, int id) {
		this.get(y).set(x, id);
	}
	
	public int getWidth() {return width;}
	public int getHeight() {return height;}
}
