/*
 * Small replacement of the outside console/file helper tc.TC, which cannot be had here.
 * It holds only the members that this project calls, written from their callers.
 */
package tc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class TC {

	private static PrintWriter out = null;     // null: println writes to the console
	private static BufferedReader in = null;   // null: lireLigne reads the standard input
	private static BufferedReader console = null;

	/** sends the later println calls to a new file (an existing file is replaced) */
	public static void ecritureDansNouveauFichier(String fileName) {
		ecritureSortieStandard();
		try {
			out = new PrintWriter(new FileWriter(fileName));
		} catch (IOException e) {
			throw new Error("Error: cannot write to file " + fileName);
		}
	}

	/** sends the later println calls back to the console */
	public static void ecritureSortieStandard() {
		if (out != null) out.close();
		out = null;
	}

	public static void println(Object x) {
		if (out == null) System.out.println(x);
		else out.println(x);
	}

	/** reads the later lireLigne calls from a file */
	public static void lectureDansFichier(String fileName) {
		lectureEntreeStandard();
		try {
			in = new BufferedReader(new FileReader(fileName));
		} catch (IOException e) {
			throw new Error("Error: cannot read file " + fileName);
		}
	}

	/** reads the later lireLigne calls from the standard input */
	public static void lectureEntreeStandard() {
		try {
			if (in != null) in.close();
		} catch (IOException e) {
		}
		in = null;
	}

	/** the next line, or null at the end of the input */
	public static String lireLigne() {
		try {
			if (in != null) return in.readLine();
			if (console == null) console = new BufferedReader(new InputStreamReader(System.in));
			return console.readLine();
		} catch (IOException e) {
			throw new Error("Error: cannot read a line");
		}
	}

	/** the words of s, separated by blanks */
	public static String[] motsDeChaine(String s) {
		String t = s.trim();
		if (t.isEmpty()) return new String[0];
		return t.split("\\s+");
	}
}
