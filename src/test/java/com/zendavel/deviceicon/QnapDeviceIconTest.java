/*
 * Tests QnapDeviceIcon's three services: it turns a model string into an icon key, draws an SVG
 * with one bay slot per bay in a given stroke colour, and notifies lifecycle-bound observers when
 * its data changes. The application is passed to initContext before each test. For each owner,
 * observers are replaced rather than added, and they are removed once the owner is destroyed.
 */
package com.zendavel.deviceicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class QnapDeviceIconTest {

    @Before
    public void setUp() {
        QnapDeviceIcon.initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void iconKeyFollowsBaysAndFormOfTheModel() {
        assertEquals("nas_4b_t1", QnapDeviceIcon.getIconKey("TS-453D"));
        assertEquals("nas_12b_t1", QnapDeviceIcon.getIconKey("TS-h1290FX"));
        // In these cases the models ending in AU-RP or U get form t2 and the others get t1; the
        // lower-case ts-131 is still read.
        assertEquals("nas_12b_t2", QnapDeviceIcon.getIconKey("TS-1273AU-RP"));
        assertEquals("nas_16b_t2", QnapDeviceIcon.getIconKey("TDS-16489U"));
        assertEquals("nas_1b_t1", QnapDeviceIcon.getIconKey("ts-131"));
        // No model number, a short one, or no model: the generic picture
        assertEquals("nas_0b_t1", QnapDeviceIcon.getIconKey("TS-x53"));
        assertEquals("nas_0b_t1", QnapDeviceIcon.getIconKey("QuWakeUp"));
        assertEquals("nas_0b_t1", QnapDeviceIcon.getIconKey(null));
    }

    @Test
    public void pictureDrawsOneSlotPerBayInTheGivenColour() {
        String svg = QnapDeviceIcon.getIconSvg("TS-873A", "#EBEBEB");
        // Splitting and subtracting one counts the occurrences of class="bay". The -1 limit keeps
        // trailing empty pieces, so a match at the very end still counts.
        assertEquals(8, svg.split("class=\"bay\"", -1).length - 1);
        assertTrue(svg.contains("stroke=\"#EBEBEB\""));
        // An empty model with a null colour still yields an SVG, with no bays.
        assertEquals(0, QnapDeviceIcon.getIconSvg("", null).split("class=\"bay\"", -1).length - 1);
    }

    @Test
    public void observerIsReplacedPerOwnerAndDroppedWhenDestroyed() {
        // The one-element array lets the owner lambda return a registry that is created afterwards
        // from that same owner. createUnsafe skips the registry's main-thread checks.
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = LifecycleRegistry.createUnsafe(owner);
        registry[0].setCurrentState(Lifecycle.State.STARTED);
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        QnapDeviceIcon.observeDataChange(owner, first::incrementAndGet);
        // A second registration for the same owner replaces the first, so one notify reaches only
        // the second callback.
        QnapDeviceIcon.observeDataChange(owner, second::incrementAndGet);
        QnapDeviceIcon.notifyDataChanged();
        assertEquals(0, first.get());
        assertEquals(1, second.get());

        // After ON_DESTROY the observer is gone, so the count stays at 1.
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        QnapDeviceIcon.notifyDataChanged();
        assertEquals(1, second.get());
    }
}
