package com.bytedance.android.uistandard;

public final class R {
  public static final class color {
    private color() {}

    public static final int color_bg_1 = 2131493363;

    public static final int color_bg_2 = 2131493364;

    public static final int color_bg_3 = 2131493365;

    public static final int color_bg_4 = 2131493366;

    public static final int color_bg_5 = 2131493367;

    public static final int color_brand_1 = 2131493368;

    public static final int color_grey_1 = 2131493369;

    public static final int color_grey_10 = 2131493370;

    public static final int color_grey_11 = 2131493371;

    public static final int color_grey_2 = 2131493372;

    public static final int color_grey_3 = 2131493375;

    public static final int color_grey_4 = 2131493376;

    public static final int color_grey_5 = 2131493377;

    public static final int color_grey_6 = 2131493378;

    public static final int color_grey_7 = 2131493379;

    public static final int color_grey_8 = 2131493380;

    public static final int color_grey_9 = 2131493381;

    public static final int color_white_1 = 2131493382;

    public static final int ssxinbaise1 = 2131493915;

    public static final int ssxinbaise1_press = 2131493916;

    public static final int ssxinbaise2 = 2131493917;

    public static final int ssxinbaise2_press = 2131493918;

    public static final int ssxinbaise3 = 2131493919;

    public static final int ssxinbaise3_press = 2131493920;

    public static final int ssxinbaise4 = 2131493921;

    public static final int ssxinbaise4_press = 2131493922;

    public static final int ssxinheihui1 = 2131493923;

    public static final int ssxinheihui10 = 2131493924;

    public static final int ssxinheihui10_press = 2131493925;

    public static final int ssxinheihui11 = 2131493926;

    public static final int ssxinheihui1_press = 2131493927;

    public static final int ssxinheihui2 = 2131493928;

    public static final int ssxinheihui2_press = 2131493929;

    public static final int ssxinheihui3 = 2131493930;

    public static final int ssxinheihui3_press = 2131493931;

    public static final int ssxinheihui4 = 2131493932;

    public static final int ssxinheihui4_press = 2131493933;

    public static final int ssxinheihui5 = 2131493934;

    public static final int ssxinheihui5_press = 2131493935;

    public static final int ssxinheihui6 = 2131493936;

    public static final int ssxinheihui6_press = 2131493937;

    public static final int ssxinheihui7 = 2131493938;

    public static final int ssxinheihui7_press = 2131493939;

    public static final int ssxinheihui8 = 2131493940;

    public static final int ssxinheihui8_press = 2131493941;

    public static final int ssxinheihui9 = 2131493942;

    public static final int ssxinheihui9_press = 2131493943;

    public static final int ssxinheise1 = 2131493944;

    public static final int ssxinheise1_press = 2131493945;

    public static final int ssxinheise2 = 2131493946;

    public static final int ssxinheise2_press = 2131493947;

    public static final int ssxinheise3 = 2131493948;

    public static final int ssxinheise3_press = 2131493949;

    public static final int ssxinheise4 = 2131493950;

    public static final int ssxinheise4_press = 2131493951;

    public static final int ssxinheise5 = 2131493952;

    public static final int ssxinheise5_press = 2131493953;

    public static final int ssxinheise6 = 2131493954;

    public static final int ssxinheise6_press = 2131493955;

    public static final int ssxinhongse1 = 2131493956;

    public static final int ssxinhongse1_press = 2131493957;

    public static final int ssxinhongse2 = 2131493958;

    public static final int ssxinhongse2_press = 2131493959;

    public static final int ssxinhuangse1 = 2131493960;

    public static final int ssxinjiangexian1 = 2131493961;

    public static final int ssxinjiangexian1_press = 2131493962;

    public static final int ssxinjiangexian2 = 2131493963;

    public static final int ssxinjiangexian2_press = 2131493964;

    public static final int ssxinjiangexian3 = 2131493965;

    public static final int ssxinjiangexian3_press = 2131493966;

    public static final int ssxinlanse1 = 2131493967;

    public static final int ssxinlanse1_press = 2131493968;

    public static final int ssxinlanse2 = 2131493969;

    public static final int ssxinlanse2_press = 2131493970;

    public static final int ssxinlanse3 = 2131493971;

    public static final int ssxinlanse3_press = 2131493972;

    public static final int ssxinlanse4 = 2131493973;

    public static final int ssxinlanse4_press = 2131493974;

    public static final int ssxinlvse1 = 2131493975;

    public static final int ssxinmian1 = 2131493976;

    public static final int ssxinmian10 = 2131493977;

    public static final int ssxinmian10_press = 2131493978;

    public static final int ssxinmian11 = 2131493979;

    public static final int ssxinmian11_press = 2131493980;

    public static final int ssxinmian12 = 2131493981;

    public static final int ssxinmian12_press = 2131493982;

    public static final int ssxinmian13 = 2131493983;

    public static final int ssxinmian13_press = 2131493984;

    public static final int ssxinmian14 = 2131493985;

    public static final int ssxinmian14_press = 2131493986;

    public static final int ssxinmian15 = 2131493987;

    public static final int ssxinmian15_press = 2131493988;

    public static final int ssxinmian16 = 2131493989;

    public static final int ssxinmian16_press = 2131493990;

    public static final int ssxinmian17 = 2131493991;

    public static final int ssxinmian17_press = 2131493992;

    public static final int ssxinmian18 = 2131493993;

    public static final int ssxinmian18_press = 2131493994;

    public static final int ssxinmian19 = 2131493995;

    public static final int ssxinmian19_press = 2131493996;

    public static final int ssxinmian1_disable = 2131493997;

    public static final int ssxinmian1_press = 2131493998;

    public static final int ssxinmian1_selected = 2131493999;

    public static final int ssxinmian2 = 2131494000;

    public static final int ssxinmian20 = 2131494001;

    public static final int ssxinmian20_press = 2131494002;

    public static final int ssxinmian21 = 2131494003;

    public static final int ssxinmian21_press = 2131494004;

    public static final int ssxinmian22 = 2131494005;

    public static final int ssxinmian22_press = 2131494006;

    public static final int ssxinmian2_press = 2131494007;

    public static final int ssxinmian2_selected = 2131494008;

    public static final int ssxinmian3 = 2131494009;

    public static final int ssxinmian3_press = 2131494010;

    public static final int ssxinmian3_pressed = 2131494011;

    public static final int ssxinmian3_selected = 2131494012;

    public static final int ssxinmian3_selector = 2131494013;

    public static final int ssxinmian4 = 2131494014;

    public static final int ssxinmian4_press = 2131494015;

    public static final int ssxinmian4_selected = 2131494016;

    public static final int ssxinmian5 = 2131494017;

    public static final int ssxinmian5_press = 2131494018;

    public static final int ssxinmian6 = 2131494019;

    public static final int ssxinmian6_press = 2131494020;

    public static final int ssxinmian7 = 2131494021;

    public static final int ssxinmian7_press = 2131494022;

    public static final int ssxinmian7_selector = 2131494023;

    public static final int ssxinmian8 = 2131494024;

    public static final int ssxinmian8_press = 2131494025;

    public static final int ssxinmian9 = 2131494026;

    public static final int ssxinmian9_press = 2131494027;

    public static final int ssxinxian1 = 2131494028;

    public static final int ssxinxian10 = 2131494029;

    public static final int ssxinxian10_press = 2131494030;

    public static final int ssxinxian11 = 2131494031;

    public static final int ssxinxian11_press = 2131494032;

    public static final int ssxinxian11_selected = 2131494033;

    public static final int ssxinxian12 = 2131494034;

    public static final int ssxinxian12_press = 2131494035;

    public static final int ssxinxian12_selected = 2131494036;

    public static final int ssxinxian1_disable = 2131494037;

    public static final int ssxinxian1_press = 2131494038;

    public static final int ssxinxian1_selected = 2131494039;

    public static final int ssxinxian2 = 2131494040;

    public static final int ssxinxian2_press = 2131494041;

    public static final int ssxinxian2_selected = 2131494042;

    public static final int ssxinxian3 = 2131494043;

    public static final int ssxinxian3_press = 2131494044;

    public static final int ssxinxian3_selected = 2131494045;

    public static final int ssxinxian4 = 2131494046;

    public static final int ssxinxian4_press = 2131494047;

    public static final int ssxinxian4_selected = 2131494048;

    public static final int ssxinxian5 = 2131494049;

    public static final int ssxinxian5_press = 2131494050;

    public static final int ssxinxian5_selected = 2131494051;

    public static final int ssxinxian6 = 2131494052;

    public static final int ssxinxian6_press = 2131494053;

    public static final int ssxinxian6_selected = 2131494054;

    public static final int ssxinxian7 = 2131494055;

    public static final int ssxinxian7_press = 2131494056;

    public static final int ssxinxian8 = 2131494057;

    public static final int ssxinxian8_press = 2131494058;

    public static final int ssxinxian9 = 2131494059;

    public static final int ssxinxian9_press = 2131494060;

    public static final int ssxinyejianheise1 = 2131494061;

    public static final int ssxinyejianheise1_press = 2131494062;

    public static final int ssxinyejianheise2 = 2131494063;

    public static final int ssxinyejianheise2_press = 2131494064;

    public static final int ssxinyejianheise3 = 2131494065;

    public static final int ssxinyejianheise3_press = 2131494066;

    public static final int ssxinyejianhongse1 = 2131494067;

    public static final int ssxinyejianhongse1_press = 2131494068;

    public static final int ssxinyejianhongse2 = 2131494069;

    public static final int ssxinyejianhongse2_press = 2131494070;

    public static final int ssxinyejianhuangse1 = 2131494071;

    public static final int ssxinyejianjiangexian1 = 2131494072;

    public static final int ssxinyejianjiangexian1_press = 2131494073;

    public static final int ssxinyejianlanse1 = 2131494074;

    public static final int ssxinyejianlanse1_press = 2131494075;

    public static final int ssxinyejianlanse2 = 2131494076;

    public static final int ssxinyejianlanse2_press = 2131494077;

    public static final int ssxinyejianlvse1 = 2131494078;

    public static final int ssxinzi1 = 2131493330;

    public static final int ssxinzi10 = 2131494079;

    public static final int ssxinzi10_press = 2131494080;

    public static final int ssxinzi10_selector = 2131494081;

    public static final int ssxinzi11 = 2131494082;

    public static final int ssxinzi12 = 2131494083;

    public static final int ssxinzi12_2_ssxinzi4_selector = 2131494084;

    public static final int ssxinzi12_press = 2131494085;

    public static final int ssxinzi12_selector = 2131494086;

    public static final int ssxinzi13 = 2131494087;

    public static final int ssxinzi13_press = 2131494088;

    public static final int ssxinzi14 = 2131494089;

    public static final int ssxinzi14_press = 2131494090;

    public static final int ssxinzi15 = 2131494091;

    public static final int ssxinzi1_disable = 2131494092;

    public static final int ssxinzi1_press = 2131494093;

    public static final int ssxinzi1_selected = 2131494094;

    public static final int ssxinzi1_selector = 2131494095;

    public static final int ssxinzi2 = 2131494096;

    public static final int ssxinzi2_disable = 2131494097;

    public static final int ssxinzi2_press = 2131494098;

    public static final int ssxinzi2_selected = 2131494099;

    public static final int ssxinzi2_selector = 2131494100;

    public static final int ssxinzi3 = 2131493331;

    public static final int ssxinzi3_press = 2131493332;

    public static final int ssxinzi3_selected = 2131494101;

    public static final int ssxinzi3_selector = 2131494102;

    public static final int ssxinzi4 = 2131494103;

    public static final int ssxinzi4_press = 2131494104;

    public static final int ssxinzi4_selected = 2131494105;

    public static final int ssxinzi5 = 2131494106;

    public static final int ssxinzi5_press = 2131494107;

    public static final int ssxinzi5_selector = 2131494108;

    public static final int ssxinzi6 = 2131493333;

    public static final int ssxinzi6_press = 2131493335;

    public static final int ssxinzi6_selector = 2131494111;

    public static final int ssxinzi6_selector_2 = 2131494112;

    public static final int ssxinzi7 = 2131494113;

    public static final int ssxinzi7_press = 2131494114;

    public static final int ssxinzi8 = 2131494115;

    public static final int ssxinzi8_press = 2131494116;

    public static final int ssxinzi8_selector = 2131494117;

    public static final int ssxinzi9 = 2131494118;

    public static final int ssxinzi9_press = 2131494119;

    public static final int ssxinzi9_selector = 2131494120;
  }

  public static final class drawable {
    private drawable() {}

    public static final int circle_solid_mian7 = 2130838203;

    public static final int ssxinmian3_selector = 2130839931;

    public static final int ssxinmian7_selector = 2130839932;

    public static final int ssxinzi10_selector = 2130839933;

    public static final int ssxinzi12_selector = 2130839934;

    public static final int ssxinzi1_selector = 2130839935;

    public static final int ssxinzi2_selector = 2130839936;

    public static final int ssxinzi3_selector = 2130839937;

    public static final int ssxinzi6_selector = 2130839938;

    public static final int ssxinzi8_selector = 2130839939;

    public static final int ssxinzi9_selector = 2130839940;
  }

  public static final class id {
    private id() {}

    public static final int tag_view_holder = 2131431917;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131296353;
  }
}
