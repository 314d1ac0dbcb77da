/*
 * Holds event-bus codes as plain int constants, numbered consecutively from 0x01 to 0x0E with no
 * repeats.
 */
package com.tordanix.crowdsourcing.bean;

public class EventCode {

    //事件总线事件码

    public static final int EVENT_REFRESH_LOCATION = 0x01; //位置刷新
    public static final int EVENT_CLOSE = 0x02; //关闭程序
    public static final int EVENT_LOGIN = 0x03; //登录成功
    public static final int EVENT_ENTERPRISE_CHANGED = 0x04; //企业变更
    public static final int EVENT_PUSH_ARRIVED = 0x05; //收到推送
    public static final int EVENT_PUSH_CLICKED = 0x06; //点击推送
    public static final int EVENT_REFRESH_TASK = 0x07; //任务状态刷新

    /**
     * Codes are bare ints, so two constants sharing a value could not be told apart; a new code
     * needs an unused value, the next free one being 0x0F.
     */
    public static final int EVENT_PRISED = 0x08; //点赞
    public static final int EVENT_PRISED_CANCEL = 0x09; //取消点赞
    public static final int EVENT_SAVE_REPORT = 0x0A; //保存报告
    public static final int EVENT_SAVE_REPORT_SUMMARY = 0x0B; //保存报告结果

    public static final int EVENT_REFRESH_MAIN_UNREAD_COUNT = 0x0C; //刷新应用内主页计数
    public static final int EVENT_REFRESH_MAIN_UNREAD_NOTICE_COUNT = 0x0D; //刷新应用内主页通知计数
    public static final int EVENT_REFRESH_SYSTEM_SETTING = 0x0E; //刷新系统设置
}
