/*
 * Keeps game tuning numbers in two places, the remote config service and a local EDT_CONFIG bundle
 * in the app database, and moves values between them. initConfig seeds the remote config with
 * built-in defaults, which are replaced key by key by any locally stored values once a
 * config_version has been saved, and then starts a fetch. After the fetch, syncConfig copies every
 * ConfigKey from the remote config into the local bundle when no version is stored yet or the
 * remote version is higher. Readers go through getConfigInt, so they see either remote values or
 * the seeded defaults.
 */
package kr.lorriren.quizwannaone;

import android.content.Context;

import java.util.HashMap;

import kr.lorriren.common.AppConfig;
import kr.lorriren.common.Types.DataType;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;

public class GameConfig {

	public enum ConfigKey {
		star_max,
		star_default,
		coin_default,
		star_refill_sec,
		charge_star4,	//별 충전 4
		charge_star3,	//별 충전 3
		charge_star2,	//별 충전 2
		charge_star1,	//별 충전 1
		buy_star4,		//별 구매 4
		buy_star2,		//별 구매 2
		buy_star3,		//별 구매 3
		buy_star1,		//별 구매 1

		reward_ad_amount,
		reward_ad_sec,

		num_hint,
		price_hint,
		price_continue_game,
		reward_reinit_coin,

		config_version
	}

	/**
	 * Returns null both when the config bundle has never been written and when the key is absent,
	 * so callers cannot tell the two cases apart.
	 */
	protected static Object getConfigValue(String key) {
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_CONFIG.getCode());
		if(bundle != null && bundle.isNull(key) == false) {
			return bundle.get(key);
		}

		return null;
	}

	/**
	 * Reads the whole bundle, changes one key and writes it back, so other stored keys are kept. A
	 * first call starts from an empty bundle.
	 */
	protected static void setConfigValue(String key, Object value) {

		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_CONFIG.getCode());

		if(null == bundle) {
			bundle = new ParamBundle("");
		}

		bundle.put(key, value);

		AppContext.getDatabase().write(DataType.EDT_CONFIG.getCode(), bundle.serialize());
	}

	public static void initConfig(Context context) {

		HashMap<String, Object> configs = new HashMap<String, Object>();

		configs.put(getVersionKey(context), Engine.getVersionCode(context));
		configs.put(ConfigKey.config_version.name(), 3); // 로컬버전
		configs.put(ConfigKey.star_max.name(), 8);
		configs.put(ConfigKey.star_default.name(), 10);
		configs.put(ConfigKey.coin_default.name(), 500);
		configs.put(ConfigKey.star_refill_sec.name(), AppConfig.starRefillSec);

		configs.put(ConfigKey.charge_star4.name(), 70);
		configs.put(ConfigKey.charge_star3.name(), 40);
		configs.put(ConfigKey.charge_star2.name(), 10);
		configs.put(ConfigKey.charge_star1.name(), 5);

		configs.put(ConfigKey.buy_star4.name(), 5000);
		configs.put(ConfigKey.buy_star3.name(), 3000);
		configs.put(ConfigKey.buy_star2.name(), 1000);
		configs.put(ConfigKey.buy_star1.name(), 500);

		//  광고 관련
		configs.put(ConfigKey.reward_ad_amount.name(), 200);
		configs.put(ConfigKey.reward_ad_sec.name(), AppConfig.rewardAdSec);

		configs.put(ConfigKey.num_hint.name(), 2);
		configs.put(ConfigKey.price_hint.name(), 100);
		configs.put(ConfigKey.price_continue_game.name(), 300);
		configs.put(ConfigKey.reward_reinit_coin.name(), 3000);

		// Stored values are used only once config_version exists, and syncConfig writes that key
		// together with every other key. Each stored value must be an Integer for the cast below
		// to succeed.
		if(null != getConfigValue(ConfigKey.config_version.name())) {
			for(ConfigKey key : ConfigKey.values()) {
				Object object = getConfigValue(key.name());
				
				if(null != object) {
					configs.put(key.name(), Integer.valueOf((int)object));
				}
			}
		}

		AppContext.getRemoteConfig().applySettings(configs, AppConfig.isAnyModeEnabled());
		AppContext.getRemoteConfig().fetch();
	}

	public static void syncConfig() {

		boolean sync = false;

		if(null == getConfigValue(ConfigKey.config_version.name())) {
			sync = true;
		}
		else {
			// Compares the remote version with the stored one. For example, remote 4 against
			// stored 3 triggers a full copy, while an equal or lower remote version leaves the
			// local bundle untouched.
			int config = getConfigInt(ConfigKey.config_version);

			if(config > Integer.valueOf((int)getConfigValue(ConfigKey.config_version.name()))) {
				sync = true;
			}
		}

		if(true == sync) {
			for(ConfigKey key : ConfigKey.values()) {
				setConfigValue(key.name(), Integer.valueOf(getConfigInt(key)));
			}

			// A single commit follows all the per-key writes.
			AppContext.getDatabase().commit();
		}
	}

	/**
	 * Takes the text after the last dot of the package name, so x.y.game gives game_version. With
	 * no dot, lastIndexOf returns -1, so the whole name is used.
	 */
	protected static String getVersionKey(Context context) {
		String pkg = context.getPackageName();
		String tag = pkg.substring(pkg.lastIndexOf(".")+1);

		return tag+"_version";
	}

	// 리모트 컨피그의 버전비교를 하기 위해 존재함
	public static boolean isVersionUpToDate(Context c) {

		String key = getVersionKey(c);

		long remote = AppContext.getRemoteConfig().getLong(key);
		long local = Engine.getVersionCode(c);

		// Equal versions count as up to date.
		return local >= remote;
	}

	public static int getConfigInt(ConfigKey key) {
		// Narrows the remote long to int.
		return AppContext.getRemoteConfig().getLong(key.name()).intValue();
	}

	public static long getStarRefillSec() {
		// While any mode is enabled, AppConfig.starRefillSec is used and the remote value is ignored.
		long ret = (true==AppConfig.isAnyModeEnabled()) ? AppConfig.starRefillSec : AppContext.getRemoteConfig().getLong(ConfigKey.star_refill_sec.name());
		return ret;
	}
}
