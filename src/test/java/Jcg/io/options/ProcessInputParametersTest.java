/*
 * Checks that given options are marked selected and that their parameters are skipped, so only the
 * remaining argument not starting with '-' is kept as data.
 */
package Jcg.io.options;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ProcessInputParametersTest {

	@Test
	void optionsAreSelectedAndTheirParametersAreNotTakenAsData() {
		Option[] options = { new Option(0, "-2D", null, "planar"), new Option(1, "-root", "1", "root halfedge"),
				new Option(0, "-Java3D", null, "surface") };
		// The "-root" option takes one parameter, so "7" is skipped rather than counted as data; a
		// second datum would make the count differ from 1 and end the program.
		ProcessInputParameters input = new ProcessInputParameters(options, 1, new String[] { "-root", "7", "-2D", "mesh.off" }, "usage");
		assertEquals("mesh.off", input.getData());
		assertTrue(input.isSelected("-2D"));
		assertTrue(input.isSelected("-root"));
		assertFalse(input.isSelected("-Java3D"));
	}
}
