package top.currencyconvert.usdtocop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTabsHintAndZeroResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("USD to COP", activity.tab_1.getText().toString());
        assertEquals("COP to USD", activity.tab_2.getText().toString());
        assertEquals(" Enter USD Value", activity.convert_value.getHint().toString());
        assertEquals("0.00 COP", activity.converted_value_view.getText().toString());
    }
}
