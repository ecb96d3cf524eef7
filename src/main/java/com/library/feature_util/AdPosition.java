/*
 * Defines distinct integer codes for the ad placements, each tied to a screen or action. The class
 * holds only public constants and no state or methods.
 */
package com.library.feature_util;

/**
 * 广告位
 */
public class AdPosition {
    public static final int P_ENTER_MATCH = 9;//进入游戏
    public static final int P_MATCH_CLOSE = 1;//比赛结束后关闭
    public static final int P_MATCH_NEXT = 2;//比赛结束后下一关
    public static final int P_MAIN_EDIT = 3;//主界面编辑按钮
    public static final int P_MAIN_SETTING = 4;//主界面设置按钮
    public static final int P_MAIN_CHAR_SEL = 5;//主界面皮肤选择
    public static final int P_MATCH_QUIT = 6;//比赛结束-退出
    public static final int P_MATCH_RESTART = 7;//比赛进行-重开
    public static final int P_TOOL_REWARD = 8;//视频激励
}
