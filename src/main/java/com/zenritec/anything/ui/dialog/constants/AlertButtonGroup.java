/*
 * Preset dialog button pairs whose labels are resolved from string resources when the enum first
 * loads, so MainController.activity must be set before first use. A second id of -1 means a single
 * button, leaving the second label empty.
 */
package com.zenritec.anything.ui.dialog.constants;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;

public enum AlertButtonGroup {
    OK(R.string.alertOKBtn, -1),
    RETRY(R.string.alertRetryBtn, -1),
    OK_CANCEL(R.string.alertOKBtn, R.string.alertCancelBtn),
    RETRY_SKIP(R.string.alertRetryBtn, R.string.alertSkipBtn),
    YES_NO(R.string.alertYesBtn, R.string.alertNoBtn);

    private String m_title_0 = "";
    private String m_title_1 = "";

    AlertButtonGroup(int p_title_0_id, int p_title_1_id) {
        m_title_0 = MainController.activity.getResources().getString(p_title_0_id);
        if (p_title_1_id != -1) {
            m_title_1 = MainController.activity.getResources().getString(p_title_1_id);
        }
    }


    public String title_0() { return m_title_0; }
    public String title_1() { return m_title_1; }


    /**
     * Maps an ordinal back to its constant; any value outside the range falls back to OK, e.g. 2
     * gives OK_CANCEL and 7 gives OK.
     */
    public static AlertButtonGroup fromInt(int p_value) {
        for (AlertButtonGroup s : AlertButtonGroup.values()) {
            if (s.ordinal() == p_value) {
                return s;
            }
        }
        return OK;
    }
}
