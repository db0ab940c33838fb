/*
 * Round-trips irregular.off through the Schnyder-wood encoder and decoder and through binary OFF.
 * It also tests the lower-level parts: BinaryEncoding's integer, float and word I/O, the word
 * check of StringEncoderTwoWords, and MeshDecoder's refusal of files too short for their vertex
 * count. Decoded vertices may be numbered differently, so vertices are matched by the text of
 * their coordinates rather than by index.
 */
package jalsaRo.encoding;

import static org.junit.jupiter.api.Assertions.*;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.mesh.SharedVertexRepresentation;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;
import Jcg.util.BitSet32;

import jalsaRo.CompactTriangleMesh_6nNew;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EncodingTest {

	static final String MESH = "src/test/resources/irregular.off";

	@TempDir
	Path dir;

	/** the points of the neighbours of v in the decoded CDS6n */
	static Set<String> neighbourPoints(CompactTriangleMesh_6nNew cds, int v) {
		Set<String> result = new HashSet<String>();
		int first = cds.getEdge(v), e = first;
		do {
			// For each edge at v, the far end is taken as target or source depending on direction.
			// The walk then turns to the right back of an outgoing edge or the left front of an
			// incoming one.
			boolean out = cds.isOutgoing(e, v);
			result.add(Arrays.toString(cds.getPoint(out ? cds.getTarget(e) : cds.getSource(e))));
			e = out ? cds.getRightBack(e) : cds.getLeftFront(e);
		} while (e != first);
		return result;
	}

	static String point(Polyhedron_3<Point_3> mesh, Vertex<Point_3> v) {
		// The point is built as a float array so its text has the same form as the decoded points
		// printed through Arrays.toString.
		return Arrays.toString(new float[] { mesh.getX(v.index), mesh.getY(v.index), mesh.getZ(v.index) });
	}

	@Test
	void decodingGivesBackEachVertexWithItsPointAndNeighbours() {
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(MESH);
		PlanarTriSchnyderWood<Point_3> wood = new PlanarTriSchnyderWood<Point_3>(mesh, mesh.halfedges.get(1).getOpposite());
		wood.performTraversal();
		MeshEncoder encoder = new MeshEncoder(wood);
		encoder.encode();
		// The encoded words must pass their own check before anything is written.
		assertTrue(encoder.encoding.check());
		String binary = dir.resolve("mesh.binzip").toString(), text = dir.resolve("mesh.txt").toString();
		encoder.writeToBinaryFile(binary);
		encoder.writeToFile(text);
		// Writing into a directory that does not exist must throw Error.
		assertThrows(Error.class, () -> encoder.writeToBinaryFile(dir.resolve("none/mesh.binzip").toString()));

		// Keys are point texts, so two vertices at the same coordinates would share one entry.
		HashMap<String, Set<String>> neighbours = new HashMap<String, Set<String>>();
		for (Vertex<Point_3> v : mesh.vertices) {
			Set<String> points = new HashSet<String>();
			Halfedge<Point_3> first = v.getHalfedge(), e = first;
			do {
				points.add(point(mesh, e.getOpposite().getVertex()));
				e = e.getNext().getOpposite();
			} while (e != first);
			neighbours.put(point(mesh, v), points);
		}
		for (String file : new String[] { binary, text }) {
			// Each file is decoded both with and without stacksInTable. file == binary compares
			// references, and it is true only for the binary path object.
			for (boolean stacksInTable : new boolean[] { true, false }) {
				CompactTriangleMesh_6nNew cds = new MeshDecoder(file, stacksInTable, file == binary).decode();
				for (int v = 0; v < cds.sizeOfVertices(); v++) {
					Set<String> expected = neighbours.get(Arrays.toString(cds.getPoint(v)));
					assertEquals(expected, neighbourPoints(cds, v), file + " v" + v);
					// The degree must equal the neighbour count found by the walk.
					assertEquals(expected.size(), cds.vertexDegree(v), file + " v" + v);
				}
			}
		}
	}

	@Test
	void binaryOFFKeepsPointsAndFaces() {
		String file = dir.resolve("mesh.binoff").toString();
		BinaryOFF.fromOFFToBinaryOFF(MESH, file);
		SharedVertexRepresentation off = new SharedVertexRepresentation(MESH);
		SharedVertexRepresentation read = BinaryOFF.fromBinaryOFFToSharedRepresentation(file);
		assertEquals(off.sizeVertices, read.sizeVertices);
		for (int i = 0; i < off.sizeVertices; i++) {
			// The coordinates are compared as floats, the precision the binary file keeps.
			assertEquals(off.points[i].getX().floatValue(), read.points[i].getX().floatValue());
			assertEquals(off.points[i].getY().floatValue(), read.points[i].getY().floatValue());
			assertEquals(off.points[i].getZ().floatValue(), read.points[i].getZ().floatValue());
		}
		// Faces must come back with the same vertex indices in the same order.
		assertArrayEquals(off.faces, read.faces);

		Polyhedron_3<Point_3> polyhedron = BinaryOFF.fromBinaryOFFToPolyhedron(file);
		assertTrue(polyhedron.isValid(true));
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(MESH);
		for (int i = 0; i < off.sizeVertices; i++)
			assertEquals(mesh.vertexDegree(mesh.vertices.get(i)), polyhedron.vertexDegree(polyhedron.vertices.get(i)));

		assertThrows(Error.class, () -> BinaryOFF.fromOFFToBinaryOFF(MESH, dir.resolve("none/mesh.binoff").toString()));
	}

	@Test
	void binaryEncodingReadsBackIntegersFloatsAndBitWords() throws IOException {
		// Two ints, two floats and two words of 4 bytes each make the 24 bytes.
		BinaryEncoding out = new BinaryEncoding(24);
		out.appendNextInteger(-2);
		out.appendNextInteger(Integer.MAX_VALUE);
		out.appendNextFloat(-1.25f);
		out.appendNextFloat(Float.MIN_VALUE);
		// a bit set across a word boundary, written and read as the binary code does it
		BitSet32 bits = new BitSet32(40);
		// Bits 31 and 32 sit at the end of the first 32-bit word and the start of the second, and
		// 40 bits need 2 words.
		bits.set(31);
		bits.set(32);
		assertEquals(2, bits.bits.length);
		for (int word : bits.bits)
			out.appendNextWord(BinaryEncoding.toByteArray(word));
		String file = dir.resolve("words").toString();
		out.writeToFile(file);

		BinaryEncoding in = new BinaryEncoding(file);
		assertEquals(-2, in.getNextInteger());
		assertEquals(Integer.MAX_VALUE, in.getNextInteger());
		assertEquals(-1.25f, in.getNextFloat());
		assertEquals(Float.MIN_VALUE, in.getNextFloat());
		// The words are read back in the order they were appended and rebuilt into a 40-bit set.
		int[] words = { BinaryEncoding.fromByteArray(in.getNextWord()), BinaryEncoding.fromByteArray(in.getNextWord()) };
		BitSet32 read = new BitSet32(words, 40);
		for (int i = 0; i < 40; i++)
			assertEquals(i == 31 || i == 32 ? 1 : 0, read.getBit(i), "bit " + i);
	}

	@Test
	void wrongWordsFailTheCheck() {
		// n = 4: three '(' in a balanced red word of 6, one '1' in a black word of 4
		StringEncoderTwoWords unbalanced = new StringEncoderTwoWords(4);
		// Read with 1 as '(', the prefix 1, 0, 0 closes more than it opens.
		for (int c : new int[] { 1, 0, 0, 1, 1, 0 })
			unbalanced.addRedChar(c);
		unbalanced.addBlackBlock(1);
		assertThrows(Error.class, unbalanced::check);

		StringEncoderTwoWords black = new StringEncoderTwoWords(4);
		// The second red word is balanced, so only the black block 2 can make the check fail.
		for (int c : new int[] { 1, 0, 1, 1, 0, 0 })
			black.addRedChar(c);
		black.addBlackBlock(2);
		assertThrows(Error.class, black::check);
	}

	@Test
	void decoderRefusesAVertexCountThatTheFileCannotHold() throws IOException {
		Path text = dir.resolve("mesh.txt");
		// The file claims 1000 vertices but holds one point line, so the constructor must refuse
		// it before decoding.
		Files.write(text, Arrays.asList("1000", "0 0 0", "()", "0"));
		assertThrows(Error.class, () -> new MeshDecoder(text.toString(), true, false));

		Path binary = dir.resolve("mesh.binzip");
		// The binary file holds only the 4-byte count 1000, with no points after it.
		Files.write(binary, BinaryEncoding.toByteArray(1000));
		assertThrows(Error.class, () -> new MeshDecoder(binary.toString(), true, true));
	}
}
