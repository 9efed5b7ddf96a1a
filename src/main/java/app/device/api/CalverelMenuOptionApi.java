package app.device.api;

import org.jetbrains.annotations.NotNull;

import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * Looks up menu options by menu id, key and version. Each lookup comes either as a plain value or
 * list, or as an Observable-wrapped result.
 */
public interface CalverelMenuOptionApi {

    @NotNull
    Observable<CalverelMenuOptionInfo> getOptionItemInfoObs(int menuId, @NotNull String optionKey, @NotNull String version);

    @NotNull
    List<CalverelMenuOptionInfo> getOptionListByCmdNoNone(int menuId, @NotNull String settingKey, @NotNull String version);

    @NotNull
    CalverelMenuOptionInfo getOptionItemInfo(int menuId, @NotNull String optionKey, @NotNull String version);

    @NotNull
    List<CalverelMenuOptionInfo> getOptionListByCmd(int menuId, @NotNull String optionKey, @NotNull String versionName);

    @NotNull
    CalverelMenuOptionInfo getOptionItemInfoByVersion(int menuId, @NotNull String optionKey, @NotNull String settingKey, @NotNull String version);

    @NotNull
    CalverelMenuOptionInfo getOptionItemInfoByJp(int menuId, @NotNull String optionKey, @NotNull String version);

    // Default-argument helpers: bit 2 of mask means the second argument was omitted and "F" is used
    final class DefaultImpls {
        /**
         * A helper that fills in the omitted optionKey before delegating to getOptionItemInfo.
         */
        public static CalverelMenuOptionInfo getOptionItemInfo$default(CalverelMenuOptionApi api, int menuId, String optionKey, String version, int mask, Object handler) {
            // handler must be null; a non-null value marks a super call, which throws before the
            // api is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionItemInfo");
            }
            // Only bit value 2 is read. For example, mask 2 sends "F" and mask 0 passes optionKey
            // unchanged. Other bits are ignored, and version always passes through.
            return api.getOptionItemInfo(menuId, (mask & 2) != 0 ? "F" : optionKey, version);
        }

        public static CalverelMenuOptionInfo getOptionItemInfoByJp$default(CalverelMenuOptionApi api, int menuId, String optionKey, String version, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionItemInfoByJp");
            }
            // Same rule as getOptionItemInfo: only optionKey can fall back to "F".
            return api.getOptionItemInfoByJp(menuId, (mask & 2) != 0 ? "F" : optionKey, version);
        }

        public static CalverelMenuOptionInfo getOptionItemInfoByVersion$default(CalverelMenuOptionApi api, int menuId, String optionKey, String settingKey, String version, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionItemInfoByVersion");
            }
            // Here the second argument is still optionKey; settingKey and version always pass
            // through, whatever mask holds.
            return api.getOptionItemInfoByVersion(menuId, (mask & 2) != 0 ? "F" : optionKey, settingKey, version);
        }

        public static Observable getOptionItemInfoObs$default(CalverelMenuOptionApi api, int menuId, String optionKey, String version, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionItemInfoObs");
            }
            // Same default as the plain lookup, returned in its Observable-wrapped form.
            return api.getOptionItemInfoObs(menuId, (mask & 2) != 0 ? "F" : optionKey, version);
        }

        public static List getOptionListByCmd$default(CalverelMenuOptionApi api, int menuId, String optionKey, String versionName, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionListByCmd");
            }
            // The third argument is named versionName here, but it is passed through exactly like
            // version elsewhere.
            return api.getOptionListByCmd(menuId, (mask & 2) != 0 ? "F" : optionKey, versionName);
        }

        public static List getOptionListByCmdNoNone$default(CalverelMenuOptionApi api, int menuId, String settingKey, String version, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOptionListByCmdNoNone");
            }
            // In this helper the second argument is settingKey, yet it falls back to the same "F"
            // as optionKey does elsewhere.
            return api.getOptionListByCmdNoNone(menuId, (mask & 2) != 0 ? "F" : settingKey, version);
        }
    }
}
