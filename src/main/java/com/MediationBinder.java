package com;

/**
 * Told when the metadata of a mediated ad changes.
 */
public abstract class MediationBinder {
    /**
     * Subclasses supply the reaction; this class keeps no state of its own.
     */
    public abstract void onAdMetadataChanged();
}
