package app.upgrade;

import android.text.TextUtils;

import org.json.JSONArray;

import util.LogUtil;

public class DebugUpgradeWarnData {
    public String data = null;
    public String warnLevel = null;
    public String warnMessage = null;
    public String warnTitle = null;

    public String getData() {
        return this.data;
    }

    /**
     * All parsed fields are cleared first, so empty, short or unparsable data leaves them null
     * instead of stale.
     */
    public void setData(String data) {
        LogUtil.log("mspl", "DebugUpgradeWarnData setData:" + data);
        this.data = data;
        this.warnMessage = null;
        this.warnTitle = null;
        this.warnLevel = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jSONArray = new JSONArray(data);
                // Expects [level, title, message]; extra elements are ignored, and fewer than
                // three leaves all fields null.
                if (jSONArray.length() >= 3) {
                    this.warnLevel = jSONArray.getString(0);
                    this.warnTitle = jSONArray.getString(1);
                    this.warnMessage = jSONArray.getString(2);
                }
            } catch (Throwable th) {
                LogUtil.logException(th);
            }
        }
    }
}
