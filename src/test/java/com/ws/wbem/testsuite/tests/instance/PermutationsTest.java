/*
 * Captures standard output while Permutations.main runs, then sorts the printed lines and compares
 * them with the six orderings of abc.
 */
package com.ws.wbem.testsuite.tests.instance;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The program prints each ordering of its three letters once.
 */
public class PermutationsTest {

	@Test
	public void printsEveryOrderingOnce() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Permutations.main(new String[0]);
		} finally {
			// System.out is restored in finally, so a throwing main does not leave later tests
			// printing into the buffer.
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\\R");
		Arrays.sort(lines);
		assertArrayEquals(new String[] {"abc", "acb", "bac", "bca", "cab", "cba"}, lines);
	}
}
