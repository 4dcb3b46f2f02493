/*
 * Picks the drawable for a match's strategy button by testing GameData flags in a fixed priority
 * order and returning the first that applies. Nike cup flags win over everything. A finished match
 * gets a review-style button, or the record button if none applies. Any other match walks the
 * preview, analysis and review flags and falls back to the generic strategy button.
 */
package com.gardaro.basesoccer.util;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.model.GameData;

public final class StrategyButtonResolver {

    private StrategyButtonResolver() {
        // utility
    }

    /**
     * gameData must be non-null. Because the checks run in order, a match flagged for both 2014
     * and 2013 gets the 2014 button.
     */
    public static int resolve(GameData gameData) {
        System.out.println("data = " + gameData.has3min());
        if (gameData.isNike2014()) {
            return R.drawable.btn_nikecup_2014;
        }
        if (gameData.isNike2013()) {
            return R.drawable.btn_nikecup;
        }
        // The constant is the receiver, so a null running status fails this test and the match is
        // treated as not finished.
        if (GameData.RUNNING_STATUS_END.equalsIgnoreCase(gameData.getRunningStatus())) {
            if (gameData.hasKleagueReview()) {
                return R.drawable.btn_kl_review;
            }
            if (gameData.hasYamReview()) {
                return R.drawable.btn_yam_review;
            }
            if (gameData.has3min()) {
                return R.drawable.btn_3m;
            }
            // For a finished match, TheSports counts only with a review. Otherwise the record
            // button is used.
            if (gameData.hasTheSports() && gameData.hasReview()) {
                return R.drawable.btn_tsr;
            }
            return R.drawable.btn_record;
        }
        if (gameData.hasKleaguePreview()) {
            return R.drawable.btn_kl_preview;
        }
        if (gameData.hasKleagueReview()) {
            return R.drawable.btn_kl_review;
        }
        if (gameData.hasKleagueAnaysis()) {
            return R.drawable.btn_kl_strategy;
        }
        if (gameData.hasYamPreview()) {
            return R.drawable.btn_yam_preview;
        }
        if (gameData.hasYamStrategy()) {
            return R.drawable.btn_yam_strategy;
        }
        if (gameData.hasYamReview()) {
            return R.drawable.btn_yam_review;
        }
        if (gameData.has3min()) {
            return R.drawable.btn_3m;
        }
        if (gameData.hasFootballlist()) {
            return R.drawable.btn_fbl;
        }
        if (gameData.hasGoalDotCom()) {
            return R.drawable.btn_gdc;
        }
        // TheSports picks review over preview. With neither, it gives btn_tss.
        if (gameData.hasTheSports()) {
            if (gameData.hasReview()) {
                return R.drawable.btn_tsr;
            }
            return gameData.hasPreview() ? R.drawable.btn_tsp : R.drawable.btn_tss;
        }
        return R.drawable.btn_strategy;
    }
}
