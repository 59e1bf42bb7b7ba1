/* Stand-in for the maru score center (leaderboard) SDK: keeps the posted scores per board in memory. */
package jp.maru.scorecenter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {

    private static final ScoreCenter INSTANCE = new ScoreCenter();

    private final Map<String, List<Long>> boards = new HashMap<String, List<Long>>();

    public static ScoreCenter getInstance() {
        return INSTANCE;
    }

    public void postScore(String board, String score) {
        List<Long> scores = boards.get(board);
        if (scores == null) {
            scores = new ArrayList<Long>();
            boards.put(board, scores);
        }
        scores.add(Long.parseLong(score));
    }

    /** Logs the board's scores, best first. */
    public void show(String board) {
        List<Long> scores = boards.containsKey(board) ? new ArrayList<Long>(boards.get(board)) : new ArrayList<Long>();
        Collections.sort(scores, Collections.reverseOrder());
        Log.i("ScoreCenter", board + ": " + scores);
    }
}
