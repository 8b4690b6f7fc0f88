package com;

/**
 * Gives out the memory that loaded media is kept in, one fixed-size segment at a time.
 */
public interface Allocator {
    byte[] allocate();

    /**
     * Takes back a segment from allocate so it can be given out again.
     */
    void release(byte[] allocation);

    int getTotalBytesAllocated();
}
