/*
 * Tests five BlockTransform steps that all work on one shared CipherState, with process(null,
 * null) as their entry. One test traces fixed 4-bit values through single steps. The others run
 * each step on random words and check two things: output bit n depends only on bit n of the
 * inputs, and the byte arrays passed to process are ignored. CipherState's instance fields are
 * reached by reflection, so the checks cover every such field without naming it.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CipherStepsTest {

    /**
     * Built once, so words and state read and write the fields in the same order, though
     * getDeclaredFields promises no particular order.
     */
    private static final List<Field> WORDS = new ArrayList<>();

    static {
        for (Field field : CipherState.class.getDeclaredFields()) {
            // Only per-instance fields are copied, since a static field would be shared by all the
            // states a test compares.
            if (!Modifier.isStatic(field.getModifiers())) {
                WORDS.add(field);
            }
        }
    }

    /**
     * Each call builds new step objects bound to the given state. The array order fixes the index
     * a test uses, so index 2 is BlockTransform3.
     */
    private static BlockTransform[] steps(CipherState state) {
        return new BlockTransform[] {new BitslicedRound(state, (byte) 0), new BlockTransform2(state, (byte) 0),
                new BlockTransform3(state, (byte) 0), new RoundFunction(state, (byte) 0), new SerpentRound(state, (byte) 0)};
    }

    private static long[] words(CipherState state) throws IllegalAccessException {
        long[] values = new long[WORDS.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = WORDS.get(i).getLong(state);
        }
        return values;
    }

    private static CipherState state(long[] values) throws IllegalAccessException {
        CipherState state = new CipherState();
        for (int i = 0; i < values.length; i++) {
            // setLong throws IllegalArgumentException for a field that cannot take a long, so this
            // round trip needs every instance field to accept one.
            WORDS.get(i).setLong(state, values[i]);
        }
        return state;
    }

    private static long[] randomWords(long seed) {
        // A fixed seed makes the random words, and so any failure, repeat on every run.
        Random random = new Random(seed);
        long[] values = new long[WORDS.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextLong();
        }
        return values;
    }

    @Test
    public void stepsChangeTheSharedStateAsTheirLinesSay() {
        CipherState s = new CipherState();
        s.x24 = 0b1100; s.x145 = 0b1010; s.x25 = 0b0001;
        s.w120 = 0b1100; s.w160 = 0b1010; s.w25 = 0b0001; s.w148 = 0b1000;
        s.s34 = 0b1100; s.s117 = 0b1010; s.s155 = 0b0001; s.s132 = 0b0100; s.s41 = 0b1101;
        s.c = 0b0011; s.bk = 0b0100; s.aQ = 0b0001; s.I = 0b1000; s.bW = 0b0010; s.k = 0b1010; s.bL = 0b0001;
        s.R = 0b0110;
        BlockTransform[] steps = steps(s);
        // BitslicedRound, BlockTransform2, RoundFunction and SerpentRound, one after another on s.
        for (int i : new int[] {0, 1, 3, 4}) {
            steps[i].process(null, null);
        }
        // BitslicedRound 80, 91: x145 ^= x24 gives 0110; x25 ^= x145 gives 0111.
        assertEquals(0b0110, s.x145);
        assertEquals(0b0111, s.x25);
        // BlockTransform2 40-47: bk = c | bk = 0111, ^ aQ = 0110, | I = 1110, bW ^ = 1100; aS = bk ^ 0 =
        // 1100, k & = 1000, bL ^ = 1001; R = aS ^ R = 1111.
        assertEquals(0b1111, s.R);
        // RoundFunction 40-42: w160 = w120 ^ w160 = 0110, ^ w25 = 0111; w148 = w160 ^ w148 = 1111.
        assertEquals(0b1111, s.w148);
        // SerpentRound 84-90: s117 = ~s34 & s117 = 0010, ^ s155 = 0011; s132 ^= s117 gives 0111;
        // s57 = 0 ^ s132 = 0111; s132 = s41 & s57 = 0101.
        assertEquals(0b0101, s.s132);

        // BlockTransform3 reads words that BlockTransform2 writes, so it runs on a state of its own.
        CipherState t = new CipherState();
        t.bs = 0b0001; t.by = 0b0010; t.aX = 0b0100; t.aE = 0b1000; t.f = 0b0101; t.bY = 0b0011; t.H = 0b1111;
        steps(t)[2].process(null, null);
        // 75-78: by = 0011, aX = 0111, aE = 1111, f = 1010; 259: aR = f & ~bY = 1000;
        // 286: aN = bY ^ f = 1001; 1095: aN = H & ~aN = 0110.
        assertEquals(0b1000, t.aR);
        assertEquals(0b0110, t.aN);
    }

    @Test
    public void everyBitPositionIsComputedFromThatPositionAlone() throws IllegalAccessException {
        long[] start = randomWords(7);
        // Each step runs on its own from the same start words, so no step's output feeds another
        // here.
        for (int step = 0; step < 5; step++) {
            CipherState whole = state(start);
            steps(whole)[step].process(null, null);
            long[] expected = words(whole);
            for (int bit = 0; bit < 64; bit++) {
                // Every word holds this position's bit in all 64 positions.
                long[] spread = new long[start.length];
                for (int i = 0; i < start.length; i++) {
                    // (x >>> bit) & 1 is 0 or 1, and negating it gives 0 or -1, the all-zero or
                    // the all-one word. For bit 3 of 0b1000 it gives -1.
                    spread[i] = -((start[i] >>> bit) & 1);
                }
                CipherState lane = state(spread);
                steps(lane)[step].process(null, null);
                long[] result = words(lane);
                // Words built only by AND, OR, XOR and NOT stay all-zero or all-one, and each must
                // equal that bit of the full run. A shift, rotate or add would carry bits between
                // positions and fail for some bit.
                for (int i = 0; i < result.length; i++) {
                    assertEquals("step " + step + ", " + WORDS.get(i).getName() + ", bit " + bit,
                            -((expected[i] >>> bit) & 1), result[i]);
                }
            }
        }
    }

    @Test
    public void theByteArraysAreNeitherReadNorWritten() throws IllegalAccessException {
        long[] start = randomWords(11);
        for (int step = 0; step < 5; step++) {
            CipherState withNull = state(start);
            // The same start words go through the step twice. Equal end words and unchanged arrays
            // show that process neither reads nor writes in or out.
            steps(withNull)[step].process(null, null);

            CipherState withArrays = state(start);
            byte[] in = {1, 2, 3, 4};
            byte[] out = {5, 6, 7, 8};
            steps(withArrays)[step].process(in, out);

            assertArrayEquals(words(withNull), words(withArrays));
            assertArrayEquals(new byte[] {1, 2, 3, 4}, in);
            assertArrayEquals(new byte[] {5, 6, 7, 8}, out);
        }
    }
}
