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
    protected Types.GameType mode = Types.GameType.EGT_CHAPTER;

    /**
     * Clears per-game state only. Coins and mode carry over between games. Hearts restart at 2,
     * the same cap addHearts enforces.
     */
    public void reset() {
        score       = 0;
        streak      = 0;
        bestStreak  = 0;
        playCount   = 0;
        retryCount  = 0;
        hearts      = 2;
        hintCount   = GameConfig.getConfigInt(GameConfig.ConfigKey.num_hint);
        finished    = false;
        paused      = false;
    }

    public void setPaused(boolean status) {
        paused = status;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Score never goes below 0. A score of 30 with addScore(-50) becomes 0.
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
     * Hearts stay within 0..2. 1 + 5 gives 2, and 1 - 3 gives 0.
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
     * The best streak is updated here, so resetStreak never lowers it.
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
     * The bonus equals the streak capped at 10. A streak of 4 gives 4, and a streak of 15 gives
     * 10.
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
     * The hint count stops at 0 and never goes negative.
     */
    public void useHint() {
        hintCount = Math.max(hintCount - 1, 0);
    }
    public void setMode(Types.GameType value) { mode = value; }
    public Types.GameType getMode() { return mode; }
}
