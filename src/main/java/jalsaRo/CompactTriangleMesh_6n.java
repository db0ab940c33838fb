package jalsaRo;

import obdeLia.NavigationInterface;

import arrays.TableWithTwoServiceBits;

/**
 * Compact data structure for the connectivity information of triangle meshes.
 * The connectivity information is stored in a single compact TableWithTwoServiceBits "table",
 * with two references per edge (6 references per vertex).
 * Coordinates are not stored in "table": the interface assumes that they are stored in a separate table.
 */

public class CompactTriangleMesh_6n extends CompactTriangleMesh {
  
  /**
   * Slot 2*e holds the left reference of edge e and slot 2*e+1 holds its right reference. Edge e
   * belongs to vertex e/3, so vertex v owns slots 6v to 6v+5.
   */
  protected TableWithTwoServiceBits table = null;
    
  //number of references per vertex (used for creating elements table):
  private final int nReferences = 6;
  
  private int nEdges;
  private int tableSize;
  
    
  //DATA STRUCTURE
  //the table has 2 elements per edge (left and right reference)
  
  /**
   * @param nV the number of vertices
   */
  public CompactTriangleMesh_6n(int nV){
    this.nVertices = nV;
    // Each vertex owns three edges, one per color e%3. Two slots per edge gives 3n edges and 6n
    // slots.
    this.nEdges = 3*nV;
    this.tableSize = nReferences*nV;
    table = new TableWithTwoServiceBits(tableSize);
    this.coordF = null;
  }
  
  public void setLeft(int e, int eLeft) {
    table.set(2*e,eLeft);
  }
  
  public void setRight(int e, int eRight) {
    table.set(2*e+1,eRight);
  }
  
  public void setLeftServiceBit(int e) {
    table.setFirstServiceBit(2*e);
  }
  
  public void setRightServiceBit(int e) {
    table.setFirstServiceBit(2*e+1);
  }
  
  
  
  @Override
  public int sizeOfVertices() {
    return nVertices;
  }

  @Override
  public int sizeOfEdges() {
    return nEdges;
  }
  
  
  
  
  @Override
  public int getLeftFront(int e) {
    // Edge e10 has no stored left reference, so its left front is fixed to e20.
    if (e != e10) {
      return table.elementAt(2*e);
    }
    return e20;
  }
  
  @Override
  public int getRightFront(int e) {
    if (e != e20) {
      return table.elementAt(2*e+1);
    }
    return e10;
  }
  
    
  
  @Override
  public int getLeftBack(int e) {
    if (e == e10){
      return e21;
    }
    else if (e == e21){
      return e20;
    }
    //normal cases
    int edgeColor = e % 3;
    // A clear service bit means the left back is the next edge of the same vertex, with color 2
    // wrapping to 0. For example, e=5 gives 3 and e=4 gives 5.
    if( table.getFirstServiceBit(2*e) == 0 ){
      //e1 = e+1 circular
      if( edgeColor == 2 ) {
        return e-2;
      }
      else{
        return e+1;
      }
    }
    else{
      // With the bit set, the stored left reference is shifted by +2 for color 0 and by -1
      // otherwise.
      int eLeftFront = table.elementAt(2*e);
      if( edgeColor == 0 ) {
        return eLeftFront+2;
      }
      else{
        return eLeftFront-1;
      }
    }
  }

  
  
  @Override
  public int getRightBack(int e) {
    if (e == e20){
      return e21;
    }
    //normal cases
    int edgeColor = e % 3;
    // A clear bit means the previous edge of the same vertex, with color 0 wrapping to 2. For
    // example, e=3 gives 5 and e=4 gives 3.
    if( table.getFirstServiceBit(2*e + 1) == 0 ){
      //e2 = e-1 circular
      if( edgeColor == 0 ) {
        return e+2;
      }
      else{
        return e-1;
      }
    }
    else{
      int eRightFront = table.elementAt(2*e + 1);
      int rightColor = eRightFront % 3;
      // If the right front has another color, its own stored right reference is the answer.
      // Otherwise take the next edge of the right front's vertex.
      if (rightColor != edgeColor) {
        //get prev edge
        return table.elementAt(2*eRightFront + 1);
      }
      else{
        //go right
        if( rightColor == 2 ) {
          return eRightFront-2;
        }
        else{
          return eRightFront+1;
        }
      }
    }
    
  }
  
  
  @Override
  public int getSource(int e) {
    //the number of the vertex is the integer division of e by 3
    return e/3;
  }

  
  @Override
  public int getTarget(int e) {
    // The base edges e10, e21 and e20 have hard-coded targets.
    if (e == e10) {
      return v0;
    }
    if (e == e21) {
      return v1;
    }
    if (e == e20) {
      return v0;
    }
    
    //else general case
    int eColor = e % 3;
    int eLeftFront = getLeftFront(e);
    int eLeftColor = eLeftFront % 3;
    // A left front of the same color continues the walk, so the target is found by recursion.
    // Otherwise the left front starts at the target.
    if (eLeftColor == eColor) {
      //go left along the same color
      return getTarget(eLeftFront);
    }
    else{
      return getSource(eLeftFront);
    }
    
  }

	
  @Override
  public int getEdge(int v) {
    // Edge e10 ends at v0, so v0 is reached through an incoming edge.
    if (v == v0){
      return e10;
    }
    return v*3;
  }

	
  @Override
  public boolean isOutgoing(int e, int v) {
    if (e/3 == v){
      return true;
    }
    return false;
  }

  

  /**
   * Outgoing edges (e/3 == v) advance with getRightBack and incoming ones with getLeftFront. The
   * loop ends only when the walk returns to the first edge.
   */
  @Override
  public int vertexDegree(int v) {
    //start with an incident edge
    int result = 1;
    int eFirst = getEdge(v);
    int pEdge;
    if( v != v0 ){
      pEdge = getRightBack(eFirst);
    }
    else{
      // e10 is incoming at v0, so the first step uses getLeftFront.
      pEdge = getLeftFront(eFirst);
    }
    while( pEdge != eFirst ){
      if( pEdge/3 == v ){
        pEdge = getRightBack(pEdge);
      }
      else{
        pEdge = getLeftFront(pEdge);
      }
      result++;
    }
    return result;
  }

  /**
   * This performs the same walk as vertexDegree.
   */
  public int vertexDegreeFast(int v) { 
    int result = 1;
    int eFirst = getEdge(v);
    int pEdge;
    if( v != v0 ){
      pEdge = getRightBack(eFirst);
    }
    else{
      pEdge = getLeftFront(eFirst);
    }
    while( pEdge != eFirst ){
      if( pEdge/3 == v ){
        pEdge = getRightBack(pEdge);
      }
      else{
        pEdge = getLeftFront(pEdge);
      }
      result++;
    }
    return result;
  }
	
  /**
   * The face normals around v are summed and divided by the face count. The result is not rescaled
   * to unit length.
   */
  @Override
  public float[] getNormalFloat(int v) {
    float[] result = new float[3];
    int degree = 1;

    //start with an incident edge
    int edge = getEdge(v);
    int pEdge;
    int u;
    if( getSource(edge) == v ){
      pEdge = getRightBack(edge);
      u = getTarget(edge);
      // v is reassigned from the edge, and the comparisons inside the loop use this value.
      v = getSource(edge);
    }
    else{
      pEdge = getLeftFront(edge);
      v = getTarget(edge);
      u = getSource(edge);
    }
    int w;
    if( getSource(pEdge) == v ){
      w = getTarget(pEdge);
    }
    else{
      w = getSource(pEdge);
    }
    //get normal of the first face
    float[] pV = getPoint(v);
    float[] pU = getPoint(u);
    float[] pW =  getPoint(w);
    result = NavigationInterface.computeFaceNormal(pU, pV, pW);
    // The third point of each face becomes the first point of the next face.
    pU = pW;
    //continue with the next faces around v
    while( pEdge != edge ){
      if( getSource(pEdge) == v ){
        pEdge = getRightBack(pEdge);
      }else{
        pEdge = getLeftFront(pEdge);
      }
      if( getSource(pEdge) == v ){
        w = getTarget(pEdge);
      }else{
        w = getSource(pEdge);
      }
      pW = getPoint(w);
      float[] faceNormal = NavigationInterface.computeFaceNormal(pU, pV, pW);
      result[0] = result[0] + faceNormal[0];
      result[1] = result[1] + faceNormal[1];
      result[2] = result[2] + faceNormal[2];
      pU = pW;
      degree++;
    }

    //calculate the mean normal:
    result[0] = result[0] / degree;
    result[1] = result[1] / degree;
    result[2] = result[2] / degree;
    return result;
  }
  
	
  

  @Override
  public String toString() {
    String result = "Compact Triangle Mesh DS 6n (Morel 2011 version)\n";
    for(int i=0; i<nVertices; i++){
      result = result + "v " + i + ":";
      // Six slots are printed per vertex, matching the slots 6v to 6v+5.
      for(int j=0; j<nReferences; j++){
        result = result + "\t" + table.elementToString(i*nReferences+j);
      }
      result = result + "\n";
    }
    return result;
  }

  @Override
  public String name() {
    return "CDS6n";
  }

  
}
