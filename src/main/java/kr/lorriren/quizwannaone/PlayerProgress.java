/*
 * Holds one player's game state: score, coins, hearts, hints, streaks, answer tallies and the
 * current mode and stage. Adders clamp their totals, score and coins at 0 and hearts to 0..2, and
 * reset clears the per-game counters ahead of a new game. A second set of methods maps other names
 * onto the same fields, so callers may use either name.
 */
package kr.lorriren.quizwannaone;

import kr.lorriren.common.Types;

public class PlayerProgress {
    protected int       score;
    protected int       coins;
    protected int       playCount;
    protected int       retryCount;
    protected boolean   paused;
    protected boolean   finished;
    protected int       streak;
    protected int       bestStreak;
    protected int       hearts;
    protected int       hintCount;
    /**
     * Starts as chapter mode until setMode is called.
     */
    protected Types.GameType mode = Types.GameType.EGT_CHAPTER;
    protected int       stage;
    protected int       correctCount;
    protected int       wrongCount;

    /**
     * Clears per-game state only. Coins, mode and stage carry over between games: a chapter
     * starts at the chosen stage and a retry restarts it. Hearts restart at 2, the same cap
     * addHearts enforces.
     */
    public void reset() {
        score       = 0;
        streak      = 0;
        bestStreak  = 0;
        playCount   = 0;
        retryCount  = 0;
        hearts      = 2;
        // Hints are refilled from config each game rather than zeroed.
        hintCount   = GameConfig.getConfigInt(GameConfig.ConfigKey.num_hint);
        finished    = false;
        paused      = false;
        correctCount = 0;
        wrongCount  = 0;
    }

    public void setPaused(boolean status) {
        paused = status;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Negative values subtract, but the total never drops below 0: 30 plus -50 gives 0.
     */
    public void addScore(int value) {
        score += value;
        score = Math.max(0, score);
    }

    public void setFinished(boolean status) {
        finished = status;
    }

    public void addCoins(int value) {
        coins += value;
        coins = Math.max(0, coins);
    }

    public int getScore() { return score; }
    public void setCoins(int value) {
        coins = Math.max(0, value);
    }
    public int getCoins() {
        return coins;
    }
    /**
     * Clamps to 0..2: with 2 hearts, adding 3 still gives 2; with 1, adding -5 gives 0.
     */
    public void addHearts(int count) {
        hearts += count;
        hearts = Math.min(2, hearts);
        hearts = Math.max(0, hearts);
    }
    public int getHearts() { return hearts; }
    public void incrementPlayCount() {
        ++playCount;
    }
    public int getPlayCount() {
        return playCount;
    }
    public void incrementRetryCount() {
        ++retryCount;
    }
    public int getRetryCount() {
        return retryCount;
    }
    /**
     * bestStreak follows streak upward and is untouched by resetStreak, so it keeps the game's
     * peak until reset.
     */
    public void incrementStreak() {
        ++streak;
        bestStreak = Math.max(bestStreak, streak);
    }
    public void resetStreak() {
        streak = 0;
    }
    public int getStreak() {
        return streak;
    }
    public int getBestStreak() {
        return bestStreak;
    }
    /**
     * Bonus equals the streak capped at 10: a streak of 4 gives 4 and 15 gives 10, the factor 1
     * keeping it equal to the streak below the cap.
     */
    public int getComboBonus() {
        int bonus   = 1;
        int max     = 10;

        return Math.min(max, Math.max(0, getStreak()) * bonus);
    }

    public boolean isFinished() {
        return finished;
    }

    public int getHintCount() {
        return hintCount;
    }

    /**
     * Stays at 0 when no hints are left.
     */
    public void useHint() {
        hintCount = Math.max(hintCount - 1, 0);
    }
    public void setMode(Types.GameType value) { mode = value; }
    public Types.GameType getMode() { return mode; }

    // Callers' names for the members above.
    public Types.GameType getGameType() { return getMode(); }
    public Types.GameType getType() { return getMode(); }
    public int getLife() { return getHearts(); }
    public int getLifeCount() { return getHearts(); }
    public void addLife(int count) { addHearts(count); }
    public int getComboCount() { return getStreak(); }
    public int getMaxCombo() { return getBestStreak(); }
    public int getMultiplier() { return getComboBonus(); }
    /**
     * isPlaying is the inverse of finished, so setPlaying(false) marks the game finished.
     */
    public boolean isPlaying() { return !isFinished(); }
    public void setPlaying(boolean status) { setFinished(!status); }
    public boolean hasContinued() { return retryCount > 0; }
    /**
     * true adds one retry and false clears the count, so hasContinued stays true until a false
     * call or reset.
     */
    public void setContinued(boolean status) { retryCount = (true == status) ? retryCount + 1 : 0; }

    /**
     * The stage is zero-based: the chapter index chosen in ChapterDialog, or the survival stage.
     */
    public void setStage(int value) { stage = value; }
    public int getStage() { return stage; }
    /**
     * Shifts the same zero-based stage that getStage and getProgress return.
     */
    public void addStage(int count) { stage += count; }
    public int getProgress() { return stage; }

    /**
     * Rank mode starts with this score.
     */
    public void initRank(int value) { score = value; }

    /**
     * A continued game plays on from the quiz that ended it.
     */
    public void revive() { setFinished(false); }

    /**
     * These tallies only grow here; reset zeroes them.
     */
    public void onCorrect() { ++correctCount; }
    public void onWrong() { ++wrongCount; }
    public int getCorrectCount() { return correctCount; }
    public int getWrongCount() { return wrongCount; }
}
