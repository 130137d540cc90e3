/*
 * A growable list of capsules, with no behaviour beyond ArrayList.
 */
package org.ixsavan.trap.po_1502.entity.shape;

import java.util.ArrayList;

public class Shape extends ArrayList<Capsule> {
	public Shape(){
		super();
	}
}
