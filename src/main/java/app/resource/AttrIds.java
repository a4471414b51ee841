/*
 * Defines two kinds of fixed integer data: 365 static final int index constants with values from 0
 * to 64, and 133 static final int arrays whose contents are built once in the static initializer
 * at the bottom. Callers read one of the arrays and take a slot from it using an index constant.
 * The index constants are compile-time constants, so javac copies them into the classes that read
 * them, and reading one does not start this class's initialization. The first read of any array
 * field runs the static block, which fills every array. The arrays hold eight-digit values between
 * 16842752 and 16844359 and ten-digit values between 2130968578 and 2130969959.
 */
package app.resource;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 */
public final class AttrIds {

    /**
     * ATTR_INDEX_A0 and every other ATTR_INDEX_ field down to ATTR_INDEX_z7 is a static final int
     * set from a literal, which makes each one a compile-time constant. A class that reads one
     * keeps its own copy of the number from when it was compiled. Changing a value here therefore
     * has no effect on those callers until they are recompiled, and a mismatch between old and new
     * builds silently reads a different slot.
     */
    public static final int ATTR_INDEX_A0 = 3;
    public static final int ATTR_INDEX_A1 = 1;
    public static final int ATTR_INDEX_A3 = 4;
    /**
     * The values are positions, not identifiers, and the same number recurs under many names. For
     * example, 11 is held by ATTR_INDEX_A6, ATTR_INDEX_P, ATTR_INDEX_Q4, ATTR_INDEX_O1,
     * ATTR_INDEX_k3, ATTR_INDEX_n0 and ATTR_INDEX_r7. A value alone therefore cannot tell which
     * array it belongs with. A range check only proves that the read will not throw, not that it
     * selects the intended entry.
     */
    public static final int ATTR_INDEX_A6 = 11;
    public static final int ATTR_INDEX_A7 = 20;
    public static final int ATTR_INDEX_B0 = 4;
    public static final int ATTR_INDEX_B1 = 2;
    /**
     * Zero recurs under dozens of names here and always means the first entry of whatever array it
     * is used with. Against the empty STYLEABLE_d, even index 0 throws
     * ArrayIndexOutOfBoundsException, so no constant in this class can read that array.
     */
    public static final int ATTR_INDEX_B2 = 0;
    public static final int ATTR_INDEX_B3 = 6;
    public static final int ATTR_INDEX_B5 = 0;
    public static final int ATTR_INDEX_B6 = 12;
    public static final int ATTR_INDEX_B7 = 21;
    public static final int ATTR_INDEX_C0 = 5;
    public static final int ATTR_INDEX_C2 = 1;
    public static final int ATTR_INDEX_C3 = 7;
    public static final int ATTR_INDEX_C5 = 1;
    public static final int ATTR_INDEX_C6 = 13;
    public static final int ATTR_INDEX_C7 = 22;
    public static final int ATTR_INDEX_D0 = 6;
    public static final int ATTR_INDEX_D1 = 0;
    public static final int ATTR_INDEX_D2 = 2;
    public static final int ATTR_INDEX_D3 = 8;
    public static final int ATTR_INDEX_D5 = 2;
    public static final int ATTR_INDEX_D6 = 14;
    public static final int ATTR_INDEX_D7 = 23;
    /**
     * The list is ordered by name rather than by value, so one array's consecutive positions are
     * scattered through it. The single-letter names from ATTR_INDEX_E to ATTR_INDEX_P happen to
     * step by one from 0 to 11. ATTR_INDEX_R through ATTR_INDEX_Y start again at 1 and run to 8.
     * Inserting a new name in alphabetical order changes none of the existing values.
     */
    public static final int ATTR_INDEX_E = 0;
    public static final int ATTR_INDEX_E0 = 7;
    public static final int ATTR_INDEX_E1 = 1;
    public static final int ATTR_INDEX_E3 = 9;
    public static final int ATTR_INDEX_E5 = 3;
    public static final int ATTR_INDEX_E6 = 15;
    /**
     * The names ending in 7 from ATTR_INDEX_A7 to ATTR_INDEX_Z7 rise by one, from 20 to 45. The
     * names ending in 8 from ATTR_INDEX_a8 onward continue the count at 46. Together they address
     * the upper part of a long array, which no array shorter than 46 entries can serve.
     */
    public static final int ATTR_INDEX_E7 = 24;
    public static final int ATTR_INDEX_F = 1;
    public static final int ATTR_INDEX_F0 = 8;
    public static final int ATTR_INDEX_F1 = 2;
    public static final int ATTR_INDEX_F4 = 0;
    public static final int ATTR_INDEX_F5 = 4;
    public static final int ATTR_INDEX_F6 = 16;
    public static final int ATTR_INDEX_F7 = 25;
    public static final int ATTR_INDEX_G = 2;
    public static final int ATTR_INDEX_G0 = 9;
    public static final int ATTR_INDEX_G1 = 3;
    public static final int ATTR_INDEX_G3 = 0;
    public static final int ATTR_INDEX_G4 = 1;
    public static final int ATTR_INDEX_G5 = 5;
    public static final int ATTR_INDEX_G6 = 17;
    public static final int ATTR_INDEX_G7 = 26;
    public static final int ATTR_INDEX_H = 3;
    public static final int ATTR_INDEX_H0 = 10;
    public static final int ATTR_INDEX_H1 = 4;
    public static final int ATTR_INDEX_H3 = 1;
    public static final int ATTR_INDEX_H4 = 2;
    public static final int ATTR_INDEX_H5 = 6;
    public static final int ATTR_INDEX_H6 = 18;
    public static final int ATTR_INDEX_H7 = 27;
    public static final int ATTR_INDEX_I = 4;
    public static final int ATTR_INDEX_I0 = 11;
    public static final int ATTR_INDEX_I1 = 5;
    public static final int ATTR_INDEX_I3 = 2;
    public static final int ATTR_INDEX_I4 = 3;
    public static final int ATTR_INDEX_I5 = 7;
    public static final int ATTR_INDEX_I6 = 19;
    public static final int ATTR_INDEX_I7 = 28;
    public static final int ATTR_INDEX_J = 5;
    public static final int ATTR_INDEX_J0 = 12;
    public static final int ATTR_INDEX_J1 = 6;
    public static final int ATTR_INDEX_J3 = 3;
    public static final int ATTR_INDEX_J4 = 4;
    public static final int ATTR_INDEX_J5 = 8;
    public static final int ATTR_INDEX_J6 = 20;
    public static final int ATTR_INDEX_J7 = 29;
    public static final int ATTR_INDEX_K = 6;
    public static final int ATTR_INDEX_K0 = 13;
    public static final int ATTR_INDEX_K1 = 7;
    public static final int ATTR_INDEX_K3 = 4;
    public static final int ATTR_INDEX_K4 = 5;
    public static final int ATTR_INDEX_K5 = 9;
    public static final int ATTR_INDEX_K6 = 21;
    public static final int ATTR_INDEX_K7 = 30;
    public static final int ATTR_INDEX_L = 7;
    public static final int ATTR_INDEX_L0 = 14;
    public static final int ATTR_INDEX_L1 = 8;
    public static final int ATTR_INDEX_L3 = 5;
    public static final int ATTR_INDEX_L4 = 6;
    public static final int ATTR_INDEX_L6 = 22;
    public static final int ATTR_INDEX_L7 = 31;
    public static final int ATTR_INDEX_M = 8;
    public static final int ATTR_INDEX_M0 = 15;
    public static final int ATTR_INDEX_M1 = 9;
    public static final int ATTR_INDEX_M3 = 6;
    public static final int ATTR_INDEX_M4 = 7;
    public static final int ATTR_INDEX_M5 = 0;
    public static final int ATTR_INDEX_M6 = 23;
    public static final int ATTR_INDEX_M7 = 32;
    public static final int ATTR_INDEX_N = 9;
    public static final int ATTR_INDEX_N0 = 16;
    public static final int ATTR_INDEX_N1 = 10;
    public static final int ATTR_INDEX_N3 = 7;
    public static final int ATTR_INDEX_N4 = 8;
    public static final int ATTR_INDEX_N5 = 1;
    public static final int ATTR_INDEX_N6 = 24;
    public static final int ATTR_INDEX_N7 = 33;
    public static final int ATTR_INDEX_O = 10;
    public static final int ATTR_INDEX_O0 = 17;
    public static final int ATTR_INDEX_O1 = 11;
    public static final int ATTR_INDEX_O3 = 8;
    public static final int ATTR_INDEX_O4 = 9;
    public static final int ATTR_INDEX_O5 = 2;
    public static final int ATTR_INDEX_O6 = 25;
    public static final int ATTR_INDEX_O7 = 34;
    public static final int ATTR_INDEX_P = 11;
    public static final int ATTR_INDEX_P0 = 18;
    public static final int ATTR_INDEX_P1 = 12;
    public static final int ATTR_INDEX_P3 = 9;
    public static final int ATTR_INDEX_P4 = 10;
    public static final int ATTR_INDEX_P5 = 3;
    /**
     * ATTR_INDEX_P7 at 35 follows ATTR_INDEX_O7 at 34, and the count carries on without a break to
     * ATTR_INDEX_Z7 at 45. A value of 35 is only readable from an array of at least 36 entries;
     * for example, the 29-entry STYLEABLE_a would throw on it.
     */
    public static final int ATTR_INDEX_P7 = 35;
    public static final int ATTR_INDEX_Q0 = 19;
    public static final int ATTR_INDEX_Q1 = 13;
    public static final int ATTR_INDEX_Q4 = 11;
    public static final int ATTR_INDEX_Q5 = 4;
    public static final int ATTR_INDEX_Q6 = 0;
    public static final int ATTR_INDEX_Q7 = 36;
    public static final int ATTR_INDEX_R = 1;
    public static final int ATTR_INDEX_R0 = 20;
    public static final int ATTR_INDEX_R1 = 14;
    public static final int ATTR_INDEX_R2 = 0;
    public static final int ATTR_INDEX_R4 = 12;
    public static final int ATTR_INDEX_R5 = 5;
    public static final int ATTR_INDEX_R6 = 1;
    public static final int ATTR_INDEX_R7 = 37;
    public static final int ATTR_INDEX_S = 2;
    public static final int ATTR_INDEX_S0 = 21;
    public static final int ATTR_INDEX_S1 = 15;
    public static final int ATTR_INDEX_S2 = 1;
    public static final int ATTR_INDEX_S3 = 0;
    public static final int ATTR_INDEX_S4 = 13;
    public static final int ATTR_INDEX_S5 = 6;
    public static final int ATTR_INDEX_S6 = 2;
    public static final int ATTR_INDEX_S7 = 38;
    public static final int ATTR_INDEX_T = 3;
    public static final int ATTR_INDEX_T0 = 22;
    public static final int ATTR_INDEX_T1 = 16;
    public static final int ATTR_INDEX_T3 = 1;
    public static final int ATTR_INDEX_T4 = 14;
    public static final int ATTR_INDEX_T5 = 9;
    public static final int ATTR_INDEX_T6 = 3;
    public static final int ATTR_INDEX_T7 = 39;
    public static final int ATTR_INDEX_U = 4;
    public static final int ATTR_INDEX_U0 = 23;
    public static final int ATTR_INDEX_U1 = 17;
    public static final int ATTR_INDEX_U4 = 15;
    public static final int ATTR_INDEX_U5 = 10;
    public static final int ATTR_INDEX_U6 = 4;
    public static final int ATTR_INDEX_U7 = 40;
    public static final int ATTR_INDEX_V = 5;
    public static final int ATTR_INDEX_V0 = 24;
    public static final int ATTR_INDEX_V1 = 18;
    public static final int ATTR_INDEX_V3 = 0;
    public static final int ATTR_INDEX_V4 = 16;
    public static final int ATTR_INDEX_V6 = 5;
    public static final int ATTR_INDEX_V7 = 41;
    public static final int ATTR_INDEX_W = 6;
    public static final int ATTR_INDEX_W0 = 25;
    public static final int ATTR_INDEX_W1 = 19;
    public static final int ATTR_INDEX_W3 = 1;
    public static final int ATTR_INDEX_W4 = 17;
    public static final int ATTR_INDEX_W6 = 6;
    public static final int ATTR_INDEX_W7 = 42;
    public static final int ATTR_INDEX_X = 7;
    public static final int ATTR_INDEX_X0 = 26;
    public static final int ATTR_INDEX_X1 = 20;
    public static final int ATTR_INDEX_X2 = 0;
    public static final int ATTR_INDEX_X3 = 2;
    public static final int ATTR_INDEX_X4 = 18;
    public static final int ATTR_INDEX_X6 = 7;
    public static final int ATTR_INDEX_X7 = 43;
    public static final int ATTR_INDEX_Y = 8;
    public static final int ATTR_INDEX_Y0 = 27;
    public static final int ATTR_INDEX_Y1 = 21;
    public static final int ATTR_INDEX_Y3 = 3;
    public static final int ATTR_INDEX_Y4 = 19;
    public static final int ATTR_INDEX_Y5 = 0;
    public static final int ATTR_INDEX_Y6 = 8;
    public static final int ATTR_INDEX_Y7 = 44;
    public static final int ATTR_INDEX_Z0 = 28;
    public static final int ATTR_INDEX_Z1 = 22;
    public static final int ATTR_INDEX_Z2 = 0;
    public static final int ATTR_INDEX_Z4 = 20;
    public static final int ATTR_INDEX_Z5 = 1;
    public static final int ATTR_INDEX_Z6 = 9;
    public static final int ATTR_INDEX_Z7 = 45;
    /**
     * ATTR_INDEX_a1 starts at 29, although the uppercase names ending in 1 stop at ATTR_INDEX_Z1 =
     * 22. No name ending in 1 holds a value from 23 to 28. Nearby numbers can therefore belong to
     * unrelated names, and code should not derive one constant from another by arithmetic.
     */
    public static final int ATTR_INDEX_a1 = 29;
    public static final int ATTR_INDEX_a3 = 1;
    public static final int ATTR_INDEX_a4 = 0;
    public static final int ATTR_INDEX_a5 = 21;
    public static final int ATTR_INDEX_a6 = 2;
    public static final int ATTR_INDEX_a7 = 10;
    public static final int ATTR_INDEX_a8 = 46;
    public static final int ATTR_INDEX_b1 = 30;
    public static final int ATTR_INDEX_b2 = 0;
    public static final int ATTR_INDEX_b3 = 2;
    public static final int ATTR_INDEX_b4 = 1;
    public static final int ATTR_INDEX_b5 = 22;
    public static final int ATTR_INDEX_b6 = 3;
    public static final int ATTR_INDEX_b7 = 12;
    public static final int ATTR_INDEX_b8 = 47;
    public static final int ATTR_INDEX_c0 = 0;
    public static final int ATTR_INDEX_c1 = 31;
    public static final int ATTR_INDEX_c2 = 1;
    public static final int ATTR_INDEX_c3 = 3;
    public static final int ATTR_INDEX_c5 = 23;
    public static final int ATTR_INDEX_c6 = 4;
    public static final int ATTR_INDEX_c7 = 14;
    public static final int ATTR_INDEX_c8 = 48;
    public static final int ATTR_INDEX_d0 = 1;
    public static final int ATTR_INDEX_d1 = 32;
    public static final int ATTR_INDEX_d3 = 4;
    public static final int ATTR_INDEX_d4 = 0;
    public static final int ATTR_INDEX_d5 = 24;
    public static final int ATTR_INDEX_d6 = 5;
    public static final int ATTR_INDEX_d8 = 49;
    public static final int ATTR_INDEX_e0 = 2;
    public static final int ATTR_INDEX_e1 = 33;
    public static final int ATTR_INDEX_e3 = 5;
    public static final int ATTR_INDEX_e4 = 1;
    public static final int ATTR_INDEX_e5 = 25;
    public static final int ATTR_INDEX_e6 = 6;
    public static final int ATTR_INDEX_e7 = 0;
    public static final int ATTR_INDEX_e8 = 50;
    public static final int ATTR_INDEX_f0 = 3;
    public static final int ATTR_INDEX_f1 = 34;
    public static final int ATTR_INDEX_f3 = 6;
    public static final int ATTR_INDEX_f5 = 26;
    public static final int ATTR_INDEX_f6 = 7;
    public static final int ATTR_INDEX_f8 = 51;
    public static final int ATTR_INDEX_g0 = 4;
    public static final int ATTR_INDEX_g1 = 35;
    public static final int ATTR_INDEX_g3 = 7;
    public static final int ATTR_INDEX_g4 = 0;
    /**
     * ATTR_INDEX_g5 is 29, while ATTR_INDEX_f5 just above is 26, and no name ending in 5 holds 27
     * or 28. A gap like this means the named positions do not cover every slot. Entries between
     * the gaps are simply never addressed by a constant from this class.
     */
    public static final int ATTR_INDEX_g5 = 29;
    public static final int ATTR_INDEX_g7 = 0;
    public static final int ATTR_INDEX_g8 = 52;
    public static final int ATTR_INDEX_h0 = 5;
    public static final int ATTR_INDEX_h1 = 36;
    public static final int ATTR_INDEX_h3 = 8;
    public static final int ATTR_INDEX_h4 = 1;
    public static final int ATTR_INDEX_h5 = 30;
    public static final int ATTR_INDEX_h7 = 1;
    public static final int ATTR_INDEX_h8 = 53;
    public static final int ATTR_INDEX_i0 = 6;
    public static final int ATTR_INDEX_i1 = 37;
    public static final int ATTR_INDEX_i3 = 9;
    public static final int ATTR_INDEX_i4 = 2;
    public static final int ATTR_INDEX_i5 = 31;
    public static final int ATTR_INDEX_i7 = 2;
    public static final int ATTR_INDEX_i8 = 54;
    public static final int ATTR_INDEX_j0 = 7;
    /**
     * ATTR_INDEX_j1 is 39, although ATTR_INDEX_i1 is 37. Within the lowercase names ending in 1,
     * the value 38 is skipped, so stepping from one name to the next by adding 1 would land on an
     * unnamed slot.
     */
    public static final int ATTR_INDEX_j1 = 39;
    public static final int ATTR_INDEX_j3 = 10;
    public static final int ATTR_INDEX_j5 = 32;
    public static final int ATTR_INDEX_j7 = 3;
    /**
     * No constant anywhere in this class holds 55 or 56, so the run of names ending in 8 jumps
     * here from 54 at ATTR_INDEX_i8 to 57. From this point each value is two more than its place
     * in the alphabetical run would suggest. For example, ATTR_INDEX_q8 is 64 rather than 62.
     */
    public static final int ATTR_INDEX_j8 = 57;
    public static final int ATTR_INDEX_k0 = 8;
    public static final int ATTR_INDEX_k1 = 40;
    public static final int ATTR_INDEX_k3 = 11;
    public static final int ATTR_INDEX_k4 = 0;
    public static final int ATTR_INDEX_k5 = 33;
    public static final int ATTR_INDEX_k7 = 4;
    public static final int ATTR_INDEX_k8 = 58;
    public static final int ATTR_INDEX_l = 0;
    public static final int ATTR_INDEX_l0 = 9;
    public static final int ATTR_INDEX_l1 = 41;
    public static final int ATTR_INDEX_l3 = 12;
    public static final int ATTR_INDEX_l4 = 1;
    public static final int ATTR_INDEX_l7 = 5;
    public static final int ATTR_INDEX_l8 = 59;
    public static final int ATTR_INDEX_m = 1;
    public static final int ATTR_INDEX_m0 = 10;
    public static final int ATTR_INDEX_m3 = 13;
    public static final int ATTR_INDEX_m4 = 2;
    public static final int ATTR_INDEX_m7 = 6;
    public static final int ATTR_INDEX_m8 = 60;
    public static final int ATTR_INDEX_n = 2;
    public static final int ATTR_INDEX_n0 = 11;
    public static final int ATTR_INDEX_n1 = 0;
    public static final int ATTR_INDEX_n3 = 14;
    public static final int ATTR_INDEX_n7 = 7;
    public static final int ATTR_INDEX_n8 = 61;
    public static final int ATTR_INDEX_o = 3;
    public static final int ATTR_INDEX_o0 = 12;
    public static final int ATTR_INDEX_o1 = 1;
    public static final int ATTR_INDEX_o3 = 15;
    public static final int ATTR_INDEX_o7 = 8;
    public static final int ATTR_INDEX_o8 = 62;
    public static final int ATTR_INDEX_p = 4;
    public static final int ATTR_INDEX_p0 = 13;
    public static final int ATTR_INDEX_p1 = 2;
    public static final int ATTR_INDEX_p3 = 16;
    public static final int ATTR_INDEX_p4 = 0;
    public static final int ATTR_INDEX_p6 = 0;
    public static final int ATTR_INDEX_p7 = 9;
    public static final int ATTR_INDEX_p8 = 63;
    public static final int ATTR_INDEX_q = 5;
    public static final int ATTR_INDEX_q0 = 14;
    public static final int ATTR_INDEX_q1 = 3;
    public static final int ATTR_INDEX_q2 = 0;
    /**
     * ATTR_INDEX_q3 is 19 while ATTR_INDEX_p3 is 16, so the names ending in 3 skip 17 and 18. The
     * same pattern as elsewhere holds here: positions between named values exist in the array but
     * have no constant.
     */
    public static final int ATTR_INDEX_q3 = 19;
    public static final int ATTR_INDEX_q4 = 1;
    public static final int ATTR_INDEX_q6 = 1;
    public static final int ATTR_INDEX_q7 = 10;
    /**
     * ATTR_INDEX_q8 at 64 is the largest value of any index constant here, so it needs an array of
     * at least 65 entries. STYLEABLE_f7 has exactly 65 entries, which makes 64 its last slot,
     * holding 2130969682. STYLEABLE_C, with 127 entries, also reaches it. Against any shorter
     * array this read throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_INDEX_q8 = 64;
    public static final int ATTR_INDEX_r = 6;
    public static final int ATTR_INDEX_r0 = 15;
    public static final int ATTR_INDEX_r1 = 4;
    public static final int ATTR_INDEX_r2 = 1;
    public static final int ATTR_INDEX_r3 = 20;
    public static final int ATTR_INDEX_r4 = 2;
    public static final int ATTR_INDEX_r5 = 0;
    public static final int ATTR_INDEX_r6 = 2;
    public static final int ATTR_INDEX_r7 = 11;
    public static final int ATTR_INDEX_s = 7;
    public static final int ATTR_INDEX_s0 = 16;
    public static final int ATTR_INDEX_s1 = 5;
    public static final int ATTR_INDEX_s6 = 3;
    public static final int ATTR_INDEX_s7 = 12;
    public static final int ATTR_INDEX_s8 = 0;
    public static final int ATTR_INDEX_t0 = 17;
    public static final int ATTR_INDEX_t1 = 6;
    public static final int ATTR_INDEX_t3 = 0;
    public static final int ATTR_INDEX_t6 = 4;
    public static final int ATTR_INDEX_t7 = 13;
    public static final int ATTR_INDEX_t8 = 1;
    public static final int ATTR_INDEX_u2 = 0;
    public static final int ATTR_INDEX_u3 = 1;
    public static final int ATTR_INDEX_u6 = 5;
    public static final int ATTR_INDEX_u7 = 14;
    public static final int ATTR_INDEX_u8 = 2;
    /**
     * ATTR_INDEX_v, ATTR_INDEX_w and ATTR_INDEX_x restart at 0, 1 and 2, the third short run of
     * single-letter names in this list. Small values like these fit every array here except the
     * empty one. For example, index 2 on the single-entry STYLEABLE_b still throws, because that
     * array's only valid index is 0.
     */
    public static final int ATTR_INDEX_v = 0;
    public static final int ATTR_INDEX_v3 = 2;
    public static final int ATTR_INDEX_v6 = 6;
    public static final int ATTR_INDEX_v7 = 15;
    public static final int ATTR_INDEX_w = 1;
    public static final int ATTR_INDEX_w1 = 0;
    public static final int ATTR_INDEX_w2 = 0;
    public static final int ATTR_INDEX_w5 = 0;
    public static final int ATTR_INDEX_w6 = 7;
    public static final int ATTR_INDEX_w7 = 16;
    public static final int ATTR_INDEX_x = 2;
    public static final int ATTR_INDEX_x0 = 0;
    public static final int ATTR_INDEX_x1 = 1;
    public static final int ATTR_INDEX_x2 = 1;
    public static final int ATTR_INDEX_x3 = 1;
    public static final int ATTR_INDEX_x6 = 8;
    public static final int ATTR_INDEX_x7 = 17;
    public static final int ATTR_INDEX_y0 = 1;
    public static final int ATTR_INDEX_y3 = 2;
    public static final int ATTR_INDEX_y5 = 0;
    public static final int ATTR_INDEX_y6 = 9;
    public static final int ATTR_INDEX_y7 = 18;
    public static final int ATTR_INDEX_z0 = 2;
    public static final int ATTR_INDEX_z1 = 0;
    public static final int ATTR_INDEX_z3 = 3;
    public static final int ATTR_INDEX_z6 = 10;
    /**
     * ATTR_INDEX_z7 at 19 closes the index constants. The lowercase names ending in 7 run from
     * ATTR_INDEX_e7 = 0 to here, a separate run from the uppercase names ending in 7, which start
     * at 20. Two names that share a suffix can therefore be far apart in value.
     */
    public static final int ATTR_INDEX_z7 = 19;
    /**
     * Each STYLEABLE_ field is a blank final. Java requires the static block below to assign each
     * one exactly once, and it rejects code in that block that reads a field before assigning it.
     * Final fixes only the reference: there is one array object per field, and every reader shares
     * that same instance, so a value written into an element is visible to every other reader.
     */
    public static final int[] STYLEABLE_a;
    public static final int[] STYLEABLE_b;
    public static final int[] STYLEABLE_c;
    public static final int[] STYLEABLE_d;
    public static final int[] STYLEABLE_e;
    public static final int[] STYLEABLE_f;
    public static final int[] STYLEABLE_g;
    public static final int[] STYLEABLE_h;
    public static final int[] STYLEABLE_i;
    public static final int[] STYLEABLE_j;
    public static final int[] STYLEABLE_k;
    public static final int[] STYLEABLE_t;
    public static final int[] STYLEABLE_u;
    public static final int[] STYLEABLE_y;
    public static final int[] STYLEABLE_z;
    public static final int[] STYLEABLE_A;
    public static final int[] STYLEABLE_B;
    public static final int[] STYLEABLE_C;
    public static final int[] STYLEABLE_D;
    public static final int[] STYLEABLE_Q;
    /**
     * STYLEABLE_Z, STYLEABLE_b0 and STYLEABLE_H2 are distinct arrays that contain some of the same
     * values at different positions. For example, 2130969495 is at index 9 in STYLEABLE_Z, index
     * 13 in STYLEABLE_b0 and index 0 in STYLEABLE_H2. An index found for one array never transfers
     * to another.
     */
    public static final int[] STYLEABLE_Z;
    public static final int[] STYLEABLE_a0;
    public static final int[] STYLEABLE_b0;
    public static final int[] STYLEABLE_u0;
    public static final int[] STYLEABLE_v0;
    public static final int[] STYLEABLE_w0;
    public static final int[] STYLEABLE_m1;
    public static final int[] STYLEABLE_u1;
    public static final int[] STYLEABLE_v1;
    public static final int[] STYLEABLE_y1;
    public static final int[] STYLEABLE_C1;
    public static final int[] STYLEABLE_a2;
    public static final int[] STYLEABLE_d2;
    public static final int[] STYLEABLE_e2;
    public static final int[] STYLEABLE_f2;
    public static final int[] STYLEABLE_g2;
    public static final int[] STYLEABLE_h2;
    public static final int[] STYLEABLE_i2;
    public static final int[] STYLEABLE_j2;
    public static final int[] STYLEABLE_k2;
    public static final int[] STYLEABLE_l2;
    public static final int[] STYLEABLE_m2;
    public static final int[] STYLEABLE_n2;
    public static final int[] STYLEABLE_o2;
    public static final int[] STYLEABLE_p2;
    public static final int[] STYLEABLE_s2;
    public static final int[] STYLEABLE_t2;
    public static final int[] STYLEABLE_v2;
    public static final int[] STYLEABLE_y2;
    public static final int[] STYLEABLE_z2;
    public static final int[] STYLEABLE_A2;
    public static final int[] STYLEABLE_E2;
    public static final int[] STYLEABLE_F2;
    public static final int[] STYLEABLE_G2;
    public static final int[] STYLEABLE_H2;
    public static final int[] STYLEABLE_I2;
    public static final int[] STYLEABLE_J2;
    public static final int[] STYLEABLE_K2;
    public static final int[] STYLEABLE_L2;
    public static final int[] STYLEABLE_M2;
    public static final int[] STYLEABLE_N2;
    public static final int[] STYLEABLE_O2;
    public static final int[] STYLEABLE_P2;
    public static final int[] STYLEABLE_Q2;
    public static final int[] STYLEABLE_T2;
    public static final int[] STYLEABLE_U2;
    public static final int[] STYLEABLE_V2;
    public static final int[] STYLEABLE_W2;
    public static final int[] STYLEABLE_Y2;
    public static final int[] STYLEABLE_s3;
    public static final int[] STYLEABLE_w3;
    public static final int[] STYLEABLE_F3;
    public static final int[] STYLEABLE_Q3;
    /**
     * STYLEABLE_R3 and, further down, STYLEABLE_Z3 are declared separately but filled with
     * identical contents. They remain two objects, so comparing them with == is false even though
     * Arrays.equals on them is true.
     */
    public static final int[] STYLEABLE_R3;
    public static final int[] STYLEABLE_U3;
    public static final int[] STYLEABLE_Z3;
    public static final int[] STYLEABLE_c4;
    public static final int[] STYLEABLE_f4;
    public static final int[] STYLEABLE_j4;
    public static final int[] STYLEABLE_n4;
    public static final int[] STYLEABLE_o4;
    public static final int[] STYLEABLE_s4;
    public static final int[] STYLEABLE_t4;
    public static final int[] STYLEABLE_u4;
    public static final int[] STYLEABLE_v4;
    public static final int[] STYLEABLE_w4;
    public static final int[] STYLEABLE_x4;
    public static final int[] STYLEABLE_y4;
    public static final int[] STYLEABLE_z4;
    public static final int[] STYLEABLE_A4;
    public static final int[] STYLEABLE_B4;
    public static final int[] STYLEABLE_C4;
    public static final int[] STYLEABLE_D4;
    public static final int[] STYLEABLE_E4;
    public static final int[] STYLEABLE_l5;
    public static final int[] STYLEABLE_m5;
    public static final int[] STYLEABLE_n5;
    public static final int[] STYLEABLE_o5;
    public static final int[] STYLEABLE_p5;
    public static final int[] STYLEABLE_q5;
    public static final int[] STYLEABLE_s5;
    public static final int[] STYLEABLE_t5;
    public static final int[] STYLEABLE_u5;
    public static final int[] STYLEABLE_v5;
    public static final int[] STYLEABLE_x5;
    public static final int[] STYLEABLE_z5;
    public static final int[] STYLEABLE_A5;
    public static final int[] STYLEABLE_L5;
    public static final int[] STYLEABLE_V5;
    public static final int[] STYLEABLE_W5;
    public static final int[] STYLEABLE_X5;
    public static final int[] STYLEABLE_g6;
    public static final int[] STYLEABLE_h6;
    public static final int[] STYLEABLE_i6;
    public static final int[] STYLEABLE_j6;
    public static final int[] STYLEABLE_k6;
    public static final int[] STYLEABLE_l6;
    public static final int[] STYLEABLE_m6;
    public static final int[] STYLEABLE_n6;
    public static final int[] STYLEABLE_o6;
    public static final int[] STYLEABLE_P6;
    public static final int[] STYLEABLE_d7;
    public static final int[] STYLEABLE_f7;
    public static final int[] STYLEABLE_r8;
    public static final int[] STYLEABLE_v8;
    public static final int[] STYLEABLE_w8;
    public static final int[] STYLEABLE_x8;
    public static final int[] STYLEABLE_y8;
    public static final int[] STYLEABLE_z8;
    public static final int[] STYLEABLE_A8;
    public static final int[] STYLEABLE_B8;
    public static final int[] STYLEABLE_C8;
    /**
     * STYLEABLE_D8 is the last of the 133 array fields declared from STYLEABLE_a down to here. The
     * declaration order does not have to match the assignment order in the static block. What
     * matters is that each field gets exactly one assignment there.
     */
    public static final int[] STYLEABLE_D8;

    static {
        // STYLEABLE_a holds 29 values in rising order, so its valid indices are 0 to 28. Index 12
        // holds 2130969016, a value that also appears at index 3 of STYLEABLE_k, index 1 of
        // STYLEABLE_Z, index 0 of STYLEABLE_n2 and index 4 of STYLEABLE_s2. Every literal here is
        // below Integer.MAX_VALUE, which is 2147483647, so no L suffix is needed. A literal above
        // that limit would fail to compile.
        STYLEABLE_a = new int[]{2130968664, 2130968671, 2130968672, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968951, 2130968977, 2130968978, 2130969016, 2130969130, 2130969137, 2130969143,
                2130969144, 2130969148, 2130969170, 2130969210, 2130969350, 2130969473, 2130969526, 2130969539,
                2130969540, 2130969675, 2130969679, 2130969869, 2130969882};
        // A one-entry array: STYLEABLE_b[0] gives 16842931, and any other index throws.
        // STYLEABLE_k2, STYLEABLE_P2 and STYLEABLE_E4 also begin with 16842931, so in those arrays
        // the same value sits at index 0 as well.
        STYLEABLE_b = new int[]{16842931};
        // 16843071 appears in several arrays at different positions. It is at index 0 here, index
        // 0 of STYLEABLE_v0, index 3 of STYLEABLE_f7, index 4 of STYLEABLE_w8 and index 11 of
        // STYLEABLE_f2. This is why an index constant only has meaning together with one
        // particular array.
        STYLEABLE_c = new int[]{16843071};
        // Empty array: its length is 0, a loop over it runs zero times, and every index read
        // throws ArrayIndexOutOfBoundsException. It is still a non-null object, so code can read
        // its length without a null check.
        STYLEABLE_d = new int[0];
        // Six entries, so indices 0 to 5 are valid. The first two values match STYLEABLE_a at the
        // same positions, but index 2 holds 2130968813 here and 2130968672 there. Arrays that
        // share a prefix diverge after it, so they are not interchangeable.
        STYLEABLE_e = new int[]{2130968664, 2130968671, 2130968813, 2130969130, 2130969679, 2130969882};
        STYLEABLE_f = new int[]{2130969038, 2130969176};
        STYLEABLE_g = new int[]{16842994, 2130968725, 2130968726, 2130969338, 2130969339, 2130969469, 2130969626, 2130969628};
        // Six values, identical in content and order to STYLEABLE_i6 further down. The two fields
        // still hold separate objects, which are built independently by two array creation
        // expressions.
        STYLEABLE_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_i = new int[]{16842960, 16843161};
        // 16843161 is at index 0 here, index 1 in STYLEABLE_i, and is the only entry of
        // STYLEABLE_j6. The same value therefore answers to index 0, 1 or 0, depending on which
        // array is read.
        STYLEABLE_j = new int[]{16843161, 16843849, 16843850, 16843851};
        // Three eight-digit values come first and then five ten-digit ones, which puts 2130969016
        // at index 3. This follows the rising order: the smaller numbers always occupy the first
        // positions, so adding a smaller value would shift every later index by one.
        STYLEABLE_k = new int[]{16842964, 16843919, 16844096, 2130969016, 2130969039, 2130969326, 2130969327, 2130969663};
        STYLEABLE_t = new int[]{2130969657, 2130969658, 2130969660, 2130969661};
        STYLEABLE_u = new int[]{2130969321, 2130969322, 2130969323};
        STYLEABLE_y = new int[]{16843033, 2130969648, 2130969867, 2130969868};
        STYLEABLE_z = new int[]{16843074, 2130969862, 2130969863, 2130969864};
        STYLEABLE_A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // STYLEABLE_B has 22 entries and holds 2130969721 at index 20. STYLEABLE_P6, which has 16
        // entries, holds the same value at index 14. Index 21 is the last valid slot here and
        // holds 2130969777.
        STYLEABLE_B = new int[]{16842804, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968997, 2130968998,
                2130968999, 2130969000, 2130969002, 2130969003, 2130969004, 2130969005, 2130969020, 2130969070,
                2130969104, 2130969113, 2130969238, 2130969329, 2130969721, 2130969777};
        // With 127 entries, STYLEABLE_C is the longest array checked here, and its last index,
        // 126, holds 2130969956. Its rows are eight wide after the first, so the position of a
        // value is the row number times 8 plus the column. For example, 2130969143 ends the ninth
        // row (row 8) at column 7, which gives index 71. In STYLEABLE_a, that same value is at
        // index 15.
        STYLEABLE_C = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968653,
                2130968700, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968728, 2130968729,
                2130968762, 2130968771, 2130968826, 2130968827, 2130968828, 2130968830, 2130968831, 2130968832,
                2130968833, 2130968850, 2130968852, 2130968863, 2130968905, 2130968974, 2130968975, 2130968976,
                2130968983, 2130968988, 2130969009, 2130969010, 2130969013, 2130969014, 2130969015, 2130969143,
                2130969164, 2130969334, 2130969335, 2130969336, 2130969337, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969503, 2130969504,
                2130969505, 2130969525, 2130969527, 2130969547, 2130969550, 2130969551, 2130969552, 2130969580,
                2130969581, 2130969583, 2130969584, 2130969640, 2130969641, 2130969687, 2130969744, 2130969746,
                2130969747, 2130969748, 2130969750, 2130969751, 2130969752, 2130969753, 2130969765, 2130969766,
                2130969884, 2130969885, 2130969887, 2130969888, 2130969932, 2130969947, 2130969948, 2130969949,
                2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956};
        // Twelve entries, indices 0 to 11. Values 2130969145 and 2130969146 sit next to each other
        // at 6 and 7. Adjacent values often sit next to each other, but that is not guaranteed
        // across the whole array.
        STYLEABLE_D = new int[]{2130968665, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969145, 2130969146,
                2130969413, 2130969479, 2130969930, 2130969931};
        // Nine entries, starting with the single eight-digit value 16843065 at index 0. All the
        // ten-digit values therefore start at index 1.
        STYLEABLE_Q = new int[]{16843065, 2130969135, 2130969171, 2130969427, 2130969616, 2130969618, 2130969897, 2130969900,
                2130969902};
        // Twelve entries ending with 2130969472, 2130969495, 2130969497 and 2130969498 at indices
        // 8 to 11. STYLEABLE_b0 has the last three of these at 13 to 15 instead, because it
        // carries more leading values.
        STYLEABLE_Z = new int[]{2130968673, 2130969016, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969138,
                2130969472, 2130969495, 2130969497, 2130969498};
        STYLEABLE_a0 = new int[]{16843072, 2130969204};
        STYLEABLE_b0 = new int[]{16843039, 16843040, 16843840, 2130968673, 2130968687, 2130968688, 2130968689, 2130968690,
                2130968691, 2130968693, 2130968694, 2130968695, 2130969123, 2130969495, 2130969497, 2130969498,
                2130969501, 2130969590, 2130969593};
        STYLEABLE_u0 = new int[]{2130968622};
        STYLEABLE_v0 = new int[]{16843071, 16843072, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745,
                2130968896, 2130968897, 2130968899, 2130968900, 2130968902};
        // The first row has nine values and later rows have eight, so row breaks carry no meaning
        // and a position must be counted across rows. 2130968769 opens the second row at index 9.
        // The array has 42 entries in total, ending with 2130969783 at index 41.
        STYLEABLE_w0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968765, 2130968766,
                2130968769, 2130968770, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791,
                2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130969030,
                2130969136, 2130969149, 2130969153, 2130969566, 2130969590, 2130969593, 2130969623, 2130969767,
                2130969783};
        STYLEABLE_m1 = new int[]{2130968764, 2130968783, 2130968784, 2130968785, 2130969586, 2130969629, 2130969630};
        STYLEABLE_u1 = new int[]{2130969172, 2130969174, 2130969175};
        STYLEABLE_v1 = new int[]{2130968802, 2130968805};
        STYLEABLE_y1 = new int[]{2130968803, 2130969401, 2130969587};
        // Twenty-three entries in rows of 8, 8 and 7. Every value here is ten digits long, so,
        // unlike many of its neighbors, this array has no leading eight-digit part.
        STYLEABLE_C1 = new int[]{2130968817, 2130968818, 2130968819, 2130968903, 2130969041, 2130969042, 2130969043, 2130969044,
                2130969045, 2130969046, 2130969047, 2130969048, 2130969055, 2130969115, 2130969417, 2130969574,
                2130969576, 2130969664, 2130969869, 2130969871, 2130969872, 2130969879, 2130969883};
        STYLEABLE_a2 = new int[]{2130969251, 2130969252};
        STYLEABLE_d2 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969233};
        STYLEABLE_e2 = new int[]{16843015, 2130968723, 2130968730, 2130968731};
        // STYLEABLE_f2 and STYLEABLE_i2 share long stretches of values. STYLEABLE_i2 inserts
        // 16843189 and 16843190 after 16843072, so from that point each shared value sits two
        // places further along in STYLEABLE_i2. For example, 16843551 is at index 13 here and at
        // index 15 there.
        STYLEABLE_f2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628,
                2130968682, 2130968683, 2130968684, 2130968758, 2130968885, 2130968886, 2130968996, 2130969084,
                2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
                2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969100, 2130969101,
                2130969102, 2130969126, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
                2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
                2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
                2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
                2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
                2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
                2130969300, 2130969301, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
                2130969311, 2130969314, 2130969325, 2130969461, 2130969462, 2130969511, 2130969518, 2130969523,
                2130969541, 2130969542, 2130969543, 2130969905, 2130969907, 2130969909, 2130969937};
        // STYLEABLE_g2 opens with a different eight-digit run from STYLEABLE_f2: 16842965 to
        // 16842969 follow 16842948. Its ten-digit tail overlaps theirs, but its positions are its
        // own.
        STYLEABLE_g2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684,
                2130968758, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968882, 2130968885,
                2130968886, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099,
                2130969100, 2130969101, 2130969102, 2130969126, 2130969244, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
                2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
                2130969296, 2130969297, 2130969298, 2130969300, 2130969301, 2130969305, 2130969306, 2130969307,
                2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969319, 2130969325};
        STYLEABLE_h2 = new int[]{2130968888, 2130969522};
        // Compared with STYLEABLE_f2, this array adds 16843189 and 16843190 at indices 13 and 14,
        // which displaces everything after them. Further down it also lacks some of f2's values,
        // such as 2130969271. Hand edits to either list must be counted separately.
        STYLEABLE_i2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968627, 2130968628, 2130968682, 2130968683, 2130968684, 2130968758, 2130968881, 2130968885,
                2130968886, 2130968973, 2130968996, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
                2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
                2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969126, 2130969253, 2130969254,
                2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
                2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
                2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969300, 2130969301, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969314, 2130969325, 2130969461, 2130969462, 2130969511,
                2130969518, 2130969523, 2130969543, 2130969907, 2130969909};
        STYLEABLE_j2 = new int[]{2130969232, 2130969662};
        STYLEABLE_k2 = new int[]{16842931, 2130969248, 2130969249, 2130969250, 2130969299, 2130969312, 2130969313};
        STYLEABLE_l2 = new int[]{2130968651, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968952,
                2130968953, 2130968954, 2130969424};
        STYLEABLE_m2 = new int[]{2130968648, 2130968649, 2130968681, 2130968825, 2130969001, 2130969122, 2130969639, 2130969850};
        // A single entry, 2130969016, at index 0. Only index 0 is valid, and reading the array
        // triggers the same full class initialization as reading any large array.
        STYLEABLE_n2 = new int[]{2130969016};
        STYLEABLE_o2 = new int[]{2130968816, 2130969016, 2130969049, 2130969136, 2130969623, 2130969627};
        STYLEABLE_p2 = new int[]{2130968685, 2130968686};
        // Seventeen entries in rows of 8, 8 and 1. The lone 2130969926 on the last row is index
        // 16, and 2130969016 is at index 4, after 16842766, 2130968673, 2130968674 and 2130968699.
        STYLEABLE_s2 = new int[]{16842766, 2130968673, 2130968674, 2130968699, 2130969016, 2130969030, 2130969061, 2130969062,
                2130969136, 2130969147, 2130969415, 2130969534, 2130969566, 2130969590, 2130969593, 2130969623,
                2130969926};
        STYLEABLE_t2 = new int[]{2130968685};
        STYLEABLE_v2 = new int[]{2130969221, 2130969330};
        STYLEABLE_y2 = new int[]{2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111};
        STYLEABLE_z2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969103, 2130969112, 2130969113, 2130969114,
                2130969914};
        STYLEABLE_A2 = new int[]{16843017, 16843264, 2130969116};
        // Twelve eight-digit values split over rows of nine and three. 16844048 opens the second
        // row and is therefore index 9.
        STYLEABLE_E2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_F2 = new int[]{16843173, 16844052};
        STYLEABLE_G2 = new int[]{2130968625, 2130968696, 2130968717, 2130968904, 2130968940, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969490, 2130969568, 2130969569, 2130969570, 2130969940};
        STYLEABLE_H2 = new int[]{2130969495, 2130969497, 2130969498, 2130969501};
        STYLEABLE_I2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968943, 2130969117, 2130969461, 2130969463, 2130969905, 2130969907,
                2130969909};
        STYLEABLE_J2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968943, 2130969117, 2130969461, 2130969463, 2130969907, 2130969909, 2130969942,
                2130969943, 2130969944, 2130969945, 2130969946};
        STYLEABLE_K2 = new int[]{2130968943, 2130968996, 2130969117, 2130969230, 2130969463, 2130969511, 2130969513, 2130969514,
                2130969515, 2130969516, 2130969632, 2130969907};
        STYLEABLE_L2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968943, 2130969117, 2130969461, 2130969463, 2130969907, 2130969909, 2130969941,
                2130969942, 2130969943, 2130969944, 2130969945};
        STYLEABLE_M2 = new int[]{2130969117, 2130969463, 2130969464, 2130969465, 2130969481, 2130969483, 2130969484, 2130969911,
                2130969912, 2130969913, 2130969934, 2130969935, 2130969936};
        STYLEABLE_N2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968682, 2130968683, 2130968684, 2130968758, 2130968885, 2130968886, 2130969126, 2130969253,
                2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
                2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
                2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
                2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
                2130969295, 2130969296, 2130969297, 2130969298, 2130969300, 2130969301, 2130969305, 2130969306,
                2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969325, 2130969414,
                2130969419, 2130969426, 2130969430};
        // Nine entries: five eight-digit values at indices 0 to 4, then four ten-digit ones at 5
        // to 8.
        STYLEABLE_O2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968978, 2130968986, 2130969421, 2130969622};
        STYLEABLE_P2 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_Q2 = new int[]{2130969169, 2130969173};
        STYLEABLE_T2 = new int[]{16843436, 16843437};
        STYLEABLE_U2 = new int[]{2130968666, 2130968667, 2130968668, 2130968669};
        STYLEABLE_V2 = new int[]{2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378};
        STYLEABLE_W2 = new int[]{16843296};
        STYLEABLE_Y2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130968912,
                2130969016, 2130969148, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969566,
                2130969590, 2130969593, 2130969667, 2130969668};
        STYLEABLE_s3 = new int[]{2130968763, 2130969586, 2130969630};
        STYLEABLE_w3 = new int[]{16843277, 2130968963, 2130968964, 2130968965, 2130968966, 2130969478, 2130969549, 2130969957,
                2130969958, 2130969959};
        STYLEABLE_F3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969202, 2130969214, 2130969215, 2130969222,
                2130969223, 2130969227};
        STYLEABLE_Q3 = new int[]{16843237, 2130968742, 2130968765, 2130968767, 2130968768, 2130968769, 2130969566, 2130969590,
                2130969593, 2130969659, 2130969667, 2130969668};
        // STYLEABLE_R3 and STYLEABLE_Z3 each hold 2130968730 then 2130969927. STYLEABLE_m6 holds
        // only 2130969927, at index 0 rather than 1, which is another case of a value whose index
        // depends on the array.
        STYLEABLE_R3 = new int[]{2130968730, 2130969927};
        STYLEABLE_U3 = new int[]{2130968979, 2130968984, 2130968985, 2130968987};
        STYLEABLE_Z3 = new int[]{2130968730, 2130969927};
        STYLEABLE_c4 = new int[]{2130969590, 2130969593};
        STYLEABLE_f4 = new int[]{16843958, 16844159, 2130969329};
        STYLEABLE_j4 = new int[]{16842804, 16844159, 2130969329};
        STYLEABLE_n4 = new int[]{2130968804, 2130969231};
        STYLEABLE_o4 = new int[]{2130969472, 2130969676, 2130969870};
        STYLEABLE_s4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_t4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968624, 2130968889,
                2130969154, 2130969155, 2130969480, 2130969617, 2130969890};
        STYLEABLE_u4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969532, 2130969669};
        STYLEABLE_v4 = new int[]{2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436};
        STYLEABLE_w4 = new int[]{2130968627, 2130968628, 2130968996, 2130969460, 2130969462, 2130969511, 2130969541, 2130969542,
                2130969543, 2130969907};
        STYLEABLE_x4 = new int[]{2130969482, 2130969485};
        STYLEABLE_y4 = new int[]{2130968631, 2130968941, 2130969244, 2130969438, 2130969461, 2130969624};
        STYLEABLE_z4 = new int[]{2130968968, 2130969245};
        STYLEABLE_A4 = new int[]{2130969718, 2130969719, 2130969720};
        STYLEABLE_B4 = new int[]{16843093, 16843097, 16843173, 2130969372, 2130969590};
        STYLEABLE_C4 = new int[]{2130968673, 2130969016, 2130969200, 2130969201, 2130969206, 2130969207, 2130969211, 2130969212,
                2130969213, 2130969225, 2130969226, 2130969227, 2130969236, 2130969422};
        STYLEABLE_D4 = new int[]{2130969129, 2130969209, 2130969423};
        // Thirty-four entries in four rows of eight plus two, so the last value, 2130969891, is at
        // index 33. 2130969016 is at index 8, the first value of the second row.
        STYLEABLE_E4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968702, 2130968984, 2130968985, 2130969007,
                2130969016, 2130969129, 2130969201, 2130969203, 2130969205, 2130969206, 2130969207, 2130969208,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969224,
                2130969227, 2130969228, 2130969422, 2130969590, 2130969593, 2130969670, 2130969671, 2130969672,
                2130969673, 2130969891};
        STYLEABLE_l5 = new int[]{2130968801, 2130969717};
        STYLEABLE_m5 = new int[]{2130968652, 2130968992, 2130968994, 2130968995, 2130969328, 2130969410, 2130969418, 2130969466,
                2130969476, 2130969487, 2130969567, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647,
                2130969893, 2130969894, 2130969895};
        STYLEABLE_n5 = new int[]{16843126, 16843465, 2130969489};
        STYLEABLE_o5 = new int[]{2130969656};
        STYLEABLE_p5 = new int[]{16842972, 16843551, 2130969287, 2130969461, 2130969937};
        STYLEABLE_q5 = new int[]{2130969401};
        STYLEABLE_s5 = new int[]{2130969428, 2130969929};
        STYLEABLE_t5 = new int[]{2130969494, 2130969500};
        STYLEABLE_u5 = new int[]{16842948, 16842987, 16842993, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067,
                2130969246, 2130969565, 2130969638, 2130969649};
        STYLEABLE_v5 = new int[]{2130969177};
        STYLEABLE_x5 = new int[]{2130968692};
        STYLEABLE_z5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968806, 2130968880, 2130968969, 2130969124,
                2130969156, 2130969243, 2130969544, 2130969545, 2130969578, 2130969579, 2130969674, 2130969683,
                2130969938};
        // Ten entries. The run 2130968907 to 2130968917 skips 2130968912, so 2130968913 is at
        // index 5, not 6. Subtracting the first value from a value gives the right index only up
        // to the first gap.
        STYLEABLE_A5 = new int[]{2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968913, 2130968914, 2130968915,
                2130968916, 2130968917};
        STYLEABLE_L5 = new int[]{2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130969590,
                2130969593, 2130969667, 2130969668};
        STYLEABLE_V5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969127, 2130969128, 2130969234, 2130969235,
                2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969859, 2130969860, 2130969861,
                2130969865, 2130969897, 2130969898, 2130969899, 2130969901};
        STYLEABLE_W5 = new int[]{2130969634, 2130969635, 2130969636};
        STYLEABLE_X5 = new int[]{16843039, 2130968612, 2130968629, 2130968670, 2130968673, 2130968674, 2130969016, 2130969411};
        STYLEABLE_g6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969526};
        STYLEABLE_h6 = new int[]{16842960, 2130968887};
        // The same six values, in the same order, as STYLEABLE_h, with each value at the same
        // index in both arrays.
        STYLEABLE_i6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_j6 = new int[]{16843161};
        STYLEABLE_k6 = new int[]{2130968970};
        STYLEABLE_l6 = new int[]{16843044, 16843045, 16843074, 2130969625, 2130969642, 2130969685, 2130969686, 2130969688,
                2130969856, 2130969857, 2130969858, 2130969896, 2130969903, 2130969904};
        STYLEABLE_m6 = new int[]{2130969927};
        STYLEABLE_n6 = new int[]{16842754, 16842994, 16843087};
        // Twenty-six entries from 2130969689 to 2130969716. 2130969711 and 2130969713 are absent,
        // so 2130969712 is at index 22 even though it is 23 above the first value. The last entry,
        // 2130969716, is at index 25.
        STYLEABLE_o6 = new int[]{2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696,
                2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
                2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969712, 2130969714,
                2130969715, 2130969716};
        STYLEABLE_P6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969104, 2130969113, 2130969721, 2130969777};
        STYLEABLE_d7 = new int[]{2130969772};
        // Sixty-five entries: nine on the first row, then seven rows of eight. The last value,
        // 2130969682, is at index 64, the highest value any index constant in this class holds.
        // The 2130969590 and 2130969593 pair sits at 55 and 56, the pair that makes up the whole
        // of STYLEABLE_c4.
        STYLEABLE_f7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968706, 2130968707, 2130968708, 2130968709,
                2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968918,
                2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130969022, 2130969023, 2130969024,
                2130969025, 2130969026, 2130969027, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035,
                2130969036, 2130969037, 2130969040, 2130969131, 2130969132, 2130969133, 2130969134, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510,
                2130969519, 2130969520, 2130969521, 2130969529, 2130969530, 2130969531, 2130969590, 2130969593,
                2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969680, 2130969681, 2130969682};
        STYLEABLE_r8 = new int[]{16842804, 2130969028, 2130969029};
        STYLEABLE_v8 = new int[]{16842927, 16843072, 2130968724, 2130968814, 2130968815, 2130968890, 2130968891, 2130968892,
                2130968893, 2130968894, 2130968895, 2130969350, 2130969351, 2130969412, 2130969422, 2130969470,
                2130969471, 2130969526, 2130969675, 2130969677, 2130969678, 2130969869, 2130969873, 2130969874,
                2130969875, 2130969876, 2130969877, 2130969878, 2130969880, 2130969881};
        STYLEABLE_w8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673};
        STYLEABLE_x8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969905};
        STYLEABLE_y8 = new int[]{16842960, 2130968659, 2130968883, 2130968884, 2130969011, 2130969245, 2130969458, 2130969511,
                2130969650, 2130969906, 2130969908};
        // Five entries. 2130968887 at index 0 also appears at index 1 of STYLEABLE_h6, where
        // 16842960 comes before it.
        STYLEABLE_z8 = new int[]{2130968887, 2130969559, 2130969560, 2130969561, 2130969562};
        STYLEABLE_A8 = new int[]{16842752, 16842970, 2130969496, 2130969499, 2130969848};
        STYLEABLE_B8 = new int[]{16842964, 2130968673, 2130968674};
        STYLEABLE_C8 = new int[]{16842948};
        // Last assignment in the block. Once the block finishes, class initialization is complete
        // and every STYLEABLE_ field refers to a non-null array, including the empty STYLEABLE_d.
        // The JVM runs this block once, under its class-initialization lock, so a thread that
        // reads an array field afterwards sees it filled.
        STYLEABLE_D8 = new int[]{16842960, 16842994, 16842995};
    }

}
