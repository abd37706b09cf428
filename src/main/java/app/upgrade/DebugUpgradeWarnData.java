/*
 * Holds a raw warning string and, when it parses as a JSON array of at least three items, splits
 * it into level, title and message.
 */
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

    public void setData(String data) {
        LogUtil.log("mspl", "DebugUpgradeWarnData setData:" + data);
        this.data = data;
        // Clearing first means empty, malformed or short input leaves all three fields null;
        // ["2","Update","Please upgrade"] gives level 2, title Update and message Please upgrade,
        // and any further items are ignored.
        this.warnMessage = null;
        this.warnTitle = null;
        this.warnLevel = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray warnArray = new JSONArray(data);
                if (warnArray.length() >= 3) {
                    this.warnLevel = warnArray.getString(0);
                    this.warnTitle = warnArray.getString(1);
                    this.warnMessage = warnArray.getString(2);
                }
            } catch (Throwable th) {
                LogUtil.logException(th);
            }
        }
    }
}
