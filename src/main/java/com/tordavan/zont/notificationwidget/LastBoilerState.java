/*
 * Holds a boiler's last reported work time and failure flag read from a JSON object; a missing
 * "fail" key reads as false through optBoolean.
 */
package com.tordavan.zont.notificationwidget;

import org.json.JSONObject;

public class LastBoilerState {
    private Integer workTime;
    private boolean fail;

    public Integer getWorkTime()
    {
        return this.workTime;
    }
    public boolean isFail() { return this.fail; }
    public LastBoilerState(JSONObject data) {
        this.workTime = JSONUtils.optIntOrNull(data, "boiler_work_time");
        this.fail = data.optBoolean("fail");
    }
}
