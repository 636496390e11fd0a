/*
 * Events a game reports: role creation, server entry and level milestones.
 */
package com.common.lib.sdk;

/**
 * 游戏上报的事件
 */
public enum GameAction {
    CREATE_ROLE,
    ENTER_SERVER,
    LEVEL_ACHEVIED,
    LEVEL_ACHEVIED_65,
    LEVEL_ACHEVIED_100,
    LEVEL_ACHEVIED_150
}
