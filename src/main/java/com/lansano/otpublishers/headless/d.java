/*
 * Declares 407 public int constants whose literal values run from 2131361818 to 2131364294, with
 * no two equal, and no methods or instance state. Each is static final with a literal initializer,
 * so it is a compile-time constant that javac copies into every class that reads it; changing a
 * number here does not reach already-compiled readers until they are rebuilt. Because they are
 * constant expressions they can also serve as switch case labels, and since all values differ, any
 * switch that lists several of them stays legal. Each name is a letter from a–z or A–Z, either
 * alone or followed by one digit from 0 to 6.
 */
package com.lansano.otpublishers.headless;

/**
 * Declaration order sorts the names with uppercase before lowercase, but value order is different.
 * Within each suffix level the lowercase letters take the lower numbers and the uppercase letters
 * the higher ones, and each level sits above the one before. Traced, the values go from a
 * (2131361818) up to z (2131361950), then A (2131361951) up to Z (2131362045), then a0
 * (2131362046) up to Z0, then a1, and so on, rising strictly at every step and ending at Q6.
 */
public final class d {
    /**
     * A is exactly 1 above z. Of the fifteen boundaries between runs, thirteen have a step of 1;
     * only z1 to A1 (step 6) and Z5 to a6 (step 2) differ.
     */
    public static final int A = 2131361951;
    /**
     * A0 is 1 above z0 (2131362211), but B0 (2131362277) is 65 past it, so neighbouring letters
     * need not hold neighbouring numbers.
     */
    public static final int A0 = 2131362212;
    /**
     * A1 (2131362667) is 6 above z1 (2131362661), the larger of the two run boundaries whose step
     * is not 1.
     */
    public static final int A1 = 2131362667;
    public static final int A2 = 2131363251;
    public static final int A3 = 2131363326;
    public static final int A4 = 2131363673;
    public static final int A5 = 2131364110;
    /**
     * A6 is 1 above z6 (2131364239). The uppercase suffix-6 run stops at Q6, so the names R6
     * through Z6 are not declared, and any reference to one fails to compile.
     */
    public static final int A6 = 2131364240;
    public static final int B = 2131361953;
    public static final int B0 = 2131362277;
    public static final int B1 = 2131362690;
    public static final int B2 = 2131363252;
    public static final int B3 = 2131363327;
    public static final int B4 = 2131363675;
    public static final int B5 = 2131364111;
    public static final int B6 = 2131364242;
    public static final int C = 2131361957;
    public static final int C0 = 2131362278;
    public static final int C1 = 2131362691;
    public static final int C2 = 2131363253;
    public static final int C3 = 2131363330;
    public static final int C4 = 2131363727;
    public static final int C5 = 2131364112;
    public static final int C6 = 2131364244;
    public static final int D = 2131361958;
    public static final int D0 = 2131362279;
    public static final int D1 = 2131362692;
    public static final int D2 = 2131363254;
    public static final int D3 = 2131363331;
    public static final int D4 = 2131363729;
    public static final int D5 = 2131364119;
    public static final int D6 = 2131364245;
    /**
     * E, F, G and H take the consecutive values 2131361959 to 2131361962, while B to C skips 4
     * (2131361953 to 2131361957).
     */
    public static final int E = 2131361959;
    public static final int E0 = 2131362281;
    public static final int E1 = 2131362693;
    public static final int E2 = 2131363255;
    public static final int E3 = 2131363354;
    public static final int E4 = 2131363731;
    public static final int E5 = 2131364120;
    public static final int E6 = 2131364252;
    public static final int F = 2131361960;
    public static final int F0 = 2131362282;
    public static final int F1 = 2131362694;
    public static final int F2 = 2131363256;
    public static final int F3 = 2131363355;
    public static final int F4 = 2131363800;
    public static final int F5 = 2131364121;
    public static final int F6 = 2131364253;
    public static final int G = 2131361961;
    public static final int G0 = 2131362283;
    public static final int G1 = 2131362695;
    public static final int G2 = 2131363258;
    public static final int G3 = 2131363356;
    public static final int G4 = 2131363809;
    public static final int G5 = 2131364122;
    public static final int G6 = 2131364254;
    public static final int H = 2131361962;
    public static final int H0 = 2131362284;
    public static final int H1 = 2131362696;
    public static final int H2 = 2131363260;
    public static final int H3 = 2131363357;
    public static final int H4 = 2131363855;
    public static final int H5 = 2131364123;
    public static final int H6 = 2131364259;
    /**
     * I (2131362018) is 56 above H (2131361962), the widest step among the bare uppercase letters.
     */
    public static final int I = 2131362018;
    public static final int I0 = 2131362315;
    public static final int I1 = 2131362697;
    public static final int I2 = 2131363261;
    public static final int I3 = 2131363378;
    public static final int I4 = 2131363889;
    public static final int I5 = 2131364124;
    public static final int I6 = 2131364260;
    public static final int J = 2131362019;
    public static final int J0 = 2131362316;
    public static final int J1 = 2131362698;
    public static final int J2 = 2131363262;
    public static final int J3 = 2131363379;
    public static final int J4 = 2131363890;
    public static final int J5 = 2131364125;
    public static final int J6 = 2131364272;
    public static final int K = 2131362020;
    public static final int K0 = 2131362317;
    public static final int K1 = 2131362699;
    public static final int K2 = 2131363264;
    public static final int K3 = 2131363393;
    public static final int K4 = 2131363892;
    public static final int K5 = 2131364126;
    public static final int K6 = 2131364273;
    public static final int L = 2131362021;
    public static final int L0 = 2131362318;
    public static final int L1 = 2131362700;
    public static final int L2 = 2131363265;
    public static final int L3 = 2131363394;
    /**
     * L4 (2131364028) is 136 above K4 (2131363892), the widest step in the uppercase suffix-4 run;
     * the other steps in that run range from 1 to 69.
     */
    public static final int L4 = 2131364028;
    public static final int L5 = 2131364129;
    public static final int L6 = 2131364274;
    /**
     * M (2131362030) is 9 above L, and M through U then hold nine consecutive values ending at
     * 2131362038.
     */
    public static final int M = 2131362030;
    public static final int M0 = 2131362319;
    public static final int M1 = 2131362723;
    public static final int M2 = 2131363266;
    public static final int M3 = 2131363395;
    /**
     * M4 through Y4 form thirteen consecutive values, 2131364029 to 2131364041, after which Z4
     * skips to 2131364044.
     */
    public static final int M4 = 2131364029;
    public static final int M5 = 2131364130;
    public static final int M6 = 2131364275;
    public static final int N = 2131362031;
    public static final int N0 = 2131362320;
    public static final int N1 = 2131362725;
    public static final int N2 = 2131363267;
    public static final int N3 = 2131363396;
    public static final int N4 = 2131364030;
    public static final int N5 = 2131364131;
    public static final int N6 = 2131364276;
    public static final int O = 2131362032;
    public static final int O0 = 2131362321;
    public static final int O1 = 2131362726;
    public static final int O2 = 2131363268;
    public static final int O3 = 2131363397;
    public static final int O4 = 2131364031;
    public static final int O5 = 2131364132;
    public static final int O6 = 2131364279;
    public static final int P = 2131362033;
    public static final int P0 = 2131362322;
    public static final int P1 = 2131362727;
    public static final int P2 = 2131363269;
    public static final int P3 = 2131363398;
    public static final int P4 = 2131364032;
    /**
     * P5 and Q5 (2131364138 and 2131364139) sit 6 above O5 (2131364132), and R5 is 3 above Q5 at
     * 2131364142.
     */
    public static final int P5 = 2131364138;
    public static final int P6 = 2131364293;
    public static final int Q = 2131362034;
    public static final int Q0 = 2131362323;
    public static final int Q1 = 2131362728;
    public static final int Q2 = 2131363270;
    public static final int Q3 = 2131363401;
    public static final int Q4 = 2131364033;
    public static final int Q5 = 2131364139;
    /**
     * Q6 holds the largest value, 2131364294, which is 2476 above the smallest, a at 2131361818.
     * The 407 constants spread over those 2477 numbers, leaving 2070 of them unnamed.
     */
    public static final int Q6 = 2131364294;
    public static final int R = 2131362035;
    public static final int R0 = 2131362324;
    public static final int R1 = 2131362729;
    public static final int R2 = 2131363271;
    public static final int R3 = 2131363402;
    public static final int R4 = 2131364034;
    /**
     * R5 is the highest R name; for R through Z the uppercase letters stop at suffix 5, unlike A
     * through Q.
     */
    public static final int R5 = 2131364142;
    public static final int S = 2131362036;
    public static final int S0 = 2131362325;
    public static final int S1 = 2131362730;
    public static final int S2 = 2131363273;
    /**
     * S3 (2131363500) is 98 above R3 (2131363402).
     */
    public static final int S3 = 2131363500;
    public static final int S4 = 2131364035;
    public static final int S5 = 2131364143;
    public static final int T = 2131362037;
    /**
     * T0 (2131362361) is 36 above S0 (2131362325), and S0 ends a run of eleven consecutive values
     * that starts at I0 (2131362315).
     */
    public static final int T0 = 2131362361;
    public static final int T1 = 2131362731;
    public static final int T2 = 2131363274;
    public static final int T3 = 2131363503;
    public static final int T4 = 2131364036;
    public static final int T5 = 2131364144;
    public static final int U = 2131362038;
    public static final int U0 = 2131362362;
    public static final int U1 = 2131362732;
    public static final int U2 = 2131363275;
    public static final int U3 = 2131363509;
    public static final int U4 = 2131364037;
    public static final int U5 = 2131364145;
    public static final int V = 2131362040;
    public static final int V0 = 2131362363;
    public static final int V1 = 2131362747;
    public static final int V2 = 2131363276;
    public static final int V3 = 2131363532;
    public static final int V4 = 2131364038;
    public static final int V5 = 2131364146;
    public static final int W = 2131362041;
    public static final int W0 = 2131362364;
    public static final int W1 = 2131362748;
    public static final int W2 = 2131363277;
    public static final int W3 = 2131363533;
    public static final int W4 = 2131364039;
    public static final int W5 = 2131364147;
    public static final int X = 2131362043;
    public static final int X0 = 2131362365;
    public static final int X1 = 2131362758;
    public static final int X2 = 2131363278;
    public static final int X3 = 2131363534;
    public static final int X4 = 2131364040;
    public static final int X5 = 2131364148;
    public static final int Y = 2131362044;
    /**
     * Y0 (2131362453) is 88 above X0 (2131362365), and Z0 follows 20 higher at 2131362473.
     */
    public static final int Y0 = 2131362453;
    /**
     * Y1 (2131362867) is 109 past X1 (2131362758), and Z1 ends that run at 2131362874.
     */
    public static final int Y1 = 2131362867;
    public static final int Y2 = 2131363279;
    public static final int Y3 = 2131363535;
    public static final int Y4 = 2131364041;
    public static final int Y5 = 2131364154;
    /**
     * Z ends the bare-letter group at 2131362045; the next value in the class is a0 at 2131362046.
     */
    public static final int Z = 2131362045;
    public static final int Z0 = 2131362473;
    public static final int Z1 = 2131362874;
    public static final int Z2 = 2131363280;
    public static final int Z3 = 2131363536;
    public static final int Z4 = 2131364044;
    public static final int Z5 = 2131364155;
    /**
     * a holds the smallest value in the class. a through t are twenty consecutive values ending at
     * 2131361837, after which u jumps 101 to 2131361938.
     */
    public static final int a = 2131361818;
    public static final int a0 = 2131362046;
    public static final int a1 = 2131362474;
    public static final int a2 = 2131362875;
    public static final int a3 = 2131363281;
    public static final int a4 = 2131363537;
    public static final int a5 = 2131364045;
    /**
     * a6 (2131364157) is 2 above Z5 (2131364155) rather than 1.
     */
    public static final int a6 = 2131364157;
    public static final int b = 2131361819;
    public static final int b0 = 2131362047;
    public static final int b1 = 2131362475;
    public static final int b2 = 2131362876;
    public static final int b3 = 2131363282;
    public static final int b4 = 2131363538;
    public static final int b5 = 2131364047;
    public static final int b6 = 2131364165;
    public static final int c = 2131361820;
    public static final int c0 = 2131362053;
    public static final int c1 = 2131362476;
    /**
     * c2 (2131362983) is 107 above b2 (2131362876).
     */
    public static final int c2 = 2131362983;
    public static final int c3 = 2131363283;
    public static final int c4 = 2131363540;
    public static final int c5 = 2131364048;
    public static final int c6 = 2131364179;
    public static final int d = 2131361821;
    /**
     * d0 (2131362121) is 68 above c0 (2131362053).
     */
    public static final int d0 = 2131362121;
    public static final int d1 = 2131362477;
    public static final int d2 = 2131362988;
    public static final int d3 = 2131363284;
    public static final int d4 = 2131363542;
    public static final int d5 = 2131364049;
    public static final int d6 = 2131364180;
    public static final int e = 2131361822;
    public static final int e0 = 2131362122;
    public static final int e1 = 2131362478;
    public static final int e2 = 2131362989;
    public static final int e3 = 2131363285;
    /**
     * e4 through o4 take eleven consecutive values, 2131363544 to 2131363554, and p4 then skips
     * one to 2131363556.
     */
    public static final int e4 = 2131363544;
    public static final int e5 = 2131364050;
    /**
     * e6 through p6 take twelve consecutive values, 2131364210 to 2131364221, after a step of 30
     * from d6 (2131364180).
     */
    public static final int e6 = 2131364210;
    public static final int f = 2131361823;
    public static final int f0 = 2131362123;
    public static final int f1 = 2131362479;
    public static final int f2 = 2131362991;
    public static final int f3 = 2131363287;
    public static final int f4 = 2131363545;
    public static final int f5 = 2131364051;
    public static final int f6 = 2131364211;
    public static final int g = 2131361824;
    public static final int g0 = 2131362124;
    public static final int g1 = 2131362480;
    public static final int g2 = 2131362992;
    public static final int g3 = 2131363288;
    public static final int g4 = 2131363546;
    public static final int g5 = 2131364052;
    public static final int g6 = 2131364212;
    public static final int h = 2131361825;
    public static final int h0 = 2131362127;
    public static final int h1 = 2131362481;
    public static final int h2 = 2131363008;
    public static final int h3 = 2131363289;
    public static final int h4 = 2131363547;
    public static final int h5 = 2131364053;
    public static final int h6 = 2131364213;
    public static final int i = 2131361826;
    public static final int i0 = 2131362128;
    public static final int i1 = 2131362482;
    public static final int i2 = 2131363009;
    public static final int i3 = 2131363290;
    public static final int i4 = 2131363548;
    public static final int i5 = 2131364054;
    public static final int i6 = 2131364214;
    public static final int j = 2131361827;
    public static final int j0 = 2131362131;
    public static final int j1 = 2131362483;
    public static final int j2 = 2131363010;
    public static final int j3 = 2131363292;
    public static final int j4 = 2131363549;
    public static final int j5 = 2131364062;
    public static final int j6 = 2131364215;
    public static final int k = 2131361828;
    public static final int k0 = 2131362134;
    public static final int k1 = 2131362484;
    public static final int k2 = 2131363011;
    public static final int k3 = 2131363293;
    public static final int k4 = 2131363550;
    public static final int k5 = 2131364063;
    public static final int k6 = 2131364216;
    public static final int l = 2131361829;
    public static final int l0 = 2131362135;
    public static final int l1 = 2131362485;
    public static final int l2 = 2131363012;
    public static final int l3 = 2131363294;
    public static final int l4 = 2131363551;
    public static final int l5 = 2131364064;
    public static final int l6 = 2131364217;
    public static final int m = 2131361830;
    public static final int m0 = 2131362136;
    public static final int m1 = 2131362486;
    public static final int m2 = 2131363013;
    public static final int m3 = 2131363295;
    public static final int m4 = 2131363552;
    public static final int m5 = 2131364065;
    public static final int m6 = 2131364218;
    public static final int n = 2131361831;
    public static final int n0 = 2131362137;
    public static final int n1 = 2131362487;
    public static final int n2 = 2131363014;
    public static final int n3 = 2131363296;
    public static final int n4 = 2131363553;
    public static final int n5 = 2131364066;
    public static final int n6 = 2131364219;
    public static final int o = 2131361832;
    public static final int o0 = 2131362138;
    public static final int o1 = 2131362488;
    public static final int o2 = 2131363062;
    public static final int o3 = 2131363297;
    public static final int o4 = 2131363554;
    public static final int o5 = 2131364072;
    public static final int o6 = 2131364220;
    public static final int p = 2131361833;
    public static final int p0 = 2131362139;
    public static final int p1 = 2131362498;
    public static final int p2 = 2131363063;
    public static final int p3 = 2131363299;
    public static final int p4 = 2131363556;
    public static final int p5 = 2131364075;
    public static final int p6 = 2131364221;
    public static final int q = 2131361834;
    /**
     * q0 (2131362159) is 20 above p0 (2131362139), and q0 through u0 are then consecutive up to
     * 2131362163.
     */
    public static final int q0 = 2131362159;
    public static final int q1 = 2131362499;
    public static final int q2 = 2131363064;
    public static final int q3 = 2131363300;
    public static final int q4 = 2131363568;
    public static final int q5 = 2131364076;
    public static final int q6 = 2131364227;
    public static final int r = 2131361835;
    public static final int r0 = 2131362160;
    public static final int r1 = 2131362516;
    public static final int r2 = 2131363065;
    public static final int r3 = 2131363301;
    public static final int r4 = 2131363575;
    public static final int r5 = 2131364077;
    public static final int r6 = 2131364228;
    public static final int s = 2131361836;
    public static final int s0 = 2131362161;
    public static final int s1 = 2131362517;
    /**
     * s2 (2131363165) is 100 above r2 (2131363065), and t2 and u2 add steps of 10 and 66.
     */
    public static final int s2 = 2131363165;
    public static final int s3 = 2131363302;
    public static final int s4 = 2131363578;
    public static final int s5 = 2131364078;
    public static final int s6 = 2131364229;
    public static final int t = 2131361837;
    public static final int t0 = 2131362162;
    public static final int t1 = 2131362518;
    public static final int t2 = 2131363175;
    public static final int t3 = 2131363303;
    public static final int t4 = 2131363601;
    public static final int t5 = 2131364090;
    public static final int t6 = 2131364230;
    public static final int u = 2131361938;
    public static final int u0 = 2131362163;
    public static final int u1 = 2131362519;
    public static final int u2 = 2131363241;
    public static final int u3 = 2131363304;
    public static final int u4 = 2131363602;
    public static final int u5 = 2131364091;
    public static final int u6 = 2131364232;
    public static final int v = 2131361939;
    public static final int v0 = 2131362183;
    /**
     * v1 (2131362643) is 124 above u1 (2131362519), and v1 through y1 then run consecutively to
     * 2131362646.
     */
    public static final int v1 = 2131362643;
    public static final int v2 = 2131363244;
    public static final int v3 = 2131363306;
    public static final int v4 = 2131363631;
    public static final int v5 = 2131364092;
    public static final int v6 = 2131364233;
    public static final int w = 2131361940;
    public static final int w0 = 2131362195;
    public static final int w1 = 2131362644;
    public static final int w2 = 2131363246;
    public static final int w3 = 2131363322;
    public static final int w4 = 2131363632;
    public static final int w5 = 2131364095;
    public static final int w6 = 2131364235;
    public static final int x = 2131361941;
    public static final int x0 = 2131362196;
    public static final int x1 = 2131362645;
    public static final int x2 = 2131363247;
    public static final int x3 = 2131363323;
    public static final int x4 = 2131363639;
    public static final int x5 = 2131364103;
    public static final int x6 = 2131364237;
    public static final int y = 2131361945;
    public static final int y0 = 2131362197;
    public static final int y1 = 2131362646;
    public static final int y2 = 2131363248;
    public static final int y3 = 2131363324;
    public static final int y4 = 2131363671;
    public static final int y5 = 2131364106;
    public static final int y6 = 2131364238;
    public static final int z = 2131361950;
    public static final int z0 = 2131362211;
    public static final int z1 = 2131362661;
    public static final int z2 = 2131363250;
    public static final int z3 = 2131363325;
    public static final int z4 = 2131363672;
    public static final int z5 = 2131364109;
    /**
     * z6 is the last lowercase value, and A6 is the next number up at 2131364240.
     */
    public static final int z6 = 2131364239;
}
