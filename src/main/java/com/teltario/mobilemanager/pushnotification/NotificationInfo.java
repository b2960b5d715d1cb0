/*
 * Builds a notification setting from its string form: key=value pairs separated by a comma and a
 * space and wrapped in braces, such as {enabled=true, cycle=3, args=[a,b]}. Only the enabled,
 * prompt, cycle, limit and args keys are read. Other keys are ignored, and absent ones keep their
 * default values.
 */
package com.teltario.mobilemanager.pushnotification;

import java.io.UnsupportedEncodingException;

public class NotificationInfo {
    public int id;
    public boolean enabled;
    public boolean prompt;
    public long lastTimeTillNow;
    public int cycle;
    public int limit;
    public String[] args;

    public NotificationInfo() {}
    public NotificationInfo(int id, String jsonString) throws UnsupportedEncodingException{
        this.id = id;
        String tmp = jsonString.replace("{", "");
        tmp = tmp.replace("}", "");
        String[] keyValuePairs = tmp.split(", ");
        for(int i=0; i<keyValuePairs.length; i++) {
            String[] keyValue = keyValuePairs[i].split("=");
            String key = keyValue[0];
            if(key.equals("enabled")) {
                this.enabled = Boolean.valueOf(keyValue[1]).booleanValue();
            }
            else if(key.equals("prompt")) {
                this.prompt = Boolean.valueOf(keyValue[1]).booleanValue();
            }
            else if(key.equals("cycle")) {
                this.cycle = Integer.valueOf(keyValue[1]).intValue();
            }
            else if(key.equals("limit")) {
                this.limit = Integer.valueOf(keyValue[1]).intValue();
            }
            else if(key.equals("args") && keyValue.length > 1) {
                String tmpStr = keyValue[1].replace("[", "");
                tmpStr = tmpStr.replace("]", "");
                this.args = tmpStr.split(",");
            }
        }
        // A cycle of -1 rejects the whole record.
        if(this.cycle == -1) {
            throw new UnsupportedEncodingException();
        }
    }
}
