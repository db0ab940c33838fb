package obdeLia;

/**
 * Edge and vertex arguments are int indices; only the signatures are given here, no behaviour.
 */
public interface WingededgeInterface extends TriangulationInterface 
{
	int getLeftFront(int b);
	int getRightFront(int b);
	int getLeftBack(int b);
	int getRightBack(int b);
	
	int sizeOfEdges();
	boolean isOutgoing(int v, int b);
}
