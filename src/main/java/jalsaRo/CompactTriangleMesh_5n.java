/*
 * Stores a triangle mesh's connectivity with five table references per vertex, where vertex v owns
 * the edges 3v, 3v+1 and 3v+2, with colour e%3 and source e/3. Colours 0 and 1 get separate left
 * and right slots, while colour 2 shares one slot, told apart by service bits. The navigation
 * operators read those slots and bits, falling back on one another for the colour 2 and right back
 * cases. First-face fields v0, v1, e10, e20 and e21 are tested before the table, so they and the
 * table have to be filled before navigating. Degree and normal follow the rotation around a
 * vertex.
 */
package jalsaRo;

import obdeLia.NavigationInterface;

import arrays.TableWithFourServiceBits;

public class CompactTriangleMesh_5n
    extends CompactTriangleMesh{
    /**
     * table containing for each vertex 0,...,n the references to
     * neighbouring edges of the edges of the vertex, together with
     * service bits used to resolve special cases of the operators
     * <i>RightBack</i> and <i>RightFront</i>
     */
    protected TableWithFourServiceBits table;
    /**
     * Slots per vertex; only toString reads it, while the other methods hard-code the factor 5.
     */
    private final int nReferences=5;
    private int nVertices;
    private int nEdges;
    private int tableSize;
    /**
     * CompactTriangleMesh constructor
     * @param n number of vertices in the triangulation
     */
    public CompactTriangleMesh_5n(int n) {
        nVertices=n;
        // Each vertex owns three edges, so n vertices give the edge indices 0..3n-1.
        nEdges=3*n;
        tableSize=nReferences*n;
        table =
            new TableWithFourServiceBits(tableSize);
        // coordF stays null; getPoint and setPoint index it, so it has to be assigned before they
        // are used.
        coordF=null;
    }

    /**
     * Set the left Field of e to be set equal to eLeft.
     * @param e - index of the e3t whose left field has to be fixed
     * @param eLeft - new field of the e3t e
     */
    public void setLeft(int e,int eLeft){
        // Slot layout per vertex v: 5v colour 0 left, 5v+1 colour 0 right, 5v+2 colour 1 left,
        // 5v+3 colour 1 right, 5v+4 colour 2 both. E.g. e = 7 is colour 1 of vertex 2 and writes
        // slot 12.
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.set(5*v,eLeft);
        else if (eColor==1)
            table.set(5*v+2,eLeft);
        else
            table.set(5*v+4,eLeft);

    }
    /**
     * Set the right Field of e to be set equal to eRight.
     * @param e - index of the e3t whose right field has to be fixed
     * @param eRight - new field of the e3t e
     */
    public void setRight(int e,int eRight){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.set(5*v+1,eRight);
        else if (eColor==1)
            table.set(5*v+3,eRight);
        else
            table.set(5*v+4,eRight);
    }
    /**
     * Left bits are table bits 0 and 1 of the left slot.
     */
    public void setLeftBit0(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit0(5*v);
        else if (eColor==1)
            table.setBit0(5*v+2);
        else
            table.setBit0(5*v+4);
    }
    public void setLeftBit1(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit1(5*v);
        else if (eColor==1)
            table.setBit1(5*v+2);
        else
            table.setBit1(5*v+4);
    }
    /**
     * For colours 0 and 1 the right bits are bits 0 and 1 of their separate right slot; only
     * colour 2, sharing 5v+4, moves them to bits 2 and 3.
     */
    public void setRightBit0(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit0(5*v+1);
        else if (eColor==1)
            table.setBit0(5*v+3);
        else
            table.setBit2(5*v+4);
    }
    public void setRightBit1(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit1(5*v+1);
        else if (eColor==1)
            table.setBit1(5*v+3);
        else
            table.setBit3(5*v+4);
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
    public int getLeftFront(int e){
        // First-face edges are answered from the stored fields, e.g. e21 gives e10.
        if (e==e10)
            return e20;
        else if (e==e21)
            return e10;
        int u=e/3;
        int eColor=e%3;
        // Colour 0 and 1 left fronts come straight from their left slots with no bit test.
        if (eColor==0)
            return table.elementAt(5*u);
        else if (eColor==1)
            return table.elementAt(5*u+2);
        else { //(eColor==2)
            int bitLeft=table.getBit0(5*u+4);
            // Bit 2 clear means the slot holds the left front itself. Bit 2 set with bit 0 clear
            // means the right front of the colour 0 edge e-2. Both set means one past the colour 0
            // right slot 5z+1 of the right back edge's source z, e.g. a stored 30 yields 31.
            int bitRight=table.getBit2(5*u+4);
            if (bitRight==0) {
                /* the reference is stored directly */
                return table.elementAt(5*u+4);
            }
            else /* bitRight==1 */ {
                if (bitLeft==0) {  /* derived from the right front of the colour 0 edge */
                    return getRightFront(e-2);
                }
                else {
                    /* both bits set: go through the right back edge */
                    e=getRightBack(e);
                    int z=e/3;
                    int eLeftBack=table.elementAt(5*z+1);
                    return eLeftBack+1;
                }
            }
        }
    }
    @Override
    public int getRightFront(int e){
        // e20's right front is e10 from the first-face fields.
        if (e==e20)
            return e10;
        int u=e/3;
        int eColor=e%3;
        if (eColor==0) {
            int rightReference = table.elementAt(5*u+1);
            // A stored colour 1 reference redirects through its left front, e.g. a stored 10
            // returns getLeftFront(10); any other colour is the answer.
            int rightColor=rightReference%3;
            if(rightColor!=1)
                return rightReference;
            return getLeftFront(rightReference);
        }
        else if (eColor==1)
            return table.elementAt(5*u+3);
        else { //(eColor==2)
            // With bit 2 clear the shared slot holds no right front, so the answer is the left
            // front of the colour 1 edge e-1.
            int bit=table.getBit2(5*u+4);
            if (bit==1)
                return table.elementAt(5*u+4);
            return getLeftFront(e-1);
        }
    }
    @Override
    public int getLeftBack(int e){
        throw new Error("a' completer");
    }
    @Override
    public int getRightBack(int e){

        // e20's right back is e21.
        if (e==e20)
            return e21;
        int u=e/3;
        int eColor=e%3;
        if (eColor==0) {
            // Right bit 0 clear gives the same vertex's colour 2 edge, e.g. 9 returns 11; right
            // bit 1 set gives one past the stored right reference; otherwise two RightFront steps
            // lead there.
            int bitBack=table.getBit0(5*u+1);
            int bitFront=table.getBit1(5*u+1);
            if (bitBack==0)
                return e+2;
            if (bitFront==1)
                return table.elementAt(5*u+1)+1;
	    return getRightFront(getRightFront(e));
        }
        else if (eColor==1){
            // Colour 1 applies the same tests to slot 5u+3: clear gives e-1, bit 1 set gives the
            // stored reference plus 1, else its right front.
            int bitBack=table.getBit0(5*u+3);
            int bitFront=table.getBit1(5*u+3);
            if (bitBack==0)
                return e-1;
            if (bitFront==1)
                return table.elementAt(5*u+3)+1;
            return getRightFront(table.elementAt(5*u+3));
        } else { //(eColor==2)
            // Colour 2 uses bits 2 and 3 of the shared slot and offsets the stored reference by -2
            // when bit 3 is set.
            int bitBack=table.getBit2(5*u+4);
            int bitFront=table.getBit3(5*u+4);
            if (bitBack==0)
                return e-1;
            if (bitFront==1)
                return table.elementAt(5*u+4)-2;
            return getRightFront(table.elementAt(5*u+4));
        }
    }

    @Override
    public int getSource(int e) {
        // Edges are numbered by owning vertex, e.g. edge 14 starts at vertex 4.
        return e/3;
    }
     @Override
 public int getTarget(int e){
      if (e==e10)
          return v0;
      else if (e==e21)
          return v1;
      else if (e==e20)
          return v0;
     // Other targets are read off the left front: its target when colours match, possibly
     // recursing, otherwise its source.
     int eColor=e%3;
     int eLeftFront=getLeftFront(e);
     int eLeftColor=eLeftFront%3;
     int cont=0;
     if (eLeftColor == eColor)
         return getTarget(eLeftFront);
      return getSource(eLeftFront);
 }
 @Override
 public int getEdge(int v){
      // v0 enters through e10; each other vertex through its colour 0 edge 3v.
      if (v==v0)
          return e10;
      else
          return 3*v;
 }
    @Override
     public boolean isOutgoing(int e,int v) {
         if (e/3==v)
             return true;
         else
             return false;
     }
    public int vertexDegreeNormal(int v){
        int result=1;
        int eFirst=getEdge(v);
        if (v!=v0){
            int pEdge=getLeftBack(eFirst);
            while (pEdge!=eFirst){
                if (pEdge/3==v)
                    pEdge=getLeftBack(pEdge);
                else
                    pEdge=getRightFront(pEdge);
                result=result+1;
            }
        }
        else
            result=vertexDegree(v);
        return result;
    }
    /**
     * Same as vertexDegree with ownership tested as pEdge/3 == v, and the first step chosen by v
     * != v0 since getEdge returns the owned edge 3v for those vertices.
     */
    public int vertexDegreeMedium(int v){
        int result=1;
        int eFirst=getEdge(v);
        int pEdge;
        if (v!=v0)
            pEdge=getRightBack(eFirst);
        else pEdge=getLeftFront(eFirst);
        while (pEdge!=eFirst){
            if (pEdge/3==v)
                pEdge=getRightBack(pEdge);
            else pEdge=getLeftFront(pEdge);
            result=result+1;
        }
        return result;
    }
    @Override
    public int vertexDegree(int v){
        // Counts eFirst, then one per edge until the rotation returns to it: RightBack on owned
        // edges, LeftFront on others.
        int result=1;
        int eFirst=getEdge(v);
        int pEdge;
        if (isOutgoing(eFirst,v))
            pEdge=getRightBack(eFirst);
        else pEdge=getLeftFront(eFirst);
        while (pEdge!=eFirst){
            if (isOutgoing(pEdge,v))
                pEdge=getRightBack(pEdge);
            else pEdge=getLeftFront(pEdge);
            result=result+1;
        }
        return result;
    }
    @Override
    public float[] getNormalFloat(int v){
    	float[] result=new float[3];
        int degree=1;
        int edge=getEdge(v);
        int pEdge,u,w;
        float[] faceNormal;
        // u is the first edge's other endpoint and pEdge the next edge, whose other endpoint w
        // closes the first face.
        if (getSource(edge)==v) {
            pEdge=getRightBack(edge);
            u=getTarget(edge);
            v=getSource(edge);
        }
        else {
            pEdge=getLeftFront(edge);
            v=getTarget(edge);
            u=getSource(edge);
        }
        if (getSource(pEdge)==v){
            w=getTarget(pEdge);
        }
        else {
            w=getSource(pEdge);
        }
        float[] pV=getPoint(v);
        float[] pU=getPoint(u);
        float[] pW=getPoint(w);
        result=NavigationInterface.computeFaceNormal(pU,pV,pW);
        pU=pW;

        // Each pass builds the face (previous neighbour, v, next neighbour); the last pass
        // revisits edge and closes the fan, so degree ends equal to the number of faces and the
        // division yields their mean normal.
        while (pEdge!=edge){
            if (getSource(pEdge)==v)
                pEdge=getRightBack(pEdge);
            else pEdge=getLeftFront(pEdge);
            if (getSource(pEdge)==v)
                w=getTarget(pEdge);
            else w=getSource(pEdge);
            pW=getPoint(w);
            faceNormal=NavigationInterface.computeFaceNormal(pU,pV,pW);
            result[0]=result[0]+faceNormal[0];
            result[1]=result[1]+faceNormal[1];
            result[2]=result[2]+faceNormal[2];

            pU=pW;
            degree=degree+1;
        }
     result[0]=result[0]/degree;
     result[1]=result[1]/degree;
     result[2]=result[2]/degree;
     return result;
    }
    @Override
    public String toString(){
        String result="Compact Triangle Mesh DS (5 ref per vertex)\n";
        for (int i=0;i<nVertices;i++){
            result=result+"v "+i+":";
            for (int j=0;j<nReferences;j++)
            result=result+"\t"+table.elementToString(i*nReferences+j);
            // Lists only the five entries per vertex, so unlike CompactTriangleMesh_4n it needs no
            // coordinates.
            result=result+"\n";
        }
        return result;
    }
    @Override
    public String name(){
            return "CDS5n";
    }
}
