package app.device.api;

import a8.l_2;
import a8.m_2;

import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo;
import com.lornenex.calverel.app.device.bean.CalverelMenuValueDataPackage;

import java.util.List;

import q2.q2_2;

import r1.i0_2;

/**
 * Reads and writes menu settings keyed by settingKey. Writes and sends exist both as direct calls
 * and as i0_2-wrapped results.
 */
public interface CalverelMenuSetApi {
    @l_2
    String getMenuValue(@l_2 String settingKey);

    /**
     * Both arguments carry m_2 here; in setMenuInfo only optionValue does.
     */
    void clearMenuInfo(@m_2 String settingKey, @m_2 String optionName);

    void setMenuInfo(@l_2 String settingKey, @l_2 String optionName, @m_2 String optionValue);

    @l_2
    CalverelMenuSetInfo getMenuInfo(@l_2 String settingKey);

    @l_2
    List<CalverelMenuSetInfo> getAllMenuInfo();

    @l_2
    i0_2<CalverelMenuSetInfo> saveMenuInfo(@l_2 CalverelMenuSetInfo info);

    @l_2
    i0_2<CalverelMenuSetInfo> getMenuInfoObs(@l_2 String optionKey);

    @l_2
    i0_2<q2_2> setMenuInfoObs(@l_2 String settingKey, @l_2 String optionName, @m_2 String optionValue);

    void sendMenuValues(@l_2 CalverelMenuValueDataPackage info);

    @l_2
    i0_2<q2_2> sendMenuValuesObs(@l_2 CalverelMenuValueDataPackage info);

    // Default-argument helpers: bit 4 of mask means the third argument was omitted and null is used
    final class DefaultImpls {
        public static void setMenuInfo$default(CalverelMenuSetApi api, String settingKey, String optionName, String optionValue, int mask, Object handler) {
            // Any non-null handler throws before a value reaches the api.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMenuInfo");
            }
            // Only bit value 4 is read. Mask 4 sends null for optionValue, while settingKey and
            // optionName always pass through.
            api.setMenuInfo(settingKey, optionName, (mask & 4) != 0 ? null : optionValue);
        }

        public static i0_2 setMenuInfoObs$default(CalverelMenuSetApi api, String settingKey, String optionName, String optionValue, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMenuInfoObs");
            }
            // Same default rule as setMenuInfo, returned in its i0_2-wrapped form.
            return api.setMenuInfoObs(settingKey, optionName, (mask & 4) != 0 ? null : optionValue);
        }
    }
}
