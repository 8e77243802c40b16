/*
 * Keeps app options in one stored JSON record under the option data type; each setter loads the
 * whole record, changes one key and saves it back so the other keys survive. Getters read the same
 * record on every call and fall back to a default when the record or key is missing: sound,
 * vibrator and notification default to true, review and tutorial to false, and launch count to 0.
 * Nothing is cached, so every call goes to storage.
 */
package kr.lorriren.quizwannaone;

import kr.lorriren.common.Types;
import kr.pridero.core.ParamBundle;

public class OptionPrefs {

    public OptionPrefs() {

    }
    /**
     * Starting from the loaded record keeps the other options; an empty bundle is used only when
     * nothing is stored yet.
     */
    public void setSound(boolean on) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("sound", on);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    /**
     * A missing record and a missing key both count as on.
     */
    public boolean isSound() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return true;
        }
        if (true == param.isMissing("sound")) {
            return true;
        }
        // The cast needs the key stored as a boolean, as setSound writes it.
        return (boolean)param.get("sound");
    }

    public void setVibrator(boolean on) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("vibrator", on);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    public boolean isVibrator() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return true;
        }
        if (true == param.isMissing("vibrator")) {
            return true;
        }
        return (boolean)param.get("vibrator");
    }

    public void setNotification(boolean on) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("notification", on);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    public boolean isNotification() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return true;
        }
        if (true == param.isMissing("notification")) {
            return true;
        }
        return (boolean)param.get("notification");
    }

    /**
     * Overwrites the stored value; there is no increment here, so counting launches means reading
     * getLaunchCount and writing it back plus one.
     */
    public void setLaunchCount(int count) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("launch_cnt", count);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    public int getLaunchCount() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return 0;
        }
        if (true == param.isMissing("launch_cnt")) {
            return 0;
        }
        // The cast needs the stored value to come back as an int.
        return (int)param.get("launch_cnt");
    }

    public void setReview(boolean on) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("review", on);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    /**
     * Unlike sound, vibrator and notification, this defaults to false when nothing is stored.
     */
    public boolean isReview() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return false;
        }
        if (true == param.isMissing("review")) {
            return false;
        }
        return (boolean)param.get("review");
    }

    public void setTutorial(boolean on) {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            param = new ParamBundle("");
        }
        param.put("tutorial", on);
        AppContext.getStorage().save(Types.DataType.EDT_OPTION.getCode(), param.toJson());
    }
    /**
     * Also defaults to false, so it reports false until setTutorial(true) is saved.
     */
    public boolean isTutorial() {
        ParamBundle param = AppContext.getStorage().load(Types.DataType.EDT_OPTION.getCode());
        if (null == param) {
            return false;
        }
        if (true == param.isMissing("tutorial")) {
            return false;
        }
        return (boolean)param.get("tutorial");
    }
}
