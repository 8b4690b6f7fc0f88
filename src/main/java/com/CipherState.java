/*
 * Holds the 64-bit words that the cipher steps pass between one another as plain mutable fields,
 * with no logic of its own. One step writes a word and a later step reads it, so the order in
 * which steps run over a shared instance decides every value they see. A new instance starts with
 * every word at zero, as Java fields do.
 */
package com;

/**
 * The words that the bit-sliced steps (BitslicedRound, BlockTransform2, BlockTransform3,
 * RoundFunction and SerpentRound) read and rewrite in place. Each step is built on one shared
 * instance; the letter names belong to BlockTransform2 and BlockTransform3, the x, w and s series
 * to BitslicedRound, RoundFunction and SerpentRound.
 */
final class CipherState {
    /**
     * The letter names run A to Z and a to z, then two-letter names with upper-case and then
     * lower-case second letters. The set has holes (cn and co are absent between cm and cp), so
     * check the declaration before a step uses a name.
     */
    long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    long Q, R, S, T, U, V, W, X, Y, Z, a, b, c, d, e, f;
    long g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v;
    long w, x, y, z, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL;
    long aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab;
    long ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar;
    long as, at, au, av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH;
    long bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX;
    long bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    long bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, cA, cB, cC, cD;
    long cE, cF, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cp;
    long cq, cr, cs, ct, cu, cv, cw, cx, cy, cz;

    /**
     * The x series skips some numbers (x5, x20, x28, x49, x84, x123 and x135 among them), so a
     * neighbouring name does not prove that a word exists.
     */
    long x0, x1, x2, x3, x4, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15, x16;
    long x17, x18, x19, x21, x22, x23, x24, x25, x26, x27, x29, x30, x31, x32, x33, x34;
    long x35, x36, x37, x38, x39, x40, x41, x42, x43, x44, x45, x46, x47, x48, x50, x51;
    long x52, x53, x54, x55, x56, x57, x58, x59, x60, x61, x62, x63, x64, x65, x66, x67;
    long x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x80, x81, x82, x83;
    long x85, x86, x87, x88, x89, x90, x91, x92, x93, x94, x95, x96, x97, x98, x99, x100;
    long x101, x102, x103, x104, x105, x106, x107, x108, x109, x110, x111, x112, x113, x114, x115, x116;
    long x117, x118, x119, x120, x121, x122, x124, x125, x126, x127, x128, x129, x130, x131, x132, x133;
    long x134, x136, x137, x138, x139, x140, x141, x142, x143, x144, x145, x146, x147, x148, x149, x150;
    long x151, x152, x153, x154, x155, x156, x157, x158, x159, x160, x161, x162, x163, x164, x165, x166;
    long x167, x168, x169, x170, x171, x172, x173, x174, x175, x176, x177, x178, x179, x180, x181, x182;
    long x183, x184, x185, x186, x187, x188;

    /**
     * The w series also has holes, such as w7, w15, w19, w48 and w57. A step that names one of
     * these will not compile until it is declared.
     */
    long w0, w1, w2, w3, w4, w5, w6, w8, w9, w10, w11, w12, w13, w14, w16, w17;
    long w18, w20, w21, w22, w23, w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34;
    long w35, w36, w37, w38, w39, w40, w41, w42, w43, w44, w45, w46, w47, w49, w50, w51;
    long w52, w53, w54, w55, w56, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67, w68;
    long w69, w70, w71, w72, w73, w74, w75, w76, w77, w78, w79, w80, w81, w82, w83, w84;
    long w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, w100;
    long w101, w102, w103, w104, w105, w106, w107, w108, w109, w110, w111, w112, w113, w114, w115, w116;
    long w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128, w129, w130, w131, w132;
    long w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143, w144, w145, w146, w147, w148;
    long w149, w150, w151, w152, w153, w154, w155, w156, w157, w158, w159, w160, w161, w162, w163, w164;

    /**
     * The s series skips s12, s30, s43, s46, s51, s55, s83, s90, s109, s148 and s156. The same
     * care applies when a step is added or changed.
     */
    long s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s13, s14, s15, s16;
    long s17, s18, s19, s20, s21, s22, s23, s24, s25, s26, s27, s28, s29, s31, s32, s33;
    long s34, s35, s36, s37, s38, s39, s40, s41, s42, s44, s45, s47, s48, s49, s50, s52;
    long s53, s54, s56, s57, s58, s59, s60, s61, s62, s63, s64, s65, s66, s67, s68, s69;
    long s70, s71, s72, s73, s74, s75, s76, s77, s78, s79, s80, s81, s82, s84, s85, s86;
    long s87, s88, s89, s91, s92, s93, s94, s95, s96, s97, s98, s99, s100, s101, s102, s103;
    long s104, s105, s106, s107, s108, s110, s111, s112, s113, s114, s115, s116, s117, s118, s119, s120;
    long s121, s122, s123, s124, s125, s126, s127, s128, s129, s130, s131, s132, s133, s134, s135, s136;
    long s137, s138, s139, s140, s141, s142, s143, s144, s145, s146, s147, s149, s150, s151, s152, s153;
    long s154, s155, s157, s158, s159, s160, s161, s162, s163, s164;
}
