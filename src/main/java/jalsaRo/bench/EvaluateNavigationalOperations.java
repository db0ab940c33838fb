package jalsaRo.bench;

import obdeLia.NavigationInterface;

import arrays.TableWithTwoServiceBits;

import jalsaRo.CompactTriangleMesh_6nNew;

/**
 * Benchmarks of navigational operations on the mesh data structures.
 */
public class EvaluateNavigationalOperations {

	/**
	 * Computes the degree of every vertex, then prints the time taken and the sum of the degrees
	 * (6n-12 for a triangulation of the sphere).
	 * @return the sum of the degrees
	 */
	public static int testVertexDegree(NavigationInterface ds) {
		long startTime = System.nanoTime();
		int sum = 0;
		int n = ds.sizeOfVertices();
		for (int v = 0; v < n; v++) {
			// Summing the degrees counts each edge twice: 2·(3n-6) = 6n-12.
			sum += ds.vertexDegree(v);
		}
		long endTime = System.nanoTime();
		// Converts nanoseconds to seconds.
		double duration = (endTime - startTime) / 1000000000.0;
		System.out.println("	vertex degree (" + ds.name() + "): " + duration + " s, sum of degrees " + sum);
		return sum;
	}

	/**
	 * All the edges of a CDS6n: the handles (v, color) that isEdge accepts, 3n-6 of them.
	 */
	public static int[] getAllEdges(CompactTriangleMesh_6nNew ds) {
		int n = ds.sizeOfVertices();
		// Sized for 3n-6 handles, the edge count of a triangulation of the sphere.
		int[] result = new int[3 * n - 6];
		int count = 0;
		for (int v = 0; v < n; v++) {
			for (int color = 0; color < 3; color++) {
				// Packs vertex v and the colour into one int handle.
				int e = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(v, color);
				if (ds.isEdge(e)) {
					result[count] = e;
					count++;
				}
			}
		}
		return result;
	}
}
