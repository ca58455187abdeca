/*
 * Splits a character stream into tokens for a parser, one token per getNextToken call, with kinds
 * numbered as in the constants it implements. getNextToken starts a token and first tries the
 * fixed literal images through a small chain of methods (jjMoveStringLiteralDfa0_0, 1_0, 2_0). Any
 * other text goes to the state machine jjMoveNfa_0, which keeps the longest match and prefers the
 * lowest kind at equal length. All these methods share curChar, jjmatchedKind and jjmatchedPos:
 * each one records its best match there, and the caller pushes back extra characters and builds
 * the Token in jjFillToken. Input that nothing matches raises TokenMgrError.
 */
package jp.gr.java_conf.a0.jdh.parser;

import java.io.IOException;

/**
 * Holds per-token scan state in instance fields, so one instance serves one stream at a time and
 * its calls must not overlap.
 */
public class CommentParserTokenManager implements CommentParserConstants {

    /**
     * Only one lexical state exists, which is why SwitchTo accepts nothing but 0.
     */
    public static final String[] lexStateNames = { "DEFAULT" };

    public static final String[] jjstrLiteralImages = { "", "/**", "*/", null,
            null, "\t", " ", "*", null, null, null, null, null, null, null,
            "\"", "\\u", "\\*", null, null, null, null };

    /**
     * Bit tables for characters at or above 128, read through jjCanMove_0, jjCanMove_1 and
     * jjCanMove_2; bit n of a word stands for one member of the indexed range.
     */
    static final long[] jjbitVec0 = { 2301339413881290750L, -16384L, 0xffffffffL,
            432345564227567616L };

    static final long[] jjbitVec2 = { 0L, 0L, 0L, -36028797027352577L };

    static final long[] jjbitVec3 = { 0L, -1L, -1L, -1L };

    static final long[] jjbitVec4 = { -1L, -1L, 65535L, 0L };

    static final long[] jjbitVec5 = { -1L, -1L, 0L, 0L };

    static final long[] jjbitVec6 = { 70368744177663L, 0L, 0L, 0L };

    static final long[] jjbitVec7 = { 67043328L, 0L, 0L, 0L };

    static final long[] jjbitVec8 = { -2L, -1L, -1L, -1L };

    static final long[] jjbitVec9 = { 0L, 0L, -1L, -1L };

    /**
     * Lists of state-machine states, addressed by index ranges. For example jjCheckNAddStates(0,
     * 6) adds the states at indexes 0 through 6, which are 39, 40, 45, 46, 49, 50 and 14.
     */
    static final int[] jjnextStates = { 39, 40, 45, 46, 49, 50, 14, 16, 18, 54,
            56, 8, 10, 11, 14, 41, 42, 14, 49, 50, 14, 33, 34, 36, 12, 13, 19,
            24, 25, 27, 43, 44, 47, 48, 51, 52 };

    /**
     * Per-state stamp holding the round in which that state was last added (57 states), so a state
     * is queued at most once per round by jjCheckNAdd.
     */
    private final int[] jjrounds = new int[57];

    /**
     * Twice the state count: one half holds the states being read in this round while the other
     * half collects the states for the next round, and the halves swap after each character.
     */
    private final int[] jjstateSet = new int[114];

    /**
     * The character the current step works on. The literal matcher sets it and then hands it on to
     * jjMoveNfa_0, which reads it before reading further.
     */
    protected char curChar;

    int curLexState = 0;

    int defaultLexState = 0;

    /**
     * Next free slot in jjstateSet for states added during the current round.
     */
    int jjnewStateCnt;

    /**
     * Round counter compared against jjrounds; it grows by one for every character scanned.
     */
    int jjround;

    /**
     * 0-based index, counted from the token start, of the last character of the best match so far.
     */
    int jjmatchedPos;

    /**
     * Kind of the best match so far, or 0x7fffffff when nothing has matched yet.
     */
    int jjmatchedKind;

    private CharStream input_stream;

    /**
     * The round stamps are not reset here: jjrounds starts all zero and jjround starts at 0, and
     * the first round increments jjround to 1, so no state looks already added.
     */
    public CommentParserTokenManager(CharStream charstream) {
        input_stream = charstream;
    }

    /**
     * Throws TokenMgrError for any state other than 0.
     */
    public CommentParserTokenManager(CharStream charstream, int i) {
        this(charstream);
        SwitchTo(i);
    }

    /**
     * Lets one instance be reused on a new stream. It clears the match position and the state
     * count, and it restamps every round so that no state from an earlier scan counts as already
     * added.
     */
    public void ReInit(CharStream charstream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = charstream;
        ReInitRounds();
    }

    /**
     * As with the two-argument constructor, the state must be 0 or SwitchTo throws.
     */
    public void ReInit(CharStream charstream, int i) {
        ReInit(charstream);
        SwitchTo(i);
    }

    /**
     * Sets every stamp to 0x80000000 and the counter one above it, so no state equals the current
     * round. The next increment gives 0x80000002, and the counter can climb through the whole int
     * range again before it reaches 0x7fffffff.
     */
    private final void ReInitRounds() {
        jjround = 0x80000001;
        for (int i = 57; i-- > 0;)
            jjrounds[i] = 0x80000000;

    }

    /**
     * Any value except 0 is rejected with error code 2 and leaves curLexState unchanged.
     */
    public void SwitchTo(int i) {
        if (i >= 1 || i < 0) {
            throw new TokenMgrError(
                    (new StringBuffer("Error: Ignoring invalid lexical state : ")
                            .append(i).append(". State unchanged.").toString()),
                    2);
        } else {
            curLexState = i;
            return;
        }
    }

    /**
     * Returns the next token, or the kind-0 token with an empty image once the stream has no more
     * characters at a token start.
     */
    public final Token getNextToken() {
        try {
            // Marks the token start in the stream and reads its first character; every later read
            // in the scan extends this same token.
            curChar = input_stream.BeginToken();
        } catch (IOException exception) {
            // Kind 0 takes its image from jjstrLiteralImages[0] in jjFillToken, so the
            // end-of-input token is built without reading stream text.
            jjmatchedKind = 0;
            return jjFillToken();
        }
        // The sentinel lets the check below tell whether the literal matcher or the state machine
        // recorded any match.
        jjmatchedKind = 0x7fffffff;
        jjmatchedPos = 0;

        // curPos is the number of characters read. jjmatchedPos is the 0-based index of the last
        // character of the best match.
        int curPos = jjMoveStringLiteralDfa0_0();

        if (jjmatchedKind != 0x7fffffff) {
            // The scan may have read past the end of the best match. For example, with curPos 3
            // and jjmatchedPos 0, two characters are pushed back so the next token starts right
            // after the match.
            if (jjmatchedPos + 1 < curPos)
                input_stream.backup(curPos - jjmatchedPos - 1);
            // jjFillToken reads its positions from the stream after the backup, so the token ends
            // exactly at the matched character.
            return jjFillToken();
        }
        // No kind matched. The error is reported at the stream's current end position, adjusted
        // below when the input has run out.
        int line = input_stream.getEndLine();
        int column = input_stream.getEndColumn();
        String image = null;
        boolean endOfFile = false;
        // Reads one character ahead only to learn whether the input has ended, then steps back
        // over it.
        try {
            input_stream.readChar();
            input_stream.backup(1);
        } catch (IOException exception1) {
            endOfFile = true;
            // At end of input a newline or carriage return as curChar moves the report to the next
            // line at column 0, and any other character moves it one column on. The image is empty
            // when at most one character was read.
            image = curPos <= 1 ? "" : input_stream.GetImage();
            if (curChar == '\n' || curChar == '\r') {
                line++;
                column = 0;
            } else {
                column++;
            }
        }
        // When input remains, the stream steps back one more character before the image is taken.
        // The image is again empty when at most one character was read.
        if (!endOfFile) {
            input_stream.backup(1);
            image = curPos <= 1 ? "" : input_stream.GetImage();
        }
        // This path always throws; the error carries the end-of-file flag, the position, the
        // partial image and the offending curChar.
        throw new TokenMgrError(endOfFile, curLexState, line, column, image,
                curChar, 0);
    }

    /**
     * Appends jjnextStates[start] through jjnextStates[end], both ends included, without the round
     * check, so a state may appear twice.
     */
    private final void jjAddStates(int start, int end) {
        do
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        while (start++ != end);
    }

    /**
     * Membership test for characters at or above 128. hiByte is the high byte of the
     * character. The listed high bytes check the low-byte masks through loIndex and
     * l2; every other high byte falls back to jjbitVec0, tested with hiIndex and l1.
     */
    private static final boolean jjCanMove_0(int hiByte, int hiIndex,
            int loIndex, long l1, long l2) {
        switch (hiByte) {
        case 0:
            return (jjbitVec2[loIndex] & l2) != 0L;

        case 48:
            return (jjbitVec3[loIndex] & l2) != 0L;

        case 49:
            return (jjbitVec4[loIndex] & l2) != 0L;

        case 51:
            return (jjbitVec5[loIndex] & l2) != 0L;

        case 61:
            return (jjbitVec6[loIndex] & l2) != 0L;
        }
        return (jjbitVec0[hiIndex] & l1) != 0L;
    }

    /**
     * Same lookup as jjCanMove_0 with one more listed high byte, 255, tested against jjbitVec7.
     * The state machine uses it for the looping states 2 and 30, while jjCanMove_0 serves the
     * first-character states 0, 1 and 29, so the characters after the first may come from a wider
     * set.
     */
    private static final boolean jjCanMove_1(int hiByte, int hiIndex,
            int loIndex, long l1, long l2) {
        switch (hiByte) {
        case 0:
            return (jjbitVec2[loIndex] & l2) != 0L;

        case 48:
            return (jjbitVec3[loIndex] & l2) != 0L;

        case 49:
            return (jjbitVec4[loIndex] & l2) != 0L;

        case 51:
            return (jjbitVec5[loIndex] & l2) != 0L;

        case 61:
            return (jjbitVec6[loIndex] & l2) != 0L;

        case 255:
            return (jjbitVec7[loIndex] & l2) != 0L;
        }
        return (jjbitVec0[hiIndex] & l1) != 0L;
    }

    /**
     * Two-way lookup: high byte 0 checks jjbitVec9 by low byte, and every other high byte checks
     * jjbitVec8 by hiIndex. It serves the single-character states 0, 16 and 31.
     */
    private static final boolean jjCanMove_2(int hiByte, int hiIndex,
            int loIndex, long l1, long l2) {
        switch (hiByte) {
        case 0:
            return (jjbitVec9[loIndex] & l2) != 0L;
        }
        return (jjbitVec8[hiIndex] & l1) != 0L;
    }

    /**
     * Adds state i to the next round unless its stamp already equals jjround, which keeps looping
     * states such as 2 or 30 from being queued twice in one round.
     */
    private final void jjCheckNAdd(int i) {
        if (jjrounds[i] != jjround) {
            jjstateSet[jjnewStateCnt++] = i;
            jjrounds[i] = jjround;
        }
    }

    private final void jjCheckNAddStates(int i) {
        jjCheckNAdd(jjnextStates[i]);
        jjCheckNAdd(jjnextStates[i + 1]);
    }

    /**
     * Inclusive-range form of jjCheckNAdd over jjnextStates[start] through jjnextStates[end].
     */
    private final void jjCheckNAddStates(int start, int end) {
        do
            jjCheckNAdd(jjnextStates[start]);
        while (start++ != end);
    }

    /**
     * Each of the two states goes through the round check on its own, so one may be skipped while
     * the other is added.
     */
    private final void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    private final Token jjFillToken() {
        Token token = Token.newToken(jjmatchedKind);
        token.kind = jjmatchedKind;
        String s = jjstrLiteralImages[jjmatchedKind];
        token.image = s != null ? s : input_stream.GetImage();
        token.beginLine = input_stream.getBeginLine();
        token.beginColumn = input_stream.getBeginColumn();
        token.endLine = input_stream.getEndLine();
        token.endColumn = input_stream.getEndColumn();
        return token;
    }

    /**
     * Runs the NFA from startState. curPos is the number of characters already consumed before
     * curChar. The method returns the total number of characters read, and it records the best
     * kind and its end position in jjmatchedKind and jjmatchedPos. A start state of -1 matches no
     * case, so the scan stops after one round.
     */
    private final int jjMoveNfa_0(int startState, int curPos) {
        // States for the current round are read from index i down to startsAt, and new ones are
        // written from jjnewStateCnt, which starts in the upper half at 57.
        int startsAt = 0;
        jjnewStateCnt = 57;
        int i = 1;
        // Only one state seeds the first round; it is 0 for a fresh token, or the state that
        // jjStopStringLiteralDfa_0 picks after a partial literal.
        jjstateSet[0] = startState;
        // Best kind accepted at the current character. Each "if (kind > k) kind = k"
        // keeps the lowest kind seen, which gives lower kinds priority at equal length.
        int kind = 0x7fffffff;
        do {
            // When the counter would reach the sentinel value, every stamp is reset so that stale
            // stamps cannot equal the new round.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Characters below 64 map to one bit of a 64-bit mask, l = 1L << curChar: '$' (36)
            // gives 1L << 36. Characters from 64 to 127 use curChar & 0x3f, so '\\' (92) gives 1L
            // << 28. Higher characters take the two-level table lookup in the last branch.
            if (curChar < '@') {
                long l = 1L << curChar;
                do
                    switch (jjstateSet[--i]) {
                    // State 0 is the start of a fresh token and may begin several kinds at once;
                    // each branch that accepts lowers kind and queues the follow-up states.
                    case 0:
                        if ((~0x400002400L & l) != 0L) {
                            if (kind > 21)
                                kind = 21;
                        } else if ((0x2400L & l) != 0L && kind > 4)
                            kind = 4;
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(0, 6);
                        else if (curChar == '$') {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        } else if (curChar == '\'')
                            jjAddStates(7, 8);
                        else if (curChar == '.')
                            jjCheckNAdd(10);
                        else if (curChar == '\r')
                            jjstateSet[jjnewStateCnt++] = 3;
                        if ((0x3fe000000000000L & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(7, 8);
                        } else if (curChar == '0') {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddStates(9, 11);
                        }
                        continue;

                    case 1:
                        // State 1 is reached only after '@' in the 64-127 branch, so "@$" is a
                        // two-character kind-3 match that state 2 can then extend.
                        if (curChar == '$') {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(2);
                        }
                        continue;

                    case 2:
                        if ((0x3ff001000000000L & l) != 0L) {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(2);
                        }
                        continue;

                    case 3:
                        if (curChar == '\n' && kind > 4)
                            kind = 4;
                        continue;

                    case 4:
                        if (curChar == '\r')
                            jjstateSet[jjnewStateCnt++] = 3;
                        continue;

                    case 5:
                        if ((0x2400L & l) != 0L && kind > 4)
                            kind = 4;
                        continue;

                    case 6:
                        if ((0x3fe000000000000L & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(7, 8);
                        }
                        continue;

                    case 7:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(7, 8);
                        }
                        continue;

                    case 9:
                        if (curChar == '.')
                            jjCheckNAdd(10);
                        continue;

                    case 10:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddStates(12, 14);
                        }
                        continue;

                    case 12:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(13);
                        continue;

                    case 13:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddTwoStates(13, 14);
                        }
                        continue;

                    case 15:
                        // A quote queues states 16 and 18 (jjnextStates[7] and [8]). State 16
                        // accepts one character and then state 17 the closing quote for kind 14.
                        // State 18 takes the backslash forms instead.
                        if (curChar == '\'')
                            jjAddStates(7, 8);
                        continue;

                    case 16:
                        if ((~0x8000002400L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 17:
                        if (curChar == '\'' && kind > 14)
                            kind = 14;
                        continue;

                    // States 20 through 23 accept four characters in a row before the
                    // closing-quote state 17, which spans the backslash-'u' form that state 19
                    // starts.
                    case 20:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 21;
                        continue;

                    case 21:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 22;
                        continue;

                    case 22:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 23;
                        continue;

                    case 23:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 24:
                        if ((0x8400000000L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 25:
                        if ((0xff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(26, 17);
                        continue;

                    case 26:
                        if ((0xff000000000000L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 27:
                        if ((0xf000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 28;
                        continue;

                    case 28:
                        if ((0xff000000000000L & l) != 0L)
                            jjCheckNAdd(26);
                        continue;

                    case 29:
                        // A '$' reached through state 29 starts kind 18 just as it does from state
                        // 0; state 30 then loops over the following characters.
                        if (curChar == '$') {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        continue;

                    case 30:
                        if ((0x3ff001000000000L & l) != 0L) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        continue;

                    case 31:
                        if ((~0x400002400L & l) != 0L && kind > 21)
                            kind = 21;
                        continue;

                    // State 33 follows a backslash, whether queued by state 0 here or handed over
                    // by jjStopStringLiteralDfa_0. The character after the backslash can complete
                    // a kind-21 match of length 2, or start the longer forms through states 35 and
                    // 37.
                    case 33:
                        if ((0xff000000000000L & l) != 0L) {
                            if (kind > 21)
                                kind = 21;
                            jjCheckNAdd(35);
                        } else if ((0x8400000000L & l) != 0L && kind > 21)
                            kind = 21;
                        if ((0xf000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 37;
                        continue;

                    case 34:
                        if ((0xff000000000000L & l) != 0L) {
                            if (kind > 21)
                                kind = 21;
                            jjCheckNAdd(35);
                        }
                        continue;

                    case 35:
                        if ((0xff000000000000L & l) != 0L && kind > 21)
                            kind = 21;
                        continue;

                    case 36:
                        if ((0xf000000000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 37;
                        continue;

                    case 37:
                        if ((0xff000000000000L & l) != 0L)
                            jjCheckNAdd(35);
                        continue;

                    case 38:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(0, 6);
                        continue;

                    case 39:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(39, 40);
                        continue;

                    case 40:
                        if (curChar == '.') {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddStates(15, 17);
                        }
                        continue;

                    case 41:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddStates(15, 17);
                        }
                        continue;

                    case 43:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(44);
                        continue;

                    case 44:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddTwoStates(44, 14);
                        }
                        continue;

                    case 45:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(45, 46);
                        continue;

                    case 47:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(48);
                        continue;

                    case 48:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 12)
                                kind = 12;
                            jjCheckNAddTwoStates(48, 14);
                        }
                        continue;

                    case 49:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(18, 20);
                        continue;

                    case 51:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(52);
                        continue;

                    case 52:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(52, 14);
                        continue;

                    case 53:
                        if (curChar == '0') {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddStates(9, 11);
                        }
                        continue;

                    case 55:
                        if ((0x3ff000000000000L & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(55, 8);
                        }
                        continue;

                    case 56:
                        if ((0xff000000000000L & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(56, 8);
                        }
                        continue;
                    }
                while (i != startsAt);
            } else if (curChar < '\200') {
                long l = 1L << (curChar & 0x3f);
                do
                    switch (jjstateSet[--i]) {
                    case 0:
                        // In state 0 the backslash test is tried only when the character has not
                        // already been taken as kind 21.
                        if ((-268435457L & l) != 0L) {
                            if (kind > 21)
                                kind = 21;
                        } else if (curChar == '\\')
                            jjAddStates(21, 23);
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        } else if (curChar == '@')
                            jjstateSet[jjnewStateCnt++] = 1;
                        continue;

                    case 1:
                    case 2:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(2);
                        }
                        continue;

                    case 32:
                        if (curChar == '\\')
                            jjAddStates(21, 23);
                        continue;

                    // States 11, 42, 46 and 50 each branch to a pair of follow-up states listed in
                    // jjnextStates, on the characters the shared mask accepts.
                    case 11:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(24, 25);
                        continue;

                    case 16:
                        if ((-268435457L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 24:
                        if ((0x34404410000000L & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    case 8:
                        if ((0x100000001000L & l) != 0L && kind > 8)
                            kind = 8;
                        continue;

                    case 14:
                        if ((0x5000000050L & l) != 0L && kind > 12)
                            kind = 12;
                        continue;

                    case 19:
                        if (curChar == 'u')
                            jjstateSet[jjnewStateCnt++] = 20;
                        continue;

                    case 20:
                        if ((0x7e0000007eL & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 21;
                        continue;

                    case 21:
                        if ((0x7e0000007eL & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 22;
                        continue;

                    case 22:
                        if ((0x7e0000007eL & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 23;
                        continue;

                    case 23:
                        if ((0x7e0000007eL & l) != 0L)
                            jjCheckNAdd(17);
                        continue;

                    // After a quote, a backslash fans out to states 19, 24, 25 and 27
                    // (jjnextStates[26..29]), one per escape shape that state 17 can close.
                    case 18:
                        if (curChar == '\\')
                            jjAddStates(26, 29);
                        continue;

                    case 33:
                        if ((0x14404410000000L & l) != 0L && kind > 21)
                            kind = 21;
                        continue;

                    case 42:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(30, 31);
                        continue;

                    case 46:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(32, 33);
                        continue;

                    case 50:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(34, 35);
                        continue;

                    case 54:
                        if ((0x100000001000000L & l) != 0L)
                            jjCheckNAdd(55);
                        continue;

                    case 29:
                    case 30:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        continue;

                    case 55:
                        if ((0x7e0000007eL & l) != 0L) {
                            if (kind > 8)
                                kind = 8;
                            jjCheckNAddTwoStates(55, 8);
                        }
                        continue;

                    case 31:
                        if ((-268435457L & l) != 0L && kind > 21)
                            kind = 21;
                        continue;
                    }
                while (i != startsAt);
            } else {
                // The character splits into a high byte and a low byte. For 0x3042, hiByte is 48,
                // hiIndex is 0 and l1 is 1L << 48, while loIndex is 1 and l2 is 1L << 2. The
                // jjCanMove helpers then test one bit in the chosen table word.
                int hiByte = curChar >> 8;
                int hiIndex = hiByte >> 6;
                long l1 = 1L << (hiByte & 0x3f);
                int loIndex = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 0x3f);
                do
                    switch (jjstateSet[--i]) {
                    case 0:
                        if (jjCanMove_0(hiByte, hiIndex, loIndex, l1, l2)) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        if (jjCanMove_2(hiByte, hiIndex, loIndex, l1, l2)
                                && kind > 21)
                            kind = 21;
                        continue;

                    case 1:
                        if (jjCanMove_0(hiByte, hiIndex, loIndex, l1, l2)) {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(2);
                        }
                        continue;

                    case 2:
                        if (jjCanMove_1(hiByte, hiIndex, loIndex, l1, l2)) {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(2);
                        }
                        continue;

                    case 16:
                        if (jjCanMove_2(hiByte, hiIndex, loIndex, l1, l2))
                            jjstateSet[jjnewStateCnt++] = 17;
                        continue;

                    case 29:
                        if (jjCanMove_0(hiByte, hiIndex, loIndex, l1, l2)) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        continue;

                    case 30:
                        if (jjCanMove_1(hiByte, hiIndex, loIndex, l1, l2)) {
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(30);
                        }
                        continue;

                    case 31:
                        if (jjCanMove_2(hiByte, hiIndex, loIndex, l1, l2)
                                && kind > 21)
                            kind = 21;
                        continue;
                    }
                while (i != startsAt);
            }
            // A kind found in this round becomes the best match at index curPos. Because later
            // rounds overwrite it, the longest match wins, and kind resets so the next round
            // starts empty.
            if (kind != 0x7fffffff) {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            curPos++;
            // switch to the other half of jjstateSet; stop when no new state was added
            if ((i = jjnewStateCnt) == (startsAt = 57 - (jjnewStateCnt = startsAt)))
                return curPos;
            // Running out of input ends the scan with the count read so far; getNextToken then
            // decides from jjmatchedKind.
            try {
                curChar = input_stream.readChar();
            } catch (IOException exception) {
                return curPos;
            }
        } while (true);
    }

    private final int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
        case 9: // '\t'
            return jjStopAtPos(0, 5);

        case 42: // '*'
            jjmatchedKind = 7;
            return jjMoveStringLiteralDfa1_0(4L);

        case 47: // '/'
            return jjMoveStringLiteralDfa1_0(2L);

        case 32: // ' '
            return jjStopAtPos(0, 6);

        case 34: // '"'
            return jjStopAtPos(0, 15);

        case 92: // '\\'
            return jjMoveStringLiteralDfa1_0(196608L);
        }
        // Every other first character goes straight to the state machine from state 0, with curPos
        // 0.
        return jjMoveNfa_0(0, 0);
    }

    /**
     * Second character of a literal; l holds the kinds still possible. On end of input the scan
     * stops with whatever match is already recorded and reports one character read.
     */
    private final int jjMoveStringLiteralDfa1_0(long l) {
        try {
            curChar = input_stream.readChar();
        } catch (IOException exception) {
            jjStopStringLiteralDfa_0(0, l);
            return 1;
        }
        switch (curChar) {
        case 42: // '*'
            if ((l & 131072L) != 0L)
                return jjStopAtPos(1, 17);
            return jjMoveStringLiteralDfa2_0(l, 2L);

        case 47: // '/'
            if ((l & 4L) != 0L)
                return jjStopAtPos(1, 2);
            break;

        case 117: // 'u'
            if ((l & 65536L) != 0L)
                return jjStopAtPos(1, 16);
            break;
        }
        // No literal continues, so the state machine takes over from the state
        // jjStopStringLiteralDfa_0 chooses, with curPos 1. For '/' that state is -1 with kind 21
        // recorded at index 0, so a lone '/' becomes a one-character token. For a backslash it is
        // state 33.
        return jjStartNfa_0(0, l);
    }

    /**
     * l1 keeps only the candidates that survived; if none did, as with "**" (candidate kind 2,
     * asked for kind 1), the scan falls back exactly as after the first character.
     */
    private final int jjMoveStringLiteralDfa2_0(long l, long l1) {
        if ((l1 &= l) == 0L)
            return jjStartNfa_0(0, l);
        try {
            curChar = input_stream.readChar();
        } catch (IOException exception) {
            jjStopStringLiteralDfa_0(1, l1);
            return 2;
        }
        switch (curChar) {
        case 42: // '*'
            if ((l1 & 2L) != 0L)
                return jjStopAtPos(2, 1);
            break;
        }
        return jjStartNfa_0(1, l1);
    }

    private final int jjStartNfaWithStates_0(int i, int j, int k) {
        jjmatchedKind = j;
        jjmatchedPos = i;
        try {
            curChar = input_stream.readChar();
        } catch (IOException exception) {
            return i + 1;
        }
        return jjMoveNfa_0(k, i + 1);
    }

    private final int jjStartNfa_0(int i, long l) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(i, l), i + 1);
    }

    /**
     * Records a completed literal ending at index i and returns i + 1, the number of characters
     * read.
     */
    private final int jjStopAtPos(int i, int j) {
        jjmatchedKind = j;
        jjmatchedPos = i;
        return i + 1;
    }

    /**
     * Turns a failed literal prefix into a starting point for the state machine. i is the index of
     * the last literal character read and l holds the candidates still possible. A return of -1
     * means no state continues, and a partial "/" keeps the fallback kind 21 only when nothing
     * longer has already matched.
     */
    private final int jjStopStringLiteralDfa_0(int i, long l) {
        switch (i) {
        case 0:
            // A backslash that is not followed by 'u' or '*' continues in state 33, which handles
            // the other backslash forms.
            if ((l & 196608L) != 0L)
                return 33;
            if ((l & 2L) != 0L) {
                jjmatchedKind = 21;
                return -1;
            } else {
                return -1;
            }

        case 1:
            if ((l & 2L) != 0L) {
                if (jjmatchedPos == 0) {
                    jjmatchedKind = 21;
                    jjmatchedPos = 0;
                }
                return -1;
            } else {
                return -1;
            }
        }
        return -1;
    }
}
