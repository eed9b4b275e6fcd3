/*
 * Finishes the example colony's two builders one after the other and checks the HUD each time.
 * After Alice Martin it shows "Construction done!" and, once the countdown passes, switches
 * GalveNiaData to Bruno Petit. After Bruno Petit it hides, and visible=false is written to the
 * saved config.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Job 3: a finished task shows "construction done", then the next builder, or the HUD hides. */
class TaskDoneTest extends HudTestBase {

    static void finish(ColonyView colony, String builder) {
        // Alice Martin is index 1 in the colony's building list; any other name maps to 2.
        int hut = builder.equals("Alice Martin") ? 1 : 2;
        // Sets that hut's resources module to 100 percent with no resources left, reusing the list
        // index as the work order id.
        colony.getBuildings().get(hut).getModuleViewByType(BuildingResourcesModuleView.class).update(hut, 100, Map.of());
    }

    static void waitPastCountdown() throws InterruptedException {
        ticks(1); // the countdown starts on the tick after the refresh
        // The wait is 7.1 seconds of wall-clock time rather than ticks, so the countdown is judged
        // on elapsed time; the next tick lets the HUD act on it.
        Thread.sleep(7100);
        ticks(1);
    }

    @Test
    void doneTaskSwitchesToTheUnfinishedBuilderThenHides() throws Exception {
        ColonyView colony = GalveNiaExample.giveColony(mc);
        ticks(1);
        finish(colony, "Alice Martin");
        ticks(20);
        assertTrue(texts(frame()).contains("Construction done!"));
        waitPastCountdown();
        assertEquals("Bruno Petit", GalveNiaData.builderName);

        finish(colony, "Bruno Petit");
        ticks(20);
        waitPastCountdown();
        assertFalse(GalveNiaConfig.visible);
        // Hiding must reach the saved properties too, not only the live GalveNiaConfig field.
        assertEquals("false", savedConfig().getProperty("visible"));
    }
}
