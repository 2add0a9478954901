/*
 * Round-trips SonarConfig's renderMode through save and load, then puts the earlier mode back.
 */
package com.talronia.echolocation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SonarConfigTest {
    @Test
    void savedModeIsLoadedBack() {
        System.setProperty("talronia.runDir", "target/run");
        String before = SonarConfig.getInstance().renderMode;
        SonarConfig.getInstance().renderMode = "lines";
        SonarConfig.save();
        // Overwrites the value in memory, so the assertion passes only if load reads back the
        // saved "lines".
        SonarConfig.getInstance().renderMode = "particles";
        SonarConfig.load();
        assertEquals("lines", SonarConfig.getInstance().renderMode);
        // Saves the earlier mode again, so later runs start from it.
        SonarConfig.getInstance().renderMode = before;
        SonarConfig.save();
    }
}
