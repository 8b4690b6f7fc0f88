/*
 * Runs a fixed, branch-free sequence of bitwise AND, OR, XOR and complement assignments over the
 * numbered word fields of one CipherState, reached through the BlockTransform process method. Each
 * operator works on every bit position separately, so each bit position of the words is its own
 * lane and all lanes are computed together. Data flows only through the CipherState fields:
 * process reads values left by earlier code, XOR-updates many of them in place, and reuses others
 * as scratch values that are overwritten again and again. The order of the assignments is part of
 * the result, and any code holding the same CipherState sees every change.
 */
package com;

/**
 * Applies one fixed step of a bit-sliced boolean circuit to the shared state words.
 * The block arguments are not read or written here.
 */
final class SerpentRound implements BlockTransform {
    /**
     * The one CipherState this instance works on, fixed at construction. Storing it copies only
     * the reference, so each write in process lands on the object the caller passed in. Nothing
     * checks it for null; in that case the first field access in process throws
     * NullPointerException.
     */
    private final CipherState state;

    /**
     * Only this class can call this constructor, so construction from elsewhere in the package
     * goes through the two-argument form below.
     */
    private SerpentRound(CipherState state_) {
        state = state_;
    }

    /**
     * Delegates to the private constructor, so both ways of building an instance end in the same
     * single assignment of the state reference.
     */
    SerpentRound(CipherState state_, byte ignore) {
        this(state_);
    }

    /**
     * Straight-line code with no loops or branches: every call performs the same assignments in
     * the same order whatever the word values are. Bitwise operators cannot overflow or throw, so
     * a call either completes in full or fails at once on a null state. Each call starts from
     * whatever an earlier call or other code left in the fields.
     */
    @Override
    public final void process(byte[] inToEncrypt, byte[] out) {
        // The a & ~b and-not form recurs throughout: a result bit is set only where the first
        // operand has it set and the second has it clear. With s29 = 0b1100 and s45 = 0b1010, ~s45
        // ends in 0101, so the result ends in 0100.
        state.s118 = state.s29 & ~state.s45;
        state.s149 = state.s118 ^ state.s149;
        // s118 has just been folded into s149, so it is free to reuse here. Most scratch fields
        // work this way, so moving a statement past a later reassignment of one of its operands
        // changes what it reads.
        state.s118 = state.s53 | state.s45;
        state.s118 = state.s103 ^ state.s118;
        state.s88 = state.s45 ^ state.s29;
        state.s141 = state.s88 ^ state.s53;
        state.s77 = ~state.s53 & state.s88;
        state.s139 = state.s29 & state.s45;
        state.s140 = ~state.s53 & state.s139;
        // Together with the previous statement this gives s53 & s139. Where s139 is 0, both terms
        // are 0. Where it is 1, the XOR flips ~s53 back to s53. Example: s53 = 0b0110 and s139 =
        // 0b0011 give 0b0001 first, then 0b0010.
        state.s140 = state.s140 ^ state.s139;
        state.s159 = state.s53 | state.s139;
        state.s159 = state.s103 ^ state.s159;
        // s112 gets the same OR that s159 started from. s159 is XOR-ed with s103 at once, while
        // s112 keeps the plain OR until it is extended with s37 further down.
        state.s112 = state.s53 | state.s139;
        state.s104 = ~state.s139 & state.s29;
        state.s67 = state.s104 | state.s53;
        state.s67 = state.s67 ^ state.s103;
        // s164 and s129 begin from the same and-not term that s140 used. Each then absorbs a
        // different word, s45 or s29, so the three results differ only in that last XOR.
        state.s164 = ~state.s53 & state.s139;
        state.s164 = state.s164 ^ state.s45;
        state.s129 = ~state.s53 & state.s139;
        state.s129 = state.s129 ^ state.s29;
        // From here the step reads fields such as s34, s72, s100 and s99 with the values they had
        // on entry. s34 keeps its incoming value until it is XOR-updated much later, and every
        // read after that update sees the new value.
        state.s82 = ~state.s34 & state.s82;
        state.s82 = state.s82 ^ state.s99;
        state.s72 = state.s34 | state.s72;
        state.s72 = state.s72 ^ state.s100;
        state.s72 = ~state.s72 & state.s50;
        state.s72 = state.s72 ^ state.s82;
        // s7 is XOR-updated rather than rebuilt, so its new value depends on the value it had on
        // entry. The s72 used here is the one built just above, before s72 is reused as scratch.
        state.s7 = state.s7 ^ state.s72;
        state.s72 = state.s26 & state.s34;
        state.s72 = state.s72 ^ state.s2;
        // A chain of in-place XORs in which each updated field feeds the next. Unfolded, the new
        // s25 is old s25 ^ s85 ^ s73 ^ s133 ^ s72, where s72 = (s26 & s34) ^ s2 from the two
        // statements above. The order cannot change, because each step reads the value the
        // previous one wrote.
        state.s133 = state.s133 ^ state.s72;
        state.s73 = state.s73 ^ state.s133;
        state.s85 = state.s85 ^ state.s73;
        state.s25 = state.s25 ^ state.s85;
        // First read of the updated s25. The masks built next from s25 and s17 depend on that
        // update, so they must stay below the chain.
        state.s85 = ~state.s25 & state.s17;
        state.s73 = state.s25 | state.s17;
        // s73 and s133 receive the same OR. The XOR with s17 then turns s133 into s25 & ~s17: s25
        // = 0b1010 and s17 = 0b0110 give 0b1110, then 0b1000. The next two statements keep bits
        // where s33 is set and both that value and s9 are clear.
        state.s133 = state.s25 | state.s17;
        state.s133 = state.s133 ^ state.s17;
        state.s133 = ~state.s133 & state.s33;
        state.s133 = ~state.s9 & state.s133;
        state.s106 = state.s25 | state.s106;
        state.s117 = ~state.s34 & state.s117;
        state.s117 = state.s117 ^ state.s155;
        state.s132 = state.s132 ^ state.s117;
        // s57 changes here, and each later read of s57 sees this value until it is XOR-updated
        // again near the end. s132 is reused at once as the s41 & s57 mask.
        state.s57 = state.s57 ^ state.s132;
        state.s132 = state.s41 & state.s57;
        state.s147 = state.s147 ^ state.s132;
        state.s147 = state.s3 | state.s147;
        state.s147 = state.s147 ^ state.s57;
        state.s117 = state.s132 & state.s33;
        state.s117 = state.s117 ^ state.s132;
        state.s102 = state.s102 ^ state.s117;
        state.s102 = state.s25 | state.s102;
        // s117 is rebuilt as s41 & ~s132 only after its earlier value has been folded into s102,
        // so that update had to come first.
        state.s117 = ~state.s132 & state.s41;
        // s155 and s72 start from the same value, ~s117 & s33. s72 is immediately narrowed with
        // s3, while s155 keeps the value until it is XOR-ed with s66 below.
        state.s155 = ~state.s117 & state.s33;
        state.s72 = ~state.s117 & state.s33;
        state.s72 = state.s3 & ~state.s72;
        state.s82 = state.s117 ^ state.s33;
        state.s100 = ~state.s57 & state.s41;
        state.s100 = state.s100 & state.s33;
        state.s99 = ~state.s100 & state.s3;
        state.s119 = state.s57 ^ state.s119;
        state.s74 = state.s119 | state.s3;
        state.s74 = state.s74 | state.s25;
        state.s74 = state.s74 ^ state.s119;
        state.s74 = state.s74 | state.s49;
        state.s119 = state.s57 & state.s33;
        state.s56 = ~state.s3 & state.s119;
        state.s124 = ~state.s41 & state.s57;
        state.s154 = state.s124 ^ state.s154;
        state.s124 = state.s154 & state.s3;
        state.s124 = state.s124 | state.s25;
        state.s138 = state.s57 | state.s41;
        state.s66 = state.s138 ^ state.s66;
        state.s72 = state.s72 ^ state.s66;
        state.s102 = state.s102 ^ state.s72;
        state.s99 = state.s99 ^ state.s138;
        state.s99 = ~state.s25 & state.s99;
        state.s72 = state.s3 & ~state.s57;
        // s66, the XOR of the updated s57 and s41, is read by many statements down to the s144
        // update. It is not reassigned again in this step, so all those reads see this one value.
        state.s66 = state.s57 ^ state.s41;
        state.s81 = state.s33 & state.s66;
        state.s81 = state.s81 ^ state.s117;
        state.s81 = state.s3 & ~state.s81;
        state.s81 = state.s81 ^ state.s119;
        state.s81 = ~state.s25 & state.s81;
        state.s81 = state.s81 ^ state.s56;
        state.s81 = state.s81 | state.s49;
        state.s81 = state.s81 ^ state.s102;
        // s105 takes in the long s81 expression, which combines the masks above with s25, s49 and
        // s102. Later statements read s105 only as this updated value.
        state.s105 = state.s105 ^ state.s81;
        state.s143 = state.s66 ^ state.s143;
        state.s143 = state.s143 ^ state.s3;
        state.s155 = state.s155 ^ state.s66;
        state.s155 = state.s155 & ~state.s3;
        state.s155 = state.s155 ^ state.s82;
        state.s106 = state.s155 ^ state.s106;
        state.s155 = state.s66 & state.s3;
        state.s155 = state.s155 ^ state.s82;
        state.s99 = state.s99 ^ state.s155;
        state.s155 = state.s66 & state.s33;
        state.s155 = state.s155 ^ state.s132;
        state.s155 = state.s3 | state.s155;
        state.s155 = state.s155 ^ state.s154;
        state.s124 = state.s124 ^ state.s155;
        state.s124 = ~state.s49 & state.s124;
        state.s124 = state.s106 ^ state.s124;
        // s0 is XOR-updated from a value that mixes s106, s49 and the s155/s124 masks. The s0
        // reads further down, such as those combined with s62 and s32, depend on this update.
        state.s0 = state.s124 ^ state.s0;
        state.s124 = ~state.s66 & state.s33;
        state.s124 = state.s124 ^ state.s138;
        state.s124 = state.s3 | state.s124;
        state.s124 = state.s124 ^ state.s100;
        state.s124 = ~state.s25 & state.s124;
        state.s124 = state.s124 ^ state.s143;
        state.s74 = state.s124 ^ state.s74;
        state.s14 = state.s74 ^ state.s14;
        state.s144 = state.s66 ^ state.s144;
        state.s72 = state.s144 ^ state.s72;
        state.s72 = state.s25 | state.s72;
        state.s72 = state.s147 ^ state.s72;
        state.s72 = state.s72 | state.s49;
        state.s72 = state.s72 ^ state.s99;
        state.s36 = state.s72 ^ state.s36;
        // s72 here holds s6 | s36, using the s36 just updated above. It is not reassigned until
        // much later, where it is XOR-ed with the s59 result built from s28, s67 and s87.
        state.s72 = state.s6 | state.s36;
        state.s59 = state.s130 | state.s59;
        state.s59 = state.s59 ^ state.s18;
        // s48 becomes the mask for a run of fields, including s70, s150, s131, s93, s107, s111 and
        // s115, each rebuilt from its own earlier value and s48. s48 keeps this value until it is
        // narrowed with s78 and s69 far below.
        state.s48 = state.s59 ^ state.s48;
        state.s70 = state.s48 & state.s70;
        state.s70 = state.s70 ^ state.s123;
        state.s150 = state.s48 & ~state.s150;
        state.s150 = state.s150 ^ state.s122;
        state.s150 = ~state.s86 & state.s150;
        state.s131 = state.s48 & ~state.s131;
        state.s131 = state.s131 ^ state.s153;
        state.s93 = state.s48 & ~state.s93;
        state.s93 = state.s93 ^ state.s114;
        state.s93 = state.s86 | state.s93;
        state.s93 = state.s93 ^ state.s70;
        // s37 changes here. All later reads see this value until the second XOR-update, which
        // mixes in the s40-based result near the end.
        state.s37 = state.s93 ^ state.s37;
        state.s93 = state.s103 | state.s37;
        state.s93 = state.s157 ^ state.s93;
        state.s93 = ~state.s93 & state.s7;
        state.s141 = state.s141 ^ state.s37;
        state.s157 = ~state.s146 & state.s37;
        state.s157 = state.s157 ^ state.s140;
        state.s70 = state.s157 & state.s7;
        state.s70 = state.s70 ^ state.s157;
        state.s70 = ~state.s70 & state.s61;
        state.s112 = state.s112 | state.s37;
        state.s112 = state.s112 ^ state.s77;
        state.s112 = state.s7 & state.s112;
        state.s159 = ~state.s37 & state.s159;
        state.s159 = state.s159 ^ state.s89;
        state.s159 = ~state.s159 & state.s7;
        state.s118 = state.s37 & ~state.s118;
        state.s118 = state.s118 ^ state.s146;
        state.s159 = state.s118 ^ state.s159;
        state.s158 = ~state.s37 & state.s158;
        state.s158 = state.s158 ^ state.s53;
        state.s93 = state.s158 ^ state.s93;
        state.s93 = state.s93 & state.s61;
        state.s140 = ~state.s37 & state.s140;
        state.s140 = state.s140 ^ state.s139;
        state.s140 = state.s7 & ~state.s140;
        state.s140 = state.s140 ^ state.s141;
        state.s93 = state.s140 ^ state.s93;
        state.s2 = state.s2 ^ state.s93;
        // s93, s140 and s158 all receive s2 | s135, and s141 receives s135 & ~s2. Separate copies
        // let each be extended on its own path further down: s158 with s149, s140 with s24, and
        // s93 with s2 | s24.
        state.s93 = state.s2 | state.s135;
        state.s140 = state.s2 | state.s135;
        state.s141 = ~state.s2 & state.s135;
        state.s158 = state.s2 | state.s135;
        state.s118 = state.s135 | state.s2;
        // Together with the OR above this gives s2 & ~s135. With s135 = 0b0101 and s2 = 0b0011,
        // the OR is 0b0111 and the XOR with s135 leaves 0b0010.
        state.s118 = state.s135 ^ state.s118;
        state.s103 = state.s103 | state.s37;
        state.s103 = state.s103 ^ state.s149;
        state.s67 = state.s67 | state.s37;
        state.s67 = state.s67 ^ state.s146;
        state.s112 = state.s112 ^ state.s67;
        state.s67 = ~state.s37 & state.s21;
        state.s146 = ~state.s37 & state.s146;
        state.s146 = state.s146 ^ state.s164;
        state.s164 = state.s5 | state.s37;
        state.s149 = state.s21 & state.s164;
        state.s89 = state.s164 & state.s21;
        // s164 becomes (s5 | s37) & ~s5, which is s37 & ~s5. s149 and s89 had to read the wider OR
        // first, which is why this narrowing comes after them.
        state.s164 = ~state.s5 & state.s164;
        state.s149 = state.s164 ^ state.s149;
        state.s149 = ~state.s149 & state.s29;
        state.s164 = ~state.s37 & state.s21;
        state.s157 = state.s37 & state.s21;
        state.s114 = ~state.s37 & state.s5;
        state.s89 = state.s89 ^ state.s114;
        state.s101 = state.s89 ^ state.s101;
        state.s101 = state.s84 & state.s101;
        state.s114 = state.s114 & state.s21;
        state.s114 = state.s114 ^ state.s5;
        state.s89 = state.s37 & state.s5;
        state.s157 = state.s89 ^ state.s157;
        state.s157 = ~state.s157 & state.s29;
        state.s157 = state.s114 ^ state.s157;
        state.s153 = state.s89 & state.s21;
        state.s153 = state.s29 & ~state.s153;
        state.s153 = state.s120 ^ state.s153;
        state.s101 = state.s153 ^ state.s101;
        // s153 must read s101 before the next statement narrows s101 to s101 & s121. Swapping
        // these two statements would change s153.
        state.s153 = state.s121 | state.s101;
        state.s101 = state.s101 & state.s121;
        state.s120 = ~state.s89 & state.s21;
        state.s120 = state.s29 & ~state.s120;
        state.s122 = ~state.s89 & state.s21;
        state.s122 = state.s122 ^ state.s37;
        state.s96 = state.s122 ^ state.s96;
        state.s96 = ~state.s96 & state.s84;
        state.s164 = state.s164 ^ state.s89;
        state.s122 = state.s164 & state.s29;
        state.s122 = state.s122 ^ state.s114;
        state.s122 = ~state.s122 & state.s84;
        state.s164 = state.s164 & state.s29;
        state.s89 = ~state.s89 & state.s5;
        state.s67 = state.s89 ^ state.s67;
        state.s164 = state.s164 ^ state.s67;
        state.s164 = ~state.s164 & state.s84;
        state.s164 = state.s164 ^ state.s157;
        state.s89 = ~state.s89 & state.s21;
        state.s89 = state.s89 ^ state.s37;
        state.s149 = state.s149 ^ state.s89;
        state.s96 = state.s149 ^ state.s96;
        state.s149 = state.s96 | state.s121;
        state.s149 = state.s164 ^ state.s149;
        state.s149 = state.s149 ^ state.s48;
        state.s158 = ~state.s158 & state.s149;
        state.s96 = state.s96 & state.s121;
        state.s96 = state.s164 ^ state.s96;
        // s34 gets its one update in this step. Every later s34 read, starting with the mask right
        // below, sees this value rather than the incoming one.
        state.s34 = state.s34 ^ state.s96;
        state.s96 = ~state.s34 & state.s118;
        state.s120 = state.s120 ^ state.s89;
        state.s122 = state.s120 ^ state.s122;
        state.s101 = state.s122 ^ state.s101;
        state.s52 = state.s52 ^ state.s101;
        state.s153 = state.s153 ^ state.s122;
        state.s62 = state.s153 ^ state.s62;
        state.s153 = ~state.s0 & state.s62;
        // With the previous statement this gives s0 | s62. Where s0 is 0, the term is s62. Where
        // s0 is 1, it is 0 XOR 1. Example: s0 = 0b1100 and s62 = 0b1010 give 0b0010, then 0b1110.
        state.s153 = state.s153 ^ state.s0;
        state.s122 = state.s62 & state.s0;
        state.s88 = state.s88 | state.s37;
        state.s88 = state.s88 ^ state.s129;
        state.s88 = ~state.s88 & state.s7;
        state.s88 = state.s88 ^ state.s146;
        state.s70 = state.s70 ^ state.s88;
        state.s22 = state.s22 ^ state.s70;
        state.s98 = state.s98 | state.s37;
        state.s98 = state.s98 ^ state.s77;
        state.s98 = ~state.s98 & state.s7;
        state.s98 = state.s98 ^ state.s104;
        state.s98 = state.s61 & ~state.s98;
        state.s98 = state.s98 ^ state.s112;
        state.s4 = state.s4 ^ state.s98;
        // Masks over the freshly updated s4 and s20. s112 and s70 both come out as s20 & ~s4, and
        // s104 and s101 both as s4 & ~s20. For s101: s20 = 0b1100 and s4 = 0b1010 give OR 0b1110,
        // and clearing the s20 bits leaves 0b0010.
        state.s98 = state.s4 & state.s20;
        state.s112 = ~state.s98 & state.s20;
        state.s104 = ~state.s20 & state.s4;
        state.s77 = state.s104 & ~state.s36;
        state.s70 = ~state.s4 & state.s20;
        state.s88 = state.s36 & state.s70;
        state.s146 = state.s20 ^ state.s4;
        state.s129 = state.s20 | state.s4;
        state.s101 = ~state.s20 & state.s129;
        state.s139 = state.s139 | state.s37;
        state.s139 = state.s139 ^ state.s113;
        state.s139 = state.s139 & state.s7;
        state.s139 = state.s139 ^ state.s103;
        state.s139 = state.s139 & state.s61;
        state.s139 = state.s159 ^ state.s139;
        state.s16 = state.s16 ^ state.s139;
        state.s107 = state.s48 & ~state.s107;
        state.s107 = state.s107 ^ state.s13;
        state.s107 = state.s107 | state.s86;
        state.s111 = state.s48 & state.s111;
        state.s111 = state.s111 ^ state.s110;
        state.s150 = state.s150 ^ state.s111;
        state.s15 = state.s15 ^ state.s150;
        // s15 has just been updated, and s150 is rebuilt from it as s15 ^ s39. That value feeds
        // both the s111 mask below and the s103 result that goes into s79.
        state.s150 = state.s15 ^ state.s39;
        state.s111 = state.s150 & state.s31;
        state.s111 = state.s111 ^ state.s151;
        state.s71 = state.s71 ^ state.s111;
        state.s111 = ~state.s61 & state.s15;
        // s111 is s15 & ~s61 at this point, so this OR equals s15 | s61. The same value is
        // computed again for s151 further down, after this copy has been narrowed and consumed.
        state.s151 = state.s111 | state.s61;
        state.s151 = ~state.s39 & state.s151;
        state.s110 = ~state.s39 & state.s111;
        state.s110 = state.s110 ^ state.s111;
        state.s110 = state.s110 & state.s31;
        state.s13 = state.s111 ^ state.s39;
        state.s13 = state.s31 & state.s13;
        state.s111 = state.s111 | state.s39;
        state.s139 = state.s61 ^ state.s15;
        state.s136 = state.s139 ^ state.s136;
        state.s159 = ~state.s39 & state.s15;
        state.s68 = state.s68 ^ state.s159;
        state.s68 = ~state.s23 & state.s68;
        state.s159 = ~state.s39 & state.s15;
        state.s159 = state.s159 ^ state.s139;
        state.s159 = state.s159 & state.s31;
        state.s159 = state.s151 ^ state.s159;
        state.s159 = state.s23 | state.s159;
        state.s151 = state.s15 | state.s61;
        state.s103 = ~state.s151 & state.s31;
        state.s103 = state.s103 ^ state.s150;
        state.s79 = state.s103 ^ state.s79;
        state.s151 = state.s39 | state.s151;
        state.s151 = state.s151 ^ state.s15;
        state.s103 = ~state.s15 & state.s61;
        state.s150 = ~state.s103 & state.s61;
        state.s150 = state.s39 | state.s150;
        state.s150 = state.s103 ^ state.s150;
        state.s150 = state.s31 & state.s150;
        state.s150 = state.s150 ^ state.s139;
        state.s160 = state.s150 ^ state.s160;
        state.s76 = state.s76 ^ state.s103;
        state.s76 = state.s76 & ~state.s23;
        state.s76 = state.s76 ^ state.s110;
        state.s76 = state.s7 & ~state.s76;
        state.s76 = state.s76 ^ state.s79;
        state.s32 = state.s76 ^ state.s32;
        // Masks over the updated s32 and s16. s76 = s32 & ~s16, then s79 = s32 & ~s76 = s32 & s16:
        // with s32 = 0b1100 and s16 = 0b1010, s76 is 0b0100 and s79 is 0b1000, the same as s150.
        // Likewise s89 ends as s16 | s32, equal to s113.
        state.s76 = state.s32 & ~state.s16;
        state.s79 = state.s32 & ~state.s76;
        state.s110 = state.s0 | state.s32;
        state.s150 = state.s32 & state.s16;
        state.s139 = state.s150 & state.s0;
        state.s113 = state.s16 | state.s32;
        state.s120 = ~state.s32 & state.s16;
        state.s89 = state.s120 | state.s32;
        state.s164 = state.s16 ^ state.s32;
        state.s157 = state.s164 | state.s0;
        state.s103 = state.s39 | state.s103;
        state.s13 = state.s13 ^ state.s103;
        state.s142 = state.s13 ^ state.s142;
        state.s142 = state.s7 & state.s142;
        state.s142 = state.s142 ^ state.s160;
        state.s50 = state.s50 ^ state.s142;
        state.s142 = state.s61 & state.s15;
        state.s111 = state.s142 ^ state.s111;
        state.s111 = state.s31 | state.s111;
        state.s111 = state.s111 ^ state.s128;
        state.s94 = state.s94 ^ state.s111;
        state.s94 = state.s94 & state.s7;
        state.s94 = state.s94 ^ state.s71;
        state.s28 = state.s28 ^ state.s94;
        // Masks over the updated s28 with s6 and s36. s160 and s128 both receive ~s36 & (s6 &
        // ~s28), and each is extended differently later with s13 or s126.
        state.s94 = state.s28 | state.s6;
        state.s94 = ~state.s94 & state.s36;
        state.s71 = state.s28 | state.s36;
        state.s111 = state.s28 | state.s6;
        state.s128 = state.s6 & ~state.s28;
        state.s160 = ~state.s36 & state.s128;
        state.s128 = ~state.s36 & state.s128;
        state.s13 = ~state.s28 & state.s6;
        state.s142 = state.s142 & ~state.s39;
        state.s103 = state.s142 & state.s31;
        state.s103 = state.s103 ^ state.s136;
        state.s68 = state.s103 ^ state.s68;
        state.s68 = state.s7 & ~state.s68;
        state.s142 = ~state.s142 & state.s31;
        state.s142 = state.s151 ^ state.s142;
        state.s159 = state.s142 ^ state.s159;
        state.s68 = state.s159 ^ state.s68;
        state.s54 = state.s54 ^ state.s68;
        state.s68 = state.s54 & ~state.s0;
        state.s115 = state.s48 & ~state.s115;
        state.s115 = state.s115 ^ state.s95;
        state.s107 = state.s115 ^ state.s107;
        state.s19 = state.s19 ^ state.s107;
        // s19 has just been updated. The following block builds many masks of the form x & ~s19 or
        // s19 | x, combined with s11, s57 and s27.
        state.s107 = state.s3 & ~state.s19;
        state.s107 = state.s134 ^ state.s107;
        state.s107 = state.s107 & ~state.s11;
        state.s162 = state.s19 | state.s162;
        state.s162 = state.s162 ^ state.s91;
        state.s162 = state.s162 ^ state.s11;
        state.s115 = state.s92 & ~state.s19;
        state.s115 = state.s115 ^ state.s116;
        state.s95 = state.s19 | state.s91;
        state.s95 = state.s3 ^ state.s95;
        state.s108 = state.s95 ^ state.s108;
        state.s95 = state.s35 & ~state.s19;
        state.s95 = state.s92 ^ state.s95;
        state.s95 = state.s95 & state.s11;
        state.s159 = state.s19 | state.s35;
        state.s159 = state.s159 ^ state.s91;
        state.s159 = state.s11 | state.s159;
        state.s142 = state.s19 | state.s35;
        state.s151 = state.s116 ^ state.s19;
        state.s151 = ~state.s151 & state.s11;
        state.s151 = state.s142 ^ state.s151;
        state.s151 = state.s57 | state.s151;
        state.s142 = state.s3 & ~state.s19;
        state.s142 = state.s142 | state.s11;
        state.s103 = state.s134 & ~state.s19;
        // With the previous statement this gives s134 & s19. With s134 = 0b0110 and s19 = 0b0101,
        // s134 & ~s19 is 0b0010, and the XOR with s134 leaves 0b0100.
        state.s103 = state.s134 ^ state.s103;
        state.s126 = state.s103 ^ state.s126;
        state.s126 = state.s57 | state.s126;
        state.s107 = state.s107 ^ state.s103;
        state.s107 = state.s57 | state.s107;
        state.s95 = state.s95 ^ state.s103;
        state.s95 = state.s95 & ~state.s57;
        state.s95 = state.s95 ^ state.s19;
        state.s95 = ~state.s95 & state.s27;
        state.s161 = state.s161 ^ state.s103;
        state.s103 = state.s19 | state.s11;
        state.s151 = state.s151 ^ state.s103;
        state.s151 = ~state.s151 & state.s27;
        state.s103 = state.s116 & ~state.s19;
        state.s103 = state.s103 ^ state.s35;
        state.s103 = state.s103 & state.s11;
        state.s103 = state.s103 ^ state.s35;
        state.s103 = state.s103 | state.s57;
        state.s136 = state.s91 | state.s19;
        state.s134 = state.s134 & ~state.s19;
        state.s134 = state.s134 ^ state.s92;
        state.s75 = state.s75 ^ state.s134;
        state.s75 = state.s75 & ~state.s57;
        state.s75 = state.s162 ^ state.s75;
        state.s162 = state.s125 & ~state.s19;
        state.s162 = state.s3 ^ state.s162;
        state.s162 = state.s162 & state.s11;
        state.s162 = state.s162 ^ state.s136;
        state.s126 = state.s162 ^ state.s126;
        state.s116 = state.s116 & ~state.s19;
        state.s116 = state.s91 ^ state.s116;
        state.s91 = state.s11 & ~state.s116;
        state.s91 = state.s91 ^ state.s115;
        state.s103 = state.s91 ^ state.s103;
        state.s151 = state.s103 ^ state.s151;
        state.s42 = state.s42 ^ state.s151;
        state.s142 = state.s116 ^ state.s142;
        state.s107 = state.s142 ^ state.s107;
        state.s95 = state.s107 ^ state.s95;
        state.s38 = state.s38 ^ state.s95;
        state.s163 = state.s163 | state.s19;
        state.s163 = state.s163 ^ state.s125;
        state.s159 = state.s163 ^ state.s159;
        state.s159 = state.s159 & ~state.s57;
        state.s159 = state.s159 ^ state.s161;
        state.s159 = state.s27 & ~state.s159;
        state.s159 = state.s159 ^ state.s126;
        state.s24 = state.s24 ^ state.s159;
        // s24 was updated just above. From here s2, s24, s135, s149 and s32 are the main operands,
        // and several fields are rebuilt from s2 | s24, s2 & s24 and s24 ^ s2.
        state.s159 = state.s2 | state.s24;
        state.s93 = state.s93 ^ state.s159;
        state.s158 = state.s158 ^ state.s93;
        state.s158 = state.s32 & ~state.s158;
        state.s159 = state.s135 | state.s159;
        state.s159 = state.s149 | state.s159;
        state.s89 = state.s89 & state.s24;
        state.s89 = state.s89 ^ state.s32;
        state.s126 = state.s135 | state.s24;
        state.s161 = state.s24 & state.s120;
        state.s125 = state.s24 ^ state.s2;
        state.s95 = state.s149 | state.s125;
        state.s107 = state.s125 & ~state.s135;
        state.s107 = state.s107 ^ state.s2;
        state.s142 = state.s135 ^ state.s125;
        state.s116 = state.s125 & ~state.s135;
        state.s151 = state.s32 & state.s24;
        state.s151 = state.s0 | state.s151;
        state.s151 = state.s151 ^ state.s89;
        state.s89 = ~state.s24 & state.s2;
        state.s103 = ~state.s135 & state.s89;
        state.s103 = state.s103 & ~state.s149;
        state.s159 = state.s89 ^ state.s159;
        state.s159 = state.s32 & ~state.s159;
        state.s91 = state.s89 | state.s24;
        state.s115 = state.s135 ^ state.s91;
        state.s103 = state.s115 ^ state.s103;
        state.s89 = ~state.s149 & state.s89;
        state.s89 = state.s89 ^ state.s93;
        state.s89 = state.s32 & state.s89;
        state.s89 = state.s89 ^ state.s103;
        state.s103 = state.s2 & state.s24;
        state.s93 = state.s103 & ~state.s149;
        state.s93 = state.s107 ^ state.s93;
        state.s93 = state.s32 & ~state.s93;
        state.s115 = ~state.s135 & state.s103;
        // With the previous statement this gives s103 & s135, where s103 is s2 & s24. Bits where
        // s135 is 1 survive, and bits where it is 0 cancel out.
        state.s115 = state.s115 ^ state.s103;
        state.s95 = state.s115 ^ state.s95;
        state.s95 = state.s32 & ~state.s95;
        state.s115 = state.s115 & ~state.s149;
        state.s115 = state.s115 ^ state.s126;
        state.s93 = state.s115 ^ state.s93;
        state.s103 = state.s149 | state.s103;
        state.s103 = state.s103 ^ state.s142;
        state.s159 = state.s103 ^ state.s159;
        state.s103 = state.s164 ^ state.s24;
        state.s142 = ~state.s120 & state.s24;
        state.s142 = state.s150 ^ state.s142;
        state.s115 = state.s24 & state.s150;
        state.s157 = state.s115 ^ state.s157;
        state.s115 = state.s24 & ~state.s135;
        state.s140 = state.s140 ^ state.s24;
        state.s126 = state.s149 & ~state.s140;
        state.s126 = state.s107 ^ state.s126;
        state.s95 = state.s126 ^ state.s95;
        state.s126 = ~state.s164 & state.s24;
        // With the previous statement this gives s164 | s24. With s164 = 0b0101 and s24 = 0b0011,
        // ~s164 & s24 is 0b0010, and the XOR with s164 gives 0b0111.
        state.s126 = state.s126 ^ state.s164;
        state.s113 = state.s24 & ~state.s113;
        state.s113 = state.s113 ^ state.s120;
        state.s107 = state.s24 & ~state.s2;
        state.s162 = state.s24 & ~state.s107;
        state.s136 = state.s135 | state.s162;
        state.s136 = state.s125 ^ state.s136;
        state.s136 = state.s136 & ~state.s149;
        state.s136 = state.s136 ^ state.s140;
        state.s158 = state.s158 ^ state.s136;
        state.s116 = state.s116 ^ state.s162;
        state.s115 = state.s115 ^ state.s162;
        state.s162 = state.s107 & ~state.s135;
        // The two statements give s107 & s135. The pair below gives s135 & ~s107, since (s135 |
        // s107) ^ s107 clears exactly the s107 bits.
        state.s162 = state.s107 ^ state.s162;
        state.s136 = state.s32 & ~state.s162;
        state.s140 = state.s135 | state.s107;
        state.s140 = state.s107 ^ state.s140;
        state.s140 = state.s149 & ~state.s140;
        state.s140 = state.s125 ^ state.s140;
        state.s136 = state.s140 ^ state.s136;
        state.s140 = state.s149 | state.s107;
        state.s140 = state.s115 ^ state.s140;
        state.s140 = state.s32 & state.s140;
        state.s140 = state.s162 ^ state.s140;
        state.s107 = state.s107 | state.s135;
        state.s107 = state.s107 ^ state.s91;
        state.s107 = state.s149 | state.s107;
        state.s107 = state.s107 ^ state.s116;
        state.s107 = state.s107 ^ state.s32;
        state.s116 = ~state.s76 & state.s24;
        state.s116 = state.s116 ^ state.s79;
        state.s91 = state.s0 | state.s116;
        state.s91 = state.s91 ^ state.s113;
        state.s116 = state.s0 | state.s116;
        state.s116 = state.s116 ^ state.s76;
        state.s113 = state.s24 & ~state.s32;
        state.s113 = state.s113 ^ state.s120;
        state.s113 = state.s0 | state.s113;
        state.s113 = state.s113 ^ state.s142;
        state.s79 = ~state.s79 & state.s24;
        state.s79 = state.s79 ^ state.s164;
        state.s79 = state.s79 | state.s0;
        state.s79 = state.s161 ^ state.s79;
        state.s161 = state.s24 & ~state.s32;
        // With the previous statement this gives s24 | s32. Where s32 is 1, the term is 0 XOR 1.
        // Where it is 0, the term is s24.
        state.s161 = state.s161 ^ state.s32;
        state.s164 = state.s161 & ~state.s0;
        state.s164 = state.s24 ^ state.s164;
        state.s161 = state.s0 | state.s161;
        state.s76 = state.s76 & state.s24;
        state.s76 = state.s76 ^ state.s32;
        state.s161 = state.s161 ^ state.s76;
        state.s142 = state.s0 | state.s76;
        state.s142 = state.s103 ^ state.s142;
        state.s120 = state.s24 & ~state.s32;
        state.s120 = state.s0 | state.s120;
        state.s120 = state.s126 ^ state.s120;
        state.s150 = state.s24 & state.s150;
        state.s150 = state.s150 ^ state.s16;
        state.s150 = state.s0 & state.s150;
        state.s150 = state.s150 ^ state.s103;
        state.s87 = state.s87 ^ state.s163;
        state.s87 = state.s57 | state.s87;
        state.s87 = state.s108 ^ state.s87;
        state.s87 = state.s87 & state.s27;
        state.s87 = state.s87 ^ state.s75;
        state.s44 = state.s44 ^ state.s87;
        // Masks over the updated s44 with s6, s28 and s36. s75 = s6 & ~s44, and s115 below reaches
        // the same value as s6 & ~(s6 & s44).
        state.s87 = ~state.s6 & state.s44;
        state.s75 = state.s6 & ~state.s44;
        state.s108 = state.s75 & ~state.s28;
        state.s108 = state.s108 ^ state.s75;
        state.s108 = ~state.s36 & state.s108;
        state.s75 = ~state.s28 & state.s75;
        state.s75 = state.s75 ^ state.s87;
        state.s163 = ~state.s36 & state.s75;
        state.s75 = ~state.s36 & state.s75;
        state.s103 = state.s6 ^ state.s44;
        state.s126 = state.s103 & ~state.s28;
        state.s162 = state.s6 & state.s44;
        state.s115 = state.s6 & ~state.s162;
        state.s71 = state.s115 ^ state.s71;
        state.s125 = state.s115 | state.s28;
        state.s125 = state.s87 ^ state.s125;
        state.s125 = state.s36 ^ state.s125;
        state.s111 = state.s115 ^ state.s111;
        state.s134 = ~state.s36 & state.s111;
        state.s75 = state.s111 ^ state.s75;
        state.s13 = state.s13 ^ state.s162;
        state.s160 = state.s13 ^ state.s160;
        state.s92 = ~state.s28 & state.s162;
        state.s92 = ~state.s36 & state.s92;
        state.s92 = state.s92 ^ state.s115;
        state.s115 = state.s28 | state.s162;
        state.s67 = state.s44 | state.s6;
        state.s114 = ~state.s28 & state.s67;
        state.s123 = state.s28 | state.s67;
        // With the previous statement this gives s28 & ~s67, where s67 = s44 | s6. The following
        // XOR with s36 flips those bits wherever s36 is set.
        state.s123 = state.s123 ^ state.s67;
        state.s123 = state.s36 ^ state.s123;
        state.s59 = state.s28 | state.s67;
        state.s59 = state.s87 ^ state.s59;
        // s72 still holds the s6 | s36 value built much earlier, because nothing in between
        // reassigned it.
        state.s72 = state.s59 ^ state.s72;
        state.s59 = ~state.s28 & state.s67;
        state.s59 = state.s59 ^ state.s162;
        state.s59 = ~state.s36 & state.s59;
        state.s87 = ~state.s6 & state.s67;
        state.s163 = state.s163 ^ state.s87;
        state.s126 = state.s87 ^ state.s126;
        state.s128 = state.s128 ^ state.s126;
        state.s126 = state.s36 & ~state.s126;
        state.s126 = state.s126 ^ state.s111;
        state.s111 = state.s28 | state.s87;
        state.s111 = state.s111 ^ state.s162;
        state.s134 = state.s111 ^ state.s134;
        state.s114 = state.s114 ^ state.s87;
        state.s114 = state.s36 | state.s114;
        state.s114 = state.s114 ^ state.s13;
        state.s67 = state.s28 | state.s67;
        state.s67 = state.s67 ^ state.s103;
        state.s59 = state.s59 ^ state.s67;
        state.s48 = state.s48 & state.s78;
        state.s48 = state.s48 ^ state.s69;
        state.s86 = state.s86 | state.s48;
        state.s86 = state.s86 ^ state.s131;
        state.s1 = state.s1 ^ state.s86;
        // s1 has just been updated. The masks that follow combine it with s17, s25, s33, s9 and
        // s63 into s73, s78, s103 and s131.
        state.s86 = state.s17 & state.s1;
        state.s131 = state.s17 & ~state.s86;
        state.s131 = state.s25 | state.s131;
        state.s131 = state.s131 & state.s33;
        state.s73 = state.s73 ^ state.s86;
        state.s73 = ~state.s73 & state.s33;
        state.s133 = state.s133 ^ state.s73;
        state.s133 = state.s133 | state.s63;
        state.s73 = state.s86 & ~state.s25;
        // With the previous statement this gives s86 & s25. s86 bits where s25 is clear cancel,
        // and the others remain.
        state.s73 = state.s73 ^ state.s86;
        state.s86 = state.s73 & state.s33;
        state.s73 = ~state.s73 & state.s33;
        state.s48 = state.s1 ^ state.s17;
        state.s69 = state.s25 | state.s48;
        // s69 and s78 both receive s25 | s48. s78 is then XOR-ed with s48, leaving s25 & ~s48,
        // while s69 keeps the OR until it is read for s80 further down.
        state.s78 = state.s25 | state.s48;
        state.s78 = state.s78 ^ state.s48;
        state.s78 = ~state.s78 & state.s33;
        state.s67 = state.s48 & ~state.s25;
        state.s67 = state.s67 ^ state.s48;
        state.s86 = state.s67 ^ state.s86;
        state.s131 = state.s67 ^ state.s131;
        state.s85 = state.s85 ^ state.s48;
        state.s78 = state.s78 ^ state.s85;
        state.s78 = state.s78 | state.s9;
        state.s78 = state.s78 ^ state.s131;
        state.s78 = state.s78 | state.s63;
        state.s131 = state.s33 & state.s85;
        state.s85 = ~state.s33 & state.s85;
        state.s48 = state.s25 | state.s48;
        state.s48 = state.s48 ^ state.s1;
        state.s67 = state.s1 & ~state.s17;
        state.s67 = state.s67 ^ state.s25;
        state.s85 = state.s67 ^ state.s85;
        state.s103 = state.s25 | state.s1;
        state.s103 = state.s33 & ~state.s103;
        state.s103 = state.s103 ^ state.s48;
        state.s103 = ~state.s9 & state.s103;
        state.s48 = state.s1 | state.s17;
        state.s13 = state.s33 & state.s48;
        state.s13 = state.s67 ^ state.s13;
        state.s103 = state.s103 ^ state.s13;
        state.s48 = ~state.s17 & state.s48;
        state.s131 = state.s131 ^ state.s48;
        state.s131 = state.s131 | state.s9;
        state.s131 = state.s131 ^ state.s86;
        state.s131 = state.s63 & state.s131;
        state.s65 = state.s1 | state.s65;
        state.s65 = state.s65 ^ state.s97;
        state.s60 = state.s60 ^ state.s65;
        // s65 is reused here as s38 | s60 right after its earlier value was folded into s60, so
        // the update of s60 must come first.
        state.s65 = state.s38 | state.s60;
        state.s128 = state.s60 & ~state.s128;
        state.s128 = state.s128 ^ state.s75;
        state.s71 = state.s60 & state.s71;
        state.s71 = state.s71 ^ state.s108;
        state.s71 = state.s71 | state.s52;
        state.s108 = state.s60 & ~state.s22;
        state.s75 = state.s22 | state.s108;
        state.s94 = state.s60 & ~state.s94;
        state.s94 = state.s94 ^ state.s134;
        state.s115 = state.s60 & ~state.s115;
        state.s115 = state.s115 ^ state.s163;
        state.s115 = state.s52 | state.s115;
        state.s163 = state.s22 | state.s60;
        state.s92 = state.s60 & state.s92;
        state.s92 = state.s92 ^ state.s125;
        state.s71 = state.s71 ^ state.s92;
        state.s3 = state.s3 ^ state.s71;
        state.s59 = state.s60 & ~state.s59;
        state.s59 = state.s59 ^ state.s126;
        state.s115 = state.s59 ^ state.s115;
        state.s115 = state.s115 ^ state.s17;
        state.s59 = state.s60 & state.s22;
        state.s126 = state.s22 & ~state.s60;
        state.s71 = state.s38 & ~state.s126;
        state.s92 = state.s22 & ~state.s126;
        state.s72 = state.s60 & state.s72;
        state.s72 = state.s72 ^ state.s123;
        state.s72 = state.s72 | state.s52;
        state.s72 = state.s72 ^ state.s94;
        state.s23 = state.s23 ^ state.s72;
        state.s160 = state.s60 & state.s160;
        state.s160 = state.s160 ^ state.s114;
        state.s160 = ~state.s52 & state.s160;
        state.s160 = state.s160 ^ state.s128;
        state.s5 = state.s5 ^ state.s160;
        state.s160 = state.s60 ^ state.s22;
        state.s127 = state.s1 | state.s127;
        state.s127 = state.s127 ^ state.s80;
        state.s10 = state.s10 ^ state.s127;
        state.s127 = state.s1 & ~state.s25;
        state.s127 = state.s127 ^ state.s17;
        state.s73 = state.s73 ^ state.s127;
        state.s127 = state.s25 | state.s1;
        // With the previous statement this gives s25 & ~s1: the OR with s1 followed by XOR with s1
        // clears exactly the s1 bits.
        state.s127 = state.s127 ^ state.s1;
        state.s80 = state.s33 & ~state.s127;
        state.s80 = state.s80 ^ state.s69;
        state.s80 = state.s9 | state.s80;
        state.s137 = state.s1 | state.s137;
        state.s137 = state.s137 ^ state.s152;
        state.s8 = state.s8 ^ state.s137;
        state.s151 = state.s8 & state.s151;
        state.s151 = state.s151 ^ state.s116;
        state.s151 = state.s62 & state.s151;
        state.s157 = state.s8 & state.s157;
        state.s157 = state.s157 ^ state.s79;
        state.s157 = state.s157 | state.s62;
        state.s76 = state.s8 & state.s76;
        state.s76 = state.s76 ^ state.s139;
        state.s76 = state.s62 | state.s76;
        state.s120 = state.s8 & state.s120;
        state.s120 = state.s120 ^ state.s91;
        state.s120 = ~state.s62 & state.s120;
        state.s161 = state.s8 & state.s161;
        state.s161 = state.s161 ^ state.s113;
        state.s76 = state.s161 ^ state.s76;
        state.s41 = state.s41 ^ state.s76;
        state.s164 = ~state.s164 & state.s8;
        state.s164 = state.s164 ^ state.s142;
        state.s157 = state.s164 ^ state.s157;
        state.s27 = state.s27 ^ state.s157;
        state.s157 = ~state.s27 & state.s5;
        // With the previous statement this gives s5 & s27. With s27 = 0b1100 and s5 = 0b1010, ~s27
        // & s5 is 0b0010, and the XOR with s5 leaves 0b1000.
        state.s157 = state.s5 ^ state.s157;
        state.s142 = state.s27 | state.s5;
        state.s76 = state.s27 ^ state.s5;
        state.s161 = ~state.s27 & state.s5;
        state.s151 = state.s164 ^ state.s151;
        state.s31 = state.s31 ^ state.s151;
        state.s110 = state.s8 & state.s110;
        state.s110 = state.s110 ^ state.s150;
        state.s120 = state.s110 ^ state.s120;
        state.s84 = state.s84 ^ state.s120;
        state.s120 = state.s5 | state.s84;
        state.s110 = ~state.s84 & state.s5;
        state.s64 = ~state.s1 & state.s64;
        state.s64 = state.s64 ^ state.s145;
        state.s58 = state.s64 ^ state.s58;
        state.s64 = state.s42 & state.s58;
        state.s145 = state.s34 ^ state.s58;
        state.s150 = state.s42 & state.s145;
        state.s151 = state.s34 & ~state.s58;
        state.s164 = state.s58 | state.s151;
        state.s113 = state.s34 | state.s58;
        state.s91 = ~state.s34 & state.s58;
        state.s139 = ~state.s91 & state.s58;
        state.s79 = state.s50 & ~state.s91;
        state.s116 = ~state.s25 & state.s1;
        state.s137 = ~state.s33 & state.s116;
        state.s137 = state.s9 | state.s137;
        state.s137 = state.s137 ^ state.s85;
        state.s133 = state.s133 ^ state.s137;
        state.s40 = state.s40 ^ state.s133;
        state.s140 = ~state.s140 & state.s40;
        state.s140 = state.s140 ^ state.s136;
        state.s15 = state.s15 ^ state.s140;
        state.s140 = ~state.s23 & state.s15;
        state.s136 = state.s31 | state.s15;
        state.s133 = state.s15 & state.s23;
        state.s89 = state.s40 & ~state.s89;
        state.s89 = state.s89 ^ state.s158;
        state.s89 = state.s89 ^ state.s1;
        state.s158 = state.s89 & state.s115;
        state.s95 = state.s40 & ~state.s95;
        state.s95 = state.s95 ^ state.s107;
        // Second update of s37 in this step. Reads from here on see this value, while the masks
        // built earlier from s37 keep the older one.
        state.s37 = state.s37 ^ state.s95;
        state.s95 = ~state.s5 & state.s37;
        state.s107 = state.s5 | state.s37;
        state.s93 = state.s40 & state.s93;
        state.s93 = state.s93 ^ state.s159;
        state.s19 = state.s19 ^ state.s93;
        state.s93 = ~state.s27 & state.s19;
        state.s159 = state.s27 | state.s19;
        state.s116 = state.s116 & state.s33;
        state.s116 = state.s116 ^ state.s127;
        state.s116 = state.s9 | state.s116;
        state.s116 = state.s116 ^ state.s73;
        state.s131 = state.s116 ^ state.s131;
        state.s26 = state.s26 ^ state.s131;
        state.s131 = ~state.s113 & state.s26;
        state.s131 = state.s42 & state.s131;
        state.s73 = ~state.s58 & state.s26;
        state.s73 = state.s73 | state.s42;
        state.s113 = state.s113 ^ state.s26;
        state.s131 = state.s113 ^ state.s131;
        state.s127 = state.s34 & state.s26;
        state.s127 = state.s127 ^ state.s58;
        state.s127 = state.s42 & state.s127;
        state.s137 = ~state.s91 & state.s26;
        state.s137 = state.s151 ^ state.s137;
        state.s85 = state.s42 & state.s137;
        state.s85 = state.s139 ^ state.s85;
        state.s152 = state.s164 & state.s26;
        state.s152 = state.s152 ^ state.s34;
        state.s64 = state.s152 ^ state.s64;
        state.s64 = state.s50 & state.s64;
        state.s152 = state.s135 | state.s26;
        state.s69 = state.s2 | state.s152;
        state.s152 = state.s2 | state.s152;
        state.s152 = state.s26 ^ state.s152;
        state.s128 = state.s26 & ~state.s34;
        state.s128 = state.s128 ^ state.s145;
        state.s114 = state.s42 & state.s128;
        state.s128 = state.s128 & ~state.s42;
        state.s72 = state.s26 & ~state.s139;
        state.s72 = state.s72 ^ state.s58;
        state.s94 = state.s135 & state.s26;
        state.s123 = state.s94 & ~state.s34;
        state.s123 = state.s123 ^ state.s118;
        state.s123 = state.s123 & ~state.s105;
        state.s125 = ~state.s2 & state.s94;
        state.s134 = state.s2 ^ state.s94;
        state.s134 = state.s34 | state.s134;
        state.s134 = state.s94 ^ state.s134;
        state.s134 = state.s105 | state.s134;
        state.s97 = ~state.s91 & state.s26;
        state.s97 = state.s91 ^ state.s97;
        state.s97 = ~state.s42 & state.s97;
        state.s97 = state.s137 ^ state.s97;
        state.s79 = state.s97 ^ state.s79;
        state.s97 = state.s135 ^ state.s26;
        state.s69 = state.s97 ^ state.s69;
        state.s137 = state.s34 & state.s69;
        state.s137 = state.s105 | state.s137;
        state.s69 = state.s34 & ~state.s69;
        state.s86 = state.s2 | state.s97;
        state.s48 = state.s86 | state.s34;
        state.s48 = state.s152 ^ state.s48;
        state.s134 = state.s48 ^ state.s134;
        state.s134 = state.s10 & state.s134;
        state.s86 = ~state.s34 & state.s86;
        state.s48 = state.s26 & ~state.s135;
        state.s96 = state.s48 ^ state.s96;
        state.s96 = ~state.s105 & state.s96;
        state.s152 = state.s48 ^ state.s2;
        state.s48 = state.s26 & ~state.s48;
        state.s48 = state.s2 | state.s48;
        state.s48 = state.s48 ^ state.s94;
        state.s48 = state.s34 & ~state.s48;
        state.s48 = state.s48 ^ state.s97;
        state.s13 = state.s26 & state.s91;
        state.s13 = state.s91 ^ state.s13;
        state.s13 = state.s42 & ~state.s13;
        state.s13 = state.s113 ^ state.s13;
        state.s64 = state.s13 ^ state.s64;
        state.s13 = state.s26 & ~state.s34;
        state.s13 = state.s13 ^ state.s58;
        state.s128 = state.s13 ^ state.s128;
        state.s128 = state.s50 & ~state.s128;
        state.s113 = ~state.s13 & state.s42;
        state.s113 = state.s72 ^ state.s113;
        state.s113 = state.s113 & state.s50;
        state.s72 = state.s26 & ~state.s145;
        state.s72 = state.s145 ^ state.s72;
        state.s150 = state.s72 ^ state.s150;
        state.s150 = state.s50 & ~state.s150;
        state.s150 = state.s150 ^ state.s85;
        state.s150 = state.s4 | state.s150;
        state.s72 = state.s42 & ~state.s72;
        state.s85 = state.s26 & ~state.s151;
        state.s85 = state.s145 ^ state.s85;
        state.s85 = state.s42 | state.s85;
        state.s85 = state.s85 ^ state.s13;
        state.s113 = state.s85 ^ state.s113;
        state.s150 = state.s113 ^ state.s150;
        state.s7 = state.s150 ^ state.s7;
        state.s136 = state.s7 & state.s136;
        state.s150 = state.s26 & ~state.s34;
        state.s150 = state.s139 ^ state.s150;
        state.s139 = state.s42 & ~state.s150;
        state.s139 = state.s139 ^ state.s150;
        state.s150 = state.s26 & state.s58;
        state.s150 = state.s145 ^ state.s150;
        state.s145 = state.s42 & state.s150;
        state.s145 = state.s34 ^ state.s145;
        state.s145 = state.s50 & state.s145;
        state.s145 = state.s127 ^ state.s145;
        state.s145 = state.s4 | state.s145;
        state.s73 = state.s150 ^ state.s73;
        state.s128 = state.s73 ^ state.s128;
        state.s145 = state.s128 ^ state.s145;
        state.s21 = state.s21 ^ state.s145;
        state.s145 = state.s37 & ~state.s21;
        // s145 is s37 & ~s21, so this gives s37 & (~s37 | s21), which is s37 & s21.
        state.s128 = state.s37 & ~state.s145;
        state.s107 = state.s145 ^ state.s107;
        state.s107 = state.s107 & ~state.s84;
        state.s107 = state.s107 ^ state.s21;
        state.s73 = state.s5 | state.s145;
        state.s73 = state.s73 ^ state.s37;
        state.s73 = state.s73 | state.s84;
        state.s150 = state.s5 | state.s145;
        state.s127 = state.s145 & ~state.s5;
        state.s113 = state.s21 & ~state.s37;
        state.s85 = state.s5 | state.s113;
        state.s13 = state.s5 | state.s113;
        state.s13 = state.s128 ^ state.s13;
        state.s128 = state.s37 | state.s113;
        state.s85 = state.s128 ^ state.s85;
        state.s85 = state.s84 | state.s85;
        state.s128 = ~state.s5 & state.s128;
        state.s128 = state.s128 ^ state.s21;
        state.s85 = state.s85 ^ state.s128;
        state.s113 = ~state.s5 & state.s113;
        state.s113 = state.s113 ^ state.s145;
        state.s110 = state.s110 ^ state.s113;
        state.s113 = state.s37 | state.s21;
        state.s95 = state.s95 ^ state.s113;
        state.s113 = state.s84 & ~state.s95;
        state.s113 = state.s113 ^ state.s21;
        state.s73 = state.s73 ^ state.s95;
        state.s95 = state.s21 ^ state.s5;
        state.s145 = state.s84 | state.s95;
        state.s145 = state.s145 ^ state.s127;
        state.s95 = state.s84 | state.s95;
        state.s95 = state.s13 ^ state.s95;
        state.s13 = state.s21 ^ state.s37;
        state.s150 = state.s13 ^ state.s150;
        state.s120 = state.s120 ^ state.s150;
        state.s150 = state.s26 & state.s164;
        state.s72 = state.s150 ^ state.s72;
        state.s72 = state.s50 & state.s72;
        state.s72 = state.s72 ^ state.s131;
        state.s72 = ~state.s4 & state.s72;
        state.s72 = state.s72 ^ state.s79;
        state.s57 = state.s57 ^ state.s72;
        // s72 and s79 both receive s57 & ~s41, and s131, s150 and s128 all receive s57 & s41 from
        // the s57 just updated. s127 becomes s3 & (s41 ^ s57).
        state.s72 = ~state.s41 & state.s57;
        state.s79 = ~state.s41 & state.s57;
        state.s131 = state.s57 & state.s41;
        state.s150 = state.s57 & state.s41;
        state.s13 = state.s57 & state.s3;
        state.s127 = state.s41 ^ state.s57;
        state.s127 = state.s3 & state.s127;
        state.s128 = state.s57 & state.s41;
        state.s164 = state.s26 & state.s164;
        state.s164 = state.s164 ^ state.s151;
        state.s114 = state.s164 ^ state.s114;
        state.s114 = state.s50 & ~state.s114;
        state.s114 = state.s114 ^ state.s139;
        state.s114 = ~state.s4 & state.s114;
        state.s114 = state.s114 ^ state.s64;
        state.s47 = state.s47 ^ state.s114;
        state.s114 = state.s135 & ~state.s26;
        state.s64 = state.s114 | state.s26;
        state.s139 = state.s64 & ~state.s2;
        state.s139 = state.s139 ^ state.s135;
        state.s86 = state.s86 ^ state.s139;
        state.s137 = state.s86 ^ state.s137;
        state.s134 = state.s137 ^ state.s134;
        // s134 absorbs s25, and the next four statements split it against s115 into OR and and-not
        // masks, two of each pair being equal.
        state.s134 = state.s25 ^ state.s134;
        state.s137 = state.s115 | state.s134;
        state.s86 = state.s134 & ~state.s115;
        state.s164 = state.s115 | state.s134;
        state.s151 = state.s134 & ~state.s115;
        state.s69 = state.s69 ^ state.s139;
        state.s64 = ~state.s2 & state.s64;
        state.s64 = ~state.s34 & state.s64;
        state.s64 = state.s125 ^ state.s64;
        state.s64 = state.s10 & ~state.s64;
        state.s141 = state.s141 ^ state.s114;
        state.s141 = state.s34 | state.s141;
        state.s141 = state.s141 ^ state.s2;
        state.s141 = state.s105 | state.s141;
        state.s125 = state.s2 | state.s114;
        state.s125 = state.s135 ^ state.s125;
        state.s91 = state.s34 & state.s125;
        state.s91 = state.s152 ^ state.s91;
        state.s91 = ~state.s105 & state.s91;
        state.s91 = state.s48 ^ state.s91;
        state.s125 = ~state.s34 & state.s125;
        state.s125 = state.s97 ^ state.s125;
        state.s141 = state.s125 ^ state.s141;
        state.s125 = state.s114 & ~state.s2;
        // With the previous statement this gives s114 & s2, where s114 is s135 & ~s26 from just
        // above.
        state.s125 = state.s114 ^ state.s125;
        state.s125 = state.s34 & state.s125;
        state.s125 = state.s118 ^ state.s125;
        state.s123 = state.s125 ^ state.s123;
        state.s123 = state.s10 & ~state.s123;
        state.s123 = state.s91 ^ state.s123;
        state.s39 = state.s39 ^ state.s123;
        // Masks over the updated s39 and s31. s123 and s125 both equal s39 & ~s31, s118 and s48
        // both equal s31 & s39, and s91 holds their XOR.
        state.s123 = ~state.s31 & state.s39;
        state.s91 = state.s31 ^ state.s39;
        state.s125 = ~state.s31 & state.s39;
        state.s118 = state.s31 & state.s39;
        state.s48 = state.s31 & state.s39;
        // Last assignment of the step. s114 is s135 & ~s26 and s97 is s135 ^ s26 at this point,
        // and the method ends leaving all fields as written.
        state.s67 = state.s2 | state.s114;
        state.s67 = state.s67 ^ state.s97;
    }
}
