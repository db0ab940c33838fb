/*
 * Runs consistency checks on mesh structures and prints the progress. The three degree checks
 * apply one rule to three structure types: a closed triangulated sphere with n vertices has 3n-6
 * edges, so its vertex degrees must sum to twice that. The edge check walks every edge of the
 * newer compact structure and validates its target vertex and left-front reference.
 */
package jalsaRo.check;

import obdeLia.ArrayBasedHalfedge;
import obdeLia.ArrayBasedWingededge;

import jalsaRo.CompactTriangleMesh;
import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.bench.EvaluateNavigationalOperations;

public class CheckCorrectness {

	
	/**
	 * Degrees are kept while summing so that, on failure, every vertex degree can be listed.
	 * Example: a tetrahedron has n=4 and E=6, so the sum must be 12, three per vertex.
	 */
	public static boolean checkVertexDegree(CompactTriangleMesh ds) {		
		System.out.print("Checking vertex degrees...");
		
		int n = ds.sizeOfVertices();		
		int E = 3*n - 6;
		
		int[] degrees = new int[n];
		int sum = 0;
		for(int i=0; i<ds.sizeOfVertices(); i++) {
			degrees[i] = ds.vertexDegree(i);
			sum += ds.vertexDegree(i);
		}
		
		if( sum != 2* E) {
			System.out.println("error");
			for(int i=0; i<n; i++) {
				System.out.println("v"+i+": "+degrees[i]);
			}
			return false;
		}
		else System.out.println("ok");
		return true;
	}
	
	/**
	 * Same test as the compact-mesh overload, run on the half-edge structure.
	 */
	public static boolean checkVertexDegree(ArrayBasedHalfedge ds) {
		System.out.print("Checking vertex degrees...");

		int n = ds.sizeOfVertices();		
		int E = 3*n - 6;

		int[] degrees = new int[n];
		int sum = 0;
		for(int i=0; i<ds.sizeOfVertices(); i++) {
			degrees[i] = ds.vertexDegree(i);
			sum += ds.vertexDegree(i);
		}

		if( sum != 2* E) {
			System.out.println("error");
			for(int i=0; i<n; i++) {
				System.out.println("v"+i+": "+degrees[i]);
			}
			return false;
		}
		else System.out.println("ok");
		return true;
	}

	public static boolean checkVertexDegree(ArrayBasedWingededge ds) {
		System.out.print("Checking vertex degrees...");

		int n = ds.sizeOfVertices();		
		int E = 3*n - 6;

		int[] degrees = new int[n];
		int sum = 0;
		for(int i=0; i<ds.sizeOfVertices(); i++) {
			degrees[i] = ds.vertexDegree(i);
			sum += ds.vertexDegree(i);
		}

		if( sum != 2* E) {
			System.out.println("error");
			for(int i=0; i<n; i++) {
				System.out.println("v"+i+": "+degrees[i]);
			}
			return false;
		}
		else System.out.println("ok");
		return true;
	}

	
	public static boolean checkTargetLeftFront(CompactTriangleMesh_6nNew ds) {	
		System.out.print("Checking 'target' and 'leftFront' operators (for Compact Triangle New 6n)...");
				
		int n = ds.sizeOfVertices();	
		int[] edges = EvaluateNavigationalOperations.getAllEdges(ds);
		
		for(int i=0; i<edges.length; i++) {
			int e = edges[i];
			int target = ds.getTarget(e);
			int lf = ds.getLeftFront(e);
			
			// A bad reference aborts with an Error instead of returning false, so a completed loop
			// always returns true.
			if(target<0 || target>=n) throw new Error("Error: wrong target index");
			if(!ds.isEdge(lf)) throw new Error("Error: wrong edge reference");
			
		}

		return true;
	}
	
}
