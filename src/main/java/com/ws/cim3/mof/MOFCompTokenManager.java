package com.ws.cim3.mof;

import java.io.IOException;
import java.io.PrintStream;

/** Token Manager. */
public class MOFCompTokenManager implements MOFCompConstants
{
  public PrintStream debugStream = System.out;

  public void setDebugStream(PrintStream ds) { debugStream = ds; }
/**
 * Records kind as matched ending at index pos within the token and returns pos + 1, the number of
 * characters the match spans. That is the same return convention the matchers below use, and
 * getNextToken relies on it for its backup arithmetic.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * First step of keyword and punctuation matching, run on the character BeginToken just read.
 * Whitespace and punctuation set jjmatchedKind directly and rely on getNextToken having already
 * set jjmatchedPos to 0. Letters pass a bit set of the keyword kinds that start with that letter,
 * where bit k set means kind k is still possible. Every branch ends in jjMoveNfa_0, so the state
 * machine always gets a chance to find a longer or competing match.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Tab, line feed, carriage return and space each get their own kind (2, 4, 3 and 1).
      // jjtoSkip marks all four, so getNextToken discards them.
      case 9:
         jjmatchedKind = 2;
         return jjMoveNfa_0(2, 0);
      case 10:
         jjmatchedKind = 4;
         return jjMoveNfa_0(2, 0);
      case 13:
         jjmatchedKind = 3;
         return jjMoveNfa_0(2, 0);
      case 32:
         jjmatchedKind = 1;
         return jjMoveNfa_0(2, 0);
      // Parentheses, comma, colon, semicolon and equals are complete one-character tokens. Their
      // kinds 73, 74, 65 to 68 match the images stored in jjstrLiteralImages.
      case 40:
         jjmatchedKind = 73;
         return jjMoveNfa_0(2, 0);
      case 41:
         jjmatchedKind = 74;
         return jjMoveNfa_0(2, 0);
      case 44:
         jjmatchedKind = 65;
         return jjMoveNfa_0(2, 0);
      case 58:
         jjmatchedKind = 66;
         return jjMoveNfa_0(2, 0);
      case 59:
         jjmatchedKind = 67;
         return jjMoveNfa_0(2, 0);
      case 61:
         jjmatchedKind = 68;
         return jjMoveNfa_0(2, 0);
      // An uppercase letter only narrows the candidates. For example 'A' passes 0x1c00L (bits 10,
      // 11 and 12), so after "A" only kinds 10, 11 and 12 are still being tracked.
      case 65:
         return jjMoveStringLiteralDfa1_0(0x1c00L);
      case 66:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 67:
         return jjMoveStringLiteralDfa1_0(0x2000L);
      case 68:
         return jjMoveStringLiteralDfa1_0(0x1000008000L);
      case 69:
         return jjMoveStringLiteralDfa1_0(0x2030000000L);
      case 70:
         return jjMoveStringLiteralDfa1_0(0x800000000000L);
      case 73:
         return jjMoveStringLiteralDfa1_0(0xc0000000L);
      case 77:
         return jjMoveStringLiteralDfa1_0(0x100000000L);
      case 78:
         return jjMoveStringLiteralDfa1_0(0x1000200000000L);
      case 79:
         return jjMoveStringLiteralDfa1_0(0x400010000L);
      case 80:
         return jjMoveStringLiteralDfa1_0(0x18800000000L);
      case 81:
         return jjMoveStringLiteralDfa1_0(0x40000000000L);
      case 82:
         return jjMoveStringLiteralDfa1_0(0xa4000060000L);
      case 83:
         return jjMoveStringLiteralDfa1_0(0x300000f80000L);
      case 84:
         return jjMoveStringLiteralDfa1_0(0x400000000000L);
      case 85:
         return jjMoveStringLiteralDfa1_0(0xf000000L);
      case 86:
         return jjMoveStringLiteralDfa1_0(0x2000000000000L);
      // Square brackets are kinds 71 and 72.
      case 91:
         jjmatchedKind = 71;
         return jjMoveNfa_0(2, 0);
      case 93:
         jjmatchedKind = 72;
         return jjMoveNfa_0(2, 0);
      // Each lowercase letter passes exactly the same candidate set as its uppercase form 32 codes
      // lower, which is what makes keyword matching case-insensitive. Any change to an uppercase
      // case must be mirrored here.
      case 97:
         return jjMoveStringLiteralDfa1_0(0x1c00L);
      case 98:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 99:
         return jjMoveStringLiteralDfa1_0(0x2000L);
      case 100:
         return jjMoveStringLiteralDfa1_0(0x1000008000L);
      case 101:
         return jjMoveStringLiteralDfa1_0(0x2030000000L);
      case 102:
         return jjMoveStringLiteralDfa1_0(0x800000000000L);
      case 105:
         return jjMoveStringLiteralDfa1_0(0xc0000000L);
      case 109:
         return jjMoveStringLiteralDfa1_0(0x100000000L);
      case 110:
         return jjMoveStringLiteralDfa1_0(0x1000200000000L);
      case 111:
         return jjMoveStringLiteralDfa1_0(0x400010000L);
      case 112:
         return jjMoveStringLiteralDfa1_0(0x18800000000L);
      case 113:
         return jjMoveStringLiteralDfa1_0(0x40000000000L);
      case 114:
         return jjMoveStringLiteralDfa1_0(0xa4000060000L);
      case 115:
         return jjMoveStringLiteralDfa1_0(0x300000f80000L);
      case 116:
         return jjMoveStringLiteralDfa1_0(0x400000000000L);
      case 117:
         return jjMoveStringLiteralDfa1_0(0xf000000L);
      case 118:
         return jjMoveStringLiteralDfa1_0(0x2000000000000L);
      // Braces are kinds 69 and 70.
      case 123:
         jjmatchedKind = 69;
         return jjMoveNfa_0(2, 0);
      case 125:
         jjmatchedKind = 70;
         return jjMoveNfa_0(2, 0);
      // Characters that start no keyword or punctuation, such as digits, quotes, '#', '/' and
      // letters not listed above, go straight to the state machine with no literal match recorded.
      default :
         return jjMoveNfa_0(2, 0);
   }
}
/**
 * Second keyword step, reached only from a letter. It reads the next character and passes the
 * still-possible kinds from the first letter on, along with the kinds this second character
 * allows. A kind that ends at this character is recorded with jjmatchedPos 1 before moving on.
 * jjMoveNfa_0 receives the index of the last character read so it can rewind exactly that far.
 */
private final int jjMoveStringLiteralDfa1_0(long active0)
{
   // A failed read means the input ended after one character; the state machine then rescans just
   // that one character from index 0.
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 0);
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa2_0(active0, 0x800a00008000L);
      case 67:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000010000L);
      case 69:
         return jjMoveStringLiteralDfa2_0(active0, 0xa4100060000L);
      case 70:
         // Completes kind 34 as a two-letter keyword: 'O' gave bits 16 and 34, and 'F' keeps bit
         // 34. Nothing longer begins this way, so the branch breaks to the state machine instead
         // of reading further.
         if ((active0 & 0x400000000L) != 0L)
         {
            jjmatchedKind = 34;
            jjmatchedPos = 1;
         }
         break;
      case 73:
         return jjMoveStringLiteralDfa2_0(active0, 0x100f780000L);
      case 76:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
      case 78:
         return jjMoveStringLiteralDfa2_0(active0, 0x20f0000400L);
      case 79:
         return jjMoveStringLiteralDfa2_0(active0, 0x2008000004000L);
      case 82:
         return jjMoveStringLiteralDfa2_0(active0, 0x410000000000L);
      // Trace for "AS": 'A' left bits 10 to 12, and 'S' finds bit 11 live, so kind 11 is recorded
      // at index 1. Matching still continues with bit 12, because a longer keyword sharing this
      // prefix can override that record later.
      case 83:
         if ((active0 & 0x800L) != 0L)
         {
            jjmatchedKind = 11;
            jjmatchedPos = 1;
         }
         return jjMoveStringLiteralDfa2_0(active0, 0x1000L);
      case 84:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000800000L);
      case 85:
         return jjMoveStringLiteralDfa2_0(active0, 0x1040000000000L);
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x800a00008000L);
      case 99:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000010000L);
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0xa4100060000L);
      case 102:
         if ((active0 & 0x400000000L) != 0L)
         {
            jjmatchedKind = 34;
            jjmatchedPos = 1;
         }
         break;
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x100f780000L);
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x20f0000400L);
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x2008000004000L);
      case 114:
         return jjMoveStringLiteralDfa2_0(active0, 0x410000000000L);
      case 115:
         if ((active0 & 0x800L) != 0L)
         {
            jjmatchedKind = 11;
            jjmatchedPos = 1;
         }
         return jjMoveStringLiteralDfa2_0(active0, 0x1000L);
      case 116:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000800000L);
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x1040000000000L);
      default :
         break;
   }
   // No candidate matched this second character. Whatever was recorded so far, possibly nothing,
   // is handed to the state machine, which has read through index 1.
   return jjMoveNfa_0(2, 1);
}
/**
 * Third keyword step and template for every later level. old0 is the candidate set carried in and
 * active0 the set allowed by the character just read; their intersection keeps only kinds
 * consistent with every character so far.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // An empty intersection means no keyword can match this prefix, so no further character is read
   // and the state machine takes over at index 1.
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 1);
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa3_0(active0, 0x42000062000L);
      case 67:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
      case 70:
         // Kind 43 ends here as a three-letter keyword, yet bit 41 may still be live, so the
         // method continues with it rather than breaking. If the continuation fails, the recorded
         // kind 43 at index 2 remains the literal result.
         if ((active0 & 0x80000000000L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 2;
         }
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
      case 73:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000000000000L);
      case 76:
         return jjMoveStringLiteralDfa3_0(active0, 0x1808000000000L);
      case 77:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000000L);
      case 78:
         return jjMoveStringLiteralDfa3_0(active0, 0xf780000L);
      case 79:
         return jjMoveStringLiteralDfa3_0(active0, 0x110000004000L);
      case 82:
         return jjMoveStringLiteralDfa3_0(active0, 0x200800800000L);
      case 83:
         return jjMoveStringLiteralDfa3_0(active0, 0x5080001000L);
      case 84:
         return jjMoveStringLiteralDfa3_0(active0, 0x100018000L);
      case 85:
         return jjMoveStringLiteralDfa3_0(active0, 0x400030000000L);
      // Trace for "ANY": 'A' gives bits 10 to 12, 'N' narrows to bit 10, and 'Y' completes kind 10
      // at index 2. No other kind shares this prefix, so matching stops.
      case 89:
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 10;
            jjmatchedPos = 2;
         }
         break;
      case 97:
         return jjMoveStringLiteralDfa3_0(active0, 0x42000062000L);
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
      case 102:
         if ((active0 & 0x80000000000L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 2;
         }
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000000000000L);
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x1808000000000L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000000L);
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0xf780000L);
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x110000004000L);
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, 0x200800800000L);
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x5080001000L);
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x100018000L);
      case 117:
         return jjMoveStringLiteralDfa3_0(active0, 0x400030000000L);
      case 121:
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 10;
            jjmatchedPos = 2;
         }
         break;
      default :
         break;
   }
   // Every fall-through passes index 2, the last character read, so the state machine rewinds all
   // three characters and rescans them.
   return jjMoveNfa_0(2, 2);
}
/**
 * Fourth keyword step, identical in form to the third: intersect, read one more character, record
 * any kind that ends at index 3, and carry the remaining bits forward.
 */
private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 2);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 2);
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa4_0(active0, 0x1800000000L);
      case 66:
         return jjMoveStringLiteralDfa4_0(active0, 0x2000000000L);
      // Kind 49 is a four-letter keyword whose candidate set allows nothing longer, so the step
      // breaks here.
      case 68:
         if ((active0 & 0x2000000000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 3;
         }
         break;
      // Kind 46 can end at index 3 while other kinds on the same letter keep going. The match is
      // recorded first so the shorter keyword survives if the longer path fails later.
      case 69:
         if ((active0 & 0x400000000000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 3;
         }
         return jjMoveStringLiteralDfa4_0(active0, 0x20200018000L);
      case 72:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000L);
      case 73:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000800000L);
      case 76:
         if ((active0 & 0x1000000000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 3;
         }
         return jjMoveStringLiteralDfa4_0(active0, 0x40040064000L);
      case 77:
         return jjMoveStringLiteralDfa4_0(active0, 0x30000000L);
      case 79:
         return jjMoveStringLiteralDfa4_0(active0, 0x1000L);
      case 80:
         return jjMoveStringLiteralDfa4_0(active0, 0x110000000000L);
      case 83:
         return jjMoveStringLiteralDfa4_0(active0, 0x800000002000L);
      case 84:
         return jjMoveStringLiteralDfa4_0(active0, 0x408f780000L);
      case 85:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000000L);
      case 97:
         return jjMoveStringLiteralDfa4_0(active0, 0x1800000000L);
      case 98:
         return jjMoveStringLiteralDfa4_0(active0, 0x2000000000L);
      case 100:
         if ((active0 & 0x2000000000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 3;
         }
         break;
      case 101:
         if ((active0 & 0x400000000000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 3;
         }
         return jjMoveStringLiteralDfa4_0(active0, 0x20200018000L);
      case 104:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000L);
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000800000L);
      case 108:
         if ((active0 & 0x1000000000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 3;
         }
         return jjMoveStringLiteralDfa4_0(active0, 0x40040064000L);
      case 109:
         return jjMoveStringLiteralDfa4_0(active0, 0x30000000L);
      case 111:
         return jjMoveStringLiteralDfa4_0(active0, 0x1000L);
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0x110000000000L);
      case 115:
         return jjMoveStringLiteralDfa4_0(active0, 0x800000002000L);
      case 116:
         return jjMoveStringLiteralDfa4_0(active0, 0x408f780000L);
      case 117:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 3);
}
/**
 * Fifth keyword step. From here some keywords end in digits, and their kinds differ only by a
 * leading letter, so several bits travel together until the last characters pick one.
 */
private final int jjMoveStringLiteralDfa4_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 3);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 3);
   }
   switch(curChar)
   {
      case 49:
         return jjMoveStringLiteralDfa5_0(active0, 0x2100000L);
      case 51:
         return jjMoveStringLiteralDfa5_0(active0, 0x4220000L);
      case 54:
         return jjMoveStringLiteralDfa5_0(active0, 0x8440000L);
      case 56:
         // Kinds 19 and 24 can never both be live: bit 19 came from an initial 'S' and bit 24 from
         // an initial 'U'. Only one branch of the else-if can apply. For example, "SINT8" carries
         // bit 19 through 'I', 'N' and 'T' and ends as kind 19 at index 4.
         if ((active0 & 0x80000L) != 0L)
         {
            jjmatchedKind = 19;
            jjmatchedPos = 4;
         }
         else if ((active0 & 0x1000000L) != 0L)
         {
            jjmatchedKind = 24;
            jjmatchedPos = 4;
         }
         break;
      case 65:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000L);
      case 66:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000000000L);
      case 67:
         return jjMoveStringLiteralDfa5_0(active0, 0x208000001000L);
      case 69:
         // Kinds 44 and 47 likewise come from different first letters ('S' and 'F'), so at most
         // one is recorded. Matching then continues with any of bits 14, 28, 29 and 40 still live.
         if ((active0 & 0x100000000000L) != 0L)
         {
            jjmatchedKind = 44;
            jjmatchedPos = 4;
         }
         else if ((active0 & 0x800000000000L) != 0L)
         {
            jjmatchedKind = 47;
            jjmatchedPos = 4;
         }
         return jjMoveStringLiteralDfa5_0(active0, 0x10030004000L);
      case 73:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000000L);
      case 76:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000000000L);
      case 77:
         return jjMoveStringLiteralDfa5_0(active0, 0x800000000L);
      case 78:
         return jjMoveStringLiteralDfa5_0(active0, 0x800000L);
      case 79:
         return jjMoveStringLiteralDfa5_0(active0, 0x100000000L);
      case 82:
         return jjMoveStringLiteralDfa5_0(active0, 0x24000000000L);
      case 83:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 13;
            jjmatchedPos = 4;
         }
         return jjMoveStringLiteralDfa5_0(active0, 0x200000000L);
      case 84:
         return jjMoveStringLiteralDfa5_0(active0, 0x18000L);
      case 85:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000L);
      case 97:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000L);
      case 98:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000000000L);
      case 99:
         return jjMoveStringLiteralDfa5_0(active0, 0x208000001000L);
      case 101:
         if ((active0 & 0x100000000000L) != 0L)
         {
            jjmatchedKind = 44;
            jjmatchedPos = 4;
         }
         else if ((active0 & 0x800000000000L) != 0L)
         {
            jjmatchedKind = 47;
            jjmatchedPos = 4;
         }
         return jjMoveStringLiteralDfa5_0(active0, 0x10030004000L);
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000000L);
      case 108:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000000000L);
      case 109:
         return jjMoveStringLiteralDfa5_0(active0, 0x800000000L);
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x800000L);
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x100000000L);
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x24000000000L);
      case 115:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 13;
            jjmatchedPos = 4;
         }
         return jjMoveStringLiteralDfa5_0(active0, 0x200000000L);
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x18000L);
      case 117:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 4);
}
/**
 * Sixth keyword step. The digit cases here close the numeric-suffix keywords. Each digit selects
 * among three kinds whose bits were kept apart by their first letters, so the else-if order does
 * not change the result.
 */
private final int jjMoveStringLiteralDfa5_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 4);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 4);
   }
   switch(curChar)
   {
      // For example "SINT32" reaches '2' with bit 21, giving kind 21 at index 5. With bit 17 live
      // the same digit gives kind 17, and with bit 26 live it gives kind 26.
      case 50:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 17;
            jjmatchedPos = 5;
         }
         else if ((active0 & 0x200000L) != 0L)
         {
            jjmatchedKind = 21;
            jjmatchedPos = 5;
         }
         else if ((active0 & 0x4000000L) != 0L)
         {
            jjmatchedKind = 26;
            jjmatchedPos = 5;
         }
         break;
      case 52:
         if ((active0 & 0x40000L) != 0L)
         {
            jjmatchedKind = 18;
            jjmatchedPos = 5;
         }
         else if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 22;
            jjmatchedPos = 5;
         }
         else if ((active0 & 0x8000000L) != 0L)
         {
            jjmatchedKind = 27;
            jjmatchedPos = 5;
         }
         break;
      case 54:
         if ((active0 & 0x100000L) != 0L)
         {
            jjmatchedKind = 20;
            jjmatchedPos = 5;
         }
         else if ((active0 & 0x2000000L) != 0L)
         {
            jjmatchedKind = 25;
            jjmatchedPos = 5;
         }
         break;
      case 65:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000L);
      case 68:
         // Kind 32 ends at index 5, but bit 30 may still be live and lead to a longer keyword that
         // overrides it at the next step.
         if ((active0 & 0x100000000L) != 0L)
         {
            jjmatchedKind = 32;
            jjmatchedPos = 5;
         }
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
      case 69:
         return jjMoveStringLiteralDfa6_0(active0, 0x22800000000L);
      case 70:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000000L);
      case 71:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 23;
            jjmatchedPos = 5;
         }
         break;
      case 73:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000009000L);
      case 76:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000000000L);
      case 78:
         return jjMoveStringLiteralDfa6_0(active0, 0x80000000L);
      case 80:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000000L);
      case 82:
         return jjMoveStringLiteralDfa6_0(active0, 0x10030000000L);
      case 83:
         return jjMoveStringLiteralDfa6_0(active0, 0x10000L);
      case 84:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000000000L);
      case 89:
         if ((active0 & 0x8000000000L) != 0L)
         {
            jjmatchedKind = 39;
            jjmatchedPos = 5;
         }
         break;
      case 97:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000L);
      case 100:
         if ((active0 & 0x100000000L) != 0L)
         {
            jjmatchedKind = 32;
            jjmatchedPos = 5;
         }
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
      case 101:
         return jjMoveStringLiteralDfa6_0(active0, 0x22800000000L);
      case 102:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000000L);
      case 103:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 23;
            jjmatchedPos = 5;
         }
         break;
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000009000L);
      case 108:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000000000L);
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 0x80000000L);
      case 112:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000000L);
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x10030000000L);
      case 115:
         return jjMoveStringLiteralDfa6_0(active0, 0x10000L);
      case 116:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000000000L);
      case 121:
         if ((active0 & 0x8000000000L) != 0L)
         {
            jjmatchedKind = 39;
            jjmatchedPos = 5;
         }
         break;
      default :
         break;
   }
   return jjMoveNfa_0(2, 5);
}
/**
 * Seventh keyword step; same intersect, read, record and forward pattern, with index 6 as the last
 * character read.
 */
private final int jjMoveStringLiteralDfa6_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 5);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 5);
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa7_0(active0, 0x230001000L);
      case 67:
         return jjMoveStringLiteralDfa7_0(active0, 0x4080000000L);
      case 69:
         if ((active0 & 0x40000000L) != 0L)
         {
            jjmatchedKind = 30;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 0x1000000000L);
      case 73:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000000L);
      case 77:
         return jjMoveStringLiteralDfa7_0(active0, 0x8000L);
      case 78:
         // Kind 14 completes at index 6 while bit 41 may continue. If it does continue and later
         // fails, the recorded kind 14 is what the state machine compares against.
         if ((active0 & 0x4000L) != 0L)
         {
            jjmatchedKind = 14;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 0x20000000000L);
      case 79:
         return jjMoveStringLiteralDfa7_0(active0, 0x2000000000L);
      case 84:
         return jjMoveStringLiteralDfa7_0(active0, 0x10800010000L);
      case 85:
         return jjMoveStringLiteralDfa7_0(active0, 0x200000000000L);
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x230001000L);
      case 99:
         return jjMoveStringLiteralDfa7_0(active0, 0x4080000000L);
      case 101:
         if ((active0 & 0x40000000L) != 0L)
         {
            jjmatchedKind = 30;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 0x1000000000L);
      case 105:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000000L);
      case 109:
         return jjMoveStringLiteralDfa7_0(active0, 0x8000L);
      case 110:
         if ((active0 & 0x4000L) != 0L)
         {
            jjmatchedKind = 14;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 0x20000000000L);
      case 111:
         return jjMoveStringLiteralDfa7_0(active0, 0x2000000000L);
      case 116:
         return jjMoveStringLiteralDfa7_0(active0, 0x10800010000L);
      case 117:
         return jjMoveStringLiteralDfa7_0(active0, 0x200000000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 6);
}
/**
 * Eighth keyword step, index 7.
 */
private final int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 6);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 6);
   }
   switch(curChar)
   {
      case 67:
         return jjMoveStringLiteralDfa8_0(active0, 0x20200000000L);
      case 69:
         // Kinds 15 and 31 started with different letters ('D' and 'I'), so the else-if never has
         // to choose between two live bits. Bits 35 and 42 continue on the same 'E'.
         if ((active0 & 0x8000L) != 0L)
         {
            jjmatchedKind = 15;
            jjmatchedPos = 7;
         }
         else if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 31;
            jjmatchedPos = 7;
         }
         return jjMoveStringLiteralDfa8_0(active0, 0x40800000000L);
      case 79:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000000000L);
      case 82:
         return jjMoveStringLiteralDfa8_0(active0, 0x200000010000L);
      case 84:
         return jjMoveStringLiteralDfa8_0(active0, 0x4030001000L);
      case 86:
         return jjMoveStringLiteralDfa8_0(active0, 0x2000000000L);
      case 89:
         if ((active0 & 0x10000000000L) != 0L)
         {
            jjmatchedKind = 40;
            jjmatchedPos = 7;
         }
         break;
      case 99:
         return jjMoveStringLiteralDfa8_0(active0, 0x20200000000L);
      case 101:
         if ((active0 & 0x8000L) != 0L)
         {
            jjmatchedKind = 15;
            jjmatchedPos = 7;
         }
         else if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 31;
            jjmatchedPos = 7;
         }
         return jjMoveStringLiteralDfa8_0(active0, 0x40800000000L);
      case 111:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000000000L);
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x200000010000L);
      case 116:
         return jjMoveStringLiteralDfa8_0(active0, 0x4030001000L);
      case 118:
         return jjMoveStringLiteralDfa8_0(active0, 0x2000000000L);
      case 121:
         if ((active0 & 0x10000000000L) != 0L)
         {
            jjmatchedKind = 40;
            jjmatchedPos = 7;
         }
         break;
      default :
         break;
   }
   return jjMoveNfa_0(2, 7);
}
/**
 * Ninth keyword step. The switch returns directly in its default branch instead of breaking, which
 * has the same effect as falling to the shared call.
 */
private final int jjMoveStringLiteralDfa8_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 7);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 7);
   }
   switch(curChar)
   {
      case 69:
         // Three different kinds can end on 'E' at index 8. Their bits come from distinct first
         // letters, so at most one applies. Bits 37 and 38 may still continue.
         if ((active0 & 0x200000000L) != 0L)
         {
            jjmatchedKind = 33;
            jjmatchedPos = 8;
         }
         else if ((active0 & 0x20000000000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 8;
         }
         else if ((active0 & 0x200000000000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 8;
         }
         return jjMoveStringLiteralDfa9_0(active0, 0x6000000000L);
      case 73:
         return jjMoveStringLiteralDfa9_0(active0, 0x30011000L);
      case 82:
         if ((active0 & 0x800000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 8;
         }
         return jjMoveStringLiteralDfa9_0(active0, 0x40000000000L);
      case 86:
         return jjMoveStringLiteralDfa9_0(active0, 0x1000000000L);
      case 101:
         if ((active0 & 0x200000000L) != 0L)
         {
            jjmatchedKind = 33;
            jjmatchedPos = 8;
         }
         else if ((active0 & 0x20000000000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 8;
         }
         else if ((active0 & 0x200000000000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 8;
         }
         return jjMoveStringLiteralDfa9_0(active0, 0x6000000000L);
      case 105:
         return jjMoveStringLiteralDfa9_0(active0, 0x30011000L);
      case 114:
         if ((active0 & 0x800000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 8;
         }
         return jjMoveStringLiteralDfa9_0(active0, 0x40000000000L);
      case 118:
         return jjMoveStringLiteralDfa9_0(active0, 0x1000000000L);
      default :
         return jjMoveNfa_0(2, 8);
   }
}
/**
 * Tenth keyword step, index 9.
 */
private final int jjMoveStringLiteralDfa9_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 8);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 8);
   }
   switch(curChar)
   {
      case 68:
         if ((active0 & 0x4000000000L) != 0L)
         {
            jjmatchedKind = 38;
            jjmatchedPos = 9;
         }
         break;
      case 69:
         return jjMoveStringLiteralDfa10_0(active0, 0x1000000000L);
      case 78:
         return jjMoveStringLiteralDfa10_0(active0, 0x10000L);
      case 79:
         return jjMoveStringLiteralDfa10_0(active0, 0x30001000L);
      case 82:
         return jjMoveStringLiteralDfa10_0(active0, 0x2000000000L);
      case 84:
         return jjMoveStringLiteralDfa10_0(active0, 0x40000000000L);
      case 100:
         if ((active0 & 0x4000000000L) != 0L)
         {
            jjmatchedKind = 38;
            jjmatchedPos = 9;
         }
         break;
      case 101:
         return jjMoveStringLiteralDfa10_0(active0, 0x1000000000L);
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 0x10000L);
      case 111:
         return jjMoveStringLiteralDfa10_0(active0, 0x30001000L);
      case 114:
         return jjMoveStringLiteralDfa10_0(active0, 0x2000000000L);
      case 116:
         return jjMoveStringLiteralDfa10_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 9);
}
/**
 * Eleventh keyword step, index 10.
 */
private final int jjMoveStringLiteralDfa10_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 9);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 9);
   }
   switch(curChar)
   {
      case 71:
         if ((active0 & 0x10000L) != 0L)
         {
            jjmatchedKind = 16;
            jjmatchedPos = 10;
         }
         break;
      // Trace: "ENUMERATION" keeps bits 28 and 29 together from 'E' through 'O', and 'N' records
      // kind 28 at index 10. Bit 29 then continues toward a longer keyword. "ASSOCIATION" arrives
      // with bit 12 instead, because the first letters differ.
      case 78:
         if ((active0 & 0x1000L) != 0L)
         {
            jjmatchedKind = 12;
            jjmatchedPos = 10;
         }
         else if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 28;
            jjmatchedPos = 10;
         }
         return jjMoveStringLiteralDfa11_0(active0, 0x20000000L);
      case 82:
         return jjMoveStringLiteralDfa11_0(active0, 0x3000000000L);
      case 89:
         return jjMoveStringLiteralDfa11_0(active0, 0x40000000000L);
      case 103:
         if ((active0 & 0x10000L) != 0L)
         {
            jjmatchedKind = 16;
            jjmatchedPos = 10;
         }
         break;
      case 110:
         if ((active0 & 0x1000L) != 0L)
         {
            jjmatchedKind = 12;
            jjmatchedPos = 10;
         }
         else if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 28;
            jjmatchedPos = 10;
         }
         return jjMoveStringLiteralDfa11_0(active0, 0x20000000L);
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 0x3000000000L);
      case 121:
         return jjMoveStringLiteralDfa11_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 10);
}
/**
 * Twelfth keyword step. As in the ninth, the default branch hands off directly.
 */
private final int jjMoveStringLiteralDfa11_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 10);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 10);
   }
   switch(curChar)
   {
      case 73:
         return jjMoveStringLiteralDfa12_0(active0, 0x2000000000L);
      case 80:
         return jjMoveStringLiteralDfa12_0(active0, 0x40000000000L);
      case 82:
         return jjMoveStringLiteralDfa12_0(active0, 0x1000000000L);
      case 86:
         return jjMoveStringLiteralDfa12_0(active0, 0x20000000L);
      case 105:
         return jjMoveStringLiteralDfa12_0(active0, 0x2000000000L);
      case 112:
         return jjMoveStringLiteralDfa12_0(active0, 0x40000000000L);
      case 114:
         return jjMoveStringLiteralDfa12_0(active0, 0x1000000000L);
      case 118:
         return jjMoveStringLiteralDfa12_0(active0, 0x20000000L);
      default :
         return jjMoveNfa_0(2, 11);
   }
}
/**
 * Thirteenth keyword step, index 12.
 */
private final int jjMoveStringLiteralDfa12_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 11);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 11);
   }
   switch(curChar)
   {
      case 65:
         return jjMoveStringLiteralDfa13_0(active0, 0x20000000L);
      case 68:
         return jjMoveStringLiteralDfa13_0(active0, 0x2000000000L);
      case 69:
         // Kind 42 finishes as a thirteen-letter keyword, and no other bit can be live on this
         // path.
         if ((active0 & 0x40000000000L) != 0L)
         {
            jjmatchedKind = 42;
            jjmatchedPos = 12;
         }
         break;
      case 73:
         return jjMoveStringLiteralDfa13_0(active0, 0x1000000000L);
      case 97:
         return jjMoveStringLiteralDfa13_0(active0, 0x20000000L);
      case 100:
         return jjMoveStringLiteralDfa13_0(active0, 0x2000000000L);
      case 101:
         if ((active0 & 0x40000000000L) != 0L)
         {
            jjmatchedKind = 42;
            jjmatchedPos = 12;
         }
         break;
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 0x1000000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 12);
}
/**
 * Fourteenth keyword step, index 13.
 */
private final int jjMoveStringLiteralDfa13_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 12);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 12);
   }
   switch(curChar)
   {
      case 68:
         return jjMoveStringLiteralDfa14_0(active0, 0x1000000000L);
      case 69:
         if ((active0 & 0x2000000000L) != 0L)
         {
            jjmatchedKind = 37;
            jjmatchedPos = 13;
         }
         break;
      case 76:
         return jjMoveStringLiteralDfa14_0(active0, 0x20000000L);
      case 100:
         return jjMoveStringLiteralDfa14_0(active0, 0x1000000000L);
      case 101:
         if ((active0 & 0x2000000000L) != 0L)
         {
            jjmatchedKind = 37;
            jjmatchedPos = 13;
         }
         break;
      case 108:
         return jjMoveStringLiteralDfa14_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 13);
}
/**
 * Fifteenth keyword step, index 14.
 */
private final int jjMoveStringLiteralDfa14_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 13);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 13);
   }
   switch(curChar)
   {
      case 69:
         if ((active0 & 0x1000000000L) != 0L)
         {
            jjmatchedKind = 36;
            jjmatchedPos = 14;
         }
         break;
      case 85:
         return jjMoveStringLiteralDfa15_0(active0, 0x20000000L);
      case 101:
         if ((active0 & 0x1000000000L) != 0L)
         {
            jjmatchedKind = 36;
            jjmatchedPos = 14;
         }
         break;
      case 117:
         return jjMoveStringLiteralDfa15_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjMoveNfa_0(2, 14);
}
/**
 * Sixteenth and last keyword step. Only bit 29 can arrive here, so the longest literal match is
 * sixteen characters, ending at index 15.
 */
private final int jjMoveStringLiteralDfa15_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjMoveNfa_0(2, 14);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      return jjMoveNfa_0(2, 14);
   }
   switch(curChar)
   {
      // Completes the trace begun at "ENUMERATION": "ENUMERATIONVALUE" gives kind 29 at index 15,
      // overriding the kind 28 recorded five characters earlier.
      case 69:
         if ((active0 & 0x20000000L) != 0L)
         {
            jjmatchedKind = 29;
            jjmatchedPos = 15;
         }
         break;
      case 101:
         if ((active0 & 0x20000000L) != 0L)
         {
            jjmatchedKind = 29;
            jjmatchedPos = 15;
         }
         break;
      default :
         break;
   }
   return jjMoveNfa_0(2, 15);
}
/**
 * Acceptance bits for characters of code 128 and above, indexed by bits 6 and 7 of the low byte.
 * Words 2 and 3 are all ones, so such a character is accepted exactly when its low byte is 128 or
 * more.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state machine over the token's text from its first character and picks the longest
 * match it can find. Each pass reads one character, moves every live state to its successors, and
 * records the lowest-numbered kind that can end there. At the end it reconciles that result with
 * the literal match the keyword steps already found. startState is always 2 and curPos is the
 * index of the last character the keyword steps read.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   // Remember the literal match so far and rescan from the token start
   int strKind = jjmatchedKind;
   // Saved so that a keyword or punctuation match found before can be compared against the state
   // machine's own longest match at the end.
   int strPos = jjmatchedPos;
   int seenUpto;
   // curPos + 1 characters have been consumed since BeginToken. Backing up that many and reading
   // one places curChar back on the first character of the token. seenUpto keeps that count so the
   // stream can be moved forward again later.
   input_stream.backup(seenUpto = curPos + 1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) { throw new Error("Internal Error"); }
   // curPos now counts from the token start during the rescan.
   curPos = 0;
   int startsAt = 0;
   // jjstateSet holds two 78-entry halves. Current states live in [startsAt, i) and successors are
   // written from jjnewStateCnt, so the first successors go into the upper half while the single
   // start state sits at index 0.
   jjnewStateCnt = 78;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind can end at the current character. Because each candidate is taken
   // only if it is lower, the lowest kind number wins among matches of equal length.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround stamps which states were already added this pass. ReInitRounds resets the counter
      // before it overflows, so a stale stamp can never equal the current round.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // For codes 0 to 63, l has only bit curChar set, and a mask accepts the character when that
      // bit is present. For example, 0x3ff000000000000L has bits 48 to 57, so it accepts '0' to
      // '9'.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  if ((0x3000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(0, 1);
                  break;
               // State 2 is the token start. The first chain picks successors by the opening
               // character: digits, signs, '#', '/', '$', quotes or '.'. The second chain handles
               // numbers that are already complete after one character: 1 to 9 gives kind 52, and
               // a lone '0' gives kind 54. The last test also starts a run of 0s and 1s for kind
               // 50.
               case 2:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(8, 9);
                  else if ((0x280000000000L & l) != 0L)
                     jjCheckNAddStates(0, 5);
                  else if (curChar == 35)
                     jjAddStates(6, 8);
                  else if (curChar == 47)
                     jjAddStates(9, 10);
                  else if (curChar == 36)
                     jjstateSet[jjnewStateCnt++] = 27;
                  else if (curChar == 39)
                     jjAddStates(11, 12);
                  else if (curChar == 34)
                     jjCheckNAddStates(13, 15);
                  else if (curChar == 46)
                     jjCheckNAdd(10);
                  // For "0x1F", '0' gives kind 54 at index 0 and adds states 72 and 75. 'x' then
                  // leads to state 76, and '1' and 'F' each give kind 55, ending at index 3.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 52)
                        kind = 52;
                     jjCheckNAdd(4);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAddTwoStates(72, 75);
                  }
                  else if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 6;
                  else if (curChar == 43)
                     jjstateSet[jjnewStateCnt++] = 3;
                  if ((0x3000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(0, 1);
                  break;
               // Reached after a leading '+'. It needs a nonzero digit and then continues in state
               // 4 as kind 52, the same kind as an unsigned number.
               case 3:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 52)
                     kind = 52;
                  jjCheckNAdd(4);
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 52)
                     kind = 52;
                  jjCheckNAdd(4);
                  break;
               // A leading '-' leads to states 6 and 7 and kind 53. That kind is kept apart from
               // kind 52, and like kind 52 it needs a nonzero first digit.
               case 5:
                  if (curChar == 45)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 6:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 53)
                     kind = 53;
                  jjCheckNAdd(7);
                  break;
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 53)
                     kind = 53;
                  jjCheckNAdd(7);
                  break;
               // States 8 and 9 read the integer part of a real number up to its '.'. They record
               // no kind, because digits alone are matched by the other number states.
               case 8:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(8, 9);
                  break;
               case 9:
                  if (curChar == 46)
                     jjCheckNAdd(10);
                  break;
               // After the '.', each digit gives kind 56, so "1.5" ends at index 2. State 11 then
               // watches for an exponent letter.
               case 10:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 56)
                     kind = 56;
                  jjCheckNAddTwoStates(10, 11);
                  break;
               // Optional sign of the exponent; state 13 then takes its digits. For example
               // "1.5e-3" reaches kind 56 again at index 5.
               case 12:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(13);
                  break;
               case 13:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 56)
                     kind = 56;
                  jjCheckNAdd(13);
                  break;
               // Double-quoted string: state 15 loops over ordinary characters, state 16 sees a
               // backslash, and state 18 closes the string as kind 57. Line feed, carriage return
               // and the quote itself are excluded from state 15 (mask bits 10, 13 and 34), so a
               // string cannot span lines.
               case 14:
                  if (curChar == 34)
                     jjCheckNAddStates(13, 15);
                  break;
               case 15:
                  if ((0xfffffffbffffdbffL & l) != 0L)
                     jjCheckNAddStates(13, 15);
                  break;
               // Below code 64, only bits 34 and 39 are allowed after a backslash, that is a
               // double or single quote.
               case 17:
                  if ((0x8400000000L & l) != 0L)
                     jjCheckNAddStates(13, 15);
                  break;
               case 18:
                  if (curChar == 34 && kind > 57)
                     kind = 57;
                  break;
               // Single-quoted character: exactly one ordinary or escaped character, then the
               // closing quote in state 21 gives kind 58. The mask in state 20 clears line feed,
               // carriage return and the single quote.
               case 19:
                  if (curChar == 39)
                     jjAddStates(11, 12);
                  break;
               case 20:
                  if ((0xffffff7fffffdbffL & l) != 0L)
                     jjCheckNAdd(21);
                  break;
               case 21:
                  if (curChar == 39 && kind > 58)
                     kind = 58;
                  break;
               case 23:
                  if ((0x8400000000L & l) != 0L)
                     jjCheckNAdd(21);
                  break;
               // Identifier continuation: each digit keeps kind 59 and stays in state 25. The
               // letters and underscore are handled in the 64-to-127 branch.
               case 25:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 59)
                     kind = 59;
                  jjstateSet[jjnewStateCnt++] = 25;
                  break;
               // A '$' moves to state 27, whose identifier-style characters give kind 60 for the
               // whole "$name".
               case 26:
                  if (curChar == 36)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               case 28:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 60)
                     kind = 60;
                  jjstateSet[jjnewStateCnt++] = 28;
                  break;
               case 32:
                  if (curChar == 47)
                     jjAddStates(9, 10);
                  break;
               // Second '/' of a line comment. State 34 consumes everything but line breaks, and
               // states 35 to 37 finish kind 5 on a line feed or carriage return. A CR LF pair is
               // taken whole through state 36.
               case 33:
                  if (curChar == 47)
                     jjCheckNAddStates(16, 18);
                  break;
               case 34:
                  if ((0xffffffffffffdbffL & l) != 0L)
                     jjCheckNAddStates(16, 18);
                  break;
               case 35:
                  if ((0x2400L & l) != 0L && kind > 5)
                     kind = 5;
                  break;
               case 36:
                  if (curChar == 10 && kind > 5)
                     kind = 5;
                  break;
               case 37:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 36;
                  break;
               case 38:
                  if (curChar == 42)
                     jjCheckNAddTwoStates(39, 40);
                  break;
               case 39:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(39, 40);
                  break;
               case 40:
                  if (curChar == 42)
                     jjCheckNAddStates(19, 21);
                  break;
               case 41:
                  if ((0xffff7bffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(42, 40);
                  break;
               case 42:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(42, 40);
                  break;
               case 43:
                  if (curChar == 47 && kind > 6)
                     kind = 6;
                  break;
               // After '#', states 51, 59 and 69 each expect a fixed word one character per state,
               // and a following tab, space or line break ends it. The three words give kinds 7, 8
               // and 9.
               case 44:
                  if (curChar == 35)
                     jjAddStates(6, 8);
                  break;
               // The whitespace mask 0x100002600L has bits 9, 10, 13 and 32. A carriage return can
               // also pull in a following line feed through state 48, so a CR LF pair ends up
               // inside the token.
               case 46:
                  if ((0x100002600L & l) != 0L && kind > 7)
                     kind = 7;
                  break;
               case 47:
                  if (curChar == 10 && kind > 7)
                     kind = 7;
                  break;
               case 48:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 52:
                  if (curChar == 35)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               case 54:
                  if ((0x100002600L & l) != 0L && kind > 8)
                     kind = 8;
                  break;
               case 55:
                  if (curChar == 10 && kind > 8)
                     kind = 8;
                  break;
               case 56:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 55;
                  break;
               case 60:
                  if (curChar == 35)
                     jjstateSet[jjnewStateCnt++] = 59;
                  break;
               case 62:
                  if ((0x100002600L & l) != 0L && kind > 9)
                     kind = 9;
                  break;
               case 63:
                  if (curChar == 10 && kind > 9)
                     kind = 9;
                  break;
               case 64:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               // After a '+' or '-', the same number forms are tried again: binary (state 0),
               // octal (71), a lone zero (73), hex (74) and real (8, 9).
               case 70:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAddStates(0, 5);
                  break;
               case 71:
                  if (curChar == 48)
                     jjCheckNAdd(72);
                  break;
               // A '0' followed by one or more digits 0 to 7 gives kind 51. Mask
               // 0xff000000000000L, bits 48 to 55, accepts only those eight digits.
               case 72:
                  if ((0xff000000000000L & l) == 0L)
                     break;
                  if (kind > 51)
                     kind = 51;
                  jjCheckNAdd(72);
                  break;
               // A signed "0" alone gives kind 54, the same kind as an unsigned zero.
               case 73:
                  if (curChar == 48 && kind > 54)
                     kind = 54;
                  break;
               case 74:
                  if (curChar == 48)
                     jjCheckNAdd(75);
                  break;
               // Digits after "0x" keep kind 55. The letters A to F in either case are accepted in
               // the next branch.
               case 76:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 55)
                     kind = 55;
                  jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 77:
                  if (curChar != 48)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAddTwoStates(72, 75);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For codes 64 to 127, the bit index is the code minus 64. For example, 'b' (98) tests
         // bit 34.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 1:
                  if ((0x400000004L & l) != 0L && kind > 50)
                     kind = 50;
                  break;
               // A letter or underscore at the token start gives kind 59 and continues in state
               // 25. The mask 0x7fffffe87fffffeL covers bits 1 to 26, bit 31 and bits 33 to 58.
               // Because kind 59 is set first and the later tests only take lower numbers, it
               // stays the choice here.
               case 2:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 59)
                        kind = 59;
                     jjCheckNAdd(25);
                  }
                  if ((0x7fffffe00000000L & l) != 0L)
                  {
                     if (kind > 62)
                        kind = 62;
                  }
                  else if ((0x7fffffeL & l) != 0L)
                  {
                     if (kind > 61)
                        kind = 61;
                  }
                  else if (curChar == 95 && kind > 63)
                     kind = 63;
                  break;
               // 'E' or 'e' (bits 5 and 37) after the fraction digits opens an exponent through
               // states 12 and 13.
               case 11:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(22, 23);
                  break;
               case 15:
                  // Inside a string every character from 64 to 127 is accepted, including a
                  // backslash. The backslash also reaches state 16 in the same pass, so both the
                  // literal and the escape reading stay live.
                  jjCheckNAddStates(13, 15);
                  break;
               case 16:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               // After a backslash, bits 28, 34, 38, 46, 50 and 52 accept '\\', 'b', 'f', 'n', 'r'
               // and 't'.
               case 17:
                  if ((0x14404410000000L & l) != 0L)
                     jjCheckNAddStates(13, 15);
                  break;
               case 20:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAdd(21);
                  break;
               case 22:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 23;
                  break;
               case 23:
                  if ((0x14404410000000L & l) != 0L)
                     jjCheckNAdd(21);
                  break;
               // States 24 and 25 share identifier continuation. Letters, digits and underscore
               // keep extending kind 59, so "ASX" becomes an identifier longer than the keyword
               // prefix "AS".
               case 24:
               case 25:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 59)
                     kind = 59;
                  jjCheckNAdd(25);
                  break;
               case 27:
               case 28:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 60)
                     kind = 60;
                  jjCheckNAdd(28);
                  break;
               case 29:
                  if ((0x7fffffeL & l) != 0L && kind > 61)
                     kind = 61;
                  break;
               case 30:
                  if ((0x7fffffe00000000L & l) != 0L && kind > 62)
                     kind = 62;
                  break;
               case 31:
                  if (curChar == 95 && kind > 63)
                     kind = 63;
                  break;
               case 34:
                  jjAddStates(16, 18);
                  break;
               case 39:
                  jjCheckNAddTwoStates(39, 40);
                  break;
               case 41:
               case 42:
                  jjCheckNAddTwoStates(42, 40);
                  break;
               // These states spell out the fixed words after '#' using exact uppercase codes, so
               // only the chain beginning at state 69, which tests two-bit masks, accepts either
               // case.
               case 45:
                  if (curChar == 69)
                     jjAddStates(24, 25);
                  break;
               case 49:
                  if (curChar == 78)
                     jjstateSet[jjnewStateCnt++] = 45;
                  break;
               case 50:
                  if (curChar == 73)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 53:
                  if (curChar == 69)
                     jjAddStates(26, 27);
                  break;
               case 57:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 58:
                  if (curChar == 73)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if (curChar == 70)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 61:
                  if ((0x200000002L & l) != 0L)
                     jjAddStates(28, 29);
                  break;
               case 65:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 66:
                  if ((0x8000000080L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 67:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 68:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 69:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               // 'X' or 'x' (bits 24 and 56) after a '0' opens a hex number in state 76.
               case 75:
                  if ((0x100000001000000L & l) != 0L)
                     jjCheckNAdd(76);
                  break;
               case 76:
                  if ((0x7e0000007eL & l) == 0L)
                     break;
                  if (kind > 55)
                     kind = 55;
                  jjCheckNAdd(76);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Codes of 128 and above are tested against jjbitVec0. Only the string, character and
         // comment bodies accept them, so they can never start or continue any other token.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 15:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(13, 15);
                  break;
               case 20:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjstateSet[jjnewStateCnt++] = 21;
                  break;
               case 34:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(16, 18);
                  break;
               case 39:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(39, 40);
                  break;
               case 41:
               case 42:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(42, 40);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // A kind ended at this character, so the match is extended to index curPos. Because this
      // runs at every position, the last recorded match is the longest one.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves. i marks the end of the new states, startsAt flips between 0 and 78, and
      // jjnewStateCnt restarts in the other half. Example: after the first pass with two
      // successors, i = 80, startsAt = 78 and jjnewStateCnt = 0. The loop stops as soon as a pass
      // adds no states.
      if ((i = jjnewStateCnt) == (startsAt = 78 - (jjnewStateCnt = startsAt)))
         break;
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { break; }
   }
   // The state machine found a strictly longer match than the keyword steps. It has already set
   // jjmatchedKind and jjmatchedPos, and curPos is the count of characters it read.
   if (jjmatchedPos > strPos)
      return curPos;

   // Skip forward to the furthest position already read
   int toRet = Math.max(curPos, seenUpto);

   // The keyword steps may have read further than the state machine, and getNextToken backs up
   // from the returned count. Example: seenUpto 4 and curPos 2 means two characters are read again
   // and 4 is returned.
   if (curPos < toRet)
      for (i = toRet - Math.min(curPos, seenUpto); i-- > 0; )
         try { curChar = input_stream.readChar(); }
         catch(IOException e) { throw new Error("Internal Error : Please send a bug report."); }

   // Prefer the longer match, and the literal on a tie with lower kind
   if (jjmatchedPos < strPos)
   {
      jjmatchedKind = strKind;
      jjmatchedPos = strPos;
   }
   else if (jjmatchedPos == strPos && jjmatchedKind > strKind)
      jjmatchedKind = strKind;

   // Example "AS ": the literal gives kind 11 at index 1 and the rescan gives kind 59 at index 1.
   // Kind 11 wins the tie, 3 is returned, and getNextToken backs up one character so the space
   // starts the next token.
   return toRet;
}
/**
 * Flat lists of follow-on states. jjAddStates and jjCheckNAddStates take an inclusive index range
 * into this array. Example: jjAddStates(6, 8) adds 51, 59 and 69.
 */
static final int[] jjnextStates = {
   0, 71, 73, 74, 8, 9, 51, 59, 69, 33, 38, 20, 22, 15, 16, 18, 34, 35, 37, 40, 
   41, 43, 12, 13, 46, 48, 54, 56, 62, 64, 
};
/**
 * Fixed images by kind. A null entry means the image must be taken from the input text.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, 
",", ":", ";", "=", "{", "}", "[", "]", "(", ")", };
/**
 * Builds a Token for the current jjmatchedKind. Punctuation uses its fixed image and every other
 * kind copies the text between the stream's begin and end marks. Begin and end line and column
 * come from the stream at the moment of the call, so it must run after any backup that trims the
 * match.
 */
protected Token jjFillToken()
{
   String im = jjstrLiteralImages[jjmatchedKind];
   String curTokenImage = (im == null) ? input_stream.GetImage() : im;
   int beginLine = input_stream.getBeginLine();
   int beginColumn = input_stream.getBeginColumn();
   int endLine = input_stream.getEndLine();
   int endColumn = input_stream.getEndColumn();
   Token t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}
/**
 * Current lexical state; SwitchTo accepts only 0, the sole entry in lexStateNames.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Write position for successor states in jjstateSet during jjMoveNfa_0.
 */
int jjnewStateCnt;
/**
 * Number of the current pass of the state machine, compared against jjrounds to avoid adding a
 * state twice in one pass.
 */
int jjround;
/**
 * Index within the token of the last character of the best match so far; -1 for the end-of-input
 * token.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none has been found.
 */
int jjmatchedKind;

/**
 * Returns the next token that jjtoToken marks as a real token. Skipped kinds are discarded, and
 * special kinds are chained onto the returned token's specialToken field. When no kind matches, it
 * throws a TokenMgrError instead. Each loop iteration starts one candidate token at the stream's
 * current position.
 */
public Token getNextToken() 
{
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the token start and returns its first character; failing here means no
      // input remains.
      curChar = input_stream.BeginToken();
   }     
   catch(IOException e)
   {        
      // End of input produces a kind 0 token. Any special tokens collected just before the end
      // stay reachable from it.
      jjmatchedKind = 0;
      jjmatchedPos = -1;
      matchedToken = jjFillToken();
      matchedToken.specialToken = specialToken;
      return matchedToken;
   }
   // Reset so the keyword steps and the state machine can tell whether anything matched.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // The matchers return how many characters they read, which may be more than the match needs.
      // Example: 3 read with a match ending at index 1 gives backup(1).
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Membership test on a two-word bit set: word jjmatchedKind >> 6, bit jjmatchedKind & 63.
      // For example, kind 66 tests word 1 bit 2, and 0x7feL sets bits 1 to 10, covering kinds 65
      // to 74.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         matchedToken.specialToken = specialToken;
         return matchedToken;
      }
      else if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         // Kinds 5 and 6 are both skipped and special. Each new one links back to the previous
         // through specialToken and forward from it through next, so specialToken always holds the
         // most recent.
         matchedToken = jjFillToken();      
         if (specialToken == null)
            specialToken = matchedToken;
         else
         {
            matchedToken.specialToken = specialToken;
            specialToken = (specialToken.next = matchedToken);
         }
      }
      // Whitespace and comments never end the call; scanning restarts at the next character.
      continue EOFLoop;
   }
   // Nothing matched at this position. The error location starts at the stream's end mark and is
   // adjusted below depending on whether more input exists.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Probes one character ahead to learn whether the failure happened at the end of the input,
   // then backs up so the stream is not moved by the probe.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (IOException e1) {
      EOFSeen = true;
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries whether input ended, the lexical state, the position, the text read so far
   // (none when at most one character was read) and the offending character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

/**
 * Adds state to the successor list only once per pass, by stamping jjrounds[state] with the
 * current round.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Copies jjnextStates[start..end] inclusive into the successor list without the once-per-pass
 * check, so callers use it only where duplicates cannot arise.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Same range as jjAddStates, but each state goes through the once-per-pass check, for example
 * jjCheckNAddStates(13, 15) adds states 15, 16 and 18.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}


/** Constructor. */
public MOFCompTokenManager(SimpleCharStream stream){


   // Sets only the stream. The pass counter starts at 0 and is 1 on the first pass, so the zeroed
   // jjrounds entries never look already stamped.
   input_stream = stream;
}

/** Constructor. */
public MOFCompTokenManager(SimpleCharStream stream, int lexState){
   // SwitchTo throws TokenMgrError for any state other than 0.
   ReInit(stream);
   SwitchTo(lexState);
}

/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream)
{
   // Clears match and successor counters, returns to the default state and resets the pass stamps,
   // so the manager can tokenize a new stream from scratch.
   jjmatchedPos =
   jjnewStateCnt =
   0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * Puts every stamp at 0x80000000 and the counter at 0x80000001, so no stamp equals the counter
 * until it is reset again.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 78; i-- > 0;)
      jjrounds[i] = 0x80000000;
}

/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
   // Reset first, then the state change, which throws on any state other than 0.
   ReInit(stream);
   SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only lexical state 0 exists; any other value throws and leaves curLexState unchanged.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT"
};
/**
 * Kinds returned to the parser: bits 0 and 7 to 63 of word 0, and kinds 65 to 74 from word 1.
 */
static final long[] jjtoToken = {
   0xffffffffffffff81L, 0x7feL, 
};
/**
 * Kinds 1 to 6 (whitespace and comments) are never returned as tokens themselves.
 */
static final long[] jjtoSkip = {
   0x7eL, 0x0L, 
};
/**
 * Kinds 5 and 6 are kept as special tokens attached to the next real token; kinds 1 to 4 are
 * dropped entirely.
 */
static final long[] jjtoSpecial = {
   0x60L, 0x0L, 
};
protected SimpleCharStream input_stream;
/**
 * Per-state stamp of the last pass in which the state was added; one entry for each of the 78
 * states.
 */
private final int[] jjrounds = new int[78];
/**
 * Two halves of 78 entries each, current states and successors, which jjMoveNfa_0 alternates
 * between on every character.
 */
private final int[] jjstateSet = new int[2 * 78];

/** Current character. */
protected char curChar;
}
