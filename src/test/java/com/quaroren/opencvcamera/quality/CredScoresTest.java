/*
 * Runs CredScores.evaluate twice on one appraisal of six 80s and expects equal 14-item lists and
 * an unchanged total, so a second evaluate neither adds items nor alters the score.
 */
package com.quaroren.opencvcamera.quality;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class CredScoresTest {

    @Test
    public void secondEvaluateReturnsTheSameItemsAndTotal() {
        CredScores scores = new CredScores(new CredAppraise(80, 80, 80, 80, 80, 80));
        List<IScore> first = scores.evaluate();
        int total = scores.totalScore();

        List<IScore> second = scores.evaluate();

        assertEquals(14, second.size());
        assertEquals(first, second);
        assertEquals(total, scores.totalScore());
    }
}
