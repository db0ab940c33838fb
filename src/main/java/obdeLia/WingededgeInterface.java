/*
 * Extends TriangulationInterface with four per-edge lookups, an edge count and an edge-vertex
 * test.
 */
package obdeLia;

public interface WingededgeInterface extends TriangulationInterface 
{
	int getLeftFront(int e);
	int getRightFront(int e);
	int getLeftBack(int e);
	int getRightBack(int e);
	
	int sizeOfEdges();
	boolean isOutgoing(int e, int v);
}
