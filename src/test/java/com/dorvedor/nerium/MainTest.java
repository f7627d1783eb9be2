package com.dorvedor.nerium;

import com.dorvedor.neriumCalendar.NeriumCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** The start job: each of Main's four buttons reaches its screen through the manifest. */
    @Test
    public void eachButtonOpensItsScreen() {
        FromMain.open(Bottles.class, R.id.btnBottles);
        FromMain.open(People.class, R.id.btnPeople);
        FromMain.open(NeriumCalendar.class, R.id.btnCalendar);
        FromMain.open(Points.class, R.id.btnPoints);
    }
}
