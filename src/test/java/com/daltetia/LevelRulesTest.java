/*
 * Checks level rules in two ways. Parsing and stars use bare objects: XML strings go through a SAX
 * reader whose handler is LevelParser, and a LevelInfo2 is built by hand. Order, unlocking and
 * saving go through LevelManager's static state, which only holds game.xml's levels after start()
 * has launched the Activity and created its surface. Those tests rely on GameHarness.finishGame to
 * destroy that state between tests.
 */
package com.daltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The rules of levels and progress: game.xml's parser, the order of the
 * levels, unlocking, stars and saving.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest extends GameHarness {

    /**
     * An open level element with every attribute but star5; callers either add star5 and the
     * closing "/>" or leave star5 out.
     */
    static final String LEVEL = "<level id=\"1\" bg=\"bg1.png\" row=\"2\" col=\"2\" help=\"3\" image=\"2\""
            + " time=\"60\" star2=\"100\" star3=\"200\" star4=\"300\"";

    /**
     * A new reader and a new LevelParser are built on each call, so nothing from an earlier parse
     * carries over; a SAXException raised while parsing reaches the caller.
     */
    void parse(String xml) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(new LevelParser());
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void aLevelMissingAnAttributeOrOutsideLevelsFailsTheParse() throws Exception {
        // The complete element inside levels must parse without throwing; each failing case below
        // differs from it by one change.
        parse("<levels>" + LEVEL + " star5=\"400\" /></levels>");
        // The first string lacks star5; the second has every attribute but no enclosing levels
        // element.
        for (String xml : new String[] {"<levels>" + LEVEL + " /></levels>", LEVEL + " star5=\"400\" />"}) {
            try {
                parse(xml);
                // Reached only when parse did not throw; the offending XML becomes the failure
                // message.
                fail(xml);
            } catch (SAXException expected) {
            }
        }
    }

    @Test
    public void theStarsOfALevelComeFromItsBestScoreAgainstItsThresholds() {
        // With thresholds 100, 200, 300 and 400, rankOf gives 1 below the first one and k+1 from
        // the k-th one on; for example 399 has reached 300 but not 400, so it gives 4.
        LevelInfo2 level = new LevelInfo2(1);
        for (int score : new int[] {100, 200, 300, 400}) {
            level.addThreshold(score);
        }
        // With no score added yet, currentRank is 0, while rankOf(0) is 1.
        assertEquals(0, level.currentRank());
        int[][] rankOfScore = {{0, 1}, {99, 1}, {100, 2}, {199, 2}, {200, 3}, {300, 4}, {399, 4}, {400, 5}, {5000, 5}};
        for (int[] pair : rankOfScore) {
            assertEquals(pair[1], level.rankOf(pair[0]));
        }
        // currentRank follows the best score so far: 250 gives 3, the lower 120 leaves it at 3,
        // and 410 raises it to 5.
        level.addScore(250);
        assertEquals(3, level.currentRank());
        level.addScore(120);
        assertEquals(3, level.currentRank());
        level.addScore(410);
        assertEquals(5, level.currentRank());
    }

    @Test
    public void levelsFollowEachOtherAndUnlockUpToTheLast() {
        start();
        int last = LevelManager.getLevelCount() - 1;
        // An index of -1 means "before the first level" for getNextLevel, yet getNextIndex(-1)
        // below is -1.
        assertSame(LevelManager.getLevel(0), LevelManager.getNextLevel(-1));
        assertSame(LevelManager.getLevel(last), LevelManager.getNextLevel(last - 1));
        assertNull(LevelManager.getNextLevel(last));
        assertEquals(1, LevelManager.getNextIndex(0));
        assertEquals(-1, LevelManager.getNextIndex(last));
        assertEquals(-1, LevelManager.getNextIndex(-1));
        assertNull(LevelManager.getLevel(last + 1));
        assertNull(LevelManager.getLevel(-1));

        // unlockNext works from the current index: from the last-but-one it opens the last level,
        // and from the last there is no next level, so level 1 stays as it was.
        LevelManager.setCurrentIndex(last - 1);
        LevelManager.unlockNext();
        assertEquals(LevelStatus.Unlocked, LevelManager.getLevel(last).getStatus());
        LevelManager.setCurrentIndex(last);
        LevelManager.unlockNext();
        assertEquals(LevelStatus.Locked, LevelManager.getLevel(1).getStatus());
    }

    @Test
    public void savedProgressComesBackWithTheLevelsOfGameXml() {
        start();
        // Status, score, seconds and current index are changed before saving; the status is then
        // locked again in memory, so only loadLevels can bring the unlocked status back.
        LevelManager.getLevel(2).setStatus(LevelStatus.Unlocked);
        LevelManager.getLevel(2).addScore(700);
        LevelManager.getLevel(2).setSeconds(5);
        LevelManager.setCurrentIndex(2);
        LevelManager.saveProgress();

        LevelManager.getLevel(2).setStatus(LevelStatus.Locked);
        LevelManager.loadLevels();
        LevelInfo2 level = LevelManager.getLevel(2);
        assertEquals(LevelStatus.Unlocked, level.getStatus());
        // Score 700 gives rank 2 against level 2's thresholds from game.xml. The 5 seconds set
        // before saving come back as 90, so after loading the time is not the value that was set.
        assertEquals(2, level.currentRank());
        assertEquals(90, level.getSeconds());
        assertEquals(2, LevelManager.getCurrentIndex());
        // Levels that were never touched keep their starting status: level 0 open, level 1 locked.
        assertEquals(LevelStatus.Unlocked, LevelManager.getLevel(0).getStatus());
        assertEquals(LevelStatus.Locked, LevelManager.getLevel(1).getStatus());
    }
}
