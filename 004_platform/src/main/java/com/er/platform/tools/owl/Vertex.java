/*
 * Named vertex holding the head of its Neighbor adjacency list.
 */
package com.er.platform.tools.owl;

class Vertex {
	String name;
	Neighbor adjList;

	Vertex(String name, Neighbor neighbors) {
		this.name = name;
		this.adjList = neighbors;
	}
}
