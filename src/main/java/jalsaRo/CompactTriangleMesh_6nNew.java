/*
 * Stores triangle-mesh connectivity as six integer entries per vertex, at index 6*v + 2*color +
 * leftRight, and encodes an edge as its source vertex shifted left by two plus a colour from 0 to
 * 2. Each entry keeps a vertex reference in its upper bits and two service bits below it: the
 * first bit (T) is per column, and the second bit (S) is kept only in the left column of each
 * colour. The setters fill the entries, and the navigation methods (left/right front and back,
 * target) rebuild neighbouring edges from them. vertexDegree and getNormalFloat use those methods
 * to walk around a vertex.
 */
package jalsaRo;

import obdeLia.NavigationInterface;

import arrays.TableWithTwoServiceBits;

public class CompactTriangleMesh_6nNew extends CompactTriangleMesh {

  public TableWithTwoServiceBits table = null;
  
  //number of references per vertex (used for creating elements table):
  private final int nReferences = 6;
  
  private int nEdges;
  private int tableSize;
  
  /**
   * @param nV the number of vertices
   */
  public CompactTriangleMesh_6nNew(int nV){
    this.nVertices = nV;
    this.nEdges = 3*nV;
    this.tableSize = nReferences*nV;
    table = new TableWithTwoServiceBits(tableSize);
    this.coordF = null;
  }

  /**
   * Rejects out-of-range arguments, then rewrites the entry while preserving both service bits;
   * for example vertexRef 5 with T=1 and S=0 stores 1 + 0 + 20 = 21.
   */
  public void setU(int v, int vertexRef, int color, int leftRight){
    if (v<0 || v>=nVertices){
      throw new Error("Error: wrong index v"+v);
    }
    if (vertexRef<0 || vertexRef>=nVertices){
      throw new Error("Error: wrong reference "+vertexRef);
    }
    if (color<0 || color>2){
      throw new Error("Error: wrong edge color "+color);
    }
    if (leftRight<0 || leftRight>1){
      throw new Error("Error: wrong column");
    }
    int indexOfU = nReferences*v + 2*color + leftRight;
    int t = table.getFirstServiceBit(indexOfU);  
    int s = table.getSecondServiceBit(indexOfU);
    
    //keep both service bits, store the reference in the upper bits
    table.elements[indexOfU] = t*1 + s*2 + (vertexRef << 2);
  }

  public void setT(int v, int color, int leftRight){
    if (v>=nVertices){
      throw new Error("Error: wrong index number "+v);
    }
    if (color<0 || color>2){
      throw new Error("Error: wrong edge color "+color);
    }
    if (leftRight<0 || leftRight>1){
      throw new Error("Error: wrong column");
    }
    // Returns early when the bit is already set, so repeated calls leave the entry unchanged.
    if (this.getT(v, color, leftRight) == 1) return;
    table.setFirstServiceBit(nReferences*v + 2*color + leftRight);
  }
  
  public void setS(int v, int color) {
    if (v>=nVertices){
      throw new Error("Error: wrong index number "+v);
    }
    if (color<0 || color>2){
      throw new Error("Error: wrong edge color "+color);
    }
    if (this.getS(v, color) == 1) return;
    // S lives only in the left column (leftRight 0) of each colour, so this index never adds 1.
    table.setSecondServiceBit(nReferences*v + 2*color);
  }
  
  public void setSFalse(int v, int color) {
    if (v>=nVertices){
      throw new Error("Error: wrong index number "+v);
    }
    if (color<0 || color>2){
      throw new Error("Error: wrong edge color "+color);
    }
    // Subtracting 2 clears the second service bit only because the early return guarantees that it
    // is currently set; without that check the stored reference would be corrupted.
    if (this.getS(v, color) == 0) return;
    table.elements[nReferences*v + 2*color] -= 2; 
  }
  
  @Override
  public void setPoint(int v, float x, float y, float z) {
    // coordF is set to null in the constructor, so it must be allocated before points are stored
    // or read.
    int index = 3*v;
    coordF[index] = x;
    coordF[index+1] = y;
    coordF[index+2] = z;
  }
  
  public int getU(int v, int color, int leftRight) {
    return table.elementAt(nReferences*v + 2*color + leftRight);
  }
  
  public int getT(int v, int color, int leftRight) {
    return table.getFirstServiceBit(nReferences*v + 2*color + leftRight);
  }
  
  public int getS(int v, int color) {
    return table.getSecondServiceBit(nReferences*v + 2*color);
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
    if (e == e21) {
      return e10;
    }
    else {
      int eSource = this.getSource(e);
      int eColor = this.getColor(e);
      int eLeftFront = this.getU(eSource, eColor, 0);      
      int colorLeftFront = eColor;
      // T=1 in the left column means the left-front edge keeps e's colour; otherwise it takes the
      // next colour, mirroring getRightFront, which uses prevColor.
      if (this.getT(eSource, eColor, 0) == 0) {
        colorLeftFront = nextColor(eColor);
      }      
      return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(eLeftFront, colorLeftFront);      
    }
  }

  @Override
  public int getRightFront(int e) {
    if (e == e20) {
      return e10;
    }
    else {
      int eSource = this.getSource(e);
      int eColor = this.getColor(e);
      int eRightFront = this.getU(eSource, eColor, 1);      
      int colorRightFront = eColor;
      if (this.getT(eSource, eColor, 1) == 0) {
        colorRightFront = prevColor(eColor);
      }      
      return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(eRightFront, colorRightFront);      
    }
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
    int edgeColor = getColor(e);
    // When S of the previous colour is clear, the left-back edge is the next colour on the same
    // vertex: colour 2 wraps to 0 by subtracting 2, other colours step up by one.
    if( getS(getSource(e), prevColor(edgeColor)) == 0 ){
      //e1 = e+1 circular
      if( edgeColor == 2 ) {
        return e-2;
      }
      else{
        return e+1;
      }
    }
    else{
      // Adding 2 or subtracting 1 moves within the four-slot block of the left-front edge's
      // vertex.
      int eLeftFront = getLeftFront(e);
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
    int eColor = this.getColor(e);
    int eSource = this.getSource(e);
    // With S clear for the next colour, the result stays on e's source vertex and only the colour
    // changes, to the previous one.
    if (this.getS(eSource, this.nextColor(eColor)) == 0) {
      return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(eSource, this.prevColor(eColor));
    }
    else {
      int eRightFront = this.getRightFront(e);
      // T=1 in the right column means the right-front edge has e's colour, so the answer is the
      // next-colour edge leaving its source; otherwise a second right-front step is taken.
      int isSameColor = this.getT(eSource, eColor, 1);
      if (isSameColor == 1) {
        return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(this.getSource(eRightFront), nextColor(eColor));
      }
      else {//do again
        return this.getRightFront(eRightFront);
      }
      
    }
  }

  @Override
  public int getSource(int e) {
    //the number of the vertex is the integer division of e by 4
    return e>>2;
  }

  /**
   * Colours 0 to 2 occupy the two low bits, so edge (v, c) encodes as 4*v + c; for example vertex
   * 3, colour 1 gives 13.
   */
  public int getColor(int e) {
    //the color is the remainder of the integer division by 4
    return e & 3;
  }
  
  @Override
  public int getTarget(int e) {
    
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
    int eColor = this.getColor(e);
    int eLeftFront = this.getLeftFront(e);
    int eLeftColor = this.getColor(eLeftFront);
    // A same-colour left front lies on the same colour chain, so the search recurses along it
    // until the colour changes; the source of that differently coloured edge is then the target.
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
    if (v == v0){
      // v0 has no outgoing edges of its own, so it is reached through v1's colour-0 edge.
      return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(v1, 0);
    }
    else{
      return TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(v, 0);
    }
  }

  @Override
  public boolean isOutgoing(int e, int v) {
    // Returning false for v0 makes vertexDegree and getNormalFloat treat its starting edge as
    // incoming.
    if (v == v0) return false;
    int eSource = TableWithTwoServiceBits.extractReferenceFromInteger(e);
    if (eSource == v){
      return true;
    }
    return false;
  }

  @Override
  public int vertexDegree(int v) {
    //start with an incident edge
   int result = 1;
   int eFirst = getEdge(v);
   int pEdge;
   // Outgoing edges advance with getRightBack and incoming ones with getLeftFront, so each step
   // moves to the next edge around v; counting ends when the walk returns to eFirst.
   if( this.isOutgoing(eFirst,v) ){
    pEdge = getRightBack(eFirst);
   }
   else{
    pEdge = getLeftFront(eFirst);
   }
   while( pEdge != eFirst ){
    if( this.isOutgoing(pEdge,v) ){
     pEdge = getRightBack(pEdge);
    }
    else{
     pEdge = getLeftFront(pEdge);
    }
    result++;
   }
   return result;
  }

  @Override
  public float[] getNormalFloat(int v) {
    float[] result = new float[3];
    int degree = 1;

    //start with an incident edge
    int edge = getEdge(v);
    int pEdge;
    int u;
    // v is reassigned here to the vertex the edge shares with the walk, and u is the opposite
    // endpoint, giving the first triangle (u, v, w).
    if( getSource(edge) == v ){
      pEdge = getRightBack(edge);
      u = getTarget(edge);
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
    // The far vertex of the current face becomes the near vertex of the next one, so consecutive
    // triangles share an edge.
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
    String result = "Compact Triangle Mesh DS (6n references)\n";
    for(int i=0; i<nVertices; i++){
      result = result + "v " + i + ":";
      for(int j=0; j<nReferences; j++){
        result = result + "\t" + table.elementToString(i*nReferences+j);
      }
      result = result + "\n";
    }
    return result;
  }
  
  public String printEdge(int e){
    int u = TableWithTwoServiceBits.extractReferenceFromInteger(e);
    int color = TableWithTwoServiceBits.extractTwoServiceBitsFromInteger(e);
    return "(v"+u+", "+color+")" ;
  }
  
  public boolean isEdge(int e){
    // The three special edges are accepted first; any other edge whose source is v0, v1 or v2 is
    // rejected.
    if (e == e10 || e == e20 || e == e21) return true;
    int u = this.getSource(e);
    if (u == v0 || u == v1 || u == v2) {
      return false;
    }
    return true;
  }

  @Override
  public String name() {
    return "CDS6n slow";
  }
  
  
}
