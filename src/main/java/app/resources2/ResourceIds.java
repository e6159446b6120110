package app.resources2;

import sw.androidviewer.R;

// Resource id constants.
public final class ResourceIds {

    /**
     * The values rise by exactly one from resourceIdA through resourceIdZ, covering 2131296384 to
     * 2131296409. Within this group only, an offset from resourceIdA gives the matching letter.
     */
    public static final int resourceIdA = 2131296384;
    public static final int resourceIdB = 2131296385;
    public static final int resourceIdC = 2131296386;
    public static final int resourceIdD = 2131296387;
    public static final int resourceIdE = 2131296388;
    public static final int resourceIdF = 2131296389;
    public static final int resourceIdG = 2131296390;
    public static final int resourceIdH = 2131296391;
    public static final int resourceIdI = 2131296392;
    public static final int resourceIdJ = 2131296393;
    public static final int resourceIdK = 2131296394;
    public static final int resourceIdL = 2131296395;
    public static final int resourceIdM = 2131296396;
    public static final int resourceIdN = 2131296397;
    public static final int resourceIdO = 2131296398;
    public static final int resourceIdP = 2131296399;
    public static final int resourceIdQ = 2131296400;
    public static final int resourceIdR = 2131296401;
    public static final int resourceIdS = 2131296402;
    public static final int resourceIdT = 2131296403;
    public static final int resourceIdU = 2131296404;
    public static final int resourceIdV = 2131296405;
    public static final int resourceIdW = 2131296406;
    public static final int resourceIdX = 2131296407;
    public static final int resourceIdY = 2131296408;
    public static final int resourceIdZ = 2131296409;

    /**
     * This group is not contiguous. For example, J0 is 2131296446 and K0 jumps to 2131296454. Code
     * must not derive one id from another by adding an offset.
     */
    public static final int resourceIdA0 = 2131296437;
    public static final int resourceIdB0 = 2131296438;
    public static final int resourceIdC0 = 2131296439;
    public static final int resourceIdD0 = 2131296440;
    public static final int resourceIdE0 = 2131296441;
    public static final int resourceIdF0 = 2131296442;
    public static final int resourceIdG0 = 2131296443;
    public static final int resourceIdH0 = 2131296444;
    public static final int resourceIdI0 = 2131296445;
    public static final int resourceIdJ0 = 2131296446;
    public static final int resourceIdK0 = 2131296454;
    public static final int resourceIdL0 = 2131296455;
    public static final int resourceIdM0 = 2131296465;
    public static final int resourceIdN0 = 2131296468;
    public static final int resourceIdO0 = 2131296476;
    public static final int resourceIdP0 = 2131296489;
    public static final int resourceIdQ0 = 2131296498;
    public static final int resourceIdR0 = 2131296499;
    public static final int resourceIdS0 = 2131296500;
    public static final int resourceIdT0 = 2131296502;
    public static final int resourceIdU0 = 2131296503;
    public static final int resourceIdV0 = 2131296504;
    public static final int resourceIdW0 = 2131296519;
    public static final int resourceIdX0 = 2131296536;
    public static final int resourceIdY0 = 2131296540;
    public static final int resourceIdZ0 = 2131296549;

    /**
     * The values ascend but skip numbers, for example T1 2131296603 then U1 2131296616. Compare
     * ids only by equality, not by position.
     */
    public static final int resourceIdA1 = 2131296584;
    public static final int resourceIdB1 = 2131296585;
    public static final int resourceIdC1 = 2131296586;
    public static final int resourceIdD1 = 2131296587;
    public static final int resourceIdE1 = 2131296588;
    public static final int resourceIdF1 = 2131296589;
    public static final int resourceIdG1 = 2131296590;
    public static final int resourceIdH1 = 2131296591;
    public static final int resourceIdI1 = 2131296592;
    public static final int resourceIdJ1 = 2131296593;
    public static final int resourceIdK1 = 2131296594;
    public static final int resourceIdL1 = 2131296595;
    public static final int resourceIdM1 = 2131296596;
    public static final int resourceIdN1 = 2131296597;
    public static final int resourceIdO1 = 2131296598;
    public static final int resourceIdP1 = 2131296599;
    public static final int resourceIdQ1 = 2131296600;
    public static final int resourceIdR1 = 2131296601;
    public static final int resourceIdS1 = 2131296602;
    public static final int resourceIdT1 = 2131296603;
    public static final int resourceIdU1 = 2131296616;
    public static final int resourceIdV1 = 2131296617;
    public static final int resourceIdW1 = 2131296618;
    public static final int resourceIdX1 = 2131296624;
    public static final int resourceIdY1 = 2131296625;
    public static final int resourceIdZ1 = 2131296635;

    public static final int resourceIdA2 = 2131296670;
    public static final int resourceIdB2 = 2131296671;
    public static final int resourceIdC2 = 2131296672;
    public static final int resourceIdD2 = 2131296673;
    public static final int resourceIdE2 = 2131296674;
    public static final int resourceIdF2 = 2131296675;
    public static final int resourceIdG2 = 2131296676;
    public static final int resourceIdH2 = 2131296678;
    public static final int resourceIdI2 = 2131296679;
    public static final int resourceIdJ2 = 2131296680;
    public static final int resourceIdK2 = 2131296681;
    public static final int resourceIdL2 = 2131296682;
    public static final int resourceIdM2 = 2131296683;
    public static final int resourceIdN2 = 2131296697;
    public static final int resourceIdO2 = 2131296699;
    public static final int resourceIdP2 = 2131296700;
    public static final int resourceIdQ2 = 2131296701;
    public static final int resourceIdR2 = 2131296702;
    public static final int resourceIdS2 = 2131296705;
    public static final int resourceIdT2 = 2131296707;
    public static final int resourceIdU2 = 2131296723;
    public static final int resourceIdV2 = 2131296724;
    public static final int resourceIdW2 = 2131296725;
    public static final int resourceIdX2 = 2131296726;
    public static final int resourceIdY2 = 2131296727;
    public static final int resourceIdZ2 = 2131296728;

    public static final int resourceIdA3 = 2131296757;
    public static final int resourceIdB3 = 2131296758;
    public static final int resourceIdC3 = 2131296760;
    public static final int resourceIdD3 = 2131296761;
    public static final int resourceIdE3 = 2131296762;
    public static final int resourceIdF3 = 2131296763;
    public static final int resourceIdG3 = 2131296823;
    public static final int resourceIdH3 = 2131296856;
    public static final int resourceIdI3 = 2131296859;
    public static final int resourceIdJ3 = 2131296862;
    public static final int resourceIdK3 = 2131296863;
    public static final int resourceIdL3 = 2131296865;
    public static final int resourceIdM3 = 2131296866;
    public static final int resourceIdN3 = 2131296867;
    public static final int resourceIdO3 = 2131296875;
    public static final int resourceIdP3 = 2131296881;
    public static final int resourceIdQ3 = 2131296882;
    public static final int resourceIdR3 = 2131296883;
    public static final int resourceIdS3 = 2131296884;
    public static final int resourceIdT3 = 2131296885;
    public static final int resourceIdU3 = 2131296886;
    public static final int resourceIdV3 = 2131296887;
    public static final int resourceIdW3 = 2131296888;
    public static final int resourceIdX3 = 2131296889;
    public static final int resourceIdY3 = 2131296890;
    public static final int resourceIdZ3 = 2131296891;

    public static final int resourceIdA4 = 2131296927;
    public static final int resourceIdB4 = 2131296928;
    public static final int resourceIdC4 = 2131296929;
    public static final int resourceIdD4 = 2131296930;
    public static final int resourceIdE4 = 2131296931;
    public static final int resourceIdF4 = 2131296932;
    public static final int resourceIdG4 = 2131296933;
    public static final int resourceIdH4 = 2131296934;
    public static final int resourceIdI4 = 2131296935;
    public static final int resourceIdJ4 = 2131296939;
    public static final int resourceIdK4 = 2131296945;
    public static final int resourceIdL4 = 2131296972;
    public static final int resourceIdM4 = 2131296973;
    public static final int resourceIdN4 = 2131296974;
    public static final int resourceIdO4 = 2131296979;
    public static final int resourceIdP4 = 2131296985;
    public static final int resourceIdQ4 = 2131296988;
    public static final int resourceIdR4 = 2131297011;
    public static final int resourceIdS4 = 2131297012;
    public static final int resourceIdT4 = 2131297013;
    public static final int resourceIdU4 = 2131297014;
    public static final int resourceIdV4 = 2131297015;
    public static final int resourceIdW4 = 2131297016;
    public static final int resourceIdX4 = 2131297017;
    public static final int resourceIdY4 = 2131297018;
    public static final int resourceIdZ4 = 2131297019;

    public static final int resourceIdA5 = 2131297101;
    public static final int resourceIdB5 = 2131297102;
    public static final int resourceIdC5 = 2131297103;
    public static final int resourceIdD5 = 2131297104;
    public static final int resourceIdE5 = 2131297105;
    public static final int resourceIdF5 = 2131297106;
    public static final int resourceIdG5 = 2131297107;
    public static final int resourceIdH5 = 2131297108;
    public static final int resourceIdI5 = 2131297110;
    public static final int resourceIdJ5 = 2131297112;
    public static final int resourceIdK5 = 2131297113;
    public static final int resourceIdL5 = 2131297114;
    public static final int resourceIdM5 = 2131297115;
    public static final int resourceIdN5 = 2131297116;
    public static final int resourceIdO5 = 2131297117;
    public static final int resourceIdP5 = 2131297118;
    public static final int resourceIdQ5 = 2131297119;
    public static final int resourceIdR5 = 2131297120;
    public static final int resourceIdS5 = 2131297121;
    public static final int resourceIdT5 = 2131297122;
    public static final int resourceIdU5 = 2131297123;
    public static final int resourceIdV5 = 2131297124;
    public static final int resourceIdW5 = 2131297125;
    public static final int resourceIdX5 = 2131297126;
    public static final int resourceIdY5 = 2131297127;
    public static final int resourceIdZ5 = 2131297128;

    /**
     * Declaration order does not follow numeric order. The lowercase names start below resourceIdA
     * (2131296324 against 2131296384) and interleave with the uppercase groups. Sorting by name
     * therefore does not sort by value.
     */
    public static final int resourceIdLowerA = 2131296324;
    public static final int resourceIdLowerB = 2131296328;
    public static final int resourceIdLowerC = 2131296360;
    public static final int resourceIdLowerD = 2131296361;
    public static final int resourceIdLowerE = 2131296362;
    public static final int resourceIdLowerF = 2131296363;
    public static final int resourceIdLowerG = 2131296364;
    public static final int resourceIdLowerH = 2131296365;
    public static final int resourceIdLowerI = 2131296366;
    public static final int resourceIdLowerJ = 2131296367;
    public static final int resourceIdLowerK = 2131296368;
    public static final int resourceIdLowerL = 2131296369;
    public static final int resourceIdLowerM = 2131296370;
    public static final int resourceIdLowerN = 2131296371;
    public static final int resourceIdLowerO = 2131296372;
    public static final int resourceIdLowerP = 2131296373;
    public static final int resourceIdLowerQ = 2131296374;
    public static final int resourceIdLowerR = 2131296375;
    public static final int resourceIdLowerS = 2131296376;
    public static final int resourceIdLowerT = 2131296377;
    public static final int resourceIdLowerU = 2131296378;
    public static final int resourceIdLowerV = 2131296379;
    public static final int resourceIdLowerW = 2131296380;
    public static final int resourceIdLowerX = 2131296381;
    public static final int resourceIdLowerY = 2131296382;
    public static final int resourceIdLowerZ = 2131296383;

    /**
     * LowerA0 through LowerZ0 (2131296410 to 2131296436) fall between resourceIdZ (2131296409) and
     * resourceIdA0 (2131296437). This run skips 2131296412, so it is not fully contiguous.
     */
    public static final int resourceIdLowerA0 = 2131296410;
    public static final int resourceIdLowerB0 = 2131296411;
    public static final int resourceIdLowerC0 = 2131296413;
    public static final int resourceIdLowerD0 = 2131296414;
    public static final int resourceIdLowerE0 = 2131296415;
    public static final int resourceIdLowerF0 = 2131296416;
    public static final int resourceIdLowerG0 = 2131296417;
    public static final int resourceIdLowerH0 = 2131296418;
    public static final int resourceIdLowerI0 = 2131296419;
    public static final int resourceIdLowerJ0 = 2131296420;
    public static final int resourceIdLowerK0 = 2131296421;
    public static final int resourceIdLowerL0 = 2131296422;
    public static final int resourceIdLowerM0 = 2131296423;
    public static final int resourceIdLowerN0 = 2131296424;
    public static final int resourceIdLowerO0 = 2131296425;
    public static final int resourceIdLowerP0 = 2131296426;
    public static final int resourceIdLowerQ0 = 2131296427;
    public static final int resourceIdLowerR0 = 2131296428;
    public static final int resourceIdLowerS0 = 2131296429;
    public static final int resourceIdLowerT0 = 2131296430;
    public static final int resourceIdLowerU0 = 2131296431;
    public static final int resourceIdLowerV0 = 2131296432;
    public static final int resourceIdLowerW0 = 2131296433;
    public static final int resourceIdLowerX0 = 2131296434;
    public static final int resourceIdLowerY0 = 2131296435;
    public static final int resourceIdLowerZ0 = 2131296436;

    public static final int resourceIdLowerA1 = 2131296555;
    public static final int resourceIdLowerB1 = 2131296556;
    public static final int resourceIdLowerC1 = 2131296557;
    public static final int resourceIdLowerD1 = 2131296558;
    public static final int resourceIdLowerE1 = 2131296559;
    public static final int resourceIdLowerF1 = 2131296560;
    public static final int resourceIdLowerG1 = 2131296561;
    public static final int resourceIdLowerH1 = 2131296562;
    public static final int resourceIdLowerI1 = 2131296563;
    public static final int resourceIdLowerJ1 = 2131296564;
    public static final int resourceIdLowerK1 = 2131296565;
    public static final int resourceIdLowerL1 = 2131296566;
    public static final int resourceIdLowerM1 = 2131296567;
    public static final int resourceIdLowerN1 = 2131296568;
    public static final int resourceIdLowerO1 = 2131296569;
    public static final int resourceIdLowerP1 = 2131296570;
    public static final int resourceIdLowerQ1 = 2131296571;
    public static final int resourceIdLowerR1 = 2131296572;
    public static final int resourceIdLowerS1 = 2131296573;
    public static final int resourceIdLowerT1 = 2131296574;
    public static final int resourceIdLowerU1 = 2131296575;
    public static final int resourceIdLowerV1 = 2131296576;
    public static final int resourceIdLowerW1 = 2131296577;
    public static final int resourceIdLowerX1 = 2131296578;
    public static final int resourceIdLowerY1 = 2131296579;
    public static final int resourceIdLowerZ1 = 2131296583;

    public static final int resourceIdLowerA2 = 2131296636;
    public static final int resourceIdLowerB2 = 2131296637;
    public static final int resourceIdLowerC2 = 2131296638;
    public static final int resourceIdLowerD2 = 2131296639;
    public static final int resourceIdLowerE2 = 2131296640;
    public static final int resourceIdLowerF2 = 2131296641;
    public static final int resourceIdLowerG2 = 2131296642;
    public static final int resourceIdLowerH2 = 2131296643;
    public static final int resourceIdLowerI2 = 2131296646;
    public static final int resourceIdLowerJ2 = 2131296651;
    public static final int resourceIdLowerK2 = 2131296653;
    public static final int resourceIdLowerL2 = 2131296654;
    public static final int resourceIdLowerM2 = 2131296655;
    public static final int resourceIdLowerN2 = 2131296656;
    public static final int resourceIdLowerO2 = 2131296657;
    public static final int resourceIdLowerP2 = 2131296658;
    public static final int resourceIdLowerQ2 = 2131296659;
    public static final int resourceIdLowerR2 = 2131296660;
    public static final int resourceIdLowerS2 = 2131296661;
    public static final int resourceIdLowerT2 = 2131296662;
    public static final int resourceIdLowerU2 = 2131296663;
    public static final int resourceIdLowerV2 = 2131296664;
    public static final int resourceIdLowerW2 = 2131296665;
    public static final int resourceIdLowerX2 = 2131296666;
    public static final int resourceIdLowerY2 = 2131296667;
    public static final int resourceIdLowerZ2 = 2131296669;

    public static final int resourceIdLowerA3 = 2131296729;
    public static final int resourceIdLowerB3 = 2131296730;
    public static final int resourceIdLowerC3 = 2131296731;
    public static final int resourceIdLowerD3 = 2131296732;
    public static final int resourceIdLowerE3 = 2131296733;
    public static final int resourceIdLowerF3 = 2131296734;
    public static final int resourceIdLowerG3 = 2131296735;
    public static final int resourceIdLowerH3 = 2131296736;
    public static final int resourceIdLowerI3 = 2131296737;
    public static final int resourceIdLowerJ3 = 2131296738;
    public static final int resourceIdLowerK3 = 2131296739;
    public static final int resourceIdLowerL3 = 2131296740;
    public static final int resourceIdLowerM3 = 2131296741;
    public static final int resourceIdLowerN3 = 2131296742;
    public static final int resourceIdLowerO3 = 2131296743;
    public static final int resourceIdLowerP3 = 2131296744;
    public static final int resourceIdLowerQ3 = 2131296745;
    public static final int resourceIdLowerR3 = 2131296746;
    public static final int resourceIdLowerS3 = 2131296747;
    public static final int resourceIdLowerT3 = 2131296749;
    public static final int resourceIdLowerU3 = 2131296750;
    public static final int resourceIdLowerV3 = 2131296751;
    public static final int resourceIdLowerW3 = 2131296752;
    public static final int resourceIdLowerX3 = 2131296753;
    public static final int resourceIdLowerY3 = 2131296754;
    public static final int resourceIdLowerZ3 = 2131296756;

    public static final int resourceIdLowerA4 = 2131296892;
    public static final int resourceIdLowerB4 = 2131296893;
    public static final int resourceIdLowerC4 = 2131296894;
    public static final int resourceIdLowerD4 = 2131296896;
    public static final int resourceIdLowerE4 = 2131296898;
    public static final int resourceIdLowerF4 = 2131296899;
    public static final int resourceIdLowerG4 = 2131296900;
    public static final int resourceIdLowerH4 = 2131296905;
    public static final int resourceIdLowerI4 = 2131296908;
    public static final int resourceIdLowerJ4 = 2131296909;
    public static final int resourceIdLowerK4 = 2131296910;
    public static final int resourceIdLowerL4 = 2131296911;
    public static final int resourceIdLowerM4 = 2131296912;
    public static final int resourceIdLowerN4 = 2131296913;
    public static final int resourceIdLowerO4 = 2131296914;
    public static final int resourceIdLowerP4 = 2131296915;
    public static final int resourceIdLowerQ4 = 2131296917;
    public static final int resourceIdLowerR4 = 2131296918;
    public static final int resourceIdLowerS4 = 2131296919;
    public static final int resourceIdLowerT4 = 2131296920;
    public static final int resourceIdLowerU4 = 2131296921;
    public static final int resourceIdLowerV4 = 2131296922;
    public static final int resourceIdLowerW4 = 2131296923;
    public static final int resourceIdLowerX4 = 2131296924;
    public static final int resourceIdLowerY4 = 2131296925;
    public static final int resourceIdLowerZ4 = 2131296926;

    public static final int resourceIdLowerA5 = 2131297020;
    public static final int resourceIdLowerB5 = 2131297021;
    public static final int resourceIdLowerC5 = 2131297022;
    public static final int resourceIdLowerD5 = 2131297044;
    public static final int resourceIdLowerE5 = 2131297066;
    public static final int resourceIdLowerF5 = 2131297069;
    public static final int resourceIdLowerG5 = 2131297081;
    public static final int resourceIdLowerH5 = 2131297082;
    public static final int resourceIdLowerI5 = 2131297083;
    public static final int resourceIdLowerJ5 = 2131297084;
    public static final int resourceIdLowerK5 = 2131297085;
    public static final int resourceIdLowerL5 = 2131297086;
    public static final int resourceIdLowerM5 = 2131297087;
    public static final int resourceIdLowerN5 = 2131297088;
    public static final int resourceIdLowerO5 = 2131297089;
    public static final int resourceIdLowerP5 = 2131297090;
    public static final int resourceIdLowerQ5 = 2131297091;
    public static final int resourceIdLowerR5 = 2131297092;
    public static final int resourceIdLowerS5 = 2131297093;
    public static final int resourceIdLowerT5 = 2131297094;
    public static final int resourceIdLowerU5 = 2131297095;
    public static final int resourceIdLowerV5 = 2131297096;
    public static final int resourceIdLowerW5 = 2131297097;
    public static final int resourceIdLowerX5 = 2131297098;
    public static final int resourceIdLowerY5 = 2131297099;
    public static final int resourceIdLowerZ5 = 2131297100;

    /**
     * The highest value declared here is resourceIdLowerP6, 2131297159. All values lie well below
     * the int limit of 2147483647, so adding small offsets to them cannot overflow.
     */
    public static final int resourceIdLowerA6 = 2131297129;
    public static final int resourceIdLowerB6 = 2131297130;
    public static final int resourceIdLowerC6 = 2131297131;
    public static final int resourceIdLowerD6 = 2131297137;
    public static final int resourceIdLowerE6 = 2131297138;
    public static final int resourceIdLowerF6 = 2131297139;
    public static final int resourceIdLowerG6 = 2131297140;
    public static final int resourceIdLowerH6 = 2131297141;
    public static final int resourceIdLowerI6 = 2131297142;
    public static final int resourceIdLowerJ6 = 2131297143;
    public static final int resourceIdLowerK6 = 2131297144;
    public static final int resourceIdLowerL6 = 2131297145;
    public static final int resourceIdLowerM6 = 2131297148;
    public static final int resourceIdLowerN6 = 2131297149;
    public static final int resourceIdLowerO6 = 2131297158;
    public static final int resourceIdLowerP6 = 2131297159;

    public static final int appListRecycler = R.id.sysinfoList;
    public static final int dashboardRecycler = R.id.sysinfoList;
    public static final int driverListRecycler = R.id.sysinfoList;
    public static final int networkRecycler = R.id.sysinfoList;
    public static final int userRecycler = R.id.sysinfoList;
    public static final int processList = R.id.sysinfoList;
    public static final int serviceList = R.id.sysinfoList;
    public static final int progressBar = R.id.progressBar;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int title = R.id.title;
    public static final int text = R.id.text;
    public static final int barLayout = R.id.barLayout;
    public static final int percentText = R.id.percentText;
    public static final int detailsContainer = R.id.primaryDetails;
    public static final int extraContainer = R.id.secondaryDetails;
    public static final int toggleButton = R.id.expandButton;
    public static final int networkName = R.id.title;
    public static final int networkDetails = R.id.primaryDetails;
    public static final int commandPromptHeader = R.string.commandPromptHeader;
    public static final int powershellHeader = R.string.powershellHeader;
    public static final int shellSeparator = R.string.shellSeparator;

    public static final int secretTitle = sw.androidviewer.R.id.secretTitle;
    public static final int secretIcon = sw.androidviewer.R.id.secretIcon;
    public static final int secretEdit = sw.androidviewer.R.id.secretEdit;
    public static final int secretExpand = sw.androidviewer.R.id.secretExpand;


    public static final int actionGroup = R.id.actionGroup;
    public static final int actionOverwrite = R.id.actionOverwrite;
    public static final int actionResume = R.id.actionResume;
    public static final int actionRename = R.id.actionRename;
    public static final int actionSkip = R.id.actionSkip;
    public static final int applyGroup = R.id.applyGroup;
    public static final int applyOne = R.id.applyOne;
    public static final int applyAll = R.id.applyAll;
    public static final int localPathText = R.id.localPathText;
    public static final int localInfoText = R.id.localInfoText;
    public static final int remotePathText = R.id.remotePathText;
    public static final int remoteInfoText = R.id.remoteInfoText;
    public static final int newNameEdit = R.id.newNameEdit;
    public static final int okButton = R.id.okButton;
    public static final int tabLayout = R.id.transferTabLayout;
    public static final int viewPager = R.id.viewPager;
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIcon = R.id.tabIcon;
    public static final int icon = R.id.icon;
    public static final int rootLayout = R.id.rootLayout;
    public static final int nameText = R.id.nameText;
    public static final int sizeText = R.id.sizeText;
    public static final int dateText = R.id.dateText;
    public static final int downloadUploadButton = R.id.downloadUploadButton;
    public static final int pathText = R.id.pathText;
    public static final int helpButton = R.id.helpButton;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int overwriteOption = R.id.actionOverwrite;
    public static final int resumeOption = R.id.actionResume;
    public static final int skipOption = R.id.actionSkip;
    public static final int primaryButton = R.id.primaryButton;
    public static final int settingsButton = R.id.settingsButton;
    public static final int statusText = R.id.statusText;
    public static final int titleText = R.id.titleText;
}
