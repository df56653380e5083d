package com.zendavel.qmanagerhd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The device picture's ports lit within one group only, and its stylesheet taken in (dark mode marked). */
@RunWith(RobolectricTestRunner.class)
public class SvgRectModifierTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void switchesClassesInTheNamedGroupOnly() throws Exception {
        File svg = write("front.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\">"
                + "<g id=\"eth1\"><rect class=\"off\"/><rect class=\"other\"/></g>"
                + "<g id=\"eth2\"><rect class=\"off\"/></g></svg>");

        assertTrue(SvgRectModifier.modifyPathClassInGroup(svg, svg, "eth1", "rect", "off", "on"));
        String text = read(svg);
        assertTrue(text.contains("<g id=\"eth1\"><rect class=\"on\"/><rect class=\"other\"/>"));
        assertTrue(text.contains("<g id=\"eth2\"><rect class=\"off\"/>"));
        assertFalse(SvgRectModifier.modifyPathClassInGroup(svg, svg, "eth1", "rect", "off", "on"));
        assertFalse(SvgRectModifier.modifyPathClassInGroup(svg, svg, "usb9", "path", "off", "on"));
    }

    @Test
    public void stylesheetGoesIntoThePictureAndDarkModeMarksTheRoot() throws Exception {
        File css = write("front.css", ".on{fill:#0f0}");
        File svg = write("front_output.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\"><style>.old{}</style><rect/></svg>");

        SvgRectModifier.setCssStyle(css, svg, true, true);
        String text = read(svg);
        assertTrue(text.contains(".on{fill:#0f0}"));
        assertFalse(text.contains(".old{}"));
        assertTrue(text.contains("class=\"dark\""));
        assertEquals(-1, (int) SvgRectModifier.pciePortIndex(0).second);
    }
}
