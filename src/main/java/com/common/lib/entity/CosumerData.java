/*
 * Carries the role a game passes in, from game and server to role identity and level, all as
 * strings. DataStore keeps the current one, and BaseApi passes it to payment, order checking and
 * user-info reporting.
 */
package com.common.lib.entity;

/**
 * 游戏传入的角色数据
 */
public class CosumerData {
    private String game_id;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * The level is a String, not a number, so it is passed on as given without parsing.
     */
    private String role_level;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
