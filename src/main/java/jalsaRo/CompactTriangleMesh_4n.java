/*
 * Stores a triangle mesh's connectivity in a table with four references per vertex, where vertex v
 * owns the three edges 3v, 3v+1 and 3v+2, whose colour is the index mod 3 and whose source is v.
 * The setters write references and service bits into slots chosen by colour. The navigation
 * operators decode those slots and bits, in some cases by calling one another recursively. The
 * first face's fields v0, v1, e10, e20 and e21 are tested before any table lookup, so they and the
 * table have to be filled before navigating. Degree and normal computations rotate around a
 * vertex, using RightBack on outgoing edges and LeftFront on incoming ones.
 */
package jalsaRo;

import obdeLia.NavigationInterface;

import arrays.TableWithFourServiceBits;

public class CompactTriangleMesh_4n
    extends CompactTriangleMesh{
    /**
     * table containing for each vertex 0,...,n the references to
     * neighbouring edges of the edges of the vertex, together with
     * service bits used to resolve special cases of the operators
     * <i>RightBack</i> and <i>RightFront</i>
     */
    protected TableWithFourServiceBits table;
    /**
     * Slots per vertex; only toString reads it, while the setters and operators hard-code the
     * factor 4.
     */
    private final int nReferences=4;
    private int nVertices;
    private int nEdges;
    private int tableSize;
    /**
     * CompactTriangleMesh constructor
     * @param n number of vertices in the triangulation
     */
    public CompactTriangleMesh_4n(int n) {
        nVertices=n;
        // Each vertex owns exactly three edges, so n vertices give the edge indices 0..3n-1, e.g.
        // n = 10 gives 0..29.
        nEdges=3*n;
        tableSize=nReferences*n;
        table =
            new TableWithFourServiceBits(tableSize);
        // coordF stays null here; getPoint, setPoint and toString index it, so it has to be
        // assigned before any of them is called.
        coordF=null;
    }

    
    /**
     * Set the left Field of e to be set equal to eLeft.
     * @param e - index of the e3t whose left field has to be fixed
     * @param eLeft - new field of the e3t e
     */
    public void setLeft(int e,int eLeft){
        // Edge e decodes as vertex e/3 and colour e%3; e.g. e = 7 is colour 1 of vertex 2 and
        // writes slot 4*2+1 = 9. Colour 2 keeps its left and right reference in the single slot
        // 4v+3.
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.set(4*v,eLeft);
        else if (eColor==1)
            table.set(4*v+1,eLeft);
        else
            table.set(4*v+3,eLeft);
    
    }
    /**
     * Set the right Field of e to be set equal to eRight.
     * @param e - index of the e3t whose right field has to be fixed
     * @param eRight - new field of the e3t e
     */
    public void setRight(int e,int eRight){
        // Colour 1 keeps its right reference in its own slot 4v+2, apart from its left one in
        // 4v+1.
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.set(4*v,eRight);
        else if (eColor==1)
            table.set(4*v+2,eRight);
        else
            table.set(4*v+3,eRight);
    }
    /**
     * The left bits are table bits 0 and 1 of the edge's slot, while setRightBit0 and setRightBit1
     * use bits 2 and 3 of the same slot, so a shared colour 2 slot can carry all four flags.
     */
    public void setLeftBit0(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit0(4*v);
        else if (eColor==1)
            table.setBit0(4*v+1);
        else
            table.setBit0(4*v+3);
    }
    public void setLeftBit1(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit1(4*v);
        else if (eColor==1)
            table.setBit1(4*v+1);
        else
            table.setBit1(4*v+3);
    }
    public void setRightBit0(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit2(4*v);
        else if (eColor==1)
            table.setBit2(4*v+1);
        else
            table.setBit2(4*v+3);
    }
    public void setRightBit1(int e){
        int v=e/3;
        int eColor=e%3;
        if (eColor==0)
            table.setBit3(4*v);
        else if (eColor==1)
            table.setBit3(4*v+1);
        else
            table.setBit3(4*v+3);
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
        // The first face's edges are answered from the stored fields before any table lookup, e.g.
        // e10 gives e20.
        if (e==e10)
            return e20;
        else if (e==e21)
            return e10;
        int u=e/3;
        int eColor=e%3;
        if (eColor==0) {
            // bitLeft==1: the left front edge is the colour 0 edge of the previous vertex
            int bitLeft=table.getBit1(4*u);
            // e.g. e = 12 (vertex 4) yields 9; when the bit is clear the reference comes from slot
            // 4u+2.
            if (bitLeft==1){
                return e-3;
            }
			return table.elementAt(4*u+2);
        }
        else if (eColor==1)
            return table.elementAt(4*u+1);
        else { //(eColor==2)
            // Colour 2 packs three cases into slot 4u+3. If right bit 0 (table bit 2) is clear,
            // the slot holds the left front itself. If it is set and left bit 0 is clear, the
            // answer is the right front of the colour 0 edge e-2. If both are set, the answer is
            // one past slot 4z, where z is the source of the right back edge.
            int bitLeft=table.getBit0(4*u+3);
            int bitRight=table.getBit2(4*u+3);
            if (bitRight==0) {
                /* the reference is stored directly */
                return table.elementAt(4*u+3);
            }
            else /* bitRight==1 */ {
                if (bitLeft==0) {  /* derived from the right front of the colour 0 edge */
                    return getRightFront(e-2);
                }
                else {
                    /* both bits set: go through the right back edge */
                    e=getRightBack(e);
                    int z=e/3;
                    int eLeftBack=table.elementAt(4*z);
                    // e.g. a stored 30 yields 31, the colour 1 edge of vertex 10.
                    return (eLeftBack+1);
                }
            }
        }
    }
    @Override
    public int getRightFront(int e){
        if (e==e20)
            return e10;
        int u=e/3;
        int eColor=e%3;
        if (eColor==0) {
        	int r = 4*u;
            // Right bit 1 (table bit 3) marks the next vertex's colour 0 edge, e+3, as the right
            // front without reading a reference.
            int bitRight=table.getBit3(r);
            if (bitRight==1)
                return e+3;
            int rightReference = table.elementAt(r);
            int rightColor=rightReference%3;
            // A stored colour 1 reference is a step towards the answer rather than the answer
            // itself: e.g. a stored 10 returns getLeftFront(10).
            if(rightColor!=1)
                return rightReference;
            return getLeftFront(rightReference);
        }
        else if (eColor==1){
            return table.elementAt(4*u+2);
        }
        else { //(eColor==2)
            int bit=table.getBit2(4*u+3);
            // When bit 2 is clear, slot 4u+3 holds no right front and the answer is the left front
            // of the same vertex's colour 1 edge e-1.
            if (bit==1)
                return table.elementAt(4*u+3);
            return getLeftFront(e-1);
        }
    }
    @Override
    public int getLeftBack(int e){
        throw new Error("a' completer");
    }
    @Override
    public int getRightBack(int e){
        // e20's right back comes from the first-face field e21.
        if (e==e20)
            return e21;
        int u=e/3;
        int eColor=e%3;
        if (eColor==0) {
            // Bit 2 clear gives the same vertex's colour 2 edge, e.g. 9 returns 11; bit 3 set
            // gives e+4, the colour 1 edge of vertex u+1; otherwise two RightFront steps lead
            // there.
            int bitBack=table.getBit2(4*u);
            int bitFront=table.getBit3(4*u);
            if (bitBack==0)
                return e+2;
            if (bitFront==1)
                return e+4;
	    return getRightFront(getRightFront(e));
        }
        else if (eColor==1){
            // Colours 1 and 2 use bits 2 and 3 of their own slots: bit 2 clear gives e-1, bit 3
            // set offsets the stored reference (+1 for colour 1, -2 for colour 2), otherwise the
            // stored reference's right front is returned.
            int bitBack=table.getBit2(4*u+1);
            int bitFront=table.getBit3(4*u+1);
            if (bitBack==0)
                return e-1;
            if (bitFront==1)
                return table.elementAt(4*u+2)+1;
            return getRightFront(table.elementAt(4*u+2));
        } else { //(eColor==2)
            int bitBack=table.getBit2(4*u+3);
            int bitFront=table.getBit3(4*u+3);
            if (bitBack==0)
                return e-1;
            if (bitFront==1)
                return table.elementAt(4*u+3)-2;
            return getRightFront(table.elementAt(4*u+3));
        }
    }
    @Override
    public int getSource(int e) {
        // Edges are numbered by owning vertex, so e.g. edge 14 starts at vertex 4.
        return e/3;
    }
    @Override
    public int getTarget(int e){
        // Targets are not stored. Another edge's target is read off its left front: that edge's
        // target when both share a colour, which may recurse, and its source otherwise.
        if (e==e10)
            return v0;
        else if (e==e21)
            return v1;
        else if (e==e20)
            return v0;
        int eColor=e%3;
        int eLeftFront=getLeftFront(e);
        int eLeftColor=eLeftFront%3;
        if (eLeftColor == eColor)
            return getTarget(eLeftFront);
        return getSource(eLeftFront);
    }
    @Override
    public int getEdge(int v){
        // v0 is reached through e10, which getTarget maps to v0; every other vertex through its
        // own colour 0 edge 3v.
        if (v==v0)
            return e10;
        else
            return 3*v;
    }
    @Override
    public boolean isOutgoing(int e,int v) {
        // Only the owner counts as outgoing; for an edge ending at v this returns false.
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
     * Same count as vertexDegree, with the outgoing test inlined as pEdge/3 == v; for the first
     * step it is replaced by v != v0, which holds because getEdge returns the owned edge 3v for
     * every vertex but v0.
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
        // The count starts at 1 for eFirst and adds one per edge until the rotation returns to it;
        // e.g. with edges a, b, c around v it visits b and c, giving 3.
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
        // v is reassigned to the shared endpoint of the first edge (the same vertex), u is the
        // other endpoint, and pEdge is the next edge of the rotation.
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
        // The first face normal replaces the zero array allocated above and starts the running
        // sum.
        result=NavigationInterface.computeFaceNormal(pU,pV,pW);
        // Each face is (previous neighbour, v, next neighbour), so the neighbour just used becomes
        // the next face's first corner.
        pU=pW;
        
        // The loop ends after revisiting edge, whose neighbour closes the last face. With edges a,
        // b, c the faces are (ua,v,ub), (ub,v,uc) and (uc,v,ua), and degree reaches 3, so the
        // result is the mean of the face normals.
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
        String result="Compact Triangle Mesh DS (4 ref per vertex)\n";
        for (int i=0;i<nVertices;i++){
            result=result+"v "+i+":";
            for (int j=0;j<nReferences;j++)
            result=result+"\t"+table.elementToString(i*nReferences+j);
            // Only x and y of each vertex are appended after its four entries, read through
            // getPoint, so coordF must be set first.
            result=result+"\t"+getPoint(i)[0]+","+getPoint(i)[1]+"\n";
        }
        return result;
    }
    @Override
    public String name(){
            return "CDS4n";
    }
}
