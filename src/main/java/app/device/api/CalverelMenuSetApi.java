package app.device.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo;
import com.lornenex.calverel.app.device.bean.CalverelMenuValueDataPackage;

import java.util.List;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;

/**
 * Reads and writes menu settings keyed by settingKey. Writes and sends exist both as direct calls
 * and as Observable-wrapped results.
 */
public interface CalverelMenuSetApi {
    @NotNull
    String getMenuValue(@NotNull String settingKey);

    /**
     * Both arguments carry Nullable here; in setMenuInfo only optionValue does.
     */
    void clearMenuInfo(@Nullable String settingKey, @Nullable String optionName);

    void setMenuInfo(@NotNull String settingKey, @NotNull String optionName, @Nullable String optionValue);

    @NotNull
    CalverelMenuSetInfo getMenuInfo(@NotNull String settingKey);

    @NotNull
    List<CalverelMenuSetInfo> getAllMenuInfo();

    @NotNull
    Observable<CalverelMenuSetInfo> saveMenuInfo(@NotNull CalverelMenuSetInfo info);

    @NotNull
    Observable<CalverelMenuSetInfo> getMenuInfoObs(@NotNull String optionKey);

    @NotNull
    Observable<Unit> setMenuInfoObs(@NotNull String settingKey, @NotNull String optionName, @Nullable String optionValue);

    void sendMenuValues(@NotNull CalverelMenuValueDataPackage info);

    @NotNull
    Observable<Unit> sendMenuValuesObs(@NotNull CalverelMenuValueDataPackage info);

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

        public static Observable setMenuInfoObs$default(CalverelMenuSetApi api, String settingKey, String optionName, String optionValue, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMenuInfoObs");
            }
            // Same default rule as setMenuInfo, returned in its Observable-wrapped form.
            return api.setMenuInfoObs(settingKey, optionName, (mask & 4) != 0 ? null : optionValue);
        }
    }
}
