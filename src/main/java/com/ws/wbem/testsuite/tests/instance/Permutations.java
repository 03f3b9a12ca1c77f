/*
 * Prints every ordering of the first n letters, one per line; main uses n = 3, so the six
 * orderings of abc are printed.
 */
package com.ws.wbem.testsuite.tests.instance;

public class Permutations {

  public static void swap(char[] a, int i, int j) {
    char tmp = a[i];
    a[i] = a[j];
    a[j] = tmp;
  }

  /**
   * Swapping back after the recursive call restores the array for the next i.
   */
  public static void enumerate(char[] a, int s) {
    if (s == 1) {
      System.out.println(a);
      return;
    }
    for (int i = 0; i < s; ++i) {
      swap(a, i, s-1);
      enumerate(a, s-1);
      swap(a, i, s-1);
    }
  }

  public static void main(String[] args) {
    int n = 3;

    String initialElementChoices =
      "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    char[] a = new char[n];

    for (int i = 0; i < n; ++i)
      a[i] = initialElementChoices.charAt(i);

    enumerate(a, n);
  }
}
