package com.common.lib.listener;

/**
 * Told by the customer-service pickers which entry was picked: its shown name and its id (and,
 * for a server, its cpsid).
 */
public interface QuetionTypeCallback {
    // EasyPickerQuestionTypeView
    void onRefreshQuetionType(String type_name, String type_id);

    // EasyPickerQuestionTypeViewMQ
    void onRefreshQuetionTypeMQ(String type_name, String type_id);

    // EasyServerTypeView
    void onRefreshQuetionTypeMQServer(String server_name, String server_id, String server_cpsid);

    // EasyRoleTypeView
    void onRefreshQuetionTypeMQRole(String role_name, String role_id);
}
