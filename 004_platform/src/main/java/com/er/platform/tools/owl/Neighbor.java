/*
 * Singly linked adjacency node holding a vertex number and the next neighbor.
 */
package com.er.platform.tools.owl;

class Neighbor {
	public int vertexNum;
	public Neighbor next;

	public Neighbor(int vnum, Neighbor nbr) {
		this.vertexNum = vnum;
		this.next = nbr;
	}
}
