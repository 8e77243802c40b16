/*
 * Stores the player's progress, currency and star energy as fields of one EDT_USERINFO bundle in
 * the app database. Every getter reads the bundle and falls back to a default when its field is
 * missing. Every setter reads the bundle, changes one field and writes the whole bundle back, so
 * other fields are kept. Stars refill over time: a stored refill timestamp marks when the next
 * star is due. refillStars catches up on the time spent while the app was closed, and after init
 * has registered the object, refreshStars adds stars on engine update ticks. The short public
 * methods near the end are alternate names that forward to the same stored fields.
 */
package kr.lorriren.quizwannaone;

import static kr.lorriren.common.AppEvent.EAPP_REFRESH_POINT;
import static kr.lorriren.common.AppEvent.EAPP_REFRESH_STAR;
import static kr.lorriren.quizwannaone.GameConfig.ConfigKey.coin_default;
import static kr.lorriren.quizwannaone.GameConfig.ConfigKey.star_default;
import static kr.lorriren.quizwannaone.GameConfig.ConfigKey.star_max;

import java.util.Observable;
import java.util.Observer;

import kr.lorriren.common.Types.DataType;
import kr.lorriren.common.Types.GameType;
import kr.pridero.b.event.EventType;
import kr.pridero.b.event.BusMessage;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.TimeUtil;

public class UserProgress implements Observer {
	
	/**
	 * The catch-up for time spent closed runs before registering for update ticks, so the ticks
	 * start from the refill time it leaves.
	 */
	public void init() {
		refillStars();
		Engine.getUpdateNotifier().addObserver(this);
	}
	
	public void saveHighScore(int score) {

		// An equal score rewrites the same value and a lower one is ignored, so the stored value
		// only rises.
		if(getHighScore() <= score) {
			ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
			if(bundle == null) {
				bundle = new ParamBundle("");
			}

			bundle.put("highscore", Integer.valueOf(score));
			AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
		}

	}

	public int getHighScore() {
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("highscore") == false) {
			return (int)bundle.get("highscore");
		}
		
		return 0;
	}

	public void incrementReinitCount() {
		// A missing field counts as 0, so the first call stores 1.
		int score = getReinitCount();
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		int num = score+1;
		bundle.put("num_reinit", Integer.valueOf(num));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getReinitCount() {
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("num_reinit") == false) {
			return (int)bundle.get("num_reinit");
		}

		return 0;
	}
	
	public void saveHighStage(int highstage) {

		if (getHighStage() <= highstage) {
			ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
			if(bundle == null) {
				bundle = new ParamBundle("");
			}

			bundle.put("highstage", Integer.valueOf(highstage));
			AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
		}

	}

	public int getHighStage() {
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("highstage") == false) {
			return (int)bundle.get("highstage");
		}
		
		return 0;
	}

	public void saveHighChapter(int highchapter) {
		saveHighChapter(highchapter, true);
	}
	
	public void saveHighChapter(int highchapter, boolean ltCheck) {
		
		// With ltCheck false the value is written even when it is lower, which is how
		// setStageFlag(0, false) resets the chapter.
		if(true != ltCheck || getHighChapter() <= highchapter) {
			ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
			if(bundle == null) {
				bundle = new ParamBundle("");
			}

			bundle.put("highchapter", Integer.valueOf(highchapter));
			AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
		}
	}

	public int getHighChapter() {
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("highchapter") == false) {
			return (int)bundle.get("highchapter");
		}
		
		return 0;
	}

	// GameType 별 오답 퀴즈 id
	public void saveWrongQuizId(GameType type, int quizId){
		// One field per GameType name, so each mode keeps its own last wrong quiz. The getter
		// returns -1 when none has been saved.
		String key = "wrong_answer_key_" + type.name();

		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put(key, quizId);
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getWrongQuizId(GameType type){
		String key = "wrong_answer_key_" + type.name();

		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull(key) == false) {
			return (int)bundle.get(key);
		}

		return -1;
	}

	public void saveAdPoint(int adpoint){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("adpoint", Integer.valueOf(adpoint));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getAdPoint(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("adpoint") == false) {
			return (int)bundle.get("adpoint");
		}

		return 0;
	}

	public void addCoin(int value) {
		int origin = getCoin();
		// Totals below zero are clamped, so 100 coins plus -300 stores 0.
		saveCoin(Math.max(0, origin+value));
	}

	public void saveCoin(int coin){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("coin", Integer.valueOf(coin));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getCoin(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("coin") == false) {
			return (int)bundle.get("coin");
		}

		// With no stored coin field the remote coin_default is returned, but nothing is written
		// until the first save.
		return GameConfig.getConfigInt(coin_default);
	}

	protected void refillStars() {

		int starMax = GameConfig.getConfigInt(star_max);

		// Nothing is refilled at or above star_max, so counts raised past the cap by addStars are
		// left alone.
		if(starMax > getStar()) {

			long nowTime = TimeUtil.now();
			long diff = TimeUtil.diff(nowTime, getStarRefillTime());

			// A negative diff is treated as the refill time having passed, and its magnitude is
			// how long ago it passed.
			if(0 > diff) {

				long remainDiff = Math.abs(diff);
				long refillTime = GameConfig.getStarRefillSec()*1000L;

				// The first star covers the period ending at the stored refill time, and each
				// further full period adds one more. For example, with a 600 s period, 3 of 8
				// stars and a refill time 1500 s past, this gives 4. The loop then takes 600 s off
				// twice for 5 and 6, leaving 300 s.
				saveStar(Math.min(starMax, getStar()+1));

				while(refillTime <= remainDiff
					&& starMax > getStar()) {
					// 회복 가능한 시간만큼 별을 채워준다.
					remainDiff -= refillTime;

					saveStar(Math.min(starMax, getStar()+1));
				}

				if(starMax > getStar()) {
					// remainDiff is below refillTime here, so the min picks refillTime minus
					// remainDiff, and in the example the next star is due 300 s from now. Once
					// star_max is reached, no due time is written, and useStar starts the next
					// timer.
					saveStarRefillTime(Math.min(refillTime, refillTime-remainDiff)+nowTime);
				}
			}
			
		}
	}

	// 최대치에 도달하면 남은 회복시간을 보관한다.
	public void addStars(int count) {

		int star = getStar();
		int moveStar = star+count;

		// No cap is applied, so the count can rise above star_max. Refills skip such counts, and
		// useStar's timer start needs the count to be exactly star_max.
		saveStar(moveStar);

		int starMax = GameConfig.getConfigInt(star_max);
		if(starMax <= moveStar) {

			long now = TimeUtil.now();
			long refillTime = TimeUtil.diff(now, getStarRefillTime());

			// A positive diff means the refill time is still ahead. That remainder is kept for
			// useStar, and the refill time is set to now.
			if (0 < refillTime) {
				saveStarRefillRemainTime(refillTime);
				saveStarRefillTime(now);
			}
		}
	}

	/**
	 * Adds exactly one star, clears any saved remainder and schedules the next star one full
	 * period after now.
	 */
	protected void applyStarRefill(long now) {

		int starMax = GameConfig.getConfigInt(star_max);
		if(starMax > getStar()) {
			saveStar(Math.min(starMax, getStar()+1));

			saveStarRefillRemainTime(0L);
			saveStarRefillTime(GameConfig.getStarRefillSec()*1000L+now);
		}
	}

	public boolean useStar() {

		boolean ret = false;

		int starCount = getStar();

		// Returns false without changing anything when no star is left.
		if(0 >= starCount) {
			ret = false;
		}
		else {
			// A timer starts only when the count equals star_max. It resumes from the saved
			// remainder if one exists, otherwise it runs a full period; the remainder is used once.
			if(GameConfig.getConfigInt(star_max) == starCount) {

				long startReFillRemainTime = getStarRefillRemainTime();

				// For example, with a saved remainder of 120000 ms the next star is due 120 s from
				// now instead of a full period later.
				saveStarRefillTime(0L==startReFillRemainTime ?
					GameConfig.getStarRefillSec()*1000+TimeUtil.now() :
					startReFillRemainTime+TimeUtil.now());
				saveStarRefillRemainTime(0L);
			}

			saveStar(starCount-1);
			ret = true;
		}

		return ret;
	}

	public void saveStar(int star){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("star", Integer.valueOf(star));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getStar(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("star") == false) {
			return (int)bundle.get("star");
		}

		return GameConfig.getConfigInt(star_default);
	}

	public void saveStarRefillTime(long time){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		// Timestamps are stored as decimal strings, and the matching getter casts the field to
		// String and parses it. These fields must therefore be written through these setters.
		bundle.put("star_refill_time", String.valueOf(time));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public long getStarRefillTime(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("star_refill_time") == false) {
			return Long.parseLong((String)bundle.get("star_refill_time"));
		}

		return 0;
	}

	// 최대치의 별이 있을때 별 사용시 남은 회복시간(연장용도)
	public void saveStarRefillRemainTime(long time){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("star_refill_remain_time", String.valueOf(time));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public long getStarRefillRemainTime(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("star_refill_remain_time") == false) {
			return Long.parseLong((String)bundle.get("star_refill_remain_time"));
		}

		return 0L;
	}

	public void saveRewardAdTime(long time){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("reward_ad_time", String.valueOf(time));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public long getRewardAdTime(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("reward_ad_time") == false) {
			return Long.parseLong((String)bundle.get("reward_ad_time"));
		}

		return 0L;
	}

	/**
	 * max_star is a separate field with a default of 0, unrelated to the star_max config value
	 * that the refill logic uses.
	 */
	public void saveMaxStar(int star){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle == null) {
			bundle = new ParamBundle("");
		}

		bundle.put("max_star", Integer.valueOf(star));
		AppContext.getDatabase().write(DataType.EDT_USERINFO.getCode(), bundle.serialize());
	}

	public int getMaxStar(){
		ParamBundle bundle = AppContext.getDatabase().read(DataType.EDT_USERINFO.getCode());
		if(bundle != null && bundle.isNull("max_star") == false) {
			return (int)bundle.get("max_star");
		}

		return 0;
	}

	// Callers' names for the members above.
	public void setCoin(int coin) { saveCoin(coin); }
	public void addCoins(int value) { addCoin(value); }
	public void addStar(int count) { addStars(count); }
	public void setMaxStar(int star) { saveMaxStar(star); }
	public void setHighScore(int score) { saveHighScore(score); }
	/**
	 * Several aliases share one field: getBestRank and getRankingPoint both return the high score,
	 * the survival getters return the high stage, and the chapter getters return the high chapter.
	 */
	public int getBestRank() { return getHighScore(); }
	public int getRankingPoint() { return getHighScore(); }
	public int getSurvivalBest() { return getHighStage(); }
	public int getSurvivalCount() { return getHighStage(); }
	public void updateSurvivalRecord(int stage) { saveHighStage(stage); }
	public int getChapter() { return getHighChapter(); }
	public int getChapterBest() { return getHighChapter(); }
	public int getBestChapter() { return getHighChapter(); }
	public int getMaxChapter() { return getHighChapter(); }
	public void setChapter(int chapter) { saveHighChapter(chapter); }
	public void setStageFlag(int chapter, boolean ltCheck) { saveHighChapter(chapter, ltCheck); }

	/**
	 * A chapter reinit: counted for the honor board. The chapter itself is reset by
	 * setStageFlag(0, false).
	 */
	public void resetChapter() { incrementReinitCount(); }

	/**
	 * Round end: the lobby's StatusView refreshes its best chapter, stage and rank points.
	 */
	public void update() {
		Engine.getEventNotifier().post(EAPP_REFRESH_POINT.getCode());
	}

	protected void refreshStars(long uptTime) {
		// While the count is below star_max this runs on every tick. It adds at most one star,
		// once the refill time has been reached, and posts EAPP_REFRESH_STAR on every tick.
		if(GameConfig.getConfigInt(star_max) > getStar()) {
			// A diff of zero or less counts as due here, with the same sign meaning as in
			// refillStars.
			if(0 >= TimeUtil.diff(uptTime, getStarRefillTime())) {
				applyStarRefill(uptTime);
			}

			Engine.getEventNotifier().post(EAPP_REFRESH_STAR.getCode());
		}
	}

	@Override
	public void update(Observable o, Object obj) {
		BusMessage msg = (BusMessage)obj;
		// Only EEV_UPDATE messages drive refreshStars, each time with the current time.
		if(null != msg 
		&& EventType.EEV_UPDATE.getValue() == msg.code) {
			refreshStars(TimeUtil.now());
		}
	}
}
