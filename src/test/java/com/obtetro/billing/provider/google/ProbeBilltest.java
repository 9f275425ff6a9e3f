package com.obtetro.billing.provider.google;

import com.obtetro.sandboxdemo.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeBilltest {
    @Test
    public void probe() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("PROBE started " + a);
    }
}
