package org.ixsavan.trap.po_1502.draw;

public class DrawManager {
	
}
