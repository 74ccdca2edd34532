/*
 * Opens the Statistics tool from the toolbar before each test, waits for a first chart, and then
 * drives the tabs, the selection box, the refresh rate and Hold. Checks read the chart's arrays
 * directly. The chart stores its values flat, numColors entries per object, which is the layout
 * the value helper decodes. The refresher is stopped after each test so its timer does not outlive
 * the test.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* Statistics: bar charts of the domain's load, refreshed on a timer. */
class StatisticsTest extends ConsoleCase {

    /**
     * The tab labels in order; tab(index) passes the labels before index to clickTab.
     */
    static final String[] TABS = { "Domain", "Machine", "Server", "Service", "Client", "CORBA Interface" };

    StatisticsTool st;

    @BeforeEach
    void start() {
        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.stats_btn, new Event(tbar.stats_btn, Event.ACTION_EVENT, null));
        st = (StatisticsTool)Harness.awaitValue("the statistics", () -> Harness.window("Statistics"));
        // The first reply must have arrived, with the domain simapp as its first bar.
        Harness.await("the domain's chart", () -> !st.chart.noValues && st.chart.barLabels[0].equals("simapp"));
    }

    @AfterEach
    void stop() {
        st.refresher.stop();
    }

    void tab(int index) {
        // The old array reference is kept so the wait can tell a new chart from the old one: a
        // reply brings a new allValues, while a tab without values sets noValues.
        int[] before = st.chart.allValues;
        Harness.clickTab(st.btp, Arrays.copyOf(TABS, index));
        Harness.await(TABS[index] + "'s chart", () -> st.currentQuery == index
            && (st.chart.noValues || st.chart.allValues != before));
    }

    /* choose the chart's objects in the selection box; how many it offered */
    int select(String... names) {
        Harness.press(Harness.button(st, "Select..."));
        Frame box = Harness.awaitValue("the selection box", () -> Harness.window("Select Objects"));
        List list = Harness.find(box, List.class, 0);
        // Every item is set explicitly, selected if named and deselected otherwise, so earlier
        // choices do not linger.
        for (int i = 0; i < list.getItemCount(); i++)
            if (Arrays.asList(names).contains(list.getItem(i)))
                list.select(i);
            else
                list.deselect(i);
        Harness.press(Harness.button(box, "OK"));
        // Returns how many objects the box offered, not how many were chosen.
        return list.getItemCount();
    }

    /* the chart's value of an object for a legend */
    int value(String name, int legend) {
        KobixxBarChart c = st.chart;
        // With 2 legends, the third object's first value sits at 2 * 2 + 0 = 4; -1 means the label
        // was not found.
        for (int n = 0; n < c.numValues / c.numColors; n++)
            if (c.barLabels[n].equals(name))
                return c.allValues[n * c.numColors + legend];
        return -1;
    }

    @Test
    void aTabShowsItsObjectsAndLegendsAndSelectNarrowsTheChart() {
        tab(2);
        assertEquals("Requests done", st.chart.allLegend[0]);
        assertEquals("Requests queued", st.chart.allLegend[1]);
        // Three objects chosen out of nine offered, at two legends each, give 6 values; the bar
        // labels join name and place with a bar where the list used a space.
        assertEquals(9, select("simpserv GROUP1/1", "bankserv GROUP2/10", "bankserv GROUP2/11"));
        assertEquals(6, st.chart.numValues);
        assertEquals("simpserv|GROUP1/1", st.chart.barLabels[0]);
        select("bankserv GROUP2/10");
        assertEquals(2, st.chart.numValues);
        assertEquals("bankserv|GROUP2/10", st.chart.barLabels[0]);

        // Tab 5, CORBA Interface, has no values here.
        tab(5);
        assertTrue(st.chart.noValues);
    }

    @Test
    void theChartRefreshesAtItsRateUntilHeldAndAgainWhenResumed() throws Exception {
        tab(2);
        select("simpserv GROUP1/1", "bankserv GROUP2/11");
        TextField rate = Harness.find(st, TextField.class, 0);
        rate.setText("1");
        // Posting the action makes the tool take the new rate from the field.
        Harness.post(rate, new Event(rate, Event.ACTION_EVENT, "1"));

        // The first object's counter should grow between refreshes while the second's stays put,
        // which also shows that each value stays with its own object.
        int active = value("simpserv|GROUP1/1", 0), suspended = value("bankserv|GROUP2/11", 0);
        Harness.await("a refresh", () -> value("simpserv|GROUP1/1", 0) > active);
        assertEquals(suspended, value("bankserv|GROUP2/11", 0));

        Button hold = Harness.button(st, "Hold");
        Harness.press(hold);
        assertEquals("Resume", hold.getLabel());
        int held = value("simpserv|GROUP1/1", 0);
        // While held, the value must not change over 2.5 seconds; the button's label shows the
        // held state.
        Thread.sleep(2500);
        assertEquals(held, value("simpserv|GROUP1/1", 0));

        Harness.press(hold);
        Harness.await("the next refresh", () -> value("simpserv|GROUP1/1", 0) > held);
    }

    @Test
    void valuesGoWithTheirObjectsAndEachTabKeepsItsSelection() {
        tab(2);
        select("DBBL ADM1/1");
        tab(1);
        select("SITE2 tuxhost2");
        // The reply gives its class, then L= legends, then for each object an N= name followed by
        // its V= values. Only SITE2 is selected on this tab, so only its 3 and 4 are kept.
        st.handleMessage(new String[] { "SETSTATISTICS", "C=Machine", "L=a", "L=b", "N=SITE1|tuxhost1", "V=1", "V=2",
            "N=SITE2|tuxhost2", "V=3", "V=4", null }, "STATISTICS", st.getName(), 0);
        assertEquals(2, st.chart.numValues);
        assertEquals(3, st.chart.allValues[0]);
        assertEquals(4, st.chart.allValues[1]);

        // Back on the Server tab, its own earlier selection, DBBL, is shown again.
        tab(2);
        assertEquals(2, st.chart.numValues);
        assertEquals("DBBL|ADM1/1", st.chart.barLabels[0]);
    }

    @Test
    void aChartTakesValuesBeforeItIsPaintedAndATabWithoutValuesStillOffersItsObjects() {
        // A chart in a frame that has a peer through addNotify but is never shown must still take
        // values; setValues runs on the event thread, as it does in the tool.
        KobixxBarChart fresh = new KobixxBarChart(null);
        Frame f = new Frame();
        f.add("Center", new connect.widgetspro.ScrollingPanel(fresh, 600, 280));
        f.addNotify();
        Harness.onEventThread(() -> fresh.setValues(new java.awt.Color[] { java.awt.Color.red },
            new String[] { "Requests done" }, 1, new int[] { 3 }, new String[] { "simpserv|GROUP1/1" }, 1));
        assertEquals(3, fresh.allValues[0]);
        f.dispose();

        tab(5);
        // A reply with an object but no values must still let the selection box offer that object:
        // one item offered, none selected.
        Harness.onEventThread(() -> st.handleMessage(new String[] { "SETSTATISTICS", "C=CORBA Interface",
            "N=BankIF|GROUP2", null }, "STATISTICS", st.getName(), 0));
        assertEquals(1, select());
    }
}
