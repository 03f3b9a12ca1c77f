package com.ws.dmtf.cr;

import com.ws.cim.mof.MOFStyle;

import java.util.Collections;
import java.util.List;

import javax.cim.CIMClass;

/**
 * Writes the MOF of a changed class with its pieces marked &lt;COMMON&gt;, &lt;DEL&gt; (old class only) and
 * &lt;ADD&gt; (new class only), so that COMMON+DEL gives the MOF of the old class and COMMON+ADD that of the
 * new one.
 */
public class MOFStyleFormatter extends MOFStyle {

	/**
	 * Returns the marked-up MOF of a class change.
	 *
	 * @param pOldClass the class before the change, or null for a new class
	 * @param pNewClass the class after the change, or null for a removed class
	 * @return MOF text with COMMON, ADD and DEL spans
	 */
	public String cimClass(CIMClass pOldClass, CIMClass pNewClass) {
		List<String> a = pOldClass == null ? Collections.<String>emptyList() : getBlocks(pOldClass);
		List<String> b = pNewClass == null ? Collections.<String>emptyList() : getBlocks(pNewClass);
		// lcs[i][j]: length of the longest common subsequence of a from i and b from j
		int[][] lcs = new int[a.size() + 1][b.size() + 1];
		for (int i = a.size() - 1; i >= 0; i--)
			for (int j = b.size() - 1; j >= 0; j--)
				lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		int j = 0;
		while (i < a.size() || j < b.size()) {
			if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) {
				sb.append("<COMMON>").append(a.get(i++)).append("</COMMON>");
				j++;
			} else if (j == b.size() || (i < a.size() && lcs[i + 1][j] >= lcs[i][j + 1]))
				sb.append("<DEL>").append(a.get(i++)).append("</DEL>");
			else
				sb.append("<ADD>").append(b.get(j++)).append("</ADD>");
		}
		// one span for each run of pieces of the same kind
		return sb.toString().replaceAll("</(COMMON|ADD|DEL)><\\1>", "");
	}
}
