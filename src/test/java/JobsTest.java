/*
 * Runs each program and demo of the project on data/mesh.off by calling its main method, catching
 * what it prints through run, and checking counts of marker lines or the sizes and contents of the
 * files it writes. convert runs once before all tests to write output.binoff, which the
 * vertex-degree, building, encoding and decoding tests then read. Files the programs write into
 * the working directory are deleted after the last test. Files whose names a test chooses itself
 * go into the temporary directory dir.
 */
import static org.junit.jupiter.api.Assertions.*;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import arrays.TableWithFourServiceBits;
import arrays.test.Test;
import arrays.test.TestArrayWithServiceBits;

import jalsaRo.CompactTriangleMesh_6nNew;
import jalsaRo.building.CompactMeshBuilder_6nNew;
import jalsaRo.check.CheckCorrectness;
import jalsaRo.encoding.MeshEncoder;
import jalsaRo.test.ConvertOFFToBinary;
import jalsaRo.test.TestBuildingFromOFF;
import jalsaRo.test.TestDecoding;
import jalsaRo.test.TestEncoding;
import jalsaRo.test.TestVertexDegree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per job of the README: each program runs on data/mesh.off (12 vertices, 20 faces) as
 * it is started, and the test reads what it printed or wrote.
 */
public class JobsTest {

	static final String MESH = "data/mesh.off";
	/**
	 * The programs write these files into the working directory rather than into dir, so
	 * removeWrittenFiles has to delete them by name.
	 */
	static final String[] WRITTEN = { "output.binoff", "triangulation.binzip", "mesh_colors.off" };

	/**
	 * JUnit gives each test method a fresh directory here. It holds the output files whose paths
	 * the test passes in.
	 */
	@TempDir
	Path dir;

	/** what r prints on the standard output */
	static String run(Runnable r) {
		// System.out is swapped for a buffer only while r runs. The finally block puts the console
		// back even when r throws, so a failing program does not leave later tests printing into a
		// dead buffer.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			r.run();
		} finally {
			System.setOut(console);
		}
		// The buffer is decoded with the platform default charset, which is what
		// ByteArrayOutputStream.toString uses.
		return out.toString();
	}

	/**
	 * Counts non-overlapping occurrences of part. The limit -1 keeps trailing empty pieces, so n
	 * occurrences always give n + 1 pieces; for example, "ab ab" splits on "ab" into "", " ", ""
	 * and gives 2. An empty text gives one piece and so 0. Pattern.quote makes characters such as
	 * '(' or '.' match literally.
	 */
	static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@BeforeAll
	static void convert() {
		// Its printout is thrown away. Only the output.binoff file it writes matters to the later
		// tests.
		run(() -> ConvertOFFToBinary.main(new String[] { MESH }));
	}

	@AfterAll
	static void removeWrittenFiles() {
		// delete returns false for a file that no test produced, and that result is ignored.
		for (String f : WRITTEN) new File(f).delete();
	}

	@org.junit.jupiter.api.Test
	void testPolyhedronChecksSurfaceAndPlanarMesh() {
		String valid = "Checking the polyhedron...valid (12 vertices, 60 halfedges, 20 faces)";
		// The same report must appear for the surface mesh and for the -2D planar run. 60
		// halfedges is 3 × 20 for a triangle mesh.
		assertTrue(run(() -> TestPolyhedron.main(new String[] { MESH })).contains(valid));
		String planar = run(() -> TestPolyhedron.main(new String[] { "-2D", MESH }));
		assertTrue(planar.contains(valid) && planar.contains("Test done"));
	}

	@org.junit.jupiter.api.Test
	void convertOFFToBinaryWritesAndRebuilds() {
		// Deleting first means the length check below proves that this run wrote the file, not the
		// copy left behind by convert.
		new File("output.binoff").delete();
		String out = run(() -> ConvertOFFToBinary.main(new String[] { MESH }));
		assertTrue(out.contains("valid (12 vertices, 60 halfedges, 20 faces)"));
		// header, 12 points and 20 faces of three 4-byte words
		assertEquals(4 + 12 * 12 + 20 * 12, new File("output.binoff").length());
	}

	@org.junit.jupiter.api.Test
	void testVertexDegreeChecksEveryStructure() {
		// Each option builds one data structure. Every run must pass the degree check and print
		// the degree sum of 60, twice the 30 edges, exactly six times.
		for (String option : new String[] { "-HE", "-WE", "-CDS6nslow", "-CDS6n", "-CDS5n", "-CDS4n" }) {
			String out = run(() -> TestVertexDegree.main(new String[] { "output.binoff", option }));
			assertTrue(out.contains("Checking vertex degrees...ok"), option);
			assertEquals(6, count(out, "sum of degrees 60"), option);
		}
	}

	@org.junit.jupiter.api.Test
	void testBuildingFromOFFChecksTextAndBinaryOFF() {
		String ok = "Checking vertex degrees...ok";
		// The text OFF input gives one successful degree check and the binary input gives four.
		assertEquals(1, count(run(() -> TestBuildingFromOFF.main(new String[] { MESH })), ok));
		assertEquals(4, count(run(() -> TestBuildingFromOFF.main(new String[] { "output.binoff" })), ok));
	}

	@org.junit.jupiter.api.Test
	void testEncodingWritesCheckedCompression() {
		// Removing the old file makes the size check below apply to what this run wrote.
		new File("triangulation.binzip").delete();
		String out = run(() -> TestEncoding.main(new String[] { "output.binoff" }));
		assertTrue(out.contains("red word  (ok) - black word (ok)"));
		// header, 12 points, one word for the 22 red bits and one for the 20 black bits
		assertEquals(4 + 12 * 12 + 4 + 4, new File("triangulation.binzip").length());
	}

	@org.junit.jupiter.api.Test
	void testDecodingChecksFiveRuns() {
		// Encoding first makes triangulation.binzip exist whatever order the tests run in.
		run(() -> TestEncoding.main(new String[] { "output.binoff" }));
		String out = run(() -> TestDecoding.main(new String[] { "triangulation.binzip" }));
		assertEquals(5, count(out, "Checking vertex degrees...ok"));
	}

	@org.junit.jupiter.api.Test
	void computeSchnyderDecompositionWritesEncodingTreesAndPaths() throws IOException {
		String encoding = dir.resolve("encoding.dat").toString();
		// The arguments are the mesh, "2" and the output path.
		run(() -> ComputeSchnyderDecomposition.main(new String[] { MESH, "2", encoding }));
		List<String> lines = Files.readAllLines(Path.of(encoding));
		assertEquals("12", lines.get(0));
		assertEquals(15, lines.size());
		assertEquals(2 * 11, lines.get(13).length());
		assertEquals(2 * 12 - 4, lines.get(14).length());

		Polyhedron_3<Point_2> mesh = MeshLoader.getPlanarMesh(MESH);
		// The wood is rooted at halfedge 0 of the planar mesh and must be traversed before its
		// trees can be written.
		PlanarTriSchnyderWood<Point_2> cut = new PlanarTriSchnyderWood<>(mesh, mesh.halfedges.get(0));
		cut.performTraversal();
		String tree = dir.resolve("tree.dat").toString();
		// Each call overwrites tree.dat, so the line count read right after it belongs to that
		// colour alone.
		for (int color = 0; color < 3; color++) {
			// The lambda needs an effectively final copy of the loop variable.
			int c = color;
			run(() -> ComputeSchnyderDecomposition.SchnyderTreeToFile(cut, c, tree));
			// trees of n-1, n-2 and n-3 edges
			assertEquals(11 - color, Files.readAllLines(Path.of(tree)).size());
		}

		String paths = dir.resolve("paths.dat").toString();
		// Two one-pair words give four lines. Each expected line is the exact text the method
		// writes, with three spaces between the two numbers.
		ComputeSchnyderDecomposition.DickPathsFromParenthesisWords("()", "[]", paths);
		assertEquals(List.of("2   2", "0   2", "1   3", "0   2"), Files.readAllLines(Path.of(paths)));
	}

	@org.junit.jupiter.api.Test
	void showTriangleMeshSetupAndKeys() throws IOException {
		// filename is static and must be set before setup is called.
		ShowTriangleMesh.filename = MESH;
		ShowTriangleMesh show = new ShowTriangleMesh();
		run(show::setup);
		// After setup, the root edge of the wood carries 255 in colour channel 1.
		assertEquals(255f, show.drawingMethod.edgeColors[show.cut.rootEdge.index][1]);

		String out = run(() -> {
			// Five presses of 'd' must print five degree checks and leave all four compact
			// structures built.
			for (char key : "ddddd".toCharArray()) {
				show.key = key;
				show.keyPressed();
			}
		});
		assertEquals(5, count(out, "Checking vertex degrees...ok"));
		assertNotNull(show.cds6);
		assertNotNull(show.cdsNew6);
		assertNotNull(show.cds5);
		assertNotNull(show.cds4);

		// The raw reference is kept so the test can show that a later key replaces the wood with a
		// new object.
		PlanarTriSchnyderWood before = show.cut;
		out = run(() -> {
			for (char key : "ncirs".toCharArray()) {
				show.key = key;
				show.keyPressed();
			}
		});
		assertTrue(out.contains("(Winged edge) done"));
		// The squared length of the first vertex normal must be nonzero, which shows that normals
		// were computed.
		assertNotEquals(0f, show.drawingMethod.vertexNormals[0][0] * show.drawingMethod.vertexNormals[0][0]
				+ show.drawingMethod.vertexNormals[0][1] * show.drawingMethod.vertexNormals[0][1]
				+ show.drawingMethod.vertexNormals[0][2] * show.drawingMethod.vertexNormals[0][2]);
		assertNotSame(before, show.cut);
		assertTrue(out.contains("zoom factor 1.5"));
		assertEquals(1, show.renderType);
		List<String> off = Files.readAllLines(Path.of("mesh_colors.off"));
		// Exactly 30 lines start with "2 ", as many as the mesh's edges, 12 + 20 − 2 = 30 by
		// Euler's formula.
		assertEquals("12 50 30", off.get(1));
		assertEquals(30, off.stream().filter(l -> l.startsWith("2 ")).count());
	}

	@org.junit.jupiter.api.Test
	void memoryTestMeasuresAnArray() {
		assertTrue(run(() -> MemoryTest.main(new String[0])).contains("[memory allocation test]    memory : "));
	}

	@org.junit.jupiter.api.Test
	void arrayDemosRun() {
		// \R splits on any line break, so the line indices do not depend on the platform.
		String[] four = run(() -> TableWithFourServiceBits.main(new String[0])).split("\\R");
		assertEquals("0(1,1,1,1,1)", four[0]);
		assertEquals("1(5,1,0,0,0)", four[2]);
		assertEquals(2, count(run(() -> Test.main(new String[0])), "test done"));
		// Lines without an arrow are skipped. On each arrow line, the text on both sides must be
		// identical.
		for (String line : run(() -> TestArrayWithServiceBits.main(new String[0])).split("\\R")) {
			if (line.contains("--->")) {
				String[] pair = line.split(" ---> ");
				assertEquals(pair[0], pair[1]);
			}
		}
	}

	@org.junit.jupiter.api.Test
	void textEncodingIsDecodedAndCdsOperatorsChecked() {
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(MESH);
		// Here the wood is rooted at halfedge 1 of the 3D surface mesh, unlike the planar wood
		// above.
		PlanarTriSchnyderWood<Point_3> cut = new PlanarTriSchnyderWood<>(mesh, mesh.halfedges.get(1));
		cut.performTraversal();
		MeshEncoder encoder = new MeshEncoder(cut);
		encoder.encode();
		String text = dir.resolve("mesh.txt").toString();
		encoder.writeToFile(text);
		// The text encoding written to dir must decode into a mesh that passes the degree check.
		assertTrue(run(() -> TestDecoding.decodeCompact(text)).contains("Checking vertex degrees...ok"));

		CompactTriangleMesh_6nNew cds = new CompactMeshBuilder_6nNew(cut).buildFromPolyhedron();
		// A structure built straight from the wood must pass the check of its left-front links.
		assertTrue(CheckCorrectness.checkTargetLeftFront(cds));
	}
}
