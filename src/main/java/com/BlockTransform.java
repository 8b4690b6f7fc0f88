package com;

/**
 * One step of the bit-sliced cipher, run on the CipherState it was built with.
 */
interface BlockTransform {
    /**
     * Runs the step on the shared state. The arrays are a block in and a block out by name only;
     * the steps neither read nor write them.
     */
    void process(byte[] in, byte[] out);
}
