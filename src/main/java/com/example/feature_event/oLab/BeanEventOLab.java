package com.example.feature_event.oLab;

import org.json.JSONObject;

/**
 * One event for EventOLab.reportEvent: the report flag picks the ThinkingManager call, the action
 * names the event, and the status and JSON object are its arguments.
 */
public class BeanEventOLab {
    private final String reportFlag;
    private String action;
    private boolean status;
    private JSONObject jsonObject;

    public BeanEventOLab(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public BeanEventOLab(String reportFlag, String action) {
        this(reportFlag);
        this.action = action;
    }

    public BeanEventOLab(String reportFlag, String action, JSONObject jsonObject) {
        this(reportFlag, action);
        this.jsonObject = jsonObject;
    }

    public BeanEventOLab(String reportFlag, String action, boolean status, JSONObject jsonObject) {
        this(reportFlag, action, jsonObject);
        this.status = status;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public String getAction() {
        return action;
    }

    public boolean isStatus() {
        return status;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
