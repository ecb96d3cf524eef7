package com.library.feature_util;

public class BeanRemoteConfig {
    //广告最大显示版本号
    public int aev;
    //    比赛结束后下一关    广告位
    public int n_match_next_fsr;
    public String n_match_next_idList;
    //    比赛结束后关闭    广告位
    public int n_match_close_fsr;
    public String n_match_close_idList;
    //    比赛结束-退出    广告位
    public int n_match_quit_fsr;
    public String n_match_quit_idList;
    //    比赛进行-重开    广告位
    public int n_match_restart_fsr;
    public String n_match_restart_idList;
    //    主界面编辑按钮    广告位
    public int n_main_edit_fsr;
    public String n_main_edit_idList;
    //    主界面设置按钮    广告位
    public int n_main_setting_fsr;
    public String n_main_setting_idList;
    //    主界面皮肤选择    广告位
    public int n_main_char_sel_fsr;
    public String n_main_char_sel_idList;
    //道具奖励
    public int n_tool_reward_fsr;
    public String n_tool_reward_idList;
    //    ======================================   插屏
    public String inter_idList;
    //视频广告id
    public String reward_idList;
    //开屏广告id
    public String splash_idList;
    //备用id
    public String n_back_up_idList;

    //    fakeClose
    // 结束后继续
    public int fc_finish_continue;
    // 关闭
    public int fc_finish_close;
    // 复活界面关闭
    public int fc_finish_revive_close;


    //fakeClose
    public float fcSr_v2;
    //一些开关
    public String nMatchCloseShoot;
    public int nMatchCloseDefense;
    public int decorDefaultSel;
    public int randomBound;

    //插屏封装配置
    public String iC;
}
